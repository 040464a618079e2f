/*
 * Checks which episode tiles show OPENED for the stored level, and that tapping a tile copies its
 * episode id, total and title into Common. The two totals differ, which tells the episodes apart.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;

import com.br.obdavo.Common.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.put("Episodes", "e1", "episode", "1", "title", "Oceans", "total", "3");
        App.put("Episodes", "e2", "episode", "2", "title", "Rivers", "total", "2");
    }

    @Test
    public void newPlayerSeesOnlyTheFirstEpisodeOpened() {
        // No user document exists, so the defaults of score 0 and level 1 apply.
        assertEquals(Arrays.asList("EP #1 OPENED", "EP #2 CLOSED"), App.tiles(App.launch()));
    }

    @Test
    public void levelTwoOpensTheSecondEpisode() {
        App.put("users", "me", "score", "30", "level", "2");
        assertEquals(Arrays.asList("EP #1 OPENED", "EP #2 OPENED"), App.tiles(App.launch()));
        assertEquals(30, Common.score);
    }

    @Test
    public void tappingATileOpensTheCheckScreenForIt() {
        mainActivity main = App.launch();
        App.start(main, "2");
        assertEquals("2", Common.episode_id);
        // This is the tile's stored total string, not a count of questions.
        assertEquals("2", Common.episode_total);
        assertEquals("Rivers", Common.episode_title);
    }
}
