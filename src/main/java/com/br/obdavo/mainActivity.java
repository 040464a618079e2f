/*
 * Runs the episode list. onCreate gets the Firestore instance, reads or makes the player id and
 * sets up the list, and every onResume reloads the player's record and then the episodes. The two
 * reads are chained, since loadEpisodes runs only from loadUser's callback, so Common.urEpisodes
 * is refilled from the fresh level before any tile adapter is built. Common carries the state
 * shared between screens: userId, score, level, the open episode ids and the episode list.
 */
package com.br.obdavo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.obdavo.Adapter.EpViewAdapter;
import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.Episode;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.UUID;

/**
 * The launcher: one tile per episode, OPENED or CLOSED for this player, and a button to the ranks.
 */
public class mainActivity extends AppCompatActivity {

    /**
     * Gets a new adapter on each episode load, while the layout manager is set once in onCreate.
     */
    private RecyclerView rv;
    FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = FirebaseFirestore.getInstance();
        // The player's id is made once per install and kept; it names the player's document in
        // "users".
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        // Null when the key was never stored, which marks a first run on this install.
        Common.userId = prefs.getString("userId", null);
        if (Common.userId == null) {
            Common.userId = UUID.randomUUID().toString();
            // apply() writes in the background, and Common.userId is already set, so the reads
            // below don't wait for the write.
            prefs.edit().putString("userId", Common.userId).apply();
        }
        //Recycler View
        rv = findViewById(R.id.episodes_recyclerView);
        // A span count of 1 puts one tile per row.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets a return from a cleared episode show the newly opened
        // tiles.
        loadUser();
    }

    private void loadUser() {
        db.collection("users").document(Common.userId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A new player has no document yet: score 0 at level 1.
                Common.score = 0;
                Common.level = 1;
                // A failed read or a missing document keeps the defaults set above.
                if (task.isSuccessful() && task.getResult().exists()) {
                    DocumentSnapshot document = task.getResult();
                    // Both values are stored as strings. A missing or empty one keeps its default,
                    // and Integer.valueOf parses the rest, so "30" gives 30.
                    if (!TextUtils.isEmpty(document.getString("score"))) {
                        Common.score = Integer.valueOf(document.getString("score"));
                    }
                    if (!TextUtils.isEmpty(document.getString("level"))) {
                        Common.level = Integer.valueOf(document.getString("level"));
                    }
                }
                // Episodes "1" up to the player's level are open.
                Common.urEpisodes.clear();
                // Example: level 3 adds "1", "2" and "3", so episodes 1 to 3 show as open.
                for (int i = 1; i <= Common.level; i++) {
                    Common.urEpisodes.add(String.valueOf(i));
                }
                // Called only here, after urEpisodes is rebuilt, so the tiles read the current
                // level.
                loadEpisodes();
            }
        });
    }

    private void loadEpisodes() {
        db.collection("Episodes").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Cleared first so repeated resumes don't stack copies. A failed read leaves the
                // list empty, and no tiles show.
                Common.episodes.clear();
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        Common.episodes.add(new Episode(doc.getId(),
                                doc.getString("episode"),
                                doc.getString("title"),
                                doc.getString("total")));
                    }
                }
                rv.setAdapter(new EpViewAdapter(Common.episodes, mainActivity.this));
            }
        });
    }

    public void ranks(View view) {
        startActivity(new Intent(this, ranksActivity.class));
    }
}
