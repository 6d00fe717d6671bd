/*
 * Applies an Android Uri captured at creation to each emitted GroupWrapper through owner.applyUri,
 * and returns that method's result. Each Uri needs its own mapper instance.
 */
package com.lormetia.frontback.groups.api.callbacks;

import android.net.Uri;

import com.lormetia.frontback.groups.api.models.GroupWrapper;

import rx.functions.Func1;

final class UriGroupMapper implements Func1 {
    private final GroupRepository owner;
    private final Uri uri;

    private UriGroupMapper(GroupRepository owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public static Func1 of(GroupRepository owner, Uri uri) {
        return new UriGroupMapper(owner, uri);
    }

    @Override
    public Object call(Object object) {
        GroupWrapper wrapper = (GroupWrapper) object;
        // The Uri comes first and the emitted wrapper second, matching applyUri's parameters.
        return owner.applyUri(uri, wrapper);
    }
}
