/*
 * Wires the login and change-username screens from objects exposed by AppComponent2. The Builder
 * takes an InvitationsModule and two parent components; build() validates them, and the
 * constructor runs initialize(), which creates forwarding providers, one cached AuthRepository and
 * the two MembersInjectors. Each inject() overload passes its activity to the matching injector:
 * both activities get the four forwarded dependencies, and only LoginActivity also gets the
 * AuthRepository.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.providers.AuthRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.InvitationsModule;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.login.ChangeUsernameActivity;
import com.lormetia.frontback.login.ChangeUsernameActivityInjector;
import com.lormetia.frontback.login.LoginActivity;
import com.lormetia.frontback.login.LoginActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import javax.inject.Provider;

public final class LoginComponentImpl implements LoginInjector {
  private Provider<Analytics> commonStoreProvider;

  private Provider<FrontbackService> frontbackServiceProvider;

  private Provider<AuthRepository2> apiProvider;

  private Provider<CurrentUserManager> utilsProvider;

  /**
   * StorIOSQLite taken fresh from AppComponent2 on each get(); its only consumer is the
   * AuthRepository factory.
   */
  private Provider<StorIOSQLite> imageLoaderProvider;

  /**
   * DoubleCheck makes the AuthRepository a single instance per component, created on the first
   * get() from the module and four providers, so repeated LoginActivity injections share it.
   */
  private Provider<AuthRepository> loginRequestProvider;

  private dagger.MembersInjector<LoginActivity> loginInjector;

  private dagger.MembersInjector<ChangeUsernameActivity> changeUsernameInjector;

  /**
   * The assert is checked only with assertions enabled; otherwise a null builder fails with a
   * NullPointerException when initialize() reads builder.component.
   */
  private LoginComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: loginRequestProvider is created after the four providers it consumes, and
   * loginInjector after loginRequestProvider, because each call receives the field values as they
   * stand at that moment.
   */
  private void initialize(final Builder builder) {

    this.commonStoreProvider = new CommonStoreProvider(builder.component);

    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.component);

    this.apiProvider = new ApiServiceProvider(builder.component);

    this.utilsProvider = new UtilsProvider(builder.component);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.component);

    this.loginRequestProvider =
        DoubleCheck.provider(
            AuthRepositoryFactory.create(
                builder.module,
                frontbackServiceProvider,
                utilsProvider,
                imageLoaderProvider,
                commonStoreProvider));

    this.loginInjector =
        LoginActivityInjector.create(
            commonStoreProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            loginRequestProvider);

    // Gets only the four forwarded providers, not the AuthRepository.
    this.changeUsernameInjector =
        ChangeUsernameActivityInjector.create(
            commonStoreProvider, frontbackServiceProvider, apiProvider, utilsProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    // Runs the injector built once in initialize(), so every LoginActivity injected through this
    // component shares the cached AuthRepository.
    loginInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChangeUsernameActivity activity) {
    changeUsernameInjector.injectMembers(activity);
  }

  public static final class Builder {
    private InvitationsModule module;

    private AppComponent2 component;

    private AppComponent3 parentComponent;

    private Builder() {}

    /**
     * Checks in the same order as the groups builder: a missing module becomes a new
     * InvitationsModule, then AppComponent2 and then AppComponent3 must be set, or an
     * IllegalStateException names the first one missing.
     */
    public LoginInjector build() {
      if (module == null) {
        this.module = new InvitationsModule();
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (parentComponent == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new LoginComponentImpl(this);
    }

    /**
     * Optional; setters reject null through Preconditions.checkNotNull and return this for
     * chaining.
     */
    public Builder setModule(InvitationsModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setComponent(AppComponent2 component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder setParentComponent(AppComponent3 parentComponent) {
      this.parentComponent = Preconditions.checkNotNull(parentComponent);
      return this;
    }
  }

  /**
   * The forwarding providers below call AppComponent2 on each get() and turn a null result into a
   * NullPointerException with a fixed message.
   */
  private static class CommonStoreProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    CommonStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNull(
          component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FrontbackService get() {
      return Preconditions.checkNotNull(
          component.getFrontbackService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiServiceProvider implements Provider<AuthRepository2> {
    private final AppComponent2 component;

    ApiServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AuthRepository2 get() {
      return Preconditions.checkNotNull(
          component.getAuthRepository2(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UtilsProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    UtilsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {
      return Preconditions.checkNotNull(
          component.getCacheUtils(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<StorIOSQLite> {
    private final AppComponent2 component;

    ImageLoaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public StorIOSQLite get() {
      return Preconditions.checkNotNull(
          component.getStorIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
