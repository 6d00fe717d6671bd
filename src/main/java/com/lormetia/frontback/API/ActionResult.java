package com.lormetia.frontback.API;

/**
 * Outcome of a user action such as deleting a post: whether it succeeded and, when it did not,
 * the message to show.
 */
public class ActionResult {

    private final boolean success;
    private final String message;

    public ActionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
