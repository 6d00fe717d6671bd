/*
 * Holds one blog's name and URL, as listed in TumblrBlogList.
 */
package com.lormetia.frontback.API.tumblr;

public class TumblrBlog {
  public String blogName;

  public String url;
}
