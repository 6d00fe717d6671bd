/*
 * Zip function kept as one shared instance. It pairs the cached avatar file, placed first, with
 * the source file, placed second, which may be null.
 */
package com.lormetia.frontback.common.activities.avatar;

import java.io.File;

import rx.functions.Func2;

final class FilePairFunc implements Func2 {
    private static final FilePairFunc instance = new FilePairFunc();

    private FilePairFunc() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object avatarFile, Object sourceFile) {
        return new android.support.v4.util.Pair<File, File>((File) avatarFile, (File) sourceFile);
    }
}
