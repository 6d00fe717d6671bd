/*
 * Wraps a single reaction as an ApiResult typed by ApiErrorType. The Throwable constructor stores
 * a RetrofitError as it is and first wraps any other error through fromUnexpected.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.error.RetrofitError;

public class ReactionResponse extends ApiResult<ApiErrorType> {
    public Reaction reaction;

    public ReactionResponse() {
        super(ApiErrorType.class);
    }

    public ReactionResponse(Throwable error) {
        this();

        if (error instanceof RetrofitError) {
            setError((RetrofitError) error);
        } else {
            setError(RetrofitError.fromUnexpected(error));
        }
    }
}
