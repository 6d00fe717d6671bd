/*
 * Implements a Dagger members injector that fills `ConnectivityReceiver`'s four package-level
 * fields. Each `injectMembers` call pulls one value from each provider. The receiver's constructor
 * triggers this through the profile component, so the providers must be ready before any receiver
 * is built.
 */
package com.lormetia.frontback.common.receivers;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;

import javax.inject.Provider;

public final class ConnectivityReceiver_MembersInjector implements MembersInjector<ConnectivityReceiver> {
  private final Provider<PostJobUploader> syncServiceProvider;
  private final Provider<ReactionRepository> reactionRepositoryProvider;
  private final Provider<PostJobQueue> postJobQueueProvider;
  private final Provider<NetworkStateHelper> connectivityCheckerProvider;

  public ConnectivityReceiver_MembersInjector(Provider<PostJobUploader> syncServiceProvider, Provider<ReactionRepository> reactionRepositoryProvider, Provider<PostJobQueue> postJobQueueProvider, Provider<NetworkStateHelper> connectivityCheckerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // at `get()` inside `injectMembers`.
    assert syncServiceProvider != null;
    this.syncServiceProvider = syncServiceProvider;
    assert reactionRepositoryProvider != null;
    this.reactionRepositoryProvider = reactionRepositoryProvider;
    assert postJobQueueProvider != null;
    this.postJobQueueProvider = postJobQueueProvider;
    assert connectivityCheckerProvider != null;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  @Override
  public void injectMembers(ConnectivityReceiver instance) {  
    // Rejects null up front with a clear message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeated injections share instances depends on each provider's scope, not on this
    // class.
    instance.syncService = syncServiceProvider.get();
    instance.reactionRepository = reactionRepositoryProvider.get();
    instance.postJobQueue = postJobQueueProvider.get();
    instance.connectivityChecker = connectivityCheckerProvider.get();
  }

  /**
   * Factory for the generated component. Argument order must match syncService, reactionRepository,
   * postJobQueue, connectivityChecker.
   */
  public static MembersInjector<ConnectivityReceiver> create(Provider<PostJobUploader> syncServiceProvider, Provider<ReactionRepository> reactionRepositoryProvider, Provider<PostJobQueue> postJobQueueProvider, Provider<NetworkStateHelper> connectivityCheckerProvider) {  
      return new ConnectivityReceiver_MembersInjector(syncServiceProvider, reactionRepositoryProvider, postJobQueueProvider, connectivityCheckerProvider);
  }
}
