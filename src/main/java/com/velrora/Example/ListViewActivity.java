/*
 * Shows places handed over by another screen as a filterable list and opens details for a tapped
 * place. onCreate reads parallel string lists and the current position from intent extras, pairs
 * each name with its address as a RowItem and gives them, with the coordinates, to
 * CustomListViewAdapter. The search view filters the list as the query changes, and onItemClick
 * maps the tapped row back to an index into the extra lists to fill the DisplayInfoActivity
 * intent. The menu reopens the same data in TutorialLocationBasedAR or MapViewActivity.
 */
package com.velrora.Example;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.evvario.ARWorld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Activity Class to display the entire list of data 
 * 
 *
 */
public class ListViewActivity extends Activity implements AdapterView.OnItemClickListener,SearchView.OnQueryTextListener {

	/**
	 * One row per name, in the order of the extra lists; onItemClick relies on this order to turn
	 * a row into an index.
	 */
	List<RowItem> rowItems;

	CustomListViewAdapter adapter;

	ArrayList<String>  addressArray,itemName;

	ArrayList<String> ratingArray;

	String currentLatitude,currentLongitude;

	ArrayList<String> latArray;

	ArrayList<String> lonArray;

	ArrayList<String> placeReference;

	/**
	 * Forwarded as it is by both menu actions.
	 */
	Bitmap iconBitmap;

	/** View Objects for both listview and searchview respectively */
	ListView listView;
	SearchView searchView;

	/** flags */
	boolean isSearchViewInvoked=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		// These empty lists are replaced below by the intent extras, which are null when a key is
		// absent.
		addressArray=new ArrayList<String>();
		ratingArray=new ArrayList<String>();
		itemName=new ArrayList<String>();
		latArray=new ArrayList<String>();
		lonArray=new ArrayList<String>();

		ActionBar actionBar=getActionBar();
		actionBar.show();

		Intent intent=getIntent();
		addressArray=intent.getStringArrayListExtra("address");
		ratingArray=intent.getStringArrayListExtra("rating");
		itemName=intent.getStringArrayListExtra("names");
		// The keys are read exactly as written here, so a sender must use the lower-case latarray
		// and lonarray.
		latArray=intent.getStringArrayListExtra("latarray");
		lonArray=intent.getStringArrayListExtra("lonarray");
		currentLatitude=intent.getStringExtra("curlat");
		currentLongitude=intent.getStringExtra("curlon");
		placeReference=intent.getStringArrayListExtra("placeid");
		iconBitmap= intent.getParcelableExtra("iconimage");

		rowItems = new ArrayList<RowItem>();
		// Catching IndexOutOfBoundsException skips a name that has no matching address instead of
		// aborting; e.g. 5 names and 4 addresses give 4 rows.
		for (int i = 0; i < itemName.size(); i++) {
			try{
				RowItem item = new RowItem( itemName.get(i), addressArray.get(i));
				rowItems.add(item);
			}
			catch(java.lang.IndexOutOfBoundsException e){

			}
		}

		listView = (ListView) findViewById(R.id.list);
		searchView = (SearchView) findViewById(R.id.searchView);

