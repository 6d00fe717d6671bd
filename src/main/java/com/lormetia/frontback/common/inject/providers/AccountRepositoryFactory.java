/*
 * Supplies ExtraPostJobUploader instances to the graph by delegating to
 * ServiceModule.createAccountRepository. Each get() pulls one value from each of the four
 * providers, passes them in constructor order and rejects a null result. The module method, not
 * this class, decides how the uploader is built.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.services.video.ExtraPostJobUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountRepositoryFactory implements Factory {
    private final ServiceModule module;
    private final Provider<Context> context;
    private final Provider<S3Uploader> fileService;
    private final Provider<ExtraPostJobDao> accountDatabase;
    private final Provider<PostStore> userDatabase;

    @Override
    public Object get() {
        return provideAccountRepository();
    }

    public AccountRepositoryFactory(ServiceModule module, Provider<Context> context, Provider<S3Uploader> fileService, Provider<ExtraPostJobDao> accountDatabase, Provider<PostStore> userDatabase) {
        // These null checks run only when the JVM has assertions enabled. Otherwise a null
        // provider is stored and fails with a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
        assert fileService != null;
        this.fileService = fileService;
        assert accountDatabase != null;
        this.accountDatabase = accountDatabase;
        assert userDatabase != null;
        this.userDatabase = userDatabase;
    }

    public ExtraPostJobUploader provideAccountRepository() {
        // The providers are read in argument order: context, S3Uploader, ExtraPostJobDao,
        // PostStore. A null from the module throws NullPointerException carrying the message text.
        return Preconditions.checkNotNull(module.createAccountRepository(context.get(), fileService.get(), accountDatabase.get(), userDatabase.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExtraPostJobUploader> create(ServiceModule module, Provider<Context> context, Provider<S3Uploader> fileService, Provider<ExtraPostJobDao> accountDatabase, Provider<PostStore> userDatabase) {
        return new AccountRepositoryFactory(module, context, fileService, accountDatabase, userDatabase);
    }
}
