/*
 * IOException carrying a socket failure's cause together with the HTTP response, which is null
 * when parsing failed.
 */
package com.lormetia.frontback.common.socket;

import java.io.IOException;

import okhttp3.Response;

public class WebSocketFailureException extends IOException {
    private final Response response;

    WebSocketFailureException(Throwable throwable, Response response) {
        super(throwable);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
