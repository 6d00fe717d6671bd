/*
 * Shows discover categories as rows with an icon and a title, over a list the caller passes in.
 * The icon is looked up by name from the category type among the app's drawables. Each row reuses
 * its wrapper through the view tag.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.model.DiscoverCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscoverCategoriesAdapter extends BaseAdapter {

    private Context mCtx;
    private List<DiscoverCategory> mCategories;

    /**
     * Keeps the given list by reference, which may be null; getCount then reports 0.
     */
    public DiscoverCategoriesAdapter(Context ctx, List<DiscoverCategory> categories) {
        mCtx = ctx;
        mCategories = categories;
    }

    @Override
    public DiscoverCategory getItem(int pos) {
        return mCategories.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    public void setItems(List<DiscoverCategory> notifications) {
        mCategories = notifications;
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null list, since none is created here.
     */
    public void addItems(List<DiscoverCategory> notifications) {
        mCategories.addAll(notifications);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryWrapper wrapper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_list_category, null);
            wrapper = new CategoryWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (CategoryWrapper) convertView.getTag();
        }

        DiscoverCategory category = getItem(position);
        wrapper.populateFrom(category);

        return convertView;
    }

    /**
     * Empties the caller's list in place rather than replacing it.
     */
    public void clear() {
        if (mCategories != null) {
            mCategories.clear();
        }
        notifyDataSetChanged();
    }

    private class CategoryWrapper {
        private TextView mTitle;
        private ImageView mIcon;
        private Context ctx;

        public CategoryWrapper(View v) {
            ctx = v.getContext();
            mTitle = (TextView) v.findViewById(R.id.tv_category_title);
            mIcon = (ImageView) v.findViewById(R.id.iv_category_icon);
        }

        private void populateFrom(DiscoverCategory category) {
            // Builds the resource name from the type, for example type "food" gives
            // discover_category_food. getIdentifier returns 0 when no drawable has that name.
            int iconResId = ctx.getResources().getIdentifier("discover_category_" + category.type, "drawable", ctx.getPackageName());
            // With no matching drawable, any pending load is cancelled and mIcon is cleared.
            if(iconResId != 0) {
                Picasso.with(ctx)
                        .load(iconResId)
                        .placeholder(R.drawable.bg_circle_grey)
                        .into(mIcon);
            } else {
                Picasso.with(ctx).cancelRequest(mIcon);
                mIcon.setImageDrawable(null);
            }

            // The title is set whether or not an icon was found.
            mTitle.setText(category.title);
        }
    }
}
