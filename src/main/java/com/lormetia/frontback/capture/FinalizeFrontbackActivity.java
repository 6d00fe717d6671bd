/*
 * Lets the user finish a post before publishing it: preview image, caption, location, tagged
 * friends, target, NSFW flag and sharing switches. The CaptureAnalytics job arrives in the intent,
 * or from saved state after recreation, and is the shared state for the whole class. bindJob
 * pushes the job into the views, while listeners and activity results write edits back into the
 * job and refresh single labels or call bindJob again. Target changes go through onTargetLoaded,
 * which stores the selection, feeds the GroupSelectionLoader and recomputes which controls show.
 * Publishing copies the switch states into the job, disables the save item and hands the job to
 * CaptureMetadata, which reports back through onPublishFailed.
 */
package com.lormetia.frontback.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.NearbyPlacesActivity;
import com.lormetia.frontback.capture.activities.TagFriendsActivity;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.detect.CaptureMetadata;
import com.lormetia.frontback.capture.hierarchy.LocationFormatter;
import com.lormetia.frontback.capture.hierarchy.NsfwTags;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.capture.views.GroupSelectionLoader;
import com.lormetia.frontback.capture.views.PostTargetPicker;
import com.lormetia.frontback.capture.views.SocialShareView;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.adapters.SearchAdapter;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.AlwaysSubmittableAutoCompleteEditText;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.login.CreateAccountActivity;
import com.lormetia.frontback.reactions.CaptureImageActivity;
import com.lormetia.frontback.social.model.Venue;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity where a captured or picked image gets its caption, location, tagged
 * friends and sharing options before it is posted.
 */
