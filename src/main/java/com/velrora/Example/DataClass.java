package com.velrora.Example;

import android.content.Context;

/**
 * Holds one place's details as passed in. The getters return the stored values unchanged, so any
 * Double may be null if the caller passed null.
 */
public class DataClass {
    Double latitude;
    Double longitud;
    Double altitude;
    String name;
    Double rating;
    String addRess;
    boolean open;
    String placeid;
    Context  context;
    /**
     * Parameter order differs from field order: the name comes right after the context, and
     * placeRefernce is stored as the place id.
     */
    public DataClass(Context _context,String _name,Double _latitude,Double _longitude,Double _altitude,
            Double _rating,String _address,boolean _openNow, String placeRefernce) {
        this.context=_context;
        this.latitude=_latitude;
        this.longitud=_longitude;
        this.altitude=_altitude;
        this.rating=_rating;
        this.name=_name;
        this.addRess=_address;
        this.open=_openNow;
        this.placeid=placeRefernce;
       
    }
  //GETTING ALL DATA
    public String getPlaceId(){
        return this.placeid;
    }
    public boolean isOpen(){
        return this.open;
    }
    public String getAddress(){
        return this.addRess;
    }
    public String getName() {
        return this.name;
    }
    public Double getLatitude(){
        return this.latitude;
    }
    public Double getLongitude(){
        return this.longitud;
    }
    public Double getAltitude(){
        return this.altitude;
    }
    public Double getRating(){
        return this.rating;
    }
    
}
