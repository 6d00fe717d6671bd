/*
 * Pairs an upload identifier string with an integer state; both are set only by the constructor
 * and read through getters.
 */
package com.lormetia.frontback.bus;

public class UploadEvent {
    private String uuid;
    private int state;


    public UploadEvent(final String jobUploadUUID, int state) {
        uuid = jobUploadUUID;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getUuid() {
        return uuid;
    }
}
