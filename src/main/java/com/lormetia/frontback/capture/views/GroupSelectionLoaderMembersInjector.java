/*
 * Dagger members injector for GroupSelectionLoader. It holds one provider per injected field, and
 * injectMembers takes a value from each provider and writes it directly into the loader's
 * package-visible fields, which therefore cannot be private. get() is called on every provider for
 * each injection, so whether the loaders share instances depends on how those providers are
 * scoped. The create factory and the constructor take the same five providers in the same order.
 */
package com.lormetia.frontback.capture.views;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import javax.inject.Provider;

public final class GroupSelectionLoaderMembersInjector implements MembersInjector<GroupSelectionLoader> {
    private final Provider<GroupDao> groupDaoProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<CurrentUserManager> userManagerProvider;

    private final Provider<GroupRepository> groupServiceProvider;

    private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

    public GroupSelectionLoaderMembersInjector(
        Provider<GroupDao> groupDaoProvider, Provider<SharedPreferences> preferencesProvider,
        Provider<CurrentUserManager> userManagerProvider,
        Provider<GroupRepository> groupServiceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider) {  
        // These asserts run only when assertions are enabled; otherwise a null provider passes
        // here and fails later in injectMembers.
        assert groupDaoProvider != null;
        this.groupDaoProvider = groupDaoProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert groupServiceProvider != null;
        this.groupServiceProvider = groupServiceProvider;
        assert storIOSQLiteProvider != null;
        this.storIOSQLiteProvider = storIOSQLiteProvider;
    }

    /**
     * Static factory with the same parameters as the constructor; it adds no checks of its own.
     */
    public static MembersInjector<GroupSelectionLoader> create(
        Provider<GroupDao> groupDaoProvider, Provider<SharedPreferences> preferencesProvider,
        Provider<CurrentUserManager> userManagerProvider,
        Provider<GroupRepository> groupServiceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider) {  
        return new GroupSelectionLoaderMembersInjector(
            groupDaoProvider, preferencesProvider, userManagerProvider, groupServiceProvider, storIOSQLiteProvider);
    }

    @Override
    public void injectMembers(GroupSelectionLoader instance) {  
        // A null instance throws before any provider is asked for a value.
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");  
        }  
        // Each provider's get() is called exactly once per injection, in this order.
        instance.groupDao = groupDaoProvider.get();  
        instance.preferences = preferencesProvider.get();  
        instance.userManager = userManagerProvider.get();  
        instance.groupService = groupServiceProvider.get();  
        // listener, groupId and autoSelect are never injected.
        instance.storIOSQLite = storIOSQLiteProvider.get();  
    }
}
