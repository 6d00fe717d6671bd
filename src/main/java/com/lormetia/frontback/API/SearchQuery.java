/*
 * Builds a search request from the query text and a chosen result, taking the result's id and its
 * type name in lower case.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.SearchResult;

public class SearchQuery
{
    public final String query;
    public final String type;
    public final long id;

    public SearchQuery(String query, SearchResult searchResult)
    {
        this.query = query;
        // A null search type becomes an empty string; toLowerCase() without a Locale uses the
        // device's default locale. searchResult must be non-null.
        this.type = searchResult.getSearchType() != null ? searchResult.getSearchType().name().toLowerCase() : "";
        this.id = searchResult.getId();
    }
}
