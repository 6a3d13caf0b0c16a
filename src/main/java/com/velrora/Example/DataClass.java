/*
 * Holds one place's name, position, altitude, rating, address, open-now flag and place id, set
 * once in the constructor and only read afterward through the getters. The context is stored but
 * no getter returns it.
 */
package com.velrora.Example;

import android.content.Context;

public class DataClass {
    /**
     * Coordinates, altitude and rating are boxed Doubles, so their getters return whatever the
     * constructor received, including null.
     */
    Double latitude;
    Double longitude;
    Double altitude;
    String name;
    Double rating;
    String address;
    boolean open;
    String placeid;
    Context  context;
    /**
     * Parameter order differs from field order: the name comes right after the context, and
     * placeReference is stored as the place id.
     */
    public DataClass(Context _context,String _name,Double _latitude,Double _longitude,Double _altitude,
            Double _rating,String _address,boolean _openNow, String placeReference) {
        this.context=_context;
        this.latitude=_latitude;
        this.longitude=_longitude;
        this.altitude=_altitude;
        this.rating=_rating;
        this.name=_name;
        this.address=_address;
        this.open=_openNow;
        this.placeid=placeReference;
       
    }
  //GETTING ALL DATA
    public String getPlaceId(){
        return this.placeid;
    }
    public boolean isOpen(){
        return this.open;
    }
    public String getAddress(){
        return this.address;
    }
    public String getName() {
        return this.name;
    }
    public Double getLatitude(){
        return this.latitude;
    }
    public Double getLongitude(){
        return this.longitude;
    }
    public Double getAltitude(){
        return this.altitude;
    }
    public Double getRating(){
        return this.rating;
    }
    
}
