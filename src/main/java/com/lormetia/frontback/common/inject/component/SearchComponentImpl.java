/*
 * Assembles the search feature's object graph and injects it into SearchActivity, SearchFragment
 * and SearchAdapter. The Builder collects an optional SearchModule and the required AppComponent2
 * and AppComponent3. initialize adapts their getters into Provider wrappers. It then builds a
 * SearchRepository from the module with context, API service, feed post store and analytics, and a
 * SearchPresenter from that repository plus recent suggestions. Both are held in DoubleCheck, so
 * within one SearchComponentImpl the activity and adapter get the same repository, and the
 * activity and fragment get the same presenter. A second component instance makes its own.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.SearchManager;
import android.content.Context;
import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.adapters.SearchAdapter;
import com.lormetia.frontback.common.adapters.SearchAdapterMembersInjector;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.inject.providers.ProvideSearchEngineFactory;
import com.lormetia.frontback.common.inject.providers.ProvideSearchSuggestionsFactory;
import com.lormetia.frontback.common.inject.providers.SearchModule;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.search.SearchActivity;
import com.lormetia.frontback.search.SearchActivityMembersInjector;
import com.lormetia.frontback.search.fragments.SearchFragment;
import com.lormetia.frontback.search.fragments.SearchFragmentMembersInjector;
import com.lormetia.frontback.search.network.SearchRepository;
import com.lormetia.frontback.search.presenter.SearchPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class SearchComponentImpl implements SearchInjector {
  private Provider<FrontbackService> frontbackServiceProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<AuthRepository2> authRepositoryProvider;

  private Provider<CurrentUserManager> currentUserManagerProvider;

  private Provider<SearchManager> searchManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<FeedPostStore> feedPostStoreProvider;

  private Provider<SearchRepository> searchRepositoryProvider;

  private Provider<SearchRecentSuggestions> searchRecentSuggestionsProvider;

  /**
   * Supplies the SearchPresenter, the same cached instance for both the activity and fragment
   * injectors.
   */
  private Provider<SearchPresenter> searchSuggestionsProvider;

  private MembersInjector<SearchActivity> searchActivityInjector;

  private MembersInjector<SearchFragment> searchFragmentInjector;

  private MembersInjector<SearchAdapter> searchAdapterInjector;

  private SearchComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The parent-component wrappers must be assigned before the factories and injectors below.
    // Those calls receive the provider fields' values at that point, so a field still unassigned
    // would be passed as null.
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent2);

    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.appComponent2);

    this.authRepositoryProvider = new AuthRepositoryProvider(builder.appComponent2);

    this.currentUserManagerProvider = new CurrentUserManagerProvider(builder.appComponent2);

    // SearchManager and Context come from AppComponent3; every other outside dependency in this
    // component comes from AppComponent2.
    this.searchManagerProvider = new SearchManagerProvider(builder.appComponent3);

    this.contextProvider = new ContextProvider(builder.appComponent3);

    this.feedPostStoreProvider = new FeedPostStoreProvider(builder.appComponent2);

    // wrapped so the instance is created once
    this.searchRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideSearchEngineFactory.create(
                builder.searchModule,
                contextProvider,
                frontbackServiceProvider,
                feedPostStoreProvider,
                analyticsProvider));

    // Sits after searchRepositoryProvider and before searchSuggestionsProvider, whose factory
    // takes both.
    this.searchRecentSuggestionsProvider =
        new SearchRecentSuggestionsProvider(builder.appComponent2);

    // wrapped so the instance is created once
    this.searchSuggestionsProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideSearchSuggestionsFactory.create(
                builder.searchModule, searchRepositoryProvider, searchRecentSuggestionsProvider));

    // The activity receives seven providers. The first four are analytics, API service, auth
    // repository and current user manager, the same four SettingsComponentImpl sets on
    // SettingsActivity. The rest are the search manager, the cached repository and the cached
    // presenter.
    this.searchActivityInjector =
        SearchActivityMembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            searchManagerProvider,
            searchRepositoryProvider,
            searchSuggestionsProvider);

    // The fragment is given only the presenter provider, the same DoubleCheck instance the
    // activity receives.
    this.searchFragmentInjector = SearchFragmentMembersInjector.create(searchSuggestionsProvider);

    // The adapter is given only the repository provider, the same cached instance the activity and
    // the presenter factory receive.
    this.searchAdapterInjector = SearchAdapterMembersInjector.create(searchRepositoryProvider);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(SearchAdapter searchAdapter) {
    searchAdapterInjector.injectMembers(searchAdapter);
  }

  /**
   * Reachable only through SearchComponentImpl.builder(). Typical use is
   * builder().appComponent2(a2).appComponent3(a3).build().
   */
  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent2 appComponent2;

    private AppComponent3 appComponent3;

    private Builder() {}

    public SearchInjector build() {
      // SearchModule is optional: with none set, build() uses new SearchModule(). A missing parent
      // component, by contrast, is an IllegalStateException naming that interface.
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (appComponent2 == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (appComponent3 == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new SearchComponentImpl(this);
    }

    public Builder searchModule(SearchModule searchModule) {
      // Null arguments to these setters throw NullPointerException at once rather than later in
      // build().
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent2(AppComponent2 appComponent2) {
      this.appComponent2 = Preconditions.checkNotNull(appComponent2);
      return this;
    }

    public Builder appComponent3(AppComponent3 appComponent3) {
      this.appComponent3 = Preconditions.checkNotNull(appComponent3);
      return this;
    }
  }

  /**
   * Each wrapper below calls its parent component getter on every get() and caches nothing of its
   * own. A null from the parent becomes a NullPointerException carrying the message shown.
   */
  private static class AnalyticsProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    AnalyticsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNull(component.analytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FrontbackService get() {
      return Preconditions.checkNotNull(component.frontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthRepositoryProvider implements Provider<AuthRepository2> {
    private final AppComponent2 component;

    AuthRepositoryProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AuthRepository2 get() {
      return Preconditions.checkNotNull(component.authRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CurrentUserManagerProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    CurrentUserManagerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {
      return Preconditions.checkNotNull(component.currentUserManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SearchManagerProvider implements Provider<SearchManager> {
    private final AppComponent3 component;

    SearchManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public SearchManager get() {
      return Preconditions.checkNotNull(component.getSearchManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent3 component;

    ContextProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedPostStoreProvider implements Provider<FeedPostStore> {
    private final AppComponent2 component;

    FeedPostStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FeedPostStore get() {
      return Preconditions.checkNotNull(component.feedPostStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SearchRecentSuggestionsProvider implements Provider<SearchRecentSuggestions> {
    private final AppComponent2 component;

    SearchRecentSuggestionsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SearchRecentSuggestions get() {
      return Preconditions.checkNotNull(component.searchRecentSuggestions(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
