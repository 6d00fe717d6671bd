/*
 * Keeps the app's dependency-injection components as lazily built static singletons behind one
 * class-wide lock. init must run first: it builds the application-level component from the
 * Application, then the core component on top of it. Every other getter builds its component from
 * those two fields plus new module instances, so a getter called before init passes them as null.
 * Each getter builds its component once and returns that instance until the matching clear method
 * nulls the field or a set overload replaces it. Thread components are kept per long key in a
 * sparse array, created under a time-based key and removed by key.
 */
package com.lormetia.frontback.common.inject;

import android.app.Application;
import android.support.v4.util.LongSparseArray;

import com.lormetia.frontback.common.inject.component.ActivityComponent;
import com.lormetia.frontback.common.inject.component.ActivityComponentBuilder;
import com.lormetia.frontback.common.inject.component.AppComponent;
import com.lormetia.frontback.common.inject.component.AppComponent2;
import com.lormetia.frontback.common.inject.component.AppComponent3;
import com.lormetia.frontback.common.inject.component.AppComponent3Impl;
import com.lormetia.frontback.common.inject.component.CreateAccountComponent;
import com.lormetia.frontback.common.inject.component.CreateAccountComponent2;
import com.lormetia.frontback.common.inject.component.DaggerAppComponent;
import com.lormetia.frontback.common.inject.component.FriendsComponent;
import com.lormetia.frontback.common.inject.component.FriendsInjector;
import com.lormetia.frontback.common.inject.component.FrontbackComponent;
import com.lormetia.frontback.common.inject.component.GroupsComponentImpl;
import com.lormetia.frontback.common.inject.component.GroupsInjector;
import com.lormetia.frontback.common.inject.component.LoginComponentImpl;
import com.lormetia.frontback.common.inject.component.LoginInjector;
import com.lormetia.frontback.common.inject.component.SearchInjector;
import com.lormetia.frontback.common.inject.component.ServicesInjector;
import com.lormetia.frontback.common.inject.component.SettingsInjector;
import com.lormetia.frontback.common.inject.component.SearchComponentImpl;
import com.lormetia.frontback.common.inject.component.SettingsComponentImpl;
import com.lormetia.frontback.common.inject.component.UserComponent;
import com.lormetia.frontback.common.inject.providers.ApplicationModule;
import com.lormetia.frontback.common.inject.providers.AppModule;
import com.lormetia.frontback.common.inject.providers.CaptureModule;
import com.lormetia.frontback.common.inject.providers.DatabaseModule;
import com.lormetia.frontback.common.inject.providers.EventBusModule;
import com.lormetia.frontback.common.inject.providers.ExoPlayerModule;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.InvitationsModule;
import com.lormetia.frontback.common.inject.providers.NetworkModule;
import com.lormetia.frontback.common.inject.providers.NetworkModule2;
import com.lormetia.frontback.common.inject.providers.ReactionsApiModule;
import com.lormetia.frontback.common.inject.providers.SearchModule;
import com.lormetia.frontback.common.inject.providers.ServiceModule2;
import com.lormetia.frontback.common.inject.providers.ServicesModule;
import com.lormetia.frontback.common.inject.providers.SettingsModule;
import com.lormetia.frontback.common.inject.providers.StorageModule;
import com.lormetia.frontback.common.inject.providers.ToolboxModule;

/**
 * All members are static and synchronized on the class, so building, replacing and clearing a
 * component never interleave across threads.
 */
public class Injector {

    /**
     * Root component built from the Application in init; it is passed as the parent or context
     * argument to every other component builder here.
     */
    private static AppComponent3 appComponent;
    /**
     * Second root, built in init from appComponent plus the shared network, storage, database,
     * player and service modules; every other builder receives it alongside appComponent.
     */
    private static AppComponent2 coreComponent;
    private static FriendsInjector serviceComponent;
    private static ServicesInjector profileComponent;
    private static UserComponent userComponent;
    private static LoginInjector mediaComponent;
    private static GroupsInjector feedComponent;
    private static ActivityComponent activityComponent;
    private static SettingsInjector streamComponent;
    /**
     * Search components keyed by the long values that createThreadKey returns; an entry stays
     * until removeThreadComponent is called with its key.
     */
    private static LongSparseArray<SearchInjector> threadComponents = new LongSparseArray<>();
    private static CreateAccountComponent createAccountComponent;
    /**
     * Last key handed out by createThreadKey, used to keep keys strictly increasing.
     */
    private static long lastThreadKey;

