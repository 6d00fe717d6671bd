/*
 * Response body shared by API calls: server metadata plus an error flag and message, which the
 * Throwable constructor sets from the throwable's message.
 */
package com.lormetia.frontback.API;

public class ApiResponse {

    public Meta meta;

    public boolean error;
    public String errorMessage;

    public ApiResponse() {
    }

    public ApiResponse(Throwable t) {
        error = true;
        errorMessage = t.getMessage();
    }

    public static class Meta {
        public int followees_count;
        public int user_followers_count;
        public long state;
        public boolean changed;
    }
}
