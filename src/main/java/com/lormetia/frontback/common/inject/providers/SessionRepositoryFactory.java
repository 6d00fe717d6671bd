/*
 * Supplies a NonBlockingExtraUploader by passing an S3Uploader and an ExtraPostJobDao to
 * ServiceModule.createSessionRepository, which returns a new instance on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.services.video.NonBlockingExtraUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionRepositoryFactory implements Factory {
    private final ServiceModule module;
    private final Provider<S3Uploader> fileService;
    /**
     * Named sessionDatabase, but it provides ExtraPostJobDao, the same type
     * AccountRepositoryFactory feeds into ExtraPostJobUploader.
     */
    private final Provider<ExtraPostJobDao> sessionDatabase;

    @Override
    public Object get() {
        return provideSessionRepository();
    }

    public SessionRepositoryFactory(ServiceModule module, Provider<S3Uploader> fileService, Provider<ExtraPostJobDao> sessionDatabase) {
        // These guards are assertion-only and are skipped unless assertions are enabled.
        assert module != null;
        this.module = module;
        assert fileService != null;
        this.fileService = fileService;
        assert sessionDatabase != null;
        this.sessionDatabase = sessionDatabase;
    }

    public NonBlockingExtraUploader provideSessionRepository() {
        // The two parameter types differ, so swapping them would not compile. A null result is
        // rejected with NullPointerException.
        return Preconditions.checkNotNull(module.createSessionRepository(fileService.get(), sessionDatabase.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NonBlockingExtraUploader> create(ServiceModule module, Provider<S3Uploader> fileService, Provider<ExtraPostJobDao> sessionDatabase) {
        return new SessionRepositoryFactory(module, fileService, sessionDatabase);
    }
}
