/*
 * Launches the launcher screen with the places server and a GPS fix in place, draws its window
 * into a bitmap and writes it out as a PNG.
 */
package com.velrora.Example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import placesstub.PlacesServer;

/**
 * The start: `mvn -q test -Dtest=RunApp` launches the launcher activity in Robolectric, with the
 * Places stand-in on stubs/places.json and a GPS fix at the data's centre, and saves a screenshot
 * of its window to target/explore_place.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        // Started first so the screen's places_url setting already points at the server.
        PlacesServer places = Places.start(20);
        Places.gpsFix();
        // setupActivity runs through resume, so the window has been laid out before it is
        // measured.
        ExplorePlaceActivity activity = Robolectric.setupActivity(ExplorePlaceActivity.class);
        View window = activity.getWindow().getDecorView();
        // The bitmap matches the window's measured size; a zero width or height would make
        // createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The target directory must already exist. try-with-resources closes the file even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream("target/explore_place.png")) {
            // PNG is lossless, so the quality value has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        places.stop();
    }
}
