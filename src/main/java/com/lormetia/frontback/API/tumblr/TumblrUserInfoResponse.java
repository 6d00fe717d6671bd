/*
 * Top of the user info response: user, then blogList, then blogs.
 */
package com.lormetia.frontback.API.tumblr;

public class TumblrUserInfoResponse {
  public TumblrUser user;

  public static class TumblrUser {
    public TumblrBlogList blogList;
  }
}
