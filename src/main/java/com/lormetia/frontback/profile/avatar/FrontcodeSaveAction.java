/*
 * Rx action run on each item a frontcode update emits. It passes the emitted CurrentUser and the
 * stored file to FrontcodeUploader.saveFrontcode, which downloads the new image into that file.
 */
package com.lormetia.frontback.profile.avatar;

import com.lormetia.frontback.API.CurrentUser;

import java.io.File;

import rx.functions.Action1;

final class FrontcodeSaveAction implements Action1 {
    private final FrontcodeUploader uploader;
    private final File file;

    private FrontcodeSaveAction(FrontcodeUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    static Action1 create(FrontcodeUploader uploader, File file) {
        return new FrontcodeSaveAction(uploader, file);
    }

    @Override public void call(Object o) {
        // The cast requires each emitted item to be a CurrentUser; in uploadFile that holds
        // because UserExtractor maps each response to its user first.
        uploader.saveFrontcode(file, (CurrentUser) o);
    }
}
