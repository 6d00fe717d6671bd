package com.lormetia.frontback.API;

import android.location.Location;

/**
 * Coordinates for a location-based request. Built without a Location (no permission, timeout or
 * failure) it carries no coordinates and both getters return null, so the request is sent
 * without latitude and longitude.
 */
public class LocationRequest2 {

    private final Location location;

    public LocationRequest2() {
        this(null);
    }

    public LocationRequest2(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : null;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }
}
