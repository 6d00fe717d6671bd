/*
 * Retrofit endpoints for listing, sending, reporting and deleting reactions, each taking an
 * encoded family prefix such as the strings PathBuilder.groupPath returns, so the prefix's slashes
 * stay unescaped.
 */
package com.lormetia.frontback.API.services;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.ReactionHolder;
import com.lormetia.frontback.API.ReactionListResponse;
import com.lormetia.frontback.API.ReactionResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FrontbackReactionsService {

  /**
   * Paged in both directions: before_id, after_id and order are each left out of the query when
   * null.
   */
  @GET("{path}/posts/{id}/reactions") Observable<ReactionListResponse> reactions(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") Long id,
      @Query("before_id") Long beforeId, @Query("after_id") Long afterId,
      @Query("order") String order);

  /**
   * Report and delete decode into ErrorAdapter; report addresses the reaction directly under the
   * prefix, without a post id.
   */
  @POST("{path}/reactions/{id}/report") Observable<ErrorAdapter> reportReaction(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long id,
      @Body ApiMessage message);

  /**
   * Delete needs both the post id and the reaction id in the path.
   */
  @DELETE("{path}/posts/{id}/reactions/{reaction_id}")
  Observable<ErrorAdapter> deleteReaction(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") Long postId,
      @Path("reaction_id") long reactionId);

  @POST("{path}/posts/{id}/reactions") Observable<ReactionResponse> sendReaction(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long id,
      @Body ReactionHolder holder);
}
