package com.lormetia.frontback.API;

/**
 * A latitude/longitude pair, as the nearby places search passes it to the venue search and the
 * reverse geocoder.
 */
public class Coordinates {
    private final Double latitude;
    private final Double longitude;

    public Coordinates(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
