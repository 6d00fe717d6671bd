/*
 * Wraps the venue search result in its response field.
 */
package com.lormetia.frontback.social.model;

public class SearchResponse {
    public VenueSearchResult response;
}
