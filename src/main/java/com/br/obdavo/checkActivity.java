package com.br.obdavo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.Question;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Shows the episode chosen in EpViewAdapter and loads its questions when the player starts it.
 */
public class checkActivity extends AppCompatActivity {

    FirebaseFirestore db;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        db = FirebaseFirestore.getInstance();
        ((TextView) findViewById(R.id.episodeTitle_textView)).setText(Common.episode_title);
        ((TextView) findViewById(R.id.episodeTotal_textView)).setText(Common.episode_total + " Questions");
    }

    public void start(View view) {
        // Same rule as the tiles in EpViewAdapter: open when in urEpisodes, or when it is "1".
        if (!Common.urEpisodes.contains(Common.episode_id) && !"1".equals(Common.episode_id)) {
            Toast.makeText(this, "This Episode Is Closed", Toast.LENGTH_SHORT).show();
            return;
        }
        db.collection("Questions").whereEqualTo("episode", Common.episode_id).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed read leaves the list empty, and playActivity answers it with "No
                // Connection".
                Common.questions.clear();
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        Common.questions.add(new Question(doc.getId(),
                                doc.getString("question"),
                                doc.getString("a"),
                                doc.getString("b"),
                                doc.getString("c"),
                                doc.getString("d"),
                                doc.getString("answer"),
                                doc.getString("price"),
                                doc.getString("more")));
                    }
                }
                // Finishing here makes a game end back on the episodes.
                startActivity(new Intent(checkActivity.this, playActivity.class));
                finish();
            }
        });
    }
}
