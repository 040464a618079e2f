/*
 * Helpers shared by the Robolectric tests. reset empties the FirebaseFirestore instance's
 * collections and listeners and stores "me" as the player id, so mainActivity reads that id
 * instead of making one. put and field write and read documents directly. idle advances the main
 * looper's clock so posted tasks and callbacks run, and launch, next and click each idle after
 * acting. find searches the view tree by exact text, and start and tiles build on it to tap an
 * episode and read the tile list.
 */
package com.br.obdavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: each test's own documents in an emptied Firestore stand-in, the player "me", and taps by text. */
class App {

    static void reset() throws Exception {
        // Empties the store and drops the listeners of earlier tests' screens.
        for (String name : new String[]{"collections", "listeners"}) {
            // The fields are private, so reflection reaches them by name on the one object that
            // getInstance() returns.
            Field field = FirebaseFirestore.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(FirebaseFirestore.getInstance())).clear();
        }
        // commit() writes synchronously, so the id is in place before the next onCreate reads it.
        // Mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("userId", "me").commit();
    }

    static void put(String collection, String id, String... fields) {
        Map<String, String> map = new HashMap<>();
        // fields are name/value pairs, so put("users", "me", "level", "3") sets level to "3". An
        // odd count throws ArrayIndexOutOfBoundsException at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        // Merge keeps the fields not named, so a test can change one field of a document set up
        // earlier.
        FirebaseFirestore.getInstance().collection(collection).document(id).set(map, SetOptions.merge());
    }

    static String field(String collection, String id, String field) {
        // getResult is called straight after get() with no wait, so the task must already be
        // complete.
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().getString(field);
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the next millis of clock time, such as
        // postDelayed timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Depth-first in child order. It returns the first TextView, buttons included, whose text
        // equals text exactly, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        // Throws NullPointerException when no view has the text. The 10 ms idle lets work posted
        // by the click run.
        find(activity, text).performClick();
        idle(10);
    }

    /** The activity that {@code from} started, of the given class, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the last started activity is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle lets its
        // loading callbacks finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    static mainActivity launch() {
        mainActivity main = Robolectric.buildActivity(mainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /** From the episodes screen, taps the episode's tile and the check screen's start button. */
    static checkActivity start(mainActivity main, String episode) {
        ((View) find(main, "EP #" + episode).getParent()).performClick();
        // The tile tap must have started checkActivity. Its Start button then either refuses a
        // closed episode or loads the questions.
        checkActivity check = next(main, checkActivity.class);
        click(check, "Start");
        return check;
    }

    /** The episode tiles as "EP #n STATUS". */
    static List<String> tiles(mainActivity main) {
        RecyclerView rv = main.findViewById(R.id.episodes_recyclerView);
        List<String> tiles = new ArrayList<>();
        // Only the children the RecyclerView has laid out are read.
        for (int i = 0; i < rv.getChildCount(); i++) {
            tiles.add(((TextView) rv.getChildAt(i).findViewById(R.id.level_number)).getText() + " "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.level_status)).getText());
        }
        return tiles;
    }
}
