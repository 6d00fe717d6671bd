/*
 * Wraps one S3Info in a field named information.
 */
package com.lormetia.frontback.model;

public class S3InfoResult {

	public S3Info information;

	public S3InfoResult() {
	}

}
