/*
 * Tests the launcher screen in Robolectric: the category spinner and radius label, a search that
 * reaches the map screen with two pages of results, and the messages shown when nothing is found,
 * the connection is down or no position is available. search picks a category and radius, then
 * taps Go. Tests that need a server keep it in the field so @After always stops it.
 */
package com.velrora.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvario.ARWorld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import placesstub.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class ExplorePlaceActivityTest {

    /**
     * Kept in a field so stopPlaces runs even when an assertion fails mid-test.
     */
    PlacesServer places;

    @After
    public void stopPlaces() {
        if (places != null) {
            places.stop();
        }
    }

    /**
     * Selects the spinner entry whose label equals category; an unknown label leaves the default
     * selection. radius is the seek bar value in metres.
     */
    private ExplorePlaceActivity search(String category, int radius) {
        ExplorePlaceActivity activity = Robolectric.setupActivity(ExplorePlaceActivity.class);
        Spinner spinner = activity.findViewById(R.id.area_of_intrest);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(category)) {
                spinner.setSelection(i);
            }
        }
        ((SeekBar) activity.findViewById(R.id.radius_limit)).setProgress(radius);
        // Lets the posted selection and progress callbacks run before Go reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.go).performClick();
        return activity;
    }

    @Test
    public void launcherShowsSortedCategoriesAndRadius() {
        ExplorePlaceActivity activity = Robolectric.setupActivity(ExplorePlaceActivity.class);
        Spinner spinner = activity.findViewById(R.id.area_of_intrest);
        String[] labels = new String[spinner.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) spinner.getItemAtPosition(i);
        }
        String[] sorted = labels.clone();
        Arrays.sort(sorted);
        // 31 categories, and the displayed order must equal the sorted order.
        assertEquals(31, labels.length);
        assertEquals(Arrays.asList(sorted), Arrays.asList(labels));
        ((SeekBar) activity.findViewById(R.id.radius_limit)).setProgress(12000);
        assertEquals("12Km", ((TextView) activity.findViewById(R.id.radius_text)).getText().toString());
    }

    @Test
    public void goFindsTwoPagesOfPlacesOfTheCategoryWithinTheRadius() throws Exception {
        // Pages of 3 make the four matches span two pages, so the search must fetch the second
        // page to show all four.
        places = Places.start(3);
        Places.gpsFix();
        ExplorePlaceActivity activity = search("Restaurant", 5000);
        // The search runs on a background thread, so this pumps the looper until the next screen
        // is started.
        Places.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Arrays.asList("Thames Grill", "Abbey Kitchen", "Pier Noodle Bar", "Bridge Diner"),
                map.getStringArrayListExtra("names"));
        // The map screen receives ratings under "rating" as strings, in the same order as names.
        assertEquals(Arrays.asList("4.2", "1.5", "3.0", "4.8"), map.getStringArrayListExtra("rating"));
        assertEquals("51.495", map.getStringArrayListExtra("latArray").get(3));
        assertEquals("-0.11", map.getStringArrayListExtra("longArray").get(3));
        assertEquals("Pier 4, London", map.getStringArrayListExtra("address").get(2));
        assertEquals("ref-abbey-kitchen", map.getStringArrayListExtra("placeid").get(1));
        // The current position is passed as a string under "lat".
        assertEquals("51.5007", map.getStringExtra("lat"));
        assertNotNull((Bitmap) map.getParcelableExtra("iconimage"));
        // Go is usable again once the search has finished.
        assertTrue(activity.findViewById(R.id.go).isClickable());

        // A search that can't reach the service finds nothing, rather than the last answer again.
        places.stop();
        // Nulled so stopPlaces does not stop it a second time.
        places = null;
        activity.findViewById(R.id.go).performClick();
        Places.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the server gone, the search shows the empty message and starts nothing, rather than
        // reusing earlier results.
        assertEquals("No Location Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goTellsWhyNothingIsShown() throws Exception {
        // Page size 20; no airports lie within 50 km in the data, so the result is empty.
        places = Places.start(20);
        Places.gpsFix();
        ExplorePlaceActivity activity = search("Airport", 50000);
        Places.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Location Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.go).isClickable());

        // With no active network, the toast appears at once, with no waiting, so the check runs
        // before any background work.
        Places.offline();
        activity.findViewById(R.id.go).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.go).isClickable());

        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers off leaves GPSTracker without a position.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.go).performClick();
        // The connection is still off, yet the GPS message is shown, so the position check comes
        // before the connection check. Every failure leaves Go clickable.
        assertEquals("Please on the gps", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.go).isClickable());
    }
}
