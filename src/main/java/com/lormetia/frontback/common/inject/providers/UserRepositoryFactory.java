/*
 * Supplies an AmazonIdAssigner on each get(), built with new by ServiceModule.createUserRepository
 * from its single S3Uploader dependency.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.services.video.AmazonIdAssigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory {
    private final ServiceModule module;
    private final Provider<S3Uploader> fileService;

    @Override
    public Object get() {
        return provideUserRepository();
    }

    public UserRepositoryFactory(ServiceModule module, Provider<S3Uploader> fileService) {
        // These asserts are skipped unless assertions are enabled, leaving a null provider to fail
        // inside get().
        assert module != null;
        this.module = module;
        assert fileService != null;
        this.fileService = fileService;
    }

    public AmazonIdAssigner provideUserRepository() {
        // The S3Uploader provider is read per call, and a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.createUserRepository(fileService.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AmazonIdAssigner> create(ServiceModule module, Provider<S3Uploader> fileService) {
        return new UserRepositoryFactory(module, fileService);
    }
}
