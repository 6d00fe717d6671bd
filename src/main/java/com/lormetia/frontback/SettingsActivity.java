/*
 * Runs the settings screen where the signed-in user edits profile fields, privacy and notification
 * switches, the avatar and linked Facebook, Twitter and Instagram accounts. onCreate fills every
 * view from CurrentUser and wires the listeners. Each switch change immediately posts all switch
 * states through the Retrofit service, while text fields and the avatar are collected into
 * userToSave and sent only when the save menu item is tapped. Linking an account starts a login
 * activity for a result; onActivityResult then stores the authentication locally and posts it to
 * the server. A new gallery avatar passes through S3Task, which fetches an upload signature, then
 * UploadTask, which posts the JPEG and points userToSave at the uploaded key.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.FrontbackAPI;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.AuthenticationParam;
import com.lormetia.frontback.model.NotificationsSetting;
import com.lormetia.frontback.model.ReactionsSetting;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserPreferences;
import com.lormetia.frontback.model.UserPreferencesWrapper;
import com.lormetia.frontback.model.UserWrapper;
import com.lormetia.frontback.social.FacebookLoginActivity;
import com.lormetia.frontback.social.InstagramAuthActivity;
import com.lormetia.frontback.social.TwitterAuthActivity;
import com.lormetia.frontback.tools.FileUtils;
import com.lormetia.frontback.tools.Media;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * The inner AsyncTask classes are non-static, so they read this activity's views and userToSave
 * directly and must finish their UI work on the main thread in onPostExecute.
 */
