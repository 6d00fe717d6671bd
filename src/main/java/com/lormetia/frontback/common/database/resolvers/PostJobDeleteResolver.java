/*
 * Deletes a post job together with its files on disk: the main file, the video and the top and
 * bottom videos. The files are removed first, then the generated resolver deletes the row.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostJobStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.utils.FileUtils;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;

public class PostJobDeleteResolver extends PostJobStorIOSQLiteDeleteResolver {

    @NonNull @Override
    public DeleteResult performDelete(@NonNull StorIOSQLite storIO, @NonNull PostJob object) {
        return deleteWithFiles(storIO, object);
    }

    @NonNull
    public DeleteResult deleteWithFiles(@NonNull StorIOSQLite storIO, @NonNull PostJob object) {
        // Files are removed before the row, so they are already gone if the row delete then
        // throws.
        FileUtils.deleteFileAtPath(object.getFilePath());
        FileUtils.deleteFileAtPath(object.getVideo_path());
        FileUtils.deleteFileAtPath(object.getTop_video_path());
        FileUtils.deleteFileAtPath(object.getBottom_video_path());
        // The generated parent removes the database row.
        return super.performDelete(storIO, object);
    }
}
