/*
 * Keeps reactions to posts in the local database and updates the reaction counters on post rows.
 * Server pages are saved in one transaction, local reactions take negative ids, and unsent
 * reactions can be read back, marked as sent, and counted per post. putReaction writes one
 * reaction and emits it with its new row id applied.
 */
package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import com.lormetia.frontback.API.ReactionListResponse;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.resolvers.ReactionUpdateQueryPutResolver;
import com.lormetia.frontback.common.database.schema.ReactionTable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;

public class ReactionStore {
    private com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;

    public ReactionStore(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO) {
        this.storIO = storIO;
    }

    /**
     * Each reaction is bound to the post's id and group. Destroyed ones are deleted and the rest
     * are written. A non-null nextBeforeId clears that older cursor. The finally makes
     * storIO.lowLevel().endTransaction() run even when a step throws.
     */
    public void saveReactions(ReactionListResponse reactionsList, Post post, Long nextBeforeId) {
        long startTime = System.currentTimeMillis();

        try {
            storIO.lowLevel().beginTransaction();

            if (reactionsList.hasReactions()) {
                List<Reaction> reactions = new ArrayList<>();
                List<Reaction> destroyed_reactions = new ArrayList<>();
                for (Reaction r : reactionsList.getReactions()) {
                    r.setPostId(post.getId());
                    r.setGroup_id(post.getGroup_id());
                    // Clears any next-after id carried in from the response before the rows are
                    // stored.
                    r.setNextAfterId(null);

                    if (r.isDestroyed()) {
                        destroyed_reactions.add(r);
                    } else {
                        reactions.add(r);
                    }
                }

                if (reactions.size() > 0) {
                    // Destroyed reactions are left out of this list, so the paging id lands on the
                    // last reaction actually written.
                    reactions.get(reactions.size() - 1).setNextBeforeId(reactionsList.getMeta().next_before_id);
                }

                storIO.put().objects(reactions).prepare().executeAsBlocking();

                storIO.delete().objects(destroyed_reactions).prepare().executeAsBlocking();
            }


            // This runs even when the page had no reactions.
            if (nextBeforeId != null) {
                storIO.executeSQL().withQuery(ReactionTable.clearNextBeforeId(nextBeforeId, post)).prepare().executeAsBlocking();
            }

            storIO.lowLevel().setTransactionSuccessful();
            timber.log.Timber.v("Inserting of reaction items" + (System.currentTimeMillis() - startTime));
        } finally {
            storIO.lowLevel().endTransaction();
        }
    }

    public void deleteReaction(Reaction reaction) {
        if (reaction != null) {
            storIO.delete().object(reaction).prepare().executeAsBlocking();
        }
    }

    /**
     * A non-null id becomes the row id so the resolver targets that row. The reaction is then tied
     * to the post and written with ReactionUpdateQueryPutResolver in place of the default
     * resolver.
     */
    public void saveReaction(Long id, Reaction newReaction, long postId, long groupId) {
        if (id != null) {
            newReaction.setRowId(id);
        }
        newReaction.setPostId(postId);
        newReaction.setGroup_id(groupId);
        storIO.put().object(newReaction).withPutResolver(new ReactionUpdateQueryPutResolver()).prepare().executeAsBlocking();
    }

    /**
     * Emits once, with the reactions matched by ReactionTable.getUnsentQuery.
     */
    public Single<List<Reaction>> getReactions() {
        return storIO.get().listOfObjects(Reaction.class)
                .withQuery(ReactionTable.getUnsentQuery())
                .prepare().asRxSingle();
    }

    /**
     * Runs the statement built by ReactionTable.markAsSent for the given reactions.
     */
    public void deleteReactions(List<Reaction> rowIds) {
        storIO.executeSQL().withQuery(ReactionTable.markAsSent(rowIds)).prepare().executeAsBlocking();
    }

    /**
     * Copies the post's reactions count into its last-reactions column. The flatMap swaps the
     * result for an empty Observable, so subscribers see only completion or an error.
     */
    public Observable<Void> resetLastReactions(long postId, long groupId) {
        com.pushtorefresh.storio.sqlite.queries.RawQuery updateResetLastReactionsQuery =
                com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("UPDATE post SET post_last_reactions = post_reactions_count " +
                        "WHERE post__id = ? AND post_group_id = ?")
                        .args(postId, groupId)
                        .affectsTables("post")
                        .build();

        return storIO.executeSQL().withQuery(updateResetLastReactionsQuery)
                .prepare().asRxObservable().flatMap(EmptyObservableMapper.getInstance());
    }

    /**
     * Both columns are computed from the old count in one statement: a count of 5 becomes 6, and
     * last reactions is also set to 6.
     */
    public void incrementReactionsCount(long postId, long groupId) {
        com.pushtorefresh.storio.sqlite.queries.RawQuery updateResetReactionsCountQuery =
                com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("UPDATE post SET post_reactions_count = post_reactions_count + 1, " +
                        "post_last_reactions = post_reactions_count + 1 " +
                        "WHERE post__id = ? AND post_group_id = ?")
                        .args(postId, groupId)
                        .affectsTables("post")
                        .build();
        storIO.executeSQL().withQuery(updateResetReactionsCountQuery).prepare().executeAsBlocking();
    }

    /**
     * Reads the lowest id from ReactionTable.getMinIdQuery. Only a value of -1 or below moves the
     * counter, so -3 gives -4; a minimum of 0 or more, or no row at all, gives -1.
     */
    public long getNextLocalReactionId() {
        Cursor queryCursor = storIO.get().cursor()
                .withQuery(ReactionTable.getMinIdQuery())
                .prepare().executeAsBlocking();

        long nextId = -1;
        if (queryCursor.moveToFirst()) {
            long currentId = queryCursor.getLong(0);
            if (currentId <= -1) {
                nextId = currentId - 1;
            }
        }

        queryCursor.close();

        return nextId;
    }

    /**
     * False for a null post; otherwise true when at least one reaction with this post and group
     * has send status 2.
     */
    public boolean hasPendingReactions(Post post) {
        return post != null && storIO.get().numberOfResults()
                .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("reaction")
                        .where("reaction_send_status = ? AND reaction_post_id = ? AND reaction_group_id = ?")
                        .whereArgs(2, post.getId(), post.getGroup_id())
                        .build())
                .prepare().executeAsBlocking() > 0;
    }

    /**
     * The write happens on subscription. An insert's row id is applied to the reaction, and the
     * same reaction object is emitted.
     */
    public Observable<Reaction> putReaction(Reaction reaction) {
        return storIO.put()
                .object(reaction).prepare()
                .asRxObservable()
                .map(PutResultIdMapper.getInstance())
                .doOnNext(ReactionRowIdApplier.create(reaction))
                .map(ReactionAttacher.create(reaction));
    }

}
