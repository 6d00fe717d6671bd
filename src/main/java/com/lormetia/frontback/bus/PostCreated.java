/*
 * Event type with no fields; an instance carries nothing beyond its class.
 */
package com.lormetia.frontback.bus;

public class PostCreated {
    public PostCreated() {
    }
}
