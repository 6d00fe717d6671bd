/*
 * Fills MyApplication's dataManager and imagePipeline fields from two providers. A null target is
 * rejected with a NullPointerException. create() is a static factory that wraps the constructor.
 */
package com.lormetia.frontback;

import dagger.MembersInjector;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import javax.inject.Provider;

public final class ApplicationMembersInjector implements MembersInjector<MyApplication> {
    private final Provider<SessionStarter> dataManagerProvider;
    private final Provider<ImagePipelineConfig> imagePipelineProvider;

    public ApplicationMembersInjector(Provider<SessionStarter> dataManagerProvider, Provider<ImagePipelineConfig> imagePipelineProvider) {
        // These asserts run only when assertions are enabled, so otherwise a null provider is
        // stored and fails later at get().
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert imagePipelineProvider != null;
        this.imagePipelineProvider = imagePipelineProvider;
    }

    public static MembersInjector<MyApplication> create(Provider<SessionStarter> dataManagerProvider, Provider<ImagePipelineConfig> imagePipelineProvider) {
        return new ApplicationMembersInjector(dataManagerProvider, imagePipelineProvider);
    }

    @Override
    public void injectMembers(MyApplication instance) {
        if(instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        else {
            // Each injection calls get() again on both providers, so the provider decides whether
            // the same instance is reused.
            instance.dataManager = this.dataManagerProvider.get();
            instance.imagePipeline = this.imagePipelineProvider.get();
        }
    }
}
