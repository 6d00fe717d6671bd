/*
 * Wraps unread metadata: an unread count and the last read id.
 */
package com.lormetia.frontback.API;

public class UnreadResponse {
    public UnreadMeta meta;

    public static class UnreadMeta {
        public long unread_count;
        public long last_read_id;
    }
}
