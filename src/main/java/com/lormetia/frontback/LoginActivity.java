/*
 * Runs the logged-out entry flow: a tutorial pager, a combined sign-up/sign-in form and a
 * suggested-users list, shown as three children of one ViewFlipper indexed by the SPLASH_STEPS
 * ordinals. A user who is already logged in is sent straight on, to the feed or to a deep-linked
 * post or profile. The form sends credentials through the app's Retrofit service via signupService
 * or loginService. Google+ sign-in instead connects a PlusClient, fetches an OAuth token in the
 * background and feeds the same two methods. mIsShowingRegistrationScreen is the shared switch
 * that every entry point reads to choose between sign-up and login.
 */
package com.lormetia.frontback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.UsersAdapter;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.AvailabilityResult;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.SignupError;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserParam;
import com.lormetia.frontback.model.UserResults;
import com.lormetia.frontback.model.UserWrapper;
import com.lormetia.frontback.services.UpdateUserDeviceTokenService;
import com.lormetia.frontback.services.UpdateUserService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Request code passed to startResolutionForResult; onActivityResult matches on it to know that
     * the Google sign-in resolution screen has returned.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    /**
     * Pages opened in the browser: the first two by the info text, chosen by the current form
     * mode, and the third by the explore link.
     */
    private static final String URL_FORGOT_PASSWORD = "http://photoapp.example/password/new";
    private static final String URL_TOS = "http://photoapp.example/tos";
    private static final String URL_STAFF_PICKS = "http://photoapp.example/staffpicks";

    /**
     * Tutorial drawables indexed by pager position; the array length must match
     * TUTORIAL_STEPS_COUNT in the adapter, or instantiateItem reads past the end.
     */
    private int[] mTutorialImgIDs = {
            R.drawable.onboarding_1, R.drawable.onboarding_2
    };
    /**
     * Captions loaded from a string array resource and indexed by the selected page in
     * onPageSelected, so the array needs at least one entry per page.
     */
    private String[] mTutorialTexts;
    /**
     * Trimmed username from the last keyboard availability check; signup reuses it when the field
     * still matches, and signupService's failure handler resets it to null.
     */
    private String mCleanedUsername;
    private TextView mTutorialText;
    private ViewFlipper mViewSwitcher;
    private EditText mUsername;
    private ListView mSuggestedUsersListView;
    private TextView mTextInfo;
    private TextView mTextExploreStaffPicks;
    private TextView mTextSwitchToLogin;
    private TextView mTryCamera;
    private Button mGetStarted;
    private Button mfollowAllSkip;
    private EditText mPassword;
    private EditText mEmail;
    private ScrollView mFormContainer;
    private SignInButton mGoogleSignin;
    private ImageButton mGo;
    private View mProgressBar;
    private ViewPager mTutorialViewPager;
    private PageIndicator mPageIndicator;
    private TutorialPagerAdapter mTutorialPagerAdapter;
    private UsersAdapter mSuggestedUsersAdapter;
    private ProgressDialog mConnectionProgressDialog;
    private PlusClient mPlusClient;
    /**
     * True while the form is in sign-up mode with the email field shown. Buttons, keyboard actions
     * and the Google connection all read it to pick signup or login, and it is saved across
     * recreation.
     */
    private boolean mIsShowingRegistrationScreen = true;
    /**
     * Last failed Google connection that had a resolution, kept so a later tap on the sign-in
     * button can start that resolution at once instead of connecting again.
     */
    private ConnectionResult mConnectionResult;
    /**
     * Set when the user has asked for Google sign-in, so a connection failure opens the resolution
     * screen at once instead of only being stored. It is cleared when a resolution starts or the
     * connection succeeds.
     */
    private boolean mResolveOnFail;
    /**
     * Read from the launching intent. When true, onStart does not connect the PlusClient and it is
     * released in onDestroy instead of onStop.
     */
    private boolean mIsLoginLaunchedAfterLoggingOut;
    /**
     * Set from the "go_to_form" extra. The form shows at once, Back does not return to the
     * tutorial, and a finished login ends with RESULT_OK instead of opening the feed.
     */
    private boolean mComingFromCameraInLoggedOutState;
    private RequestUtils.FrontbackService mFrontbackService;

    /**
     * OAuth scopes requested by the PlusClient built in onCreate.
     */
    private static final String[] SCOPES = new String[] {
            "https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/plus.me"
    };

    /**
     * The ordinals must follow the order of the ViewFlipper's children, because setDisplayedChild
     * uses them as indexes. Reordering either one changes which screen appears.
     */
    private enum SPLASH_STEPS {
        TUTORIAL, SIGN_IN_UP_FORM, SUGGESTED_USERS
    }

    /**
     * Go submits the form in whichever mode it currently shows, with no local validation on this
     * path.
     */
    private View.OnClickListener mGoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mIsShowingRegistrationScreen) {
                signup();
            } else {
                login();
            }
        }
    };

    /**
     * Only acts when the client is not connected. With a stored failure it goes straight to the
     * resolution; otherwise it connects, and mResolveOnFail makes onConnectionFailed resolve any
     * failure. The dialog shown here is dismissed by onConnected, by onActivityResult on cancel,
     * or by the token step.
     */
    private View.OnClickListener mGoogleSigninOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mPlusClient.isConnected()) {
                mConnectionProgressDialog.show();
                mResolveOnFail = true;
                if (mConnectionResult != null) {
                    startResolution();
                } else {
                    mPlusClient.connect();
                }
            }
        }
    };

    /**
     * In sign-up mode, Next checks the username length and asks the server whether the name is
     * free, moving focus to the password only when it is; otherwise focus stays. In login mode it
     * just moves on. Returning true consumes every action, so the keyboard's default handling
     * never runs.
     */
    private TextView.OnEditorActionListener mUsernameOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (mIsShowingRegistrationScreen) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mCleanedUsername = mUsername.getText().toString().trim();
                    int usernameLenght = mCleanedUsername.length();
                    // Bounds are inclusive after trimming: "ab" (2 characters) or a 33-character
                    // name is rejected locally, and no request is made.
                    if (usernameLenght < 3 || usernameLenght > 32) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.invalid_username),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        mFrontbackService.checkUsernameAvailability(mCleanedUsername,
                                new Callback<AvailabilityResult>() {

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Only network errors are reported; any other failed
                                        // response leaves the user on the field with no message.
                                        if (error.isNetworkError()) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "Is your internet connection working?",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void success(AvailabilityResult result,
                                            Response arg1) {
                                        // A null body is treated the same as a taken name.
                                        if (result != null && result.available) {
                                            mPassword.requestFocus();
                                        } else {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    getString(R.string.register_username_not_available),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            } else {
                mPassword.requestFocus();
            }
            return true;
        }
    };

    /**
     * In sign-up mode, Next requires at least six characters before moving to the email field; in
     * login mode it submits straight away. Other action ids are consumed and ignored.
     */
    private TextView.OnEditorActionListener mPasswordOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (mIsShowingRegistrationScreen) {
                    String password = mPassword.getText().toString();
                    if (password == null || password.length() < 6) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.invalid_pass),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (mIsShowingRegistrationScreen) {
                            mEmail.requestFocus();
                        } else {
                            login();
                        }
                    }
                } else {
                    login();
                }
            }
            return true;
        }
    };

    private TextView.OnEditorActionListener mEmailOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String email = mEmail.getText().toString();
                Pattern regexPattern = Pattern
                        .compile("^[(a-zA-Z-0-9-\\_\\+\\.)]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$");
                Matcher regMatcher = regexPattern.matcher(email);
                if (regMatcher.matches()) {
                    signup();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.invalid_mail),
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    };

    /**
     * Rejects a whole insertion if any character in it is not a letter, digit or underscore.
     * Returning "" drops the entire inserted range, while null keeps the input as typed, so
     * pasting "ab-c" inserts nothing rather than "abc".
     */
    private InputFilter mUsernameFilterSpecialCharacters = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart,
                int dend) {
            for (int i = start; i < end; i++) {
                if (!((source.charAt(i) == '_') || Character.isLetterOrDigit(source.charAt(i)))) {
                    return "";
                }
            }
            return null;
        }

    };

    /**
     * The same text view is the terms link in sign-up mode and the forgot-password link in login
     * mode; the address is chosen at tap time from the current mode.
     */
    private View.OnClickListener mTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (mIsShowingRegistrationScreen) {
                i.setData(Uri.parse(URL_TOS));
            } else {
                i.setData(Uri.parse(URL_FORGOT_PASSWORD));
            }
            startActivity(i);
        }
    };

    private View.OnClickListener mTextExploreStaffpicksClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap is tracked before the browser opens, so the event is recorded even if no app
            // handles the view intent.
            MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                    .track("Register - explore staffpicks", null);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(URL_STAFF_PICKS));
            startActivity(i);
        }
    };

    /**
     * Switches the form between sign-up and login, updating the hints, info text, email and
     * explore visibility and the switch label together. onCreate repeats the login half of this
     * when restoring state, so the two must change in step.
     */
    private View.OnClickListener mTextSwitchToLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int exploreTextVisibility;
            String textInfo;
            String usernameHint;
            String passwordHint;
            String switchText;
            if (mIsShowingRegistrationScreen) {
                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Login start", null);

                mEmail.setVisibility(View.GONE);
                exploreTextVisibility = View.GONE;
                mIsShowingRegistrationScreen = false;
                textInfo = getString(R.string.signin_forgot);
                usernameHint = getString(R.string.signin_username);
                passwordHint = getString(R.string.signin_password);
                switchText = getString(R.string.register_create_account);
            } else {
                mEmail.setVisibility(View.VISIBLE);
                exploreTextVisibility = View.VISIBLE;
                mIsShowingRegistrationScreen = true;
                textInfo = getString(R.string.signin_tos);
                switchText = getString(R.string.register_login);
                usernameHint = getString(R.string.signup_create_username);
                passwordHint = getString(R.string.signup_create_password);
            }
            mUsername.setHint(usernameHint);
            mPassword.setHint(passwordHint);
            mTextInfo.setText(textInfo);
            mTextExploreStaffPicks.setVisibility(exploreTextVisibility);
            // The label is parsed as HTML, so these string resources may hold markup.
            mTextSwitchToLogin.setText(Html.fromHtml(switchText));
        }
    };

    /**
     * Only page selection is used: it replaces the caption under the pager.
     */
    private ViewPager.OnPageChangeListener mOnTutorialPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            mTutorialText.setText(mTutorialTexts[pos]);
        }
    };

    /**
     * Back on the form returns to the tutorial unless the form was opened from the camera. In that
     * case, and on any other screen, default Back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mViewSwitcher.getDisplayedChild() == SPLASH_STEPS.SIGN_IN_UP_FORM.ordinal()
                && !mComingFromCameraInLoggedOutState) {
            mViewSwitcher.setDisplayedChild(SPLASH_STEPS.TUTORIAL.ordinal());
            // Asks for the options menu to be rebuilt after the screen change.
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("shouldConnect", mResolveOnFail);
        outState.putBoolean("isShowingRegistrationScreen", mIsShowingRegistrationScreen);
        super.onSaveInstanceState(outState);
    }

    /**
     * The PlusClient connection follows the visible lifecycle, except after a logout, when only a
     * tap on the sign-in button connects it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mIsLoginLaunchedAfterLoggingOut) {
            mPlusClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mIsLoginLaunchedAfterLoggingOut) {
            mPlusClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a logout, onStop skipped the disconnect, so a client connected by a sign-in tap is
        // released here.
        if (mIsLoginLaunchedAfterLoggingOut && mPlusClient != null) {
            mPlusClient.disconnect();
        }
    }

    /**
     * Failures without a resolution are dropped silently. A failure from the automatic connect in
     * onStart is only stored; it is resolved at once only if the user has already asked to sign
     * in.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            mConnectionResult = result;
            if (mResolveOnFail) {
                startResolution();
            }
        }
    }

    /**
     * Clears the flag before starting, so a failure that arrives while the resolution screen is up
     * does not start a second resolution. If the intent cannot be sent, it falls back to a plain
     * reconnect.
     */
    private void startResolution() {
        try {
            mResolveOnFail = false;
            mConnectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
        } catch (IntentSender.SendIntentException e) {
            mPlusClient.connect();
        }
    }

    /**
     * On success it reconnects with mResolveOnFail set, so a further failure starts the next
     * resolution step. On cancel it only hides the dialog; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
            mResolveOnFail = true;
            mPlusClient.connect();
        } else if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode != RESULT_OK) {
            mConnectionProgressDialog.dismiss();
        }
    }

    /**
     * Once connected, the account name and Google+ person id are read on the main thread and the
     * access token is fetched off it. The token then reaches the server as a "google"
     * authentication in whichever mode the form shows.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        mConnectionProgressDialog.dismiss();
        mResolveOnFail = false;

        final String accountName = mPlusClient.getAccountName();
        Person currentPerson = mPlusClient.getCurrentPerson();
        // Without a profile the uid is null, and the request is still sent with a null id.
        final String uid = currentPerson != null ? currentPerson.getId() : null;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // getToken blocks on the network, so it runs in the background. On any of the
                // caught exceptions the token stays null, and onPostExecute sends no request.
                String accessToken = null;
                try {
                    accessToken = GoogleAuthUtil.getToken(
                            LoginActivity.this,
                            accountName,
                            "oauth2:https://www.googleapis.com/auth/plus.login");
                } catch (UserRecoverableAuthException e) {
                    // This error is recoverable, so we could fix this
                    // by displaying the intent to the user.
                } catch (GoogleAuthException | IOException e) {

                }
                return accessToken;
            }

            @Override
            protected void onPostExecute(String accessToken) {
                super.onPostExecute(accessToken);
                // Without a token the client is disconnected, so the next tap starts a fresh
                // connect instead of finding it already connected and doing nothing.
                if (accessToken == null) {
                    // The dialog is left alone once the activity is finishing.
                    if (!isFinishing()) {
                        mConnectionProgressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.connection_failed),
                            Toast.LENGTH_SHORT).show();
                    if (mPlusClient != null && mPlusClient.isConnected()) {
                        mPlusClient.disconnect();
                    }
                    return;
                }
                // For Google sign-in only the email slot (the account name) and the authentication
                // are filled; username and password stay null.
                UserParam userParam = new UserParam(null, null, accountName, new Authentication(
                        "google", uid,
                        accessToken, null, null, null, null));

                if (mIsShowingRegistrationScreen) {
                    mConnectionProgressDialog.setMessage("Signing up...");
                    signupService(userParam, true);
                } else {
                    mConnectionProgressDialog.setMessage("Signing in...");
                    loginService(userParam, true);
                }
            }
        }.execute();
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * CLEAR_TOP clears anything above an existing feed in the task, and finish() removes this
     * screen so Back from the feed does not return here.
     */
    private void startFeedActivity() {
        Intent i = new Intent(getApplicationContext(), FeedActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        finish();
    }

    /**
     * Picks the next screen for a logged-in user. The default is the feed. A VIEW intent with host
     * "posts" or "users" opens the matching post or profile screen, using the first path segment
     * as its id; for example host "posts" with path "/42" opens post "42". Any other host, or a
     * path with no segments, keeps the feed. The activity then finishes.
     */
    private void routeIntent() {
        Class<?> c = FeedActivity.class;
        Intent activityToStart;
        {
            Intent intent = getIntent();
            activityToStart = new Intent();

            if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
                String host = intent.getData().getHost();
                List<String> segments = intent.getData().getPathSegments();
                if (segments != null && segments.size() > 0) {
                    String id = segments.get(0);
                    if ("posts".equalsIgnoreCase(host)) {
                        c = SinglePostForDeepLinkingActivity.class;
                        activityToStart.putExtra(
                                getString(R.string.extra_is_coming_from_notification_or_deep_linking),
                                true);
                        // only the id is really needed
                        activityToStart.putExtra(getString(R.string.extras_posts_feed),
                                new BasePostsData(id, ""));

                        MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                                .track("Deep linking - post",
                                        null);
                    } else if ("users".equalsIgnoreCase(host)) {
                        c = UserProfileForDeepLinkingActivity.class;
                        // only the id is really needed
                        activityToStart.putExtra(getString(R.string.extra_user),
                                new User(id, ""));

                        MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                                .track("Deep linking - user",
                                        null);
                    }
                }
            }
        }

        // The class is set last, so the target chosen above goes out in the same intent as the
        // extras already added.
        activityToStart.setClass(LoginActivity.this, c);
        startActivity(activityToStart);
        LoginActivity.this.finish();
    }

    /**
     * A logged-in user gets the profile and device token refreshed and is routed on. finish() only
     * marks the activity to close, so the rest of onCreate still runs and builds the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before anything else so later failures in setup are captured.
        Crashlytics.start(this);

        // Redirect yet logged user
        if (CurrentUser.isLogged(this)) {
            CurrentUser.init(getApplicationContext());
            // update user info
            startService(new Intent(this, UpdateUserService.class));

            // update device mapping
            updateUserDeviceTokenService();

            // update mixpanel
            User user = CurrentUser.getInstance(this);
            if (user != null) {
                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .identify(user.getId());
            }

            routeIntent();

        }

        setContentView(R.layout.activity_login);
        // The shared service instance comes from the application object, which must already be set
        // up at this point.
        mFrontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        mTryCamera = (TextView) findViewById(R.id.b_try_camera);
        mTryCamera.setText(Html.fromHtml(getString(R.string.register_try_camera)));
        mGetStarted = (Button) findViewById(R.id.b_get_started);
        mTutorialText = (TextView) findViewById(R.id.tv_tutorial);
        mTutorialViewPager = (ViewPager) findViewById(R.id.vp_tutorial);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        mTutorialTexts = getResources().getStringArray(R.array.tutorial_texts_array);

        mTutorialPagerAdapter = new TutorialPagerAdapter();

        mTutorialViewPager.setAdapter(mTutorialPagerAdapter);
        mPageIndicator.setViewPager(mTutorialViewPager);
        mPageIndicator.setOnPageChangeListener(mOnTutorialPageChangeListener);
        // Selecting page 0 on the indicator passes through to the listener set above, so the first
        // caption appears before any swipe.
        mPageIndicator.onPageSelected(0);

        mGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Register start", null);

                // Moves from the tutorial to the form in its current mode.
                mViewSwitcher.setDisplayedChild(SPLASH_STEPS.SIGN_IN_UP_FORM.ordinal());
            }
        });

        mTryCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Register - try camera", null);
                // Opens the camera and finishes, so this screen is not left in the back stack.
                Intent i = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(i);
                LoginActivity.this.finish();
            }
        });

        mFormContainer = (ScrollView) findViewById(R.id.sv_form_container);
        mViewSwitcher = (ViewFlipper) findViewById(R.id.vs);
        mGoogleSignin = (SignInButton) findViewById(R.id.sign_in_button);
        mGoogleSignin.setSize(SignInButton.SIZE_WIDE);
        mGoogleSignin.setOnClickListener(mGoogleSigninOnClickListener);
        mGo = (ImageButton) findViewById(R.id.ib_go);
        mGo.setOnClickListener(mGoOnClickListener);

        mUsername = (EditText) findViewById(R.id.et_username);
        mUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mUsername.setFilters(new InputFilter[] {
                mUsernameFilterSpecialCharacters
        });
        mUsername.setOnEditorActionListener(mUsernameOnEditorActionListener);

        mPassword = (EditText) findViewById(R.id.et_password);
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Keeps the default typeface on the password field while the transformation masks its
        // characters.
        mPassword.setTypeface(Typeface.DEFAULT);
        mPassword.setTransformationMethod(new PasswordTransformationMethod());
        mPassword.setOnEditorActionListener(mPasswordOnEditorActionListener);
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the password gains focus, the form scrolls so the username field sits
                    // at the top of the scroll view.
                    mFormContainer.smoothScrollTo(0, (int) mUsername.getY());
                }
            }
        });

        mEmail = (EditText) findViewById(R.id.et_email);
        mEmail.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEmail.setOnEditorActionListener(mEmailOnEditorActionListener);

        mTextInfo = (TextView) findViewById(R.id.tv_text);
        mTextInfo.setOnClickListener(mTextClickListener);

        mTextExploreStaffPicks = (TextView) findViewById(R.id.tv_explore);
        mTextExploreStaffPicks.setText(Html
                .fromHtml(getString(R.string.register_explore)));
        mTextExploreStaffPicks.setOnClickListener(mTextExploreStaffpicksClickListener);

        mTextSwitchToLogin = (TextView) findViewById(R.id.tv_switch_to_signin);
        mTextSwitchToLogin.setText(Html.fromHtml(getString(R.string.register_login)));
        mTextSwitchToLogin.setOnClickListener(mTextSwitchToLoginClickListener);

        // google+ logic
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setMessage("Signing in...");
        // The activity is both the connection and the failure callback, so onConnected and
        // onConnectionFailed receive this client's results.
        mPlusClient = new PlusClient.Builder(this, this, this)
                .setActions("http://schemas.google.com/AddActivity",
                        "http://schemas.google.com/CreateActivity",
                        "http://schemas.google.com/DiscoverActivity")
                .setScopes(SCOPES).build();

        // Restores the mode and the pending-resolution flag. The layout always starts in sign-up
        // mode, so login mode is redone by hand, mirroring the switch listener.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("shouldConnect")) {
                mResolveOnFail = savedInstanceState.getBoolean("shouldConnect", mResolveOnFail);
            }
            if (savedInstanceState.containsKey("isShowingRegistrationScreen")) {
                mIsShowingRegistrationScreen = savedInstanceState
                        .getBoolean("isShowingRegistrationScreen",
                                mIsShowingRegistrationScreen);
                if (!mIsShowingRegistrationScreen) {
                    mEmail.setVisibility(View.GONE);
                    mTextExploreStaffPicks.setVisibility(View.GONE);
                    mTextInfo.setText(getString(R.string.signin_forgot));
                    mUsername.setHint(getString(R.string.signin_username));
                    mPassword.setHint(getString(R.string.signin_password));
                    mTextSwitchToLogin.setText(Html.fromHtml(
                            getString(R.string.register_create_account)));
                }
            }
        }
        // Read here and used by onStart, which runs after onCreate, to decide whether to connect.
        mIsLoginLaunchedAfterLoggingOut = getIntent().getBooleanExtra(
                getString(R.string.extra_is_coming_from_logout), false);

        // Skips the tutorial when this extra is set.
        mComingFromCameraInLoggedOutState = getIntent().getBooleanExtra("go_to_form", false);
        if (mComingFromCameraInLoggedOutState) {
            mViewSwitcher.setDisplayedChild(SPLASH_STEPS.SIGN_IN_UP_FORM.ordinal());
        }
    }

    /**
     * Email and password are sent as typed. Only the keyboard path validates them, so a tap on Go
     * relies on the server's errors.
     */
    private void signup() {
        mConnectionProgressDialog.setMessage("Signing up...");
        mConnectionProgressDialog.show();
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        // When the username never went through the keyboard check, for example when Go is tapped
        // directly, or the field was edited since, the trimmed field value is used as it is.
        if (mCleanedUsername == null
                || !mCleanedUsername.equals(mUsername.getText().toString().trim())) {
            mCleanedUsername = mUsername.getText().toString().trim();
        }
        UserParam userParam = new UserParam(mCleanedUsername, password, email, null);

        signupService(userParam, false);
    }

    /**
     * The username is trimmed, the password sent as typed, and the email and authentication slots
     * stay null.
     */
    private void login() {
        mConnectionProgressDialog.setMessage("Signing in...");
        mConnectionProgressDialog.show();
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        UserParam userParam = new UserParam(username, password, null, null);

        loginService(userParam, false);
    }

    /**
     * Shared by the form and Google sign-up. On success the user is stored, analytics and crash
     * reporting are identified, the device token is refreshed, and the suggested-users step shows
     * only if CurrentUser now reports logged in. On failure the error is shown, a connected Google
     * client is revoked, and the cached username is reset.
     */
    private void signupService(UserParam userParam, final boolean usingGooglePlus) {

        if (!isFinishing()) {
            mConnectionProgressDialog.show();
        }
        mFrontbackService.signup(userParam, new Callback<UserWrapper>() {

            @Override
            public void success(UserWrapper userWrapper,
                    Response response) {
                if (!isFinishing()) {
                    mConnectionProgressDialog.dismiss();
                }
                if (userWrapper != null && userWrapper.user != null) {
                    User user = userWrapper.user;
                    CurrentUser.instantiate(user, getApplicationContext());
                    setUserInfoToCrashalitycsAndMixpanel(user, true);
                }
                updateUserDeviceTokenService();

                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Register complete", null);

                if (CurrentUser.isLogged(LoginActivity.this)) {
                    switchToSuggestedUsers();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    mConnectionProgressDialog.dismiss();
                }

                if (error.isNetworkError()) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.is_your_internet_working),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Builds a message from the error body: the headline if present, then one
                    // "field message" line per field error. For example, message "Invalid" with an
                    // error on field "email" saying "is taken" gives "Invalid: \nemail is
                    // taken\n". A body that cannot be read ends in the generic toast.
                    try {
                        StringBuilder sb = new StringBuilder();
                        UserWrapper uw = (UserWrapper) error
                                .getBodyAs(UserWrapper.class);
                        if (uw != null) {
                            if (uw.message != null) {
                                sb.append(uw.message).append(": \n");
                            }
                            if (uw.errors != null && uw.errors.size() > 0) {
                                for (SignupError se : uw.errors) {
                                    sb.append(se.field).append(" ").append(se.message)
                                            .append("\n");
                                }
                            }
                        } else {
                            sb.append(getResources().getString(R.string.connection_failed));
                        }
                        Toast.makeText(getApplicationContext(),
                                sb.toString(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),
                                "There was a problem signing you up, please check you username, pwd and email",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (mPlusClient != null && mPlusClient.isConnected()) {
                    // Revokes the grant as well as disconnecting, so the failed Google account is
                    // not left authorised for this app.
                    mPlusClient.revokeAccessAndDisconnect(null);
                }
                // Resetting makes the next signup read the username field again.
                mCleanedUsername = null;
            }
        });
    }

    /**
     * Login counterpart of signupService. On success it goes to the feed, or back to the caller
     * when launched from the camera, and shows a toast if no user ended up stored. Failures are
     * handled as in sign-up, but only the body's message is shown.
     */
    private void loginService(UserParam userParam, final boolean usingGooglePlus) {

        if (!isFinishing()) {
            mConnectionProgressDialog.show();
        }
        mFrontbackService.login(userParam, new Callback<UserWrapper>() {

            @Override
            public void success(UserWrapper userWrapper, Response response) {
                mConnectionProgressDialog.dismiss();

                if (userWrapper != null && userWrapper.user != null) {
                    User user = userWrapper.user;
                    CurrentUser.instantiate(user,
                            getApplicationContext());
                    setUserInfoToCrashalitycsAndMixpanel(user, false);
                }
                updateUserDeviceTokenService();

                MyApplication.getApplicationInstance().getMixpanelAPIInstance()
                        .track("Login complete", null);

                if (CurrentUser.isLogged(LoginActivity.this)) {
                    finishOrStartFeedActivity();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.connection_failed),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mConnectionProgressDialog.dismiss();
                if (error.isNetworkError()) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.is_your_internet_working),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        UserWrapper uw = (UserWrapper) error
                                .getBodyAs(UserWrapper.class);
                        // An error body without a message shows no toast at all.
                        if (uw != null && uw.message != null) {
                            Toast.makeText(getApplicationContext(),
                                    uw.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "There was a problem logging in, please check you username and/or pwd",
                                Toast.LENGTH_SHORT).show();
                    }

                }

                if (mPlusClient != null && mPlusClient.isConnected()) {
                    mPlusClient.revokeAccessAndDisconnect(null);
                }
            }
        });
    }

    /**
     * Starts the background service that records this device's token for the current user; it is
     * called after every login and sign-up and on each logged-in start.
     */
    private void updateUserDeviceTokenService() {
        startService(new Intent(this, UpdateUserDeviceTokenService.class));
    }

    /**
     * On sign-up the anonymous Mixpanel distinct id is aliased to the new user id, so events from
     * before registration join the account; on login, identify is used instead. Crashlytics
     * receives the id, username and email in both cases.
     */
    private void setUserInfoToCrashalitycsAndMixpanel(User user, boolean isSignup) {
        MixpanelAPI mpInstance = MyApplication.getApplicationInstance()
                .getMixpanelAPIInstance();
        if (isSignup) {
            mpInstance.alias(user.getId(), mpInstance.getDistinctId());
        } else {
            mpInstance.identify(user.getId());
        }

        Crashlytics.setUserIdentifier(user.getId());
        Crashlytics.setUserName(user.getUsername());
        Crashlytics.setUserEmail(user.getEmail());
    }

    /**
     * Fixed two-page tutorial. Page 0 is a static image scaled to fit; page 1 is centred and
     * clickable and acts like the try-camera link.
     */
    private class TutorialPagerAdapter extends PagerAdapter {

        private final int TUTORIAL_STEPS_COUNT = 2;

        @Override
        public int getCount() {
            return TUTORIAL_STEPS_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is the inflated view itself, added in instantiateItem and
            // removed in destroyItem.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = (ImageView) ((LayoutInflater) LoginActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_splash_tutorial, null);
            if (position == 0) {
                view.setClickable(false);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setOnClickListener(null);
            } else {
                view.setClickable(true);
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the try-camera listener, including its tracking and finishing the
                        // activity.
                        mTryCamera.performClick();
                    }
                });
            }
            view.setImageResource(mTutorialImgIDs[position]);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Exposes the suggested-users list; it stays null until initSuggestedUsers has run.
     */
    public ListView getListView() {
        return mSuggestedUsersListView;
    }

    /**
     * The keyboard is hidden first because the form that owned it is being replaced.
     */
    private void switchToSuggestedUsers() {
        hideSoftKeyboard();
        mViewSwitcher.setDisplayedChild(SPLASH_STEPS.SUGGESTED_USERS.ordinal());
        initSuggestedUsers();
    }

    /**
     * When launched from the camera, the caller gets RESULT_OK and resumes; otherwise the feed
     * opens.
     */
    private void finishOrStartFeedActivity() {
        if (mComingFromCameraInLoggedOutState) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            startFeedActivity();
        }
    }

    /**
     * These views are looked up only now, because this step appears only after sign-up. Skip, a
     * failed request and an empty or null result all take the same exit as
     * finishOrStartFeedActivity, so the step shows only when there are users to suggest.
     */
    private void initSuggestedUsers() {
        mProgressBar = findViewById(R.id.pb);
        mfollowAllSkip = (Button) findViewById(R.id.b_skip);
        mfollowAllSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishOrStartFeedActivity();
            }
        });
        mSuggestedUsersListView = (ListView) findViewById(R.id.ptr_list);

        mProgressBar.setVisibility(View.VISIBLE);

        mSuggestedUsersAdapter = new UsersAdapter(this);
        mSuggestedUsersAdapter.setDoNotShowFollowingButton(true);
        mSuggestedUsersListView.setAdapter(mSuggestedUsersAdapter);
        // The request carries the token stored by the sign-up that just finished.
        mFrontbackService.userSuggested(CurrentUser.getToken(this),
                new Callback<UserResults>() {
                    @Override
                    public void failure(RetrofitError error) {
                        mProgressBar.setVisibility(View.GONE);
                        finishOrStartFeedActivity();
                    }

                    @Override
                    public void success(UserResults userResults, Response response) {
                        mProgressBar.setVisibility(View.GONE);
                        if (userResults != null && userResults.users != null
                                && userResults.users.size() > 0) {
                            mSuggestedUsersAdapter.setItems(userResults.users);
                        } else {
                            finishOrStartFeedActivity();
                        }
                    }
                });
    }

    private void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies a usable token; the email field's is used here.
        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);

    }

}