public class SettingsActivity extends FragmentActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each selects
     * a separate branch there, so the five values must stay distinct.
     */
    public static final int FACEBOOK_AUTH_INTENT = 1;
    public static final int TWITTER_AUTH_INTENT = 2;
    public static final int INSTAGRAM_AUTH_INTENT = 3;
    public static final int SELECT_PHOTO_INTENT = 42;
    public static final int FACEBOOK_DISCONNECT_INTENT = 5;

    /**
     * Service built in onCreate from mRestAdapter; its Callback methods are delivered on the main
     * thread, which is why the callbacks below can touch views and show toasts directly.
     */
    private RequestUtils.FrontbackService mFrontbackService;
    /**
     * Profile being edited. It starts empty apart from the avatar copied from CurrentUser, picks
     * up a new avatar from the dialog or an upload, and receives the remaining fields only in
     * saveSettings just before it is sent.
     */
    private User userToSave;
    private RestAdapter mRestAdapter;
    private EditText mBio;
    private EditText mName;
    private EditText mLocation;
    /**
     * The eight switches are read together in two places: in saveSettings, and in
     * updateTogglesPreferences after any single one changes.
     */
    private Switch mAutoFollow;
    private Switch mNotificationPost;
    private Switch mNotificationFollower;
    private Switch mNotificationLike;
    private Switch mNotificationReactionAfterMe;
    private Switch mHideFromDiscover;
    private Switch mNotificationReaction;
    private Switch mReactionsFromPeopleIfollow;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so that the closing animation mirrors the opening pair set in
        // onCreate; home and a successful save use the same pair.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Entering animation; every exit path in this class uses the reverse pair.
        overridePendingTransition(R.anim.activity_open_translate_y, R.anim.activity_close_scale);
        setContentView(R.layout.activity_settings);
        userToSave = new User();
        // Seeding the avatar means a save without picking a new picture sends the current avatar
        // instead of none.
        userToSave.setAvatarUrl(CurrentUser.getInstance(this).getAvatar_url());

        ActionBar ab = getActionBar();
        ab.setTitle(getString(R.string.action_settings));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        
        // The Gson converter maps the request and response wrapper objects of the service to and
        // from JSON.
        mRestAdapter = new RestAdapter.Builder()
        .setEndpoint(RequestUtils.getFrontbackAPIServer())
        .setConverter(new GsonConverter(new Gson()))
        .build();

        mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);		

        ((TextView) findViewById(R.id.settings_version)).setText(MyApplication.getApplicationInstance().getVersionName() + "");
        // Fills every field from the stored current user; username and email are not kept as
        // fields and are read again by id in saveSettings.
        User user = CurrentUser.getInstance(this);

        ((EditText) findViewById(R.id.settings_username_text)).setText(user.getUsername());
        ((EditText) findViewById(R.id.settings_email_text)).setText(user.getEmail());
        mBio = ((EditText) findViewById(R.id.et_bio));
        mBio.setText(user.getBio());
        mName = ((EditText) findViewById(R.id.settings_name_text));
        mName.setText(user.getName());
        mLocation = ((EditText) findViewById(R.id.et_location));
        mLocation.setText(user.getLocation());
        mHideFromDiscover = ((Switch) findViewById(R.id.settings_privacy_switch));
        // Each switch gets its state before its listener is attached. setChecked fires an attached
        // listener when the state changes, so this order keeps the initial fill from posting
        // preferences to the server.
        mHideFromDiscover.setChecked(user.is_private());
        mHideFromDiscover.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				updateTogglesPreferences();
			}
		});
        mReactionsFromPeopleIfollow = ((Switch) findViewById(R.id.settings_reactions_only_from_friends_switch));
        mReactionsFromPeopleIfollow.setChecked(user.getReactionSettings().only_friends);
        mReactionsFromPeopleIfollow.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				updateTogglesPreferences();
			}
		});

        // The notification switches are looked up here, checked below and only then given
        // listeners, for the same reason as the privacy switch.
        mNotificationPost = ((Switch) findViewById(R.id.settings_notifications_post_switch));
        mNotificationLike = ((Switch) findViewById(R.id.settings_notifications_like_switch));
        mNotificationFollower = ((Switch) findViewById(R.id.settings_notifications_follow_switch));
        mNotificationReaction = ((Switch) findViewById(R.id.settings_notifications_reaction_switch));
        mNotificationReactionAfterMe = ((Switch) findViewById(R.id.settings_notifications_reaction_after_me_switch));

        mAutoFollow = ((Switch) findViewById(R.id.settings_auto_follow_switch));
        mAutoFollow.setChecked(user.isAutoFollowNewUsers());
        mAutoFollow.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateTogglesPreferences();
			}
		});
        
        // Shows the avatar seeded into userToSave above.
        updateAvatar();
        
        boolean notificationsPost = false;
        boolean notificationsFollow = false;
        boolean notificationsLike = false;
        boolean notificationsReaction = false; 
        boolean notificationsReactionAfterMe = false;

        // With no notification settings on the user, all five notification switches start off.
        NotificationsSetting ns = user.getPushNotificationSettings();
        if (ns != null) {
            notificationsPost = ns.post; 
            notificationsFollow = ns.follow;
            notificationsLike = ns.like;
            notificationsReaction = ns.reaction;
            notificationsReactionAfterMe = ns.reaction_after_you;
        }
        mNotificationPost.setChecked(notificationsPost);
        mNotificationFollower.setChecked(notificationsFollow); 
        mNotificationLike.setChecked(notificationsLike);
        mNotificationReaction.setChecked(notificationsReaction);
        mNotificationReactionAfterMe.setChecked(notificationsReactionAfterMe);

        // Every one of the eight listeners makes the same call, which resends all eight states
        // rather than the one that changed.
        mNotificationPost.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		updateTogglesPreferences();
                }
            });
        
        mNotificationFollower.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		updateTogglesPreferences();
                }
            });
        
        mNotificationLike.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		updateTogglesPreferences();
                }
            });
        
        mNotificationReaction.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		updateTogglesPreferences();
                }
            });
        
        mNotificationReactionAfterMe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		updateTogglesPreferences();
                }
            });
        
        // Fills the linked-account labels; the Twitter nickname gets an @ prefix, matching how
        // onActivityResult shows a freshly linked Twitter account.
        for (Authentication auth : CurrentUser.getInstance(this).getAuthentications()) {
            if ("facebook".equalsIgnoreCase(auth.getProvider())) {
                ((TextView) findViewById(R.id.facebook_username)).setText(auth.getNickname());
            }
            if ("twitter".equalsIgnoreCase(auth.getProvider())) {
                ((TextView) findViewById(R.id.twitter_username)).setText("@" + auth.getNickname());
            }
            if ("instagram".equalsIgnoreCase(auth.getProvider())) {
                ((TextView) findViewById(R.id.instagram_username)).setText(auth.getNickname());
            }
        }

        findViewById(R.id.settings_logout).setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(View v) 
            {
                // Logout asks for confirmation; only the positive button logs out and closes the
                // screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle(getString(R.string.settings_logout));
                builder.setMessage(getString(R.string.settings_ask_logout));

                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CurrentUser.logout(SettingsActivity.this);
                        // result code telling the caller that the user logged out
                        setResult(87);
                        finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        
        findViewById(R.id.settings_facebook).setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(View v) {
            	// A linked Facebook account needs an open Facebook session before the disconnect
            	// prompt appears. A cached session is used when one exists. Otherwise one is
            	// opened from the token stored in the user's Facebook authentication, and the
            	// prompt shows only once that session reports open. With no stored Facebook
            	// authentication, or a session that never opens, the tap shows nothing.
            	if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("facebook")) {
            		Session session = Session.openActiveSessionFromCache(SettingsActivity.this);
            		if (session == null) {
            			final Authentication facebookAuth = CurrentUser.getInstance(SettingsActivity.this).getFacebookAuth();
            			if (facebookAuth != null) {
            				AccessToken accessToken = AccessToken.createFromExistingAccessToken(facebookAuth.getToken(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null);
            				Session.openActiveSessionWithAccessToken(SettingsActivity.this, accessToken, new Session.StatusCallback() {
								@Override
								public void call(Session session, SessionState state,
										Exception exception) {
									if (session != null && session.isOpened()) {
										showFacebookDisconnectPopup();
									}
								}
							});
            			}
            		} else {
                    	showFacebookDisconnectPopup();
            		}
            	} else {
                	// Not linked: start the login flow, answered in onActivityResult under
                	// FACEBOOK_AUTH_INTENT.
                	connectToSocialNetwork("facebook");
            	}
            }
        });
        
        findViewById(R.id.settings_twitter).setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(View v) 
            {
                // Twitter and Instagram disconnect straight from the confirmation dialog, unlike
                // Facebook, which first goes back through its login activity.
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("twitter")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                    builder.setTitle(getString(R.string.share_twitter));
                    builder.setMessage(getString(R.string.settings_disconnect_social));

                    builder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            disconnectFromSocialNetwork("twitter");
                        }
                    });

                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                	// Not linked: start the Twitter login flow, answered under
                	// TWITTER_AUTH_INTENT.
                	connectToSocialNetwork("twitter");
                }
            }
        });
        
        findViewById(R.id.settings_instagram).setOnClickListener(new OnClickListener() { 
            @Override
            public void onClick(View v) 
            {
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("instagram")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                    builder.setTitle(getString(R.string.share_instagram));
                    builder.setMessage(getString(R.string.settings_disconnect_social));

                    builder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            disconnectFromSocialNetwork("instagram");
                        }
                    });

                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                	// Not linked: start the Instagram login flow, answered under
                	// INSTAGRAM_AUTH_INTENT.
                	connectToSocialNetwork("instagram");
                }
            }
        });

        findViewById(R.id.settings_password_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Password changes live in their own activity; no result is read back here.
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.settings_avatar_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                for(Authentication auth : CurrentUser.getInstance(SettingsActivity.this).getAuthentications()) {
                    Log.i("debug", "" + auth);
                }
                // Builds the avatar menu: one entry per linked provider in the fixed order
                // Facebook, Twitter, Instagram, with the library entry last. For example, with
                // Facebook and Instagram linked, size is 3, the array holds Facebook photo,
                // Instagram photo and the library entry, and index ends at 2, the library slot.
                int size = 1;
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("facebook")) {
                    size++;
                }
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("twitter")) {
                    size++;
                }
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("instagram")) {
                    size++;
                }
                final CharSequence[] listofblogs = new CharSequence[size];
                int index = 0;

                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("facebook")) {
                    listofblogs[index++] = "Facebook photo";
                }
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("twitter")) {
                    listofblogs[index++] = "Twitter photo";
                }
                if (CurrentUser.getInstance(SettingsActivity.this).isAuthenticated("instagram")) {
                    listofblogs[index++] = "Instagram photo";
                }
                listofblogs[index] = getString(R.string.settings_choose_from_library);


                // Preselection defaults to the library slot, so an avatar that matches no provider
                // shows that entry as checked. A null avatar, or the literal string null, sets -1
                // instead, which setSingleChoiceItems treats as no checked item.
                int currentIndex = index;
                if (userToSave.getAvatar_url() != null && !userToSave.getAvatar_url().equals("null")) {
                    for (Authentication auth : CurrentUser.getInstance(SettingsActivity.this).getAuthentications()) {
                        // An avatar that matches a provider's avatar selects that provider's
                        // item in listofblogs. If several match,
                        // the last one in the authentications list wins.
                        if (userToSave.getAvatar_url().equalsIgnoreCase(auth.getAvatarUrl())) {
                            if (auth.getProvider().equalsIgnoreCase("facebook")) {
                                // Facebook, when linked, is always slot 0. The others are found by
                                // label because their slot shifts: Twitter is 0 or 1 depending on
                                // Facebook, and Instagram is 0 to 2.
                                currentIndex = 0;
                            } else if (auth.getProvider().equalsIgnoreCase("twitter")) {
                                currentIndex = Arrays.asList(listofblogs).indexOf("Twitter photo");
                            } else if (auth.getProvider().equalsIgnoreCase("instagram")) {
                                currentIndex = Arrays.asList(listofblogs).indexOf("Instagram photo");
                            }
                        }
                    }
                } else {
                    currentIndex = -1;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle(getString(R.string.settings_change_avatar));
                builder.setSingleChoiceItems(listofblogs , currentIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a provider copies that provider's stored avatar URL into
                        // userToSave and refreshes the preview; nothing reaches the server until
                        // the save action.
                        if (listofblogs[which].equals("Facebook photo")) {
                            for (Authentication auth : CurrentUser.getInstance(SettingsActivity.this).getAuthentications()) {
                                if (auth.getProvider().equals("facebook")) {
                                    userToSave.setAvatarUrl(auth.getAvatarUrl());
                                    updateAvatar();
                                }
                            }
                        } else if (listofblogs[which].equals("Twitter photo")) {
                            for (Authentication auth : CurrentUser.getInstance(SettingsActivity.this).getAuthentications()) {
                                if (auth.getProvider().equals("twitter")) {
                                    userToSave.setAvatarUrl(auth.getAvatarUrl());
                                    updateAvatar();
                                }
                            }
                        } else if (listofblogs[which].equals("Instagram photo")) {
                            for (Authentication auth : CurrentUser.getInstance(SettingsActivity.this).getAuthentications()) {
                                if (auth.getProvider().equals("instagram")) {
                                    userToSave.setAvatarUrl(auth.getAvatarUrl());
                                    updateAvatar();
                                }
                            }
                        } else if (listofblogs[which].equals(getString(R.string.settings_choose_from_library))) {
                            // The library entry opens a system chooser for any image type; the
                            // pick comes back in onActivityResult under SELECT_PHOTO_INTENT and
                            // goes through the upload chain.
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent,"Select a photo..."), SELECT_PHOTO_INTENT);
                        }
                        // The list dialog closes after any pick, including the library entry,
                        // whose result arrives later.
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the save action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Home acts like back with the same closing animation. Save does not finish here;
        // updateUser finishes the screen only after the server answers successfully.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
        } else if (item.getItemId() == R.id.action_save) {
            saveSettings();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    
    private void updateAvatar() {
        // Loads the current userToSave avatar into the header view, with the default avatar
        // drawable while loading. Called after every change to the avatar URL so the preview
        // tracks what will be saved.
        Picasso.with(getApplicationContext())
		.load(userToSave.getAvatar_url())
		.placeholder(R.drawable.ic_avatar_default)
		.into(((ImageView) findViewById(R.id.settings_avatar_view)));
    }

    // Save settings
    private void saveSettings() {
        // Switch states are sent here as well as by updateTogglesPreferences, so a save always
        // carries the toggles as currently shown.
        String name = mName.getText().toString();
        String username = ((EditText) findViewById(R.id.settings_username_text)).getText().toString();
        String email = ((EditText) findViewById(R.id.settings_email_text)).getText().toString();
        boolean is_private = mHideFromDiscover.isChecked();
        boolean notifPost = mNotificationPost.isChecked();
        boolean notifFollow = mNotificationFollower.isChecked();
        boolean notifLike = mNotificationLike.isChecked();
        boolean notifReaction = mNotificationReaction.isChecked();
        boolean notifReactionAfterMe = mNotificationReactionAfterMe.isChecked();
        boolean notifReactionsFromPeopleIfollow = mReactionsFromPeopleIfollow.isChecked();
        userToSave.setAutoFollowNewUsers(mAutoFollow.isChecked());
        userToSave.setPushNotificationSettings(new NotificationsSetting(notifPost, notifFollow, notifLike, notifReaction, notifReactionAfterMe));
        userToSave.setReactionSettings(new ReactionsSetting(notifReactionsFromPeopleIfollow));
        // Empty name, username and email leave userToSave's fields as they are rather than sending
        // empty strings. Location and bio are always set, so emptying those two fields clears
        // them.
        if (!name.equals("")) {
            userToSave.setName(name);
        }
        if (!username.equals("")) {
            userToSave.setUsername(username);
        }
        if (!email.equals("")) {
            userToSave.setEmail(email);
        }
        userToSave.setPrivate(is_private);
        userToSave.setLocation(mLocation.getText().toString());
        userToSave.setBio(mBio.getText().toString());

        updateUser();

    }

    // Update user
    private void updateUser() {
        // Sends userToSave with the session token. On success the returned user, when present,
        // replaces CurrentUser, and the screen finishes with RESULT_OK even if the body held no
        // user. On failure only a toast appears and the screen stays open, so the edits are kept
        // for another try.
        UserWrapper userParam = new UserWrapper();
        userParam.user = userToSave;
        mFrontbackService.updateUser(CurrentUser.getToken(this),userParam, new Callback<UserWrapper>() {
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(SettingsActivity.this, "There was a problem saving the profile", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(UserWrapper results, Response response) {
                if (results != null && results.user != null) {
                    CurrentUser.instantiate(results.user, SettingsActivity.this);
                    Toast.makeText(SettingsActivity.this, "Profile saved successfully!", Toast.LENGTH_SHORT).show();
                }
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
            }
        });
    }
    
    private void updateTogglesPreferences() {
		// Builds a snapshot of all eight switches and posts it at once; the returned user replaces
		// CurrentUser. Text fields and the avatar are not part of this request, so they still need
		// the save action.
		UserPreferences userPreferences = new UserPreferences();
		userPreferences.setAutoFollowNewUsers(mAutoFollow.isChecked());
		userPreferences.setPrivate(mHideFromDiscover.isChecked());
		userPreferences.setReactionSettings(new ReactionsSetting(mReactionsFromPeopleIfollow.isChecked()));
		userPreferences.setPushNotificationSettings(
				new NotificationsSetting(
				mNotificationPost.isChecked(), 
				mNotificationFollower.isChecked(), 
				mNotificationLike.isChecked(), 
				mNotificationReaction.isChecked(), 
				mNotificationReactionAfterMe.isChecked())
				);
		mFrontbackService.updateUserPreferences(
				CurrentUser.getToken(this), 
				new UserPreferencesWrapper(userPreferences),
				new Callback<UserWrapper>() {
					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(SettingsActivity.this, "There was a problem saving the preferences", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void success(UserWrapper results, Response response) {
						if (results != null && results.user != null) {
							CurrentUser.instantiate(results.user, SettingsActivity.this);
							Toast.makeText(SettingsActivity.this, "Preferences saved successfully!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

    /**
     * Calls the server's authentication deletion off the main thread. It returns null on success
     * or the exception message, which onPostExecute shows as a toast.
     */
    private class DeleteAuthenticationTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;

            String provider = params[0];

            try {
                FrontbackAPI.deleteAuthentication(CurrentUser.getToken(SettingsActivity.this), provider);
            } catch (FrontbackAPI.MessageException e) {
                result = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the Facebook username for a newly linked account whose authentication had no
     * nickname. The result is null when the request or JSON parse fails or the field is absent,
     * and the progress bar shown in onActivityResult is hidden in every case.
     */
    private class GetFacebookUsername extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;

            String token = params[0];
            String url="https://graph.facebook.com/me?access_token=" + token;
            JSONObject json = getJson(url);
            if (json == null) {
                return null;
            }
            try {
                // A missing field throws JSONException, leaving result null so the label keeps its
                // current text.
                result = json.getString("username");
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                ((TextView) findViewById(R.id.facebook_username)).setText(result);
            }
            findViewById(R.id.settings_facebook_progressbar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirrors GetFacebookUsername for Instagram, whose response keeps the username inside the data
     * object.
     */
    private class GetInstagramUsername extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;

            String token = params[0];
            String url = "https://api.instagram.com/v1/users/self?access_token=" + token;
            JSONObject json = getJson(url);
            if (json == null) {
                return null;
            }
            try {
                result = json.getJSONObject("data").getString("username");
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                ((TextView) findViewById(R.id.instagram_username)).setText(result);
            }
            findViewById(R.id.settings_instagram_progressbar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the server deletion, then removes the authentication locally right away without
     * waiting for the task, and resets that provider's label to the sign-in text. Any other
     * provider string still reaches the task and CurrentUser but changes no label.
     */
    private void disconnectFromSocialNetwork(String provider) {
        new DeleteAuthenticationTask().execute(provider);
        CurrentUser.getInstance(SettingsActivity.this).deleteAuthentication(provider);
        if (provider.equals("facebook")) {
            ((TextView) findViewById(R.id.facebook_username)).setText(R.string.settings_signin);
        } else if (provider.equals("twitter")) {
            ((TextView) findViewById(R.id.twitter_username)).setText(R.string.settings_signin);
        } else if (provider.equals("instagram")) {
            ((TextView) findViewById(R.id.instagram_username)).setText(R.string.settings_signin);
        }
    }

    /**
     * Opens the provider's login activity for a result; the request code tells onActivityResult
     * which provider answered. Any other provider string does nothing.
     */
    private void connectToSocialNetwork(String provider) {
        if (provider.equals("facebook")) {
            Intent i = new Intent(getApplicationContext(), FacebookLoginActivity.class);
            startActivityForResult(i, FACEBOOK_AUTH_INTENT);
        } else if (provider.equals("twitter")) {
            Intent i = new Intent(getApplicationContext(), TwitterAuthActivity.class);
            startActivityForResult(i, TWITTER_AUTH_INTENT);
        } else if (provider.equals("instagram")) {
            Intent i = new Intent(getApplicationContext(), InstagramAuthActivity.class);
            startActivityForResult(i, INSTAGRAM_AUTH_INTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three kinds of results: a picked photo, a finished provider login, and the
        // Facebook login run for disconnecting. A result other than RESULT_OK is ignored in every
        // branch.
        if (requestCode == SELECT_PHOTO_INTENT) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();

                String fileManagerStr = null;
                String selectedImagePath = null;
                try {
                    // The path from FileUtils is preferred; the raw URI path is used only when
                    // FileUtils returns null.
                    fileManagerStr = selectedImageUri.getPath();
                    selectedImagePath = FileUtils.getPath(this, selectedImageUri);
                    String filePath = null;
                    if(selectedImagePath!=null) {
                        filePath = selectedImagePath;
                    } else if(fileManagerStr!=null) {
                        filePath = fileManagerStr;
                    } 
                    if (filePath != null) {
                        // rotateIfNecessary yields the bitmap to upload; a null bitmap ends the
                        // flow without a message.
                        Bitmap bm = Media.rotateIfNecessary(filePath);

                        if (bm != null) {
                            // Starts the two-step upload: S3Task gets a signature, then UploadTask
                            // posts the image.
                            new S3Task(bm).execute();
                        }
                    } 
                } catch(Exception e) {
                    // Any exception while resolving or decoding the image is shown with its
                    // message.
                    Toast.makeText(this, "Internal error[" + e.getMessage() + "]",Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == FACEBOOK_AUTH_INTENT ||
                requestCode == TWITTER_AUTH_INTENT ||
                requestCode == INSTAGRAM_AUTH_INTENT) {
            // Facebook and Instagram return only a token under result, so uid, secret and nickname
            // stay null for them; Twitter returns token, uid, secret and username.
            String token;
            String provider = null;
            String uid = null;
            String secret = null;
            String nickname = null;
            String name = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == FACEBOOK_AUTH_INTENT) {
                    token = data.getStringExtra("result");
                    provider = "facebook";
                    findViewById(R.id.settings_facebook_progressbar).setVisibility(View.VISIBLE);
                } else if (requestCode == INSTAGRAM_AUTH_INTENT) {
                    token = data.getStringExtra("result");
                    provider = "instagram";
                    findViewById(R.id.settings_instagram_progressbar).setVisibility(View.VISIBLE);
                }  else { // twitter
                    token = data.getStringExtra("token");
                    provider = "twitter";
                    uid = data.getStringExtra("uid");
                    secret = data.getStringExtra("secret");
                    nickname = data.getStringExtra("username");

                    ((TextView) findViewById(R.id.twitter_username)).setText("@" + nickname);
                    findViewById(R.id.settings_twitter_progressbar).setVisibility(View.VISIBLE);
                }
                // name is never assigned in this method, so it and the last argument are always
                // null.
                final Authentication auth = new Authentication(provider, uid, token, secret, nickname, name, null);
                // The authentication is stored locally before the server call, and the call's
                // failure callback removes it again.
                CurrentUser.getInstance(this).addAuthentication(auth);
                mFrontbackService.sendAuth(CurrentUser.getToken(this), new AuthenticationParam(auth), new Callback<AuthenticationParam>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // Failure undoes the local addition and hides the provider's progress bar.
                        // Only the Twitter label was changed beforehand, so only it is reset.
                        CurrentUser.getInstance(SettingsActivity.this).deleteAuthentication(auth.getProvider());
                        if (auth.getProvider().equals("facebook")) {
                            findViewById(R.id.settings_facebook_progressbar).setVisibility(View.INVISIBLE);
                        } else if (auth.getProvider().equals("twitter")) {
                            ((TextView) findViewById(R.id.twitter_username)).setText(R.string.settings_signin);
                            findViewById(R.id.settings_twitter_progressbar).setVisibility(View.INVISIBLE);
                        } else if (auth.getProvider().equals("instagram")) {
                            findViewById(R.id.settings_instagram_progressbar).setVisibility(View.INVISIBLE);
                        }
                        Toast.makeText(SettingsActivity.this, "There was a problem connecting the account", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(AuthenticationParam res, Response response) {
                        // Facebook and Instagram authentications built above never carry a
                        // nickname, so a fresh link always goes to the username task, which also
                        // hides the progress bar. Twitter already shows its nickname and only
                        // hides its bar.
                        if (auth.getProvider().equals("facebook")) {
                            if (auth.getNickname() != null) { // user already has a nickname
                                ((TextView) findViewById(R.id.facebook_username)).setText(auth.getNickname());
                            	findViewById(R.id.settings_facebook_progressbar).setVisibility(View.INVISIBLE);
                            } else {
                                new GetFacebookUsername().execute(auth.getToken());
                            }
                        } else if (auth.getProvider().equals("twitter")) {
                        	findViewById(R.id.settings_twitter_progressbar).setVisibility(View.INVISIBLE);
                        } else if (auth.getProvider().equals("instagram")) {
                            if (auth.getNickname() != null) { // user already has a nickname
                                ((TextView) findViewById(R.id.instagram_username)).setText(auth.getNickname());
                            	findViewById(R.id.settings_instagram_progressbar).setVisibility(View.INVISIBLE);
                            } else {
                                new GetInstagramUsername().execute(auth.getToken());
                            }
                        }
                    }
                });
            }
        } else if (requestCode == FACEBOOK_DISCONNECT_INTENT) {
        	// The login activity was reopened from showFacebookDisconnectPopup; only a successful
        	// return disconnects.
        	if (resultCode == RESULT_OK) {
            	disconnectFromSocialNetwork("facebook");
        	}
        }
    }

    /**
     * Fetches a URL with a blocking HTTP GET and parses the body as a JSON object, so it must run
     * off the main thread, as the username tasks do. Lines are joined without separators. It
     * returns null on a bad URI, a protocol or I/O error, or a body that is not valid JSON.
     */
    public static JSONObject getJson(String url){
        InputStream ips  = null;
        BufferedReader buf = null;
        StringBuilder sb=null;
        JSONObject json= null;
        String content = null;
        try {
            HttpClient client =new DefaultHttpClient();
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            HttpResponse response = client.execute(request);
            ips  = response.getEntity().getContent();
            buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));

            sb= new StringBuilder();
            String s;
            // reading stops at the first empty line
            while ((s=buf.readLine())!=null && !s.isEmpty()){
                sb.append(s);
            }
            buf.close();
            ips.close();
            content = sb.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the reader also closes the stream it wraps, so the stream is closed
                // directly only when the reader was never created.
                if (buf != null) {
                    buf.close();
                } else if (ips != null) {
                    ips.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // A parse failure is logged and leaves json null, which the callers treat as no
            // username.
            json=new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * First upload step: fetches an upload signature from the server in the background.
     * onPostExecute, on the main thread, starts UploadTask with it or shows the server's error
     * message; if both are null nothing happens.
     */
    private class S3Task extends AsyncTask<Void, Void, Void> {

        /**
         * Signature JSON; UploadTask reads access_key, signature, policy and key from it.
         */
        private JSONObject S3;
        private Bitmap bitmap;
        private String errorMessage;

        public S3Task(Bitmap bmp) {
            bitmap = bmp;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                S3 = FrontbackAPI.getS3Signature(CurrentUser.getToken(SettingsActivity.this));
            } catch (FrontbackAPI.MessageException e) {
                // shown on the UI thread in onPostExecute
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (S3 != null) {
                new UploadTask(S3, bitmap).execute();
            } else if (errorMessage != null) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Second upload step: writes the bitmap to a file, posts it as a multipart form with the
     * signature fields, and returns the object key when the storage service answers 201, else
     * null.
     */
    private class UploadTask extends AsyncTask<Void, Void, String> {

        private JSONObject S3;
        private Bitmap bitmap;
        private ProgressDialog dialog;

        public UploadTask(JSONObject S3, Bitmap btm) {
            this.S3 = S3;
            bitmap = btm;
            dialog = new ProgressDialog(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
            dialog.setMessage(getString(R.string.uploading));
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown and dismissed only while the activity is not finishing, since a
            // dialog cannot be attached to a window that is going away.
            if (!isFinishing()) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // The same tmp.jpg in app storage is overwritten on each upload. The stream is
                // closed in finally, so the JPEG is fully written before it is sent.
                File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/tmp.jpg");
                FileOutputStream out = new FileOutputStream(f);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                // A missing field throws JSONException, caught below, so result stays null and
                // onPostExecute shows the error toast.
                String access_key = S3.getString("access_key");
                String signature = S3.getString("signature");
                String policy = S3.getString("policy");
                String key = S3.getString("key");

                String URL = "https://s3.amazonaws.com/example-bucket";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("key", new org.apache.http.entity.mime.content.StringBody(key));
                entity.addPart("AWSAccessKeyId", new org.apache.http.entity.mime.content.StringBody(access_key));
                entity.addPart("policy", new org.apache.http.entity.mime.content.StringBody(policy));
                entity.addPart("signature", new org.apache.http.entity.mime.content.StringBody(signature));
                // These fields follow the storage service's POST form upload: the object becomes
                // publicly readable, and success_action_status asks for a 201 reply, which is the
                // status checked below.
                entity.addPart("acl", new org.apache.http.entity.mime.content.StringBody("public-read"));
                entity.addPart("success_action_status", new org.apache.http.entity.mime.content.StringBody("201"));
                entity.addPart("Content-Type", new org.apache.http.entity.mime.content.StringBody("image/jpeg"));
                entity.addPart("file", new FileBody(f));
                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);

                // Any other status, 200 included, counts as failure.
                if (response.getStatusLine().getStatusCode() == 201) {
                    result = S3.getString("key");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                dialog.dismiss();
            }
            if (result != null) {
                // The new URL only updates userToSave and the preview; it reaches the profile when
                // the user saves.
                userToSave.setAvatarUrl("http://assets.photoapp.example/" + result);
                updateAvatar();
            } else {
                Toast.makeText(getApplicationContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void showFacebookDisconnectPopup() {
    	// Confirming does not disconnect directly. It reopens FacebookLoginActivity under
    	// FACEBOOK_DISCONNECT_INTENT, and onActivityResult disconnects only when that returns
    	// RESULT_OK.
    	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(getString(R.string.share_facebook));
        builder.setMessage(getString(R.string.settings_disconnect_social));

        builder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), FacebookLoginActivity.class);
                startActivityForResult(i, FACEBOOK_DISCONNECT_INTENT);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
}
