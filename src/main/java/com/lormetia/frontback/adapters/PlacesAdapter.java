/*
 * List adapter that shows venues, each row giving the venue name and a line made of its first
 * category and, when positive, how many people have been there. setItems replaces the list by
 * reference and addItems appends to it, so setItems must come first; getView reuses rows through a
 * wrapper kept in each view's tag.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.model.foursquare.Venue;

import java.util.List;

public class PlacesAdapter extends BaseAdapter {

    private List<Venue> mVenues;

    private Context mCtx;

    public PlacesAdapter(Context ctx) {
        mCtx = ctx;
    }


    @Override
    public Venue getItem(int pos) {
        return mVenues.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return mVenues == null ? 0 : mVenues.size();
    }

    /**
     * Keeps the caller's list itself; addItems later appends to that same list.
     */
    public void setItems(List<Venue> venues) {
        mVenues = venues;
        notifyDataSetChanged();
    }

    public void addItems(List<Venue> users) {
        mVenues.addAll(users);
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        View v;
        VenueWrapper wrapper;
        if (convertView == null) {

            // Rows are inflated only when no recycled view is offered; otherwise the tagged
            // wrapper is reused.
            v = LayoutInflater.from(mCtx).inflate(R.layout.list_place,
                    null);
            wrapper = new VenueWrapper(v);
            v.setTag(wrapper);

        } else {
            v = convertView;
            wrapper = (VenueWrapper) v.getTag();
        }
        wrapper.populateFrom(getItem(position));

        return v;
    }

    private class VenueWrapper {


        private TextView mName;
        private TextView mCategory;
        /**
         * One builder per row is reused for every bind instead of making a new string each time.
         */
        private StringBuilder sbCategoryAndPeopleCount = new StringBuilder();

        public VenueWrapper(View v) {
            mName = (TextView) v.findViewById(R.id.tv_name);
            mCategory = (TextView) v.findViewById(R.id.tv_category);

        }

        private void populateFrom(Venue v) {
            mName.setText(v.name);
            // Emptying the builder first keeps the previous venue's text out of this row.
            if(sbCategoryAndPeopleCount.length() > 0){
                sbCategoryAndPeopleCount.replace(0, sbCategoryAndPeopleCount.length(), "");
            }
            // With no categories the line stays empty and the people count is skipped; for example
            // "Café" with usersCount 12 gives "Café - 12 people were here", and with 0 just
            // "Café".
            if(v.categories != null && v.categories.size() > 0){
                sbCategoryAndPeopleCount.append(v.categories.get(0).name);
                if(v.stats.usersCount > 0){
                    sbCategoryAndPeopleCount.append(" - ")
                                            .append(v.stats.usersCount)
                                            .append(" people were here");
                }
            }
            // Set even when empty, so a recycled row never keeps an earlier venue's category.
            mCategory.setText(sbCategoryAndPeopleCount);
        }
    }


}
