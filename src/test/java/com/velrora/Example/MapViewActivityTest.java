/*
 * Tests the map screen in Robolectric with three places, two of them sharing a name. It checks the
 * arrival toast, the initial camera, one marker per place, and that each marker opens its own
 * place's details. It also checks that the menu opens the list and AR views with the data renamed
 * to their keys. found adds the map screen's coordinate and position keys to the shared intent.
 */
package com.velrora.Example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvario.ARWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    /**
     * The map screen reads "latArray", "longArray", "lat" and "lon".
     */
    static Intent found() {
        return Places.found(MapViewActivity.class)
                .putStringArrayListExtra("latArray", Places.list("51.505", "51.499", "51.508"))
                .putStringArrayListExtra("longArray", Places.list("-0.12", "-0.129", "-0.115"))
                .putExtra("lat", "51.5007").putExtra("lon", "-0.1246");
    }

    @Test
    public void markersOpenTheirPlacesDetailsAndTheMenuOpensTheOtherViews() {
        // The last place shares its name with the second, as branches of a chain do.
        Intent found = found().putStringArrayListExtra("names", Places.list("Thames Grill", "Abbey Kitchen", "Abbey Kitchen"));
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, found).setup().get();
        // The toast counts the places received.
        assertEquals("3 Location Found", ShadowToast.getTextOfLatestToast());
        ViewGroup map = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.map).getView();
        // In the test map view, child 0 is the camera text and each following child is one marker,
        // in place order.
        assertEquals("Camera at 51.5007, -0.1246, zoom 12.0", ((TextView) map.getChildAt(0)).getText().toString());
        // One camera view plus three markers.
        assertEquals(4, map.getChildCount());
        assertEquals("Abbey Kitchen", ((TextView) map.getChildAt(2)).getText().toString());

        // Child 2 is the second place's marker.
        map.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Abbey Kitchen", details.getStringExtra("title"));
        assertEquals("3 Abbey Lane, London", details.getStringExtra("address"));
        assertEquals(1.5, details.getDoubleExtra("rating", 0), 0);
        assertEquals("51.499", details.getStringExtra("targetlat"));
        assertEquals("-0.129", details.getStringExtra("targetlon"));
        assertEquals("-0.1246", details.getStringExtra("curlon"));
        assertEquals("ref-abbey-kitchen", details.getStringExtra("placeid"));
        // Child 3 has the same name as child 2 but opens the third place, so markers are matched
        // by position, not by title.
        map.getChildAt(3).performClick();
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Pier 4, London", details.getStringExtra("address"));
        assertEquals("51.508", details.getStringExtra("targetlat"));
        assertEquals("ref-pier-noodle", details.getStringExtra("placeid"));

        shadowOf(activity).clickMenuItem(R.id.panel);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), list.getComponent().getClassName());
        // The list screen gets the longitudes as "lonarray" and the position as "curlat".
        assertEquals(Places.list("-0.12", "-0.129", "-0.115"), list.getStringArrayListExtra("lonarray"));
        assertEquals("51.5007", list.getStringExtra("curlat"));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Intent ar = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialLocationBasedAR.class.getName(), ar.getComponent().getClassName());
        // The AR view gets ratings under "ratings", renamed from "rating".
        assertEquals(Places.list("4.2", "1.5", "3.0"), ar.getStringArrayListExtra("ratings"));
    }
}
