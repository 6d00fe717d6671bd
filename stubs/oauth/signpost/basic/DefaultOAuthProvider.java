// Stand-in for oauth-signpost's DefaultOAuthProvider (OAuth 1 sign-in, here Tumblr): signs in nobody; the request-token step fails unless a test set an account with setTestAccount, whose token/secret the back-end replacement then trusts.
package oauth.signpost.basic;

import android.net.Uri;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

public class DefaultOAuthProvider {
    private static volatile String testToken, testSecret, testVerifier;

    private final String requestTokenUrl, accessTokenUrl, authorizationUrl;
    private String requestToken;

    public DefaultOAuthProvider(String requestTokenUrl, String accessTokenUrl, String authorizationUrl) {
        this.requestTokenUrl = requestTokenUrl;
        this.accessTokenUrl = accessTokenUrl;
        this.authorizationUrl = authorizationUrl;
    }

    /** For tests only: the access token and secret granted when the callback carries this verifier (null token clears it). */
    public static void setTestAccount(String token, String secret, String verifier) {
        testToken = token;
        testSecret = secret;
        testVerifier = verifier;
    }

    /** The authorization page URL the user opens; the consumer holds the request token. */
    public String retrieveRequestToken(DefaultOAuthConsumer consumer, String callbackUrl)
            throws OAuthMessageSignerException, OAuthNotAuthorizedException, OAuthExpectationFailedException, OAuthCommunicationException {
        if (testToken == null) throw new OAuthCommunicationException("Communication with the service provider failed: " + requestTokenUrl);
        requestToken = "request-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        consumer.setTokenWithSecret(requestToken, null);
        return Uri.parse(authorizationUrl).buildUpon().appendQueryParameter("oauth_token", requestToken)
                .appendQueryParameter("oauth_callback", callbackUrl).build().toString();
    }

    public void retrieveAccessToken(DefaultOAuthConsumer consumer, String verifier)
            throws OAuthMessageSignerException, OAuthNotAuthorizedException, OAuthExpectationFailedException, OAuthCommunicationException {
        if (requestToken == null || consumer.getToken() == null) throw new OAuthExpectationFailedException("Authorized request token or token secret not set.");
        if (testToken == null || verifier == null || !verifier.equals(testVerifier)) throw new OAuthNotAuthorizedException("Authorization failed: " + accessTokenUrl);
        consumer.setTokenWithSecret(testToken, testSecret);
    }
}
