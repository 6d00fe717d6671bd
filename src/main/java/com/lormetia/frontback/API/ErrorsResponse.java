/*
 * Error reply with an overall message and a message for each field.
 */
package com.lormetia.frontback.API;

import java.util.List;

public class ErrorsResponse {

  public String message;
  public List<FieldError> errors;

  public static class FieldError {

    public String field;
    public String message;

  }
}
