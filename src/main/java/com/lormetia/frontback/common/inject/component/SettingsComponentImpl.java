/*
 * Assembles the settings feature's object graph and injects it into the settings screens. The
 * Builder takes an optional SettingsModule, replaced by a new one if unset, and requires
 * AppComponent2 and AppComponent3. initialize wraps individual AppComponent2 getters as Providers
 * and builds one AccountController and one SocialLoginManager per component from the module via
 * DoubleCheck. It then creates one members injector per screen from those providers.
 * SettingsActivity has no injector object; its four base fields are set directly through
 * BaseActivityMembersInjector's static methods.
 */
package com.lormetia.frontback.common.inject.component;

import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.providers.ProvideProfileSettingsFactory;
import com.lormetia.frontback.common.inject.providers.ProvideSettingsControllerFactory;
import com.lormetia.frontback.common.inject.providers.SettingsModule;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.ChangePasswordActivity;
import com.lormetia.frontback.settings.ChangePasswordMembersInjector;
import com.lormetia.frontback.settings.DeletedAccountRedirectActivity;
import com.lormetia.frontback.settings.DeletedAccountRedirectMembersInjector;
import com.lormetia.frontback.settings.EditProfileActivity;
import com.lormetia.frontback.settings.EditProfileMembersInjector;
import com.lormetia.frontback.settings.SettingsActivity;
import com.lormetia.frontback.settings.account.AccountController;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import com.lormetia.frontback.settings.account.SocialLoginManager;
import com.lormetia.frontback.settings.fragments.PushSettingsFragment;
import com.lormetia.frontback.settings.fragments.PushSettingsFragmentInjector;
import com.lormetia.frontback.settings.fragments.SettingsFragment;
import com.lormetia.frontback.settings.fragments.SettingsFragmentInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class SettingsComponentImpl implements SettingsInjector {
  private Provider<ImageStore> imageStoreProvider;

  private Provider<S3Uploader> s3UploaderProvider;

  private Provider<WalkthroughHelper> walkthroughHelperProvider;

  private Provider<CurrentUserManager> currentUserManagerProvider;

  private Provider<FrontbackService> frontbackServiceProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<PostJobUploader> postJobUploaderProvider;

  private Provider<DatabaseCleaner> databaseCleanerProvider;

  private Provider<PreferencesCleaner> preferencesCleanerProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<SearchRecentSuggestions> searchRecentSuggestionsProvider;

  /**
   * One AccountController per component instance, shared by the SettingsFragment and
   * DeletedAccountRedirectActivity injectors.
   */
  private Provider<AccountController> accountControllerProvider;

  private Provider<AuthRepository2> authRepositoryProvider;

  /**
   * One SocialLoginManager per component instance, built from the auth repository and current user
   * manager and used only by the SettingsFragment injector.
   */
  private Provider<SocialLoginManager> socialLoginManagerProvider;

  /**
   * Filled by JsonConverterProvider, whose get() returns AppComponent2.storIOSQLite(); the
   * SettingsFragment injector receives it.
   */
  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

  private MembersInjector<SettingsFragment> settingsFragmentInjector;

  private MembersInjector<EditProfileActivity> editProfileInjector;

  private MembersInjector<ChangePasswordActivity> changePasswordInjector;

  private MembersInjector<DeletedAccountRedirectActivity> deletedAccountRedirectInjector;

  private MembersInjector<PushSettingsFragment> pushSettingsFragmentInjector;

  private SettingsComponentImpl(Builder builder) {
    // Only build() calls this constructor, and it always passes itself, so on that path the assert
    // (active only with -ea) never fires.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Every provider that a factory or injector takes must be assigned above that call. The field
    // values are passed as they stand, so a provider moved below its first use would be passed as
    // null.
    this.walkthroughHelperProvider = new WalkthroughHelperProvider(builder.appComponent2);

    this.currentUserManagerProvider = new CurrentUserManagerProvider(builder.appComponent2);

    this.postJobUploaderProvider = new PostJobUploaderProvider(builder.appComponent2);

    this.databaseCleanerProvider = new DatabaseCleanerProvider(builder.appComponent2);

    this.preferencesCleanerProvider = new PreferencesCleanerProvider(builder.appComponent2);

    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(builder.appComponent2);

    this.searchRecentSuggestionsProvider =
        new SearchRecentSuggestionsProvider(builder.appComponent2);

    // This is the last of the seven providers the AccountController factory below takes, after the
    // post job uploader, current user manager, database cleaner, preferences cleaner, analytics
    // tracker and recent suggestions.
    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.appComponent2);

    // wrapped so the instance is created once
    this.accountControllerProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideSettingsControllerFactory.create(
                builder.settingsModule,
                postJobUploaderProvider,
                currentUserManagerProvider,
                databaseCleanerProvider,
                preferencesCleanerProvider,
                analyticsTrackerProvider,
                searchRecentSuggestionsProvider,
                frontbackServiceProvider));

    // Sits after the AccountController and before the SocialLoginManager, whose factory takes it
    // together with currentUserManagerProvider.
    this.authRepositoryProvider = new AuthRepositoryProvider(builder.appComponent2);

    // wrapped so the instance is created once
    this.socialLoginManagerProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideProfileSettingsFactory.create(
                builder.settingsModule,
                authRepositoryProvider,
                currentUserManagerProvider));

    // The user manager, analytics and storIOSQLite providers are first needed by the
    // SettingsFragment injector, so they only have to precede it.
    this.userManagerProvider = new UserManagerProvider(builder.appComponent2);

    this.analyticsProvider = new AnalyticsProvider(builder.appComponent2);

    this.storIOSQLiteProvider = new JsonConverterProvider(builder.appComponent2);

    // SettingsFragment takes nine providers, the widest set here, including both cached objects,
    // AccountController and SocialLoginManager.
    this.settingsFragmentInjector =
        SettingsFragmentInjector.create(
            walkthroughHelperProvider,
            currentUserManagerProvider,
            accountControllerProvider,
            socialLoginManagerProvider,
            userManagerProvider,
            analyticsProvider,
            storIOSQLiteProvider,
            searchRecentSuggestionsProvider,
            analyticsTrackerProvider);

    // imageStore and s3Uploader are used only by the EditProfileActivity injector, so they are
    // assigned just before it.
    this.imageStoreProvider = new ImageStoreProvider(builder.appComponent2);

    this.s3UploaderProvider = new S3UploaderProvider(builder.appComponent2);

    this.editProfileInjector =
        EditProfileMembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            imageStoreProvider,
            userManagerProvider,
            s3UploaderProvider);

    // ChangePasswordActivity gets exactly the four providers that inject(SettingsActivity) sets by
    // hand, in the same order: analytics, API service, auth repository, current user manager.
    this.changePasswordInjector =
        ChangePasswordMembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider);

    // The same four base providers plus the shared AccountController.
    this.deletedAccountRedirectInjector =
        DeletedAccountRedirectMembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            accountControllerProvider);

    // Push settings take only the current user manager, user manager and analytics providers.
    this.pushSettingsFragmentInjector =
        PushSettingsFragmentInjector.create(
            currentUserManagerProvider, userManagerProvider, analyticsProvider);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(EditProfileActivity editProfileActivity) {
    editProfileInjector.injectMembers(editProfileActivity);
  }

  /**
   * SettingsActivity has only the base activity fields, filled from the same providers as the
   * other settings screens.
   */
  @Override
  public void inject(SettingsActivity settingsActivity) {
    BaseActivityMembersInjector.injectActivityTracker(settingsActivity, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(settingsActivity, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(settingsActivity, authRepositoryProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(settingsActivity, currentUserManagerProvider);
  }

  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {
    changePasswordInjector.injectMembers(changePasswordActivity);
  }

  @Override
  public void inject(DeletedAccountRedirectActivity deletedAccountRedirectActivity) {
    deletedAccountRedirectInjector.injectMembers(deletedAccountRedirectActivity);
  }

  @Override
  public void inject(PushSettingsFragment pushSettingsFragment) {
    pushSettingsFragmentInjector.injectMembers(pushSettingsFragment);
  }

  /**
   * Reachable only through SettingsComponentImpl.builder(). Typical use is
   * builder().appComponent2(a2).appComponent3(a3).build(), calling settingsModule(...) only for a
   * non-default module.
   */
  public static final class Builder {
    private SettingsModule settingsModule;

    private AppComponent2 appComponent2;

    private AppComponent3 appComponent3;

    private Builder() {}

    public SettingsInjector build() {
      // A missing SettingsModule is replaced with a new one, while each missing parent component
      // fails with an IllegalStateException naming that interface.
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (appComponent2 == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (appComponent3 == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new SettingsComponentImpl(this);
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      // Rejects null immediately with NullPointerException, so a set module or component is never
      // null.
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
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
   * Each wrapper below calls its AppComponent2 getter on every get() and caches nothing. It turns
   * a null result into a NullPointerException with the message shown. Any reuse of instances comes
   * from the parent or from the DoubleCheck wrapping above.
   */
  private static class WalkthroughHelperProvider implements Provider<WalkthroughHelper> {
    private final AppComponent2 component;

    WalkthroughHelperProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public WalkthroughHelper get() {
      return Preconditions.checkNotNull(component.walkthroughHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same shape as the wrapper of this name in SearchComponentImpl; each component keeps its own
   * private copy.
   */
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

  private static class PostJobUploaderProvider implements Provider<PostJobUploader> {
    private final AppComponent2 component;

    PostJobUploaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PostJobUploader get() {
      return Preconditions.checkNotNull(component.postJobUploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseCleanerProvider implements Provider<DatabaseCleaner> {
    private final AppComponent2 component;

    DatabaseCleanerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public DatabaseCleaner get() {
      return Preconditions.checkNotNull(component.databaseCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesCleanerProvider implements Provider<PreferencesCleaner> {
    private final AppComponent2 component;

    PreferencesCleanerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PreferencesCleaner get() {
      return Preconditions.checkNotNull(component.preferencesCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent2 component;

    AnalyticsTrackerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(component.analyticsTracker(), "Cannot return null from a non-@Nullable component method");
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

  private static class UserManagerProvider implements Provider<UserManager> {
    private final AppComponent2 component;

    UserManagerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UserManager get() {
      return Preconditions.checkNotNull(component.userManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  /**
   * get() returns AppComponent2.storIOSQLite(), the database handle handed to SettingsFragment.
   */
  private static class JsonConverterProvider implements Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> {
    private final AppComponent2 component;

    JsonConverterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.pushtorefresh.storio.sqlite.StorIOSQLite get() {
      return Preconditions.checkNotNull(component.storIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageStoreProvider implements Provider<ImageStore> {
    private final AppComponent2 component;

    ImageStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ImageStore get() {
      return Preconditions.checkNotNull(component.imageStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only by the EditProfileActivity injector, together with ImageStoreProvider.
   */
  private static class S3UploaderProvider implements Provider<S3Uploader> {
    private final AppComponent2 component;

    S3UploaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public S3Uploader get() {
      return Preconditions.checkNotNull(component.s3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