    /**
     * Throwing here stops instantiation even through reflection, so the class is only ever used
     * through its static members.
     */
    private Injector() throws IllegalAccessException {
        throw new IllegalAccessException("Injector's constructor should never be called");
    }


    /**
     * Both null checks make repeat calls no-ops, so only the first Application passed in is used.
     * The order matters: coreComponent takes appComponent as its context, so it must be built
     * second.
     */
    public static synchronized void init(Application app) {
        if (appComponent == null) {
            appComponent = AppComponent3Impl.builder()
                    .applicationModule(new ApplicationModule(app))
                    .build();
        }

        if (coreComponent == null) {
            coreComponent = AppComponent.newBuilder()
                    .setContextModule(appComponent)
                    .setNetworkModule(new NetworkModule())
                    .setStorageModule(new StorageModule())
                    .setNetworkModule2(new NetworkModule2())
                    .setDatabaseModule(new DatabaseModule())
                    .setExoPlayerModule(new ExoPlayerModule())
                    .setAppModule(new AppModule())
                    .setServicesModule(new ServicesModule())
                    .setEventBusModule(new EventBusModule())
                    .setServiceModule2(new ServiceModule2())
                    .build();
        }

    }


    public static synchronized AppComponent3 getAppComponent() {
        return appComponent;
    }


    /**
     * Replaces the root component without rebuilding anything; only builders that run after this
     * call receive the new value.
     */
    public static synchronized void set(AppComponent3 appComponent) {
        Injector.appComponent = appComponent;
    }

    public static synchronized AppComponent2 getCoreComponent() {
        return coreComponent;
    }


    public static synchronized void set(AppComponent2 coreComponent) {
        Injector.coreComponent = coreComponent;
    }

    /**
     * Built on first call from both roots; later calls return the same instance until
     * clearServiceComponent runs.
     */
    public static synchronized FriendsInjector getServiceComponent() {
        if (serviceComponent == null) {
            serviceComponent = FriendsComponent.builder()
                    .setContextComponent(appComponent)
                    .setAppComponent(coreComponent)
                    .build();
        }

        return serviceComponent;
    }

    public static synchronized void set(FriendsInjector serviceComponent) {
        Injector.serviceComponent = serviceComponent;
    }

    /**
     * Only drops the cached reference; the next getServiceComponent call builds a fresh one from
     * the current roots.
     */
    public static synchronized void clearServiceComponent() {
        serviceComponent = null;
    }


    /**
     * Same lazy pattern, with new ReactionsApiModule, AppModule and GroupsModule instances created
     * for each build, so a rebuild after clearProfileComponent also gets fresh modules.
     */
    public static synchronized ServicesInjector getProfileComponent() {
        if (profileComponent == null) {
            profileComponent = FrontbackComponent.builder()
                    .contextModule(appComponent)
                    .appComponent(coreComponent)
                    .reactionsApiModule(new ReactionsApiModule())
                    .appModule(new AppModule())
                    .groupsModule(new GroupsModule())
                    .build();
        }
        return profileComponent;
    }


    public static synchronized void set(ServicesInjector profileComponent) {
        Injector.profileComponent = profileComponent;
    }

    public static synchronized void clearProfileComponent() {
        profileComponent = null;
    }


    public static synchronized UserComponent getUserComponent() {
        if (userComponent == null) {
            // Gets its own AppModule and InvitationsModule, separate from those given to other
            // components.
            userComponent = DaggerAppComponent.builder()
                    .contextComponent(appComponent)
                    .appComponent(coreComponent)
                    .appModule(new AppModule())
                    .invitationsModule(new InvitationsModule())
                    .build();
        }

        return userComponent;
    }

    /**
     * Built once from both roots with its own InvitationsModule; no method here resets this field,
     * so the same instance is returned for the life of the process.
     */
    public static synchronized CreateAccountComponent getCreateAccountComponent() {
        if (createAccountComponent == null) {
            createAccountComponent = CreateAccountComponent2.builder()
                    .setContextComponent(appComponent)
                    .setAppComponent(coreComponent)
                    .setInvitationsModule(new InvitationsModule())
                    .build();
        }

        return createAccountComponent;
    }


    public static synchronized void set(UserComponent userComponent) {
        Injector.userComponent = userComponent;
    }

