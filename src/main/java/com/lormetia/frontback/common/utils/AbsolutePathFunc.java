/*
 * Shared, stateless RxJava mapping function that turns a File into its absolute path string.
 * ImageStoreImpl.saveToAppDirectory maps its saved file through it.
 */
package com.lormetia.frontback.common.utils;

import java.io.File;

import rx.functions.Func1;

final class AbsolutePathFunc implements Func1<File, String> {

    private static final AbsolutePathFunc INSTANCE = new AbsolutePathFunc();

    private AbsolutePathFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(File file) {
        return file.getAbsolutePath();
    }

}
