/*
 * Holds the outcome of a like call: error flag and text, like count, liked state and id.
 */
package com.lormetia.frontback.API;

public class LikeResult {
    public String errorMessage;
    public boolean error;
    public int likes_count;
    public boolean liked;
    public long id;
}
