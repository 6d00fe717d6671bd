/*
 * Shows one image of a user or group fullscreen as a page of a swipeable slideshow, and for
 * frontcode images offers a share action and, to the owner, an edit action. A static newInstance
 * packs the image kind, the parcelable user or group and its IDs into the arguments. onViewCreated
 * injects dependencies, reads those arguments back, picks the image URL and, for the two frontcode
 * kinds only, builds an AvatarPresenter. Button clicks and the choices made in AvatarSourceDialog
 * are forwarded to that presenter. Image loading, drag-to-dismiss and the shared-element
 * transition come from SlideshowFragment.
 */
package com.lormetia.frontback.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.activities.avatar.AvatarPresenter;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.presenters.GroupFrontcodeUploader;
import com.lormetia.frontback.profile.avatar.FrontcodeUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.avatar.AvatarSourceDialog;

public class AvatarFragment extends SlideshowFragment implements View.OnClickListener, AvatarSourceDialog.AvatarSourceListener {

    /**
     * Argument keys written by the newInstance overloads and read back in onViewCreated.
     */
    private static final String EXTRA_TYPE_OF_IMAGE = "EXTRA_TYPE_OF_IMAGE";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Image kinds: slideshow position 0 yields a front image (user avatar or group cover), and any
     * other position a frontcode image; only the two frontcode kinds get a presenter, a share
     * button and an edit button.
     */
    private static final int TYPE_USER_FRONT = 0;
    private static final int TYPE_GROUP_FRONT = 1;
    private static final int TYPE_USER_FRONTCODE = 2;
    private static final int TYPE_GROUP_FRONTCODE = 3;

    /**
     * Set in onViewCreated from the arguments; isOwner compares the stored EXTRA_USER_ID with the
     * signed-in user.
     */
    private int imageType;
    private boolean isOwner;
    private String imageUrl;

    /**
     * Stays null for front images, because only the frontcode kinds create one; onClick checks for
     * this.
     */
    private AvatarPresenter presenter;

