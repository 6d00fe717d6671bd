/*
 * Holds a type string and a message string as one pair, both fixed by the constructor.
 */
package com.lormetia.frontback.API;

public class ApiMessage {

    public String type;
    public String message;

    public ApiMessage(String type, String message) {
        this.type = type;
        this.message = message;
    }
}
