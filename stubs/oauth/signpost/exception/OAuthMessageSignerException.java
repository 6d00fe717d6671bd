// Stand-in for oauth-signpost's OAuthMessageSignerException.
package oauth.signpost.exception;

public class OAuthMessageSignerException extends OAuthException {
    public OAuthMessageSignerException(String message) { super(message); }
}
