package com.lormetia.frontback.services.postjob;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.ImageStore;
import com.f.a.c.b.e.f_2;

import rx.Observable;

public class MediaService {

    private ExtraPostJobDao database;
    private ImageStore utils;

    public MediaService(ExtraPostJobDao database, ImageStore utils) {
        this.database = database;
        this.utils = utils;
    }

    /**
     * unitType is 1 for the combined video, 2 for the top video and 3 for the bottom video, as
     * passed by the video callbacks.
     */
    public Observable<f_2> getMediaForJob(PostJob postJob, String filename, int unitType) {
        return database.createMedia(postJob, filename, true, unitType);
    }

}
