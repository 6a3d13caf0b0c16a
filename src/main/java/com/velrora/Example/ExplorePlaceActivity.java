/*
 * Lets the user pick a place category and a search radius, then looks up nearby places of that
 * category around the device's GPS position and opens MapViewActivity with the results. A click on
 * the go image checks location and connectivity, then runs FetchPlaces. Its background step calls
 * gettingData1, which requests the first page of results and, when any arrive, calls gettingData2
 * to append one further page using the returned page token. The parsed names, addresses, ratings,
 * coordinates and references are kept in parallel list fields and passed on as intent extras.
 * makeServiceCall performs the HTTP request for both pages.
 */
package com.velrora.Example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrora.sdk.VelroraDebug;
import com.velrora.tools.io.AssetsManager;
import com.evvario.ARWorld.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplorePlaceActivity extends Activity {
	
	AutoCompleteTextView place_of_Intrest;
	
	ArrayAdapter<String> dataAdapter;
	
	/**
	 * Category labels shown in the spinner; onCreate sorts this array in place before the adapter
	 * is built, so spinner positions index the sorted order.
	 */
	String[] areas_of_intrest=new String[]{ "Restaurant","Hospital","Park","Cafe","Atm","University","Museum","Bar","Doctor",
			"Liquor_store","Movie_theater","Night_club","Shopping_mall","Airport","Bakery","Bank","Beauty_salon","Book_store",
			"Bus_station","Car_wash","Casino","Church","Gym","Hindu_temple","Police","Store","Car_repair","Hair_care","Pharmacy",
			"Post_office","Train_station"
	};
	
	ImageView go;
	
	String placeChosen="";
	
	String signal ="yes";
	
	String itemSelected  = "CurrentLocation";
	
	/**
	 * Radius in metres sent as the radius query parameter; it starts at 5000 and is replaced by
	 * the seek bar's progress whenever the bar moves.
	 */
	String range = "5000";
	
	/**
	 * Place type sent in the types parameter and set only by the spinner listener; gettingData2
	 * reads this field, while gettingData1 receives the same value as its argument.
	 */
	String itemType;
	
	/**
	 * Written by both parsing loops and read by FetchPlaces after they return.
	 */
	String iconImagePath;
	
	
	/**
	 * makeServiceCall returns this field, so a request that fails returns null, never the
	 * previous body.
	 */
	String response;
	
	SeekBar radius_limit;
	
	Spinner area_of_intrest;
	ProgressBar progressBar;
	RelativeLayout relativeLayout;
	/**
	 * Set from GPSTracker on each click before the search starts; both request URLs build their
	 * location parameter from these, and they are forwarded to the map.
	 */
	String currentLatitude;
	String currentLongitude;
	
	String placeRefrence;
	
	Integer radius;
	
	TextView radius_text;
	
	
	
	/**
	 * The parsing loops append one entry to each of these lists per fully parsed result, in the
	 * same order, so index i refers to the same place in all of them.
	 */
	ArrayList<String> ratings;
	
	 ArrayList<String> objectName;
	 
	 ArrayList<String> addressArray;
	 
	 ArrayList<String> latArray;
	 
	 ArrayList<String> longArray;
	 
	 ArrayList<String> placeReferences;
	 ArrayList<String> stringElement;
	 
	 /**
	  * Token from the first page's response, handed to gettingData2 to request the following page.
	  */
	 String next_page_token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.explore_place);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This policy permits every operation, including disk and network access, on the main
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Sorting must happen before the adapter below wraps the array, because onItemSelected
		// indexes this same array with the spinner position.
		Arrays.sort(areas_of_intrest);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		TextView category = (TextView) findViewById(R.id.category);
		category.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Antenna-Thin.otf"));
		
		
		radius_text=(TextView)findViewById(R.id.radius_text);
		
		TextView titleText = (TextView) findViewById(R.id.Title);
		titleText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Antenna-Thin.otf"));

		TextView searchText = (TextView) findViewById(R.id.searchText);
		searchText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Antenna-Thin.otf"));
		
		area_of_intrest = (Spinner)findViewById(R.id.area_of_intrest);
		
		
		
		ArrayAdapter<String> areas_of_intrest_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,areas_of_intrest);
		// Drop down layout style - list view with radio button
		areas_of_intrest_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		// attaching data adapter to spinner
		area_of_intrest.setAdapter(areas_of_intrest_adapter);
		
		area_of_intrest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 // position indexes the sorted array. For example, "Bus_station" becomes
				 // "bus_station" and "Atm" becomes "atm".
				 itemType  =  areas_of_intrest[position];
				 
				// the place type is sent with a lower-case first letter
				itemType = itemType.substring(0, 1).toLowerCase() + itemType.substring(1);
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			
		});
		
		
		go=(ImageView)findViewById(R.id.go);
		
		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
					// The controls are disabled so a second search cannot start while one is
					// running, and every exit path below re-enables them. radius_limit is assigned
					// later in onCreate; this only runs on a click after onCreate has returned.
					progressBar.setVisibility(View.VISIBLE);
					go.setClickable(false);
					radius_limit.setClickable(false);
					area_of_intrest.setClickable(false);
				
				// Connectivity is read here but only consulted once a location is available.
				ConnactionDetector connactionDetector = new ConnactionDetector(getApplicationContext());
			    boolean isInternetAvailable = connactionDetector.isConnectingToInternet();
				GPSTracker gps = new GPSTracker(getApplicationContext());
				
				// Both location and network must be available; each failing branch restores the
				// controls and hides the progress bar itself, since otherwise only FetchPlaces
				// restores them.
				if (gps.canGetLocation()) {
					Double curLat = gps.getLatitude();
					Double curLong = gps.getLongitude();
					
					// Stored as strings because they are concatenated into the request URL and
					// sent as string extras, e.g. 12.5 becomes "12.5".
					currentLatitude =curLat.toString();
					currentLongitude= curLong.toString();
					
					if(isInternetAvailable){
					// A new task instance is created per search because an AsyncTask can be
					// executed only once.
					new FetchPlaces().execute(itemType);
					}
					else{
						go.setClickable(true);
						progressBar.setVisibility(View.GONE);
						area_of_intrest.setClickable(true);
						radius_limit.setClickable(true);
						Toast.makeText(getApplicationContext(), "Internet is not available", Toast.LENGTH_LONG).show();
					}
					
				} else {
					go.setClickable(true);
					progressBar.setVisibility(View.GONE);
					area_of_intrest.setClickable(true);
					radius_limit.setClickable(true);
					Toast.makeText(getApplicationContext(), "Please on the gps", Toast.LENGTH_LONG).show();
				}
				
					
			}
		});
		
		
		radius_limit = (SeekBar)findViewById(R.id.radius_limit);
		
		radius_limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// progress is the search radius in metres
				range = String.valueOf(progress);
				
				// Integer division truncates: 5000 shows 5Km, 1500 shows 1Km and anything below
				// 1000 shows 0Km. The label changes only after the bar moves.
				radius_text.setText(progress/1000+"Km");
			}
		});
		
		
	}
	
	 /**
	  * Runs the search off the main thread and hands the results to the map screen on the main
	  * thread; its single argument is the place type.
	  */
	 private class FetchPlaces extends AsyncTask<String, Void, Boolean> {

			Bitmap img;

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected Boolean doInBackground(String... args) {
				// Both the success and the exception path set val to true; onPostExecute decides
				// by the size of latArray instead of this value.
				boolean val = false;
			 
				try {
					gettingData1(args[0]);
					val = true;
				} catch (Exception e) {
					e.printStackTrace();
					val = true;
				}
				
				ImageDownloader imageDownloader = new ImageDownloader(ExplorePlaceActivity.this);
				
				// iconImagePath holds the icon of the last parsed result, so a single bitmap is
				// passed along for every place. It is downloaded here, off the main thread.
				img = imageDownloader.DownloadImage(iconImagePath);
				
				return val;
			}
			

			@Override
			protected void onPostExecute(Boolean result) {
				
				progressBar.setVisibility(View.GONE);
	            
				// gettingData1 replaces latArray with an empty list before its request, so a
				// search that parses nothing leads to the toast rather than the map.
				if(latArray.size()>0){
					Intent maps= new Intent(getApplicationContext(),MapViewActivity.class);
					maps.putExtra("itemname", "Resturants");
					maps.putStringArrayListExtra("address", addressArray);
					maps.putStringArrayListExtra("latArray", latArray);
					maps.putStringArrayListExtra("longArray", longArray);
					maps.putStringArrayListExtra("names", objectName);
					maps.putStringArrayListExtra("rating", ratings);
					maps.putExtra("lat", currentLatitude);
					maps.putExtra("lon", currentLongitude);
					maps.putStringArrayListExtra("placeid", placeReferences);
					// The bitmap is sent as a Parcelable extra alongside the lists.
					maps.putExtra("iconimage",img);
					startActivity(maps);
					// Re-enabling the controls lets a new search start when the user returns to
					// this screen.
					go.setClickable(true);
					area_of_intrest.setClickable(true);
					radius_limit.setClickable(true);
					// The transition override has to follow startActivity to apply to this launch.
					ExplorePlaceActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
				else{
					go.setClickable(true);
					area_of_intrest.setClickable(true);
					radius_limit.setClickable(true);
					
					Toast.makeText(getApplicationContext(), "No Location Found", Toast.LENGTH_LONG).show();
				}
				
			}
			
			
		}
	 
	 
	 /**
	  * Runs on the FetchPlaces worker thread. It resets the result lists, requests the first page,
	  * parses each result into the parallel lists and, when at least one result was parsed, calls
	  * gettingData2, which appends to the same lists.
	  */
	 public void gettingData1(String itemType){
		 
		 try {
				// A failed asset extraction is only logged; the search goes on.
				AssetsManager.extractAllAssets(getApplicationContext(), false);
			} catch (IOException e) {
				VelroraDebug.printStackTrace(Log.ERROR, e);
			}
	    	
	    	String jsonResponse = "";
	    	
	    	// latArray is reset before the request, while the other lists are reset only after the
	    	// response has parsed and contains a results array.
	    	latArray = new ArrayList<String>();
		 	 
    		// The host comes from the places_url preference, with the public Maps host as default;
    		// values are concatenated as they are, e.g.
    		// types=bus_station&location=12.5,77.6&radius=5000.
    		String url=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("places_url", "https://maps.googleapis.com")+"/maps/api/place/search/json?types="+itemType+"&location="+currentLatitude+","+currentLongitude+"&radius="+range+"&hasNextPage=true&nextPage()=true&sensor=true&" +
    				"key=YOUR_API_KEY";
			    	// Method 2 selects GET, and null parameters leave the URL unchanged.
			    	jsonResponse = makeServiceCall(url , 2, null); 
			    	
			  try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				 // A response without a results array throws here, before the other lists are
				 // reset.
				 JSONArray jsonArray = jsonObject.getJSONArray("results");
				 
				 placeReferences  = new ArrayList<String>();
	    		 
	    		 longArray= new ArrayList<String>();
	    		 
	    		 objectName = new ArrayList<String>();
	    		 
	    		 addressArray= new ArrayList<String>();
	    		 
	    		 ratings = new ArrayList<String>();
	    		 
	    		 for(int i=0;i<jsonArray.length();i++){
		    		 JSONObject myJsonObject= (JSONObject)jsonArray.get(i);
		    		 String name = myJsonObject.getString("name");
		    		 iconImagePath = myJsonObject.getString("icon");
		    		 
		    		 // Unrated results get 3.0 so that ratings stays aligned with the other lists.
		    		 if (myJsonObject.has("rating")){
		    			 Double rating = myJsonObject.getDouble("rating");
		    			 ratings.add(rating.toString());
		    		 }
		    		 else{
		    			 ratings.add("3.0");
		    		 }
		    		 
		    		 objectName.add(name);
		    		 
		    		 
		    		 // Coordinates sit under geometry.location in each result.
		    		 JSONObject innerJson = myJsonObject.getJSONObject("geometry");
		    		 JSONObject latLongJson = innerJson.getJSONObject("location");
		    		 Double lat1 = latLongJson.getDouble("lat");
		    		 Double lng = latLongJson.getDouble("lng");
		    		 
		    		 String address = myJsonObject.getString("vicinity");
		    		 placeRefrence = myJsonObject.getString("reference");
		    		 
		    		 placeReferences.add(placeRefrence);
		    		 addressArray.add(address);
		    		 
		    		 latArray.add(lat1.toString());
		    		 longArray.add(lng.toString());
		    		 System.out.println("my latitude  is........."+lat1);
		    		 System.out.println("my longitude is........."+lng);
					System.out.println("my json response is........."+name);
	    		 }
				
	    		 // fetch the next page of results
	    		 if(latArray.size()>0){
	    			 // If the response has no next_page_token, getString throws and the catch
	    			 // below ends parsing with the first page's results kept.
	    			 next_page_token=jsonObject.getString("next_page_token");
	    			 gettingData2(next_page_token);
	    		 }
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		 
	 }
	 
	 
	 /**
	  * Requests one more page with the same type, location and radius plus the pagetoken, and
	  * appends its results to the lists gettingData1 created, so those lists must already exist.
	  * It looks for no further token, so at most two pages are combined.
	  */
	 public void gettingData2(String pageToken){
		 String url = "";
			String jsonResponse="";
		
	 	url=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("places_url", "https://maps.googleapis.com")+"/maps/api/place/search/json?types="+itemType+"&location="+currentLatitude+","+currentLongitude+"&radius="+range+"&hasNextPage=true&nextPage()=true&sensor=true&key=YOUR_API_KEY&pagetoken="+pageToken;
		    	
			    	jsonResponse = makeServiceCall(url , 2, null); 
			    	
			  try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				 JSONArray jsonArray = jsonObject.getJSONArray("results");
				 
	    		 for(int i=0;i<jsonArray.length();i++){
		    		 JSONObject myJsonObject= (JSONObject)jsonArray.get(i);
		    		 String name = myJsonObject.getString("name");
		    		 iconImagePath = myJsonObject.getString("icon");
		    		 
		    		 if (myJsonObject.has("rating")){
		    			 Double rating = myJsonObject.getDouble("rating");
		    			 ratings.add(rating.toString());
		    		 }
		    		 else{
		    			 ratings.add("3.0");
		    		 }
		    		 
		    		 objectName.add(name);
		    		 
		    		 
		    		 JSONObject innerJson = myJsonObject.getJSONObject("geometry");
		    		 JSONObject latLongJson = innerJson.getJSONObject("location");
		    		 Double lat1 = latLongJson.getDouble("lat");
		    		 Double lng = latLongJson.getDouble("lng");
		    		 
		    		 String address = myJsonObject.getString("vicinity");
		    		 placeRefrence = myJsonObject.getString("reference");
		    		 
		    		 placeReferences.add(placeRefrence);
		    		 addressArray.add(address);
		    		 
		    		 latArray.add(lat1.toString());
		    		 longArray.add(lng.toString());
		    		 System.out.println("my latitude  is........."+lat1);
		    		 System.out.println("my longitude is........."+lng);
					System.out.println("my json response is........."+name);
	    		 }
			}
			catch (JSONException e) {
				// This runs on the worker thread, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "this is in exceptiion", Toast.LENGTH_SHORT).show();
					}
				});
				e.printStackTrace();
			}
		 
		 
	 }
	 
	 /**
	  * method 1 sends a POST with form-encoded parameters and method 2 a GET with the parameters
	  * appended. With any other value httpResponse stays null, the exception is caught, and null
	  * is returned.
	  */
	 public String makeServiceCall(String url,int method,List<NameValuePair> 
	 nameValuePairs) {
           response = null;
           try{
           // A new client is created for each call.
           DefaultHttpClient httpClient = new DefaultHttpClient();
           HttpResponse httpResponse = null;
           // Checking http request method type
           if (method == 1) {
               HttpPost httpPost = new HttpPost(url);
                
                  
               // adding post params
               if (nameValuePairs != null){
                       httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
               }
                   
               httpResponse = httpClient.execute(httpPost); 
                        
           } else if (method == 2) {
        	   if (nameValuePairs != null)
               {
                   // Pairs are URL-encoded as UTF-8, e.g. a value "a b" becomes "a+b".
                   String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
                   url += "?" + paramString;
               }
               HttpGet httpGet = new HttpGet(url);
               httpGet.setHeader("Accept", "application/json");
               httpGet.setHeader("Content-type", "application/json");
               httpResponse = httpClient.execute(httpGet); 

           }
           // The whole body is read as a string; both parsing methods hand it to JSONObject.
           response = EntityUtils.toString(httpResponse.getEntity());  
           } catch (Exception ex){
                   ex.printStackTrace();
           }


           return response; 
	 }
	 
	 @Override
		public void onBackPressed() {
			// overridePendingTransition has to follow finish for the back animation to apply.
			this.finish();
			ExplorePlaceActivity.this.overridePendingTransition(R.anim.slide_back, R.anim.slide_back_out);
			super.onBackPressed();
		}

}
