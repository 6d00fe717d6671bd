// Stand-in for oauth-signpost's OAuthCommunicationException.
package oauth.signpost.exception;

public class OAuthCommunicationException extends OAuthException {
    public OAuthCommunicationException(String message) { super(message); }
}
