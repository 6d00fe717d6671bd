/*
 * Recent-query suggestion provider on the platform's SearchRecentSuggestionsProvider. It uses the
 * same authority as SUGGESTIONS_URI and records queries only, with no second line.
 */
package com.lormetia.frontback.search.provider;

import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;

public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
    public static final Uri SUGGESTIONS_URI = Uri.parse("content://com.lormetia.frontback.RecentSearchProvider/suggestions");

    public RecentSearchProvider() {
        setupSuggestions("com.lormetia.frontback.RecentSearchProvider", DATABASE_MODE_QUERIES);
    }
}
