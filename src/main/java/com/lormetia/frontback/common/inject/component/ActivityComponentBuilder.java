/*
 * Builds a Dagger component that fills the injected fields of capture, groups, sharing and toolbox
 * activities, views and fragments. Builder collects three modules, creating any that are left
 * unset, and two parent components that must be set. build() then passes itself to the private
 * constructor, which runs initialize() once. initialize() wraps each parent-component getter in a
 * small Provider adapter, wraps module factories in DoubleCheck so each gives one instance per
 * component, and passes these providers to one MembersInjector per target type. After that, every
 * inject method only forwards its argument to the matching injector, so all wiring is done at
 * construction and the fields never change afterwards.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.WindowManager;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.API.services.TumblrService;
import com.lormetia.frontback.capture.CaptureFrontbackActivity;
import com.lormetia.frontback.capture.CaptureFrontbackActivity_MembersInjector;
import com.lormetia.frontback.capture.FinalizeFrontbackActivity;
import com.lormetia.frontback.capture.FinalizeFrontbackActivity_MembersInjector;
import com.lormetia.frontback.capture.activities.NearbyPlacesActivity;
import com.lormetia.frontback.capture.activities.NearbyPlacesActivityInjector;
import com.lormetia.frontback.capture.detect.CaptureMetadata;
import com.lormetia.frontback.capture.detect.TriangleIdReader;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.capture.toolbox.fragments.AdjustmentsPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.AdjustmentsPaneFragment_MembersInjector;
import com.lormetia.frontback.capture.toolbox.fragments.FiltersPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.FiltersPaneFragment_MembersInjector;
import com.lormetia.frontback.capture.toolbox.fragments.GridPaneFragment;
import com.lormetia.frontback.capture.toolbox.fragments.GridPaneFragment_MembersInjector;
import com.lormetia.frontback.capture.toolbox.views.ToolboxView;
import com.lormetia.frontback.capture.toolbox.views.ToolboxView_MembersInjector;
import com.lormetia.frontback.capture.views.CaptureMembersInjector;
import com.lormetia.frontback.capture.views.DualViewLayout;
import com.lormetia.frontback.capture.views.DualViewLayoutInjector;
import com.lormetia.frontback.capture.views.FilteredVideoView;
import com.lormetia.frontback.capture.views.GroupSelectionLoader;
import com.lormetia.frontback.capture.views.GroupSelectionLoaderMembersInjector;
import com.lormetia.frontback.capture.views.SocialShareView;
import com.lormetia.frontback.capture.views.SocialShareViewInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.providers.CaptureControllerFactory;
import com.lormetia.frontback.common.inject.providers.CaptureHelperFactory;
import com.lormetia.frontback.common.inject.providers.CaptureModule;
import com.lormetia.frontback.common.inject.providers.GroupServiceFactory;
import com.lormetia.frontback.common.inject.providers.GroupsDatabaseFactory;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.GroupsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.GroupsRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.LensPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.OkHttpClientFactory;
import com.lormetia.frontback.common.inject.providers.TargetPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.ToolboxModule;
import com.lormetia.frontback.common.inject.providers.TumblrServiceFactory;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.reactions.CaptureImageActivity;
import com.lormetia.frontback.reactions.CaptureImageActivityInjector;
import com.lormetia.frontback.reactions.views.CameraSingleViewImpl;
import com.lormetia.frontback.reactions.views.CameraViewMembersInjector;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Component wiring the capture, groups and toolbox bindings on top of the data and
 * system services components.
 */
public final class ActivityComponentBuilder implements ActivityComponent {
  /**
   * One injector per target type. Each is assigned once in initialize() and used only by the
   * inject overload for that type, so none is null once the constructor returns.
   */
  private MembersInjector<GroupSelectionLoader> groupSelectionLoaderInjector;

  private MembersInjector<CaptureFrontbackActivity> captureFrontbackActivityInjector;

  private MembersInjector<FinalizeFrontbackActivity> finalizeFrontbackActivityInjector;

  private MembersInjector<NearbyPlacesActivity> nearbyPlacesActivityInjector;

  private MembersInjector<ToolboxView> toolboxViewInjector;

  private MembersInjector<FiltersPaneFragment> filtersPaneFragmentInjector;

  private MembersInjector<GridPaneFragment> gridPaneFragmentInjector;

