/*
 * Maps the loading dialog's emission in DeepLinkHandler.joinGroup to redeeming the stored token
 * through the handler's groupsApi, ignoring the emitted value; the returned observable is
 * flattened into the chain.
 */
package com.lormetia.frontback.feed.actions;

import rx.functions.Func1;

final class JoinGroupFunc implements Func1 {

    private final DeepLinkHandler handler;
    private final String groupToken;

    private JoinGroupFunc(DeepLinkHandler handler, String groupToken) {
        this.handler = handler;
        this.groupToken = groupToken;
    }

    public static Func1 create(DeepLinkHandler handler, String groupToken) {
        return new JoinGroupFunc(handler, groupToken);
    }

    @Override
    public Object call(Object ignored) {
        return handler.groupsApi.redeemToken(groupToken);
    }

}
