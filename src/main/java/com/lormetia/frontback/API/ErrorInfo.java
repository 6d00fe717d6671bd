/*
 * Common view of an error reply: a message and a numeric code.
 */
package com.lormetia.frontback.API;

public interface ErrorInfo {
  String getMessage();
  int getCode();
}