  private MembersInjector<AdjustmentsPaneFragment> adjustmentsPaneFragmentInjector;

  private MembersInjector<DualViewLayout.LayoutInjector> layoutInjector;

  private MembersInjector<CameraSingleViewImpl.ImageManagerHolder> cameraViewInjector;

  private MembersInjector<CaptureImageActivity> captureImageActivityInjector;

  private MembersInjector<SocialShareView> socialShareViewInjector;

  private MembersInjector<FilteredVideoView> filteredVideoViewInjector;

  /**
   * Each provider from here down is one of two kinds. Plain adapters call a parent-component
   * getter on every get(). DoubleCheck wrappers around module factories keep their first result
   * for the life of this component.
   */
  private Provider<GroupDao> groupDaoProvider;

  private Provider<PreferencesCleaner> preferencesCleanerProvider;

  /**
   * One of three Provider<SharedPreferences> fields, along with groupsPreferencesProvider and
   * lensPreferencesProvider. Because they share a type, a consumer gets the right one only through
   * its argument position in initialize(), not through type checking.
   */
  private Provider<SharedPreferences> targetPreferencesProvider;

  private Provider<CurrentUserManager> currentUserManagerProvider;

  private Provider<Context> contextProvider;

  /**
   * Filled from the data component's getOkHttpClientTwo(). It is used only as the HTTP client
   * argument of the groups service factory.
   */
  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Converter.Factory> converterFactoryProvider;

  private Provider<FrontbackGroupService> frontbackGroupServiceProvider;

  private Provider<FrontbackService> frontbackServiceProvider;

  /**
   * Adapter over getStorIOSQLite(). It is shared by the membership DAO factory, the group
   * repository factory and the group selection loader injector.
   */
  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

  private Provider<UserStore> userStoreProvider;

  private Provider<MembershipDao> membershipDaoProvider;

  private Provider<SharedPreferences> groupsPreferencesProvider;

  private Provider<S3Uploader> s3UploaderProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<GroupRepository> groupRepositoryProvider;

  private Provider<AuthRepository2> authRepositoryProvider;

  private Provider<ImageStore> imageStoreProvider;

  private Provider<ShareSettings> shareSettingsProvider;

  private Provider<WalkthroughHelper> walkthroughHelperProvider;

  private Provider<SharedPreferences> lensPreferencesProvider;

  private Provider<LutLoader> lutLoaderProvider;

  private Provider<WindowManager> windowManagerProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<TriangleIdReader> triangleIdReaderProvider;

  private Provider<Vibrator> vibratorProvider;

  private Provider<PostJobQueue> postJobQueueProvider;

  private Provider<ClipboardManager> clipboardManagerProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Memoized result of CaptureControllerFactory. Only the finalize activity injector uses it.
   */
  private Provider<CaptureMetadata> captureMetadataProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<SocialAccounts> socialAccountsProvider;

  /**
   * Filled from the data component's getOkHttpClient(). It feeds only the toolbox module's client
   * factory, whose memoized result is stored in okHttpClientTwoProvider.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Memoized client built by the toolbox module. It is used only to build the Tumblr service.
   */
  private Provider<OkHttpClient> okHttpClientTwoProvider;

  private Provider<TumblrService> tumblrServiceProvider;

  /**
   * The next four fields come straight from the data component and feed only the FilteredVideoView
   * injector. Their declared types show what each supplies: a DataSource.Factory, an
   * ExtractorsFactory, a TrackSelector and a LoadControl, in that order.
   */
  private Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> bandwidthMeterProvider;

  private Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> trackSelectorProvider;

  private Provider<com.google.android.exoplayer2.trackselection.TrackSelector> loadControlProvider;

  private Provider<com.google.android.exoplayer2.LoadControl> playerProvider;

