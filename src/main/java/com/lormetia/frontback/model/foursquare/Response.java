/*
 * Carries the list of venues that VenueResults wraps in its response field.
 */
package com.lormetia.frontback.model.foursquare;

import com.lormetia.frontback.social.model.Venue;

import java.util.List;

public class Response {
    public List<Venue> venues;
}