public class FinalizeFrontbackActivity extends ToolbarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CaptureMetadata.PublishListener, SocialShareView.ShareCallback,
        GroupSelectionLoader.GroupSelectionListener {

    /**
     * Publishes the finished job and reports failures back to this activity through the
     * PublishListener callback.
     */
    @Inject CaptureMetadata postPublisher;
    @Inject ImageStore imageStore;
    @Inject CurrentUserManager session;
    @Inject ShareSettings settings;

    @BindView(R.id.et_post_caption) AlwaysSubmittableAutoCompleteEditText captionEditText;
    @BindView(R.id.tv_location) TextView locationTextview;
    @BindView(R.id.tv_tag) TextView tagPhoto;
    @BindView(R.id.iv_preview) SimpleDraweeView preview;
    @BindView(R.id.tv_post_to_title) TextView postToTitle;
    @BindView(R.id.container_location) View locationContainer;
    @BindView(R.id.container_tag_friends) View tagContainer;
    @BindView(R.id.sc_save_locally) SwitchCompat saveLocally;
    @BindView(R.id.target) PostTargetPicker targetPicker;
    @BindView(R.id.tag_nsfw) SwitchCompat nsfw;
    @BindView(R.id.nsfw) View vgNsfw;
    @BindView(R.id.tag_nswf_text) View nsfwText;
    @BindView(R.id.social_share_view) SocialShareView socialShareview;
    @BindView(R.id.share_post_title) View shareTitle;
    @BindView(R.id.share_bottom_separator) View shareSeparator;
    @BindView(R.id.sc_share_publicly) SwitchCompat sharePublicly;

    /**
     * The post being edited. It is set once in onCreate, and almost every method dereferences it
     * without a null check, so nothing may run before bindJob has confirmed it is present.
     */
    CaptureAnalytics job;
    /**
     * Created in onCreate and used for both the storage permission (save locally) and the coarse
     * location permission.
     */
    private com.tbruyelle.rxpermissions.RxPermissions permissions;
    /**
     * Assigned in onCreateOptionsMenu. It is disabled while a publish runs and enabled again only
     * by onPublishFailed.
     */
    private MenuItem saveMenuItem;
    private SearchAdapter captionAdapter;
    /**
     * Created lazily on the first onTargetLoaded and stopped in onDestroy. The group result in
     * onActivityResult uses it without a null check.
     */
    private GroupSelectionLoader groupSelector;
    pl.charmas.android.reactivelocation.ReactiveLocationProvider locationProvider;
    /**
     * Read from the intent every time, including after recreation. It decides whether back asks
     * for confirmation, whether the preview opens image options, and whether the target picker is
     * inert.
     */
    private boolean isRoot;

    /**
     * Shorthand for the non-root case.
     */
    public static Intent createIntent(Activity from, CaptureAnalytics job) {
        return createIntent(from, job, false);
    }

    public static Intent createIntent(Activity from, CaptureAnalytics job, boolean isRoot) {
        // Both values are required because bindJob passes job.getSelection() straight to
        // onTargetLoaded, which dereferences it.
        if (job == null || job.getSelection() == null) {
            throw new RuntimeException("job and target must not be null");
        }

        Intent intent = new Intent(from, FinalizeFrontbackActivity.class);
        intent.putExtra("JOB_EXTRA", job);
        intent.putExtra("IS_ROOT_EXTRA", isRoot);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the onCreate timing for the Firebase performance trace before the framework
        // onCreate runs.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.FinalizeFrontbackActivity");
        super.onCreate(savedInstanceState);
        // Injection must come before bindJob, which reads the injected settings, session and image
        // store. onDestroy clears this component.
        Injector.getActivityComponent().inject(this);
        setContentView(R.layout.activity_finalize_frontback);
        // Binding must follow setContentView so that every @BindView field resolves before the
        // listeners below are attached.
        ButterKnife.bind(this);

        permissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
        locationContainer.setOnClickListener(this);
        tagContainer.setOnClickListener(this);
        socialShareview.setCallback(this);
        targetPicker.setOnClickListener(this);
        nsfwText.setOnClickListener(this);
        nsfw.setOnCheckedChangeListener(this);
        saveLocally.setOnCheckedChangeListener(this);
        sharePublicly.setOnCheckedChangeListener(this);
        preview.setOnClickListener(this);

        // The watcher is attached before bindJob, so the caption text set there also passes
        // through it and updates the job and the NSFW switch.
        setupCaptionWatcher();

        // Set caption auto-completion
        captionAdapter = new SearchAdapter(this, captionEditText);
        captionEditText.setAdapter(captionAdapter);

        locationProvider = new pl.charmas.android.reactivelocation.ReactiveLocationProvider(this);

        // A fresh start reads the job from the intent. A recreated activity takes the copy stored
        // by onSaveInstanceState, so edits survive a rotation.
        if (savedInstanceState == null) {
            job = getIntent().getParcelableExtra("JOB_EXTRA");
        } else {
            job = savedInstanceState.getParcelable("SAVED_JOB");
        }

        isRoot = getIntent().getBooleanExtra("IS_ROOT_EXTRA", false);

        bindJob();
    }

    /**
     * Copies the job into every view. It runs from onCreate and again whenever the image is
     * captured, picked or removed. A null job cancels the activity and finishes it.
     */
    final void bindJob() {
        if (job == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // A captured image is center-cropped. A picked image is aligned to the start without
            // cropping.
            preview.getHierarchy().setActualImageScaleType(job.hasImageUri()
                    ? com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP : com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_START);
            // Prefers the captured image URI over the picked one.
            ImageRequest.fromUri(job.hasImageUri() ? job.getImageUri() : job.getPickedUri())
                    .placeholder(R.drawable.add_image_placeholder)
                    .into(preview);

            captionEditText.setHint(isRoot ? R.string.say_something : R.string.post_caption_placeholder);
            // Clearing the text and then appending leaves the cursor at the end of the caption.
            captionEditText.setText("");
            captionEditText.append(job.getCaption());

            // Sets up the target picker, the group loader and the target-dependent visibility
            // before the per-job switches below are applied.
            onTargetLoaded(job.getSelection());

            // A chosen venue wins over a geocoded address. With neither, a fresh location is
            // fetched unless the user has turned location posting off.
            if (job.getVenue() != null) {
                showVenueName();
            } else if (job.getAddress() != null) {
                showPlaceAddress();
            } else {
                requestLocation();
            }

            updateTagLabel();

            socialShareview.setFacebookShareSelectedWithChecks(job.isFacebook());
            socialShareview.setTwitterShareSelectedWithChecks(job.isTwitter());
            socialShareview.setTumblrShareSelectedWithCheks(job.isTumblr());
            // Instagram sharing is only preselected when there is a captured image, because
            // requestInstagramAuth reads that image's path.
            socialShareview.setInstagramShareSelectedWithChecks(job.isInstagram() && job.hasImageUri());
            saveLocally.setChecked(job.isSaveLocally());
            // This runs after updateTargetVisibility, so it overrides it. For example, a picked
            // image on a non-draft target is first shown this switch and then hides it here.
            saveLocally.setVisibility(!job.hasImageUri() ? View.GONE :  View.VISIBLE);
            // If the value changes, this fires onCheckedChanged, and through it handleNsfwChange.
            nsfw.setChecked(job.isNsfw());
        }
    }

    /**
     * Recomputes which controls apply to the given target. It is called each time a target is
     * loaded.
     */
    private void updateTargetVisibility(CaptureSelection target) {
        // Mode 3 saves to drafts
        boolean isDraft = target.getMode() == 3;

        // Draft targets hide both the NSFW row and the save-locally switch.
        vgNsfw.setVisibility(isDraft ? View.GONE : View.VISIBLE);
        saveLocally.setVisibility(isDraft ? View.GONE : View.VISIBLE);
        postToTitle.setText(isDraft ? R.string.dropdown_save_to : R.string.dropdown_post_to);

        //Update the menu item title (save or post)
        invalidateOptionsMenu();

        // Public sharing needs a group target whose group is public or moderated, and also a
        // captured image.
        boolean canShowShare = target.isGroupMode() && target.getGroup().isPublicGroupOrModerated();
        boolean isImage = job.hasImageUri();
        sharePublicly.setVisibility((canShowShare && isImage) ? View.VISIBLE : View.GONE);

        // Social share rows follow canShareTo, so basic-mode targets and public or moderated
        // groups show them.
        boolean shouldShowSocialShareViews = canShareTo(target);

        socialShareview.setVisibility(shouldShowSocialShareViews ? View.VISIBLE : View.GONE);
        shareTitle.setVisibility(shouldShowSocialShareViews ? View.VISIBLE : View.GONE);
        shareSeparator.setVisibility(shouldShowSocialShareViews ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        saveMenuItem = menu.findItem(R.id.action_save);

        // The target may not be set yet, in which case the inflated default title stays.
        if (targetPicker.getTarget() != null) {
            boolean isSaveToDraft = targetPicker.getTarget().getMode() == 3;
            saveMenuItem.setTitle(isSaveToDraft ? R.string.save : R.string.post_action);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.action_save) {

            // Posting needs a caption, a captured image or a picked image. Otherwise only a
            // snackbar is shown.
            if (hasPostableContent()) {
                // If the target does not allow sharing, every social flag is forced to false, even
                // if it was selected under an earlier target.
                boolean shareSettingsEnabled = canShareTo(targetPicker.getTarget());

                // Hidden switches are ignored even when checked. For example, a draft target hides
                // save-locally, so a checked switch still stores false.
                job.setCaption(String.valueOf(captionEditText.getText()))
                        .setNsfw(nsfw.isChecked())
                        .setFacebook(shareSettingsEnabled && socialShareview.isFacebookShareSelected())
                        .setTwitter(shareSettingsEnabled && socialShareview.isTwitterShareSelected())
                        .setTumblr(shareSettingsEnabled && socialShareview.isTumblrShareSelected())
                        .setInstagram(shareSettingsEnabled && socialShareview.isInstagramShareSelected())
                        .setSaveLocally(saveLocally.isChecked() && saveLocally.getVisibility() == View.VISIBLE)
                        .setShareInPublicFeed(sharePublicly.isChecked() && sharePublicly.getVisibility() == View.VISIBLE)
                        .setTumblrBlogName(socialShareview.getTumblrName());

                // Disabled so that repeated taps cannot publish twice. Only onPublishFailed
                // enables it again.
                saveMenuItem.setEnabled(false);
                postPublisher.publish(this, job, this);
            } else {
                SnackbarUtils.makeSnackbarRes(R.color.white, preview, R.string.oops_something_went_wrong, -1).show();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Example: an empty caption with neither image URI returns false.
     */
    private boolean hasPostableContent() {
        return !TextUtils.isEmpty(job.getCaption()) || job.hasImageUri() || job.getPickedUri() != null;
    }

    @Override
    public void onBackPressed() {
        // For a root screen with content, back first asks for confirmation. Confirming cancels
        // without returning the job.
        if (isRoot && hasPostableContent()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.message_confirmation_title)
                    .setMessage(R.string.cancel_frontback_confirmation_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        super.onBackPressed();
                    })
                    .setNegativeButton(R.string.no, null).show();
        } else {
            // Otherwise the job goes back to the caller with RESULT_CANCELED, together with the
            // current share and NSFW switch states.
            Intent data = new Intent();
            data.putExtra("JOB_EXTRA", job);

            job.setFacebook(socialShareview.isFacebookShareSelected());
            job.setTwitter(socialShareview.isTwitterShareSelected());
            job.setTumblr(socialShareview.isTumblrShareSelected());
            job.setTumblrBlogName(socialShareview.getTumblrName());
            job.setInstagram(socialShareview.isInstagramShareSelected());
            job.setNsfw(nsfw.isChecked());

            setResult(RESULT_CANCELED, data);
            super.onBackPressed();
            // Plays a slide-back animation.
            overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share view consumes its own results, such as social sign-ins, before the request
        // codes below are checked.
        if (socialShareview.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
            // A new capture replaces any picked image, and then the whole screen is rebound.
            case 8: // frontback captured
                if (resultCode == RESULT_OK) {
                    job.setPickedUri(null);
                    job.setImageUri(data.getData());
                    bindJob();
                }
                break;
            // A picked picture replaces any captured image. This mirrors case 8.
            case 9: // picture picked
                if (resultCode == RESULT_OK) {
                    job.setImageUri(null);
                    job.setPickedUri(data.getData());
                    bindJob();
                }
                break;
            // After the user accepts the settings change started by requestLocation, the location
            // fetch is retried.
            case 7: // location settings resolved
                if (resultCode == RESULT_OK) {
                    requestLocation();
                }
                break;
            case 543: // nearby place picked
                if (resultCode == RESULT_OK) {
                    Venue venue = data.getParcelableExtra("EXTRA_VENUE");
                    job.setVenue(venue);
                    showVenueName();
                }
                break;
            // A returned target is loaded. If the picker is cancelled while the job has no
            // selection, the screen is left.
            case 789: // post target picked
                if (resultCode == RESULT_OK) {
                    CaptureSelection target = MovePostActivity.getTargetFromIntent(data);
                    if (target != null) {
                        onTargetLoaded(target);
                    }
                } else if (job.getSelection() == null) {
                    onBackPressed();
                }
                break;
            // The account creation result is not used here.
            case 678: // account creation
                break;
            // Stores both the raw usernames and their formatted form, then refreshes the label.
            case 544: // friends tagged
                if (resultCode == RESULT_OK) {
                    ArrayList<String> usernames = TagFriendsActivity.getUsernamesFromIntent(data);
                    job.setUserMentions(usernames, formatTagNames(usernames));
                    updateTagLabel();
                }
                break;
            // A missing group id is passed on as -1.
            case 6: // group selected
                if (resultCode == Activity.RESULT_OK) {
                    groupSelector.setGroupId(data.getLongExtra("group_id_result", -1L));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate when savedInstanceState is not null.
        outState.putParcelable("SAVED_JOB", job);
    }

    @Override
    protected void onDestroy() {
        // This pairs with getActivityComponent in onCreate.
        Injector.clearActivityComponent();
        // The loader exists only once a target has been loaded.
        if (groupSelector != null) {
            groupSelector.stop();
        }
        captionAdapter.release();
        super.onDestroy();
    }

    /**
     * Each edit is written into the job, and the NSFW switch is kept in step with whether the
     * caption contains the NSFW tag.
     */
    private void setupCaptionWatcher() {
        captionEditText.setAdapter(captionAdapter);

        captionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                job.setCaption(String.valueOf(editable));
                // setChecked notifies listeners only when the state changes. handleNsfwChange then
                // finds the switch and the caption in agreement, so no toggle loop follows.
                nsfw.setChecked(NsfwTags.indexOfTag(job.getCaption()) >= 0);
            }
        });

        // Hide the keyboard when the done action is pressed
        captionEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Done hides the keyboard and consumes the action. All other actions keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(view);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On a non-root screen, tapping the target returns to the caller with the job. The
            // picker is disabled first so that a second tap cannot repeat this.
            case R.id.target:
                if (!isRoot) {
                    targetPicker.setEnabled(false);
                    onBackPressed();
                }
                break;
            case R.id.iv_preview:
                if (isRoot) {
                    String captureFrontback = getString(R.string.add_frontback_action);
                    String pickFromGallery = getString(R.string.add_picture_action);
                    String removePicture = getString(R.string.remove_picture_action);
                    // Remove is offered only when an image exists. Choice indices map to capture
                    // (8), gallery (9) and remove.
                    String[] options = job.hasImageUri() || job.getPickedUri() != null
                            ? new String[] { captureFrontback, pickFromGallery, removePicture }
                            : new String[] { captureFrontback, pickFromGallery };

                    AlertDialog.Builder imageOptionDialog = new AlertDialog.Builder(this);
                    imageOptionDialog.setItems(options, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                CaptureFrontbackActivity.startForResult(this, 8);
                                break;
                            case 1:
                                startActivityForResult(CaptureImageActivity.newIntent(this), 9);
                                break;
                            // Clears both URIs and rebinds, which shows the placeholder and hides
                            // save-locally.
                            case 2:
                                job.setPickedUri(null);
                                job.setImageUri(null);
                                bindJob();
                                break;
                            default:
                                break;
                        }
                    });
                    imageOptionDialog.show();
                }
                break;
            case R.id.container_tag_friends:
                tagFriends();
                break;
            case R.id.container_location:
                pickLocation();
                break;
            case R.id.tag_nswf_text:
                // Tapping the label toggles the switch, which goes through onCheckedChanged as a
                // normal switch change would.
                nsfw.performClick();
                break;
            default:
                // A click from any view not wired in onCreate ends in this exception.
                throw new RuntimeException("There is no action for this view " + v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.sc_share_publicly:
                // Stores the public-share choice in the shared settings.
                settings.setPublicShare(isChecked);
            break;
            case R.id.sc_save_locally:
                // Saving locally needs the storage permission
                if (isChecked) {
                    // The permission result is written back into the switch, so a denial unchecks
                    // it. That re-enters this method with false and saves false. Errors are
                    // ignored.
                    permissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(saveLocally::setChecked, throwable -> {
                                // nothing to do on failure
                            });
                }
                // Saved at once, before the permission answer arrives.
                settings.setSaveLocally(isChecked);
                break;
            case R.id.tag_nsfw:
                handleNsfwChange(isChecked);
            break;
        }
    }

    /**
     * Keeps the caption's NSFW tag in line with the switch. An explanatory dialog is shown only
     * the first time, because the flag is stored before the dialog opens.
     */
    private void handleNsfwChange(boolean isChecked) {
        if (!settings.getNsfwAddedToPicture()) {
            settings.setNsfwAddedToPicture(true);

            new AlertDialog.Builder(FinalizeFrontbackActivity.this)
                    .setTitle(R.string.nsfw_added_to_captured_picture_title)
                    .setMessage(R.string.nsfw_added_to_captured_picture_description)
                    .setPositiveButton(R.string.ok, null).show();
        }

        boolean hasNsfwTag = NsfwTags.indexOfTag(job.getCaption()) >= 0;
        // Toggles the tag only when the switch and the caption disagree. The edit triggers the
        // caption watcher, which sets the switch to the value it already has, so no further event
        // follows.
        if ((isChecked && !hasNsfwTag) || (!isChecked && hasNsfwTag)) {
            NsfwTags.toggleNsfwTag(captionEditText);
        }
    }

    @Override
    public void onTargetChosen(CaptureSelection target) {
        // Example: if the caption is empty or still this default text, it is reset. A non-guest
        // user with zero posts who picks a basic-mode target gets the default text back. Any other
        // target leaves the caption empty.
        String firstpostTag = getString(R.string.profile_default_bio) + " #firstpost";
        if (TextUtils.isEmpty(captionEditText.getText()) || firstpostTag.equals(captionEditText.getText()
                .toString())) {
            captionEditText.setText("");

            if (!session.isGuest2() && session.getCurrentUser().getPosts_count() == 0
                    && target.isBasicMode()) {
                captionEditText.append(firstpostTag);
            }
        }
    }

    @Override
    public void onGroupChosen(Group group) {
        // Passes the chosen group on to the picker.
        targetPicker.setSavedGroup(group);
    }

    @Override
    public void onTargetLoaded(CaptureSelection target) {
        // The job keeps the selection so that publishing and onSaveInstanceState carry it.
        job.setSelection(target);

        // The loader is created only once. Its initial group comes from the first target, or is
        // -1, and groups load once. Later targets are only saved into it.
        if (groupSelector == null) {
            if (target.isGroupMode()) {
                groupSelector = new GroupSelectionLoader(this, target.getGroup().getId());
            } else {
                groupSelector = new GroupSelectionLoader(this, -1L);
            }
            groupSelector.loadGroups();
        }

        groupSelector.saveTarget(target);

        targetPicker.setTarget(target);

        updateTargetVisibility(target);
    }

    /**
     * Mode 0 is the basic mode. A group target qualifies only when the group is public or
     * moderated.
     */
    private boolean canShareTo(CaptureSelection target) {
        // Mode 0 is the basic mode
        return (target.getMode() == 0
                || (target.isGroupMode() && target.getGroup().isPublicGroupOrModerated()));

    }

    /**
     * Without a location, location posting is turned back on and a fetch starts. With a location,
     * the user picks either nearby places or removal.
     */
    public void pickLocation() {
        if (job.getLocation() == null) {
            settings.setLocationPostDisabled(false);
            requestLocation();
        } else {
            CharSequence[] choices = { getResources().getString(R.string.image_capture_location_select_action),
                    getResources().getString(R.string.remove_location_action) };

            AlertDialog.Builder locationOptionDialog = new AlertDialog.Builder(this);
            locationOptionDialog.setItems(choices, (dialog, which) -> {
                if (which == 0) {
                    openNearbyPlaces();
                } else {
                    // Removal is stored in the settings, so later bindJob and requestLocation
                    // calls do not fetch a location again.
                    settings.setLocationPostDisabled(true);
                    job.setVenue(null);
                    job.setLocation(null);
                    job.setAddress(null);
                    // The venue is now null, so the label falls back to the placeholder.
                    showVenueName();
                }
            });
            locationOptionDialog.show();
        }
    }

    final void showVenueName() {
        // A null venue shows the placeholder text through setLocationText.
        setLocationText(job.getVenue() != null ? job.getVenue().name : null);
    }

    private void showPlaceAddress() {
        setLocationText(LocationFormatter.format(job.getAddress()));
    }

    public void tagFriends() {
        // Guests are sent to account creation instead. Its result (678) is ignored.
        if (session.isGuest2()) {
            openCreateAccount();
        } else {
            startActivityForResult(TagFriendsActivity.newIntent(this, job.getUserMentions()), 544);
        }
    }

    public void openCreateAccount() {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        startActivityForResult(intent, 678);
    }

    final void openNearbyPlaces() {
        // The chosen venue comes back under request code 543.
        startActivityForResult(
                new Intent(getApplicationContext(), NearbyPlacesActivity.class), 543);
        overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
    }

    private void requestLocation() {
        // Does nothing once the user has removed the location.
        if (!settings.getLocationPostDisabled()) {
            // Asks for a single low-power fix.
            final LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                    .setInterval(TimeUnit.SECONDS.toMillis(10))
                    .setNumUpdates(1);

            // Steps in order: coarse location permission, loading label, settings check, one
            // location update, storing it in the job, reverse geocoding to one address, then
            // updating the label on the main thread.
            permissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .filter(granted -> granted)
                    .doOnNext(granted -> {
                        locationTextview.setText(R.string.location_fetching_label);
                        setLocationLoading(true);
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(granted -> locationProvider.checkLocationSettings(new com.google.android.gms.location.LocationSettingsRequest.Builder()
                            .addLocationRequest(request).setAlwaysShow(true).build()))
                    .doOnNext(settingsResult -> {
                        Status status = settingsResult.getStatus();
                        // The user has to change the location settings
                        if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                status.startResolutionForResult(this, 7);
                            } catch (IntentSender.SendIntentException exception) {
                                timber.log.Timber.e("Error opening location settings activity", exception);
                            }
                        }
                    })
                    .flatMap(settingsResult -> locationProvider.getUpdatedLocation(request))
                    .observeOn(Schedulers.io())
                    .doOnNext(location -> job.setLocation(location))
                    .flatMap(location -> locationProvider.getReverseGeocodeObservable(location.getLatitude(), location.getLongitude(), 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.STOP))
                    .doOnNext(addresses -> setLocationLoading(false))
                    .subscribe(addresses -> {
                        // Only the first geocoded address is used.
                        job.setAddress(addresses.get(0));
                        setLocationText(LocationFormatter.format(job.getAddress()));
                    }, throwable -> {
                        // Any failure shows a toast, stops the spinner and resets the label to the
                        // placeholder.
                        if (throwable != null) {
                            timber.log.Timber.e("CaptureFrontbackActivity::grabLocation: ", throwable);
                        }
                        Toast.makeText(this, R.string.location_fetch_no_location_found_label, Toast.LENGTH_SHORT)
                                .show();
                        setLocationLoading(false);
                        setLocationText(null);
                    });
        }
    }

    /**
     * Shows or clears an endlessly repeating spinner at the end (index 2, the right drawable) of
     * the location label.
     */
    private void setLocationLoading(boolean isLoading) {
        Drawable[] drawables = locationTextview.getCompoundDrawables();
        // Any spinner already there is stopped and its callbacks are cleared, so an old one does
        // not keep restarting itself.
        if (drawables[2] instanceof android.support.graphics.drawable.Animatable2Compat) {
            ((android.support.graphics.drawable.Animatable2Compat) drawables[2]).clearAnimationCallbacks();
            ((android.support.graphics.drawable.Animatable2Compat) drawables[2]).stop();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawables[2] instanceof Animatable2) {
            ((Animatable2) drawables[2]).clearAnimationCallbacks();
            ((Animatable2) drawables[2]).stop();
        }
        // A new drawable is created on every call. If creation returns null, the label is left
        // unchanged.
        android.support.graphics.drawable.AnimatedVectorDrawableCompat loadingDrawable = android.support.graphics.drawable.AnimatedVectorDrawableCompat.create(this, R.drawable.ic_loading_animated);
        if (loadingDrawable != null) {
            // The label cannot be tapped while loading.
            locationTextview.setEnabled(!isLoading);
            locationTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, isLoading ? loadingDrawable : null,
                    null);
            // Only the shown drawable runs.
            if (!isLoading) {
                return;
            }

            // Restart the animation each time it ends
            loadingDrawable.registerAnimationCallback(new android.support.graphics.drawable.Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    ((Animatable) drawable).start();
                }
            });
            loadingDrawable.start();
        }
    }

    /**
     * Shows the default label when no friends are tagged. Otherwise it shows the formatted names
     * and marks the view as selected.
     */
    public void updateTagLabel() {
        String tags = formatTagNames(job.getUserMentions());

        if (TextUtils.isEmpty(tags)) {
            tagPhoto.setText(R.string.tag_friends_title);
            tagPhoto.setSelected(false);
        } else {
            tagPhoto.setText(getString(R.string.with_people, tags));
            tagPhoto.setSelected(true);
        }
    }

    private String formatTagNames(List<String> usernames) {
        // Example: ["x", "y"] becomes "@x, @y". A null or empty list gives "".
        return usernames == null || usernames.isEmpty() ? "" : "@" + TextUtils.join(", @", usernames);
    }

    public void setLocationText(String text) {
        // A null or empty text shows the placeholder string.
        if (TextUtils.isEmpty(text)) {
            locationTextview.setText(R.string.search_locations_sections);
        } else {
            locationTextview.setText(text);
        }
    }

    @Override
    public void requestInstagramAuth() {
        // Copies the captured image into a temporary JPEG named after the job id. On success it
        // stores the file path as the Instagram share URL and selects Instagram. On failure it
        // clears the URL and deselects Instagram.
        imageStore
                .decodeBitmap(job.getImageUri().getPath())
                .subscribeOn(Schedulers.io())
                .flatMap(bitmap -> imageStore.saveAsJpegNamed(bitmap, job.getId().toString() + "-tmp_instagram.jpeg"))
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    job.setInstagramShareUrl(file.getAbsolutePath());
                    socialShareview.setInstagramShareSelected(true);
                }, throwable -> {
                    job.setInstagramShareUrl("");
                    socialShareview.setInstagramShareSelected(false);
                });
    }

    @Override
    public boolean isInstagramAuthenticated() {
        // True only after requestInstagramAuth has stored a non-empty path in this job.
        return !TextUtils.isEmpty(job.getInstagramShareUrl());
    }

    @Override
    public void onPublishFailed() {
        // Enables posting again so the user can retry.
        saveMenuItem.setEnabled(true);
        Toast.makeText(this, R.string.picture_creation_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // Records the onResume timing for the performance trace.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.FinalizeFrontbackActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Records the onStart timing for the performance trace.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.FinalizeFrontbackActivity");
        super.onStart();
    }
}
