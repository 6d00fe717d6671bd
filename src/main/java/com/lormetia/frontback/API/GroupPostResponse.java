/*
 * Result carrying a post, its group and feed metadata, or an error stored through the inherited
 * setError.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.API.service.AmServiceFactory;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.error.RetrofitError;

public class GroupPostResponse extends AmServiceFactory {

  public Group group;
  public Post post;
  public FeedMeta meta;

  public GroupPostResponse() {
  }

  public GroupPostResponse(RetrofitError error) {
    // Leaves group, post and meta null.
    setError(error);
  }

  public GroupPostResponse(Group group, Post post) {
    this.group = group;
    this.post = post;
  }

  public FeedMeta getMeta() {
    return meta;
  }

  public Post getPost() {
    return post;
  }

  public Group getGroup() {
    return group;
  }

  public boolean hasGroup() {
    // False whenever group is null, as after the error constructor.
    return group != null;
  }
}
