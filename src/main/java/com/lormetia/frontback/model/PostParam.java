/*
 * Serializable bundle of caption, coordinates, venue, address and url fields, all public and
 * filled in after construction.
 */
package com.lormetia.frontback.model;

import java.io.Serializable;

public class PostParam implements Serializable {

	public String caption;
	public double latitude;
	public double longitude;
	public String foursquare_venue_id;
	public String address;
	public String city;
	public String postal_code;
	public String country;
	public String country_code;
	public String url;
	public String venue_name;

	public PostParam() {
	}

}
