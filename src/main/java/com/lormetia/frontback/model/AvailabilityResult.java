/*
 * Holds one public boolean, available, set after construction.
 */
package com.lormetia.frontback.model;

public class AvailabilityResult {

	public boolean available;

	public AvailabilityResult() {
	}

}
