/*
 * SharingDialog lists the apps that can receive a share of a post or of a user's profile.
 * newInstance stores one of two arguments, and onCreate chooses user mode when the user is
 * present. onViewCreated binds the views, sets the title, logs event 102 and queries matching
 * activities off the main thread, then fills the adapter and hides the spinner. Tapping a row
 * calls shareToApp with the row's position. ShareIntents then builds the intent, and the callback
 * logs event 103, starts the chosen app and dismisses the dialog. The subscription field holds the
 * current background work so that onDestroyView can stop it.
 */
package com.lormetia.frontback.social.sharing;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.views.LoadingAnimationView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dialog displaying sharing with in app options
 */
public class SharingDialog extends DialogFragment {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.progress_bar) LoadingAnimationView progressBar;

    ApplicationAdapter adapter;
    Post post;
    CompactUser user;
    /**
     * When true, the profile and text-intent path is used everywhere, and post is null.
     */
    boolean userShare = false;
    /**
     * Holds the app query first; shareToApp replaces it with the share. Only the latest one is
     * unsubscribed.
     */
    Subscription subscription;

    public static SharingDialog newInstance(Post post) {
        SharingDialog sharingDialog = new SharingDialog();

        Bundle args = new Bundle();
        args.putParcelable("EXTRA_POST", post);
        sharingDialog.setArguments(args);

        return sharingDialog;
    }

    public static SharingDialog newInstance(CompactUser user) {
        SharingDialog sharingDialog = new SharingDialog();

        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USER", user);
        sharingDialog.setArguments(args);

        return sharingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read, and the one not passed gives null; the presence of user decides the
        // mode.
        post = getArguments().getParcelable("EXTRA_POST");
        user = getArguments().getParcelable("EXTRA_USER");
        userShare = user != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sharing_dialog, container, false);

        // remove the dialog title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Created after binding because the adapter takes its PackageManager from the dialog's
        // context.
        adapter = new ApplicationAdapter(this);
        recyclerView.setAdapter(adapter);

        if (userShare) {
            title.setText(getString(R.string.share_user, user.getName()));
        } else {
            title.setText(getString(R.string.share_frontback_using, post.getUsername()));
        }

        if (userShare) {
            Injector.getCoreComponent().analytics().trackEvent(102, user);
        } else {
            Injector.getCoreComponent().analytics().trackEvent(102, post);
        }
        PackageManager packageManager = getContext().getPackageManager();
        // defer makes queryIntentActivities run when the chain is subscribed, on the io thread.
        // Observable.just alone would run the query right here, on the main thread.
        subscription = Observable.defer(() -> Observable.just(packageManager.queryIntentActivities(
                userShare ? ShareIntents.createTextIntent() : ShareIntents.createImageIntent(),
                0 /*no flags*/)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apps -> {
                    adapter.setApps(apps);
                    progressBar.setVisibility(View.GONE);
                }, error -> progressBar.setVisibility(View.GONE));
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void shareToApp(int itemPosition) {
        ResolveInfo appInfo = adapter.getApp(itemPosition);
        ActivityInfo app = appInfo.activityInfo;

        if (userShare) {
            ShareIntents.shareProfile(getContext(), user, app, intent -> {
                 Injector.getCoreComponent().analytics().trackEvent(103, user);
                 // start the chosen app and close the dialog
                 startActivity(intent);
                 dismiss();
            });
        } else {
            // Kept so that onDestroyView stops a share still making its picture.
            subscription = ShareIntents.shareToApp(getContext(), post,
                    Injector.getCoreComponent().getImageStore(), app,
                    intent -> {
                        Injector.getCoreComponent().analytics().trackEvent(103, post);
                        // start the chosen app and close the dialog
                        startActivity(intent);
                        dismiss();
                    });
        }
    }

    /**
     * Starts the chosen app with the share intent and closes the dialog (SharingDialogCallback).
     */
    void startActivityAndDismiss(Intent intent) {
        startActivity(intent);
        dismiss();
    }

    /**
     * Each row forwards its click to the dialog with the row's current adapter position.
     */
    static class ApplicationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SharingDialog dialog;

        @BindView(R.id.tv_app_name) TextView appName;
        @BindView(R.id.iv_app_icon) ImageView appIcon;

        ApplicationViewHolder(View itemView, SharingDialog dialog) {
            super(itemView);
            this.dialog = dialog;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Asks the PackageManager for the activity's label and icon each time the row is bound.
         */
        public void bind(PackageManager packageManager, ResolveInfo app) {
            appName.setText(app.loadLabel(packageManager));
            appIcon.setImageDrawable(app.loadIcon(packageManager));
        }

        @Override
        public void onClick(View view) {
            dialog.shareToApp(getAdapterPosition());
        }
    }

    private static class ApplicationAdapter extends RecyclerView.Adapter<ApplicationViewHolder> {

        /**
         * Taken once from the dialog's context and reused for every row.
         */
        private final PackageManager packageManager;
        private final SharingDialog dialog;
        /**
         * Starts empty, so no rows are shown before the query returns. setApps replaces the
         * reference and redraws every row.
         */
        private List<ResolveInfo> apps = new ArrayList<>();

        ApplicationAdapter(SharingDialog parentDialog) {
            this.dialog = parentDialog;
            packageManager = parentDialog.getContext().getPackageManager();
        }

        @Override
        public ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_application, parent, false);
            return new ApplicationViewHolder(view, dialog);
        }

        @Override
        public void onBindViewHolder(ApplicationViewHolder holder, int position) {
            holder.bind(packageManager, apps.get(position));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * The position maps directly into the list, because rows are shown in list order.
         */
        ResolveInfo getApp(int itemPosition) {
            return apps.get(itemPosition);
        }

        public void setApps(List<ResolveInfo> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }
    }
}
