/*
 * Holds the venues found by a search inside SearchResponse.
 */
package com.lormetia.frontback.social.model;

import java.util.List;

public class VenueSearchResult {
    public List<Venue> venues;
}
