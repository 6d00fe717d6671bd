/*
 * Supplies an Android Context to an ApiResult.InjectedContext by writing its context field from a
 * Provider. The constructor and create only store the provider. Each injectMembers call asks the
 * provider again, so the instance receives whatever the provider returns at that moment.
 */
package com.lormetia.frontback.API;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContextMembersInjector implements MembersInjector<ApiResult.InjectedContext>
{
    private final Provider <Context> contextProvider;

    public ContextMembersInjector(Provider <Context> contextProvider) {
        // The assert runs only when assertions are enabled in the runtime; otherwise a null
        // provider is stored and fails later at get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ApiResult.InjectedContext> create(Provider <Context> contextProvider) {
        return new ContextMembersInjector(contextProvider);
    }

    @Override public void injectMembers(ApiResult.InjectedContext instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.get();
    }

    /**
     * Static form with no null check: a null instance throws NullPointerException at the field
     * write, without the message used above.
     */
    public static void injectContext(ApiResult.InjectedContext instance, Provider <Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
