/*
 * Turns a reaction cursor row into a Reaction, sets its row id from the rowid column, and loads
 * its tags and user mentions by reaction id. The StorIOSQLite handle is kept per thread and set by
 * performGet or the seeding constructor. Mapping needs one of those on the same thread first.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

public class ReactionGetResolver extends ReactionStorIOSQLiteGetResolver {

    /**
     * Each thread sees the handle from its own latest performGet or seeding constructor call.
     */
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    /**
     * Leaves the handle unset until performGet runs on the calling thread.
     */
    public ReactionGetResolver() {

    }

    /**
     * Seeds the handle only for the constructing thread.
     */
    public ReactionGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Reaction mapFromCursor(@NonNull Cursor cursor) {
        Reaction reaction = super.mapFromCursor(cursor);

        // The query must select rowid explicitly. getColumnIndex returns -1 when the column is
        // missing, and reading index -1 fails.
        reaction.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));

        // This is null on a thread without a prior performGet or seeding constructor, and the
        // queries below would then throw.
        StorIOSQLite storIO = this.storIO.get();
        // Tags and mentions are matched by reaction id alone, unlike post tags, which also use a
        // group id.
        List<Hashtag> tags = storIO.get().listOfObjects(Hashtag.class)
                .withQuery(Query.builder()
                        .table("tag")
                        .where("tag_reaction_id=?")
                        .whereArgs(
                                reaction.getId()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        reaction.setTags(tags);

        List<Mention> userMentions = storIO.get().listOfObjects(Mention.class)
                .withQuery(Query.builder()
                        .table("mention")
                        .where("mention_reaction_id=?")
                        .whereArgs(
                                reaction.getId()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        reaction.setUserMentions(userMentions);

        return reaction;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull RawQuery rawQuery) {
        // The handle is stored before the cursor is returned because mapFromCursor runs later on
        // this thread.
        this.storIO.set(storIO);
        return storIO.lowLevel().rawQuery(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull Query query) {
        this.storIO.set(storIO);
        return storIO.lowLevel().query(query);
    }
}
