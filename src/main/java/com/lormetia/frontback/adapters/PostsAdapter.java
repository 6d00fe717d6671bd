/*
 * Shows posts in a two-column grid. Each cell is sized from the full screen's metrics, and each
 * cell's like toggle updates the post locally and reports it elsewhere. The constructor works out
 * the cell size once. setItems, addItems and the clear methods replace or change the list that
 * getView reads. getView inflates a cell only when no recycled view is passed in, keeping its
 * PostWrapper in the view tag. Each like tap queues a background like or dislike job, flips the
 * post's flag and posts a PostEvent on the application bus.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.jobs.DislikePostJob;
import com.lormetia.frontback.jobs.LikePostJob;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.tools.DisplayUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PostsAdapter extends BaseAdapter {

    private List<Post> mPosts;
    private Context mCtx;
    /**
     * Cell size in pixels, set once by calculateCellSize; rows inflated later all get this height
     * and Picasso resizes thumbnails to it.
     */
    private int mRowWidth, mRowHeight;
    private Resources mResource;
    private float mGridVerticalSpacing;

    public PostsAdapter(Context ctx){
        this.mCtx = ctx;
        this.mResource = ctx.getResources();
        calculateCellSize();
        mGridVerticalSpacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, mCtx.getResources().getDisplayMetrics()
        );
    }

    @Override
    public int getCount() {
        // A null list, before any setItems or addItems, counts as zero rows.
        return (mPosts == null)?0:mPosts.size();
    }

    @Override
    public Post getItem(int pos) {
        // Expects a position below getCount(); on a null list this throws instead of returning
        // null.
        return mPosts.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Returns the post's index as found by indexOf, using Post.equals, or -1 when the post is not
     * in the list.
     */
    public int getPost(Post post) { return mPosts.indexOf(post); }

    public void setItems(List<Post> posts){
        // Keeps a reference to the caller's list, so clear() later empties that same list object.
        this.mPosts = posts;
        this.notifyDataSetChanged();
    }

    public void addItems(List<Post> posts){
        if(mPosts == null)
            mPosts = new ArrayList<>();
        mPosts.addAll(posts);
        this.notifyDataSetChanged();
    }

    private void setParamLayout(PostWrapper wrapper) {
        // Assumes the photo's parent is a RelativeLayout; only the height is changed, so the width
        // stays whatever the layout gives it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapper.mPhoto.getLayoutParams();
        params.height = mRowHeight;
        wrapper.mPhoto.setLayoutParams(params);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PostWrapper wrapper = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_grid_post, null);
            wrapper = new PostWrapper(convertView);
            // Height is set only when a row is inflated, because a recycled view already has
            // mRowHeight from its first use.
            setParamLayout(wrapper);
            convertView.setTag(wrapper);
        }
        else
            wrapper = (PostWrapper) convertView.getTag();
        final Post p = getItem(position);
        wrapper.populateFrom(p);
        final PostWrapper likeWrapper =  wrapper;
        // The listener is replaced on every bind so that a recycled view acts on the post now at
        // this position and not on an earlier one.
        wrapper.mBgLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read before toggleLike, so the icon and job show the new state: a
                // liked post gets the plain icon and a DislikePostJob.
                if(p.getHas_liked()) {
                    likeWrapper.mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like));
                    MyApplication.getJobManager().addJobInBackground(new DislikePostJob(String.valueOf(p.getId())));
                }
                else {
                    likeWrapper.mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like_active));
                    MyApplication.getJobManager().addJobInBackground(new LikePostJob(String.valueOf(p.getId())));
                }
                p.toggleLike();
                // The event carries the post after it has been toggled.
                MyApplication.getBusInstance().post(new PostEvent(p));
            }
        });
        return convertView;
    }

    private void calculateCellSize() {
        // Uses system metrics for the whole screen, not the window, so a 1080-pixel-wide screen
        // gives 540-pixel cells.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        this.mRowWidth  = dm.widthPixels / 2;
        int screenHeight = dm.heightPixels;
        // This runs from the constructor before mGridVerticalSpacing is assigned, so that field is
        // still 0 here; for example, height 1920 with a 75-pixel status bar gives (int)(1845.0) /
        // 2 = 922.
        this.mRowHeight = (int) (screenHeight - (DisplayUtil.getStatusBarHeight(mCtx) + mGridVerticalSpacing)) / 2;
    }

    private class PostWrapper {
        public ImageView mPhoto, mLike;
        public View mBgLike, mProgressBar;

        public PostWrapper(View v) {
            mPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            mLike = (ImageView) v.findViewById(R.id.ib_like);
            mBgLike = v.findViewById(R.id.fl_bg_like);
            mProgressBar = v.findViewById(R.id.pb);
        }
        private void populateFrom(Post p) {
            // The spinner is shown on every bind and hidden by either Picasso callback, so it
            // disappears on success and on failure alike.
            mProgressBar.setVisibility(View.VISIBLE);
            Picasso.with(mCtx)
                    .load(p.getThumb_url())
                    .resize(mRowWidth, mRowHeight)
                    .into(mPhoto, new Callback() {
                        @Override
                        public void onError() {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
            // The icon is set on every bind because a recycled view may still show the previous
            // post's state.
            if(p.getHas_liked())
                mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like_active));
            else
                mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like));
        }

    }

    public void clear(){
        if(mPosts != null)
            mPosts.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the view keeps its old rows until the caller triggers
     * a later notifyDataSetChanged.
     */
    public void clearWithoutNotyfying(){
        if(mPosts != null)
            mPosts.clear();
    }
    public List<Post> getPosts() {
        return mPosts;
    }
}
