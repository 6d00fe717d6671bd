// Stand-in for oauth-signpost's DefaultOAuthConsumer: holds the consumer key/secret and, after a sign-in, the token and secret.
package oauth.signpost.basic;

public class DefaultOAuthConsumer {
    private final String consumerKey, consumerSecret;
    private String token, tokenSecret;

    public DefaultOAuthConsumer(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
    public String getToken() { return token; }
    public String getTokenSecret() { return tokenSecret; }

    public void setTokenWithSecret(String token, String secret) {
        this.token = token;
        this.tokenSecret = secret;
    }
}