    public static synchronized void clearUserComponent() {
        userComponent = null;
    }


    /**
     * Lazy like the others; its GroupsModule is a separate instance from those created for the
     * profile and activity components.
     */
    public static synchronized GroupsInjector getFeedComponent() {
        if (feedComponent == null) {
            feedComponent = GroupsComponentImpl.builder()
                    .setParentComponent(appComponent)
                    .setComponent(coreComponent)
                    .setModule(new GroupsModule())
                    .build();
        }

        return feedComponent;
    }

    public static synchronized void set(GroupsInjector feedComponent) {
        Injector.feedComponent = feedComponent;
    }

    public static synchronized void clearFeedComponent() {
        feedComponent = null;
    }


    /**
     * Built with its own InvitationsModule instance; clearMediaComponent resets it so the next
     * call rebuilds.
     */
    public static synchronized LoginInjector getMediaComponent() {
        if (mediaComponent == null) {
            mediaComponent = LoginComponentImpl.builder()
                    .setParentComponent(appComponent)
                    .setComponent(coreComponent)
                    .setModule(new InvitationsModule())
                    .build();
        }

        return mediaComponent;
    }

    public static synchronized void clearMediaComponent() {
        mediaComponent = null;
    }


    public static synchronized void set(LoginInjector mediaComponent) {
        Injector.mediaComponent = mediaComponent;
    }

    /**
     * Created once with new CaptureModule, ToolboxModule and GroupsModule instances and shared by
     * every caller until clearActivityComponent runs.
     */
    public static synchronized ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = ActivityComponentBuilder.builder()
                    .systemServicesComponent(appComponent)
                    .dataComponent(coreComponent)
                    .captureModule(new CaptureModule())
                    .toolboxModule(new ToolboxModule())
                    .groupsModule(new GroupsModule())
                    .build();
        }

        return activityComponent;
    }

    public static synchronized void set(ActivityComponent activityComponent) {
        Injector.activityComponent = activityComponent;
    }

    public static synchronized void clearActivityComponent() {
        activityComponent = null;
    }

    /**
     * Built from both roots and a new SettingsModule; clearStreamComponent resets it, but no set
     * overload replaces it.
     */
    public static synchronized SettingsInjector getStreamComponent() {
        if (streamComponent == null) {
            streamComponent = SettingsComponentImpl.builder()
                    .appComponent3(appComponent)
                    .appComponent2(coreComponent)
                    .settingsModule(new SettingsModule())
                    .build();
        }

        return streamComponent;
    }

    public static synchronized void clearStreamComponent() {
        streamComponent = null;
    }


    // The current time serves as the key of the newly created component
    public static synchronized long createThreadKey() {
        // Taking the max with lastThreadKey + 1 keeps keys unique and strictly increasing even
        // when two calls land in the same millisecond or the clock moves back: with the clock at
        // 5000 and lastThreadKey at 5000 the key becomes 5001, and a later call at clock 5003 gets
        // 5003.
        long threadKey = Math.max(System.currentTimeMillis(), lastThreadKey + 1);
        lastThreadKey = threadKey;
        // The component is created eagerly, so the key is already registered when the caller
        // receives it.
        createThreadComponent(threadKey);

        return threadKey;
    }

    /**
     * An unknown key, including one already removed, gets a new component stored under it rather
     * than null, so a stale key yields a fresh, separate component.
     */
    public static synchronized SearchInjector getThreadComponent(long threadKey) {
        SearchInjector searchInjector = threadComponents.get(threadKey);
        if (searchInjector == null) {
            searchInjector = createThreadComponent(threadKey);
        }

        return searchInjector;
    }

    /**
     * Builds a new search component from both roots and a new SearchModule; callers already hold
     * the class lock.
     */
    private static synchronized SearchInjector createThreadComponent(long threadKey) {
        SearchInjector searchInjector = SearchComponentImpl.builder()
                .appComponent3(appComponent)
                .appComponent2(coreComponent)
                .searchModule(new SearchModule())
                .build();

        // put overwrites any component already stored under the same key.
        threadComponents.put(threadKey, searchInjector);

        return searchInjector;
    }

    /**
     * Removing a key that is not present leaves the array unchanged.
     */
    public static synchronized void removeThreadComponent(long threadKey) {
        threadComponents.remove(threadKey);
    }
}
