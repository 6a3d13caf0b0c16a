/*
 * Tests the list screen in Robolectric. It opens with three places, checks the rows, filters them
 * with the search box, and checks that details, directions, the map and the AR view get the chosen
 * place's data. It then checks that offline every one of these shows a toast and starts nothing.
 * found adds the list screen's own keys to the shared three-place intent.
 */
package com.velrora.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.evvario.ARWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import placesstub.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {

    /**
     * The list screen reads lower-case "latarray" and "lonarray" and "curlat"/"curlon", unlike the
     * map screen's keys.
     */
    static Intent found() {
        return Places.found(ListViewActivity.class)
                .putStringArrayListExtra("latarray", Places.list("51.505", "51.499", "51.508"))
                .putStringArrayListExtra("lonarray", Places.list("-0.12", "-0.129", "-0.115"))
                .putExtra("curlat", "51.5007").putExtra("curlon", "-0.1246");
    }

    /**
     * Builds a fresh row view from the adapter to reach its route button, since the test list has
     * no laid-out children.
     */
    static View route(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.route_map);
    }

    @Test
    public void searchFiltersTheRowsAndARowOpensItsPlaceAndItsRoute() throws Exception {
        // The last two places share a name, as branches of a chain do.
        Intent found = found().putStringArrayListExtra("names", Places.list("Thames Grill", "Pier Noodle Bar", "Pier Noodle Bar"));
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, found).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // One row per name.
        assertEquals(3, list.getCount());
        assertEquals("Thames Grill\n12 River Walk, London", list.getItemAtPosition(0).toString());

        // The row is the second place, so its details carry the second address.
        list.performItemClick(null, 1, 1);
        assertEquals("3 Abbey Lane, London", shadowOf(activity).getNextStartedActivity().getStringExtra("address"));

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("Pier", false);
        // Filtering is asynchronous, so the looper is pumped until only the two matching rows
        // remain.
        Places.waitFor(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());
        // Row 1 of the filtered list is the third place. Its address and reference prove the row
        // keeps its own index, because a lookup by the shared name would return the second place.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Pier Noodle Bar", details.getStringExtra("title"));
        assertEquals("Pier 4, London", details.getStringExtra("address"));
        assertEquals(3.0, details.getDoubleExtra("rating", 0), 0);
        assertEquals("51.508", details.getStringExtra("targetlat"));
        assertEquals("ref-pier-noodle", details.getStringExtra("placeid"));

        // The filtered row's route button also uses the third place's target coordinates.
        route(list, 1).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=51.5007,-0.1246&daddr=51.508,-0.115", directions.getDataString());

        // The panel item opens the map with the same latitude list, renamed to latArray.
        shadowOf(activity).clickMenuItem(R.id.panel);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Places.list("51.505", "51.499", "51.508"), map.getStringArrayListExtra("latArray"));
        // The refresh item opens the AR view, which gets the longitudes as longArray.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Intent ar = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialLocationBasedAR.class.getName(), ar.getComponent().getClassName());
        assertEquals(Places.list("-0.12", "-0.129", "-0.115"), ar.getStringArrayListExtra("longArray"));
    }

    @Test
    public void withoutAConnectionTheMapListAndDetailsSayItAndOpenNothing() throws Exception {
        // Started so that any request made offline has somewhere to go.
        PlacesServer places = Places.start(20);
        Places.offline();
        ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, found()).setup().get();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // The item click shows its own wording of the connection message.
        assertEquals("please check your internet connection", ShadowToast.getTextOfLatestToast());
        route(list.findViewById(R.id.list), 0).performClick();
        shadowOf(list).clickMenuItem(R.id.panel);
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        // Four actions give four toasts: item, route, panel and refresh. The last three use
        // "Internet is not Available".
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Internet is not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Reuses the map test's intent to check the map screen's refresh item offline.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, MapViewActivityTest.found()).setup().get();
        shadowOf(map).clickMenuItem(R.id.action_refresh);
        assertEquals("Internet is not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());

        // Opening details offline still builds the screen; only its route button is checked here.
        DisplayInfoActivity details = Robolectric.buildActivity(DisplayInfoActivity.class,
                DisplayInfoActivityTest.details("Thames Grill", 4.2, "ref-thames-grill")).setup().get();
        details.findViewById(R.id.route_map).performClick();
        assertEquals("Internet is not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        places.stop();
    }
}
