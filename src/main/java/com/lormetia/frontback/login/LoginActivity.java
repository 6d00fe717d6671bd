/*
 * Runs the login and sign-up form. The mode is read once from the EXTRA_TYPE intent extra into
 * signUpMode, and the only way to change it is to restart the activity. onCreate binds views,
 * injects the service and AuthRepository, creates the SmartLockManager and then wires the reactive
 * chains: in sign-up mode, live username and email availability checks; in both modes, a Go-button
 * click stream that shows progress, validates the fields, submits the request and hands the result
 * pair to SignInResultAction. The static helpers each take the activity explicitly and perform one
 * UI or data step, while canSubmit, collectErrors and buildCredentials all read the same bound
 * fields.
 */
package com.lormetia.frontback.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.activities.TransparentToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.common.utils.ErrorReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.login.smartlock.SmartLockManager;
import com.lormetia.frontback.login.smartlock.flows.CredentialSaveFlow;
import com.lormetia.frontback.login.smartlock.flows.HintPickerFlow;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginActivity extends TransparentToolbarActivity implements HintPickerFlow.HintPickerListener, CredentialSaveFlow.CredentialSaveListener {
  /**
   * Zero in debug builds, so the email check runs without waiting there; in other builds typing
   * must pause for one second before an availability request goes out.
   */
  private static final long DEBOUNCE_SECONDS = DeviceUtils.isDebugBuild() ? 0 : 1;
  /**
   * Created in onCreate before readIntentType. SignInResultAction also uses it to save credentials
   * after a successful result.
   */
  SmartLockManager smartLockManager;
  /**
   * Shown on each Go click, hidden when validation fails or a result arrives, and dismissed in
   * onDestroy.
   */
  LoadingDialog progressDialog;
  @Inject FrontbackService frontbackService;
  @Inject AuthRepository signUpRequester;

  @BindView(R.id.et_username) EditText username;
  @BindView(R.id.et_email) EditText email;
  @BindView(R.id.et_password) EditText password;
  @BindView(R.id.til_username) TextInputLayout tilUsername;
  @BindView(R.id.til_email) TextInputLayout tilEmail;
  @BindView(R.id.til_password) TextInputLayout tilPassword;
  @BindView(R.id.ib_go) Button goButton;
  @BindView(R.id.tv_forgot_username) TextView forgotUsername;
  @BindView(R.id.tv_app_name) View appName;
  @BindView(R.id.tv_signup_or_login) TextView signUpOrLogin;
  @BindView(R.id.tv_tos) TextView termsView;
  @BindView(R.id.logo_top) View logoTop;
  @BindView(R.id.logo_bottom) View logoBottom;
  @BindView(R.id.email_progress) View emailProgress;
  @BindView(R.id.email_success) View emailSuccess;
  @BindView(R.id.username_progress) View usernameProgress;
  @BindView(R.id.username_success) View usernameSuccess;
  @BindView(R.id.ll_rootview) View rootView;

  // 0: log in to an existing account, 1: sign up
  int signUpMode = 0;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_transparent_toolbar_scrollroot;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Reports this activity's create time to AppStartTrace ahead of super.onCreate; onStart and
    // onResume do the same for their own stages.
    AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.login.LoginActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    applyStatusBarPadding();
    // Injection has to come before the SmartLockManager is built and before setupGoButton runs,
    // because both use the injected signUpRequester and frontbackService. onDestroy clears this
    // component again.
    Injector.getMediaComponent().inject(this);

    // Setting the typeface on the TextInputLayouts gives their floating hints and error texts the
    // regular font as well.
    Typeface regularTypeface = TypefaceUtils.load(getAssets(), getString(R.string.font_regular));
    tilEmail.setTypeface(regularTypeface);
    tilUsername.setTypeface(regularTypeface);
    tilPassword.setTypeface(regularTypeface);

    getSupportActionBar().setDisplayShowTitleEnabled(false);
    progressDialog = new LoadingDialog(this);
    // smartLockManager must exist before readIntentType, which calls requestHint in sign-up mode.
    smartLockManager = new SmartLockManager(this, signUpRequester);
    readIntentType();
    // The remaining setup steps read signUpMode, so they must run after readIntentType has set it.
    setClickListeners();
    setupSignUpToggle();
    configureUsernameInput();
    setupGoButton();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The smartLockManager claims its own request codes; anything it doesn't handle goes to the
    // superclass.
    if (!smartLockManager.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disconnects SmartLock and dismisses the dialog as the activity goes away;
    // clearMediaComponent pairs with the inject call in onCreate.
    smartLockManager.disconnect();
    progressDialog.dismiss();
    Injector.clearMediaComponent();
  }

  private void applyStatusBarPadding() {
    // Adds the visible navigation-bar height to the existing bottom padding and keeps the other
    // three sides as they are.
    rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(),
        rootView.getPaddingBottom() + ScreenUtils.getVisibleNavigationBarHeight(this));
  }

  private void readIntentType() {
    // A missing extra yields 0, which is log-in mode. Only the value 1 reshapes the layout for
    // sign-up: it shows the terms and email views and hides forgot-username and both logos.
    signUpMode = getIntent().getIntExtra("EXTRA_TYPE", 0);
    if (signUpMode == 1) {
      termsView.setVisibility(View.VISIBLE);
      tilEmail.setVisibility(View.VISIBLE);
      goButton.setText(R.string.register_sign_up_title);
      signUpOrLogin.setText(R.string.register_already_account);
      forgotUsername.setVisibility(View.GONE);
      logoTop.setVisibility(View.GONE);
      logoBottom.setVisibility(View.GONE);
      adjustAppNameHeight();
      // In sign-up mode, asks SmartLock for a hint. This activity is the HintPickerListener, and
      // its onHintSelected fills in the email and username fields.
      smartLockManager.requestHint();
    }
  }

  private void adjustAppNameHeight() {
    ViewGroup.LayoutParams layoutParams = appName.getLayoutParams();
    // With the logos hidden, the app-name view is reduced to a single action-bar height.
    layoutParams.height = ScreenUtils.getActionBarHeight(this);
    appName.setLayoutParams(layoutParams);
  }

  private void configureUsernameInput() {
    if (signUpMode == 0) {
      username.setHint(R.string.login_username_or_email);
      int flags = username.getInputType();
      // ORs the email-address variation into the existing input type, so the log-in field, which
      // accepts a username or an email, keeps its other flags and also offers email input.
      flags = flags | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
      username.setInputType(flags);
    }
  }

  private void setClickListeners() {
    forgotUsername.setOnClickListener(LoginViewClickListener.create(this));
    termsView.setOnClickListener(TermsClickListener.create(this));
  }

  /**
   * Hands the forgot-password URL to any app that handles ACTION_VIEW; the view parameter lets the
   * method match a click-callback shape.
   */
  static void openForgotPassword(LoginActivity activity, View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(activity.getString(R.string.frontback_url_forgot_password)));
    activity.startActivity(intent);
  }

  private void setupSignUpToggle() {
    signUpOrLogin.setOnClickListener(LoginClickListener.create(this));
  }

  // Restarts this screen in the other mode
  static void toggleLoginType(LoginActivity activity, View view) {
    Intent intent = new Intent(activity, LoginActivity.class);
    if (activity.signUpMode == 1) {
      intent.putExtra("EXTRA_TYPE", 0);
    } else {
      intent.putExtra("EXTRA_TYPE", 1);
    }
    activity.startActivity(intent);
    // finish() removes this instance, so the back stack holds only the screen for the new mode.
    activity.finish();
  }

  private void setupGoButton() {
    setupUsername();
    setupEmail();
    setupPassword();
  }

  private void setupUsername() {
    // In log-in mode the username is checked only on the editor action; in sign-up mode the
    // username views and the service go to RxFormBindings.observeUsernameAvailability and are
    // subscribed to.
    if (signUpMode == 0) {
      RxFormBindings.bindEnabledOnEditorAction(this, username, goButton, LoginValidityCheck.create(this));
    } else {
      RxFormBindings.observeUsernameAvailability(this, frontbackService, username, tilUsername, usernameSuccess, usernameProgress)
          .subscribe(LoginResponseAction.create(this), LoginErrorAction.create(this));
    }
  }

  /**
   * Follows the same rule as the email check. Available and valid clears the error and defers the
   * Go button to canSubmit; available but invalid shows the 2-to-32 characters message; otherwise
   * the taken message is shown.
   */
  static void onUsernameChecked(LoginActivity activity, AvailabilityResult result) {
    if (result.available && result.valid) {
      activity.usernameSuccess.setVisibility(View.VISIBLE);
      activity.tilUsername.setError(null);
      activity.goButton.setEnabled(activity.canSubmit());
    } else {
      activity.goButton.setEnabled(false);
      activity.tilUsername.setError(activity.getString(result.available
          ? R.string.username_invalid_between_2_and_32_characters_error_message
          : R.string.register_username_taken_error_message));
    }
  }

  /**
   * After a username availability failure, falls back to an editor-action check on the username
   * that uses LoginNetworkCheck.
   */
  static void onUsernameCheckFailed(LoginActivity activity, Throwable throwable) {
    RxFormBindings.bindEnabledOnEditorAction(activity, activity.username, activity.goButton, LoginNetworkCheck.create(activity));
  }

  private void setupEmail() {
    if (signUpMode != 0) {
      Observable emailObservable = RxTextView.textChanges(email)
          .doOnNext(LoginTextAction.create(this))
          .debounce(DEBOUNCE_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .filter(LoginTextFunc.create())
          .doOnNext(LoginTextUpdateAction.create(this))
          .map(LoginCharSequenceFunc.create())
          .observeOn(Schedulers.io());
      // flatMap makes one availability request for each text that gets through, and results come
      // back on the main thread. bindToLifecycle ends the chain together with the activity. An
      // error runs EmailCheckErrorAction before EmailErrorAction, and it ends this stream, which
      // is why the error path rebinds the field instead of relying on further checks.
      emailObservable.flatMap(EmailAvailabilityFunc.create(frontbackService)).observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext(EmailCheckedAction.create(this))
          .doOnError(EmailCheckErrorAction.create(this))
          .subscribe(EmailResultAction.create(this), EmailErrorAction.create(this));
    }
  }

  /**
   * Clears the feedback left by the previous text: the error is cleared and disabled, so the
   * layout drops its error line, and the success mark is hidden.
   */
  static void onEmailTextChanged(LoginActivity activity, CharSequence text) {
    activity.tilEmail.setError(null);
    activity.tilEmail.setErrorEnabled(false);
    activity.emailSuccess.setVisibility(View.GONE);
  }

  /**
   * Returns a boxed Boolean; null text counts as empty.
   */
  static Boolean isNotEmpty(CharSequence text) {
    return text != null && text.length() > 0;
  }

  static void showEmailProgress(LoginActivity activity, CharSequence text) {
    activity.emailProgress.setVisibility(View.VISIBLE);
  }

  static String trimToString(CharSequence text) {
    return String.valueOf(text).trim();
  }

  /**
   * There are separate result and error variants so that either outcome of a check can clear the
   * progress mark.
   */
  static void hideEmailProgress(LoginActivity activity, AvailabilityResult result) {
    activity.emailProgress.setVisibility(View.GONE);
  }

  static void hideEmailProgressOnError(LoginActivity activity, Throwable throwable) {
    activity.emailProgress.setVisibility(View.GONE);
  }

  private void setupPassword() {
    // The password field's editor action is gated by GoButtonEnabledCheck, which means by
    // canSubmit().
    RxFormBindings.bindEnabledOnEditorAction(this, password, goButton, GoButtonEnabledCheck.create(this));
    // Each result first hides the progress dialog and then reaches SignInResultAction. No error
    // callback is passed, because createGoButtonObservable recovers from errors itself.
    createGoButtonObservable().observeOn(AndroidSchedulers.mainThread())
        .doOnNext(HideProgressAction.create(this))
        .subscribe(SignInResultAction.create(this));
  }

  /**
   * The thread switches matter. The map after the first observeOn(io) runs off the main thread,
   * where blocking network calls are allowed; the filter and the second map run on the main
   * thread, where views may be touched; flatMap runs on io again. onErrorResumeNext swaps in a
   * fresh chain from onGoError, so later clicks keep working after a failure.
   */
  final Observable<Pair<UserRequest, LoginResult>> createGoButtonObservable() {
    return RxView.clicks(goButton)
        .doOnNext(ShowProgressAction.create(this))
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnUnsubscribe(LoginStartupAction.create(this))
        .observeOn(Schedulers.io())
        .map(LoginSuccessFunc.create(this))
        .observeOn(AndroidSchedulers.mainThread())
        .filter(LoginMapResultFunc.create(this))
        .map(LoginMapResultFunc2.create(this))
        .observeOn(Schedulers.io())
        .flatMap(LoginResponseFunc.create(this))
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .onErrorResumeNext(LoginErrorFunc.create(this));
  }

  /**
   * Uses runOnUiThread because unsubscription can happen on a thread other than the main one.
   */
  static void onGoUnsubscribed(LoginActivity activity) {
    LoadingDialog dialog = activity.progressDialog;
    activity.runOnUiThread(HideFrameRunnable.create(dialog));
  }

  /**
   * Each click runs collectErrors again on the current contents of the fields.
   */
  static Map<TextView, String> collectErrorsOnClick(LoginActivity activity, Void click) {
    return activity.collectErrors();
  }

  // Shows the field errors; only an error-free form goes on to the request
  static Boolean showErrors(LoginActivity activity, Map<TextView, String> errors) {
    activity.showFieldError(activity.tilUsername, activity.username, errors);
    activity.showFieldError(activity.tilEmail, activity.email, errors);
    activity.showFieldError(activity.tilPassword, activity.password, errors);
    // Every field is updated before this check, so stale errors clear even when another field
    // fails. Progress is hidden here because a false result drops the click, and no result then
    // reaches HideProgressAction.
    if (!errors.isEmpty()) {
      activity.progressDialog.hide();
      return false;
    }
    return true;
  }

  static UserRequest buildRequest(LoginActivity activity, Map<TextView, String> errors) {
    return activity.buildCredentials();
  }

  static Pair<UserRequest, LoginResult> pairRequestWithResult(UserRequest request, LoginResult result) {
    return new Pair<>(request, result);
  }

  /**
   * Passes signUpMode so the repository knows which mode the request is for. The mapping function
   * is created with the request, so the request stays available to later steps.
   */
  static Observable submitRequest(LoginActivity activity, UserRequest request) {
    return activity.signUpRequester.login(activity, request, activity.signUpMode)
        .map(LoginApiCallFunc.create(request));
  }

  // Reports the error and resubscribes to the button clicks
  static Observable onGoError(LoginActivity activity, Throwable throwable) {
    ErrorReporter.report(throwable);
    Timber.e("setupGoButton: ", throwable);
    SnackbarUtils.makeSnackbarRes(R.color.white, activity.rootView, R.string.oops_something_went_wrong, -1).show();
    // Returning a new click stream keeps the Go button working. That stream carries the same
    // onErrorResumeNext, so each later error repeats this recovery.
    return activity.createGoButtonObservable();
  }

  /**
   * Only checks that the fields are non-empty, without trimming; the length rules come later in
   * collectErrors. For example, in log-in mode the username "ab" with the password "x" passes
   * here, but the password then fails the 6-character rule.
   */
  final boolean canSubmit() {
    boolean canSubmit;
    if (signUpMode == 0) {
      canSubmit = username.length() > 0 && password.length() > 0;
    } else {
      canSubmit = username.length() > 0 && password.length() > 0 && email.length() > 0;
    }
    return canSubmit;
  }

  /**
   * The username and email are trimmed, but the password is sent exactly as typed, spaces
   * included. The email stays null in log-in mode.
   */
  final UserRequest buildCredentials() {
    String username = getTrimmedText(this.username);
    String email = null;
    String password = String.valueOf(this.password.getText());

    if (signUpMode == 1) {
      email = getTrimmedText(this.email);
    }
    return new UserRequest(username, password, email, null);
  }

  /**
   * @return Map of error texts in form fields.
   */
  protected Map<TextView, String> collectErrors() {
    // The keys are the EditText views themselves, so showFieldError finds each error by the same
    // view instance.
    Map<TextView, String> errors = new HashMap<>();
    String usernameError = validateUsername();
    if (usernameError != null) {
      errors.put(username, usernameError);
    }
    String passwordError = validatePassword();
    if (passwordError != null) {
      errors.put(password, passwordError);
    }
    String emailError = validateEmail();
    if (emailError != null) {
      errors.put(email, emailError);
    }
    return errors;
  }

  private String validateUsername() {
    String usernameError = null;
    // In log-in mode only a local length check is done; in sign-up mode the server is asked. When
    // a name is both taken and invalid, the taken message wins.
    if (this.signUpMode == 0) {
      if (!isUsernameValid()) {
        usernameError = getString(R.string.username_invalid_between_2_and_32_characters_error_message);
      }
    } else {
      String username = getTrimmedText(this.username);
      AvailabilityResult result = new AvailabilityFetcher(frontbackService.checkUsernameAvailability(username)).fetch();
      if (!result.available) {
        usernameError = getString(R.string.register_username_taken_error_message);
      } else if (!result.valid) {
        usernameError = getString(R.string.username_invalid_between_2_and_32_characters_error_message);
      }
    }
    return usernameError;
  }

  private boolean isUsernameValid() {
    String textInField = getTrimmedText(username);
    // Requires a trimmed length of at least 2; for example, " a " fails and "ab" passes.
    return !TextUtils.isEmpty(textInField) && textInField.length() >= 2;
  }

  private String validatePassword() {
    String passwordError = null;

    if (!isPasswordValid()) {
      passwordError = getString(R.string.password_invalid_less_than_6_characters_error_message);
    }
    return passwordError;
  }

  private boolean isPasswordValid() {
    String textInField = String.valueOf(this.password.getText());
    // The length is checked without trimming, so six spaces pass this check.
    return !TextUtils.isEmpty(textInField) && textInField.length() >= 6;
  }

  private String validateEmail() {
    String emailError = null;
    // The email is validated only in sign-up mode; in log-in mode no email error is ever added to
    // the map.
    if (this.signUpMode != 0) {
      String email = getTrimmedText(this.email);
      AvailabilityResult result = new AvailabilityFetcher(frontbackService.checkEmailAvailability(email)).fetch();
      if (!result.available) {
        emailError = getString(R.string.register_email_taken_error_message);
      } else if (!result.valid) {
        emailError = getString(R.string.email_invalid_message);
      }
    }
    return emailError;
  }

  /**
   * A holder that turns an availability Observable into a plain value for the validators above.
   */
  static class AvailabilityFetcher {
    AvailabilityResult result;
    Throwable error;
    private Observable<AvailabilityResult> source;

    private AvailabilityFetcher(Observable<AvailabilityResult> source) {
      this.source = source;
    }

    private AvailabilityResult fetch() {
      // Reads result and error straight after subscribe, so it relies on the source delivering
      // during subscribe. A stored error is rethrown unchecked through Exceptions.propagate.
      source.subscribe(LoginResponseHolderSetter.create(this), LoginErrorHolderSetter.create(this));
      if (error != null) {
        throw Exceptions.propagate(error);
      }
      return result;
    }
  }

  protected String getTrimmedText(TextView textView) {
    return String.valueOf(textView.getText()).trim();
  }

  /**
   * Looks up the error by the EditText, not by the layout, matching the keys that collectErrors
   * uses. Clearing also disables the error so that its space collapses.
   */
  final void showFieldError(TextInputLayout field, EditText view, Map<TextView, String> errors) {
    if (errors.containsKey(view)) {
      field.setError(errors.get(view));
    } else {
      field.setError(null);
      field.setErrorEnabled(false);
    }
  }

  @Override
  public void onSaveResult(boolean success) {
    Intent resultData = new Intent();
    // Finishes with RESULT_OK and sets EXTRA_RESULT_NEW_ACCOUNT to whether this screen was in
    // sign-up mode.
    resultData.putExtra("EXTRA_RESULT_NEW_ACCOUNT", signUpMode == 1);
    setResult(RESULT_OK, resultData);
    finish();
  }

  @Override
  public void onHintSelected(Credential credential) {
    // A null credential leaves the fields as they are; otherwise the credential's id fills the
    // email field and its name fills the username field.
    if (credential != null) {
      email.setText(credential.getId());
      username.setText(credential.getName());
    }
  }

  @Override
  protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.login.LoginActivity");
    super.onResume();
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.login.LoginActivity");
    super.onStart();
  }
}
