// Stand-in for oauth-signpost's OAuthExpectationFailedException.
package oauth.signpost.exception;

public class OAuthExpectationFailedException extends OAuthException {
    public OAuthExpectationFailedException(String message) { super(message); }
}
