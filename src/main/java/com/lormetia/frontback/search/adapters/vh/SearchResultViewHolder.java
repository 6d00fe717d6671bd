/*
 * Renders one search result row. Its bold primary line is built from an optional type symbol and
 * the result's text, followed by an optional posts count, with the typed query highlighted. The
 * row also shows secondary text, an avatar, an optional public icon and, for users, a follow
 * button. bind and bindItem both go through bindWithQuery with no query, so only callers that pass
 * a query get a highlight. Taps reach the listener only when one was given to the constructor.
 */
package com.lormetia.frontback.search.adapters.vh;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.SearchResult;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.search.SearchType;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;

public class SearchResultViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.item_list_user_primary_text) TextView primaryText;
    @BindView(R.id.item_list_user_secondary_text) TextView secondaryText;
    @BindView(R.id.item_list_user_image) SimpleDraweeView avatar;
    @BindView(R.id.item_list_user_follow_user) FollowUserButton followUserButton;

    /**
     * Side length in pixels for the public icon, filled by the view binding.
     */
    @BindDimen(R.dimen.group_search_image_public_size) int groupImagePublicSize;

    private final OnResultClickListener listener;
    /**
     * A MessageFormat pattern, read once, that receives the posts count as argument 0.
     */
    private final String postsCountFormat;

    private boolean showPostsCount;
    private SearchResult result;
    /**
     * Reused on every bind; buildPrimaryText clears it first and returns this same builder.
     */
    private final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    private boolean showPublicIcon;

    /**
     * Gives a row with no count, no public icon and no listener, so taps on it do nothing.
     */
    public SearchResultViewHolder(View view) {
        this(view, false, false, null);
    }

    public SearchResultViewHolder(View view, boolean showPostsCount, boolean showPublicIcon, OnResultClickListener listener) {
        super(view);
        this.listener = listener;

        this.showPostsCount = showPostsCount;
        postsCountFormat = view.getContext().getString(R.string.posts_count_format);

        this.showPublicIcon = showPublicIcon;

        ButterKnife.bind(this, view);

        // Without a listener no click handler is installed at all.
        if(listener != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void bindItem(Object item) {
        bind((SearchResult) item);
    }

    public void bind(SearchResult result) {
        bindWithQuery(result, null);
    }

    public void bindWithQuery(SearchResult result, String query) {
        this.result = result;

        primaryText.setText(buildPrimaryText(result, query));

        String secondary = result.getSecondaryText();
        secondaryText.setText(secondary);
        // Null or empty secondary text hides the view, so it leaves no blank line.
        secondaryText.setVisibility(TextUtils.isEmpty(secondary) ? View.GONE : View.VISIBLE);

        Drawable publicDrawable = null;

        // The icon is drawn as a square of groupImagePublicSize. SRC_ATOP recolours it white when
        // the row is selected and dark gray otherwise.
        if(showPublicIcon) {
            publicDrawable = AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.ic_public);
            if(publicDrawable != null) {
                publicDrawable.setBounds(0, 0, groupImagePublicSize, groupImagePublicSize);
                publicDrawable.setColorFilter(ContextCompat.getColor(itemView.getContext(),
                                itemView.isSelected() ? R.color.white : R.color.fb_dark_gray),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Runs even when the icon is off, with null as the start drawable, so a recycled row loses
        // an icon left over from an earlier bind.
        TextViewCompat.setCompoundDrawablesRelative(primaryText, publicDrawable, null, null, null);

        // Rows of type ALL hide the avatar. Every other type loads the result's url with a
        // placeholder, and passes 0 instead of the owner overlay for results the user does not
        // own.
        if(result.getSearchType() != SearchType.ALL) {
            avatar.setVisibility(View.VISIBLE);
            ImageRequest.fromUri(result.getUrl())
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .overlay(result.isOwner() ? R.drawable.ic_group_owner_overlay : 0)
                    .into(avatar);
        } else {
            avatar.setVisibility(View.GONE);
        }

        // The follow button is optional in the layout, so it can be null here. It is shown only
        // for user results.
        if(followUserButton != null) {
            if(result.getSearchType() == SearchType.USERS) {
                followUserButton.setVisibility(View.VISIBLE);
                followUserButton.setUser(result.getId(), result.isActivated());
            } else {
                followUserButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns bold text, an optional gray count and a highlighted query match. For example, a
     * USERS result with text "anna", query "nn" and counts on builds the symbol, then "anna ",
     * bold over indices 0 to 6, then the gray count from 6. Since "nn" is found at index 1 of
     * "anna", it is highlighted from 2 to 4.
     */
    private SpannableStringBuilder buildPrimaryText(SearchResult result, String query) {
        titleBuilder.clear();
        SearchType searchType = result.getSearchType();

        int start = 0;
        // Only USERS and HASH_TAGS get their one-character type symbol in front, and start records
        // that it was added.
        if(searchType == SearchType.USERS || searchType == SearchType.HASH_TAGS) {
            String searchIcon = String.valueOf(searchType.symbol);
            start = 1;

            titleBuilder
                    .append(searchIcon);
        }

        titleBuilder
                .append(result.getPrimaryText())
                .append(" ");

        // The bold span covers the symbol, the text and the trailing space, but not the count
        // added below.
        titleBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, titleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int countStart = titleBuilder.length();
        if(showPostsCount) {
            titleBuilder
                    .append("(")
                    .append(MessageFormat.format(postsCountFormat, result.getPostsCount()))
                    .append(")");

            // The count and its brackets are drawn in opaque mid gray.
            titleBuilder.setSpan(new ForegroundColorSpan(0xff888888), countStart, titleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The match ignores case, and only the first occurrence in the primary text is
        // highlighted.
        if(query != null && result.getPrimaryText() != null) {
            int queryIndex = result.getPrimaryText().toLowerCase().indexOf(query.toLowerCase());
            if(queryIndex != -1) {
                // Skip the leading type symbol when highlighting the match
                int positiveOffset = 0;
                // An offset of 1 shifts the span past the prepended symbol, so the highlight lands
                // on the text it matched.
                if(start != 0) {
                    positiveOffset = 1;
                }

                titleBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.fb_pink)),
                        queryIndex + positiveOffset, queryIndex + positiveOffset + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return titleBuilder;
    }

    @Override
    public void onClick(View v) {
        // Needed because the short constructor leaves the listener null.
        if(listener != null) {
            listener.onResultClick(getAdapterPosition(), result);
        }
    }

    public interface OnResultClickListener {
        void onResultClick(int position, SearchResult feedPost);
    }
}
