/*
 * Wraps the blogs list that TumblrUser holds as blogList.
 */
package com.lormetia.frontback.API.tumblr;

import java.util.List;

public class TumblrBlogList {
  public List<TumblrBlog> blogs;
}
