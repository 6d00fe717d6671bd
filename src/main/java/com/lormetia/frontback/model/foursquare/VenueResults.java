package com.lormetia.frontback.model.foursquare;

/**
 * Somewhat ugly data structure for venues.
 */
public class VenueResults {
    /**
     * Wraps the response object; venues are reached through response.venues.
     */
    public Response response;
}
