/*
 * Builds the rows of a pager of posts and wires every touch on them to navigation, network calls
 * and background jobs. Each row is one of three kinds chosen by getItemViewType: a profile cover
 * for mUser, a post taken from mPosts after the header rows, or a camera row whose CameraView is
 * exposed through getCameraView. Views are recycled through holder objects stored as view tags,
 * and each bind attaches fresh listeners that capture the row's current Post or User. Likes,
 * follows and edits change the model in place and are announced on the application bus so other
 * screens can update. The Context passed in is cast to Activity for transitions and results, so it
 * must be one.
 */
package com.lormetia.frontback.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.ActionsManager;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.BasePostsActivity;
import com.lormetia.frontback.BasePostsPagerAdapter;
import com.lormetia.frontback.FeedActivity;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.MyProfileActivity;
import com.lormetia.frontback.PeopleActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.ReactionsActivity;
import com.lormetia.frontback.SettingsActivity;
import com.lormetia.frontback.TagPostsActivity;
import com.lormetia.frontback.UserProfileActivity;
import com.lormetia.frontback.VenuePostsActivity;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.bus.UserEvent;
import com.lormetia.frontback.jobs.DislikePostJob;
import com.lormetia.frontback.jobs.LikePostJob;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.Hashtag;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Post;
import com.lormetia.frontback.model.PostParam;
import com.lormetia.frontback.model.PostResult;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.DateUtil;
import com.lormetia.frontback.tools.MyMediaScannerConnectionClient;
import com.lormetia.frontback.tools.PeopleType;
import com.lormetia.frontback.widgets.CameraView;
import com.lormetia.frontback.widgets.CameraViewWithCaption;
import com.lormetia.frontback.widgets.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapter for the posts pager, with an optional profile cover header and a camera item.
 */
public abstract class PostsPagerAdapter extends BasePostsPagerAdapter {

    /**
     * Suffix added to a staff-picked post's displayed username; the username click handler removes
     * it again before building a User, so the two uses must stay identical.
     */
    private static final String STAFF_PICK = " \u201a\u00f2\u00d6 Staff pick";
    /**
     * Used both as a Context and, through casts, as the hosting Activity; the full-screen toggle
     * and the settings launch branch on its concrete class.
     */
    private Context mCtx;
    private User mUser;
    private final LayoutInflater inflater;
    private Resources mResource;
    /**
     * Set only by CameraWrapper's constructor, so it stays null until a camera row is inflated and
     * afterwards points at the most recently inflated one.
     */
    private CameraView mCameraView;
    /**
     * Replaced on each share request; keeping it in a field keeps the Target strongly reachable,
     * because Picasso holds targets only weakly and could otherwise drop it before the bitmap
     * arrives.
     */
    private Target mPicassoSharePhotoTarget;

