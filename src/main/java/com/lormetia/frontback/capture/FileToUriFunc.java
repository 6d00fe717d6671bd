package com.lormetia.frontback.capture;

import android.net.Uri;

import java.io.File;

import rx.functions.Func1;

final class FileToUriFunc implements Func1 {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    private static final FileToUriFunc INSTANCE = new FileToUriFunc();

    private FileToUriFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    /**
     * Emits a file-scheme Uri for the given java.io.File.
     */
    @Override public Object call(Object file) {
        return Uri.fromFile((File) file);
    }
}
