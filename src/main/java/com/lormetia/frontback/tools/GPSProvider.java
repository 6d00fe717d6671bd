/*
 * Caches the latest network-provider position in static fields so any code can read latitude and
 * longitude without holding an instance. init must run before actualise, which otherwise
 * dereferences a null location manager; the listener callback and actualise both overwrite the
 * same cached location.
 */
package com.lormetia.frontback.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GPSProvider implements LocationListener {

    private static LocationManager locationManager;
    private static Location currentLocation;
    private static GPSProvider instance;
    private static Context context;

    public static void init(Context ctx){
        context = ctx;
        instance = new GPSProvider();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates come at most every 10 ms and after 10 m of movement.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, instance);
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    // -1000 means no location is known yet
    public static double getLatitude(){
        // The sentinel lies outside every valid latitude and longitude range, so it cannot be
        // mistaken for a real fix.
        return currentLocation==null?-1000d:currentLocation.getLatitude();
    }
    public static double getLongitude(){
        return currentLocation==null?-1000d:currentLocation.getLongitude();
    }

    public static void actualise(){
        // getLastKnownLocation can return null, which drops any earlier fix and brings back the
        // sentinel.
        currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

}
