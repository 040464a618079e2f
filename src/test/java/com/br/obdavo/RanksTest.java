/*
 * Checks the ranks list against four users: "nine" with score 9, "me" with 10 at level 2, "thirty"
 * with 30, and "new" with a level but no score. Each row reads as position, code, level and score.
 * The test checks that scores sort as numbers, that a change shows while the list is up, that a
 * pause stops updates, and that a resume reloads without counting any score twice.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.br.obdavo.Common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RanksTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.put("users", "nine", "score", "9", "level", "1");
        App.put("users", "me", "score", "10", "level", "2");
        App.put("users", "thirty", "score", "30", "level", "3");
        // With no score, "new" is left out of the first listing.
        App.put("users", "new", "level", "1");
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String row = "";
            for (int id : new int[]{R.id.userPosition_textView, R.id.userCode_textView, R.id.userLevel_textView, R.id.userScore_textView}) {
                // Each row joins the four texts with spaces, as in "1 Ranker 3 30".
                row += ((TextView) rv.getChildAt(i).findViewById(id)).getText() + " ";
            }
            rows.add(row.trim());
        }
        return rows;
    }

    @Test
    public void usersAreRankedByScoreAsNumbers() {
        mainActivity main = App.launch();
        App.click(main, "Ranks");
        ActivityController<ranksActivity> ranks = Robolectric.buildActivity(ranksActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        App.idle(100);
        RecyclerView rv = ranks.get().findViewById(R.id.ranks_recyclerView);
        // Numeric order gives 30, 10, 9, whereas as strings "9" would sort above "30" and "10".
        // The player "me" is marked "(You)".
        assertEquals(Arrays.asList("1 Ranker 3 30", "2 Ranker2-8(You) 2 10", "3 Ranker 1 9"), rows(rv));

        // A change to "users" while the ranks show builds the rows anew.
        App.put("users", "new", "score", "5");
        App.idle(100);
        assertEquals(Arrays.asList("1 Ranker 3 30", "2 Ranker2-8(You) 2 10", "3 Ranker 1 9", "4 Ranker 1 5"), rows(rv));

        // Paused, the ranks stop listening; resumed, they listen again and rank each score once.
        ranks.pause();
        App.put("users", "nine", "score", "90");
        App.idle(100);
        // While paused, row 3 still shows the old score of 9.
        assertEquals("3 Ranker 1 9", rows(rv).get(2));
        ranks.resume();
        App.idle(100);
        assertEquals(Arrays.asList("1 Ranker 1 90", "2 Ranker 3 30", "3 Ranker2-9(You) 2 10", "4 Ranker 1 5"), rows(rv));
        // Four users have scores, and each is counted once after listening resumes.
        assertEquals(4, Common.scores.size());
    }
}
