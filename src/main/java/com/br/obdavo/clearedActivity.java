package com.br.obdavo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.br.obdavo.Common.Common;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown after the last question of an episode. Its button saves the points and opens the next
 * episode for the player.
 */
public class clearedActivity extends AppCompatActivity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleared);
        ((TextView) findViewById(R.id.cleared_textView)).setText("Episode " + Common.episode_id + " Cleared: " + Common.episode_title);
    }

    public void save(View view) {
        // The last answer's 15 points arrive 4 s after it, while this screen already shows, so they
        // are added here and not in onCreate.
        Common.score = Common.score + Common.points;
        int next = Integer.valueOf(Common.episode_id) + 1;
        if (next > Common.level) {
            Common.level = next;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("score", String.valueOf(Common.score));
        map.put("level", String.valueOf(Common.level));
        FirebaseFirestore.getInstance().collection("users").document(Common.userId).set(map, SetOptions.merge());
        finish();
    }
}
