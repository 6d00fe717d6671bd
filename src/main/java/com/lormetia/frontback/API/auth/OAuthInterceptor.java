/*
 * Signs each request in the OAuth 1.0 HMAC-SHA1 style for the current user's "tumblr" social
 * account, and adds the result as an Authorization header. intercept calls
 * buildAuthorizationHeader, which gathers the oauth_* parameters and asks createSignature to sign
 * them with the request's method, URL and query. It then writes every parameter into the header;
 * hmacSha1 does the keyed hashing. The consumer key and secret are read from string resources once
 * at construction. The account token and secret are read from CurrentUserManager on every request.
 */
package com.lormetia.frontback.API.auth;

import android.content.Context;
import android.util.Base64;

import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import io.fabric.sdk.android.services.network.UrlUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthInterceptor implements Interceptor {

    private final CurrentUserManager session;
    private final String consumerKey, consumerSecret;
    /**
     * One SecureRandom per interceptor, reused for every nonce.
     */
    private final SecureRandom random = new SecureRandom();

    public OAuthInterceptor(final Context context, final CurrentUserManager session) {
        this.session = session;
        this.consumerSecret = context.getString(R.string.tumblr_consumer_secret);
        // Stored already percent-encoded, since it goes into both the signed parameters and the
        // header unchanged.
        this.consumerKey = UrlUtils.percentEncode(context.getString(R.string.tumblr_consumer_key));
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();

        final Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends rather than replaces, so an Authorization header already on the
        // request stays next to this one.
        requestBuilder.addHeader("Authorization", buildAuthorizationHeader(request));
        return chain.proceed(requestBuilder.build());
    }

    private String buildAuthorizationHeader(final Request request) {
        final long tm = System.currentTimeMillis() / 1000;
        // A random number below 2^130 written in base 32. That is at most 26 characters from 0-9
        // and a-v, none of which need escaping.
        final String nonce = new BigInteger(130, random).toString(32);

        final SocialAccount account = session.getCurrentUser().getSocialAuth("tumblr");

        // Keys are inserted in alphabetical order, and the header joins them in iteration
        // order, so new keys must keep that order.
        final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("oauth_consumer_key", this.consumerKey);
        params.put("oauth_nonce", nonce);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", String.valueOf(tm));
        params.put("oauth_token", account.getToken());
        params.put("oauth_version", "1.0");
        // createSignature is evaluated before put, so the map holds only the six other keys while
        // signing. oauth_signature is added afterwards and becomes the header's last field.
        params.put("oauth_signature", createSignature(request, account, params));

        // After the fixed realm, each entry is appended as ,key="value" with no space. A null
        // value prints as the text null.
        String s = "OAuth realm=\"http://www.tumblr.com\"";
        for (String oKey : params.keySet()) {
            s += "," + oKey + "=\"" + params.get(oKey) + "\"";
        }

        return s;
    }

    private String createSignature(final Request request, final SocialAccount account, final
    LinkedHashMap<String, String> params) {
        String signature = null;

        try {
            final HttpUrl url = request.url();
            // The signed URL is the request URL with its query removed, then form-encoded, so ":"
            // and "/" become %3A and %2F.
            final String enUrl = URLEncoder.encode(url.newBuilder().query(null).build().toString(), "UTf-8");
            final String enMethod = request.method();
            String enParam = "";

            // The signed set is the oauth parameters plus every query parameter, percent-encoded.
            // A query name without a value counts as an empty value.
            final List<String[]> pairs = new ArrayList<String[]>();
            for (String key : params.keySet()) {
                pairs.add(new String[]{key, params.get(key)});
            }
            for (int i = 0; i < url.querySize(); i++) {
                final String value = url.queryParameterValue(i);
                pairs.add(new String[]{UrlUtils.percentEncode(url.queryParameterName(i)),
                        value == null ? "" : UrlUtils.percentEncode(value)});
            }
            // Sorts by name, then by value. E.g. query b=2&a=1 joins as
            // a=1&b=2&oauth_consumer_key=..., and duplicate names stay, ordered by value.
            Collections.sort(pairs, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    final int c = a[0].compareTo(b[0]);
                    return c != 0 ? c : a[1].compareTo(b[1]);
                }
            });

            for (String[] pair : pairs) {
                if (!enParam.isEmpty())
                    enParam = enParam + "&";
                enParam += pair[0] + "=" + pair[1];
            }

            // The joined string is encoded again, so every "=" and "&" inside it becomes %3D and
            // %26 in the base string.
            enParam = URLEncoder.encode(enParam, "UTf-8");

            // The key is the consumer secret, "&", then the percent-encoded token secret of the
            // account.
            String enKeys = consumerSecret + "&" + UrlUtils.percentEncode(account.getSecret());

            final String signatureBaseStr = enMethod + "&" + enUrl + "&" + enParam;
            signature = hmacSha1(signatureBaseStr, enKeys);
            // Base64 output may contain "+", "/" and "=", which become %2B, %2F and %3D here
            // before going into the quoted header value.
            signature = URLEncoder.encode(signature, "UTf-8");

        } catch (Exception e) {
            // Any failure is logged, and createSignature returns null.
            Timber.e("getSignature: ", e);
            signature = null;
        }

        return signature;
    }

    /**
     * Generates an Hmac-Sha1 hash
     *
     * @param value the value you wish to hash
     * @param key   the key to use when hashing
     * @return the hashed string
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    private String hmacSha1(String value, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // key.getBytes() uses the platform default charset while the value is hashed as UTF-8. The
        // 20-byte digest becomes 28 Base64 characters.
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        final byte[] rawHmac = mac.doFinal(value.getBytes("UTf-8"));
        return new String(Base64.encode(rawHmac, Base64.NO_WRAP));
    }
}
