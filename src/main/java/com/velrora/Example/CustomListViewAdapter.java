package com.velrora.Example;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvario.ARWorld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds RowItem rows and opens driving directions from the current position to the tapped row's
 * coordinates. latArray and lonArray must be in the same order as items and at least as long,
 * because both are indexed by the row's place's index in items, which filtering leaves whole.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
 
    Context context;
    List<RowItem> rowItems;
  
    ArrayList<String> latitudeArray,longitudeArray;
    String curLatitude,curLongitude;
    public CustomListViewAdapter(Context context, int resourceId,
            List<RowItem> items,String currentlatitude,String currentLongitude,ArrayList<String> latArray,ArrayList<String> lonArray) {
        super(context, resourceId, items);
        this.context = context;
        rowItems = items;
        latitudeArray=latArray;
        longitudeArray=lonArray;
        curLatitude=currentlatitude;
        curLongitude=currentLongitude;
        
    }
 
    /*private view holder class*/
    private class ViewHolder {
 
        TextView txtDesc,txtTitle ;
        ImageView imageView;
       
    }
 
    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final RowItem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A recycled row already carries its ViewHolder in its tag, so view lookups and typeface
        // loading happen only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
            holder.txtDesc.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/Antenna-Thin.otf"));
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/Antenna-Thin.otf"));
          
           holder.imageView = (ImageView) convertView.findViewById(R.id.route_map);
           
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtTitle.setText(rowItem.getTitle());
        // The listener is replaced on every bind so that a recycled view uses this row's place,
        // not the place it was first built for.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              
                ConnactionDetector cnn = new ConnactionDetector(getContext());
                boolean isInternet = cnn.isConnectingToInternet();
                if (isInternet) {
                    // Coordinates are concatenated as given, so a null string shows up as the text
                    // "null" in the URL.
                    int index = rowItems.indexOf(rowItem);
                    Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("http://maps.google.com/maps?saddr="+curLatitude+","+curLongitude+"&daddr="+latitudeArray.get(index)+","+longitudeArray.get(index)));
                        context.startActivity(intent);
                }
                else{
                   Toast.makeText(getContext(), "Internet is not Available", Toast.LENGTH_LONG).show(); 
                }
              

            }
        });
        return convertView;
    }
}
