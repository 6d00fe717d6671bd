/*
 * Keeps reactions on posts in step between the reactions web service and a local StorIO SQLite
 * database wrapped by a ReactionStore. createReaction stores a reaction locally first.
 * uploadAndSend optionally uploads its image, sends it, and lets ReactionResponseAction write back
 * the server copy or a failure status. syncPending resends what the store holds. Most steps are
 * small Func and Action classes in this package that read the package-visible fields directly.
 */
package com.lormetia.frontback.API.interactions;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.ReactionListResponse;
import com.lormetia.frontback.API.ReactionResponse;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.ErrorAdapter;
import com.lormetia.frontback.API.services.FrontbackReactionsService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.ReactionStore;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import org.threeten.bp.Instant;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ReactionRepository {

    /**
     * Package-visible, like the next three fields and statusHandler, so the helper classes can
     * read it.
     */
    final FrontbackReactionsService reactionsService;
    final StorIOSQLite database;
    final ReactionStore reactionDao;
    final String mediaBaseUrl;
    private final S3Uploader uploader;

    Analytics statusHandler;
    private CurrentUserManager userProvider;

    public ReactionRepository(FrontbackReactionsService reactionsService, StorIOSQLite database,
                              S3Uploader uploader, Analytics statusHandler, CurrentUserManager userProvider,
                              String mediaBaseUrl) {
        this.reactionsService = reactionsService;
        this.database = database;
        this.uploader = uploader;
        this.statusHandler = statusHandler;
        this.userProvider = userProvider;
        this.reactionDao = new ReactionStore(database);
        this.mediaBaseUrl = mediaBaseUrl;
    }

    /**
     * postId is emitted only to start the chain; ReactionFetchFunc ignores it and requests with
     * navigation. Results are saved by ReactionResultSaveAction on the computation scheduler,
     * keyed by post and postId, before subscribers see them.
     */
    public Observable<ReactionListResponse> fetchReactions(Post post, Long postId, Long navigation) {
        return Observable.just(postId)
            .flatMap(ReactionFetchFunc.create(this, post, navigation))
            .observeOn(Schedulers.computation())
            .doOnNext(ReactionResultSaveAction.create(this, post, postId));
    }

    /**
     * Builds a local reaction for the current user and stores it through putReaction; the current
     * user must be non-null. The reaction gets the store's next local id, the current Instant as
     * an ISO-8601 string, send status 2, and a random UUID as its client UID, which later lets
     * syncRowId find the row.
     */
    public Observable<Reaction> createReaction(long postId, long groupId, String text, Uri imagePath) {
        CurrentUser currentUser = userProvider.getCurrentUser();

        Reaction bundle = new Reaction();
        bundle.setId(reactionDao.getNextLocalReactionId());
        bundle.setPostId(postId);
        bundle.setGroup_id(groupId);
        bundle.setText(text);
        bundle.setUser_id(currentUser.getId());
        bundle.setUsername(currentUser.getUsername());
        bundle.setCreated_at(Instant.now().toString());
        bundle.setOriginal_avatar_url(currentUser.getOriginal_avatar_url());
        bundle.setSendStatus(2);
        bundle.setClientUid(UUID.randomUUID().toString());
        if (imagePath != null) {
            // Only the Uri's path is kept; uploadAndSend uploads the file later, and a null path
            // means no upload happens.
            bundle.setUrl(imagePath.getPath());
        }
        return reactionDao.putReaction(bundle);
    }

    /**
     * - First upload the image, if any, and attach it to the reaction
     * - Map the reaction to a request for the server
     * - Send the create request
     * - Store the result locally
     */
    public Observable<ReactionResponse> uploadAndSend(Reaction requestReaction) {
        final long postId = requestReaction.getPost_id();
        final long groupId = requestReaction.getGroup_id();

        // Only the caption and client UID go into the outgoing copy, while requestReaction keeps
        // its row id and status for ReactionResponseAction.
        Reaction localReaction = new Reaction();
        localReaction.setText(requestReaction.getCaption());
        localReaction.setClientUid(requestReaction.getClientUid());

        Observable<Reaction> reactionObservable = Observable.just(localReaction);
        // With a file path set, zipWith waits for both the reaction and the upload key, and
        // ReactionUrlFunc then sets the url to mediaBaseUrl plus that key. A failed upload errors
        // the zip, and onErrorReturn below turns that error into an error response.
        if (requestReaction.getUrl() != null) {
            Observable<String> upload = uploader.uploadFileAsync("c", new File(requestReaction.getUrl()));
            reactionObservable = reactionObservable.observeOn(Schedulers.io())
                    .zipWith(upload, ReactionUrlFunc.create(this));
        }

        // onErrorReturn sits after the send, so upload and send failures reach
        // ReactionResponseAction as ReactionResponse items instead of ending the stream with an
        // error.
        return reactionObservable.observeOn(Schedulers.io())
                .map(ReactionRequestFunc.getInstance())
                .flatMap(SendReactionFunc.create(this, groupId, postId))
                .onErrorReturn(ReactionErrorFunc.getInstance())
                .doOnNext(ReactionResponseAction.create(this, requestReaction, localReaction, postId, groupId));
    }

    /**
     * Find the row by clientUid (or else by id, post and group) and use that with the saveReaction() function
     */
    public void syncRowId(String clientUid, Reaction currentReaction, long postId, long groupId) {
        // This value is kept as is when no row matches the query.
        long rowId = currentReaction.getRowId();
        Cursor cursor;

        // A non-empty client UID is preferred; otherwise the server id, post and group must all
        // match.
        if (!TextUtils.isEmpty(clientUid)) {
            cursor = database.lowLevel().rawQuery(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                    .query("SELECT rowid FROM reaction WHERE reaction_client_uid = ? ")
                    .args(clientUid).build());

        } else {
            cursor = database.lowLevel()
                    .rawQuery(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                        .query("SELECT rowid FROM reaction WHERE reaction__id = ? AND reaction_post_id = ? AND reaction_group_id = ?")
                        .args(currentReaction.getId(), postId, groupId).build());
        }
        // Only the first matching row is used.
        if (cursor.moveToFirst()) {
            rowId = cursor.getLong(0);
        }
        cursor.close();
        reactionDao.saveReaction(rowId, currentReaction, postId, groupId);
    }

    /**
     * When the status is 0, the reaction is first deleted on the server, and ReactionReportFunc
     * then puts the reaction back in place of the delete result; other statuses skip the server.
     * In every case statusHandler.track is called and the reaction is deleted locally. A failed
     * server delete errors before either of those happens.
     */
    public Observable<Reaction> retrySend(Reaction reaction, Post post) {
        Observable<Reaction> sendFlow = Observable.just(reaction)
            .observeOn(Schedulers.io());

        if (reaction.getSendStatus() == 0) {
            sendFlow = sendFlow
                .flatMap(DeleteReactionFunc.create(this, post, reaction))
                .map(ReactionReportFunc.create(reaction));
        }

        return sendFlow
            .doOnNext(ReactionStatusAction.create(this))
            .doOnNext(ReactionSaveAction.create(this, reaction));
    }

    /**
     * The store takes postId before groupId, the reverse of this method's parameter order.
     */
    public Observable<Void> clearReactions(long groupId, long postId) {
        return reactionDao.resetLastReactions(postId, groupId);
    }

    public Observable<ErrorAdapter> reportReaction(Reaction reaction, ApiMessage message) {
        // The group path comes from the reaction's own group id, since no post is given here.
        String groupSlug = PathBuilder.groupPath(reaction.getGroup_id());
        return reactionsService.reportReaction(groupSlug, reaction.getId(), message)
                .doOnNext(ReportReactionAction.create(this));
    }

    /**
     * Deletes the reaction on the server, then from the local store.
     */
    public Observable<ErrorAdapter> deleteReaction(Reaction reaction, Post post) {
        // The local delete runs only after the server emits, so a server error leaves the local
        // row in place.
        return reactionsService.deleteReaction(PathBuilder.groupPathForPost(post), post.getId(), reaction.getId())
            .doOnNext(deleted -> reactionDao.deleteReaction(reaction));
    }

    public boolean hasLocalReactions(Post post) {
        return reactionDao.hasPendingReactions(post);
    }

    /**
     * Sends every locally stored reaction again.
     */
    public Observable<ReactionResponse> syncPending() {
        // For each list the store emits, SaveReactionsAction first deletes it from the store, then
        // every reaction runs through uploadAndSend. flatMap merges the responses without keeping
        // their order, and an empty list emits nothing.
        return reactionDao.getReactions().toObservable()
                .doOnNext(SaveReactionsAction.create(reactionDao))
                .flatMap(FlattenListFunc.getInstance())
                .flatMap(ReactionResultFunc.create(this));
    }
}
