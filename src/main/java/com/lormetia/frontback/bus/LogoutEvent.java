/*
 * Event type with no fields; its class alone carries the meaning.
 */
package com.lormetia.frontback.bus;

public class LogoutEvent {
    public LogoutEvent() {

    }
}
