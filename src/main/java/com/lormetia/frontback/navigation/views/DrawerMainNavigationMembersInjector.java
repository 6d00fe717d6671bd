/*
 * Injects a DrawerMainNavigationView. The constructor, or the static create factory, keeps two
 * providers. injectMembers casts an untyped instance and passes it to injectFields, which checks
 * for null and then pulls one value from each provider.
 */
package com.lormetia.frontback.navigation.views;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.lormetia.frontback.common.storage.AnalyticsTracker;

/**
 * Sets the preferences and analyticsTracker fields of a DrawerMainNavigationView from their
 * providers.
 */
public final class DrawerMainNavigationMembersInjector implements MembersInjector {
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFields((DrawerMainNavigationView) instance);
    }

    public DrawerMainNavigationMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and only fails with a NullPointerException when injectFields calls get() on it.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<DrawerMainNavigationView> create(Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new DrawerMainNavigationMembersInjector(preferencesProvider, analyticsTrackerProvider);
    }

    public void injectFields(DrawerMainNavigationView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both providers are queried on every call, preferences first, so if
        // preferencesProvider.get() throws, analyticsTracker is left unassigned.
        instance.preferences = preferencesProvider.get();
        instance.analyticsTracker = analyticsTrackerProvider.get();
    }
}
