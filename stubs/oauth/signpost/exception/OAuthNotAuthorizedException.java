// Stand-in for oauth-signpost's OAuthNotAuthorizedException.
package oauth.signpost.exception;

public class OAuthNotAuthorizedException extends OAuthException {
    public OAuthNotAuthorizedException(String message) { super(message); }
}
