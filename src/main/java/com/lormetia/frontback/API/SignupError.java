/*
 * Pairs a form field name with its signup error message; toString prints both values in quotes.
 */
package com.lormetia.frontback.API;

public class SignupError {
    public String field;
    public String message;

    @Override
    public String toString() {
        return "SignupError{" +
                "field='" + field + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
