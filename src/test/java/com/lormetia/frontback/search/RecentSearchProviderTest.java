/*
 * Registers RecentSearchProvider under its authority and writes two queries through the platform
 * SearchRecentSuggestions helper. It then waits until the provider reports both queries. Next it
 * clears the history and expects zero rows. countWhenSettled polls count and runs the main looper
 * between tries, because the saves don't land on the calling thread.
 */
package com.lormetia.frontback.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.search.provider.RecentSearchProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recent queries are kept by RecentSearchProvider (authority of the manifest and of
 * UtilsModule's SearchRecentSuggestions) and "clear recent searches" empties them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchProviderTest {
    private static final String AUTHORITY = "com.lormetia.frontback.RecentSearchProvider";

    @Test
    public void recentQueriesAreKeptAndCleared() {
        // Binds the provider to the authority, so the helper's writes and count's queries both
        // reach it.
        Robolectric.setupContentProvider(RecentSearchProvider.class, AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        SearchRecentSuggestions suggestions =
                new SearchRecentSuggestions(context, AUTHORITY,
                        android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

        suggestions.saveRecentQuery("cats", null);
        suggestions.saveRecentQuery("dogs", null);
        // saveRecentQuery writes on a worker thread.
        assertEquals(2, countWhenSettled(context, 2));

        suggestions.clearHistory();
        assertEquals(0, count(context));
    }

    /**
     * Polls every 50 ms for up to 3 s and returns as soon as the count equals expected. If time
     * runs out, it returns the last count read, so the caller's assertEquals shows the real
     * number.
     */
    private static int countWhenSettled(Context context, int expected) {
        long end = System.currentTimeMillis() + 3000;
        int n = count(context);
        while (n != expected && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, so pending saves can finish.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, stops waiting and returns the count read before.
                Thread.currentThread().interrupt();
                break;
            }
            n = count(context);
        }
        return n;
    }

    private static int count(Context context) {
        try (Cursor cursor = context.getContentResolver()
                .query(RecentSearchProvider.SUGGESTIONS_URI, null, null, null, null)) {
            // A null cursor counts as zero rows. Try-with-resources closes the cursor only when
            // one was returned.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
