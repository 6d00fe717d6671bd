/*
 * Builds the injectors for AddFriendsActivity, PeopleActivity and TagFriendsActivity and routes
 * each inject overload to its own MembersInjector. Every binding is a nested Provider that
 * forwards get() to one AppComponent2 getter and rejects a null result, with no DoubleCheck
 * caching, so instance sharing is decided entirely by that parent component. The Builder needs
 * both an AppComponent2 and an AppComponent3 before build constructs the component, whose
 * initialize wires the providers into the three injectors.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.activities.TagFriendsActivity;
import com.lormetia.frontback.capture.activities.TagFriendsActivityInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.common.activities.PeopleActivityMembersInjector;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.friends.AddFriendsActivity;
import com.lormetia.frontback.friends.AddFriendsActivityMembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class FriendsComponent implements FriendsInjector {
  private Provider<FrontbackService> frontbackServiceProvider;

  private Provider<CurrentUserManager> commonUtilsProvider;

  private Provider<Analytics> apiCacheProvider;

  private Provider<ShareSettings> imageLoaderProvider;

  private Provider<AuthRepository2> repositoryProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<UserStore> databaseProvider;

  private Provider<PostStore> friendsDaoProvider;

  private Provider<UserRepository> requestProvider;

  private Provider<UserLists> tagProvider;

  private MembersInjector<AddFriendsActivity> addFriendsActivityInjector;

  private MembersInjector<PeopleActivity> peopleActivityInjector;

  private MembersInjector<TagFriendsActivity> tagFriendsActivityInjector;

  private FriendsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each injector is created from the provider fields as they stand at that moment, so every
   * provider an injector takes must be assigned earlier; friendsDaoProvider and tagProvider can
   * follow the AddFriendsActivity injector only because that injector does not use them.
   */
  private void initialize(final Builder builder) {  
    this.apiCacheProvider = new ApiCacheProvider(builder.appComponent);
    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.appComponent);
    this.repositoryProvider = new FeedProvider(builder.appComponent);
    this.commonUtilsProvider = new CommonUtilsProvider(builder.appComponent);
    this.requestProvider = new TaskProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.databaseProvider = new DatabaseProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    // AddFriendsActivity gets eight bindings, including Gson, UserStore and ShareSettings, which
    // the other two activities do not receive.
    this.addFriendsActivityInjector = AddFriendsActivityMembersInjector.create(apiCacheProvider, frontbackServiceProvider, repositoryProvider, commonUtilsProvider, requestProvider, gsonProvider, databaseProvider, imageLoaderProvider);
    this.friendsDaoProvider = new FriendsDaoProvider(builder.appComponent);
    this.tagProvider = new TagProvider(builder.appComponent);
    // PeopleActivity shares the first four bindings with the other activities and adds PostStore,
    // UserRepository and UserLists.
    this.peopleActivityInjector = PeopleActivityMembersInjector.create(apiCacheProvider, frontbackServiceProvider, repositoryProvider, commonUtilsProvider, friendsDaoProvider, requestProvider, tagProvider);
    // TagFriendsActivity needs only the four common bindings plus UserLists.
    this.tagFriendsActivityInjector = TagFriendsActivityInjector.create(apiCacheProvider, frontbackServiceProvider, repositoryProvider, commonUtilsProvider, tagProvider);
  }

  @Override
  public void inject(AddFriendsActivity activity) {
    // Each overload uses the injector built once in initialize, so repeated calls reuse the same
    // provider objects.
    addFriendsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(PeopleActivity frontbackFriendsActivity) {
    peopleActivityInjector.injectMembers(frontbackFriendsActivity);
  }

  @Override
  public void inject(TagFriendsActivity activity) {
    tagFriendsActivityInjector.injectMembers(activity);
  }

  /**
   * Holds only the two parent components; neither has a default.
   */
  public static final class Builder {  
    private AppComponent2 appComponent;

    private AppComponent3 contextComponent;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException naming the canonical class of the first missing component,
     * checking AppComponent2 before AppComponent3.
     */
    public FriendsInjector build() {  
      if (appComponent == null) {
        throw new IllegalStateException("" + AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (contextComponent == null) {
        throw new IllegalStateException("" + AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new FriendsComponent(this);
    }

    public Builder setAppComponent(AppComponent2 appComponent) {  
      // Null is rejected here with NullPointerException, so build's null checks only catch setters
      // that were never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setContextComponent(AppComponent3 contextComponent) {  
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }
  }

  /**
   * Forwards get() to AppComponent2.getUserLists on every call; the nested delegates that follow
   * differ only in the getter they call and the type they return.
   */
  private static class TagProvider implements Provider<UserLists> {
    private final AppComponent2 component;

    TagProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public UserLists get() {  
      // A null from the parent component is turned into a NullPointerException with this message
      // rather than being injected.
      return Preconditions.checkNotNull(component.getUserLists(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class FriendsDaoProvider implements Provider<PostStore> {
    private final AppComponent2 component;

    FriendsDaoProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public PostStore get() {  
      // PostStore from getPostStore reaches only PeopleActivity, through the field named
      // friendsDaoProvider.
      return Preconditions.checkNotNull(component.getPostStore(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ImageLoaderProvider implements Provider<ShareSettings> {
    private final AppComponent2 component;

    ImageLoaderProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public ShareSettings get() {  
      // ShareSettings, read via getShareSettings, is injected only into AddFriendsActivity.
      return Preconditions.checkNotNull(component.getShareSettings(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class DatabaseProvider implements Provider<UserStore> {
    private final AppComponent2 component;

    DatabaseProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public UserStore get() {  
      return Preconditions.checkNotNull(component.getUserStore(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class GsonProvider implements Provider<com.google.gson.Gson> {
    private final AppComponent2 component;

    GsonProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public com.google.gson.Gson get() {  
      // Gson from getGson is likewise used only by AddFriendsActivity.
      return Preconditions.checkNotNull(component.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class TaskProvider implements Provider<UserRepository> {
    private final AppComponent2 component;

    TaskProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public UserRepository get() {  
      // Supplies the UserRepository from getUserRepository; AddFriendsActivity and PeopleActivity
      // both receive it as requestProvider.
      return Preconditions.checkNotNull(component.getUserRepository(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class CommonUtilsProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    CommonUtilsProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {  
      // CurrentUserManager is read through getCacheUtils and goes to all three activities.
      return Preconditions.checkNotNull(component.getCacheUtils(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ApiCacheProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    ApiCacheProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public Analytics get() {  
      return Preconditions.checkNotNull(component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class FeedProvider implements Provider<AuthRepository2> {
    private final AppComponent2 component;

    FeedProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public AuthRepository2 get() {  
      // AuthRepository2 comes from getAuthRepository2 and is wired into each of the three
      // injectors as repositoryProvider.
      return Preconditions.checkNotNull(component.getAuthRepository2(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public FrontbackService get() {  
      // FrontbackService from getFrontbackService is likewise shared by all three injectors.
      return Preconditions.checkNotNull(component.getFrontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  };
}
