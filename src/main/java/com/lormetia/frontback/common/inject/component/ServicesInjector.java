/*
 * Groups inject overloads for background and delivery components: the connectivity broadcast
 * receiver, the push and reply intent services and the job service class. It also covers the
 * reactions activity and its send-reactions fragment.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.common.receivers.ConnectivityReceiver;
import com.lormetia.frontback.notifications.push.FCMIntentService;
import com.lormetia.frontback.notifications.push.NotificationReplyIntentService;
import com.lormetia.frontback.reactions.ReactionsActivity;
import com.lormetia.frontback.reactions.fragments.SendReactionsFragment;
import com.lormetia.frontback.services.JobServices;

public interface ServicesInjector {
    void inject(ConnectivityReceiver connectivityReceiver);
    /**
     * Accepts FCMIntentService, whatever the parameter name says.
     */
    void inject(FCMIntentService notificationIntentService);
    void inject(NotificationReplyIntentService notificationReplyIntentService);
    void inject(ReactionsActivity reactionsActivity);
    void inject(SendReactionsFragment sendReactionsFragment);
    void inject(JobServices jobServices);
}
