/*
 * Unchecked exception whose only content is what RuntimeException itself provides.
 */
package com.lormetia.frontback.jobs.throwables;

public class PhotoUploadJobFailed extends RuntimeException {
}
