/*
 * List adapter for the notification feed in a NotificationsFragment, binding each notification to
 * a row through a cached wrapper. setItems keeps the caller's list by reference, while addItems,
 * removeItem and clear change it in place. Tapping a row's image either offers to follow the
 * sender (for follow notifications) or opens the related post. When the last row is drawn and
 * setThereIsNextPage has reported more data, the fragment is asked for the next page, and
 * mLastViewed keeps that request from repeating for the same last row.
 */
package com.lormetia.frontback.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lormetia.frontback.API.ActionsManager;
import com.lormetia.frontback.NotificationsFragment;
import com.lormetia.frontback.R;
import com.lormetia.frontback.SinglePostActivity;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Notification;
import com.lormetia.frontback.tools.DateUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    /**
     * The fragment supplies the activity for inflating and intents, string resources, and
     * next-page loading.
     */
    private NotificationsFragment mCtx;

    private List<Notification> mNotifications;

    /**
     * Written by setThereIsNextPage and read during getView; volatile so a write made off the UI
     * thread is seen there.
     */
    private volatile boolean mThereIsNextPage;
    /**
     * Position of the last row that triggered a page load; a load fires only for a larger
     * position.
     */
    private volatile int mLastViewed = 0;

    public NotificationsAdapter(NotificationsFragment ctx) {
        mCtx = ctx;
    }

    @Override
    public Notification getItem(int pos) {
        return mNotifications.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are positions, so an id changes when items are inserted or removed ahead of it.
        return pos;
    }

    @Override
    public int getCount() {
        return mNotifications == null ? 0 : mNotifications.size();
    }

    /**
     * Keeps the given list itself; later addItems and removeItem calls change that same list.
     */
    public void setItems(List<Notification> notifications) {
        mNotifications = notifications;
        notifyDataSetChanged();
    }

    /**
     * setItems must have supplied a list first, since this appends to it.
     */
    public void addItems(List<Notification> notifications) {
        mNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public void removeItem(Notification n) {
        mNotifications.remove(n);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationWrapper clickWrapper, wrapper;
        final Notification notification;

        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx.getActivity()).inflate(R.layout.item_list_notification, null);
            wrapper = new NotificationWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (NotificationWrapper) convertView.getTag();
        }
        notification = getItem(position);
        clickWrapper = wrapper;
        // Binding happens on every call, so a recycled row shows this notification and not the one
        // it held before.
        wrapper.populateFrom(notification);

        wrapper.mPostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow notifications open a follow popup; others open the post only when they
                // carry a post id, and otherwise the tap does nothing.
                if ("follow".equalsIgnoreCase(notification.type)) {
                    showPopupFollow(notification.user_id, clickWrapper.mPostImage);
                } else if (notification.post_id != null) {
                    Intent intent = new Intent(mCtx.getActivity(), SinglePostActivity.class);

                    intent.putExtra(mCtx.getString(R.string.extra_is_coming_from_notification_or_deep_linking), true);
                    // The post is passed with an empty second field, and the flag tells
                    // SinglePostActivity that it came from a notification.
                    intent.putExtra(mCtx.getString(R.string.extras_posts_feed), new BasePostsData(notification.post_id, ""));
                    mCtx.getActivity().startActivityForResult(intent, 1214);
                }
            }
        });

        // Load the next page once the last item is shown
        if (position > mLastViewed && position == getCount() - 1) {
            // Without a next page, mLastViewed stays unchanged, so a later
            // setThereIsNextPage(true) lets the same last row trigger a load.
            if (mThereIsNextPage) {
                mLastViewed = position;
                mCtx.getNextPage();
            }
        }

        return convertView;
    }

    private void showPopupFollow(final String userId, View v) {
        // The popup is anchored to the tapped image and built from the notification_follow menu.
        PopupMenu popup = new PopupMenu(mCtx.getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.notification_follow, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Only the follow item sends a request; other items do nothing.
                    case R.id.follow:
                        ActionsManager.followUser(mCtx.getActivity(), userId);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    public void setThereIsNextPage(boolean thereIsNextPage) {
        this.mThereIsNextPage = thereIsNextPage;
    }

    public void clear() {
        // Resetting mLastViewed lets the first page's last row trigger loading again after a
        // refresh.
        mLastViewed = 0;
        if (mNotifications != null)
            mNotifications.clear();
        notifyDataSetChanged();
    }

    private class NotificationWrapper {
        private Context ctx;

        private ImageView mPostImage;
        private ImageView mPostIcon;
        private ImageView mProfileImage;
        private TextView mNotificationText;
        private TextView mNotificationTime;
        private SpannableStringBuilder sbNotificationText;


        public NotificationWrapper(View v) {
            ctx = v.getContext();

            mPostImage = (ImageView) v.findViewById(R.id.iv_post);
            mPostIcon = (ImageView) v.findViewById(R.id.iv_post_icon);
            mProfileImage = (ImageView) v.findViewById(R.id.iv_profile);
            mNotificationTime = (TextView) v.findViewById(R.id.tv_notification_time);
            mNotificationText = (TextView) v.findViewById(R.id.tv_notification_text);
        }

        private void populateFrom(Notification notification) {
            // The background color is looked up by name from the type, so type "follow" looks for
            // a color named notification_follow; getIdentifier returns 0 when none exists, and the
            // default color is used instead.
            int bgColorResId = ctx.getResources().getIdentifier("notification_" + notification.type, "color", ctx.getPackageName());
            if (bgColorResId == 0) {
                bgColorResId = R.color.notification_default;
            }

            // Upload notifications carry a local file path as the thumbnail, so it is loaded as a
            // File and not as a URL.
            if ("post_upload".equals(notification.type)) {
                Picasso.with(ctx).load(new File(notification.thumb_url)).placeholder(bgColorResId).into(mPostImage);
            } else {
                Picasso.with(ctx).load(notification.thumb_url).placeholder(bgColorResId).into(mPostImage);
            }

            // Types with no sender and no avatar (general, staff_pick, post_upload) show the app
            // icon; all others load the avatar URL with a default placeholder.
            if (notification.small_avatar_url == null &&
                (notification.type.equalsIgnoreCase("general") ||
                        notification.type.equalsIgnoreCase("staff_pick") ||
                        notification.type.equalsIgnoreCase("post_upload"))) {
                Picasso.with(ctx).load(R.drawable.ic_launcher).into(mProfileImage);
            } else {
                Picasso.with(ctx).load(notification.small_avatar_url).placeholder(R.drawable.ic_avatar_default).into(mProfileImage);
            }

            // The type icon is a drawable named ic_notification_<type>; the icon is only loaded
            // when one exists.
            int resId = ctx.getResources().getIdentifier("ic_notification_" + notification.type, "drawable", ctx.getPackageName());
            if (resId > 0) {
                Picasso.with(ctx).load(resId).into(mPostIcon);
            }

            sbNotificationText = new SpannableStringBuilder(notification.text);
            Mention m = notification.getFirstMention();
            if (m != null) {
                // Bolds the first mention using its start and end offsets, which must fall within
                // the notification text.
                sbNotificationText.setSpan(new StyleSpan(Typeface.BOLD), m.getOffsetstart(), m.getOffsetend(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mNotificationText.setText(sbNotificationText);
            // Shows how long ago the notification was created.
            mNotificationTime.setText(DateUtil.getTimeAgo(null, notification.created_at, false));
        }
    }

}
