/*
 * Holds four string fields: key, access key, policy and signature.
 */
package com.lormetia.frontback.model;

public class S3Info {

	public String key;
	public String access_key;
	public String policy;
	public String signature;

	public S3Info() {
	}

}
