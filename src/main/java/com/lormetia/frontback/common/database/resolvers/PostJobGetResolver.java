/*
 * Turns a post job cursor row into a PostJob and adds its extra jobs read from extra_post_job by
 * the job's id. The StorIOSQLite handle is held per thread and set only by performGet. Mapping
 * therefore has to follow a performGet on the same thread.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostJobStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

public class PostJobGetResolver extends PostJobStorIOSQLiteGetResolver {

    /**
     * No constructor seeds this field. It is set only by the performGet overloads for the calling
     * thread.
     */
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    @Override @NonNull
    public PostJob mapFromCursor(@NonNull Cursor cursor) {
        PostJob postJob = super.mapFromCursor(cursor);

        // The first get() reads the ThreadLocal and the second starts a StorIO query. This throws
        // a NullPointerException when this thread never ran performGet.
        List<ExtraPostJob> extraJobs = storIO.get().get().listOfObjects(ExtraPostJob.class)
                .withQuery(Query.builder()
                        .table("extra_post_job")
                        .where("extra_post_job_post_job_id= ?")
                        .whereArgs(postJob.getId())
                        .build())
                .prepare()
                .executeAsBlocking();
        postJob.addExtraPostJobs(extraJobs);

        return postJob;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull RawQuery rawQuery) {
        // The handle is stored before the cursor is returned so that the later mapFromCursor calls
        // on this thread can query extra jobs.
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
