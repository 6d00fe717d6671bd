/*
 * Collects the user's social share choices for a capture. A click on an item runs that network's
 * toggle method, which either clears the choice or checks the stored login or permission before
 * setting it, and starts a login when one is missing. Login outcomes come back through onSuccess,
 * onFailure, handleActivityResult and the tumblr blog picker, and each of these ends in a
 * set...Selected call. The host supplies a ShareCallback for instagram auth and lifecycle binding,
 * and it has to be set before any click or login result, because those paths use it without a null
 * check.
 */
package com.lormetia.frontback.capture.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.view.AbsSavedState;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lormetia.frontback.API.ApiError;
import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.services.TumblrService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.social.auth.AuthProvider;
import com.lormetia.frontback.social.auth.FacebookAuthHandler;
import com.lormetia.frontback.social.auth.TumblrAuthHandler;
import com.lormetia.frontback.social.auth.TwitterAuthHandler;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Horizontal strip of share toggles, one per network. Each toggle's selected flag is kept in a
 * field, persisted through shareSettings and redrawn through the adapter. Login results
 * from the three auth handlers come back through AuthCallback.
 */
public class SocialShareView extends RecyclerView implements AuthProvider.AuthCallback {

    /**
     * Injected in the constructor, except in edit mode, where these stay null.
     */
    CurrentUserManager userManager;
    TumblrService tumblrService;
    ShareSettings shareSettings;
    SocialAccounts socialAccounts;
    AuthRepository2 socialAuthService;

    private final ShareAdapter adapter;

    /**
     * Read by ShareViewHolder.bindIcon; they start false and change only through the
     * set...Selected methods.
     */
    private boolean facebookShareSelected;
    private boolean instagramShareSelected;
    private boolean tumblrShareSelected;
    private boolean twitterShareSelected;

    /**
     * Read once in the constructor; it decides whether the adapter shows a fourth item for
     * instagram.
     */
    private boolean instagramInstalled;

    private FacebookAuthHandler facebookHelper;
    private TwitterAuthHandler twitterHelper;
    private TumblrAuthHandler tumblrHelper;

    /**
     * The chosen blog; getTumblrName returns it only while tumblr is selected.
     */
    private String tumblrBlogName;
    private ShareCallback callback;

    public SocialShareView(Context context) {
        this(context, null);
    }

    public SocialShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Four covers every item the adapter can show.
        layoutManager.setInitialPrefetchItemCount(4);
        setLayoutManager(layoutManager);

        adapter = new ShareAdapter();
        setAdapter(adapter);

