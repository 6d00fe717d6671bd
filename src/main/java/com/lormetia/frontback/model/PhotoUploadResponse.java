/*
 * Four string fields describing a stored upload, with a toString that lists all four.
 */
package com.lormetia.frontback.model;

public class PhotoUploadResponse {

	public String Location;
	public String Bucket;
	public String Key;
	public String ETag;

	@Override
	public String toString() {
		return "PhotoUploadResponse [Location=" + Location + ", Bucket=" + Bucket + ", Key=" + Key + ", ETag=" + ETag + "]";
	}

}
