package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;

public class ExtraPostJobDao {
    private com.f.a.c.c_2 storIO;

    public ExtraPostJobDao(com.f.a.c.c_2 storIO){
        this.storIO = storIO;
    }

    /**
     * The state value is stored as the job's type after construction, because the constructor
     * takes only the file name, post job and photo flag.
     */
    public Observable<com.f.a.c.b.e.f_2> putExtraPostJob(PostJob postJob, String fileName, boolean isPhoto, int state){
        ExtraPostJob extraPostJob = new ExtraPostJob(fileName, postJob, isPhoto);
        extraPostJob.setType(state);
        return storIO.c()
                .a(extraPostJob)
                .a()
                .c();
    }

    public com.f.a.c.b.e.f_2 putExtraPostJobBlocking(ExtraPostJob extraPostJob){
        return storIO.c()
                .a(extraPostJob)
                .a()
                .b();
    }

    /**
     * Matches on the post job id, so every extra_post_job row of that job is covered by one call.
     */
    public void deleteExtraPostJob(long postJobId){
        storIO.d()
                .a(com.f.a.c.c.a_2.d()
                        .a("extra_post_job")
                        .a("extra_post_job_post_job_id = ?")
                        .a(postJobId)
                        .a())
                .a()
                .b();
    }

    /**
     * A null entity is ignored.
     */
    public void deleteExtraPostJobEntity(ExtraPostJob extraPostJob){
        if(extraPostJob  != null) {
            storIO.d()
                    .a(extraPostJob)
                    .a()
                    .b();
        }
    }


}
