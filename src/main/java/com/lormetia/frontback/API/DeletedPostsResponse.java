/*
 * Lists deleted post ids with sync metadata, which starts as an empty SyncMeta.
 */
package com.lormetia.frontback.API;

public class DeletedPostsResponse {

  public SyncMeta meta = new SyncMeta();
  public String[] deleted_post_ids;

  public static class SyncMeta {
    public String sync_token;
    public long total_count;
  }
}
