/*
 * Opens web links in a Custom Tabs browser when one is installed, and otherwise hands them to a
 * fallback opener. An instance holds a service connection that bind sets up and unbind tears down.
 * Once connected, it keeps the client, warms it up and caches one session, which getSession hands
 * out until the client goes away.
 */
package com.lormetia.frontback.settings.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

public class CustomTabsOpener {

    private ConnectionListener listener;
    private CustomTabsServiceConnection connection;
    private CustomTabsClient client;
    private CustomTabsSession session;

    public static void launchUrl(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, UrlOpener fallback) {
        String packageName = CustomTabsPackageResolver.resolvePackage(activity);
        // No Custom Tabs provider available: hand the uri to the fallback, if any
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUrl(activity, uri);
            }
        } else {
            // Pinning the package makes the resolved provider handle the intent.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * Does nothing if never bound. Otherwise it also clears the client and session, so getSession
     * returns null until a new bind connects.
     */
    public void unbind(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
            client = null;
            session = null;
        }
    }

    /**
     * Returns null while no client is connected. It creates at most one session per connected
     * client and reuses it on later calls.
     */
    public CustomTabsSession getSession() {

        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }

        return session;
    }

    public void bind(Activity activity) {

        // Skips binding once a client exists. If no provider package resolves, nothing is bound
        // and getSession keeps returning null.
        if (client==null) {

            String packageName = CustomTabsPackageResolver.resolvePackage(activity);
            if (packageName == null) {
                return;
            }

            connection = new CustomTabsServiceConnection() {

                @Override
                public void onCustomTabsServiceConnected(ComponentName name,
                                               CustomTabsClient client) {
                    CustomTabsOpener.this.client = client;
                    CustomTabsOpener.this.client.warmup(0L);
                    if (listener != null) {
                        listener.onConnected();
                    }
                    // Creates and caches the session right after connecting, so it is ready for
                    // later launches.
                    getSession();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // The session stays cached, but getSession discards it on its next call
                    // because client is now null.
                    client = null;
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }

            };

            CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
        }
    }

    public static class BrowserIntentOpener implements UrlOpener {
        @Override
        public void openUrl(Activity activity, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Throws ActivityNotFoundException if no app can view the uri.
            activity.startActivity(intent);
        }
    }

    public interface UrlOpener {
        void openUrl(Activity activity, Uri uri);
    }

    public interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }

}
