/*
 * Reads the user's position once and a set of places from parallel intent lists, then builds one
 * hidden text marker per place with its name, distance and icon, and stores its bearing. While
 * resumed, rotation-vector events yield the heading the back camera faces, and placeMarkers turns
 * each stored bearing into a horizontal offset or hides the marker. The camera is opened in
 * onResume and released in onPause. Preview starts from whichever comes second, onResume or
 * surfaceCreated. markers and bearings must stay index-aligned, since placeMarkers pairs them by
 * position.
 */
package com.velrora.Example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvario.ARWorld.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * AR view: the camera's preview with a marker per place over it. A marker stands at the place's
 * compass bearing from the user against the device's heading, across the camera's field of view;
 * a place outside it is hidden. A tap on a marker opens that place's details.
 */
public class TutorialLocationBasedAR extends Activity implements SurfaceHolder.Callback, SensorEventListener {

	/** The camera's horizontal field of view, in degrees. */
	static final float FIELD_OF_VIEW = 60;

	/**
	 * One marker per place, in the same order as bearings.
	 */
	ArrayList<TextView> markers;

	/** The compass bearing from the user to each place, in the order of places. */
	ArrayList<Float> bearings;

	/**
	 * Fixed at creation; distances and bearings are not recomputed if the user moves.
	 */
	double currentLatitude, currentLongitude;

	/**
	 * One icon bitmap, shared by every marker.
	 */
	Bitmap iconBitmap;

	/**
	 * Null whenever the camera is not held: before onResume, after onPause, or when opening
	 * failed.
	 */
	Camera camera;

	SurfaceHolder previewHolder;

	SensorManager sensorManager;

	FrameLayout markerLayer;

	/**
	 * The three arrays are reused on every sensor event instead of being allocated per event.
	 */
	float[] rotationMatrix = new float[9];

	float[] cameraMatrix = new float[9];

	float[] orientation = new float[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen, so the marker layer spans the whole display width used in placeMarkers.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ar_view);

