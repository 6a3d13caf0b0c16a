package com.velrora.Example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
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
        PlacesServer places = new PlacesServer(new File("stubs/places.json"), 0, 20);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("places_url", places.url()).commit();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5007);
        fix.setLongitude(-0.1246);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);

        ExplorePlaceActivity activity = Robolectric.setupActivity(ExplorePlaceActivity.class);
        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/explore_place.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        places.stop();
    }
}
