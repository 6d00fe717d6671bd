/*
 * Writes and removes ExtraPostJob rows through StorIO: one put returns a lazy observable, while
 * the other put and both deletes block the calling thread.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;

public class ExtraPostJobDao {
    private com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;

    public ExtraPostJobDao(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO){
        this.storIO = storIO;
    }

    /**
     * Builds the entity from the job, file name and photo flag and stores state as its type. The
     * returned observable performs the put only when subscribed, so nothing is written if no one
     * subscribes.
     */
    public Observable<com.pushtorefresh.storio.sqlite.operations.put.PutResult> putExtraPostJob(PostJob postJob, String fileName, boolean isPhoto, int state){
        ExtraPostJob extraPostJob = new ExtraPostJob(fileName, postJob, isPhoto);
        extraPostJob.setType(state);
        return storIO.put()
                .object(extraPostJob)
                .prepare()
                .asRxObservable();
    }

    public com.pushtorefresh.storio.sqlite.operations.put.PutResult putExtraPostJobBlocking(ExtraPostJob extraPostJob){
        return storIO.put()
                .object(extraPostJob)
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Removes every extra_post_job row linked to this post job id in one statement, whether that
     * matches none, one or several rows.
     */
    public void deleteExtraPostJob(long postJobId){
        storIO.delete()
                .byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("extra_post_job")
                        .where("extra_post_job_post_job_id = ?")
                        .whereArgs(postJobId)
                        .build())
                .prepare()
                .executeAsBlocking();
    }

    public void deleteExtraPostJobEntity(ExtraPostJob extraPostJob){
        // A null entity is ignored rather than passed to StorIO, so callers need not check a
        // lookup result first.
        if(extraPostJob  != null) {
            storIO.delete()
                    .object(extraPostJob)
                    .prepare()
                    .executeAsBlocking();
        }
    }


}