		GPSTracker gps = new GPSTracker(getApplicationContext());
		// Without a position no bearing can be computed, so the activity closes. The return stops
		// onCreate before fields such as sensorManager are set.
		if (!gps.canGetLocation()) {
			Toast.makeText(getApplicationContext(), "Please on the gps", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		currentLatitude = gps.getLatitude();
		currentLongitude = gps.getLongitude();

		// The lists are parallel: index i of each describes the same place.
		Intent intent = getIntent();
		// Every list is read by index up to latArray's size, so each must have at least that many
		// entries. Note the key "ratings" here.
		ArrayList<String> latArray = intent.getStringArrayListExtra("latArray");
		ArrayList<String> longArray = intent.getStringArrayListExtra("longArray");
		ArrayList<String> names = intent.getStringArrayListExtra("names");
		ArrayList<String> addressArray = intent.getStringArrayListExtra("address");
		ArrayList<String> ratings = intent.getStringArrayListExtra("ratings");
		ArrayList<String> placeReference = intent.getStringArrayListExtra("placeid");
		iconBitmap = intent.getParcelableExtra("iconimage");

		// Registering the callback lets surfaceCreated start the preview once the surface exists.
		previewHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
		previewHolder.addCallback(this);
		markerLayer = (FrameLayout) findViewById(R.id.ar_markers);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		markers = new ArrayList<TextView>();
		bearings = new ArrayList<Float>();
		// A non-numeric latitude, longitude or rating makes parseDouble throw and aborts onCreate.
		for (int i = 0; i < latArray.size(); i++) {
			final DataClass place = new DataClass(this, names.get(i), Double.parseDouble(latArray.get(i)),
					Double.parseDouble(longArray.get(i)), 0.0, Double.parseDouble(ratings.get(i)),
					addressArray.get(i), false, placeReference.get(i));
			// results[0] is the distance in metres, results[1] the initial bearing in degrees.
			float[] results = new float[2];
			// distanceBetween fills the result array with the distance and the bearing from the
			// user to the place.
			Location.distanceBetween(currentLatitude, currentLongitude, place.getLatitude(), place.getLongitude(), results);

			TextView marker = new TextView(this);
			// Under 1000 m the distance is rounded to whole metres; otherwise it is shown in km
			// with one decimal. Example: 850.4 gives "850 m", and 1234 gives "1.2 km".
			marker.setText(place.getName() + "\n" + (results[0] < 1000 ? Math.round(results[0]) + " m"
					: String.format("%.1f km", results[0] / 1000)));
			marker.setGravity(Gravity.CENTER);
			marker.setTextColor(Color.WHITE);
			marker.setBackgroundColor(Color.argb(160, 0, 0, 0));
			marker.setPadding(12, 8, 12, 8);
			// The icon goes in the top slot, so it sits above the two text lines.
			marker.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), iconBitmap), null, null);
			// Hidden until the first heading comes from the compass.
			marker.setVisibility(View.GONE);
			// place is captured per iteration, so each marker opens its own place even when names
			// repeat.
			marker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetails(place);
				}
			});
			// Left gravity makes translationX an offset from the layer's left edge, which
			// placeMarkers relies on.
			markerLayer.addView(marker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

			markers.add(marker);
			// Added in step with the marker so both lists keep the same index.
			bearings.add(results[1]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so headings arrive only while the activity
		// is visible.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
				SensorManager.SENSOR_DELAY_UI);
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// The camera is in use or absent: the markers show without the preview.
			e.printStackTrace();
		}
		// If the surface is not ready yet, this does nothing and surfaceCreated starts the preview
		// later.
		startPreview();
	}

	@Override
	protected void onPause() {
		// Stops headings first, then frees the camera so other apps can open it. Nulling it makes
		// startPreview skip until the next onResume.
		sensorManager.unregisterListener(this);
		if (camera != null) {
			// The preview is stopped before release, and nothing uses the camera after release.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		// Starts only when both a camera and a valid surface exist, since either can arrive first.
		if (camera != null && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
			try {
				// A 90 degree turn matches the preview to an upright device.
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(previewHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The camera looks out of the back of the upright device, so the heading is taken along the
		// device's -z axis: remapped, the azimuth is the direction the camera faces.
		SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
		// Remapping X to X and Y to Z makes the azimuth follow the back camera's direction instead
		// of the top of the device.
		SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, cameraMatrix);
		SensorManager.getOrientation(cameraMatrix, orientation);
		// orientation[0] is the azimuth in radians, from -pi to pi, turned into degrees to compare
		// with the bearings.
		placeMarkers((float) Math.toDegrees(orientation[0]));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Spreads the field of view across the screen's width; a place outside it is hidden. */
	void placeMarkers(float heading) {
		for (int i = 0; i < markers.size(); i++) {
			TextView marker = markers.get(i);
			// Normalises the difference into [-180, 180). The +540 keeps Java's sign-preserving %
			// result positive. Example: bearing 10, heading 350 gives -340, then 200, then 200,
			// then 20, so the place is 20 degrees right. Bearing 350, heading 10 gives -20.
			float relative = ((bearings.get(i) - heading) % 360 + 540) % 360 - 180;
			// With a 60 degree field, only places within 30 degrees either side of the heading are
			// shown.
			if (Math.abs(relative) > FIELD_OF_VIEW / 2) {
				marker.setVisibility(View.GONE);
			} else {
				marker.setVisibility(View.VISIBLE);
				// Maps -30 to the left edge, 0 to the centre and 30 to the right edge, then
				// centres the marker on that point. Example: relative 15 on a 1080 px layer gives
				// 810 minus half the marker's width. Before layout both widths are 0, so markers
				// sit at the left.
				marker.setTranslationX((relative / FIELD_OF_VIEW + 0.5f) * markerLayer.getWidth() - marker.getWidth() / 2f);
			}
		}
	}

	/** Opens DisplayInfoActivity with the place's details, as the list view does. */
	void openDetails(DataClass place) {
		// The extras keys and string-formatted coordinates match those the details screen reads.
		Intent intent = new Intent(this, DisplayInfoActivity.class);
		intent.putExtra("title", place.getName());
		intent.putExtra("address", place.getAddress());
		// The rating is passed as a double, which the details screen reads under "rating".
		intent.putExtra("rating", place.getRating().doubleValue());
		intent.putExtra("curlat", String.valueOf(currentLatitude));
		intent.putExtra("curlon", String.valueOf(currentLongitude));
		intent.putExtra("targetlat", place.getLatitude().toString());
		intent.putExtra("targetlon", place.getLongitude().toString());
		intent.putExtra("placeid", place.getPlaceId());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
