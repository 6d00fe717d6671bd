/*
 * A drawer header that shows the user's name, username and avatar, with the avatar also loaded
 * under a color overlay as the background. Construction inflates the layout, binds its views,
 * injects the unread-count source and routes taps on five views to one click handler. While
 * attached to a window, it subscribes to the unread notification count and mirrors it into a
 * counter, then unsubscribes on detach. Taps are forwarded to a HeaderListener set from outside,
 * and bindUser refills the user fields each time it is called.
 */
package com.lormetia.frontback.navigation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DrawerHeaderView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.iv_background) SimpleDraweeView headerContainer;
    @BindView(R.id.iv_avatar) SimpleDraweeView avatar;
    @BindView(R.id.tv_username) TextView usernameTv;
    @BindView(R.id.tv_fullname) TextView fullNameTv;
    @BindView(R.id.iv_notifications) View notifications;
    @BindView(R.id.notifications_counter) TextView notificationCounter;
    @BindView(R.id.iv_settings) View settings;

    /**
     * Supplies the unread-count stream read in onAttachedToWindow. It is set by injection in init,
     * so it is null before then.
     */
    @Inject NotificationReadState notificationCounts;

    /**
     * Held so onDetachedFromWindow can stop the updates. It is null until the view is first
     * attached.
     */
    private Subscription subscription;

    /**
     * May stay null, in which case taps on the header are ignored.
     */
    private HeaderListener listener;

    public DrawerHeaderView(Context context) {
        this(context, null);
    }

    public DrawerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawerHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation must come before binding, because the bound views are the inflated children.
     * Binding must come before the setOnClickListener calls, which would otherwise hit null
     * fields.
     */
    private void init() {
        inflate(getContext(), R.layout.drawer_header_view, this);
        ButterKnife.bind(this);
        Injector.getUserComponent().inject(this);
        fullNameTv.setOnClickListener(this);
        usernameTv.setOnClickListener(this);
        avatar.setOnClickListener(this);
        notifications.setOnClickListener(this);
        settings.setOnClickListener(this);
    }

    /**
     * Both image views load the same avatar URL. The avatar shows a placeholder while loading, and
     * the background gets a color overlay.
     */
    public void bindUser(CurrentUser currentUser) {
        String avatarUrl = currentUser.getOriginal_avatar_url();
        fullNameTv.setText(currentUser.getName());
        usernameTv.setText(currentUser.getUsername());
        ImageRequest.fromUri(avatarUrl).placeholder(R.drawable.ic_avatar_placeholder).into(avatar);
        ImageRequest.fromUri(avatarUrl).overlayColor(R.color.black_50_opacity).into(headerContainer);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Counts are delivered on the main thread because the handler changes views. The display
        // rule matches updateNumbers: 0 hides the counter, 5 shows "5", and 100 or more shows
        // "99+".
        subscription = notificationCounts.getUnreadCountObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    notificationCounter.setVisibility(count > 0 ? VISIBLE : GONE);
                    notificationCounter.setText(count < 100 ? String.format(Locale.getDefault(), "%d", count)
                            : String.format(Locale.getDefault(), "%d+", 99));
                });
    }

    /**
     * Shows the unread count (DrawerHeaderUpdater): hidden at zero, capped at "99+".
     */
    void updateNumbers(Long count) {
        notificationCounter.setVisibility(count > 0 ? VISIBLE : GONE);
        notificationCounter.setText(count < 100 ? String.format(Locale.getDefault(), "%d", count)
                : String.format(Locale.getDefault(), "%d+", 99));
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a detach that had no prior attach, when no subscription exists yet.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override public void onClick(View view) {
        if (listener != null) {
            // Avatar, full name and username all open the profile. Ids not listed here do nothing.
            switch (view.getId()) {
                case R.id.iv_avatar:
                case R.id.tv_fullname:
                case R.id.tv_username:
                    listener.onProfileClicked();
                    break;
                case R.id.iv_settings:
                    listener.onSettingsClicked();
                    break;
                case R.id.iv_notifications:
                    listener.onNotificationsClicked();
                    break;
            }
        }
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented through the drawer's NavigationListener, which extends this interface.
     */
    public interface HeaderListener {
        void onProfileClicked();
        void onNotificationsClicked();
        void onSettingsClicked();
    }
}
