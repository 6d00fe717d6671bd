/*
 * Turns a failed call into a message the user can read. setError parses the error body into the
 * error type the subclass chose and prefers the backend's own message. Without a parsable body it
 * falls back to a no-connection or generic string. The nested InjectedContext runs from every
 * constructor and supplies the Android context that these string lookups need. hasError depends on
 * whether a message was produced, not on whether a body was parsed.
 */
package com.lormetia.frontback.API;

import android.content.Context;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.error.RetrofitError;

import javax.inject.Inject;

public abstract class ApiResult<T extends ErrorInfo> {

    private Context context;

    private T error;
    private Exception exception;
    private String message;
    private Class<T> persistentClass;

    protected ApiResult() {
        new InjectedContext(this);
    }

    public ApiResult(Class<T> persistentClass) {
        this();
        this.persistentClass = persistentClass;
    }

    /**
     * The message is set only by setError, so this stays false until setError runs, and stays
     * false after it only if an overriding message method returned null.
     */
    public boolean hasError() {
        return message != null;
    }

    public void setError(RetrofitError error) {
        exception = error;
        this.error = error.getErrorBodyAs(persistentClass);
        if (this.error != null) {
            message = getBackendErrorMessage(this.error);
            // A parsed body that has no message of its own still gets the generic text, so the
            // result counts as an error.
            if (message == null) {
                message = getGeneralErrorMessage();
            }
        } else {
            // No usable body, so the error kind picks the text: NETWORK gives the no-connection
            // banner label, and every other kind gives the generic one.
            message = getLocalGuessedError(error);
        }

    }

    public Exception getException() {
        return exception;
    }

    protected String getLocalGuessedError(RetrofitError error) {
        if (error.getKind() == RetrofitError.ErrorKind.NETWORK) {
            return getNetworkErrorMessage();
        } else {
            return getGeneralErrorMessage();
        }

    }

    protected String getGeneralErrorMessage() {
        return context.getString(R.string.oops_something_went_wrong);
    }

    protected String getNetworkErrorMessage() {
        return context.getString(R.string.banner_no_connection_label);
    }

    protected String getBackendErrorMessage(T error) {
        return error.getMessage();
    }

    public T getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    // Receives the context through injection and hands it to the result
    public static class InjectedContext {
        @Inject
        Context context;

        InjectedContext(ApiResult apiResult) {
            // Injection fills this helper's field, then the value is copied onto the result, so
            // the context is ready before any message method runs; the helper itself is not kept.
            Injector.getAppComponent().inject(this);
            apiResult.context = context;
        }
    }
}
