/*
 * Shows a ranking of users from the Firestore users collection by score. While the activity is
 * resumed, a snapshot listener refills Common.famous and Common.scores on each change. setAdapter
 * then sorts the scores from high to low and matches each score to a user to build rows for a
 * one-column grid. onResume attaches the listener and onPause removes it, so the two calls stay
 * paired.
 */
package com.br.obdavo;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.obdavo.Adapter.RankViewAdapter;
import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.User;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ranksActivity extends AppCompatActivity {

    private RecyclerView rv;
    /**
     * Users in rank order; setAdapter rebuilds this list and passes it to a new adapter each time.
     */
    private List<User> ordered;
    FirebaseFirestore db;
    ListenerRegistration famousListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranks);
        db = FirebaseFirestore.getInstance();
        ordered = new ArrayList<>();
        //Recycler View
        rv = findViewById(R.id.ranks_recyclerView);
        setRecyclerView();
    }

    public void setRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A grid with one column lays the rows out as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setAdapter() {
        // For each score from high to low, the first user with that score is taken and removed
        // from Common.famous, so equal scores match distinct users. Scores [90, 90, 50] pick two
        // different users at 90 before the one at 50, and users with an empty score are never
        // placed.
        Collections.sort(Common.scores, Collections.<Integer>reverseOrder());
        // The listener runs again on every change, so the rows are built anew each time.
        ordered.clear();
        for (int i = 0; i < Common.scores.size(); i++) {
            for (int k = 0; k < Common.famous.size(); k++) {
                String score = Common.famous.get(k).getScore();
                //Users without a score can not be ranked
                if (!TextUtils.isEmpty(score) && Integer.valueOf(score).equals(Common.scores.get(i))) {
                    ordered.add(Common.famous.get(k));
                    Common.famous.remove(k);
                    break;
                }
            }
        }
        RankViewAdapter adapter = new RankViewAdapter(ordered, this);
        rv.setAdapter(adapter);
    }

    public void loadFamouses() {
        if (Common.famous.size() > 0) {
            Common.famous.clear();
        }
        // The query orders by score, but scores are read as strings, so Firestore's order can
        // differ from numeric order ("90" comes after "100" as text); setAdapter re-sorts by
        // integer value.
        famousListener = db.collection("users").orderBy("score", Query.Direction.DESCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    // On an error the current rows stay as they were.
                    return;
                }
                // This runs again on every change to the users collection, so each run starts
                // from an empty list.
                Common.famous.clear();
                Common.scores.clear();
                for (QueryDocumentSnapshot doc : snapshots) {
                    Common.famous.add(new User(doc.getId(),
                            doc.getString("score"),
                            doc.getString("level"),
                            doc.getString("answered")));
                    // Only non-empty scores go into Common.scores, so it can hold fewer entries
                    // than Common.famous.
                    if (!TextUtils.isEmpty(doc.getString("score"))) {
                        Common.scores.add(Integer.valueOf(doc.getString("score")));
                    }
                }
                setAdapter();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadFamouses();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the registration stops snapshot events from rebuilding the rows while the
        // activity is not in front; onResume registers a new listener.
        famousListener.remove();
    }
}
