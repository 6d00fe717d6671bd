/*
 * Unchecked exception for failures in the post job pipeline, carrying the PostJob it concerns.
 */
package com.lormetia.frontback.services.exception;

import com.lormetia.frontback.common.database.entities.PostJob;

public class PostJobException extends RuntimeException {

    private PostJob job;

    public PostJobException(PostJob job, String message) {
        super(message);
        this.job = job;
    }

}
