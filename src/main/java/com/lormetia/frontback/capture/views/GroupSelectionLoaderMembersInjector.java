package com.lormetia.frontback.capture.views;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import javax.inject.Provider;

/**
 * Fills the five injected fields of GroupSelectionLoader. Each provider is asked again on every
 * injectMembers call, so scoping is up to the providers.
 */
public final class GroupSelectionLoaderMembersInjector implements MembersInjector<GroupSelectionLoader> {
    private final Provider<GroupDao> databaseProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<CurrentUserManager> settingsProvider;

    private final Provider<GroupRepository> groupServiceProvider;

    private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> dependencyProvider;

    public GroupSelectionLoaderMembersInjector(
        Provider<GroupDao> databaseProvider, Provider<SharedPreferences> preferencesProvider,
        Provider<CurrentUserManager> settingsProvider,
        Provider<GroupRepository> groupServiceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> dependencyProvider) {  
        // The asserts only run when assertions are enabled. Otherwise a null provider shows up as
        // a NullPointerException during injection.
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert groupServiceProvider != null;
        this.groupServiceProvider = groupServiceProvider;
        assert dependencyProvider != null;
        this.dependencyProvider = dependencyProvider;
    }

    public static MembersInjector<GroupSelectionLoader> create(
        Provider<GroupDao> databaseProvider, Provider<SharedPreferences> preferencesProvider,
        Provider<CurrentUserManager> settingsProvider,
        Provider<GroupRepository> groupServiceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> dependencyProvider) {  
        return new GroupSelectionLoaderMembersInjector(
            databaseProvider, preferencesProvider, settingsProvider, groupServiceProvider, dependencyProvider);
    }

    @Override
    public void injectMembers(GroupSelectionLoader instance) {  
        // Fails fast with a clear message instead of failing on the first field write.
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");  
        }  
        instance.database = databaseProvider.get();  
        instance.preferences = preferencesProvider.get();  
        instance.settings = settingsProvider.get();  
        instance.groupService = groupServiceProvider.get();  
        // mapperConfig comes from dependencyProvider. listener, groupId and autoSelect are never
        // injected.
        instance.mapperConfig = dependencyProvider.get();  
    }
}