  /**
   * Private, so build() is the only way in. By the time it runs, build() has checked both parent
   * components and filled in default modules, so initialize() can read every Builder field without
   * null checks. The assert is evaluated only when assertions are enabled.
   */
  private ActivityComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules or components set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider and injector field once. The order follows the dependencies: Java
   * passes each field's current value into a factory call, so a provider must be assigned before
   * any line that passes it on. Otherwise that factory would receive null instead of the adapter.
   * For example, contextProvider, httpClientProvider and converterFactoryProvider are all set
   * before GroupServiceFactory.create reads them.
   */
  private void initialize(final Builder builder) {
    // Plain adapters create nothing themselves. Whether repeated get() calls return the same
    // object depends on the data component's getter.
    this.groupDaoProvider = new GroupDaoProvider(builder.dataComponent);
    this.preferencesCleanerProvider = new PreferencesCleanerProvider(builder.dataComponent);
    // Wrapped in DoubleCheck, so the first get() runs the capture module factory and later calls
    // return that same SharedPreferences. It depends on preferencesCleanerProvider, which is
    // assigned just above.
    this.targetPreferencesProvider =
        DoubleCheck.provider(TargetPreferencesFactory.create(builder.captureModule, preferencesCleanerProvider));
    this.currentUserManagerProvider = new CurrentUserManagerProvider(builder.dataComponent);
    this.contextProvider = new ContextProvider(builder.systemServicesComponent);
    this.httpClientProvider =
        new HttpClientProvider(builder.dataComponent);
    this.converterFactoryProvider =
        new ConverterFactoryProvider(builder.dataComponent);
    // Built from the groups module with the context, the getOkHttpClientTwo() client and the
    // converter factory. DoubleCheck keeps one service per component, so the group repository
    // below gets the same instance each time it asks.
    this.frontbackGroupServiceProvider =
        DoubleCheck.provider(
            GroupServiceFactory.create(
                builder.groupsModule, contextProvider, httpClientProvider, converterFactoryProvider));
    this.frontbackServiceProvider =
        new FrontbackServiceProvider(builder.dataComponent);
    this.storIOSQLiteProvider =
        new JsonConverterProvider(builder.dataComponent);
    this.userStoreProvider =
        new UserStoreProvider(builder.dataComponent);
    // Memoized. It is built from storIOSQLiteProvider, which is why that adapter is assigned just
    // above.
    this.membershipDaoProvider =
        DoubleCheck.provider(GroupsDatabaseFactory.create(builder.groupsModule, storIOSQLiteProvider));
    this.groupsPreferencesProvider =
        DoubleCheck.provider(GroupsPreferencesFactory.create(builder.groupsModule, preferencesCleanerProvider));
    this.s3UploaderProvider =
        new S3UploaderProvider(builder.dataComponent);
    this.analyticsProvider =
        new AnalyticsProvider(builder.dataComponent);
    // Largest graph in this component: the groups module plus eleven providers, mixing memoized
    // ones (group service, membership DAO, groups preferences) with plain adapters. Every argument
    // is assigned above this call. Because the result is memoized, all consumers in this component
    // share one repository, while a component from a separate build() call gets its own.
    this.groupRepositoryProvider =
        DoubleCheck.provider(
            GroupsRepositoryFactory.create(
                builder.groupsModule,
                contextProvider,
                frontbackGroupServiceProvider,
                frontbackServiceProvider,
                storIOSQLiteProvider,
                groupDaoProvider,
                userStoreProvider,
                membershipDaoProvider,
                groupsPreferencesProvider,
                s3UploaderProvider,
                analyticsProvider,
                currentUserManagerProvider));
    // The loader receives the target preferences, not the groups preferences. Both are
    // SharedPreferences, so only argument position decides which one arrives.
    this.groupSelectionLoaderInjector =
        GroupSelectionLoaderMembersInjector.create(
            groupDaoProvider,
            targetPreferencesProvider,
            currentUserManagerProvider,
            groupRepositoryProvider,
            storIOSQLiteProvider);
    this.authRepositoryProvider =
        new AuthRepositoryProvider(builder.dataComponent);
    this.imageStoreProvider =
        new ImageStoreProvider(builder.dataComponent);
    this.shareSettingsProvider =
        new ShareSettingsProvider(builder.dataComponent);
    this.walkthroughHelperProvider =
        new WalkthroughHelperProvider(builder.dataComponent);
    // Memoized and passed to both the CaptureFrontbackActivity and CaptureImageActivity injectors.
    // For example, injecting one of each from the same component gives both the same
    // SharedPreferences object.
    this.lensPreferencesProvider =
        DoubleCheck.provider(LensPreferencesFactory.create(builder.captureModule, preferencesCleanerProvider));
    this.lutLoaderProvider =
        new LutLoaderProvider(builder.dataComponent);
    this.windowManagerProvider =
        new WindowManagerProvider(builder.systemServicesComponent);
    this.audioManagerProvider =
        new AudioManagerProvider(builder.systemServicesComponent);
    // CaptureHelperFactory takes only the module, so this is the one memoized capture binding with
    // no provider inputs.
    this.triangleIdReaderProvider =
        DoubleCheck.provider(CaptureHelperFactory.create(builder.captureModule));
    this.vibratorProvider =
        new VibratorProvider(builder.systemServicesComponent);
    // Thirteen providers in a fixed order. It mixes adapters, which ask the parent component on
    // each injection, with the memoized lens preferences and TriangleIdReader, which stay the same
    // across all injections from this component.
    this.captureFrontbackActivityInjector =
        CaptureFrontbackActivity_MembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            imageStoreProvider,
            shareSettingsProvider,
            walkthroughHelperProvider,
            lensPreferencesProvider,
            lutLoaderProvider,
            windowManagerProvider,
            audioManagerProvider,
            triangleIdReaderProvider,
            vibratorProvider);
    // The job queue, clipboard, Gson and analytics tracker adapters are set here because the
    // capture metadata factory right after needs them.
    this.postJobQueueProvider =
        new PostJobQueueProvider(builder.dataComponent);
    this.clipboardManagerProvider =
        new ClipboardManagerProvider(builder.systemServicesComponent);
    this.gsonProvider =
        new GsonValueProvider(builder.dataComponent);
    this.analyticsTrackerProvider =
        new AnalyticsTrackerProvider(builder.dataComponent);
    // CaptureMetadata is created on first get() and then reused. Its other inputs (current user,
    // image store, analytics) were assigned earlier for the capture activity injector.
    this.captureMetadataProvider =
        DoubleCheck.provider(
            CaptureControllerFactory.create(
                builder.captureModule,
                currentUserManagerProvider,
                imageStoreProvider,
                analyticsProvider,
                postJobQueueProvider,
                clipboardManagerProvider,
                gsonProvider,
                analyticsTrackerProvider));
    // Receives the memoized CaptureMetadata, so two finalize activities injected from one
    // component see the same metadata object.
    this.finalizeFrontbackActivityInjector =
        FinalizeFrontbackActivity_MembersInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            shareSettingsProvider,
            imageStoreProvider,
            captureMetadataProvider);
    this.nearbyPlacesActivityInjector =
        NearbyPlacesActivityInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider);
    // The toolbox view, adjustments pane, dual view layout and camera holder injectors each take
    // only the analytics adapter.
    this.toolboxViewInjector =
        ToolboxView_MembersInjector.create(
            analyticsProvider);
    // Assigned just before the filters and grid pane injectors, the only two that take it. The
    // adjustments pane injector does not.
    this.activityManagerProvider =
        new ActivityManagerProvider(builder.systemServicesComponent);
    this.filtersPaneFragmentInjector =
        FiltersPaneFragment_MembersInjector.create(
            analyticsProvider,
            activityManagerProvider);
    this.gridPaneFragmentInjector =
        GridPaneFragment_MembersInjector.create(
            analyticsProvider,
            activityManagerProvider);
    this.adjustmentsPaneFragmentInjector =
        AdjustmentsPaneFragment_MembersInjector.create(
            analyticsProvider);
    this.layoutInjector =
        DualViewLayoutInjector.create(
            analyticsProvider);
    this.cameraViewInjector =
        CameraViewMembersInjector.create(
            analyticsProvider);
    this.captureImageActivityInjector =
        CaptureImageActivityInjector.create(
            analyticsProvider,
            frontbackServiceProvider,
            authRepositoryProvider,
            currentUserManagerProvider,
            lensPreferencesProvider,
            audioManagerProvider,
            windowManagerProvider,
            imageStoreProvider);
    this.socialAccountsProvider =
        new SocialAccountsProvider(builder.dataComponent);
    this.okHttpClientProvider =
        new OkHttpClientProvider(builder.dataComponent);
    // Chains two clients: the data component's getOkHttpClient() result goes to the toolbox module
    // together with the context and current user manager, and the memoized output becomes the
    // Tumblr service's client.
    this.okHttpClientTwoProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.toolboxModule, okHttpClientProvider, contextProvider, currentUserManagerProvider));
    // Uses the same converter factory adapter that the group service factory received. Memoized,
    // so the social share view always gets one Tumblr service per component.
    this.tumblrServiceProvider =
        DoubleCheck.provider(
            TumblrServiceFactory.create(
                builder.toolboxModule, okHttpClientTwoProvider, converterFactoryProvider));
    // Uses the memoized Tumblr service and four plain adapters for share settings, user, social
    // accounts and auth.
    this.socialShareViewInjector =
        SocialShareViewInjector.create(
            shareSettingsProvider,
            currentUserManagerProvider,
            socialAccountsProvider,
            tumblrServiceProvider,
            authRepositoryProvider);
    this.bandwidthMeterProvider =
        new BandwidthMeterProvider(builder.dataComponent);
    this.trackSelectorProvider =
        new TrackSelectorProvider(builder.dataComponent);
    this.loadControlProvider =
        new LoadControlProvider(builder.dataComponent);
    this.playerProvider =
        new PlayerProvider(builder.dataComponent);
    // The four ExoPlayer adapters are passed in the order they were assigned. All are plain
    // adapters, so this component memoizes nothing on the video path.
    this.filteredVideoViewInjector =
        CaptureMembersInjector.create(
            bandwidthMeterProvider,
            trackSelectorProvider,
            loadControlProvider,
            playerProvider);
  }

  /**
   * Each inject overload only forwards to the injector built in initialize(). Java picks the
   * overload from the argument's static type, so an object passed through a more general static
   * type selects that type's overload, if one exists.
   */
  @Override
  public void inject(GroupSelectionLoader groupSelectionLoader) {
    groupSelectionLoaderInjector.injectMembers(groupSelectionLoader);
  }

  @Override
  public void inject(CaptureFrontbackActivity captureFrontbackActivity) {
    // Uses the thirteen-provider injector, the largest set of bindings of any target here.
    captureFrontbackActivityInjector.injectMembers(captureFrontbackActivity);
  }

  @Override
  public void inject(FinalizeFrontbackActivity finalizeFrontbackActivity) {
    // Uses the injector that receives this component's memoized CaptureMetadata.
    finalizeFrontbackActivityInjector.injectMembers(finalizeFrontbackActivity);
  }

  @Override
  public void inject(NearbyPlacesActivity nearbyPlacesActivity) {
    nearbyPlacesActivityInjector.injectMembers(nearbyPlacesActivity);
  }

  @Override
  public void inject(ToolboxView toolboxView) {
    toolboxViewInjector.injectMembers(toolboxView);
  }

  @Override
  public void inject(FiltersPaneFragment filtersPaneFragment) {
    filtersPaneFragmentInjector.injectMembers(filtersPaneFragment);
  }

  @Override
  public void inject(GridPaneFragment gridPaneFragment) {
    gridPaneFragmentInjector.injectMembers(gridPaneFragment);
  }

  @Override
  public void inject(AdjustmentsPaneFragment adjustmentsPaneFragment) {
    adjustmentsPaneFragmentInjector.injectMembers(adjustmentsPaneFragment);
  }

  @Override
  public void inject(DualViewLayout.LayoutInjector layoutInjector) {
    // The this qualifier is needed because the parameter shares the field's name and would
    // otherwise shadow it.
    this.layoutInjector.injectMembers(layoutInjector);
  }

  @Override
  public void inject(CameraSingleViewImpl.ImageManagerHolder imageManagerHolder) {
    // The target is the nested holder type, not the camera view itself.
    cameraViewInjector.injectMembers(imageManagerHolder);
  }

  @Override
  public void inject(CaptureImageActivity captureImageActivity) {
    captureImageActivityInjector.injectMembers(captureImageActivity);
  }

  @Override
  public void inject(SocialShareView socialShareView) {
    // The view receives the memoized Tumblr service through this injector.
    socialShareViewInjector.injectMembers(socialShareView);
  }

  @Override
  public void inject(FilteredVideoView filteredVideoView) {
    // The view's ExoPlayer parts come from the data component on each injection.
    filteredVideoViewInjector.injectMembers(filteredVideoView);
  }

  /**
   * Collects the inputs for one component. initialize() reads its fields only after build() has
   * validated them.
   */
  public static final class Builder {
    private CaptureModule captureModule;

    private GroupsModule groupsModule;

    private ToolboxModule toolboxModule;

    private AppComponent2 dataComponent;

    private AppComponent3 systemServicesComponent;

    private Builder() {
    }

    /**
     * Modules are optional; a missing one is replaced by a new instance and stored back, so a
     * second build() reuses it. The parent components are required, and a missing one throws
     * IllegalStateException naming its type instead of failing later inside a provider. Each call
     * creates a new component with its own memoized bindings, while sharing the same module and
     * parent-component objects.
     */
    public ActivityComponent build() {
      if (captureModule == null) {
        this.captureModule = new CaptureModule();
      }
      if (groupsModule == null) {
        this.groupsModule = new GroupsModule();
      }
      if (toolboxModule == null) {
        this.toolboxModule = new ToolboxModule();
      }
      if (dataComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (systemServicesComponent == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentBuilder(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException, so null cannot be used to ask
     * for the default module; to get the default, do not call the setter. Setters return this for
     * chaining, and a later call replaces an earlier value.
     */
    public Builder captureModule(CaptureModule captureModule) {
      this.captureModule = Preconditions.checkNotNull(captureModule);
      return this;
    }

    public Builder toolboxModule(ToolboxModule toolboxModule) {
      this.toolboxModule = Preconditions.checkNotNull(toolboxModule);
      return this;
    }

    public Builder groupsModule(GroupsModule groupsModule) {
      this.groupsModule = Preconditions.checkNotNull(groupsModule);
      return this;
    }

    /**
     * Required. It is the source of most adapters in this component, from DAOs and services to the
     * ExoPlayer parts.
     */
    public Builder dataComponent(AppComponent2 dataComponent) {
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    /**
     * Required. It supplies the context and the window, audio, vibrator, clipboard and activity
     * managers.
     */
    public Builder systemServicesComponent(AppComponent3 systemServicesComponent) {
      this.systemServicesComponent = Preconditions.checkNotNull(systemServicesComponent);
      return this;
    }
  }

  /**
   * Every nested Provider class below repeats the same pattern: hold a parent component, forward
   * each get() to one of its getters without caching, and turn a null result into a
   * NullPointerException carrying the message shown.
   */
  private static class GroupDaoProvider implements Provider<GroupDao> {
    private final AppComponent2 component;

    GroupDaoProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GroupDao get() {
      // The check runs on every call, so a getter that returns null fails at the injection that
      // needed the value, not earlier.
      return Preconditions.checkNotNull(component.getGroupDao(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesCleanerProvider implements Provider<PreferencesCleaner> {
    private final AppComponent2 component;

    PreferencesCleanerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PreferencesCleaner get() {
      return Preconditions.checkNotNull(component.getPreferencesCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CurrentUserManagerProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    CurrentUserManagerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {
      // The CurrentUserManager binding is backed by the data component's getCacheUtils() getter.
      return Preconditions.checkNotNull(component.getCacheUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads from the system services component, unlike the data-component adapters around it.
   */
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

  private static class HttpClientProvider implements Provider<OkHttpClient> {
    private final AppComponent2 component;

    HttpClientProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public OkHttpClient get() {
      // Calls getOkHttpClientTwo(). OkHttpClientProvider further down calls getOkHttpClient(), so
      // the two adapters reach different getters of the same component.
      return Preconditions.checkNotNull(component.getOkHttpClientTwo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConverterFactoryProvider implements Provider<Converter.Factory> {
    private final AppComponent2 component;

    ConverterFactoryProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Converter.Factory get() {
      return Preconditions.checkNotNull(component.getConverterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FrontbackService get() {
      return Preconditions.checkNotNull(component.getFrontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the StorIOSQLite instance returned by getStorIOSQLite().
   */
  private static class JsonConverterProvider implements Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> {
    private final AppComponent2 component;

    JsonConverterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.pushtorefresh.storio.sqlite.StorIOSQLite get() {
      return Preconditions.checkNotNull(component.getStorIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserStoreProvider implements Provider<UserStore> {
    private final AppComponent2 component;

    UserStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UserStore get() {
      return Preconditions.checkNotNull(component.getUserStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class S3UploaderProvider implements Provider<S3Uploader> {
    private final AppComponent2 component;

    S3UploaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public S3Uploader get() {
      return Preconditions.checkNotNull(component.getS3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    AnalyticsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNull(component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthRepositoryProvider implements Provider<AuthRepository2> {
    private final AppComponent2 component;

    AuthRepositoryProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AuthRepository2 get() {
      return Preconditions.checkNotNull(component.getAuthRepository2(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageStoreProvider implements Provider<ImageStore> {
    private final AppComponent2 component;

    ImageStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ImageStore get() {
      return Preconditions.checkNotNull(component.getImageStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ShareSettingsProvider implements Provider<ShareSettings> {
    private final AppComponent2 component;

    ShareSettingsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public ShareSettings get() {
      return Preconditions.checkNotNull(component.getShareSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WalkthroughHelperProvider implements Provider<WalkthroughHelper> {
    private final AppComponent2 component;

    WalkthroughHelperProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public WalkthroughHelper get() {
      return Preconditions.checkNotNull(component.getWalkthroughHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LutLoaderProvider implements Provider<LutLoader> {
    private final AppComponent2 component;

    LutLoaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public LutLoader get() {
      // The LutLoader binding is backed by getGLFilters().
      return Preconditions.checkNotNull(component.getGLFilters(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The window, audio, vibrator, clipboard and activity manager adapters, and the context adapter,
   * read from AppComponent3; all others read from AppComponent2.
   */
  private static class WindowManagerProvider implements Provider<WindowManager> {
    private final AppComponent3 component;

    WindowManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public WindowManager get() {
      return Preconditions.checkNotNull(component.getWindowManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AudioManagerProvider implements Provider<AudioManager> {
    private final AppComponent3 component;

    AudioManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public AudioManager get() {
      return Preconditions.checkNotNull(component.getAudioManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VibratorProvider implements Provider<Vibrator> {
    private final AppComponent3 component;

    VibratorProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public Vibrator get() {
      return Preconditions.checkNotNull(component.getVibrator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PostJobQueueProvider implements Provider<PostJobQueue> {
    private final AppComponent2 component;

    PostJobQueueProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PostJobQueue get() {
      // The job queue reaches only the capture metadata factory, so it is read once per component
      // through that memoized binding.
      return Preconditions.checkNotNull(component.getPostJobQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ClipboardManagerProvider implements Provider<ClipboardManager> {
    private final AppComponent3 component;

    ClipboardManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public ClipboardManager get() {
      return Preconditions.checkNotNull(component.getClipboardManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonValueProvider implements Provider<com.google.gson.Gson> {
    private final AppComponent2 component;

    GsonValueProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.gson.Gson get() {
      return Preconditions.checkNotNull(component.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent2 component;

    AnalyticsTrackerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActivityManagerProvider implements Provider<ActivityManager> {
    private final AppComponent3 component;

    ActivityManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public ActivityManager get() {
      return Preconditions.checkNotNull(component.getActivityManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SocialAccountsProvider implements Provider<SocialAccounts> {
    private final AppComponent2 component;

    SocialAccountsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public SocialAccounts get() {
      return Preconditions.checkNotNull(component.getSocialAccounts(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its output is consumed only by the toolbox OkHttpClientFactory and is never injected directly.
   */
  private static class OkHttpClientProvider implements Provider<OkHttpClient> {
    private final AppComponent2 component;

    OkHttpClientProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNull(component.getOkHttpClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BandwidthMeterProvider implements Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> {
    private final AppComponent2 component;

    BandwidthMeterProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource.Factory get() {
      // getCacheDataSource() backs the DataSource.Factory binding.
      return Preconditions.checkNotNull(component.getCacheDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TrackSelectorProvider implements Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> {
    private final AppComponent2 component;

    TrackSelectorProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.android.exoplayer2.extractor.ExtractorsFactory get() {
      // getExtractors() backs the ExtractorsFactory binding.
      return Preconditions.checkNotNull(component.getExtractors(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LoadControlProvider implements Provider<com.google.android.exoplayer2.trackselection.TrackSelector> {
    private final AppComponent2 component;

    LoadControlProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.android.exoplayer2.trackselection.TrackSelector get() {
      // getMediaSourceBuilder() backs the TrackSelector binding.
      return Preconditions.checkNotNull(component.getMediaSourceBuilder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlayerProvider implements Provider<com.google.android.exoplayer2.LoadControl> {
    private final AppComponent2 component;

    PlayerProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.android.exoplayer2.LoadControl get() {
      // getTrackSelector() backs the LoadControl binding, which the declared return type requires.
      return Preconditions.checkNotNull(component.getTrackSelector(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
