/*
 * Adds API headers to each outgoing OkHttp request: an API version, the installation's device
 * token, a timestamp, and a SHA-256 signature over those values plus the device secret. It may
 * also add a Basic Authorization header built from the current user's token. intercept builds the
 * payload with buildSignatureBase and hashes it with sha256Base64. A request carrying the
 * X-Always-Include-Authorization marker gets the token even when authorization is optional.
 */
package com.lormetia.frontback.API.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.login.InstallationIdentifier;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.exceptions.Exceptions;

public class ApiHeaderInterceptor implements Interceptor {

    private static final String API_VERSION = "2.4";
    private static final String DEVICE_SECRET = "YOUR_DEVICE_SECRET";

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request original = chain.request();

        final Request.Builder requestBuilder = original.newBuilder();
        // header replaces any value of the same name already on the request, so callers cannot
        // override these headers.
        requestBuilder.header("X-Frontback-API-Version", API_VERSION);
        requestBuilder.header("X-Real-Device-Token", InstallationIdentifier.getInstallationId());

        // Signs the request with the API version, device token, timestamp in seconds and the device secret
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // The timestamp is in whole seconds, e.g. 1700000000999 ms becomes "1700000000". The same
        // string is sent as X-Ts.
        final String payload = buildSignatureBase(API_VERSION, InstallationIdentifier.getInstallationId(),
                timestamp, DEVICE_SECRET);
        requestBuilder.header("X-Ts", timestamp);
        requestBuilder.header("X-Sig", sha256Base64(payload));

        // The user's token is sent unless authorization is optional and the request does not ask for it
        if (!Injector.getCoreComponent().currentUserManager().isAuthorizationOptional()
                || original.header("X-Always-Include-Authorization") != null) {
            // Strips the marker so it only steers this interceptor and is never sent. Removing an
            // absent header does nothing.
            requestBuilder.removeHeader("X-Always-Include-Authorization");
            final String authorization = Injector.getCoreComponent().currentUserManager().getAuthToken();

            // A null or empty token leaves the request without Authorization, even when the marker
            // asked for it.
            if (!TextUtils.isEmpty(authorization)) {
                // Basic credentials with an empty user name and the token as password, e.g. token
                // "abc" encodes ":abc" to "OmFiYw==". getBytes() uses the platform default
                // charset.
                final String encodedCredentials = Base64.encodeToString((":" + authorization).getBytes(),
                        Base64.NO_WRAP);
                requestBuilder.header("Authorization", "Basic " + encodedCredentials);
            }
        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Joins the fields with "$" in a fixed order, e.g. "2.4$abc$1700000000$" followed by the
     * secret. Fields are not escaped, so a "$" inside one cannot be told apart from a delimiter.
     */
    public static String buildSignatureBase(final String apiVersion,
            final String deviceToken, final String timestamp, final String deviceSecret) {
        return apiVersion + "$" + deviceToken + "$" + timestamp + "$" + deviceSecret;
    }

    /**
     * Hashes the UTF-8 bytes and encodes the 32-byte digest without line breaks as 44 Base64
     * characters. A missing algorithm or charset is rethrown unchecked through
     * Exceptions.propagate.
     */
    public static String sha256Base64(final String payload) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(payload.getBytes("UTF-8"));
            return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw Exceptions.propagate(e);
        }
    }
}