        // Layout editors skip injection and the auth handlers; outside edit mode the casts below
        // throw if the view's context is not an Activity.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            Injector.getActivityComponent().inject(this);
            facebookHelper = new FacebookAuthHandler((Activity) getContext(), this);
            twitterHelper = new TwitterAuthHandler((Activity) getContext(), this);
            tumblrHelper = new TumblrAuthHandler((Activity) getContext(), this);
            instagramInstalled = socialAccounts.isInstagramInstalled(getContext().getPackageManager());
        }
    }

    // the width is always measured as EXACTLY
    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        // Keeps the offered width but forces EXACTLY, e.g. an AT_MOST 1080 spec becomes EXACTLY
        // 1080, so the list fills the offered width even when its items are narrower.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY), heightSpec);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Without publish permission, only the permission request is made and the toggle stays off
     * until a later result selects it.
     */
    private void toggleFacebookShare() {
        if (!facebookShareSelected) {
            if (facebookHelper.hasPublishPermission()) { // auto toggle the button
                setFacebookShareSelected(true);
            } else {
                facebookHelper.requestPublishPermissions();
            }
        } else {
            setFacebookShareSelected(false);
        }
    }

    /**
     * Twitter is selected at once only when the current user already has a twitter auth; otherwise
     * login starts, and onSuccess later selects it through SocialAuthAction.
     */
    private void toggleTwitterShare() {
        if (!twitterShareSelected) {
            if (!userManager.getCurrentUser().hasSocialAuth("twitter")) {
                twitterHelper.login();
            } else {
                setTwitterShareSelected(true);
            }
        } else {
            setTwitterShareSelected(false);
        }
    }

    /**
     * Unlike the other networks, both the instagram auth check and the auth request go through
     * ShareCallback.
     */
    private void toggleInstagramShare() {
        if (!instagramShareSelected) {
            if (!callback.isInstagramAuthenticated()) {
                callback.requestInstagramAuth();
            } else {
                setInstagramShareSelected(true);
            }
        } else {
            setInstagramShareSelected(false);
        }
    }

    /**
     * Even with tumblr auth present, selection waits until a blog is picked through
     * getTumblrBlogs.
     */
    private void toggleTumblrShare() {
        if (!tumblrShareSelected) {
            if (!userManager.getCurrentUser().hasSocialAuth("tumblr")) {
                tumblrHelper.login();
            } else {
                getTumblrBlogs();
            }
        } else {
            setTumblrShareSelected(false);
        }
    }

    /**
     * Every setter also writes shareSettings and rebinds all items, even when the value is
     * unchanged.
     */
    public void setFacebookShareSelected(boolean selected) {
        facebookShareSelected = selected;
        shareSettings.setFacebookShare(selected);
        adapter.notifyDataSetChanged();
    }

    public void setInstagramShareSelected(boolean selected) {
        instagramShareSelected = selected;
        shareSettings.setInstagramShare(selected);
        adapter.notifyDataSetChanged();
    }

    public void setTumblrShareSelected(boolean selected) {
        tumblrShareSelected = selected;
        shareSettings.setTumblrShare(selected);
        adapter.notifyDataSetChanged();
    }

    public void setTwitterShareSelected(boolean selected) {
        twitterShareSelected = selected;
        shareSettings.setTwitterShare(selected);
        adapter.notifyDataSetChanged();
    }

    public boolean isFacebookShareSelected() {
        return facebookShareSelected;
    }

    public boolean isInstagramShareSelected() {
        return instagramShareSelected;
    }

    public boolean isTumblrShareSelected() {
        return tumblrShareSelected;
    }

    public boolean isTwitterShareSelected() {
        return twitterShareSelected;
    }

    @Override
    public void onSuccess(UserRequest userRequest) {
        // Authentication runs on an io thread and is delivered on the main thread, and the chain
        // is dropped at activity STOP. On success SocialAuthAction picks the toggle; on error
        // ApiError.getBody converts the error for onFailure.
        socialAuthService.authenticate(userRequest.getUser().getAuthentication())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(callback.<AuthenticatedRequest>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.STOP))
            .subscribe(
                SocialAuthAction.create(this),
                error -> onFailure(ApiError.getBody(userRequest, error)));
    }

    @Override
    public void onFailure(LoginResult loginResult) {
        // A null result or a null provider changes no toggle and shows no toast.
        String provider = loginResult != null ? loginResult.getSocialProvider() : null;

        if (provider != null) {
            // instagram and other providers match no case, so no toggle changes, but the error
            // toast below still shows.
            switch (provider) {
                case "facebook":
                    setFacebookShareSelected(false);
                    break;
                case "tumblr":
                    setTumblrShareSelected(false);
                    break;
                case "twitter":
                    setTwitterShareSelected(false);
            }

            Toast.makeText(getContext(), LoginResult.getErrorMessage(loginResult, getContext()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-visible so SocialAuthAction can call it. The loading dialog's observable starts the
     * chain, the blog names are fetched on io, first() takes a single list, and the picker is
     * shown on the main thread. An error is logged when non-null, shows a generic toast and leaves
     * the tumblr toggle as it was.
     */
    final void getTumblrBlogs() {
        new LoadingDialog(getContext())
            .showObservable()
            .observeOn(Schedulers.io())
            .compose(callback.<LoadingDialog>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.STOP))
            .flatMap(loadingDialog -> socialAccounts.fetchAccountNames(tumblrService))
            .first()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tumblrBlogs -> showTumblrBlogDialog(tumblrBlogs), error -> {
                if (error != null) {
                    timber.log.Timber.e("getTumblrBlogs: ", error);
                }
                Toast.makeText(getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            });
    }

    private void showTumblrBlogDialog(List<String> tumblrBlogs) {
        final CharSequence[] blogNames = tumblrBlogs.toArray(new CharSequence[tumblrBlogs.size()]);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // Tapping an item passes that blog's name to setTumblrBlogName, which selects tumblr; the
        // dialog cannot be cancelled.
        alertDialogBuilder.setItems(blogNames, (dialog, which) -> setTumblrBlogName(tumblrBlogs.get(which)));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * A non-empty name is stored and selects tumblr; a null or empty name deselects tumblr and
     * leaves the stored name in shareSettings unchanged.
     */
    final void setTumblrBlogName(String tumblrBlogName) {
        this.tumblrBlogName = tumblrBlogName;
        if (!TextUtils.isEmpty(this.tumblrBlogName)) {
            shareSettings.setTumblrBlogName(tumblrBlogName);
            setTumblrShareSelected(true);
        } else {
            setTumblrShareSelected(false);
        }
    }

    /**
     * Returns true when one of the auth handlers claims the request code. Facebook is asked first,
     * then twitter, then tumblr, and once one claims it the rest are skipped.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result;
        // The assignment keeps facebook's answer as the method's result.
        if (result = facebookHelper.onActivityResult(requestCode, resultCode, data)) {
            // only a failed result is handled here
            if (resultCode != Activity.RESULT_OK) {
                setFacebookShareSelected(false);
            }
        } else {
            result = twitterHelper.onActivityResult(requestCode, resultCode, data) ||
                tumblrHelper.onActivityResult(requestCode, resultCode, data);
        }
        return result;
    }

    public String getTumblrName() {
        return isTumblrShareSelected() ? tumblrBlogName : null;
    }

    /**
     * Only the blog name is saved; the selection flags are not, and tumblr is selected again on
     * restore only when the name is non-empty.
     */
    @Override protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.blogName = tumblrBlogName;
        return ss;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects a state produced by onSaveInstanceState above.
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        tumblrBlogName = ((SavedState) state).blogName;
        // Going through setTumblrBlogName also rewrites shareSettings and sets the tumblr toggle
        // from the restored name.
        setTumblrBlogName(tumblrBlogName);
    }

    public interface ShareCallback {
        void requestInstagramAuth();

        boolean isInstagramAuthenticated();

        <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent event);
    }

    /**
     * Writes the superclass state followed by the blog name; the parcel constructor must read them
     * in the same order.
     */
    private static class SavedState extends AbsSavedState {
        String blogName;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            blogName = in.readString();
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(blogName);
        }

        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
            @Override public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        });
    }

    public void setFacebookShareSelectedWithChecks(boolean checked) {
        // The WithChecks setters apply a requested value only if its precondition still holds:
        // e.g. checked true but no facebook auth gives false, and that false is written to
        // shareSettings.
        setFacebookShareSelected(checked && userManager.getCurrentUser().hasSocialAuth("facebook") && facebookHelper.hasPublishPermission());
    }

    public void setTwitterShareSelectedWithChecks(boolean checked) {
        setTwitterShareSelected(checked && userManager.getCurrentUser().hasSocialAuth("twitter"));
    }

    public void setTumblrShareSelectedWithCheks(boolean checked) {
        // Tumblr also needs a blog name, checked in shareSettings rather than in the
        // tumblrBlogName field.
        setTumblrShareSelected(checked && userManager.getCurrentUser().hasSocialAuth("tumblr") && !TextUtils.isEmpty(shareSettings.getTumblrBlogName()));
    }

    public void setInstagramShareSelectedWithChecks(boolean checked) {
        // Instagram here depends only on the storage write permission, not on the ShareCallback
        // auth used by toggleInstagramShare.
        setInstagramShareSelected(checked && android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private class ShareAdapter extends Adapter<ShareViewHolder> {
        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.social_share_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            holder.bindIcon(position);
        }

        @Override
        public int getItemCount() {
            // Three fixed items, plus instagram at position 3 only when it is installed.
            return 3 + (instagramInstalled ? 1 : 0);
        }
    }

    protected class ShareViewHolder extends ViewHolder implements OnClickListener {

        private final ImageView iconView;
        private final TextView labelView;

        public ShareViewHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.iv_social_icon);
            labelView = (TextView) view.findViewById(R.id.tv_social_label);

            view.setOnClickListener(this);

            // Every icon is tinted white, whatever its drawable.
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        public void bindIcon(int position) {
            // Positions map to networks in the same order onClick uses; the activated state shows
            // the current flag.
            switch (position) {
                case 0:
                    iconView.setImageResource(R.drawable.ic_facebook_letter);
                    labelView.setText(R.string.facebook);
                    itemView.setActivated(facebookShareSelected);
                    break;

                case 1:
                    iconView.setImageResource(R.drawable.ic_twitter_bird);
                    labelView.setText(R.string.twitter);
                    itemView.setActivated(twitterShareSelected);
                    break;

                case 2:
                    iconView.setImageResource(R.drawable.ic_tumblr);
                    labelView.setText(R.string.social_share_tumblr);
                    itemView.setActivated(tumblrShareSelected);
                    break;

                case 3:
                    iconView.setImageResource(R.drawable.ic_instagram);
                    labelView.setText(R.string.social_share_instagram);
                    itemView.setActivated(instagramShareSelected);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            switch (position) {
                case 0:
                    toggleFacebookShare();
                    break;
                case 1:
                    toggleTwitterShare();
                    break;
                case 2:
                    toggleTumblrShare();
                    break;
                case 3:
                    toggleInstagramShare();
                    break;
            }

            // Setters already rebind every item; this also refreshes the item when the toggle only
            // started a login and changed no flag.
            adapter.notifyItemChanged(position);
        }
    }
}
