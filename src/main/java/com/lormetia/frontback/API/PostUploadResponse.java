/*
 * Turns a failed post upload into an ApiResult by handing every error question to an inner result
 * chosen from the job. A group id of -1 selects GroupPostResponse and any other id selects
 * GroupOperationResponse. hasError, getMessage, getError and both message getters then forward to
 * that inner result. meta and post are public and no constructor sets them.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.error.RetrofitError;

public class PostUploadResponse extends ApiResult {

    private final ApiResult response;
    public FeedMeta meta;
    public Post post;

    public PostUploadResponse(PostJob job, RetrofitError error) {
        // job must be non-null; its group id decides which response type supplies the error
        // wording.
        if (job.getPost_group_id() == -1L) {
            response = new GroupPostResponse(error);
        } else {
            response = new GroupOperationResponse(error);
        }
    }

    @Override
    public boolean hasError() {
        return response.hasError();
    }

    @Override
    public String getMessage() {
        return response.getMessage();
    }

    @Override
    public ErrorInfo getError() {
        return response.getError();
    }

    @Override
    protected String getLocalGuessedError(RetrofitError error) {
        // A NETWORK error kind maps to the inner network message; every other kind maps to the
        // inner general message.
        return error.getKind() == RetrofitError.ErrorKind.NETWORK ? getNetworkErrorMessage() : getGeneralErrorMessage();
    }

    @Override
    protected String getGeneralErrorMessage() {
        return response.getGeneralErrorMessage();
    }

    @Override
    protected String getNetworkErrorMessage() {
        return response.getNetworkErrorMessage();
    }

    public FeedMeta getMeta() {
        return meta;
    }

    public Post getPost() {
        return post;
    }
}
