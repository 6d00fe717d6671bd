/*
 * Second step of the "do not show" chain. Once the local deletion emits, it swaps the emitted
 * value for the server call that hides redirection posts for the captured post's action id.
 */
package com.lormetia.frontback.feed.listeners;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;

import rx.Observable;
import rx.functions.Func1;

final class HideRedirectionFunc implements Func1<Object, Observable<?>> {

    private final Post post;

    private HideRedirectionFunc(Post post) {
        this.post = post;
    }

    public static Func1<Object, Observable<?>> create(Post post) {
        return new HideRedirectionFunc(post);
    }

    @Override
    public Observable<?> call(Object result) {
        // The incoming result is unused, and the service is taken from the injector each time the
        // function is called.
        return Injector.getCoreComponent().frontbackService().hideRedirectionPost(post.getActionId());
    }
}
