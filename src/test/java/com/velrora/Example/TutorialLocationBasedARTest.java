/*
 * Checks the location-based AR screen under Robolectric, with two places at one latitude, the
 * first east of the second. It calls Places.gpsFix(), gives the shadow sensor manager a
 * rotation-vector sensor, starts the activity with both places in its intent and sends one
 * orientation reading. It then expects the eastern marker to be shown and centred and the western
 * one hidden. A click on the eastern marker must start DisplayInfoActivity with that place's data.
 */
package com.velrora.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.evvario.ARWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TutorialLocationBasedARTest {

    @Test
    public void showsThePlaceAheadHidesTheOneBehindAndOpensItsDetails() {
        Places.gpsFix();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so it already exists when setup()
        // runs; getDefaultSensor below returns this same sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // Each extra is a list of strings, the rating included, with one entry per place: index 0
        // is the eastern place and index 1 the western one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialLocationBasedAR.class)
                .putStringArrayListExtra("latArray", new ArrayList<>(Arrays.asList("51.5007", "51.5007")))
                .putStringArrayListExtra("longArray", new ArrayList<>(Arrays.asList("-0.1100", "-0.1400")))
                .putStringArrayListExtra("names", new ArrayList<>(Arrays.asList("East Cafe", "West Cafe")))
                .putStringArrayListExtra("address", new ArrayList<>(Arrays.asList("1 East Street", "1 West Street")))
                .putStringArrayListExtra("ratings", new ArrayList<>(Arrays.asList("4.5", "2.0")))
                .putStringArrayListExtra("placeid", new ArrayList<>(Arrays.asList("ref-east", "ref-west")));
        // setup() takes the activity through create, start, resume and visible, so its views have
        // sizes before the width checks below.
        TutorialLocationBasedAR activity = Robolectric.buildActivity(TutorialLocationBasedAR.class, intent).setup().get();

        // An upright device whose camera faces east (heading 90 degrees), as a rotation vector.
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The event reaches only listeners registered by then, so it has to come after setup().
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotation, new float[] { 0.5f, -0.5f, -0.5f, 0.5f }).build());

        // The checks expect the children of ar_markers in the order of the intent's lists.
        ViewGroup markers = activity.findViewById(R.id.ar_markers);
        View east = markers.getChildAt(0);
        assertEquals(View.VISIBLE, east.getVisibility());
        assertEquals(View.GONE, markers.getChildAt(1).getVisibility());
        // Straight ahead: the marker stands at the middle of the screen.
        assertTrue(markers.getWidth() > 0);
        // The marker's centre is its translationX plus half its width, and it must lie within 2
        // pixels of half the container's width; a 1080-pixel container, for example, expects 540.
        assertEquals(markers.getWidth() / 2f, east.getTranslationX() + east.getWidth() / 2f, 2);

        east.performClick();
        // The next started activity is the intent that the click on the marker started.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("East Cafe", details.getStringExtra("title"));
        assertEquals("1 East Street", details.getStringExtra("address"));
        // "4.5" arrives as a string but is read back as a double extra, with 0 as the default when
        // it is absent and a delta of 0, so the value must match exactly.
        assertEquals(4.5, details.getDoubleExtra("rating", 0), 0);
        // "-0.1100" is expected back as "-0.11", so the extra is not the input string passed on
        // unchanged.
        assertEquals("-0.11", details.getStringExtra("targetlon"));
        assertEquals("ref-east", details.getStringExtra("placeid"));
        assertEquals("51.5007", details.getStringExtra("curlat"));
    }
}
