/*
 * Request body wrapping a post's caption and nsfw flag. The chained setters return the body, and
 * nsfw is a Boolean, so it may be left null instead of false.
 */
package com.lormetia.frontback.API;

public class PostRequest {

  PostRequestBody post;

  public PostRequest(PostRequestBody post) {
    this.post = post;
  }

  public static class PostRequestBody {

    String caption;
    Boolean nsfw;

    public PostRequestBody setNsfw(Boolean nsfw) {
      this.nsfw = nsfw;
      return this;
    }

    public PostRequestBody setCaption(String caption) {
      this.caption = caption;
      return this;
    }
  }
}
