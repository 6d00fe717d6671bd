/*
 * Dagger members injector for SearchActivity. It keeps one Provider per dependency. On
 * injectMembers it first fills the base-activity fields through BaseActivityMembersInjector, then
 * pulls the three search fields from their providers. Providers are resolved on each injection
 * call, not at construction, so every injected activity gets whatever its provider yields at that
 * moment. Instances come from create, which passes its arguments straight to the constructor.
 */
package com.lormetia.frontback.search;

import android.app.SearchManager;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.search.network.SearchRepository;
import com.lormetia.frontback.search.presenter.SearchPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<Analytics> analytics;

  private final Provider<FrontbackService> service;

  private final Provider<AuthRepository2> api;

  private final Provider<CurrentUserManager> utils;

  private final Provider<SearchManager> searchManager;

  private final Provider<SearchRepository> repository;

  private final Provider<SearchPresenter> historyRepository;

  public SearchActivityMembersInjector(
      Provider<Analytics> analytics,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> api,
      Provider<CurrentUserManager> utils,
      Provider<SearchManager> searchManager,
      Provider<SearchRepository> repository,
      Provider<SearchPresenter> historyRepository) {
    // These asserts run only when Java assertions are enabled. Without them, a null provider is
    // stored and fails later, when injectMembers calls get on it or hands it to the base injector.
    assert analytics != null;
    this.analytics = analytics;
    assert service != null;
    this.service = service;
    assert api != null;
    this.api = api;
    assert utils != null;
    this.utils = utils;
    assert searchManager != null;
    this.searchManager = searchManager;
    assert repository != null;
    this.repository = repository;
    assert historyRepository != null;
    this.historyRepository = historyRepository;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<Analytics> analytics,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> api,
      Provider<CurrentUserManager> utils,
      Provider<SearchManager> searchManager,
      Provider<SearchRepository> repository,
      Provider<SearchPresenter> historyRepository) {
    return new SearchActivityMembersInjector(analytics, service, api, utils, searchManager, repository, historyRepository);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity is rejected before any field is touched, so no partial injection happens in
    // that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four shared base-activity fields are set through the base injector's static helpers,
    // which receive the providers themselves rather than resolved values.
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, service);
    BaseActivityMembersInjector.injectAuthRepository2(instance, api);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, utils);
    // Each get() resolves now. The repository provider (a SearchRepository) fills
    // searchResultSaver, and historyRepository (a SearchPresenter) fills searchRepository.
    instance.searchManager = searchManager.get();
    instance.searchResultSaver = repository.get();
    instance.searchRepository = historyRepository.get();
  }
}
