/*
 * Supplies a PostMediaSaver by passing a Context and an ImageStore to
 * ServiceModule.createProfileRepository, which constructs a new instance on every get(). The field
 * named utils holds the ImageStore provider.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.video.PostMediaSaver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Factory {
    private final ServiceModule module;
    private final Provider<Context> context;
    private final Provider<ImageStore> utils;

    @Override
    public Object get() {
        return provideProfileRepository();
    }

    public ProfileRepositoryFactory(ServiceModule module, Provider<Context> context, Provider<ImageStore> utils) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert utils != null;
        this.utils = utils;
    }

    public PostMediaSaver provideProfileRepository() {
        // Context is fetched before ImageStore to match the constructor order. Because the module
        // builds with new, a non-null value comes back unless the constructor throws.
        return Preconditions.checkNotNull(module.createProfileRepository(context.get(), utils.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PostMediaSaver> create(ServiceModule module, Provider<Context> context, Provider<ImageStore> utils) {
        return new ProfileRepositoryFactory(module, context, utils);
    }
}
