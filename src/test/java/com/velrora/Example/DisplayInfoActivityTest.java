/*
 * Drives the details screen in Robolectric against the local places server. details builds the
 * intent, and open waits until the background phone lookup hides the progress bar. The test checks
 * the shown fields, the rating image, the call and route intents, the back button, and a place
 * with no phone number.
 */
package com.velrora.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvario.ARWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import placesstub.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class DisplayInfoActivityTest {

    /**
     * Address and both coordinate pairs are fixed; only the title, rating and reference vary, and
     * the reference selects the server's entry.
     */
    static Intent details(String title, double rating, String reference) {
        return new Intent(RuntimeEnvironment.getApplication(), DisplayInfoActivity.class)
                .putExtra("title", title).putExtra("address", "12 River Walk, London").putExtra("rating", rating)
                .putExtra("curlat", "51.5007").putExtra("curlon", "-0.1246")
                .putExtra("targetlat", "51.505").putExtra("targetlon", "-0.12").putExtra("placeid", reference);
    }

    /**
     * setup runs the lifecycle through resume, which starts the lookup. Waiting for the progress
     * bar to be hidden means its result has reached the screen.
     */
    static DisplayInfoActivity open(Intent intent) throws Exception {
        DisplayInfoActivity activity = Robolectric.buildActivity(DisplayInfoActivity.class, intent).setup().get();
        Places.waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsThePlaceWithItsFetchedPhoneNumberThatPlacesACall() throws Exception {
        // 20 results per page, so every entry fits on one page.
        PlacesServer places = Places.start(20);
        DisplayInfoActivity activity = open(details("Thames Grill", 4.2, "ref-thames-grill"));
        assertEquals("Thames Grill", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("12 River Walk, London", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // A rating of 4.2 is expected to pick the star2 drawable.
        assertEquals(R.drawable.star2, shadowOf(((ImageView) activity.findViewById(R.id.imageRating)).getDrawable()).getCreatedFromResId());
        TextView phone = activity.findViewById(R.id.phone);
        assertEquals("020 7946 0011", phone.getText().toString());
        phone.performClick();
        // A tap on the number starts a call intent whose data is "tel:" followed by the shown
        // text.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020 7946 0011", call.getDataString());

        activity.findViewById(R.id.route_map).performClick();
        // Directions run from the current coordinates to the target ones, in that order.
        assertEquals("http://maps.google.com/maps?saddr=51.5007,-0.1246&daddr=51.505,-0.12",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A place without a phone number keeps the placeholder, says so, and a tap on it calls nobody.
        activity = open(details("Bridge Diner", 4.8, "ref-bridge-diner"));
        // The lookup for this reference finds no phone number, and the screen reports it with this
        // toast.
        assertEquals("this is in exceptiion", ShadowToast.getTextOfLatestToast());
        phone = activity.findViewById(R.id.phone);
        assertEquals("No Phone Number Found", phone.getText().toString());
        phone.performClick();
        // The placeholder text must not be turned into a call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Not in a finally block, so a failed assertion above leaves the server running.
        places.stop();
    }
}