    /**
     * Package-private so AvatarFragmentMembersInjector can assign them during the injection in
     * onViewCreated.
     */
    CurrentUserManager session;
    UserManager api;
    GroupRepository groupsApi;
    S3Uploader services;
    ImageStore imageStore;

    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_share) TextView tvShare;
    @BindView(R.id.tv_edit) TextView tvEdit;

    /**
     * Position 0 maps to the user's front image and every other position to the frontcode, e.g.
     * imagePosition 2 gives TYPE_USER_FRONTCODE; the user's own ID is stored so ownership can be
     * checked later.
     */
    public static android.support.v4.app.Fragment newInstance(CompactUser user, int imagePosition, int startingPosition) {
        AvatarFragment fragment = new AvatarFragment();

        Bundle bundle = new Bundle();
        if (imagePosition == 0) {
            bundle.putInt(EXTRA_TYPE_OF_IMAGE, TYPE_USER_FRONT);
        } else {
            bundle.putInt(EXTRA_TYPE_OF_IMAGE, TYPE_USER_FRONTCODE);
        }
        bundle.putParcelable(EXTRA_DATA, user);
        bundle.putLong(EXTRA_USER_ID, user.getId());
        putPositionArgs(bundle, imagePosition, startingPosition);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same split as the user overload. The group's ID goes to the frontcode uploader, and the
     * owner's ID stands as the user ID, so only the owner (as Group.isOwner tells it) may edit.
     */
    public static android.support.v4.app.Fragment newInstance(Group group, int imagePosition, int startingPosition) {
        AvatarFragment fragment = new AvatarFragment();

        Bundle bundle = new Bundle();
        if (imagePosition == 0) {
            bundle.putInt(EXTRA_TYPE_OF_IMAGE, TYPE_GROUP_FRONT);
        } else {
            bundle.putInt(EXTRA_TYPE_OF_IMAGE, TYPE_GROUP_FRONTCODE);
        }
        bundle.putParcelable(EXTRA_DATA, group);
        bundle.putLong(EXTRA_GROUP_ID, group.getId());
        // A group without an owner stores -1, the same value getLong falls back to when the key is
        // absent.
        bundle.putLong(EXTRA_USER_ID, group.getOwner() != null ? group.getOwner().getId() : -1);
        putPositionArgs(bundle, imagePosition, startingPosition);
        fragment.setArguments(bundle);

        return fragment;
    }

    // Inflates the fullscreen image layout and binds its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_image_fullscreen, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Sets up the image, the presenter and the action buttons once the view exists.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must come first, because the lines below read session, services, api,
        // groupsApi and imageStore.
        Injector.getUserComponent().inject(this);

        // The user overload never stores EXTRA_GROUP_ID, so groupId is -1 there; it is read only
        // in the group frontcode branch.
        long userId = getArguments().getLong(EXTRA_USER_ID, -1);
        long groupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
        imageType = getArguments().getInt(EXTRA_TYPE_OF_IMAGE);
        isOwner = session.isCurrentUserId(userId);
        // The instanceof checks guard against a kind that does not match the parcel; if no branch
        // matches, imageUrl stays null and no presenter is made.
        Parcelable p = getArguments().getParcelable(EXTRA_DATA);
        if (imageType == TYPE_USER_FRONT && p instanceof CompactUser) {
            imageUrl = ((CompactUser) p).getBiggestAvailableAvatarUrl();
        } else if (imageType == TYPE_USER_FRONTCODE && p instanceof CompactUser) {
            imageUrl = ((CompactUser) p).getFrontcode_url();
            presenter = new FrontcodeUploader(this, session, services, imageStore, api);
        } else if (imageType == TYPE_GROUP_FRONT && p instanceof Group) {
            imageUrl = ((Group) p).getOriginal_cover_photo_url();
        } else if (imageType == TYPE_GROUP_FRONTCODE && p instanceof Group) {
            imageUrl = ((Group) p).getFrontcode_url();
            presenter = new GroupFrontcodeUploader(this, session, services, imageStore, groupsApi, groupId);
        }

        tvShare.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        // Share shows for both frontcode kinds, while edit also needs ownership, e.g. a group
        // frontcode viewed by a non-owner shows share only.
        tvShare.setVisibility(canShare() ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(canEdit() ? View.VISIBLE : View.GONE);

        if (isFrontcodeType()) {
            tvDescription.setText(imageType == TYPE_USER_FRONTCODE ?
                    R.string.frontcode_user_instruction : R.string.frontcode_group_instruction);
            tvDescription.setVisibility(View.VISIBLE);
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        // Progressive rendering is on for front images and off for frontcodes; with no thumbnail,
        // the full URL serves as both the first and the final request.
        loadImage(imageUrl, null, !isFrontcodeType());
    }

    /**
     * Both checks read imageType and isOwner, so they give meaningful answers only after
     * onViewCreated has set those fields.
     */
    protected boolean canShare() {
        return isFrontcodeType();
    }

    protected boolean canEdit() {
        return isOwner && isFrontcodeType();
    }

    private boolean isFrontcodeType() {
        return imageType == TYPE_USER_FRONTCODE || imageType == TYPE_GROUP_FRONTCODE;
    }

    // Lets the presenter handle picked images before the default handling.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!presenter.onPickResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Releases the injection component when the fragment goes away.
    @Override
    public void onDestroy() {
        Injector.clearUserComponent();
        super.onDestroy();
    }

    /**
     * Ends the host activity through its return transition; the base version does this only while
     * the fragment is added.
     */
    @Override
    public void onDismiss() {
        android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
    }

    /**
     * Both buttons do nothing when there is no presenter, as with front images; edit also
     * re-checks isOwner, on top of the button being hidden for non-owners.
     */
    @Override
    public void onClick(View v) {
        if (presenter != null) {
            switch (v.getId()) {
                case R.id.tv_share:
                    presenter.shareCode(imageUrl);
                    break;
                case R.id.tv_edit:
                    if (isOwner) {
                        presenter.showSettings();
                    }
                    break;
            }
        }
    }

    /**
     * Each of the three avatar-source choices is passed unchanged to the presenter.
     */
    @Override
    public void onAvatarUrlSelected(String url) {
        presenter.onAvatarUrlSelected(url);
    }

    @Override
    public void onLibrarySelected() {
        presenter.onLibrarySelected();
    }

    @Override
    public void onCameraSelected() {
        presenter.onCameraSelected();
    }
}
