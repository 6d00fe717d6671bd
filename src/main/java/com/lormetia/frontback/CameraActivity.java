/*
 * Runs the capture-and-share flow. A CameraView takes two photos, postProcessing merges them into
 * one bitmap, and a ViewSwitcher flips from the camera (child 0) to a share screen (child 1),
 * where the user adds a caption, venue, tagged friends and per-network toggles. Each network
 * toggle keeps its on/off state as the level of its ImageView drawable, 0 for off and 1 for on,
 * and sendToFrontback reads those levels to build the post. Actions that need an account first
 * open LoginActivity with a SIGNUP_THEN request code; onActivityResult then queues the photo jobs
 * and resumes the action. The disk-write, upload and post jobs all share one UUID per activity,
 * and the feed is reopened over a cleared stack while the post job is still queued.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.UsersAutoCompleteAdapter;
import com.lormetia.frontback.jobs.AmazonPhotoUploadJob;
import com.lormetia.frontback.jobs.CreatePostJob;
import com.lormetia.frontback.jobs.JobsUtil;
import com.lormetia.frontback.jobs.WriteBitmapToDiskJob;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.AuthenticationParam;
import com.lormetia.frontback.model.PostParam;
import com.lormetia.frontback.model.SocialShareParam;
import com.lormetia.frontback.model.foursquare.Venue;
import com.lormetia.frontback.social.FacebookLoginActivity;
import com.lormetia.frontback.social.TumblrAuthActivity;
import com.lormetia.frontback.social.TwitterAuthActivity;
import com.lormetia.frontback.tools.CameraUtils;
import com.lormetia.frontback.tools.LocationHelper;
import com.lormetia.frontback.tools.MyMediaScannerConnectionClient;
import com.lormetia.frontback.tools.SwipeDetector;
import com.lormetia.frontback.widgets.AlwaysSubmittableAutoCompleteEditText;
import com.lormetia.frontback.widgets.CameraView;
import com.lormetia.frontback.widgets.TransparentDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.gson.Gson;
import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.types.Blog;
import com.tumblr.jumblr.types.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class CameraActivity extends Activity {

    /**
     * Request codes for startActivityForResult. A SIGNUP_THEN code marks a login screen opened in
     * place of an action, so onActivityResult can queue the photo jobs and then run that action.
     * The social login screens use the literal codes 1 to 4 instead. Code 544 is handed to the
     * Facebook permission request so that its answer also comes back here.
     */
    private final int REQUEST_CODE_PICK_VENUE = 543;
    private final int REQUEST_CODE_FACEBOOK_PUBLISH_ACTIONS = 544;
    private final int REQUEST_CODE_TAG_FRIENDS = 545;
    private final int REQUEST_CODE_SIGNUP_THEN_FACEBOOK = 546;
    private final int REQUEST_CODE_SIGNUP_THEN_TWITTER = 547;
    private final int REQUEST_CODE_SIGNUP_THEN_TUMBLR = 548;
    private final int REQUEST_CODE_SIGNUP_THEN_INSTAGRAM = 549;
    private final int REQUEST_CODE_SIGNUP_THEN_POST = 550;
    private final int REQUEST_CODE_SIGNUP_THEN_TAG_FRIENDS = 551;
    private final int REQUEST_CODE_SIGNUP_THEN_PICK_LOCATION = 552;

    /**
     * Child 0 holds the camera and child 1 the share screen. Back and home navigation check which
     * child is shown before deciding whether to flip back or to finish.
     */
    private ViewSwitcher mSwitcher;
    /**
     * Retrofit proxy built in onCreate from mRestAdapter. Here it is used only to send a newly
     * linked social account to the server.
     */
    private RequestUtils.FrontbackService mFrontbackService;
    private RestAdapter mRestAdapter;

    /**
     * Place picked in NearbyPlacesActivity. Null means no venue, and refreshVenue draws the
     * location label from this field.
     */
    private Venue mVenue;
    /**
     * Position returned together with the venue. If it is still null at posting time,
     * sendToFrontback falls back to LocationHelper's best known location.
     */
    private Location mLastLocation;
    private TextView mLocationView;
    private TextView mTaggingView;

    /**
     * Each network has a clickable row and an icon. The icon's drawable level doubles as the
     * toggle: 0 is off and 1 is on.
     */
    private View mFacebookLayout;
    private ImageView mFacebookImageView;
    private View mTwitterLayout;
    private ImageView mTwitterImageView;
    private View mInstagramLayout;
    private ImageView mInstagramImageView;
    private View mTumblrLayout;
    private ImageView mTumblrImageView;

    private ImageView mPhotoPreview;
    private View mRowInstagramContainer;

    /**
     * Usernames returned by TagFriendsActivity. The list is sent back to that activity when it is
     * reopened and appended to the caption when posting. It stays null until the first tagging
     * result arrives.
     */
    private ArrayList<String> mFriendsTagged;
    private AlwaysSubmittableAutoCompleteEditText captionText;
    /**
     * Owns the camera preview and the two captured photos. It is initialised in onResume, hidden
     * in onPause and cleaned up in onDestroy.
     */
    private CameraView mCameraView;
    /**
     * Created once in onCreate. The same key names the disk-write, upload and post jobs and the
     * stored upload preferences, which is how those jobs share their data.
     */
    private UUID mJobUploadUUID;

    private Button mSaveToLibrary;

    /**
     * Merged front-and-back photo made in postProcessing. It feeds the preview, the disk-write
     * job, library saves and the Instagram copy, and it stays null until a photo is taken.
     */
    private Bitmap mBmpToShare;
    /**
     * Blog chosen in the Tumblr chooser. sendToFrontback passes it on only while the Tumblr icon
     * level is 1, and passes null otherwise.
     */
    private String tumblr_blog_name;
    /**
     * Facebook permission list requested in requestFacebookPublishPermission.
     */
    private final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    SwipeDetector firstSwipeDetector;
    SwipeDetector secondSwipeDetector;
    /**
     * Becomes true once SaveForInstagram has finished. After that, later Instagram toggles only
     * switch the icon on instead of writing the file again.
     */
    private boolean state_instagram_ready;
    /**
     * Holds the directory while SaveForInstagram writes, and the full file path after its
     * onPostExecute. The path is handed to the feed when Instagram sharing is on.
     */
    private String instagramFilePath = "";


    /**
     * Adds the share menu, which holds the post and save-to-library actions shown once the action
     * bar appears.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Home mirrors onBackPressed. From the share screen it returns to the camera and drops the
        // upload preferences stored under this activity's UUID; from the camera it closes the
        // activity.
        if (item.getItemId() == android.R.id.home) {
            if (mSwitcher == null || mSwitcher.getDisplayedChild() != 0) {
                getActionBar().hide();
                mSwitcher.showPrevious();
                JobsUtil.removeUploadPreferences(mJobUploadUUID.toString());
            } else {
                // this finish is launched only for a specific animation between activities
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
            }

            handled = true;
        } else if (item.getItemId() == R.id.post_action) {
            // Posting needs an account. Without one, the login screen opens, and the post is sent
            // from onActivityResult once login returns RESULT_OK.
            if (CurrentUser.isLogged(this)) {
                sendToFrontback();
            } else {
                startLoginActivity(REQUEST_CODE_SIGNUP_THEN_POST);
            }
        } else if (item.getItemId() == R.id.save_to_library_action) {
            savePhotoToLibrary();
        }
        // Only the home case sets handled, so the post and save actions also return whatever the
        // superclass reports.
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops the bitmap and preview references, then has the camera view clear its photos and
        // stop its preview before the activity goes away.
        mBmpToShare = null;
        mPhotoPreview = null;
        mCameraView.cleanPhotosInfo();
        mCameraView.stopPreview();
        super.onDestroy();
    }

    private void startLoginActivity(int requestCode) {
         // The go_to_form extra is read by LoginActivity. The request code chosen by the caller
         // decides which action onActivityResult resumes.
         Intent login = new Intent(this, LoginActivity.class);
         login.putExtra("go_to_form", true);
         startActivityForResult(login, requestCode);
    }

    /**
     * Dispatches by request code; the checks are independent ifs, and at most one of them matches.
     * Codes 1 to 4 carry the Facebook, Instagram, Twitter and Tumblr login results: on success the
     * credentials are stored on CurrentUser and sent to the server, and on failure the matching
     * icon goes back to level 0. Each SIGNUP_THEN code acts only on RESULT_OK; a cancelled login
     * leaves the screen unchanged and queues nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String provider = "facebook";
                String token = data.getStringExtra("result");
                Authentication auth = new Authentication(provider, null, token, null, null, null, null);
                CurrentUser.getInstance(this).addAuthentication(auth);
                // After the token is saved and sent, Facebook still needs publish_actions. That
                // request may open another screen, whose answer comes back under
                // REQUEST_CODE_FACEBOOK_PUBLISH_ACTIONS.
                mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), mAuthRetrofitListener);

                // request publishPermission
                requestFacebookPublishPermission();
            } else {
                // A cancelled or failed login turns this toggle back off.
                mFacebookImageView.getDrawable().setLevel(0);
            }
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String provider = "instagram";
                String token = data.getStringExtra("result");
                Authentication auth = new Authentication(provider, null, token, null, null, null, null);
                CurrentUser.getInstance(this).addAuthentication(auth);
                mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), mAuthRetrofitListener);
            } else {
                mInstagramImageView.getDrawable().setLevel(0);
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String provider = "twitter";
                String uid = data.getStringExtra("uid");
                String token = data.getStringExtra("token");
                String secret = data.getStringExtra("secret");
                // Twitter is the only provider here stored with a uid as well as a token and
                // secret.
                Authentication auth = new Authentication(provider, uid, token, secret, null, null, null);
                CurrentUser.getInstance(this).addAuthentication(auth);
                mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), mAuthRetrofitListener);
            } else {
                mTwitterImageView.getDrawable().setLevel(0);
            }
        }
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                String provider = "tumblr";
                String consumer = data.getStringExtra("consumer");
                String consumer_secret = data.getStringExtra("consumer_secret");
                String token = data.getStringExtra("token");
                String secret = data.getStringExtra("secret");
                // Only the token and secret are stored for Tumblr. The consumer pair from the
                // result is passed to GetTumblrBlogsTask so it can list the user's blogs.
                Authentication auth = new Authentication(provider, null, token, secret, null, null, null);
                CurrentUser.getInstance(this).addAuthentication(auth);
                mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), mAuthRetrofitListener);

                new GetTumblrBlogsTask(consumer, consumer_secret, token, secret).execute();
            } else {
                mTumblrImageView.getDrawable().setLevel(0);
            }
        }

        if (requestCode == REQUEST_CODE_PICK_VENUE && resultCode == Activity.RESULT_OK) {
            // Both extras are keyed by NearbyPlacesActivity. refreshVenue then updates the label
            // and icon.
            mVenue = data.getParcelableExtra("NearbyPlacesActivity.venue");
            mLastLocation = (Location) data.getParcelableExtra("NearbyPlacesActivity.lastLocation");
            refreshVenue();
        }

        if (requestCode == REQUEST_CODE_TAG_FRIENDS && resultCode == Activity.RESULT_OK) {
            // A null or empty list resets the label to the default text and the plain icon.
            mFriendsTagged = data.getStringArrayListExtra("TagFriends.usernames");

            int icon = R.drawable.ic_tag_friends;
            if (mFriendsTagged != null && mFriendsTagged.size() > 0) {
                // Joins the names with commas and no trailing separator, so u1, u2 and u3 become
                // the text "u1, u2, u3".
                StringBuffer usernames = new StringBuffer();
                for (int i = 0; i < mFriendsTagged.size(); i++) {
                    usernames.append(mFriendsTagged.get(i));
                    if (i < mFriendsTagged.size() - 1) {
                        usernames.append(", ");
                    }
                }
                mTaggingView.setText(usernames.toString());
                icon = R.drawable.ic_tag_friends_selected;
            } else {
                mTaggingView.setText(getString(R.string.share_tag));
            }
            mTaggingView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }

        if (requestCode == REQUEST_CODE_FACEBOOK_PUBLISH_ACTIONS) {
            // The Facebook session must receive this result to finish its permission request. The
            // icon then follows the result code: on for RESULT_OK, off otherwise.
            Session session = Session.getActiveSession();
            if (session != null) {
                session.onActivityResult(this, requestCode, resultCode, data);
            }
            if (resultCode == Activity.RESULT_OK) {
                mFacebookImageView.getDrawable().setLevel(1);
            } else {
                mFacebookImageView.getDrawable().setLevel(0);
            }
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_PICK_LOCATION && RESULT_OK == resultCode) {
            // The jobs are queued before the resumed action because postProcessing only queues
            // them when the user is already logged in.
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            chooseVenue();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_TAG_FRIENDS && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            tagFriends();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_POST && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            sendToFrontback();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_FACEBOOK && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            toggleFacebook();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_TWITTER && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            toggleTwitter();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_TUMBLR && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            toggleTumblr();
        }

        if (requestCode == REQUEST_CODE_SIGNUP_THEN_INSTAGRAM && RESULT_OK == resultCode) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
            toggleInstagram();
        }
    }

    /**
     * Builds the share screen while the camera is still shown. The action bar stays hidden until
     * goToShareScreen, one upload UUID is drawn for the whole activity, and each social or tagging
     * control is wired to ask for login first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate_y, R.anim.activity_close_scale);
        setContentView(R.layout.activity_camera);

        ActionBar ab = getActionBar();
        // Hidden while the camera is shown; goToShareScreen shows it and back navigation hides it
        // again.
        ab.hide();
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // Analytics event marking that capture has started; a matching event follows in
        // postProcessing.
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Capture start", null);

        mCameraView = (CameraView) findViewById(R.id.cv_camera_view);
        mSwitcher = (ViewSwitcher) findViewById(R.id.vs);
        mJobUploadUUID = UUID.randomUUID();

        // Retrofit client pointed at the server returned by RequestUtils, with Gson doing the JSON
        // conversion.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(RequestUtils.getFrontbackAPIServer())
                .setConverter(new GsonConverter(new Gson()))
                .build();
        mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);

        mLocationView = (TextView) findViewById(R.id.locationText);
        mTaggingView = (TextView) findViewById(R.id.taggingText);

        mFacebookLayout = findViewById(R.id.rl_facebook);
        mFacebookImageView = (ImageView) findViewById(R.id.iv_facebook);
        mTwitterLayout = findViewById(R.id.rl_twitter);
        mTwitterImageView = (ImageView) findViewById(R.id.iv_twitter);
        mInstagramLayout = findViewById(R.id.rl_instagram);
        mInstagramImageView = (ImageView) findViewById(R.id.iv_instagram);
        mTumblrLayout = findViewById(R.id.rl_tumblr);
        mTumblrImageView = (ImageView) findViewById(R.id.iv_tumblr);

        mPhotoPreview = (ImageView) findViewById(R.id.iv_preview);
        // The same view as mInstagramLayout; it is hidden further down when Instagram is absent.
        mRowInstagramContainer = findViewById(R.id.rl_instagram);
        mSaveToLibrary = (Button) findViewById(R.id.b_save_to_library);

        captionText = (AlwaysSubmittableAutoCompleteEditText) findViewById(R.id.caption);
        captionText.requestFocus();
        captionText.setAdapter(new UsersAutoCompleteAdapter(this));
        // Done on the keyboard only hides the keyboard. Returning true consumes that action, while
        // any other action is left to the default handling.
        captionText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(captionText.getWindowToken(), 0);
                    result = true;
                }
                return result;
            }
        });

        ((RelativeLayout) findViewById(R.id.location_view)).setClickable(true);
        ((RelativeLayout) findViewById(R.id.location_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no venue, a tap opens the picker, after login if needed. With a venue, a
                // dialog offers a new venue at index 0 or removal at index 1.
                if(mVenue == null){
                    if (CurrentUser.isLogged(CameraActivity.this)) {
                        chooseVenue();
                    } else {
                        startLoginActivity(REQUEST_CODE_SIGNUP_THEN_PICK_LOCATION);
                    }
                }else{
                    String selectnewlocation = getResources().getString(R.string.share_new_location);
                    String removelocation = getResources().getString(R.string.share_remove_location);
                    CharSequence[] answers = {
                            selectnewlocation, removelocation
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CameraActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                    builder.setItems(answers, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position of the selected item
                            if(which ==0) {
                                chooseVenue();
                            }else{
                                mVenue = null;
                                refreshVenue();
                            }
                        }
                    });
                    // Not cancelable, so the dialog closes only when one of the two items is
                    // picked.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        mTaggingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.isLogged(CameraActivity.this)) {
                    tagFriends();
                } else {
                    startLoginActivity(REQUEST_CODE_SIGNUP_THEN_TAG_FRIENDS);
                }
            }
        });

        // Each network row follows the same rule: toggle at once when logged in, otherwise log in
        // first and toggle from onActivityResult.
        mFacebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.isLogged(CameraActivity.this)) {
                    toggleFacebook();
                } else {
                    startLoginActivity(REQUEST_CODE_SIGNUP_THEN_FACEBOOK);
                }
            }
        });

        mTwitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.isLogged(CameraActivity.this)) {
                    toggleTwitter();
                } else {
                    startLoginActivity(REQUEST_CODE_SIGNUP_THEN_TWITTER);
                }
            }
        });

        mInstagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.isLogged(CameraActivity.this)) {
                    toggleInstagram();
                } else {
                    startLoginActivity(REQUEST_CODE_SIGNUP_THEN_INSTAGRAM);
                }
            }
        });

        mTumblrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.isLogged(CameraActivity.this)) {
                    toggleTumblr();
                } else {
                    startLoginActivity(REQUEST_CODE_SIGNUP_THEN_TUMBLR);
                }
            }
        });

        // The Instagram row is hidden when the app is missing, so its toggle cannot be reached.
        if (!isInstagramInstalled()) mRowInstagramContainer.setVisibility(View.GONE);

        // Logged-out users get a visible save button. It writes the photo and then offers it to
        // other apps through a chooser.
        if (!CurrentUser.isLogged(this)) {
            mSaveToLibrary.setVisibility(View.VISIBLE);
            mSaveToLibrary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // null means there was no usable bitmap or writing failed, and then no chooser opens.
                    String fileName = savePhotoToLibrary();
                    if (fileName != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileName));
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.feed_share_photo)));
                    }
                }
            });
        }
    }

    private void tagFriends() {
        // Passes the current user id and the current selection. The new selection arrives under
        // REQUEST_CODE_TAG_FRIENDS.
        Intent i = new Intent(this, TagFriendsActivity.class);
        i.putExtra(getString(R.string.extra_user_id), CurrentUser.getInstance(this).getId());
        i.putStringArrayListExtra("TagFriends.usernames", mFriendsTagged);
        startActivityForResult(i, REQUEST_CODE_TAG_FRIENDS);
    }

    private void toggleFacebook() {
        // Level 0 means off, so a tap turns Facebook on. Without a stored Facebook authentication
        // the login screen opens with code 1; otherwise the icon goes on and publish permission is
        // checked. Any other level switches it off.
        if (mFacebookImageView.getDrawable().getLevel() == 0) {
            // on
            if (!CurrentUser.getInstance(this).isAuthenticated("facebook")) {
                Intent i = new Intent(getApplicationContext(), FacebookLoginActivity.class);
                startActivityForResult(i, 1);
            } else {
                mFacebookImageView.getDrawable().setLevel(1);
                requestFacebookPublishPermission();
            }
        } else {
            // off
            mFacebookImageView.getDrawable().setLevel(0);
        }
    }

    private void toggleTwitter() {
        // Turning Twitter on opens its login with code 3 when no Twitter authentication is stored;
        // otherwise the icon simply goes to level 1.
        if (mTwitterImageView.getDrawable().getLevel() == 0) {
            // on
            if (!CurrentUser.getInstance(this).isAuthenticated("twitter")) {
                Intent i = new Intent(getApplicationContext(), TwitterAuthActivity.class);
                startActivityForResult(i, 3);
            } else {
                mTwitterImageView.getDrawable().setLevel(1);
            }
        } else {
            // off
            mTwitterImageView.getDrawable().setLevel(0);
        }
    }

    private void toggleInstagram() {
        // The first switch-on writes the square copy in SaveForInstagram, whose onPostExecute sets
        // the level. Later switch-ons just set level 1.
        if (mInstagramImageView.getDrawable().getLevel() == 0) {
            // on
            if (!state_instagram_ready) {
                new SaveForInstagram().execute();
            } else {
                mInstagramImageView.getDrawable().setLevel(1);
            }
        } else {
            // off
            mInstagramImageView.getDrawable().setLevel(0);
        }
    }

    private void toggleTumblr() {
        // With a stored Tumblr authentication, the first Tumblr entry in the user's list supplies
        // the token and secret for fetching blogs. Otherwise the Tumblr login opens with code 4.
        if (mTumblrImageView.getDrawable().getLevel() == 0) {
            if (CurrentUser.getInstance(this).isAuthenticated("tumblr")) {
                Authentication tumblr = null;
                for (Authentication auth : CurrentUser.getInstance(this).getAuthentications()) {
                    if (auth.getProvider().equals("tumblr")) {
                        tumblr = auth;
                        break;
                    }
                }
                new GetTumblrBlogsTask("YOUR_TUMBLR_CONSUMER_KEY", "YOUR_TUMBLR_CONSUMER_SECRET", tumblr.getToken(),
                        tumblr.getSecret()).execute();
            } else {
                Intent i = new Intent(getApplicationContext(), TumblrAuthActivity.class);
                startActivityForResult(i, 4);
            }

        } else {
            // off
            mTumblrImageView.getDrawable().setLevel(0);
        }
    }

    @Override
    protected void onPause() {
        // Stops any running countdown and hides the preview. onResume re-initialises the camera
        // view each time the activity comes back.
        super.onPause();
        mCameraView.stopCountdown();
        mCameraView.hideCameraPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.init();
    }

    /**
     * On back press: hide actionBar & remove upload preferences from storage
     */
    @Override
    public void onBackPressed() {
        // A child other than 0 is the share screen. The else branch leaves from the camera screen,
        // finishing with the closing animation.
        if (mSwitcher == null || mSwitcher.getDisplayedChild() != 0) {
            getActionBar().hide();
            mSwitcher.showPrevious();
            JobsUtil.removeUploadPreferences(mJobUploadUUID.toString());
        } else {
            // this finish is launched only for a specific animation between activities
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
        }
    }

    /**
     * Executed after a photo is taken. Does the post processing and shows the share screen, so the user can
     * tag the photo.
     */
    public void goToShareScreenAfterPostProcessing() {
        // Order matters here: the merged bitmap must exist before goToShareScreen puts it in the
        // preview.
        postProcessing();
        goToShareScreen();
    }

    private void postProcessing() {
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Capture complete", null);
        // Merges the camera view's first and second photos into the single bitmap used by every
        // later step.
        mBmpToShare = CameraUtils.createSinglePhoto(mCameraView.getFirstPhoto(), mCameraView.getSecondPhoto());
        // Only a logged-in user gets the write and upload jobs here. A logged-out user gets them
        // from onActivityResult after signing up.
        if (CurrentUser.isLogged(this)) {
            enqueBitmapWritingAndAmazonPhotoUploadTasks();
        }
    }

    private void enqueBitmapWritingAndAmazonPhotoUploadTasks() {
        // Both jobs use the activity's UUID. The write job receives the bitmap, and the upload job
        // receives only the key, so it is queued after the write.
        MyApplication.getJobManager().addJob(new WriteBitmapToDiskJob(mJobUploadUUID.toString(), mBmpToShare));
        MyApplication.getJobManager().addJob(new AmazonPhotoUploadJob(mJobUploadUUID.toString()));
    }

    /**
     * Builds the post from the caption, tags, location and venue. It queues CreatePostJob under
     * the same UUID as the photo jobs and returns to the feed without waiting for the upload.
     */
    private void sendToFrontback() {
        PostParam newPost = new PostParam();

        // Tags follow an em dash: the caption Hi with tags u1 and u2 becomes "Hi — with @u1 @u2".
        StringBuffer caption = new StringBuffer(captionText.getText().toString());
        if (mFriendsTagged != null && mFriendsTagged.size() > 0) {
            caption.append(" \u2014 with");
            for (String ft : mFriendsTagged) {
                caption.append(" @").append(ft);
            }
        }
        // A caption that is blank after trimming is left unset. Tags alone still give a caption,
        // because their text is never blank.
        if (caption != null && !"".equals(caption.toString().trim())) {
            newPost.caption = caption.toString();
        }

        // The location that came with the venue wins. Only when it is missing is the best known
        // device location used, and it is then kept in the field.
        if (mLastLocation == null) {
            mLastLocation = LocationHelper.getBestKnownLocation(this);
        }
        if (mLastLocation != null) {
            newPost.latitude = mLastLocation.getLatitude();
            newPost.longitude = mLastLocation.getLongitude();
        }

        // Venue fields are copied only when the venue has a location object.
        if (mVenue != null && mVenue.location != null) {
            com.lormetia.frontback.model.foursquare.Location location = mVenue.location;
            newPost.foursquare_venue_id = mVenue.id;
            newPost.venue_name = mVenue.name;
            newPost.address = location.address;
            newPost.city = location.city;
            newPost.country = location.country;
            newPost.country_code = location.cc;
            newPost.postal_code = location.postalCode;
        }

        // Facebook and Twitter are passed as flags read from the icon levels. Tumblr is passed as
        // a blog name, or as null when its icon is off.
        SocialShareParam shareOptions = new SocialShareParam(mFacebookImageView.getDrawable().getLevel() == 1, mTwitterImageView
                .getDrawable().getLevel() == 1, mTumblrImageView.getDrawable().getLevel() == 1 ? tumblr_blog_name : null);

        // Runs in the background and is tied to the photo jobs through the shared UUID.
        MyApplication.getJobManager().addJobInBackground(new CreatePostJob(mJobUploadUUID.toString(), newPost, shareOptions));

        // Proccess finished, so now go back to Feed!
        Intent data = new Intent();
        // For Instagram, the result intent carries the square file path and the caption for the
        // feed screen, and the caption is also put on the clipboard.
        if (mInstagramImageView.getDrawable().getLevel() == 1) {
            data.putExtra("instagramShare", true);
            data.putExtra("instagramShareUrl", instagramFilePath);
            data.putExtra("instagramShareText", captionText.getText().toString());
            // copy to clipboard our caption so it can be easily shared to Instagram
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("instagram", captionText.getText().toString());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Your photo will be uploaded. You'll be notified!", Toast.LENGTH_SHORT).show();

        // A JSONException is ignored, and the event is still tracked with whatever properties were
        // set.
        JSONObject mpProperties = new JSONObject();
        try {
            mpProperties.put("is_onboarding", false);
        } catch (JSONException ex) {
        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Share complete", mpProperties);
        startFeedActivity(data);
    }

    private void startFeedActivity(Intent data) {
        // CLEAR_TOP reuses a FeedActivity already in the stack and closes the activities above it.
        // The extras of data are copied onto this intent and also set as this activity's result.
        Intent i = new Intent(getApplicationContext(), FeedActivity.class);
        // Close all activities in stack
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        if (data != null && data.getExtras() != null) {
        	i.putExtras(data.getExtras());
        }
        startActivity(i);
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
        if (data != null) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** animate the screen to look immediate after photo-taking */
    private void goToShareScreen() {
        // Shows the merged photo, flips to child 1 and reveals the action bar with the post and
        // save actions.
        mPhotoPreview.setImageBitmap(mBmpToShare);
        mSwitcher.showNext();
        getActionBar().show();
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Share start", null);
    }

    /**
     * Writes bmp as a quality-100 JPEG named filename plus .jpg in a Frontback folder on external
     * storage. Write errors are only printed.
     */
    public static void saveFile(Bitmap bmp, String filename) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frontback/";
        File dir = new File(filePath);
        // mkdirs creates the folder when it is missing. Its result is not checked, and an existing
        // folder does not stop the write.
        dir.mkdirs();
        File file = new File(dir, filename + ".jpg");
        Log.e(CameraActivity.class.getSimpleName(), "filename=" + filename);
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shared by every sendAuth call in onActivityResult; failures are ignored.
     */
    private Callback<AuthenticationParam> mAuthRetrofitListener = new Callback<AuthenticationParam>() {
        @Override
        public void success(AuthenticationParam res, Response response) {
            mTwitterImageView.getDrawable().setLevel(1);
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    /**
     * Shows a loading dialog and reads the user's blogs with Jumblr off the main thread. It then
     * dismisses the dialog and hands the list to gotTumblrBlogs on the main thread.
     */
    private class GetTumblrBlogsTask extends AsyncTask<Void, Void, Void> {

        private String consumer_key;
        private String consumer_secret;
        private String token;
        private String secret;
        private ArrayList<Blog> blogs;
        private TransparentDialog loading;

        public GetTumblrBlogsTask(String consumer_key, String consumer_secret, String token, String secret) {
            this.consumer_key = consumer_key;
            this.consumer_secret = consumer_secret;
            this.token = token;
            this.secret = secret;
            // The list is filled in doInBackground and read in onPostExecute, which AsyncTask runs
            // after it.
            blogs = new ArrayList<Blog>();
        }

        @Override
        protected void onPreExecute() {
        	loading = new TransparentDialog(CameraActivity.this, R.drawable.ic_feed_loading);
        	loading.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JumblrClient client = new JumblrClient(consumer_key, consumer_secret);
            // The client needs both the consumer pair and the user's token pair before user() can
            // be called.
            client.setToken(token, secret);
            User user = client.user();
            
            for (Blog blog : user.getBlogs()) {
                blogs.add(blog);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the chooser opens, so the two never show together.
            loading.dismiss();
            gotTumblrBlogs(blogs);
        }

    }

    /**
     * Lets the user pick which of the given Tumblr blogs to share to.
     */
    public void gotTumblrBlogs(final ArrayList<Blog> blogs) {
        // Dialog items are blog names in list order, so the which index points to the same blog in
        // both arrays.
        CharSequence[] listofblogs = new CharSequence[blogs.size()];
        for (int i = 0; i < blogs.size(); i++) {
            listofblogs[i] = blogs.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        builder.setItems(listofblogs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tumblr_blog_name = blogs.get(which).getName();
            }
        });
        // Not cancelable, so the chooser closes only once a blog is picked and tumblr_blog_name is
        // set.
        builder.setCancelable(false);
        builder.show();
    }

    private boolean isInstagramInstalled() {
        // Asks the package manager for the Instagram package. NameNotFoundException means it is
        // not installed, and any found package counts as installed.
        boolean result = true;
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Makes a square copy of the photo for Instagram off the main thread, then turns the Instagram
     * toggle on.
     */
    private class SaveForInstagram extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The square's side equals the photo height, and the photo is centred horizontally
                // on white. A 600 by 800 photo sits at x 100 on an 800 by 800 square, leaving 100
                // white pixels on each side. A photo wider than it is tall gets a negative offset
                // and loses its sides.
                Bitmap instagramPicture = Bitmap.createBitmap(mBmpToShare.getHeight(), mBmpToShare.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(instagramPicture);
                c.drawColor(Color.WHITE);
                c.drawBitmap(mBmpToShare, (mBmpToShare.getHeight() - mBmpToShare.getWidth()) / 2, 0, null);
                instagramFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/frontback/";
                File dir = new File(instagramFilePath);
                dir.mkdirs();
                // The file name is fixed, so each run overwrites the previous copy.
                File file = new File(dir, "tmpfile.jpeg");
                FileOutputStream fOut;
                fOut = new FileOutputStream(file);
                instagramPicture.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Appends the file name to the directory set in doInBackground, giving the path passed
            // to the feed.
            instagramFilePath = new StringBuilder(instagramFilePath).append("tmpfile.jpeg").toString();
            state_instagram_ready = true;
            mInstagramImageView.getDrawable().setLevel(1);
        }
    }

    /**
     * Tracks the event and saves the photo to the device's library.
     *
     * @return the absolute path of the saved file, or null if there was no photo to save or writing failed
     */
    private String savePhotoToLibrary() {

        // Records whether the user was logged in at save time, then saves.
        JSONObject mpProperties = new JSONObject();
        try {
            mpProperties.put("user_logged_in", CurrentUser.isLogged(this));
        } catch (JSONException ex) {
        }
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Save to Library", mpProperties);

        return saveAndScanFile();
    }

    /**
     * Writes mBmpToShare as a quality-95 JPEG named by the current milliseconds in the Frontback
     * folder, then hands the file to MyMediaScannerConnectionClient. It returns the absolute path,
     * or null when the write fails. A missing bitmap shows a toast and also returns null.
     */
    private String saveAndScanFile() {
        String fileName = null;
        // A recycled bitmap can no longer be compressed, so it is treated like a missing one.
        if (mBmpToShare != null && !mBmpToShare.isRecycled()) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frontback/";
            File dir = new File(filePath);
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpeg");
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(file);
                mBmpToShare.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
                fOut.flush();
                fOut.close();
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                return null;
            }

            new MyMediaScannerConnectionClient(CameraActivity.this, file, null);
            fileName = file.getAbsolutePath();
        } else {
            Toast.makeText(this, "Something went wrong, please retry again", Toast.LENGTH_SHORT).show();
        }
        return fileName;
    }

    private void chooseVenue() {
        // Opens the place picker. The chosen venue returns under REQUEST_CODE_PICK_VENUE.
        Intent i = new Intent(getApplicationContext(), NearbyPlacesActivity.class);
        startActivityForResult(i, REQUEST_CODE_PICK_VENUE);
        overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
    }

    private void refreshVenue(){
        // Shows the venue name with the selected icon, or the default nearby text with the plain
        // icon when mVenue is null.
        int icon = R.drawable.ic_location_place;

        if (mVenue != null) {
            icon = R.drawable.ic_location_place_selected;
            mLocationView.setText(mVenue.name);
        } else {
            mLocationView.setText(R.string.share_nearby);
        }
        mLocationView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    private void requestFacebookPublishPermission() {
        // Uses the active Facebook session, or one reopened from the cache; with no session
        // nothing happens. If publish_actions is already granted the icon goes on at once.
        // Otherwise a publish-permission request starts, and its result returns under
        // REQUEST_CODE_FACEBOOK_PUBLISH_ACTIONS.
        Session session = Session.getActiveSession();
        if (session == null) {
            session = Session.openActiveSessionFromCache(this);
        }
        if (session != null) {
            List<String> permissions = session.getPermissions();
            if (permissions == null) {
                // no response from session.getPermissions
                return;
            }
            if (!permissions.contains("publish_actions")) {
                Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(this, PERMISSIONS)
                        .setRequestCode(REQUEST_CODE_FACEBOOK_PUBLISH_ACTIONS);
                try {
                    session.requestNewPublishPermissions(reauthRequest);
                } catch (UnsupportedOperationException uoe) {
                    // An unsupported request is logged to Crashlytics, and the icon is left as it
                    // was.
                    Crashlytics.logException(uoe);
                }
            } else {
                // Yeah we have the publish permission already.
                mFacebookImageView.getDrawable().setLevel(1);
            }
        }
    }
}
