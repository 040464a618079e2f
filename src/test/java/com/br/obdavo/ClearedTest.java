/*
 * Plays episode 1 to the end twice and checks what the cleared screen saves. The player starts at
 * score 20 and level 1, with a third field, "answered", that must survive the merged saves. The
 * second run shows that the score adds up again while the level does not rise past the next
 * episode.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClearedTest {

    /**
     * Each question's right answer is also its option a, and its question text is that answer with
     * "?".
     */
    private static final String[] ANSWERS = {"Pacific", "Nile", "Everest"};

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.put("users", "me", "score", "20", "level", "1", "answered", "4");
        App.put("Episodes", "e1", "episode", "1", "title", "Oceans", "total", "3");
        App.put("Episodes", "e2", "episode", "2", "title", "Rivers", "total", "1");
        for (int i = 0; i < ANSWERS.length; i++) {
            App.put("Questions", "q" + i, "episode", "1", "question", ANSWERS[i] + "?", "a", ANSWERS[i], "b", "No", "answer", ANSWERS[i]);
        }
    }

    /** Plays episode 1 through with right answers and taps the cleared screen's button. */
    private static void clearEpisodeOne(mainActivity main) {
        playActivity play = App.next(App.start(main, "1"), playActivity.class);
        for (String answer : ANSWERS) {
            App.click(play, answer);
            // 4 s covers the delay up to the points. Continue shows only between questions, and
            // after the last one the cleared screen starts instead.
            App.idle(4000);
            if (App.find(play, "Continue").isShown()) {
                App.click(play, "Continue");
            }
        }
        clearedActivity cleared = App.next(play, clearedActivity.class);
        assertNotNull(App.find(cleared, "Episode 1 Cleared: Oceans"));
        // The cleared screen's button is also labelled "Continue".
        App.click(cleared, "Continue");
        assertTrue(cleared.isFinishing());
    }

    @Test
    public void clearingSavesTheScoreAndOpensTheNextEpisode() {
        mainActivity main = App.launch();
        assertEquals(Arrays.asList("EP #1 OPENED", "EP #2 CLOSED"), App.tiles(main));
        clearEpisodeOne(main);
        // 20 plus 3 answers at 15 points each gives 65, and the merge keeps "answered" at "4".
        assertEquals("65", App.field("users", "me", "score"));
        // Clearing episode 1 sets the level to 1 + 1 = 2.
        assertEquals("2", App.field("users", "me", "level"));
        assertEquals("4", App.field("users", "me", "answered"));
        main = App.launch();
        assertEquals(Arrays.asList("EP #1 OPENED", "EP #2 OPENED"), App.tiles(main));

        clearEpisodeOne(main);
        assertEquals("110", App.field("users", "me", "score"));
        // The second clear gives 65 + 45 = 110. next = 2 is not above level 2, so the level stays.
        assertEquals("2", App.field("users", "me", "level"));
    }
}
