/*
 * Builds the create statement for post_reason, keyed by post id, user id and reason together, so
 * one post can hold several reasons from several users.
 */
package com.lormetia.frontback.common.database.schema;

public class PostReasonTable {
  public static String getCreateStatement() {
    return "CREATE TABLE post_reason("
        + "post_reason_user_id INTEGER, "
        + "post_reason_reason TEXT, "
        + "post_reason_post_id INTEGER NOT NULL, "
        + "post_reason_updated_at_local INTEGER, "
        + "PRIMARY KEY ("
        + "post_reason_post_id, post_reason_user_id, post_reason_reason"
        + ")"
        + ");";
  }
}
