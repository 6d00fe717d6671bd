/*
 * Reply holding two flags: whether a value is valid and whether it is available.
 */
package com.lormetia.frontback.API;

public class AvailabilityResult {
  public boolean valid;
  public boolean available;
}
