/*
 * Deferred database work for the "do not show" action in PostActionHandler.onDoNotShowClick. When
 * the chain subscribes, it removes every locally stored post that shares the clicked post's action
 * id. It first unlinks those posts from the COMBO feed, then deletes the post rows. Finally it
 * emits the clicked post so the chain can go on to the server hide call.
 */
package com.lormetia.frontback.feed.listeners;

import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.database.entities.Post;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.io.Serializable;

import rx.Observable;
import rx.functions.Func0;

final class DeleteActionPostsFunc implements Func0<Observable<Post>> {

    private final StorIOSQLite database;
    private final Post post;

    private DeleteActionPostsFunc(StorIOSQLite database,
                                  Post post) {
        this.database = database;
        this.post = post;
    }

    public static Func0<Observable<Post>> create(StorIOSQLite database,
                                                 Post post) {
        return new DeleteActionPostsFunc(database, post);
    }

    /**
     * Both deletes block the subscribing thread. The link rows must go first: their subquery finds
     * post ids through post_action_id, and it would match nothing once the post rows were deleted.
     * Links in feeds other than COMBO are left in place.
     */
    @Override
    public Observable<Post> call() {
        // unlink the posts from the feed_post table
        database.delete()
                .byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("feed_post")
                        .where("feed_post_post_id IN (SELECT post__id FROM post WHERE post_action_id = ?) AND feed_post_feed_identifier = ?")
                        .whereArgs(new Serializable[]{post.getActionId(), FeedType.COMBO.name()})
                        .build())
                .prepare()
                .executeAsBlocking();

        // delete all post entities with the same action id
        database.delete()
                .byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("post")
                        .where("post_action_id = ?")
                        .whereArgs(new Long[]{post.getActionId()})
                        .build())
                .prepare()
                .executeAsBlocking();

        // The post is emitted only after both deletes have finished. HideRedirectionFunc ignores
        // the emitted value and uses its own captured post.
        return Observable.just(post);
    }
}
