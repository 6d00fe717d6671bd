/*
 * RxJava callback bound to one SendReactionsFragment: each ReactionResponse a stream emits is
 * handed to that fragment's handleReactionResponse. create builds a separate instance per call, so
 * the response reaches the fragment it was created for.
 */
package com.lormetia.frontback.reactions.fragments;

import com.lormetia.frontback.API.ReactionResponse;

import rx.functions.Action1;

final class SendReactionsResultAction implements Action1<ReactionResponse> {
    private final SendReactionsFragment fragment;

    private SendReactionsResultAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<ReactionResponse> create(SendReactionsFragment fragment) {
        return new SendReactionsResultAction(fragment);
    }

    @Override
    public void call(ReactionResponse reactionResponse) {
        fragment.handleReactionResponse(reactionResponse);
    }
}
