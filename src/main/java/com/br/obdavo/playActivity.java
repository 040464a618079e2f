/*
 * Runs one quiz round over the shared Common.questions list. onResume builds a fresh 30-second
 * countdown, shows the question at index and increments that question's view count in Firestore.
 * Each answer tap is judged against the stored answer. A right answer awards 15 points after 4 s
 * and then either opens the info panel, whose continue action calls next, or, on the last
 * question, moves index past the end so showQuestion opens the cleared screen. A wrong answer, a
 * time-out or the back key ends the activity, and the three helper buttons mark or hide answer
 * buttons for the current question.
 */
package com.br.obdavo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.br.obdavo.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class playActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Position of the current question in Common.questions, shared by showQuestion, onClick, next,
     * updateViews and the helper buttons; it survives pause and resume, so the same question is
     * shown again after returning.
     */
    int index = 0;
    int progressValue = 0;
    public TextView counter_textView,question_textView, qsPrize_textView, more_textView;
    public Button btnA, btnB, btnC, btnD;
    ImageView imgView, moreImgView;
    ViewGroup layout;
    /**
     * Created anew in every onResume, so onClick, onPause and onKeyDown all rely on onResume
     * having run before they use it.
     */
    CountDownTimer mCountDown;
    /**
     * With ticks every 1000 ms over a 30000 ms run, the counter steps down one second at a time
     * from 30.
     */
    static final long INTERVAL = 1000;
    static final long TIMEOUT = 30000;
    LinearLayout correctLayout, overLayout;
    private FirebaseFirestore db;
    AdView adView;

    @SuppressLint({"SetTextI18n", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView_play);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        db = FirebaseFirestore.getInstance();
        // Each round starts from zero points; onClick adds 15 per right answer and resets the
        // total to 0 on a wrong one.
        Common.points = 0;
        layout = findViewById(R.id.answerLayout);
        more_textView = findViewById(R.id.more_textView);
        counter_textView = findViewById(R.id.counter_textView);
        question_textView = findViewById(R.id.question_textView);
        qsPrize_textView = findViewById(R.id.questionPrice_textView);
        imgView = findViewById(R.id.thisQuestion_ImgView);
        moreImgView = findViewById(R.id.img_more);
        // Shown only until the countdown's first tick overwrites it.
        counter_textView.setText("00:30");
        correctLayout = findViewById(R.id.correct_layout);
        overLayout = findViewById(R.id.over_layout);

        //Buttons
        btnA = findViewById(R.id.buttonA);
        btnB = findViewById(R.id.buttonB);
        btnC = findViewById(R.id.buttonC);
        btnD = findViewById(R.id.buttonD);

        //Events
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
        btnD.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void showQuestion(int index) {
        // An empty list is taken as a failed load: the player is told there is no connection and
        // the activity closes.
        if (Common.questions.size() != 0) {
            // An index equal to the size means every question has been answered, which falls to
            // the cleared branch below.
            if (index < Common.questions.size()) {
                //If the question is a picture
                if (!TextUtils.isEmpty(Common.questions.get(index).getQuestion())) {
                    String subStr = Common.questions.get(index).getQuestion();
                    // A picture question is stored as "pic", one more character, then the image
                    // URL; substring(4) drops those four characters and Picasso loads the rest.
                    if (subStr.startsWith("pic")) {
                        subStr = subStr.substring(4);
                        Picasso.get()
                                .load(subStr)
                                .into(imgView);
                        //Delay the image to show question
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgView.setVisibility(View.VISIBLE);
                                question_textView.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else {
                        //Else if question is text
                        imgView.setVisibility(View.GONE);
                        question_textView.setVisibility(View.VISIBLE);
                        question_textView.setText(Common.questions.get(index).getQuestion());
                    }

                }
                //Random the position of the answer
                List<String> answerList = new ArrayList<>();
                answerList.add(Common.questions.get(index).getA());
                answerList.add(Common.questions.get(index).getC());
                answerList.add(Common.questions.get(index).getB());
                answerList.add(Common.questions.get(index).getD());

                Collections.shuffle(answerList);
                //Show the answer on the buttons
                for (int i = 0; i < answerList.size(); i++) {
                    View btn = layout.getChildAt(i);
                    if (btn instanceof Button) {
                        if (!TextUtils.isEmpty(answerList.get(i))) {
                            btn.setVisibility(View.VISIBLE);
                            ((Button) btn).setText(answerList.get(i));
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }
                }
                //Prices
                qsPrize_textView.setText(Common.questions.get(index).getPrice() + "$");

                //Start Count-Down
                mCountDown.start();
            } else {
                // Reached after the last question, through onClick calling showQuestion(++index)
                // when no info panel is shown.
                Toast.makeText(this, "congratulations !! You Cleared The " + Common.episode_id + " Episode", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, clearedActivity.class));
                finish();
            }
        } else {
            //If no connection whatsoever
            Toast.makeText(this, "No Connection, Try Again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // The cast holds because onCreate registers this listener only on the four answer buttons.
        final Button clickedButton = (Button) view;
        clickedButton.setEnabled(false);
        clickedButton.setBackground(getResources().getDrawable(R.drawable.btn_focused));
        // The timer is stopped before the delayed reveals so onFinish cannot close the activity
        // while the result is being shown.
        mCountDown.cancel();
        // All four buttons are disabled so a second tap cannot be judged while the delayed steps
        // are pending; the right-answer path re-enables them at 4 s, and the wrong path keeps them
        // disabled.
        btnA.setEnabled(false);
        btnB.setEnabled(false);
        btnC.setEnabled(false);
        btnD.setEnabled(false);
        // Correctness depends only on the text shown on the button, since the shuffle keeps no
        // link to which field, A to D, it came from.
        if (clickedButton.getText().equals(Common.questions.get(index).getAnswer())) {
            //Show the answer as right
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickedButton.setBackground(getResources().getDrawable(R.drawable.btn_right));
                    clickedButton.setTextColor(getResources().getColor(R.color.colorText));
                }
            }, 1000);
            mCountDown.cancel();
            //Set timer so user can read more info
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Every question except the last opens the correct panel, and the player moves
                    // on through next. With 10 questions, index 9 gives 10 < 10, which is false,
                    // so index becomes 10 and showQuestion opens the cleared screen.
                    if (index + 1 < Common.questions.size()) {
                        correctLayout.setVisibility(View.VISIBLE);
                        //if there is more info
                        if (!TextUtils.isEmpty(Common.questions.get(index).getMore())) {
                            String subStr = Common.questions.get(index).getMore();
                            // The extra info follows the same rule as questions: a "pic" value
                            // loses four characters to give the image URL, and any other value is
                            // shown as text.
                            if (subStr.startsWith("pic")) {
                                moreImgView.setVisibility(View.VISIBLE);
                                more_textView.setVisibility(View.GONE);
                                subStr = subStr.substring(4);
                                Picasso.get()
                                        .load(subStr)
                                        .into(moreImgView);
                            } else {
                                more_textView.setVisibility(View.VISIBLE);
                                moreImgView.setVisibility(View.GONE);
                                more_textView.setText(Common.questions.get(index).getMore());
                            }
                        } else {
                            moreImgView.setVisibility(View.GONE);
                            more_textView.setVisibility(View.GONE);
                        }
                    } else {
                        showQuestion(++index);
                    }
                }
            }, 3000);
            //Set timer again to simulate a pause for user to read
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each right answer is worth 15 points, added 4 s after the tap rather than at
                    // the moment the answer is judged.
                    Common.points = Common.points + 15;
                    btnA.setEnabled(true);
                    btnB.setEnabled(true);
                    btnC.setEnabled(true);
                    btnD.setEnabled(true);
                    // Restores the tapped button's normal background and text colour so it looks
                    // plain when it shows the next question's answers.
                    clickedButton.setBackground(getResources().getDrawable(R.drawable.btn_back));
                    clickedButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }, 4000);
        } //Answer if wrong!
        else {
            //Set timer so user can see the answer is wrong
            // Wrong answer timeline: red at 1 s, game-over panel at 2 s, points reset and finish
            // at 4 s. All four buttons stay disabled throughout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickedButton.setBackground(getResources().getDrawable(R.drawable.btn_wrong));
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overLayout.setVisibility(View.VISIBLE);
                    clickedButton.setBackground(getResources().getDrawable(R.drawable.btn_back));
                }
            }, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the total here means a lost round leaves no points in
                    // Common.points.
                    Common.points = 0;
                    Toast.makeText(playActivity.this, "WRONG!!, Game Over", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, 4000);
        }
    }

    //When player click continue
    public void next(View view) {
        // index is incremented before showQuestion so that call shows and times the new question;
        // the info panel is then hidden.
        if (Common.questions.size() > index) {
            index++;
            showQuestion(index);
            correctLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later play activity therefore finds the list empty unless it is filled again before
        // that activity's onResume runs.
        Common.questions.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the round: the timer is stopped so it cannot fire after finishing, and the
            // questions are discarded.
            mCountDown.cancel();
            Common.questions.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the current question's Firestore document and writes its views count back as a string
     * incremented by one, merged so other fields stay. A missing or empty count becomes "1", and
     * "7" becomes "8". If the read fails or the document does not exist, nothing is written; a
     * toast appears only when the write fails.
     */
    private void updateViews() {
        final String id = Common.questions.get(index).getId();
        db.collection("Questions").document(id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Map<String, String> map = new HashMap<String, String>();
                        if (TextUtils.isEmpty(document.getString("views"))) {
                            map.put("views", "1");
                        } else {
                            String s = document.getString("views");
                            map.put("views", String.valueOf(Integer.valueOf(s) + 1));
                        }
                        db.collection("Questions").document(id).set(map, SetOptions.merge()).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(playActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled because onResume always builds a new timer, so an old one left running would
        // keep ticking alongside it.
        mCountDown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new 30 s timer on every resume gives the same question the full time again after the
        // activity returns to the front.
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // l is the remaining time in milliseconds, so 12400 shows "00:12"; below ten
                // seconds the value has no leading zero, so the text reads like "00:9".
                counter_textView.setText("00:" + l / 1000);
                progressValue++;
            }

            @Override
            public void onFinish() {
                //Finish, Game over !
                mCountDown.cancel();
                progressValue = 0;
                Toast.makeText(playActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                // A time-out ends the round like a wrong answer but leaves Common.points
                // unchanged.
                finish();
            }
        };
        // showQuestion may already have finished the activity because the list is empty or index
        // is past the end; the size check keeps updateViews from reading an index that does not
        // exist.
        showQuestion(index);
        if (index < Common.questions.size()) {
            updateViews();
        }
    }

    /**
     * Hides at most two non-empty wrong-answer buttons, the first ones found in layout order, so a
     * four-option question is left with the right answer and one wrong one. The helper button is
     * disabled whenever a Button child is visited, so it can be used once.
     */
    public void half(View view) {
        final Button btn50 = (Button) view;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            View btn = layout.getChildAt(i);
            if (btn instanceof Button) {
                if (count < 2) {
                    if (!TextUtils.isEmpty(((Button) btn).getText())) {
                        if (!((Button) btn).getText().equals(Common.questions.get(index).getAnswer())) {
                            btn.setVisibility(View.GONE);
                            count++;
                        }
                    }
                }
                btn50.setEnabled(false);
            }
        }
    }

    /**
     * Gives the button showing the correct answer the same focused background that onClick gives a
     * tapped button, then disables this helper button.
     */
    public void crowd(View view) {
        final Button crowd = (Button) view;
        for (int i = 0; i < 4; i++) {
            View btn = layout.getChildAt(i);
            if (btn instanceof Button) {
                Button btnAnswer = (Button) btn;
                if (!TextUtils.isEmpty(btnAnswer.getText())) {
                    if (btnAnswer.getText().equals(Common.questions.get(index).getAnswer())) {
                        btnAnswer.setBackground(getResources().getDrawable(R.drawable.btn_focused));
                    }
                }
                crowd.setEnabled(false);
            }
        }
    }

    /**
     * Works like crowd: the correct answer's button gets the focused background and the phone
     * button is disabled.
     */
    public void call(View view) {
        final Button phone = (Button) view;
        for (int i = 0; i < 4; i++) {
            View btn = layout.getChildAt(i);
            if (btn instanceof Button) {
                Button btnAnswer = (Button) btn;
                if (!TextUtils.isEmpty(btnAnswer.getText())) {
                    if (btnAnswer.getText().equals(Common.questions.get(index).getAnswer())) {
                        btnAnswer.setBackground(getResources().getDrawable(R.drawable.btn_focused));
                    }
                }
                phone.setEnabled(false);
            }
        }
    }
}
