/*
 * Formats an Android Address as "city, country", falling back to whichever of the two is
 * non-empty, or an empty string.
 */
package com.lormetia.frontback.capture.hierarchy;

import android.location.Address;
import android.text.TextUtils;

public class LocationFormatter {
	public static String format(Address address) {
		boolean hasCountry = !TextUtils.isEmpty(address.getCountryName());
		boolean hasCity = !TextUtils.isEmpty(address.getLocality());
		if (hasCity && hasCountry) {
			return String.format("%s, %s", address.getLocality(), address.getCountryName());
		} else if (hasCountry) {
			return address.getCountryName();
		} else if (hasCity) {
			return address.getLocality();
		} else {
            return "";
        }
	}
}