		// The adapter receives the current position and the place coordinates along with the rows.
		adapter = new CustomListViewAdapter(this, R.layout.list_item,rowItems, currentLatitude,currentLongitude,latArray,lonArray);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this); 
		// Text filtering must be enabled for setFilterText in onQueryTextChange to filter through
		// the adapter.
		listView.setTextFilterEnabled(true); 
		setupSearchView();
	}

	/** method to setuup the search view of the activity */
	private void setupSearchView() {
		searchView.setOnQueryTextListener(this);
		SearchManager searchManager
		= (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The searchable configuration is looked up for this activity's own component.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint("Search Here");
	} 

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			listView.clearTextFilter();
		} else {
			listView.setFilterText(newText);
		}
		// The flag never resets, so once the query has changed, every later click resolves the
		// item by looking its row up, even after the query is cleared.
		isSearchViewInvoked=true;
		return true;

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting is consumed without further action, since filtering already follows each text
		// change.
		return true;
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Details open only with a connection; otherwise a toast is shown.
		ConnactionDetector connactionDetector = new ConnactionDetector(getApplicationContext());
		boolean isInternetPresent = connactionDetector.isConnectingToInternet();
		if (isInternetPresent) {
			int indexofItem = position;
			// Without a query, the tapped position equals the index in the extra lists, because
			// rows were built in that order.
			String title="",rating="",address="";	if(isSearchViewInvoked){
				// In a filtered list the row itself is looked up among all rows, because the
				// filtered position differs from the index in the full lists.
				indexofItem = rowItems.indexOf(listView.getItemAtPosition(position));

				title = itemName.get(indexofItem) ;
				rating = ratingArray.get(indexofItem) ;
				address = addressArray.get(indexofItem) ;
			}
			else{
				title = itemName.get(indexofItem) ;
				rating = ratingArray.get(indexofItem) ;
				address = addressArray.get(indexofItem) ;
			}
			Intent intent = new Intent(this, DisplayInfoActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("address", address);
			// The rating string is parsed to a double, e.g. "4.5" becomes 4.5.
			intent.putExtra("rating", Double.parseDouble(rating));
			intent.putExtra("curlat", currentLatitude);
			intent.putExtra("curlon", currentLongitude);
			intent.putExtra("targetlat", latArray.get(indexofItem));
			intent.putExtra("targetlon", lonArray.get(indexofItem));
			intent.putExtra("placeid", placeReference.get(indexofItem));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		else{
			Toast.makeText(getApplicationContext(), "please check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		ListViewActivity.this.overridePendingTransition(R.anim.slide_back, R.anim.slide_back_out);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.listview_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Opens TutorialLocationBasedAR with the same lists; ratings go under the key ratings
		// here, not rating.
		case R.id.action_refresh:
			ConnactionDetector connactionDetector = new ConnactionDetector(getApplicationContext());
			boolean isInternet = connactionDetector.isConnectingToInternet();
			if(isInternet){
				Intent maps= new Intent(getApplicationContext(),TutorialLocationBasedAR.class);
				maps.putExtra("itemname", "Resturants");
				maps.putStringArrayListExtra("latArray", latArray);
				maps.putStringArrayListExtra("longArray", lonArray);
				maps.putStringArrayListExtra("address", addressArray);
				maps.putStringArrayListExtra("ratings", ratingArray);
				maps.putStringArrayListExtra("names", itemName);
				// An ArrayList passed to putExtra is stored as a Serializable extra rather than a
				// string list extra.
				maps.putExtra("placeid", placeReference);
				maps.putExtra("iconimage", iconBitmap);
				startActivity(maps);
			}
			else{
				Toast.makeText(getApplicationContext(), "Internet is not Available", Toast.LENGTH_LONG).show();
			}
			return true;
		// Opens MapViewActivity with the lists and the current position.
		case R.id.panel:
			ConnactionDetector connactionDetector2 = new ConnactionDetector(getApplicationContext());
			boolean isInternetAvailable = connactionDetector2.isConnectingToInternet();
			if(isInternetAvailable){
				Intent maps= new Intent(getApplicationContext(),MapViewActivity.class);
				maps.putStringArrayListExtra("names", itemName );
				maps.putStringArrayListExtra("address", addressArray );
				maps.putStringArrayListExtra("rating", ratingArray );
				maps.putExtra("latArray", latArray );
				maps.putExtra("longArray", lonArray);
				maps.putExtra("lat", currentLatitude );
				maps.putExtra("lon", currentLongitude);
				maps.putExtra("iconimage", iconBitmap);
				maps.putExtra("placeid", placeReference);
				startActivity(maps);
				ListViewActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
			else{
				Toast.makeText(getApplicationContext(), "Internet is not Available", Toast.LENGTH_LONG).show();
			}
			return true;

		default:
			// Other items go to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}

}
