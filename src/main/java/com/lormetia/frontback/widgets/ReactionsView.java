package com.lormetia.frontback.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.adapters.ReactionsPagerAdapter;
import com.lormetia.frontback.model.Reaction;
import com.lormetia.frontback.model.Reactions;
import com.lormetia.frontback.model.ReactionsMeta;
import com.manuelpeinado.numericpageindicator.NumericPageIndicator;
import com.manuelpeinado.numericpageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pager of a post's reactions that loads a first batch, fetches newer ones at the end, and reports
 * views to Mixpanel.
 */
public class ReactionsView extends RelativeLayout {

    private ViewPager mReactionsViewPager;
    private PageIndicator mPageIndicator;
    private View mProgressBar;
    private TextView mErrorMessage;

    private String mPostId;
    /**
     * Never cleared, so every non-empty batch, later pages included, also jumps to the last
     * reaction.
     */
    private boolean mGoToLastReactionAfterLoading;
    private int mRequestedAfterId;
    private RequestUtils.FrontbackService mFrontbackService;
    private ReactionsPagerAdapter mReactionsAdapter;

    /**
     * Null until the first response with a body arrives; canPost and canPostPrivately need it set.
     */
    private ReactionsMeta mReactionsMeta;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int i, float v, int i2) { }
        @Override public void onPageSelected(int pos) {

            trackReactionView();

            // Reaching the last page asks for reactions after next_after_id; a value of 0 or less
            // means there is nothing newer.
            if (pos == (mReactionsAdapter.getCount() - 1) && mReactionsMeta != null) {

                int nextAfterId = mReactionsMeta.next_after_id;
                if (nextAfterId > 0 && nextAfterId != mRequestedAfterId) {
                    mRequestedAfterId = nextAfterId;
                    mFrontbackService.reactionsNewerOnes(mPostId, CurrentUser.getToken(getContext()),
                            String.valueOf(nextAfterId), mRetrofitReactionsCallback);
                }
            }
        }
        @Override public void onPageScrollStateChanged(int i) { }
    };

    /**
     * Shared by the first load and by paging, so both paths append to the adapter and replace the
     * meta.
     */
    private Callback<Reactions> mRetrofitReactionsCallback = new Callback<Reactions>() {
        @Override
        public void success(Reactions reactionsWrapper, Response response) {
            mRequestedAfterId = 0;
            mProgressBar.setVisibility(View.GONE);

            if (reactionsWrapper != null) {
                // Meta is replaced even when the batch is empty, so a batch with next_after_id 0
                // stops paging.
                mReactionsMeta = reactionsWrapper.meta;
                List<Reaction> reactions = reactionsWrapper.reactions;
                if (reactions != null) {
                    int reactionsSize = reactions.size();
                    // An empty batch leaves the pager as it is with no message; only a null list
                    // shows the error.
                    if (reactionsSize > 0) {

                        // remove the destroyed ones
                        List<Reaction> reactionsToShow = new ArrayList<>();
                        for (int i=0; i < reactionsSize; i++) {
                            // Destroyed reactions are dropped; if all are, an empty list is still
                            // added.
                            if (!reactions.get(i).isDestroyed()) {
                                reactionsToShow.add(reactions.get(i));
                            }
                        }

                        mReactionsAdapter.addItems(reactionsToShow);

                        if (mGoToLastReactionAfterLoading) {
                            goToLastReaction();
                        }

                        return;
                    }
                } else {
                    mErrorMessage.setVisibility(View.VISIBLE);
                    mErrorMessage.setText(getContext().getString(R.string.something_went_wrong));
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mRequestedAfterId = 0;
            mProgressBar.setVisibility(View.GONE);
            mErrorMessage.setVisibility(View.VISIBLE);
            // Network errors get a connectivity hint; every other error gets the generic message.
            if (error.isNetworkError()) {
                mErrorMessage.setText(getContext().getString(R.string.is_your_internet_working));
            }
            else {
                mErrorMessage.setText(getContext().getString(R.string.something_went_wrong));
            }
        }
    };

    public ReactionsView(Context context) {
        this(context, null);
    }

    public ReactionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.part_post_reactions, this, true);

        mProgressBar = findViewById(R.id.pb);
        mErrorMessage = (TextView) findViewById(R.id.tv_info);

        mPageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);

        mReactionsViewPager = (ViewPager) findViewById(R.id.vp_reactions);
        mReactionsAdapter = new ReactionsPagerAdapter(getContext());
        mReactionsViewPager.setAdapter(mReactionsAdapter);

        mPageIndicator.setViewPager(mReactionsViewPager);
        // The listener goes on the indicator, which is bound to the pager and forwards its page
        // events.
        mPageIndicator.setOnPageChangeListener(mOnPageChangeListener);

        mFrontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        adjustPagerHeight();

        // Runs before initReactions, so mPostId is still null and this first event carries no
        // post_id.
        trackReactionView();
    }

    /**
     * Adjust the height of the reactions pager, to be 1/2 of the screen height.
     */
    private void adjustPagerHeight() {
        // System metrics describe the whole display, not this view's window; e.g. a
        // 1920-pixel-high screen gives a 960-pixel pager.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The layout must give the pager RelativeLayout params or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReactionsViewPager.getLayoutParams();
        lp.height = dm.heightPixels / 2;
        mReactionsViewPager.setLayoutParams(lp);
    }

    /**
     * Initialize the view, with the post id and the post user id, and load the reactions.
     *
     * @param postId The post id.
     * @param postUserId The user id of the post.
     * @param goToLast True to go to the last reaction when the reactions are loaded.
     */
    public void initReactions(String postId, String postUserId, boolean goToLast) {
        mPostId = postId;
        mGoToLastReactionAfterLoading = goToLast;
        mReactionsAdapter.setPostUserId(postUserId);
        populateReactions();
    }

    /**
     * Load the reactions.
     */
    private void populateReactions() {
        mProgressBar.setVisibility(View.VISIBLE);

        mFrontbackService.reactions(mPostId, CurrentUser.getToken(getContext()), mRetrofitReactionsCallback);
    }

    /**
     * Add a reaction directly in the pager.
     * @param reaction The reaction to add.
     */
    public void addReaction(Reaction reaction) {
        mReactionsAdapter.addItem(reaction);
        mReactionsAdapter.notifyDataSetChanged();
    }

    /**
     * Go to the last reaction.
     */
    public void goToLastReaction() {
        goToReaction(mReactionsAdapter.getCount() - 1);
    }

    /**
     * Go to the [position] reaction.
     * @param position The position of the reaction to go to.
     */
    public void goToReaction(int position) {
        mReactionsViewPager.setCurrentItem(position);
    }

    /**
     * Get if a user can post a reaction on this post.
     * @return True if it can, false otherwise.
     */
    public boolean canPost() {
        return mReactionsMeta.can_post;
    }

    /**
     * Get if the user can post a private reaction on this post.
     * @return True if the user can, false otherwise.
     */
    public boolean canPostPrivately() {
        return mReactionsMeta.can_post_privately;
    }

    /**
     * Hide the PageIndicator (only NumericPageIndicator supported for now)
     */
    public void hidePagerIndicator() {
        setPagerIndicatorVisibility(View.GONE);
    }

    /**
     * Show the PageIndicator (only NumericPageIndicator supported for now)
     */
    public void showPagerIndicator() {
        setPagerIndicatorVisibility(View.VISIBLE);
    }

    /**
     * Works only while the indicator is a NumericPageIndicator; any other PageIndicator throws
     * ClassCastException.
     */
    private void setPagerIndicatorVisibility(int visibility) {
        ((NumericPageIndicator)mPageIndicator).setVisibility(visibility);
    }

    /**
     * Get the number of reactions.
     * @return The number of reactions in the pager, 0 if there is no adapter.
     */
    public int getCount() {
        return mReactionsAdapter != null ? mReactionsAdapter.getCount() : 0;
    }

    private void trackReactionView() {
        JSONObject mp = new JSONObject();
        try {
            // A JSONException here is ignored and the event is still sent.
            mp.put("post_id", mPostId);
        } catch (JSONException ignore) {

        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Reaction view", mp);
    }
}
