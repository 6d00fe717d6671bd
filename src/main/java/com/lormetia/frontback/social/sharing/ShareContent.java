package com.lormetia.frontback.social.sharing;

/**
 * Content to be shared by share intents
 */
interface ShareContent {

    /**
     * Delivers the content's Uri to the callback. The text-only implementation passes null.
     * Unsubscribing the returned Subscription stops a delivery still under way.
     */
    rx.Subscription share(PostShareContent.UriCallback callback);

    String getSubject();

    String getText();

    String getMimeType();
}
