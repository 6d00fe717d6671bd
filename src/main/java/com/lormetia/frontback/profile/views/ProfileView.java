/*
 * Scrolling profile screen that shows a user's name, avatar, bio, counts, follow button and a
 * two-page avatar and frontcode pager. The constructor inflates item_profile, binds the views,
 * injects sessionManager and attaches the pager adapter. initialize must then supply the listener,
 * avatar view and walkthrough helper before setUser. setUser fills another user's data at once.
 * For the current user it instead subscribes to the session's user stream, but only while the view
 * is attached, and UserBindAction calls populateUser on the main thread. The attach callbacks
 * restart and stop that subscription. The view also answers shared-element transition queries
 * through the avatar pager.
 */
package com.lormetia.frontback.profile.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.activities.SharedElementTransitionCallback;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.TextViewStyler;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A View for the Profile
 */
public class ProfileView extends NestedScrollView implements View.OnAttachStateChangeListener,
    View.OnClickListener, SharedElementTransitionCallback.TransitionViewProvider {
    /**
     * Filled by Injector.getUserComponent().inject in the constructor, so it is available from
     * construction onward.
     */
    @Inject CurrentUserManager sessionManager;

    @BindView(R.id.tv_bio) TextView biography;
    @BindView(R.id.tv_fullname) TextView fullName;
    @BindView(R.id.tv_registered_since) TextView registeredSince;
    @BindView(R.id.tv_username) TextView userName;
    @BindView(R.id.tv_location) TextView location;
    @BindView(R.id.edit_profile) View editProfile;
    @BindView(R.id.vg_followers) View followers;
    @BindView(R.id.vg_following) View following;
    @BindView(R.id.follow_user_button) FollowUserButton followUserButton;
    @BindView(R.id.tv_following_count) TextView followingCount;
    @BindView(R.id.tv_followers_count) TextView followersCount;
    @BindView(R.id.vg_groups) View groups;
    @BindView(R.id.tv_groups_count) TextView groupsCount;
    @BindView(R.id.vg_avatars) View vgAvatars;
    @BindView(R.id.vp_avatars) ViewPager vpAvatars;
    @BindView(R.id.vpi_avatars) CirclePageIndicator vpiAvatars;

    /**
     * Page 0 shows the avatar and page 1 shows the frontcode; clicks reach the listener given in
     * initialize.
     */
    private final AvatarPagerAdapter avatarAdapter;
    private CompactUser user;
    private ProfileActionListener listener;

    /**
     * Non-null only while this view shows the current user and is attached; every path that drops
     * it also sets it back to null, so the null checks can decide whether to subscribe again.
     */
    private Subscription userSubscription;
    /**
     * Set only by the attach and detach callbacks; setUser subscribes to the session only when it
     * is true.
     */
    private boolean attached = false;
    /**
     * Stays null when the context is not an Activity, which is why handleIntent checks it.
     */
    private SharedElementTransitionCallback activityHelper;
    private Activity activity;

    private SimpleDraweeView avatarView;
    private WalkthroughHelper walkthroughHelper;

    public ProfileView(Context context) {
        this(context, null);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before ButterKnife.bind, because the bound ids live in item_profile.
        inflate(context, R.layout.item_profile, this);

        ButterKnife.bind(this);
        Injector.getUserComponent().inject(this);

        avatarAdapter = new AvatarPagerAdapter();

        vpAvatars.setAdapter(avatarAdapter);
        // The indicator follows the pager, so it shows one dot per page the adapter reports.
        vpiAvatars.setViewPager(vpAvatars);
    }

    /**
     * Must run before setUser. populateUser uses avatarView and walkthroughHelper, and onClick
     * calls the listener without a null check. Attach tracking starts here.
     */
    public void initialize(ProfileActionListener listener, SimpleDraweeView sdvAvatar,
        WalkthroughHelper walkthroughHelper) {
        this.listener = listener;
        avatarAdapter.setListener(listener);
        this.avatarView = sdvAvatar;
        this.walkthroughHelper = walkthroughHelper;

        registerActivityCallbacks();

        this.addOnAttachStateChangeListener(this);

        location.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(getContext(), R.drawable.ic_location_pin), null, null, null);

        editProfile.setOnClickListener(this);
        followers.setOnClickListener(this);
        following.setOnClickListener(this);
        groups.setOnClickListener(this);
    }

    private void registerActivityCallbacks() {
        // If the view sits in a non-Activity context, no shared-element callback is registered and
        // the transition helper stays null.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
            activityHelper = new SharedElementTransitionCallback(activity, this);
            android.support.v4.app.ActivityCompat.setExitSharedElementCallback(activity, activityHelper);
        }
    }

    public void setUser(CompactUser user) {
        // A null user or a user with an empty username is ignored, and the previously shown user
        // stays.
        if (user == null) {
            return;
        }

        String username = user.getUsername();

        if (TextUtils.isEmpty(username)) {
            return;
        }

        // The user is stored before branching so onViewAttachedToWindow can call setUser again
        // with it later.
        this.user = user;

        if (sessionManager.isCurrentUser(user)) {
            // The current user is kept up to date through the session while attached
            if (userSubscription == null && attached) {
                userSubscription =
                    sessionManager.getUserObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UserBindAction.create(this));
            }
        } else {
            // Switching to another user stops session updates, so a later current-user emission
            // cannot overwrite this profile.
            if (userSubscription != null) {
                userSubscription.unsubscribe();
                userSubscription = null;
            }

            // Other users are drawn once from the passed object; they receive no later updates.
            populateUser(user);
        }
    }

    /**
     * Package-private so UserBindAction can call it from the session stream. It needs initialize
     * to have run, because it uses avatarView and walkthroughHelper directly.
     */
    void populateUser(CompactUser user) {
        this.user = user;

        if (sessionManager.isCurrentUser(user)) {
            // The walkthrough help is requested only on the current user's own profile.
            walkthroughHelper.getProfileHelp(this);
        }

        userName.setText(user.getUsername());

        ImageRequest.fromUri(user.getMedium_avatar_url())
            .placeholder(R.drawable.ic_avatar_placeholder)
            .setLowResUri(user.getSmall_avatar_url())
            .into(avatarView);

        String bio = user.getBio();
        if (TextUtils.isEmpty(bio)) {
            biography.setText(R.string.profile_default_bio);
        } else {
            biography.setText(bio);

            // Only a custom bio is styled; the default bio string is left plain.
            TextViewStyler.applyStyle(biography);
        }

        // An empty name leaves fullName's current text, which may still be from an earlier user.
        if (!TextUtils.isEmpty(user.getName())) {
            fullName.setText(user.getName());
        }

        // Hidden first so it is shown again only when this is the current user and the formatted
        // date is non-empty.
        registeredSince.setVisibility(GONE);
        if (sessionManager.isCurrentUser(user)) {
            // The date comes from the session's current user, not from the CompactUser passed in.
            String date = DateUtils.formatRelativeTime(getContext(), null,
                sessionManager.getCurrentUser().getCreatedAtDate());

            editProfile.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(date)) {
                String creationDateString =
                    getContext().getString(R.string.profile_registered_date_label) + " " + date;

                registeredSince.setText(creationDateString);
                registeredSince.setVisibility(VISIBLE);
            }
        } else {
            editProfile.setVisibility(GONE);
        }

        followUserButton.setUser(user.getId(), user.is_following());

        if (!TextUtils.isEmpty(user.getLocation())) {
            location.setText(user.getLocation());
            location.setVisibility(VISIBLE);
        } else {
            location.setVisibility(GONE);
        }

        // A null count leaves the field's previous text; for example, a count of 1234 becomes
        // "1234" with "%d" in the default locale.
        Integer count = user.getFollowers_count();
        if (count != null) {
            followersCount.setText(String.format(Locale.getDefault(), "%d", count));
        }

        count = user.getFollowees_count();
        if (count != null) {
            followingCount.setText(String.format(Locale.getDefault(), "%d", count));
        }

        count = user.getGroups_count();
        if (count != null) {
            groupsCount.setText(String.format(Locale.getDefault(), "%d", count));
        }

        // The pager is rebound on every populate, so its avatar and frontcode pages follow the
        // latest user.
        avatarAdapter.bindUser(user);
    }

    @Override public void onClick(View view) {
        // Clicks that come before any user is set are ignored; after that, listener must be
        // non-null, so initialize has to have run.
        if (user != null) {
            switch (view.getId()) {
                case R.id.vg_followers:
                    listener.onFollowersClick(view, user);
                    break;

                case R.id.vg_following:
                    listener.onFollowingClick(view, user);
                    break;

                case R.id.vg_groups:
                    listener.onGroupsClick(view, user);
                    break;

                case R.id.edit_profile:
                    listener.onEditProfileClick(view, user);
                    break;
            }
        }
    }

    @Override public void onViewAttachedToWindow(View view) {
        attached = true;
        // When the view is re-attached while holding the current user and no subscription, calling
        // setUser again subscribes now that attached is true.
        if (user != null &&
            user.getId() == sessionManager.getCurrentUser().getId() &&
            userSubscription == null) {
            setUser(user);
        }
    }

    @Override public void onViewDetachedFromWindow(View view) {
        attached = false;
        // Leaving the window ends the session subscription, so no updates reach this view while it
        // is detached.
        if (userSubscription != null) {
            userSubscription.unsubscribe();
            userSubscription = null;
        }
    }

    public CompactUser getUser() {
        return user;
    }

    public boolean isAtTopOfScreen() {
        int[] position = new int[2];

        getLocationOnScreen(position);

        // True only when the view's top edge is at screen y 0.
        return position[1] == 0;
    }

    public void setAvatarsVisible(boolean avatarsVisible) {
        // INVISIBLE rather than GONE keeps the pager's space in the layout.
        vgAvatars.setVisibility(avatarsVisible ? VISIBLE : INVISIBLE);

        if (!avatarsVisible) {
            // Hiding resets the pager to the avatar page, so it reappears on page 0.
            vpAvatars.setCurrentItem(0);
        }
    }

    public void handleIntent(Intent intent) {
        if (activityHelper != null) {
            activityHelper.prepareTransition(intent);
        }
    }

    @Override public String getNameAtPosition(int scrollPosition) {
        // Transition names are image URLs: page 0 uses the biggest avatar URL and any other page
        // uses the frontcode URL. user must be set before this is called.
        return scrollPosition == 0 ? user.getBiggestAvailableAvatarUrl() : user.getFrontcode_url();
    }

    @Override public View findViewByName(String name) {
        // Shared views are looked up by a tag equal to the transition name.
        return findViewWithTag(name);
    }

    @Override public View findSharedView(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // The pager jumps to the target page without animation before it is returned as the
            // shared view.
            vpAvatars.setCurrentItem(toPosition, false);
        }

        return this.vpAvatars;
    }

    /**
     * Pager adapter that holds the current user so its page clicks can report which user was
     * tapped.
     */
    private static class AvatarPagerAdapter extends com.lormetia.frontback.common.adapters.AvatarPagerAdapter {
        private ProfileActionListener listener;
        private CompactUser user;

        AvatarPagerAdapter() {
        }

        public void setListener(ProfileActionListener listener) {
            this.listener = listener;
        }

        public void bindUser(CompactUser user) {
            this.user = user;

            // Passes the medium avatar, biggest avatar and frontcode URLs to the base adapter's
            // setData; the frontcode URL is given twice.
            setData(user.getMedium_avatar_url(), user.getFrontcode_url(),
                user.getBiggestAvailableAvatarUrl(), user.getFrontcode_url());
        }

        @Override public int getPlaceholderRes(int position) {
            // Position 0 gets the avatar placeholder; every other position gets the frontcode
            // placeholder.
            return position == 0
                ? R.drawable.ic_avatar_placeholder
                : R.drawable.ic_frontcode_placeholder;
        }

        @Override protected void onFirstClick(View sdv) {
            // Clicks that come before setListener are dropped.
            if (listener != null) {
                listener.onAvatarClick(sdv, user);
            }
        }

        @Override protected void onSecondClick(View sdv) {
            if (listener != null) {
                listener.onFrontcodeClick(sdv, user);
            }
        }
    }

    /**
     * Interface for notifying of actions in the Profile view.
     */
    public interface ProfileActionListener {
        void onAvatarClick(View view, CompactUser user);

        void onFollowersClick(View view, CompactUser user);

        void onFollowingClick(View view, CompactUser user);

        void onGroupsClick(View view, CompactUser user);

        void onFrontcodeClick(View view, CompactUser user);

        void onEditProfileClick(View view, CompactUser user);
    }
}
