/*
 * Shows a list of places as markers on a map around the user's position, and opens other screens
 * with that same data. onCreate reads parallel string lists (latitudes, longitudes, names,
 * addresses, ratings, place ids), the current position and a marker icon from the starting intent,
 * then initilizeMap centres the camera and adds one marker per place. Item i of every list
 * describes the same place, and the markers list keeps the same order, so a tapped marker's index
 * finds its details. The menu forwards the lists to a list screen or, when online, to the AR view.
 */
package com.velrora.Example;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evvario.ARWorld.R;

import java.util.ArrayList;

public class MapViewActivity extends Activity {

	/**
	 * Kept as received strings and only parsed to doubles when the camera is centred, and passed
	 * on unparsed to other screens.
	 */
	String currentLatitude, currentLongitude;

	String response;
	String signal = "yes";
	GoogleMap googleMap;
	ImageView panel;
	ProgressDialog progressDialog;

	ArrayList<String> latArray;
	ArrayList<String> longArray;
	ArrayList<String> addressArray;
	ArrayList<String> itemName;
	ArrayList<String> ratingArray;
	ArrayList<String> placeReference;
	/**
	 * Filled in the same order as the place lists, so markers.get(i) belongs to the place at index
	 * i.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();

	/**
	 * One icon is used for every marker and is forwarded to the list and AR screens.
	 */
	Bitmap iconBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll lifts all StrictMode thread checks, such as disk or network access on the main
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.mapview);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		latArray = new ArrayList<String>();
		longArray = new ArrayList<String>();
		addressArray = new ArrayList<String>();
		itemName = new ArrayList<String>();
		ratingArray = new ArrayList<String>();

		Intent startingIntent = getIntent();

		latArray = startingIntent.getStringArrayListExtra("latArray");

		// The count shown is the number of latitudes received, which is also the number of markers
		// the loop adds.
		Toast.makeText(getApplicationContext(), String.valueOf(latArray.size()) + " Location Found", Toast.LENGTH_LONG).show();

		longArray = startingIntent.getStringArrayListExtra("longArray");
		addressArray = startingIntent.getStringArrayListExtra("address");
		ratingArray = startingIntent.getStringArrayListExtra("rating");
		itemName = startingIntent.getStringArrayListExtra("names");

		currentLatitude = startingIntent.getStringExtra("lat");
		currentLongitude = startingIntent.getStringExtra("lon");

		placeReference = startingIntent.getStringArrayListExtra("placeid");
		iconBitmap = startingIntent.getParcelableExtra("iconimage");

		ActionBar actionBar = getActionBar();
		actionBar.show();

		// Any exception from map setup, such as a NumberFormatException from a coordinate string,
		// is only printed, so the activity stays open without a full map.
		try {

			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Intent launchIntent;

		switch (item.getItemId()) {
			case R.id.panel:

			// The list screen gets the coordinates under "latarray" and "lonarray" and the
			// position under "curlat" and "curlon", not the keys this activity reads.
			launchIntent = new Intent(getApplicationContext(), ListViewActivity.class);
			launchIntent.putStringArrayListExtra("names", itemName);
			launchIntent.putStringArrayListExtra("address", addressArray);
			launchIntent.putStringArrayListExtra("rating", ratingArray);
			launchIntent.putExtra("latarray", latArray);
			launchIntent.putExtra("lonarray", longArray);
			launchIntent.putExtra("curlat", currentLatitude);
			launchIntent.putExtra("curlon", currentLongitude);
			launchIntent.putExtra("iconimage", iconBitmap);
			launchIntent.putStringArrayListExtra("placeid", placeReference);

			startActivity(launchIntent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			return true;

			case R.id.action_refresh:

			// The AR view is launched only when a connection is reported; otherwise a toast is
			// shown, and either way the item counts as handled.
			ConnactionDetector connectionDetector = new ConnactionDetector(getApplicationContext());
			boolean isInternet = connectionDetector.isConnectingToInternet();

			if (isInternet) {

				launchIntent = new Intent(getApplicationContext(), TutorialLocationBasedAR.class);

				launchIntent.putExtra("itemname", "Resturants");
				launchIntent.putStringArrayListExtra("latArray", latArray); // pass
																			// restro
																			// lat,
																			// long
																			// array
																			// to
																			// launch
																			// AR
																			// view
				launchIntent.putStringArrayListExtra("longArray", longArray);
				launchIntent.putStringArrayListExtra("address", addressArray);
				// Ratings go out under "ratings", while this activity reads them under "rating".
				launchIntent.putStringArrayListExtra("ratings", ratingArray);
				launchIntent.putStringArrayListExtra("names", itemName);

				launchIntent.putExtra("iconimage", iconBitmap); // pass the icon
																// image for map
																// and AR marker
				launchIntent.putStringArrayListExtra("placeid", placeReference);

				startActivity(launchIntent);

			} else {

				Toast.makeText(getApplicationContext(), "Internet is not Available", Toast.LENGTH_LONG).show();
			}
			return true;

			default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initilizeMap() {
		// The null check makes setup run only once per activity instance.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

			if (googleMap == null) {
				// getMap can return null when the map cannot be made, so setup stops here with no
				// camera move and no markers.
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
				return;
			}

			// latitude and longitude
			double latitude = Double.parseDouble(currentLatitude);
			double longitude = Double.parseDouble(currentLongitude);

			// The camera jumps to the user's position first, so the animated zoom to level 12
			// happens around that centre.
			CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(12);

			googleMap.moveCamera(center);
			googleMap.animateCamera(zoom);

			// create marker

			for (int i = 0; i < latArray.size(); i++) {

				// The longitude and name lists must be at least as long as latArray, or get(i)
				// throws once i passes their end.
				latitude = Double.parseDouble(latArray.get(i));
				longitude = Double.parseDouble(longArray.get(i));
				String itemname = itemName.get(i);

				Marker marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconBitmap))
						.position(new LatLng(latitude, longitude)).title(itemname));
				markers.add(marker);

				// The map shows one info window at a time, so after the loop only the last
				// marker's window stays open.
				marker.showInfoWindow();
			}

			// Adding ClickEvent listener
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {

					Intent launchInfoActivity = new Intent(getApplicationContext(), DisplayInfoActivity.class);

					launchInfoActivity.putExtra("title", marker.getTitle());

					// The marker's own place is used, so places that share a name each open
					// their own details.
					int pos = markers.indexOf(marker);

					launchInfoActivity.putExtra("address", addressArray.get(pos));
					// The rating is sent as a double, so a rating string that isn't a number
					// throws NumberFormatException here.
					launchInfoActivity.putExtra("rating", Double.parseDouble(ratingArray.get(pos)));
					launchInfoActivity.putExtra("curlat", currentLatitude);
					launchInfoActivity.putExtra("curlon", currentLongitude);
					launchInfoActivity.putExtra("targetlat", latArray.get(pos));
					launchInfoActivity.putExtra("targetlon", longArray.get(pos));
					launchInfoActivity.putExtra("placeid", placeReference.get(pos));
					startActivity(launchInfoActivity);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
			});

		}

	}

	@Override
	public void onBackPressed() {

		finish();
		// The back animation is set right after finish() so it applies to closing this screen.
		overridePendingTransition(R.anim.slide_back, R.anim.slide_back_out);
		super.onBackPressed();
	}

}
