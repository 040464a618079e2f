/*
 * Tests checkActivity's start path with episode 1 holding q1 to q3 and episode 2 holding q4, for a
 * new player at level 1. The tests check three things: only the chosen episode's questions load
 * before playActivity starts, a closed episode shows a toast and starts nothing, and an open
 * episode with no questions ends play with the no-connection message.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.put("Episodes", "e1", "episode", "1", "title", "Oceans", "total", "3");
        App.put("Episodes", "e2", "episode", "2", "title", "Rivers", "total", "1");
        for (String id : new String[]{"q1", "q2", "q3"}) {
            App.put("Questions", id, "episode", "1", "question", id + "?", "answer", "x");
        }
        // q4 belongs to episode 2, so loading episode 1 must leave it out.
        App.put("Questions", "q4", "episode", "2", "question", "q4?", "answer", "x");
    }

    @Test
    public void startLoadsTheEpisodesQuestionsAndPlays() {
        checkActivity check = App.start(App.launch(), "1");
        assertNotNull(App.find(check, "Oceans"));
        assertNotNull(App.find(check, "3 Questions"));
        List<String> ids = new ArrayList<>();
        for (Question question : Common.questions) {
            ids.add(question.getId());
        }
        // Only episode 1's three questions load, in this order.
        assertEquals(Arrays.asList("q1", "q2", "q3"), ids);
        App.next(check, playActivity.class);
    }

    @Test
    public void closedEpisodeStartsNothing() {
        // A new player is at level 1, so episode 2 is closed.
        checkActivity check = App.start(App.launch(), "2");
        assertEquals("This Episode Is Closed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertEquals(0, Common.questions.size());
    }

    @Test
    public void openEpisodeWithoutQuestionsEndsWithNoConnection() {
        // Level 3 opens episodes 1 to 3. Episode 3 has no question documents, so the loaded list
        // is empty.
        App.put("users", "me", "level", "3");
        App.put("Episodes", "e3", "episode", "3", "title", "Lakes", "total", "0");
        playActivity play = App.next(App.start(App.launch(), "3"), playActivity.class);
        assertEquals("No Connection, Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }
}