    /**
     * Held in a field for the same reason as the share target; one instance serves every save
     * request.
     */
    private Target mPicassoSavePhotoTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable arg0) {
            /* Nothing */
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom arg1) {
            // Its return value (the saved path) is ignored here; savePhotoToLibrary shows its own
            // toast on failure.
            savePhotoToLibrary(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
            /* Nothing */
        }
    };

    /**
     * Shared by the staff-pick and world-feed requests; both callbacks are empty, so the post's
     * flags and the menu titles only change after the data is reloaded.
     */
    private Callback<Object> mRetrofitStaffPickListener = new Callback<Object>() {
        @Override
        public void failure(RetrofitError error) {
            /* Nothing */
        }

        @Override
        public void success(Object obj, Response response) {
        };
    };

    /**
     * The inflater and Resources are taken once from the given context and reused for every row.
     */
    public PostsPagerAdapter(Context ctx) {
        this.mCtx = ctx;
        mResource = mCtx.getResources();
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * The cover row reads this on each bind, so call it before the header is displayed;
     * populateFrom skips binding when it is still null.
     */
    public void setUser(User user) {
        mUser = user;
    }
    
    /**
     * Toggles the host screen's chrome and fades the post's info panel to match: a visible UI is
     * hidden and the panel goes to alpha 0, a hidden UI is shown and the panel goes to alpha 1.
     */
    private void changeFullScreenStatus(View postInfo) {
        float alphaValue = 1.0F;
        // The first matching branch wins; if the context is none of these four types, no UI call
        // is made and the panel is animated to 1.0.
        if(mCtx instanceof UserProfileActivity){
            if(((UserProfileActivity) mCtx).isUIVisible()) {
                alphaValue = 0.0F;
                ((UserProfileActivity) mCtx).hideUI();
            } else {
                alphaValue = 1.0F;
                ((UserProfileActivity) mCtx).showUI();
            }
        } else if(mCtx instanceof MyProfileActivity){
            if(((MyProfileActivity) mCtx).isUIVisible()) {
                alphaValue = 0.0F;
                ((MyProfileActivity) mCtx).hideUI();
            } else {
                alphaValue = 1.0F;
                ((MyProfileActivity) mCtx).showUI();
            }
        } else if (mCtx instanceof FeedActivity) {
            if (((FeedActivity) mCtx).isUIVisible()) {
                alphaValue = 0.0F;
                ((FeedActivity) mCtx).hideUI();
            } else {
                alphaValue = 1.0F;
                ((FeedActivity) mCtx).showUI();
            }
        } else if (mCtx instanceof BasePostsActivity) {
            if (((BasePostsActivity) mCtx).isUIVisible()) {
                alphaValue = 0.0F;
                ((BasePostsActivity) mCtx).hideUI();
            } else {
                alphaValue = 1.0F;
                ((BasePostsActivity) mCtx).showUI();
            }
        }
        setAlpha(postInfo, alphaValue);
    }

    /**
     * An ObjectAnimator given a single float value starts from the view's current alpha, so this
     * fades from wherever the view is now to alphaValue.
     */
    private void setAlpha(View v, float alphaValue) {
        ObjectAnimator oa = new ObjectAnimator();
        oa.setPropertyName("alpha");
        oa.setFloatValues(alphaValue);
        oa.setTarget(v);
        oa.start();
    }

    /**
     * Picks one of three layouts by view type and recycles convertView through the holder kept in
     * its tag, so a recycled view must have been inflated for the same type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Type 0 is the profile cover, bound from mUser rather than from mPosts.
        if(this.getItemViewType(position) == 0) {
            final ProfileCoverWrapper profileCoverWrapper;
            if (convertView != null) {
                profileCoverWrapper = (ProfileCoverWrapper) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.part_cover_profile, null);
                profileCoverWrapper = new ProfileCoverWrapper(convertView);
                convertView.setTag(profileCoverWrapper);
            }
            
            // Listeners are reattached on every bind so they always read the current mUser through
            // the field.
            profileCoverWrapper.populateFrom(mUser);
            // Navigate to following list
            profileCoverWrapper.mFollowingLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mCtx, PeopleActivity.class);
                    // The people type travels as an enum ordinal, so PeopleActivity must map the
                    // int back with the same enum order.
                    i.putExtra(mCtx.getString(R.string.extras_people_type), PeopleType.FOLLOWING.ordinal());
                    i.putExtra(mCtx.getString(R.string.extra_user_id), mUser.getId());
                    mCtx.startActivity(i);
                }
            });
            // Navigate to followers list
            profileCoverWrapper.mFollowersLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mCtx, PeopleActivity.class);
                    i.putExtra(mCtx.getString(R.string.extras_people_type), PeopleType.FOLLOWERS.ordinal());
                    i.putExtra(mCtx.getString(R.string.extra_user_id), mUser.getId());
                    mCtx.startActivity(i);
                }
            });
        } else if(getItemViewType(position) == 1) {
            // Type 1 is a post row; its Post comes from mPosts after skipping the header rows.
            final PostWrapper postWrapper;
            if (convertView != null) {
                postWrapper = (PostWrapper) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_feed_post, null);
                postWrapper = new PostWrapper(convertView);
                convertView.setTag(postWrapper);
            }

            // A recycled row may still carry the faded-out panel from an earlier full-screen
            // toggle, so it is brought back to fully visible.
            if (postWrapper.mPostInfoContainer.getAlpha() == 0) {
                setAlpha(postWrapper.mPostInfoContainer, 1.0F);
            }

            // Bind data to views
            int postIndexOffset = position - getHeaderCount();

            // getHeaderCount is supplied by subclasses; with one header, position 3 reads
            // mPosts.get(2).
            final Post p = mPosts.get(postIndexOffset);

            // Binding happens before the click listeners below, and each listener captures this
            // final p, so a recycled row's old listeners are replaced with ones for the new post.
            postWrapper.populateFrom(p);

            // Click on username we go directly to profile page (other user)
            postWrapper.mUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a profile screen the username click does nothing, because the author's
                    // profile is already the one being shown.
                    if (!(mCtx instanceof MyProfileActivity) && !(mCtx instanceof UserProfileActivity)) {
                        Intent intent = new Intent(mCtx, UserProfileActivity.class);
                        // The displayed name may carry the STAFF_PICK suffix added in
                        // populateFrom; it is stripped so the User gets the plain username.
                        intent.putExtra(mCtx.getString(R.string.extra_user), new User(p.getUser_id(), p
                                .getUsername().replace(STAFF_PICK, "")));
                        mCtx.startActivity(intent);
                    }
                }
            });

            // Toggle UI visibility
            postWrapper.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the photo hides or shows the surrounding UI and fades this row's
                    // info panel accordingly.
                    changeFullScreenStatus(postWrapper.mPostInfoContainer);
                }
            });

            // like button
            postWrapper.mBgLike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The icon and the job are chosen from the state before toggling: a liked post
                    // gets the plain icon and a dislike job, an unliked one gets the active icon
                    // and a like job.
                    if (p.getHas_liked()) {
                        postWrapper.mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like));
                        MyApplication.getJobManager().addJobInBackground(new DislikePostJob(String.valueOf(p.getId())));
                    } else {
                        postWrapper.mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like_active));
                        MyApplication.getJobManager().addJobInBackground(new LikePostJob(String.valueOf(p.getId())));
                    }
                    // The count is read after this call, so the text below shows whatever count
                    // toggleLike leaves on the post.
                    p.toggleLike();

                    // A zero count hides the label entirely instead of showing "0".
                    if (p.getLikes_count() > 0) {
                        postWrapper.mLikesCount.setVisibility(View.VISIBLE);
                        postWrapper.mLikesCount.setText(String.valueOf(p.getLikes_count()));
                    } else {
                        postWrapper.mLikesCount.setVisibility(View.GONE);
                    }
                    // Dispatch the event
                    MyApplication.getBusInstance().post(new PostEvent(p));
                }
            });

            // react button
            postWrapper.mCreateReaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFullScreenStatus(postWrapper.mPostInfoContainer);
                    // Opens reactions in camera preview mode; reactions are loaded after posting
                    // only when the post already had some.
                    startReactionsActivity(p, true, p.getReactionsCount() > 0);
                }
            });

            // Open reactions
            postWrapper.mReactionsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFullScreenStatus(postWrapper.mPostInfoContainer);
                    // The count opens the existing reactions without the camera and without
                    // reloading after posting.
                    startReactionsActivity(p, false, false);
                }
            });

            // Open venue posts
            postWrapper.mLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, VenuePostsActivity.class);
                    // The venue id and name are packed into a BasePostsData so the venue screen
                    // can fetch that venue's posts.
                    intent.putExtra(mCtx.getString(R.string.extras_posts_feed), new BasePostsData(p.getFoursquare_venue_id(),
                            p.getVenue_name()));
                    mCtx.startActivity(intent);
                    ((Activity) mCtx).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                }
            });

            // Likes count: like the post if nobody has, else show the likers
            postWrapper.mLikesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the case "not liked and zero likes" turns the count tap into a like;
                    // any other state opens the list of likers.
                    if (!p.getHas_liked() && p.getLikes_count() == 0) {
                        postWrapper.mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like_active));
                        MyApplication.getJobManager().addJobInBackground(new LikePostJob(String.valueOf(p.getId())));
                        p.toggleLike();
                        if (p.getLikes_count() > 0) {
                            postWrapper.mLikesCount.setText(p.getLikes_count());
                        }
                        // Dispatch the event
                        MyApplication.getBusInstance().post(new PostEvent(p));
                    } else {
                        Intent i = new Intent(mCtx, PeopleActivity.class);
                        // This screen receives the post id under the plain "id" key, unlike the
                        // string-resource keys used elsewhere.
                        i.putExtra("id", p.getId());
                        mCtx.startActivity(i);
                        ((Activity) mCtx).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    }
                }
            });

            // Options
            postWrapper.mOptions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The author check compares ids ignoring case and decides which of two menus
                    // is inflated.
                    final User currentUser = CurrentUser.getInstance(mCtx);
                    MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Feed options start", null);
                    // The themed wrapper gives the popup a light dialog look regardless of the
                    // activity's own theme.
                    final PopupMenu popup = new PopupMenu(new ContextThemeWrapper(mCtx,
                            android.R.style.Theme_Holo_Light_Dialog), postWrapper.mOptions);
                    final MenuInflater inflater = popup.getMenuInflater();
                    if (currentUser.getId().equalsIgnoreCase(p.getUser_id())) {
                        inflater.inflate(R.menu.feedmenu_self, popup.getMenu());
                    } else {
                        inflater.inflate(R.menu.feedmenu, popup.getMenu());
                    }
                    // Both items are looked up in whichever menu was inflated, so both menu
                    // resources need these two ids.
                    MenuItem staffPickItem = popup.getMenu().findItem(R.id.staffPick);
                    MenuItem addToWorldItem = popup.getMenu().findItem(R.id.addToWorld);
                    // Admins see the staff-pick item titled by the current state, so the same item
                    // both picks and unpicks.
                    if (currentUser.isAdmin()) {
                        if (p.isStaffPick()) {
                            staffPickItem.setTitle(R.string.unstaff_pick_it);
                        } else {
                            staffPickItem.setTitle(R.string.staff_pick_it);
                        }
                        staffPickItem.setVisible(true);
                    } else {
                        staffPickItem.setVisible(false);
                    }
                    // Elite users see the world-feed item, again titled by whether the post is
                    // already in that feed.
                    if (currentUser.isElite()) {
                        if (p.isWorldFeed()) {
                            addToWorldItem.setTitle(R.string.remove_from_world);
                        } else {
                            addToWorldItem.setTitle(R.string.add_to_world);
                        }
                        addToWorldItem.setVisible(true);
                    } else {
                        addToWorldItem.setVisible(false);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each case reads the post's current flags to decide the direction of
                            // the request; the local post is not updated afterward.
                            switch (item.getItemId()) {
                            case R.id.share_link:
                                shareLink(p);
                                break;

                            case R.id.reportItem:
                                showReportPostPopUp(p);
                                break;

                            // Staff pick and unpick go straight to the service with the session
                            // token and the shared no-op callback.
                            case R.id.staffPick:
                                if (!p.isStaffPick()) {
                                    MyApplication
                                            .getApplicationInstance()
                                            .getFrontbackService()
                                            .staffpick(String.valueOf(p.getId()), CurrentUser.getToken(mCtx),
                                                    mRetrofitStaffPickListener);
                                } else {
                                    MyApplication
                                            .getApplicationInstance()
                                            .getFrontbackService()
                                            .unstaffpick(String.valueOf(p.getId()), CurrentUser.getToken(mCtx),
                                                    mRetrofitStaffPickListener);
                                }
                                break;
                            // Adding to and removing from the world feed uses the same pattern and
                            // the same callback.
                            case R.id.addToWorld:
                                if (!p.isWorldFeed()) {
                                    MyApplication
                                            .getApplicationInstance()
                                            .getFrontbackService()
                                            .addToWorld(String.valueOf(p.getId()), CurrentUser.getToken(mCtx),
                                                    mRetrofitStaffPickListener);
                                } else {
                                    MyApplication
                                            .getApplicationInstance()
                                            .getFrontbackService()
                                            .removeFromWorld(String.valueOf(p.getId()), CurrentUser.getToken(mCtx),
                                                    mRetrofitStaffPickListener);
                                }
                                break;

                            case R.id.share_photo:
                                // The bitmap is downloaded again from the full URL, then saved and
                                // shared once loaded; a failed load does nothing.
                                mPicassoSharePhotoTarget = new Target() {
                                    @Override
                                    public void onPrepareLoad(Drawable drawable) {
                                        /* Nothing */
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable drawable) {
                                        /* Nothing */
                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom bitmap) {
                                        sharePhoto(bm, p);
                                    }
                                };
                                Picasso.with(mCtx).load(p.getUrl()).into(mPicassoSharePhotoTarget);
                                break;

                            case R.id.save_photo:
                                // Saving reuses the field target, which writes the loaded bitmap
                                // to external storage.
                                Picasso.with(mCtx).load(p.getUrl()).into(mPicassoSavePhotoTarget);
                                break;

                            case R.id.edit_caption:
                                showEditCaptionDialog(p);
                                break;

                            case R.id.deleteItem:
                                showDeletePostPopUp(p);
                                break;

                            }

                            // Returning false leaves the click unconsumed by this listener.
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        } else if (getItemViewType(position) == -1) {
            // Type -1 is the camera row; it only inflates and builds the holder, which also
            // publishes the camera view.
            final CameraWrapper cameraWrapper;
            if (convertView != null) {
                cameraWrapper = (CameraWrapper) convertView.getTag();
            } else {
                // The holder is built only on inflation, so mCameraView changes only when a new
                // camera view is created, not on recycling.
                convertView = inflater.inflate(R.layout.item_feed_camera, null);
                cameraWrapper = new CameraWrapper(convertView);
                convertView.setTag(cameraWrapper);
            }
        }

        // For an unknown view type, convertView is returned unchanged, which may be null.
        return convertView;
    }

    /**
     * Starts ReactionsActivity for a result with request code 1214, so the host activity must
     * handle that code; the tracked event name depends on whether the camera preview is requested.
     */
    private void startReactionsActivity(final Post p, boolean cameraPreviewMode, boolean loadReactionsAfterPosting) {
        String mpEvent;
        if (cameraPreviewMode) {
            mpEvent = "Reactions capture start";
        } else {
            mpEvent = "Reactions start";
        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track(mpEvent, null);
        Intent i = new Intent(mCtx, ReactionsActivity.class);
        // Post id and author id are sent as strings under resource-defined keys.
        i.putExtra(mCtx.getString(R.string.extra_post_id), String.valueOf(p.getId()));
        i.putExtra(mCtx.getString(R.string.extra_user_id), String.valueOf(p.getUser_id()));
        i.putExtra(mCtx.getString(R.string.extra_username), p.getUsername());
        i.putExtra(mCtx.getString(R.string.extra_open_reactions_in_preview_mode), cameraPreviewMode);
        i.putExtra(mCtx.getString(R.string.extra_load_reactions_after_posting), loadReactionsAfterPosting);
        ((Activity) mCtx).startActivityForResult(i, 1214);
        ((Activity) mCtx).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    /**
     * Asks for confirmation, then reports the post; a toast appears only on success, and a failed
     * request shows nothing.
     */
    private void showReportPostPopUp(final Post p) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mCtx);
        builder.setTitle(mCtx.getString(R.string.feed_report_popup_title));
        builder.setMessage(mCtx.getString(R.string.feed_report_popup_text));
        builder.setPositiveButton(mCtx.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the request is sent, so the user gets no feedback
                // while it runs.
                MyApplication.getApplicationInstance().getFrontbackService()
                .reportPost(String.valueOf(p.getId()), CurrentUser.getToken(mCtx), new Callback<Object>() {

                    @Override
                    public void failure(RetrofitError arg0) {
                    }

                    @Override
                    public void success(Object arg0, Response arg1) {
                        Toast.makeText(mCtx, mCtx.getString(R.string.feed_reported), Toast.LENGTH_SHORT)
                        .show();
                    }

                });
            }
        });
        builder.setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation before deleting; the post stays in mPosts and on screen until the feed
     * is reloaded, as the success toast says.
     */
    private void showDeletePostPopUp(final Post p) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mCtx);
        builder.setTitle(mCtx.getString(R.string.feed_delete));
        builder.setMessage(mCtx.getString(R.string.feed_are_you_sure));
        builder.setPositiveButton(mCtx.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The same pattern as reporting, but failures here do show a toast.
                MyApplication.getApplicationInstance().getFrontbackService()
                .deletePost(String.valueOf(p.getId()), CurrentUser.getToken(mCtx), new Callback<Object>() {

                    @Override
                    public void failure(RetrofitError arg0) {
                        Toast.makeText(mCtx, mCtx.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void success(Object obj, Response resp) {
                        Toast.makeText(mCtx, "The post was removed, it will disappear after refreshing the feed!",
                                Toast.LENGTH_LONG).show();
                    }

                });
            }
        });
        builder.setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
    
    /**
     * Shows a dialog prefilled with the caption and sends the edited text to the server when
     * saved; the local post changes only after the server answers.
     */
    private void showEditCaptionDialog(final Post p) {
        final Dialog dialog = new Dialog(mCtx);
        dialog.setTitle(R.string.feed_edit_caption);
        dialog.setContentView(R.layout.part_popup_edit_caption);
        dialog.setCancelable(true);
        // The dialog's layout must contain et_caption and b_save_caption, since both are read
        // without null checks.
        final EditText etCaption = (EditText) dialog.findViewById(R.id.et_caption);
        etCaption.setText(p.getCaption());
        Button btnSaveCaption = (Button) dialog.findViewById(R.id.b_save_caption);
        btnSaveCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before sending, so surrounding spaces never reach the server.
                String newCaption = etCaption.getText().toString().trim();
                PostParam pp = new PostParam();
                pp.caption = newCaption;
                // Coordinates are copied only when the post has them, so an edit resends the
                // existing location instead of clearing it.
                if (p.getLatitude() != null) {
                    pp.latitude = p.getLatitude();
                }
                if (p.getLongitude() != null) {
                    pp.longitude = p.getLongitude();
                }
                // The PostParam is wrapped in the model package's PostWrapper, a different class
                // from this adapter's inner PostWrapper of the same name.
                MyApplication
                .getApplicationInstance()
                .getFrontbackService()
                .editPost(String.valueOf(p.getId()), CurrentUser.getToken(mCtx),
                        new com.lormetia.frontback.model.PostWrapper(pp, null), new Callback<PostResult>() {

                    @Override
                    public void success(PostResult postResult, Response response) {
                        // The server's caption, tags and mentions replace the local ones together,
                        // so the tag and mention offsets stay in step with the new text.
                        if (postResult != null && postResult.post != null) {
                            p.setCaption(postResult.post.getCaption());
                            p.setTags(postResult.post.getTags());
                            p.setUserMentions(postResult.post.getUserMentions());
                            // Rebinding all rows reruns formatCaption with the new offsets.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network failures and server errors get different messages.
                        if (error.isNetworkError()) {
                            Toast.makeText(mCtx, mCtx.getString(R.string.is_your_internet_working),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mCtx, mCtx.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                            .show();
                        }
                    }

                });
                // Dismissed right after the request is queued, without waiting for its result.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A followed user gets the unfollow icon on grey, otherwise the follow icon on green.
     */
    private void setFollowButtonStyle(boolean isFollowing, ImageButton followButton) {
        if (isFollowing) {
            followButton.setImageResource(R.drawable.ic_unfollow);
            followButton.setBackgroundResource(R.drawable.bg_states_grey_circle);
        } else {
            followButton.setImageResource(R.drawable.ic_follow);
            followButton.setBackgroundResource(R.drawable.bg_states_green_circle);
        }
    }

    /**
     * On the viewer's own profile the follow button becomes a settings button.
     */
    private void setShareButtonStyle(ImageButton followButton) {
        followButton.setImageResource(R.drawable.ic_small_button_settings);
        followButton.setBackgroundResource(R.drawable.bg_states_green_circle);
    }

    /**
     * Rebuilds the caption as a SpannableString and styles each tag and mention range; it must run
     * after the caption text is set, because it reads the text back from the view.
     */
    private void formatCaption(Post post, TextView caption) {
        // Format
        if (caption != null) {
            // Copies the caption's current text, so any spans it already held are dropped.
            SpannableString text = new android.text.SpannableString(caption.getText().toString());
            // An offset past the text makes setSpan throw; the catch ends only this loop, so tags
            // after the bad one stay unstyled while mentions are still tried. Example: a
            // 10-character caption with a tag at 3 to 15 stops the tag loop.
            try {
                if (post.getTags() != null) {
                    for (Hashtag hash : post.getTags()) {
                        text.setSpan(new TextAppearanceSpan(mCtx, R.style.HashtagStyle), hash.getOffsetstart(),
                                hash.getOffsetend(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            }
            // Mentions use the same style as hashtags and get their own catch, so a bad tag offset
            // cannot block them.
            try {
                if (post.getUserMentions() != null) {
                    for (Mention hash : post.getUserMentions()) {
                        text.setSpan(new TextAppearanceSpan(mCtx, R.style.HashtagStyle), hash.getOffsetstart(),
                                hash.getOffsetend(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            }
            // BufferType.SPANNABLE keeps the styled ranges on the view.
            caption.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    // Check if we have clicked on an hashtag
    private Hashtag isInsideHashtag(Post post, int offset) {
        // If there is no hashtag
        if (post.getTags() == null) {
            return null;
        }
        // The first tag whose range contains the offset wins, so overlapping tags resolve to the
        // earlier one in the list.
        for (Hashtag hash : post.getTags()) {
            // Both bounds are strict: for a tag at 5 to 10, offsets 6 to 9 match but 5 and 10 do
            // not.
            if (hash.getOffsetstart() < offset && hash.getOffsetend() > offset) {
                return hash;
            }
        }
        return null;
    }

    // Check if we have clicked on an mention
    private Mention isInsideMention(Post post, int offset) {
        // If there is no mention
        if (post.getUserMentions() == null) {
            return null;
        }
        for (Mention hash : post.getUserMentions()) {
            // Same strict test as for hashtags: for a mention at 5 to 10, only offsets 6 to 9
            // count as inside it.
            if (hash.getOffsetstart() < offset && hash.getOffsetend() > offset) {
                return hash;
            }
        }
        return null;
    }
    
    /**
     * Number of rows before the first post; getView subtracts it from the position to index
     * mPosts.
     */
    abstract protected int getHeaderCount();


    private void sharePhoto(Bitmap bm, Post p) {
        // The photo is saved to the gallery first, and the saved file's path is what gets shared.
        // A null path means the bitmap was unusable or could not be written.
        String absolutePath = savePhotoToLibrary(bm);
        // A null path means the bitmap was unusable or the write failed; savePhotoToLibrary has
        // already shown a toast in that case.
        if (absolutePath != null) {
            final Intent sendIntent = getSendIntent(p);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + absolutePath));
            mCtx.startActivity(android.content.Intent.createChooser(sendIntent, mCtx
                    .getString(R.string.feed_share_photo)));
        } else {
            Toast.makeText(mCtx, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares only the text built by getSendIntent, typed as plain text.
     */
    private void shareLink(Post p) {
        final Intent sendIntent = getSendIntent(p);
        sendIntent.setType("text/plain");
        mCtx.startActivity(android.content.Intent.createChooser(sendIntent, mCtx.getString(R.string.feed_share_photo)));
    }

    /**
     * Builds an ACTION_SEND intent whose text is the caption (if any), then the post's permalink
     * URL and a fixed hashtag; the caller sets the MIME type.
     */
    private Intent getSendIntent(Post post) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(android.content.Intent.ACTION_SEND);
        StringBuilder txtToShare = new StringBuilder();
        // A null caption adds nothing, so the text then starts directly with the link.
        if (post.getCaption() != null) {
            txtToShare.append(post.getCaption()).append(" ");
        }
        txtToShare.append("http://postlink.example/p/").append(post.getPermalink()).append(" #frontback");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, txtToShare.toString());
        return sendIntent;
    }

    // Return the absolute path of the saved image
    private String savePhotoToLibrary(Bitmap picture) {
        // Get image to save to sdcard
        File file = null;
        // Returns null and shows a toast when the bitmap is missing or already recycled, since
        // compressing it could not work.
        if (picture == null || picture.isRecycled()) {
            Toast.makeText(mCtx, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
        } else {
            // The folder under external storage is created each time; the result of mkdirs is not
            // checked, and a missing folder surfaces later as a failure to open the file.
            String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frontback/";
            File parent = new File(imagePath);
            parent.mkdirs();
            // Named by the current time in milliseconds, so two saves in the same millisecond
            // would write the same file.
            String filename = System.currentTimeMillis() + ".jpeg";
            file = new File(parent, filename);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // compress returns false when it cannot encode; turning that into an IOException
                // sends it to the same null-returning path as an I/O error. Quality is 95 on a 0
                // to 100 scale.
                if (!picture.compress(Bitmap.CompressFormat.JPEG, 95, fOut)) {
                    throw new IOException("compress failed");
                }
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                file = null;
            } catch (IOException e) {
                file = null;
            } catch (Exception e) {
                file = null;
            } finally {
                // The stream is closed again here in case an exception skipped the close above;
                // closing an already closed FileOutputStream has no effect.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        /* Nothing */
                    }
                }
            }
            // Only a fully written file is handed to the media scanner client so it shows up in
            // the gallery.
            if (file != null) {
                // To add it to the gallery
                new MyMediaScannerConnectionClient(mCtx, file, null);
            } else {
                Toast.makeText(mCtx, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
            }
        }

        // The absolute path is what sharePhoto puts into the file URI.
        return file != null ? file.getAbsolutePath() : null;
    }
    
    /**
     * Null until a camera row has been inflated; afterwards the view from the most recent camera
     * row.
     */
    public CameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Holds the references for the inflated header view.
     */
    private class ProfileCoverWrapper {
        private TextView mBio;
        private ImageView mBgProfileImage;
        private ImageView mProfileAvatar;
        private TextView mUsername;
        private TextView mName;
        private TextView mLocation;
        private TextView mPostsInfo;
        private ImageButton mFollowButton;
        /**
         * Public so getView can attach the following and followers listeners after populateFrom.
         */
        public TextView mFollowingLink;
        public TextView mFollowersLink;

        /**
         * Looks up all cover views once so recycled headers skip findViewById.
         */
        public ProfileCoverWrapper(View view) {
            mBio = (TextView) view.findViewById(R.id.tv_bio);
            mName = (TextView) view.findViewById(R.id.tv_fullname);
            mUsername = (TextView) view.findViewById(R.id.tv_username);
            mLocation = (TextView) view.findViewById(R.id.tv_location);
            mPostsInfo = (TextView) view.findViewById(R.id.tv_posts_info);
            mProfileAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mBgProfileImage = (ImageView) view.findViewById(R.id.iv_bg_avatar);
            mFollowingLink = (TextView) view.findViewById(R.id.tv_following);
            mFollowersLink = (TextView) view.findViewById(R.id.tv_followers);
            mFollowButton = (ImageButton) view.findViewById(R.id.ib_follow_or_unfollow);
        }
        
        /**
         * Does nothing for a null user, so a cover bound before setUser keeps whatever the view
         * already showed.
         */
        private void populateFrom(final User user) {
            if (user != null) {
                // The same avatar URL is loaded twice: rounded with a placeholder for the avatar,
                // and as-is for the background.
                Picasso.with(mCtx).load(user.getAvatar_url()).transform(new RoundedTransformation())
                        .placeholder(R.drawable.default_avatar_big).into(mProfileAvatar);
                Picasso.with(mCtx).load(user.getAvatar_url()).into(mBgProfileImage);
                mUsername.setText(user.getUsername());
                // A null name leaves the previous text in place on a recycled view.
                if (user.getName() != null) {
                    mName.setText(user.getName());
                }
                // On the viewer's own profile the button becomes a settings button; otherwise it
                // reflects the follow state.
                if(user.getId().equals(CurrentUser.getInstance(mCtx).getId())){
                    setShareButtonStyle(mFollowButton);
                } else {
                    setFollowButtonStyle(user.is_following(), mFollowButton);
                }
                // Bio
                if (user.getBio() != null && !"".equals(user.getBio().trim())) {
                    mBio.setText(user.getBio());
                } else {
                    // A blank or whitespace-only bio falls back to fixed text.
                    mBio.setText("Me, now.");
                }
                // Location
                if (user.getLocation() != null && !"".equals(user.getLocation().trim())) {
                    mLocation.setText(user.getLocation());
                } else {
                    // A blank location hides the field.
                    mLocation.setVisibility(View.GONE);
                }
                // getCount is read while binding the header; more than one item shows the collapse
                // icon, otherwise the "no posts" text.
                if (getCount() > 1) {
                    mPostsInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_navigation_collapse, 0, 0,
                            0);
                } else {
                    mPostsInfo.setText("No posts, yet.");
                }

                // Reads the user's follow state at click time, so repeated clicks alternate
                // between follow and unfollow.
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = String.valueOf(user.getId());
                        // The id is compared again at click time to tell the settings action from
                        // follow or unfollow.
                        if (userId.equals(CurrentUser.getInstance(mCtx).getId()) ) {
                            MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Settings start", null);
                            final Intent addFriendsIntent = new Intent(mCtx, SettingsActivity.class);
                            // Settings opens for result code 1212 only from the two profile
                            // activities; from any other host the click only tracks the event.
                            if(mCtx instanceof MyProfileActivity) {
                                ((MyProfileActivity) mCtx).startActivityForResult(addFriendsIntent, 1212);
                            } else if(mCtx instanceof UserProfileActivity){
                                ((UserProfileActivity) mCtx).startActivityForResult(addFriendsIntent, 1212);
                            }
                        } else {
                            // The request is chosen from the state before toggling: a followed
                            // user is unfollowed and vice versa.
                            if (user.is_following()) {
                                // We check if the user is already following, if
                                // so we unfollow it
                                ActionsManager.unfollowUser(mCtx, userId);
                            } else {
                                ActionsManager.followUser(mCtx, userId);
                            }
                            // The local toggle happens right after the request is issued, so the
                            // button and the bus event reflect the new state at once.
                            user.toggleFollow();
                            // Update style
                            setFollowButtonStyle(user.is_following(), mFollowButton);

                            // Dispatch the event
                            MyApplication.getBusInstance().post(new UserEvent(user.getId(), user.is_following()));
                        }
                    }
                });
            }
        }
        
    }

    /**
     * Holds a post row's views and binds a Post into them; the like, reaction and options
     * listeners are attached separately in getView.
     */
    public class PostWrapper {

        public ImageView mPhoto;
        public ImageView mLike;
        public ImageView mLatestReaction;
        public View mBgLike;
        public TextView mReactionsCount;
        public TextView mLikesCount;
        public ImageButton mCreateReaction;
        public TextView mUsername;
        public TextView mCaption;
        public TextView mLocation;
        public TextView mOptions;
        public View mProgressBar;
        /**
         * Faded by the full-screen toggle; getView restores it when a faded row is reused.
         */
        public View mPostInfoContainer;

        public PostWrapper(View v) {
            mPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            mLike = (ImageView) v.findViewById(R.id.ib_like);
            mBgLike = v.findViewById(R.id.fl_bg_like);
            mCreateReaction = (ImageButton) v.findViewById(R.id.ib_react);
            mLikesCount = (TextView) v.findViewById(R.id.tv_likes_count);
            mReactionsCount = (TextView) v.findViewById(R.id.tv_reactions_count);
            mProgressBar = v.findViewById(R.id.pb);
            mUsername = (TextView) v.findViewById(R.id.name);
            mCaption = (TextView) v.findViewById(R.id.caption);
            mLocation = (TextView) v.findViewById(R.id.address);
            mOptions = (TextView) v.findViewById(R.id.ib_options);
            mPostInfoContainer = v.findViewById(R.id.infosLayout);
            mLatestReaction = (ImageView) v.findViewById(R.id.iv_latest_reaction);
        }

        /**
         * Binds the photo, reactions, username, caption, location, like state and likes count, and
         * attaches the caption touch handler for tags and mentions.
         */
        private void populateFrom(final Post p) {
            // Show progress bar
            mProgressBar.setVisibility(View.VISIBLE);

            // Load image with Picasso library
            Picasso.with(mCtx)
                    .load(MyApplication.getApplicationInstance().isDeviceLowEndMemoryClass() ? p.getThumb_url() : p
                            .getUrl()).into(mPhoto, new com.squareup.picasso.Callback() {

                        // Both outcomes hide the progress bar, so a failed load leaves an empty
                        // photo rather than a spinner. Low-memory devices get the thumbnail URL
                        // instead of the full image.
                        @Override
                        public void onError() {
                            // Hide progress bar
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            // Hide progress bar
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

            // With reactions, the create button is replaced by the latest reaction's thumbnail and
            // the count; with none, only the create button shows.
            if (p.getReactionsCount() > 0) {
                mCreateReaction.setVisibility(View.GONE);
                mLatestReaction.setVisibility(View.VISIBLE);
                mReactionsCount.setVisibility(View.VISIBLE);
                mReactionsCount.setText(String.valueOf(p.getReactionsCount()));
                Picasso.with(mCtx).load(p.getReactionsThumbUrl()).transform(new RoundedTransformation())
                        .into(mLatestReaction);
            } else {
                mCreateReaction.setVisibility(View.VISIBLE);
                mLatestReaction.setVisibility(View.GONE);
                mReactionsCount.setVisibility(View.GONE);
            }

            // Get user
            String username = p.getUsername();

            // The contains check keeps the suffix from being added twice when the username already
            // carries it.
            if (p.isStaffPick() && !username.contains(STAFF_PICK)) {
                username = username.concat(STAFF_PICK);
            }
            mUsername.setText(username);

            // Get caption
            if (p.getCaption() != null && !"".equals(p.getCaption().trim())) {
                mCaption.setText(p.getCaption());
                mCaption.setVisibility(View.VISIBLE);
            } else {
                mCaption.setVisibility(View.GONE);
            }

            // Get location
            String location = null;
            // The venue is preferred over the address, and the string "null" counts as missing
            // just like a null; the city is added only if present. Example: venue Cafe in city
            // Paris gives "At Cafe in Paris", and with no venue or address the location stays
            // null.
            if (p.getVenue_name() != null && !p.getVenue_name().equals("null")) {
                location = "At " + p.getVenue_name();
                if (p.getCity() != null && !p.getCity().equals("null")) {
                    location += " in " + p.getCity();
                }
            } else {
                if (p.getAddress() != null && !p.getAddress().equals("null")) {
                    location = "At " + p.getAddress();
                    if (p.getCity() != null && !p.getCity().equals("null")) {
                        location += " in " + p.getCity();
                    }
                }
            }

            // The location string, possibly null, is combined with the creation time by DateUtil
            // to form the label.
            mLocation.setText(DateUtil.getTimeAgo(location, p.getCreated_at(), true));

            // The like icon follows the post's liked flag, matching the icon the like button sets
            // on click.
            if (p.getHas_liked()) {
                mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like_active));
            } else {
                mLike.setImageDrawable(mResource.getDrawable(R.drawable.ic_feed_like));
            }
            // Must follow the caption setText above, because formatCaption rebuilds its spans from
            // the view's current text.
            formatCaption(p, mCaption);

            // Only touches that land on a tag or mention are consumed, so other touches on the
            // caption keep their normal handling.
            mCaption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // We get the offset character and check if it is inside an
                    // hashtag
                    int offset = mCaption.getOffsetForPosition(event.getX(), event.getY());
                    // The character under the finger is tested against the tag and mention ranges.
                    Hashtag tag = isInsideHashtag(p, offset);
                    // When neither a tag nor a mention is under the finger, returning false lets
                    // the touch pass on.
                    if (tag == null && isInsideMention(p, offset) == null) return false;
                    // Presses on a tag or mention are kept so that navigation happens only on up.
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
                    // A tag takes priority over a mention at the same offset.
                    if (tag != null) {
                        Intent intent = new Intent(mCtx, TagPostsActivity.class);
                        intent.putExtra(mCtx.getString(R.string.extras_posts_feed), new BasePostsData(String.valueOf(tag.getId()),
                                tag.getText()));
                        mCtx.startActivity(intent);
                        ((Activity) mCtx).overridePendingTransition(R.anim.right_slide_in, 0);
                    } else {
                        // If we have not clicked on an hashtag, then we check
                        // for a click on an username (metion)
                        Mention m = isInsideMention(p, offset);
                        if (m != null) {
                            // A mention of the viewer opens their own profile; any other mention
                            // opens a profile built from the mention's id and username.
                            if (CurrentUser.getInstance(mCtx).getId().equals(m.getId())) {
                                Intent intent = new Intent(mCtx, MyProfileActivity.class);
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                            } else {
                                User usr = new User(m.getId(), m.getUsername());
                                Intent intent = new Intent(mCtx, UserProfileActivity.class);
                                intent.putExtra(mCtx.getString(R.string.extra_user), usr);
                                mCtx.startActivity(intent);
                            }
                        }
                    }
                    // Returns false after navigating.
                    return false;
                }
            });

            // Same rule as the like click: zero likes hides the count label.
            if (p.getLikes_count() > 0) {
                mLikesCount.setVisibility(View.VISIBLE);
                mLikesCount.setText(String.valueOf(p.getLikes_count()));
            } else {
                mLikesCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds no views of its own; creating it publishes the row's camera view into the adapter's
     * mCameraView.
     */
    public class CameraWrapper {

        /**
         * The cast requires cv_camera_view to be a CameraViewWithCaption.
         */
        public CameraWrapper(View v) {
            mCameraView = (CameraViewWithCaption) v.findViewById(R.id.cv_camera_view);
        }

        /**
         * Acts on the shared mCameraView, the most recently inflated one, rather than on this
         * holder's own row.
         */
        public void initPreview() {
            mCameraView.init();
        }
    }

}
