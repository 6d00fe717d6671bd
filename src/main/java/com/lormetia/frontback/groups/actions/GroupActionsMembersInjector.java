/*
 * Dagger members injector for GroupActions: it holds one provider per dependency and, on each
 * inject call, asks every provider for a value and writes it into the matching field.
 * injectMembers accepts any object and casts it, so passing something other than GroupActions
 * throws ClassCastException.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GroupActionsMembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object instance) {
        inject((GroupActions) instance);
    }

    private final Provider<GroupRepository> apiProvider;

    private final Provider<GroupDao> databaseProvider;

    private final Provider<CurrentUserManager> utilsProvider;

    public GroupActionsMembersInjector(Provider<GroupRepository> apiProvider, Provider<GroupDao> databaseProvider, Provider<CurrentUserManager> utilsProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, at inject.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    public static MembersInjector<GroupActions> create(Provider<GroupRepository> apiProvider, Provider<GroupDao> databaseProvider, Provider<CurrentUserManager> utilsProvider) {
        return new GroupActionsMembersInjector(apiProvider, databaseProvider, utilsProvider);
    }

    public void inject(GroupActions instance) {
        // A null target throws before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.api = apiProvider.get();
            instance.database = databaseProvider.get();
            instance.helper = utilsProvider.get();
        }
    }
}
