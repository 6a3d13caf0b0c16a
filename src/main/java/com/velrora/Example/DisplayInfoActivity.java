/*
 * Shows one place's details, taken from the launching intent, and fetches its phone number in the
 * background from a place-details JSON service. onCreate reads the place id, starts
 * FetchPlaceDetails, then binds views and click listeners from the other intent extras. The
 * background task calls gettingData, which builds the request URL, calls makeServiceCall and
 * parses result.formatted_phone_number into phoneNumberText. onPostExecute then hides the progress
 * bar and shows the number. Tapping the phone text places a call, and tapping the route map opens
 * driving directions when a connection is available.
 */
package com.velrora.Example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrora.tools.SystemInfo;
import com.evvario.ARWorld.R;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInfoActivity extends Activity {
    TextView title,phoneNumber,address;
    ImageView ratingImage;
    ImageView route_map;
    ProgressBar progressBar;
    String placeReference,currentLat,currentLon,targetLat,targetLon;
    /**
     * Keeps the last response body across calls, so a failed request returns the previous body, or
     * null if none has arrived yet.
     */
    String response;
    /**
     * Written on the background thread by gettingData and read on the main thread by
     * onPostExecute; it stays null when parsing fails.
     */
    String phoneNumberText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailinfo);
        Intent intentPlace = getIntent();
        placeReference = intentPlace.getStringExtra("placeid");
        // placeReference must be set before the task starts, because the background thread reads
        // it to build the URL. onPostExecute runs on the main thread, so it cannot run before this
        // method has assigned progressBar and phoneNumber further down.
        new FetchPlaceDetails().execute("hospital"); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         title = (TextView)findViewById(R.id.title);
         progressBar = (ProgressBar)findViewById(R.id.progressBar1);
         phoneNumber = (TextView)findViewById(R.id.phone);
         address = (TextView)findViewById(R.id.address);                    
         address.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Antenna-Thin.otf"));
         phoneNumber.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Antenna-Thin.otf"));
         // Below extra-high density, pixel margins move both the phone and address views;
         // otherwise only the phone view moves and the address keeps its layout margins.
         if(SystemInfo.getDisplayDensity(getApplicationContext()) < DisplayMetrics.DENSITY_XHIGH){
             RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneNumber.getLayoutParams();
             params.setMargins(150, 280, 0, 0); //substitute parameters for left, top, right, bottom
             phoneNumber.setLayoutParams(params);
             RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) address.getLayoutParams();
             params1.setMargins(40, 380, 0, 0); //substitute parameters for left, top, right, bottom
             address.setLayoutParams(params1);
         }
         else{
             RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneNumber.getLayoutParams();
             params.setMargins(190, 400, 0, 0); //substitute parameters for left, top, right, bottom
             phoneNumber.setLayoutParams(params);
         }
         
         title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Antenna-Thin.otf"));
         ratingImage = (ImageView)findViewById(R.id.imageRating); 
         route_map = (ImageView)findViewById(R.id.route_map);
         TextView rating = (TextView)findViewById(R.id.rat);
         rating.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/Antenna-Thin.otf"));
         Intent intent = getIntent(); 
        String titleDetail = intent.getStringExtra("title");
        targetLat = intent.getStringExtra("targetlat");
        targetLon = intent.getStringExtra("targetlon");
        currentLat = intent.getStringExtra("curlat");
        currentLon = intent.getStringExtra("curlon");
        // A missing extra defaults to 3, which lands in the 3.0–4.0 band and shows star3. Each
        // band picks one drawable, for example 4.5 selects star2 and 5.0 or more selects star1.
        // Ratings below 1.0 leave the image as the layout set it.
        double ratingDouble = intent.getDoubleExtra("rating",3);
        if (1.0 <= ratingDouble && ratingDouble < 2.0){
            ratingImage.setImageResource(R.drawable.star5);
        }
        else if (2.0 <= ratingDouble && ratingDouble < 3.0){
            ratingImage.setImageResource(R.drawable.star4);
        }
        else if (3.0 <= ratingDouble && ratingDouble < 4.0){
            ratingImage.setImageResource(R.drawable.star3);
        }
        else if (4.0 <= ratingDouble && ratingDouble < 5.0){
            ratingImage.setImageResource(R.drawable.star2);
        }
        else if (5.0 <= ratingDouble ){
            ratingImage.setImageResource(R.drawable.star1);
        }
        
       phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The call is skipped while the view shows that exact placeholder text. Any other
              // text, including a fetched number, is used as the tel: URI.
              if(!phoneNumber.getText().toString().equals("No Phone Number Found")){
                  Intent callIntent = new Intent(Intent.ACTION_CALL);
                  callIntent.setData(Uri.parse("tel:"+phoneNumber.getText().toString()));
                  startActivity(callIntent);
              }
                
                
            }
        });            
                     
        String addDetail = intent.getStringExtra("address");
        title.setText(titleDetail);
        address.setText(addDetail);
        route_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  ConnactionDetector cnn = new ConnactionDetector(getApplicationContext());
                  boolean isInternet = cnn.isConnectingToInternet();
                  if(isInternet){
                  
                      // Start and destination come from the curlat/curlon and targetlat/targetlon
                      // extras; a missing extra appears as "null" in the URL.
                      Intent intent = new Intent(Intent.ACTION_VIEW, 
                          Uri.parse("http://maps.google.com/maps?saddr="+currentLat+","+currentLon+"&daddr="+targetLat+","+targetLon));
                          startActivity(intent);
                  }
                  else{
                      Toast.makeText(getApplicationContext(), "Internet is not Available", Toast.LENGTH_LONG).show();
                  }

            }
        });

       }
    @Override
    public void onBackPressed() {
        // The activity is finished and the slide-back transition is set before the default back
        // handling runs.
        finish();
        overridePendingTransition(R.anim.slide_back, R.anim.slide_back_out);
        super.onBackPressed();
    }
    public String makeServiceCall(String url, int method,List<NameValuePair> params) {
      
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
           // A method of 1 posts params as a form body, and 2 appends them as a UTF-8 query string
           // to a GET request. Any other value sends nothing, so reading the response fails and
           // the catch below keeps the earlier response.
           if(method==1){
                HttpPost httpPost = new HttpPost(url);
                if(params!=null)
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                httpResponse = httpClient.execute(httpPost);
           }
           else if(method==2){
            if(params!=null){
                String paramString = URLEncodedUtils.format(params,"utf-8");
                url += "?"+paramString;
            }
            HttpGet httpGet = new HttpGet(url);
            
            httpGet.setHeader("Accept", "application/json");
            httpGet.setHeader("Content-type","application/json");
            httpResponse = httpClient.execute(httpGet);
        } 
           // The whole entity is read into the shared response field. Any failure in this block is
           // printed and swallowed, so callers cannot tell a fresh body from a stale one.
           response = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    public void gettingData(String placeType) {
        // The base address comes from the places_url preference and falls back to the public Maps
        // host. The stored place reference and key are appended as query parameters.
        String urlGooglePlace = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("places_url", "https://maps.googleapis.com")+"/maps/api/place/details/json?reference="+placeReference+"&sensor=true" 
                + "&key=" + "YOUR_API_KEY"; 
        String responseString = makeServiceCall(urlGooglePlace, 2, null);


        try{
             
                // A response without result.formatted_phone_number throws JSONException here, and
                // the phone text keeps its previous value. The number and the message are shown on
                // the main thread.
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject jSonResultObject = jsonObject.getJSONObject("result");
                phoneNumberText=jSonResultObject.getString("formatted_phone_number");
             

           } catch (JSONException e) {
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         Toast.makeText(getApplicationContext(),"this is in exceptiion", Toast.LENGTH_SHORT).show();
                     }
                 });
                 e.printStackTrace();
            }
          
    }
    private class FetchPlaceDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... arg) {
            // Any exception from the request or parsing is swallowed, and true is returned either
            // way. onPostExecute therefore relies only on phoneNumberText.
            try {
               
                gettingData(arg[0]);
                return true;
            } catch (Exception e) {
                return true;
            }
        }
            
    
        @Override
        protected void onPostExecute(Boolean result) {
            // The progress bar is hidden whatever the outcome, and the phone text is replaced only
            // when a number was parsed.
            progressBar.setVisibility(View.GONE);
            if(phoneNumberText!=null)
                phoneNumber.setText(phoneNumberText);
           
                 
        }
      
    } 
}
