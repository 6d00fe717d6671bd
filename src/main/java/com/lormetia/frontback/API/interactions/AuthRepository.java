/*
 * Signs a user in by one of three server paths (plain login, signup after a username check, social
 * login), then runs one shared chain of post-login steps. Every step ends in a LoginResult. login
 * picks the source observable from an int type and records an analytics event for each success. It
 * runs the request on AsyncTask's serial executor. Each response then starts the device token
 * service, stores the user in CurrentUserManager, schedules jobs and clears the local "feed_post"
 * table, in that order, before it becomes a successful LoginResult. Errors raised inside this
 * chain are caught by onErrorReturn and turned into a failed result by toErrorResult.
 */
package com.lormetia.frontback.API.interactions;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SignupError;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.notifications.push.UpdateUserDeviceTokenService;
import com.lormetia.frontback.services.JobServices;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AuthRepository {
    final FrontbackService  service;
    final CurrentUserManager preferences;
    /**
     * StorIO SQLite database handle; login uses it only to empty the feed_post table.
     */
    final com.pushtorefresh.storio.sqlite.StorIOSQLite jobManager;
    final Analytics tracker;

    public AuthRepository(FrontbackService service, CurrentUserManager preferences, com.pushtorefresh.storio.sqlite.StorIOSQLite jobManager, Analytics tracker) {
        this.service = service;
        this.preferences = preferences;
        this.jobManager = jobManager;
        this.tracker = tracker;
    }

    /**
     * type 0 is plain login, 1 is signup and 2 is social login. Any other value throws here,
     * synchronously, before any observable is built. The activity is used both to start services
     * and to read error strings.
     */
    public Observable<LoginResult> login(final Activity activity, UserRequest request, int type) {
        Observable<CurrentUserResponse> login;
        switch (type) {
            case 0:
                login = service.login(request)
                        .doOnNext(new Action1<CurrentUserResponse>() {
                            @Override
                            public void call(CurrentUserResponse currentUserResponse) {
                                tracker.trackEvent(901);
                            }
                        });
                break;
            case 1:
                // Signup is chained after the availability check, so a taken username never
                // reaches service.signup.
                login = service.checkUsernameAvailability(request.getUser().getUsername())
                        .flatMap(new Func1<AvailabilityResult, Observable<CurrentUserResponse>>() {
                            @Override
                            public Observable<CurrentUserResponse> call(AvailabilityResult availabilityResult) {
                                if (availabilityResult.available) {
                                    return service.signup(request)
                                            .doOnNext(new Action1<CurrentUserResponse>() {
                                                @Override
                                                public void call(CurrentUserResponse response) {
                                                    tracker.trackEvent(902);
                                                }
                                            });
                                }
                                // An unchecked exception can be thrown from call(). It then
                                // reaches onErrorReturn and is handled by the non-Retrofit
                                // branch of toErrorResult.
                                throw new RuntimeException("username not available");
                            }
                        });
                break;
            case 2:
                login = service.loginSocial(request)
                        .doOnNext(new Action1<CurrentUserResponse>() {
                            @Override
                            public void call(CurrentUserResponse currentUserResponse) {
                                tracker.trackEvent(900);
                            }
                        });
                break;
            default:
                throw new RuntimeException("Unknown login type " + type);
        }
        // The serial executor makes concurrent login calls run their work one at a time. The
        // doOnNext steps below run in order on that same thread for each response.
        return login
                .subscribeOn(Schedulers.from(AsyncTask.SERIAL_EXECUTOR))
                .doOnNext(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        // startDeviceTokenService does nothing when the response carries no user.
                        startDeviceTokenService(activity, response.user);
                    }
                })
                .doOnNext(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        // The user is stored before jobs are scheduled, so the scheduled jobs are
                        // queued after the new session is saved.
                        preferences.setCurrentUser(response.user);
                    }
                })
                .doOnNext(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        JobServices.scheduleAll(activity);
                    }
                })
                .doOnNext(new Action1<CurrentUserResponse>() {
                    @Override
                    public void call(CurrentUserResponse response) {
                        // executeAsBlocking holds the chain until the delete finishes, so the feed
                        // cache is empty before the LoginResult is emitted.
                        jobManager.delete()
                                .byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("feed_post")
                                        .build())
                                .prepare()
                                .executeAsBlocking();
                    }
                })
                .map(new Func1<CurrentUserResponse, LoginResult>() {
                    @Override
                    public LoginResult call(CurrentUserResponse currentUserResponse) {
                        // A missing meta block counts as not a first login.
                        boolean firstLogin = currentUserResponse.meta != null && currentUserResponse.meta.first_login;
                        return new LoginResult(true, null, firstLogin, currentUserResponse.user);
                    }
                })
                .onErrorReturn(new Func1<Throwable, LoginResult>() {
                    @Override
                    public LoginResult call(Throwable throwable) {
                        return toErrorResult(activity, throwable);
                    }
                });
    }

    /**
     * A network-kind RetrofitError gives the no-connection label with the extra flag set to true.
     * Other Retrofit errors build a message from the parsed error body. Anything else uses the
     * throwable's own message, such as "username not available" from the signup check.
     */
    private LoginResult toErrorResult(Activity activity, Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError re = (RetrofitError) e;
            if (re.getKind() == RetrofitError.ErrorKind.NETWORK) {
                return new LoginResult(false, activity.getString(R.string.banner_no_connection_label), true);
            }
            CurrentUserResponse errorBody = re.getErrorBodyAs(CurrentUserResponse.class);
            StringBuilder msgBuilder = new StringBuilder();
            String existingEmail = null;
            if (errorBody != null) {
                // A registration provider in meta replaces the server message with a "logged in
                // with provider" text. Example: "facebook" yields that text with the Facebook
                // login label.
                if (errorBody.meta != null && !TextUtils.isEmpty(errorBody.meta.social_network_used_for_registration)) {
                    String useLabel = activity.getString(getLoginLabelRes(errorBody.meta.social_network_used_for_registration));
                    msgBuilder.append(activity.getString(R.string.login_error_logged_in_with_provider, useLabel));
                } else if (errorBody.message != null) {
                    msgBuilder.append(errorBody.message);
                }
                if (errorBody.errors != null && errorBody.errors.size() > 0) {
                    // The ": \n" separator depends only on errorBody.message being non-null.
                    // Example: message "Invalid" and one error {field "email", message "taken"}
                    // build "Invalid: \nemail taken\n".
                    if (errorBody.message != null) {
                        msgBuilder.append(": \n");
                    }
                    for (SignupError error : errorBody.errors) {
                        msgBuilder
                                .append(error.field)
                                .append(" ")
                                .append(error.message)
                                .append("\n");
                    }
                }
                if (errorBody.existing_email != null) {
                    existingEmail = errorBody.existing_email;
                }
            }
            LoginResult loginResult = new LoginResult(false, msgBuilder.toString());
            // Only an HTTP 409 attaches the existing email for a password reset, and that email
            // may still be null.
            if (re.getResponse().code() == 409) {
                loginResult.setEmailResetPassword(existingEmail);
            }
            return loginResult;
        }
        return new LoginResult(false, e.getMessage());
    }

    /**
     * "google" and "google_id_token" share one label. Any other name throws, and inside
     * toErrorResult that throw replaces the error result.
     */
    private int getLoginLabelRes(String network) {
        switch (network) {
            case "google":
            case "google_id_token":
                return R.string.login_with_google;
            case "facebook":
                return R.string.login_with_facebook;
            case "twitter":
                return R.string.login_with_twitter;
            default:
                throw new RuntimeException("No login method for " + network);
        }
    }

    private void startDeviceTokenService(Activity activity, CurrentUser currentUser) {
        if (currentUser != null) {
            // The intent carries no extras; the started service is only told that a user is now
            // signed in.
            Intent intent = new Intent(activity, UpdateUserDeviceTokenService.class);
            activity.startService(intent);
        }
    }

}
