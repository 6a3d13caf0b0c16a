/*
 * Shared test helpers. start launches the local places server on stubs/places.json and stores its
 * address in the app's places_url setting. gpsFix makes the GPS provider report the fixed point,
 * and found builds the three-place intent each screen test extends. offline removes the active
 * network, and waitFor pumps the main looper while background tasks run. Tests call start and
 * gpsFix before opening a screen, and offline after start when they test the disconnected paths.
 */
package com.velrora.Example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import placesstub.PlacesServer;

/** What the tests share: the Places stand-in on stubs/places.json, a GPS fix at its centre, waiting. */
final class Places {

    /**
     * The same point the tests pass as curlat/curlon, "51.5007" and "-0.1246".
     */
    static final double LATITUDE = 51.5007;
    static final double LONGITUDE = -0.1246;

    private Places() {
    }

    /** Starts the stand-in and points the app's places_url setting at it. */
    static PlacesServer start(int pageSize) throws Exception {
        // pageSize limits how many results one page returns; a small value forces the app to
        // request further pages.
        PlacesServer places = new PlacesServer(new File("stubs/places.json"), 0, pageSize);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the setting is in place before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("places_url", places.url()).commit();
        return places;
    }

    static void gpsFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        Application app = RuntimeEnvironment.getApplication();
        // The simulated fix becomes the GPS provider's last known location, which GPSTracker
        // reads.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static ArrayList<String> list(String... items) {
        // Copied into a mutable ArrayList, the type that putStringArrayListExtra and the screens'
        // getters use.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Three places as the search hands them on: names, addresses, ratings, coordinates, references. */
    static Intent found(Class<?> screen) {
        // Coordinates and the current position are left out, since each screen reads them under
        // its own keys.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putStringArrayListExtra("names", list("Thames Grill", "Abbey Kitchen", "Pier Noodle Bar"))
                .putStringArrayListExtra("address", list("12 River Walk, London", "3 Abbey Lane, London", "Pier 4, London"))
                .putStringArrayListExtra("rating", list("4.2", "1.5", "3.0"))
                .putStringArrayListExtra("placeid", list("ref-thames-grill", "ref-abbey-kitchen", "ref-pier-noodle"));
    }

    static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes ConnactionDetector report false.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds, while an AsyncTask works on its own thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds. It then returns without failing, and the
        // caller's assertions report the timeout. The sleep gives the background thread time, and
        // idleFor runs main-thread work it posted, such as onPostExecute.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs anything posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
