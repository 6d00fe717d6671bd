package com.d.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.network.observing.NetworkObservingStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import rx.Observable;

/** The in-tree ReactiveNetwork entry point (com.d.a.a.a.c_2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactiveNetworkCopyTest {

    @Test
    public void firstEventIsTheActiveNetworkState() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State expected = cm.getActiveNetworkInfo() == null
                ? NetworkInfo.State.DISCONNECTED : cm.getActiveNetworkInfo().getState();

        assertEquals(expected, c_2.a(context).toBlocking().first().getState());
    }

    @Test
    public void noActiveNetworkIsReportedDisconnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(NetworkInfo.State.DISCONNECTED, c_2.a(context).toBlocking().first().getState());
    }

    @Test
    public void givenStrategyIsUsed() {
        final Connectivity none = Connectivity.create();
        NetworkObservingStrategy strategy = new NetworkObservingStrategy() {
            @Override
            public Observable<Connectivity> observeNetworkConnectivity(Context context) {
                return Observable.just(none);
            }
        };

        assertSame(none, c_2.a(RuntimeEnvironment.getApplication(), strategy).toBlocking().single());
    }

    @Test
    public void nullContextIsRejected() {
        try {
            c_2.a(null);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals("context == null", e.getMessage());
        }
    }
}
