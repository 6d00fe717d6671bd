/*
 * Follow/unfollow toggle for one user: setUser loads the user id and current following state, and
 * a click while the view is attached asks the social-actions service to set the opposite state.
 * The click chain in onAttachedToWindow shows a dialog to anonymous users, marks a request
 * pending, swaps the icon for an animated loading drawable, calls the service on the io scheduler
 * and, back on the main thread, restores the icon and on success flips following, updates text and
 * selection and notifies the listener. The static helpers repeat the same steps with the button
 * passed in. userId, following and pendingRequest are the state shared by setUser, the click chain
 * and onDetachedFromWindow.
 */
package com.lormetia.frontback.feed.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.feed.dialogs.FeedDialog;
import com.lormetia.frontback.styles.AttrStyleables;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowUserButton extends LinearLayout {

    @BindView(R.id.follow_user_button_text)
    TextView textView;
    @BindView(R.id.follow_user_button_icon)
    ImageView imageView;
    CurrentUserManager userPolicy;
    SocialActions followService;
    OnFollowListener listener;
    /**
     * Set on each accepted click and cleared after each response, by setUser and on detach; a
     * successful response that arrives while it is false leaves following unchanged.
     */
    boolean pendingRequest = false;
    long userId;
    /**
     * Holds the following icon under state_selected and the not-following icon as fallback, so
     * setSelected alone chooses which one shows.
     */
    private StateListDrawable stateDrawable;
    private Drawable loadingDrawable;
    private Subscription subscription;
    /**
     * Stays 0 unless the four-argument constructor stores it; that assignment runs after super
     * returns but before applyAttributes reads it.
     */
    private int defStyleRes;
    /**
     * Whether the current user follows userId, as last set by setUser or flipped by a successful
     * response; the next click requests the opposite value.
     */
    boolean following;

    public FollowUserButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FollowUserButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.defStyleRes = defStyleRes;
        applyAttributes(attrs, defStyleAttr);
    }

    public FollowUserButton(Context context) {
        this(context, null);
    }

    public FollowUserButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and binding come before reading attributes because the attribute values are
     * applied to textView and imageView.
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.follow_user_button, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        ButterKnife.bind(this);
        // In the layout editor the injector is not called, so userPolicy and followService stay
        // null there; onAttachedToWindow also skips the click chain in edit mode.
        if (!isInEditMode()) {
            userPolicy = Injector.getCoreComponent().currentUserManager();
            followService = Injector.getCoreComponent().socialActions();
        }

        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs,
                AttrStyleables.FollowUserButton,
                defStyleAttr, defStyleRes
        );
        try {
            boolean showText = attributes.getBoolean(R.styleable.FollowUserButton_fub_showText, false);
            // -1 marks an unset background attribute and is checked below before any background is
            // applied.
            int backgroundRes = attributes.getResourceId(R.styleable.FollowUserButton_fub_background, -1);
            int notFollowingRes = attributes.getResourceId(R.styleable.FollowUserButton_fub_notFollowingIcon, R.drawable.ic_not_following);
            int followingRes = attributes.getResourceId(R.styleable.FollowUserButton_fub_followingIcon, R.drawable.ic_following);
            int loadingRes = attributes.getResourceId(R.styleable.FollowUserButton_fub_loadingIcon, R.drawable.ic_follow_loading_animated);
            int padding = attributes.getDimensionPixelSize(R.styleable.FollowUserButton_fub_padding, 0);
            // A nonzero fub_padding overrides all four sides; only when it is 0 are the per-side
            // attributes read, each defaulting to 0, so fub_padding 8 gives 8 on every side even
            // if fub_paddingLeft is 2.
            int leftPadding = padding == 0 ? attributes.getDimensionPixelSize(R.styleable.FollowUserButton_fub_paddingLeft, 0) : padding;
            int topPadding = padding == 0 ? attributes.getDimensionPixelSize(R.styleable.FollowUserButton_fub_paddingTop, 0) : padding;
            int rightPadding = padding == 0 ? attributes.getDimensionPixelSize(R.styleable.FollowUserButton_fub_paddingRight, 0) : padding;
            int bottomPadding = padding == 0 ? attributes.getDimensionPixelSize(R.styleable.FollowUserButton_fub_paddingBottom, 0) : padding;
            textView.setVisibility(showText ? VISIBLE : GONE);
            // enableTransitionType needs Jelly Bean; CHANGING lets the layout animate its size
            // when the follow text changes, and getLayoutTransition is null when no transition was
            // set on this layout.
            if (showText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                LayoutTransition transition = getLayoutTransition();
                if (transition != null) {
                    transition.enableTransitionType(LayoutTransition.CHANGING);
                }
            }
            imageView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            loadingDrawable = android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), loadingRes);
            stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), followingRes));
            // The empty state set matches any state, so it has to be added after the selected
            // entry, because a StateListDrawable uses the first entry that matches.
            stateDrawable.addState(new int[]{}, android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), notFollowingRes));
            imageView.setImageDrawable(stateDrawable);

            if (backgroundRes != -1) {
                ViewCompat.setBackground(this, android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), backgroundRes));
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            attributes.recycle();
        }
    }

    public void setListener(OnFollowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // A new subscription is made on each attach and dropped on detach, so clicks are
            // handled only while attached; clicks rejected by the filter never reach setLoading,
            // and following is read when a click reaches switchMap, so following false sends
            // setFollowing(userId, true).
            subscription = com.jakewharton.rxbinding.view.RxView.clicks(this)
                    .filter(click -> {
                        // users without an account can't follow anyone
                        if (userPolicy.isAnonymous()) {
                            FeedDialog.create(getContext()).show();
                            return false;
                        }
                        return true;
                    })
                    .doOnNext(click -> pendingRequest = true)
                    .doOnNext(click -> setLoading(true))
                    .observeOn(Schedulers.io())
                    .switchMap(click -> followService.setFollowing(userId, !following))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(response -> setLoading(false))
                    .subscribe(response -> {
                        // An error shows a toast and leaves following, text and selection as they
                        // were; pendingRequest is still cleared below.
                        if (response.error) {
                            Toast.makeText(getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
                        } else if (pendingRequest) {
                            following = !following;
                            // A listener can block the view update through canUpdateView and still
                            // receive onFollowChanged with the new state; with no listener the
                            // button always updates itself.
                            if (listener == null || listener.canUpdateView()) {
                                textView.setText(following ? R.string.unfollow_user : R.string.follow_user);
                                setSelected(following);
                            }
                            if (listener != null) {
                                listener.onFollowChanged(userId, following);
                            }
                        }
                        // Cleared after every response, error or not, so one click can flip the
                        // state at most once.
                        pendingRequest = false;
                    });
        }
    }

    // Steps of the click chain in onAttachedToWindow, as the Rx adapters of this view call them
    // (FollowButtonMapper, FollowButtonClickAction, FollowButtonVoidAction, FollowButtonCountMapper,
    // FollowButtonResponseAction, FollowButtonErrorAction).

    static Boolean mapVisibility(FollowUserButton button, Void click) {
        // users without an account can't follow anyone
        if (button.userPolicy.isAnonymous()) {
            // Same anonymous-user check as the filter in onAttachedToWindow: shows the dialog and
            // returns false so the click is dropped.
            FeedDialog.create(button.getContext()).show();
            return false;
        }
        return true;
    }

    static void handleClick(FollowUserButton button, Void click) {
        button.pendingRequest = true;
    }

    static void handleVoid(FollowUserButton button, Void click) {
        button.setLoading(true);
    }

    /**
     * Reads following at call time, so the request asks for the opposite of the current state,
     * just as the switchMap step does.
     */
    static Observable<ApiResponse> mapCount(FollowUserButton button, Void click) {
        return button.followService.setFollowing(button.userId, !button.following);
    }

    static void handleResponse(FollowUserButton button, ApiResponse response) {
        button.setLoading(false);
    }

    /**
     * Applies to the given button the same error toast, state flip, view update, listener call and
     * pendingRequest reset as the subscriber in onAttachedToWindow.
     */
    static void handleError(FollowUserButton button, ApiResponse response) {
        if (response.error) {
            Toast.makeText(button.getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
        } else if (button.pendingRequest) {
            button.following = !button.following;
            if (button.listener == null || button.listener.canUpdateView()) {
                button.textView.setText(button.following ? R.string.unfollow_user : R.string.follow_user);
                button.setSelected(button.following);
            }
            if (button.listener != null) {
                button.listener.onFollowChanged(button.userId, button.following);
            }
        }
        button.pendingRequest = false;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is passed to both children, so the state-list icon shows the following
        // drawable while selected; selected always equals following after setUser or a successful
        // flip.
        super.setSelected(selected);
        imageView.setSelected(selected);
        textView.setSelected(selected);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The loading drawable is shown only while a request runs, so this restores the state icon
        // and re-enables the view before a later reattach.
        if (imageView.getDrawable() == loadingDrawable) {
            setLoading(false);
        }
        // The response subscription is gone after unsubscribe, so the pending flag is cleared here
        // instead of by a response.
        pendingRequest = false;
    }

    /**
     * Loading shows loadingDrawable and starts it, which needs the loading resource to be an
     * Animatable drawable; the reverse stops the drawable shown and puts stateDrawable back, which
     * still reflects the selected state.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            imageView.setImageDrawable(loadingDrawable);
            ((Animatable) imageView.getDrawable()).start();
        } else {
            ((Animatable) imageView.getDrawable()).stop();
            imageView.setImageDrawable(stateDrawable);
        }
        // The view is disabled for the whole request, so it cannot be clicked again until the
        // response arrives or the view detaches.
        setEnabled(!loading);

    }

    /**
     * Resets pendingRequest so that, if a response for the previous user still arrives, it does
     * not flip this user's state; text and selection come straight from isFollowedUser.
     */
    public void setUser(long userId, boolean isFollowedUser) {
        this.userId = userId;
        this.pendingRequest = false;
        this.following = isFollowedUser;
        textView.setText(following ? R.string.unfollow_user : R.string.follow_user);
        setSelected(isFollowedUser);

        // The button is hidden when userId is the current user's own id, as checked by
        // shouldBeVisible.
        if (shouldBeVisible()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public boolean shouldBeVisible() {
        return !userPolicy.isCurrentUserId(userId);
    }

    /**
     * canUpdateView decides whether the button redraws itself after a successful flip;
     * onFollowChanged gets the new state after every successful flip.
     */
    public interface OnFollowListener {
        boolean canUpdateView();

        void onFollowChanged(long userId, boolean isNowFollowing);
    }
}
