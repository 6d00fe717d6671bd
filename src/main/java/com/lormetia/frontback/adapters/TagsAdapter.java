/*
 * Shows hashtags in a grid of half-screen-width cells, each with the bottom half of the tag's
 * thumbnail and its text prefixed with "#". The constructor takes the initial list and fixes the
 * cell width once. setItems, addItems and clear change the list that getView binds into recycled
 * CategoryWrapper views. Tapping a cell's title area opens the post feed for that tag.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.TagPostsActivity;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.Hashtag;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends BaseAdapter{

    private Context mCtx;
    private List<Hashtag> mTags;
    private int mTagCellWidth;

    private int getCellWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Uses the whole screen's width from system metrics, so 1080 pixels gives 540-pixel cells.
        return dm.widthPixels / 2;
    }
    public TagsAdapter(Context ctx, List<Hashtag> Tags){
        this.mCtx = ctx;
        // Keeps the caller's list itself, so clear() and addItems also change that list.
        this.mTags = Tags;
        this.mTagCellWidth = getCellWidth();
    }
    @Override
    public int getCount() {
        return (mTags == null)?0:mTags.size();
    }

    @Override
    public Hashtag getItem(int pos) {
        return mTags.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public void setItems(List<Hashtag> Tag){
        this.mTags = Tag;
        this.notifyDataSetChanged();
    }

    public void addItems(List<Hashtag> Tag){
        if(this.mTags == null)
            this.mTags = new ArrayList<>();
        this.mTags.addAll(Tag);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryWrapper wrapper = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.part_tag, null);
            wrapper = new CategoryWrapper(convertView);
            // Assumes the image's parent is a RelativeLayout. The same params object, with the new
            // width, is applied to both the image and the title container.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wrapper.mBgImage.getLayoutParams();
            lp.width = mTagCellWidth;
            wrapper.mBgImage.setLayoutParams(lp);
            wrapper.mTitleContainer.setLayoutParams(lp);
            convertView.setTag(wrapper);
        }
        else wrapper = (CategoryWrapper) convertView.getTag();
        // Like getItem, this assumes a non-null list and a position below getCount().
        final Hashtag tag = getItem(position);
        wrapper.populateFrom(tag);
        wrapper.mTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, TagPostsActivity.class);
                intent.putExtra(mCtx.getString(R.string.extras_posts_feed), new BasePostsData(String.valueOf(tag.getId()), tag.getText()));
                mCtx.startActivity(intent);
            }
        });
        return convertView;
    }

    public void clear() {
        if(mTags != null) mTags.clear();
        this.notifyDataSetChanged();
    }

    private class CategoryWrapper{
        public View mTitleContainer;
        private TextView mTitle;
        public ImageView mBgImage;
        private Context ctx;
        public CategoryWrapper(View v){
            ctx = v.getContext();
            mTitle = (TextView) v.findViewById(R.id.tv_ht_title);
            mBgImage = (ImageView) v.findViewById(R.id.iv_ht_image);
            mTitleContainer = v.findViewById(R.id.rl_title_container);
        }
        private void populateFrom(Hashtag tag){
            Picasso.with(ctx).load(tag.getThumbUrl())
                    .transform(new Transformation() {
                        @Override public Bitmap transform(Bitmap source) {
                            // Keeps only the lower half: a 400-pixel-high source gives rows 200 to
                            // 399, and a 401-pixel one gives 200 to 399, dropping the last row.
                            int h = source.getHeight() / 2;
                            Bitmap result = Bitmap.createBitmap(source, 0, h, source.getWidth(), h);
                            // Picasso expects the source to be recycled when the transform returns
                            // a different bitmap; if createBitmap returns the same object,
                            // recycling it would destroy the result.
                            if (result != source) {
                                source.recycle();
                            }
                            return result;
                        }

                        // Picasso uses this key in its cache key, so a cropped result is cached
                        // apart from uncropped loads of the same URL.
                        @Override public String key() { return "bottom()"; }
                    }).into(mBgImage);
            mTitle.setText("#"+tag.getText());
        }
    }
}
