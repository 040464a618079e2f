package com.br.obdavo;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, outside the default test run: mvn -B -q test -Dtest=Start. Robolectric is the host:
 * it launches the episodes screen on the Firestore stand-in's data and prints its tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.br.obdavo.com.squareup.picasso");
        for (String tile : App.tiles(App.launch())) {
            System.out.println(tile);
        }
    }
}
