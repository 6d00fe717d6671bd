/*
 * Side-effect step in the frontcode upload stream: for each Group emitted, it asks
 * GroupFrontcodeUploader to download that group's frontcode URL into the file captured at
 * creation.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.common.database.entities.Group;

import java.io.File;

import rx.functions.Action1;

final class GroupSaveAction implements Action1 {

    private final GroupFrontcodeUploader uploader;
    private final File file;

    private GroupSaveAction(GroupFrontcodeUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    public static Action1 create(GroupFrontcodeUploader uploader, File file) {
        return new GroupSaveAction(uploader, file);
    }

    @Override public void call(Object group) {
        GroupFrontcodeUploader.downloadFrontcode(uploader, file, (Group) group);
    }
}
