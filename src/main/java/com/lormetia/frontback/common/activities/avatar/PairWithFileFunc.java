/*
 * Map function created once per upload. It pairs the uploaded local file with each URL string the
 * uploader emits, as Pair(file, url) for UploadPairFunc.
 */
package com.lormetia.frontback.common.activities.avatar;

import java.io.File;

import rx.functions.Func1;

final class PairWithFileFunc implements Func1 {
    private final File file;

    private PairWithFileFunc(File file) {
        this.file = file;
    }

    public static Func1 create(File file) {
        return new PairWithFileFunc(file);
    }

    @Override
    public Object call(Object newAvatarUrl) {
        return new android.support.v4.util.Pair<>(file, (String) newAvatarUrl);
    }
}
