/*
 * Thin service the video callbacks use to record a processed media file against a post job through
 * ExtraPostJobDao.
 */
package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.ImageStore;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;

import rx.Observable;

public class MediaService {

    private ExtraPostJobDao database;
    private ImageStore utils;

    public MediaService(ExtraPostJobDao database, ImageStore utils) {
        this.database = database;
        this.utils = utils;
    }

    /**
     * Passes the flag as true and the unit type through unchanged. The callbacks use 1 for the
     * main video, 2 for top and 3 for bottom.
     */
    public Observable<PutResult> getMediaForJob(PostJob postJob, String filename, int unitType) {
        return database.putExtraPostJob(postJob, filename, true, unitType);
    }

}
