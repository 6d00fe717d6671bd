// Stand-in for oauth-signpost's OAuthException.
package oauth.signpost.exception;

public abstract class OAuthException extends Exception {
    public OAuthException(String message) { super(message); }
}
