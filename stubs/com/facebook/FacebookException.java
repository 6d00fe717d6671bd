// Stand-in for com.facebook.FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {}
    public FacebookException(String message) { super(message); }
    public FacebookException(String message, Throwable cause) { super(message, cause); }
}
