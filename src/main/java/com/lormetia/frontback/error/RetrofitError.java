/*
 * Unchecked error that sorts a failed Retrofit call into one of three kinds: an HTTP error
 * response, a network IOException or any other unexpected throwable. Each kind has its own
 * factory. Only the HTTP factory keeps the url, response and Retrofit instance, and the other two
 * keep the cause instead. getErrorBodyAs uses the stored Retrofit to convert the error body into a
 * type the caller chooses.
 */
package com.lormetia.frontback.error;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitError extends RuntimeException {

    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;

    public static RetrofitError fromResponse(String url, Response response, Retrofit retrofit) {
        // For example, status code 404 with message "Not Found" gives "404 Not Found".
        String message = response.code() + " " + response.message();
        return new RetrofitError(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    public static RetrofitError fromNetwork(IOException exception) {
        return new RetrofitError(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
    }

    public static RetrofitError fromUnexpected(Throwable exception) {
        return new RetrofitError(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
    }

    RetrofitError(String message, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public Response getResponse() {
        return response;
    }

    public ErrorKind getKind() {
        return this.kind;
    }

    /**
     * Returns null when there is no response or error body, or when the conversion throws an
     * IOException, whose stack trace is printed.
     */
    public <T> T getErrorBodyAs(Class<T> type) {
        if (this.response != null && this.response.errorBody() != null) {
            // Needs a non-null retrofit, and fromResponse is the only factory that supplies one
            // together with a response.
            Converter converter = retrofit.responseBodyConverter(type, new Annotation[]{});
            T convert = null;
            try {
                convert = (T) converter.convert(this.response.errorBody());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return convert;
        }
        return null;
    }

    public enum ErrorKind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }
}
