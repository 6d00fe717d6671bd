/*
 * Supplies autocomplete suggestions for an EditText from a cached list of search results that
 * loadResults sets up. The filter finds a hashtag or user token ending at the cursor. It keeps
 * each result whose primary text contains the token's query, ignoring case, and pairs it with the
 * token and the full input. That pairing lets convertResultToString splice the chosen name back
 * into the text. Construction injects searchService through a thread-keyed component, which
 * release removes. Before loadResults, filtering returns no matches.
 */
package com.lormetia.frontback.common.adapters;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.search.SearchType;
import com.lormetia.frontback.search.adapters.vh.SearchResultViewHolder;
import com.lormetia.frontback.search.network.SearchRepository;

import java.util.List;

import rx.Observable;

public class SearchAdapter extends ArrayAdapter<Pair<SearchResult, SearchAdapter.TokenMatch>> implements Filterable {

    /**
     * Null until loadResults runs, and performFiltering returns nothing while it is null.
     */
    Observable<List<SearchResult>> results;
    SearchRepository searchService;
    private Context context;
    private EditText editText;
    private long componentId;

    public SearchAdapter(Context context, EditText editText) {
        // The -1 resource is never inflated by the base class, because getView inflates its own
        // row layout.
        super(context, -1);
        this.context = context;
        this.editText = editText;
        // Each adapter gets its own component key; release must be called to remove that
        // component.
        componentId = Injector.createThreadKey();
        Injector.getThreadComponent(componentId).inject(this);
    }

    public void release() {
        Injector.removeThreadComponent(componentId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder viewHolder;
        // A recycled row carries its holder in the view tag, so inflation happens only for new
        // rows.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_simple_list_user, parent, false);
            viewHolder = new SearchResultViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }

        Pair<SearchResult, TokenMatch> searchResult = getItem(position);
        if (searchResult != null) {
            viewHolder.bind(searchResult.first);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint or missing results yields count 0, which makes publishResults
                // invalidate the list.
                if (constraint == null || results == null) {
                    return filterResults;
                }
                // performFiltering runs on the filter's worker thread, so the blocking wait for
                // the results below does not run on the UI thread.
                String text = constraint.toString();

                // Only the token under the cursor is searched
                Token token = findToken(text);
                // Without a token the whole input is the query, lowercased like the result names.
                String query = (token != null ? token.query : text).toLowerCase();
                // One TokenMatch is shared by every match in this pass, since all of them come
                // from the same input and cursor.
                TokenMatch tokenMatch = new TokenMatch(token, text);

                // Matching is a case-insensitive substring test on each result's name, as its row shows.
                List<Pair<SearchResult, TokenMatch>> matches = results
                        .flatMap(list -> Observable.from(list))
                        .filter(result -> String.valueOf(result.getPrimaryText()).toLowerCase().contains(query))
                        .map(result -> new Pair<>(result, tokenMatch))
                        .toList()
                        .toBlocking()
                        .single();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Old suggestions are cleared before the new list is added, even when nothing
                // matched.
                clear();
                if (filterResults != null && filterResults.values != null) {
                    addAll((List<Pair<SearchResult, TokenMatch>>) filterResults.values);
                }

                // An empty result invalidates the list instead of just refreshing it.
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            // A picked match writes its text back with the token replaced by the symbol and the
            // result's name; without a token the text stays as typed.
            @Override
            @SuppressWarnings("unchecked")
            public CharSequence convertResultToString(Object resultValue) {
                Pair<SearchResult, TokenMatch> match = (Pair<SearchResult, TokenMatch>) resultValue;
                Token token = match.second.token;
                String text = match.second.text;
                // The replaced span runs from the symbol to the cursor at filter time. For "hi Xjo
                // rest" with the symbol X at index 3 and query "jo", the result is "hi " plus the
                // symbol, the name, a space, then the text from index 6, " rest".
                return token == null ? text : text.substring(0, token.start) + token.type.symbol
                        + match.first.getPrimaryText() + " " + text.substring(token.start + 1 + token.query.length());
            }
        };
    }

    final Token findToken(String input) {
        // Hashtag tokens are tried first; user tokens are checked only when no hashtag token ends
        // at the cursor.
        Token token = matchToken(this.editText, input, SearchType.HASH_TAGS);
        return token == null ? matchToken(this.editText, input, SearchType.USERS) : token;
    }

    static Token matchToken(EditText editText, String input, SearchType searchType) {
        int cursorPos = editText.getSelectionStart();
        // A range selection, or a cursor at position 0, gives no token.
        if (cursorPos != editText.getSelectionEnd() || cursorPos < 1) {
            return null;
        }
        if (cursorPos >= 2) {
            int cursorPrevPos;
            // Walks back from the character before the cursor to the first space or to index 0,
            // and starts just after a space found. For "hi Xjo" with the cursor at 6, the space at
            // 2 gives start 3 and query "jo".
            for (cursorPrevPos = cursorPos - 1; cursorPrevPos > 0; cursorPrevPos--) {
                if (input.charAt(cursorPrevPos) == ' ') {
                    cursorPrevPos++;
                    break;
                }
            }
            // A start at the cursor means a space sits right before it, and the character at start
            // must be the type's symbol.
            if (cursorPrevPos >= cursorPos || input.charAt(cursorPrevPos) != searchType.symbol) {
                return null;
            }
            return new Token(cursorPrevPos, input.substring(cursorPrevPos + 1, cursorPos), searchType);
        } else if (input.charAt(cursorPos - 1) == searchType.symbol) {
            return new Token(cursorPos - 1, "", searchType);
        } else {
            return null;
        }
    }

    public void loadResults(long tripId, long tribeId) {
        // cache replays the first load to later subscribers, so each filtering pass reuses it
        // instead of calling the repository again.
        results = searchService.involvedUsers(tripId, tribeId).cache();
    }

    static class TokenMatch {
        /**
         * The token is null when the input had no token at the cursor; convertResultToString then
         * returns the text unchanged.
         */
        Token token;
        String text;

        TokenMatch(Token token, String text) {
            this.token = token;
            this.text = text;
        }
    }

    static class Token {
        /**
         * Index of the symbol character; the query is the text after it up to the cursor.
         */
        final int start;
        final String query;
        final SearchType type;

        private Token(int start, String query, SearchType type) {
            this.start = start;
            this.query = query;
            this.type = type;
        }
    }
}
