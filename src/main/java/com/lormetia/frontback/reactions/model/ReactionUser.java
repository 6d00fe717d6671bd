/*
 * Holds a user's id, username and name together with a counter; equality and hashing use only the
 * first three.
 */
package com.lormetia.frontback.reactions.model;

public class ReactionUser {

  public long id;
  public String username;
  public String name;

  public int count = 0;

  /**
   * Nulls are compared safely, and count is ignored, so users with different counts are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj instanceof ReactionUser) {
      ReactionUser otherUser = (ReactionUser) obj;
      return id == otherUser.id
             && (username != null ? username.equals(otherUser.username) : otherUser.username == null)
             && (name != null ? name.equals(otherUser.name) : otherUser.name == null);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // The long id is folded into an int by XORing its two halves.
    int result = (int) (id ^ (id >>> 32));
    result = 31 * result + (username != null ? username.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    return result;
  }
}
