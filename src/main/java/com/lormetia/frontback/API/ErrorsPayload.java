/*
 * Read-only error reply with a message and an untyped list of errors.
 */
package com.lormetia.frontback.API;

import java.util.List;

public class ErrorsPayload {

  private String message;
  private List<Object> errors;

  public String getMessage() {
    return message;
  }

  public List<Object> getErrors() {
    return errors;
  }
}
