/*
 * Drives playActivity through episode 1's two questions: q1, priced 100 with extra text and the
 * answer Pacific, and q2, priced 200 with the answer Arctic. The tests cover the timed steps after
 * an answer, the 30 s clock, the lifelines, the per-question view count and picture questions.
 * Timing follows the looper clock: the answer's background changes after 1 s, the result layout
 * shows by 2 to 3 s, and the points or the end of the game come at 4 s.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.br.obdavo.Common.Common;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.put("Episodes", "e1", "episode", "1", "title", "Oceans", "total", "2");
        App.put("Questions", "q1", "episode", "1", "question", "Largest ocean?", "a", "Pacific", "b", "Atlantic",
                "c", "Indian", "d", "Arctic", "answer", "Pacific", "price", "100", "more", "A third of the Earth.");
        App.put("Questions", "q2", "episode", "1", "question", "Coldest ocean?", "a", "Pacific", "b", "Atlantic",
                "c", "Indian", "d", "Arctic", "answer", "Arctic", "price", "200");
    }

    /**
     * Goes from a fresh launch to the first question, building new main, check and play screens on
     * each call.
     */
    private static playActivity play() {
        return App.next(App.start(App.launch(), "1"), playActivity.class);
    }

    private static int background(playActivity play, String answer) {
        // Robolectric's drawable shadow gives the resource id the background was made from, such
        // as R.drawable.btn_right.
        return shadowOf(App.find(play, answer).getBackground()).getCreatedFromResId();
    }

    /** The answers on screen, where a player can see and tap them. */
    private static Set<String> shownAnswers(playActivity play) {
        Set<String> shown = new HashSet<>();
        for (Button button : new Button[]{play.btnA, play.btnB, play.btnC, play.btnD}) {
            // A button counts only if it is visible up its view tree and has some visible area on
            // screen.
            if (button.isShown() && button.getGlobalVisibleRect(new Rect())) {
                shown.add(button.getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void rightAnswersClearTheEpisode() {
        playActivity play = play();
        assertEquals("Largest ocean?", play.question_textView.getText().toString());
        // The price string "100" shows with "$" appended.
        assertEquals("100$", play.qsPrize_textView.getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Pacific", "Atlantic", "Indian", "Arctic")), shownAnswers(play));
        App.click(play, "Pacific");
        App.idle(1000);
        // After 1 s the tapped right answer has the btn_right background and is disabled against
        // further taps.
        assertEquals(R.drawable.btn_right, background(play, "Pacific"));
        assertFalse(App.find(play, "Pacific").isEnabled());
        App.idle(2000);
        // At 3 s the correct layout shows q1's "more" text.
        assertTrue(play.correctLayout.isShown());
        assertEquals("A third of the Earth.", play.more_textView.getText().toString());
        App.idle(1000);
        // At 4 s the answer's 15 points are added.
        assertEquals(15, Common.points);

        App.click(play, "Continue");
        assertEquals("Coldest ocean?", play.question_textView.getText().toString());
        App.click(play, "Arctic");
        App.idle(3000);
        // The toast comes at 3 s after the last answer. Its 15 points arrive at 4 s, after
        // clearedActivity has started, for 30 in all.
        assertEquals("congratulations !! You Cleared The 1 Episode", ShadowToast.getTextOfLatestToast());
        App.next(play, clearedActivity.class);
        App.idle(1000);
        assertEquals(30, Common.points);
    }

    @Test
    public void wrongAnswerEndsTheGame() {
        // A question shorter than "pic" shows as text.
        App.put("Questions", "q1", "question", "Go");
        playActivity play = play();
        assertEquals("Go", play.question_textView.getText().toString());
        App.click(play, "Indian");
        App.idle(1000);
        // A wrong answer gets btn_wrong at 1 s and the over layout at 2 s. At 4 s the toast shows,
        // points are 0 and the screen finishes.
        assertEquals(R.drawable.btn_wrong, background(play, "Indian"));
        App.idle(1000);
        assertTrue(play.overLayout.isShown());
        App.idle(2000);
        assertEquals("WRONG!!, Game Over", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Common.points);
        assertTrue(play.isFinishing());
    }

    @Test
    public void timeOutAndBackKeyEndTheGame() {
        playActivity play = play();
        // At 29 s the game still runs, and by 30.5 s the clock has run out.
        App.idle(29000);
        assertFalse(play.isFinishing());
        App.idle(1500);
        assertEquals("TimeOut", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());

        play = play();
        // The back key finishes the game at once, and the 31 s idle below shows that no timer
        // toast fires afterwards.
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(play.isFinishing());
        int toasts = ShadowToast.shownToastCount();
        App.idle(31000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void lifelinesPointAtTheRightAnswerOnce() {
        playActivity play = play();
        App.click(play, "50:50");
        // 50:50 leaves two answers on screen, the right one among them.
        assertEquals(2, shownAnswers(play).size());
        assertTrue(shownAnswers(play).contains("Pacific"));
        assertFalse(App.find(play, "50:50").isEnabled());
        for (String lifeline : new String[]{"Crowd", "Call"}) {
            // Resetting Pacific's background before each lifeline shows that each one sets
            // btn_focused by itself.
            App.find(play, "Pacific").setBackgroundResource(R.drawable.btn_back);
            App.click(play, lifeline);
            assertEquals(lifeline, R.drawable.btn_focused, background(play, "Pacific"));
            assertFalse(App.find(play, lifeline).isEnabled());
        }
    }

    @Test
    public void pauseStopsTheClockAndEachResumeCountsAView() {
        checkActivity check = App.start(App.launch(), "1");
        // Built by hand to keep the controller for pause and resume.
        ActivityController<playActivity> play = Robolectric.buildActivity(playActivity.class, shadowOf(check).getNextStartedActivity()).setup();
        App.idle(10);
        // The first showing of q1 stores views "1" in its document.
        assertEquals("1", App.field("Questions", "q1", "views"));
        // Set to 41 so that 42 after the resume shows the stored count is read and increased by
        // one.
        App.put("Questions", "q1", "views", "41");
        play.pause();
        // Paused for 31 s, past the 30 s limit, without the game ending, which shows that a pause
        // stops the clock.
        App.idle(31000);
        assertFalse(play.get().isFinishing());
        play.resume();
        App.idle(10);
        assertEquals("42", App.field("Questions", "q1", "views"));
        // q2 was never shown, so it has no views field.
        assertNull(App.field("Questions", "q2", "views"));
    }

    @Test
    public void picQuestionShowsItsPicture() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/black.png"));
        // Port 0 picks a free port, and the server answers with the app's black.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ocean.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // Registers Picasso's provider under the app's authority so Picasso can start in the
            // test.
            Robolectric.setupContentProvider(PicassoProvider.class, "com.br.obdavo.com.squareup.picasso");
            // The "pic" prefix makes q1's question a picture URL on the local server.
            App.put("Questions", "q1", "question", "pic:http://127.0.0.1:" + server.getAddress().getPort() + "/ocean.png");
            playActivity play = play();
            // The image loads off the main thread, so real sleeps alternate with looper idles, for
            // up to 50 rounds.
            for (int i = 0; i < 50 && play.imgView.getDrawable() == null; i++) {
                Thread.sleep(100);
                App.idle(200);
            }
            assertNotNull(play.imgView.getDrawable());
            // After the delay the picture shows in place of the question text.
            App.idle(2000);
            assertTrue(play.imgView.isShown());
            assertFalse(play.question_textView.isShown());
        } finally {
            // Stopped in finally so a failing assertion doesn't leave the server running.
            server.stop(0);
        }
    }
}
