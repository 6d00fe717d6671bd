/*
 * Shows a list of discover categories and a horizontal gallery of featured tags fetched
 * asynchronously with the current user's token. onCreateView inflates the views. onActivityCreated
 * then binds the category adapter and click listener and starts the tag request, whose callback
 * fills the gallery. A category click maps the category's type to an analytics event name, a title
 * and a posts activity, then starts that activity with a BasePostsData extra.
 */
package com.lormetia.frontback.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.NearbyPostsActivity;
import com.lormetia.frontback.PopularPostsActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.RecentPostsActivity;
import com.lormetia.frontback.StaffPickPostsActivity;
import com.lormetia.frontback.adapters.DiscoverCategoriesAdapter;
import com.lormetia.frontback.adapters.TagsAdapter;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.DiscoverCategory;
import com.lormetia.frontback.model.Hashtag;
import com.lormetia.frontback.model.TagsResult;
import com.lormetia.frontback.tools.DiscoverType;
import com.lormetia.frontback.tools.DisplayUtil;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoverFragment extends Fragment {

    private DiscoverCategoriesAdapter mCategoriesAdapter;
    private TagsAdapter mTagsAdapter;

    private View mProgressBar;
    private ListView mListView;
    private TwoWayView mTagsGallery;
    private View mTagsGalleryContainer;

    private RequestUtils.FrontbackService mFrontbackService;

    /**
     * No arguments are attached, so every instance starts the same way.
     */
    public static DiscoverFragment newInstance() {
        DiscoverFragment f = new DiscoverFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes: onCreate runs once, while onCreateView and
        // onActivityCreated run again for each new activity, rebuilding the views and refetching
        // tags.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        mProgressBar = view.findViewById(R.id.pb);

        mListView = (ListView) view.findViewById(R.id.ptr_list);

        mTagsGallery = (TwoWayView) view.findViewById(R.id.hsv_tags);
        mTagsGallery.setOrientation(TwoWayView.Orientation.HORIZONTAL);
        // The gallery stays disabled until a non-empty tag list arrives.
        mTagsGallery.setEnabled(false);

        mTagsGalleryContainer = view.findViewById(R.id.rl_tags_container);
        // The cast requires the container's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. The top margin is set to the navigation bar height DisplayUtil
        // reports.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTagsGalleryContainer.getLayoutParams();
        lp.topMargin = DisplayUtil.getNavigationBarHeight(getActivity());
        mTagsGalleryContainer.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFrontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        // Categories are bound before the tag request starts, so the list shows while tags load.
        mCategoriesAdapter = new DiscoverCategoriesAdapter(getActivity(), DiscoverCategory.getCategories(getActivity()));
        mListView.setAdapter(mCategoriesAdapter);
        mListView.setOnItemClickListener(mOnCategoryClickListener);

        // The progress bar is shown before the request and hidden in both callbacks, whether or
        // not tags arrived.
        mProgressBar.setVisibility(View.VISIBLE);
        mFrontbackService.featuredTags(CurrentUser.getToken(getActivity()), new Callback<TagsResult>() {
            @Override
            public void success(TagsResult tagsResult, Response response) {
                mProgressBar.setVisibility(View.GONE);
                // A null result, or a null or empty tag list, leaves the gallery disabled and
                // without an adapter.
                if (tagsResult != null) {
                    List<Hashtag> tags = tagsResult.tags;
                    if (tags != null && tags.size() > 0) {
                        mTagsGallery.setEnabled(true);
                        mTagsAdapter = new TagsAdapter(getActivity(), tags);
                        mTagsGallery.setAdapter(mTagsAdapter);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Created as a field initializer, so it exists before onActivityCreated attaches it;
     * mCategoriesAdapter is read only when a row is clicked.
     */
    private AdapterView.OnItemClickListener mOnCategoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String title = null;
            String mixpanelEvent = null;
            Class<?> activityClass = null;
            DiscoverCategory dc = mCategoriesAdapter.getItem(position);
            // dc.type is an int compared against enum ordinals, so reordering the DiscoverType
            // constants changes which screen each category opens; e.g. a type equal to
            // POPULAR.ordinal() tracks "Popular start" and opens PopularPostsActivity.
            if (DiscoverType.STAFF_PICKS.ordinal() == dc.type) {
                mixpanelEvent = "Staff picks start";
                title = getString(R.string.discover_entry_staff_picks);
                activityClass = StaffPickPostsActivity.class;
            } else if (DiscoverType.POPULAR.ordinal() == dc.type) {
                mixpanelEvent = "Popular start";
                title = getString(R.string.discover_entry_popular);
                activityClass = PopularPostsActivity.class;
            } else if (DiscoverType.RECENT.ordinal() == dc.type) {
                mixpanelEvent = "Recent start";
                title = getString(R.string.discover_entry_recent);
                activityClass = RecentPostsActivity.class;
            } else if (DiscoverType.NEARBY.ordinal() == dc.type) {
                mixpanelEvent = "Nearby start";
                title = getString(R.string.discover_entry_nearby);
                activityClass = NearbyPostsActivity.class;
            }

            // The analytics event is tracked with no properties before the activity starts.
            MyApplication.getApplicationInstance()
                    .getMixpanelAPIInstance()
                    .track(mixpanelEvent, null);
            Intent intent = new Intent(getActivity(), activityClass);
            // The extra carries the type as a decimal string, e.g. 3 becomes "3", together with
            // the localized title chosen above.
            intent.putExtra(getString(R.string.extras_posts_feed),
                    new BasePostsData(String.valueOf(dc.type), title));
            startActivity(intent);
        }
    };
}
