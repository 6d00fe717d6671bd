/*
 * Stored in preferences by ordinal, so reordering constants changes saved states.
 */
package com.lormetia.frontback.jobs;

public enum JobStates {
    PENDING,
    AMAZON_UPLOAD_FAILED,
    AMAZON_UPLOAD_COMPLETED,
    POST_CREATION_FAILED,
    POST_CREATION_COMPLETED
};
