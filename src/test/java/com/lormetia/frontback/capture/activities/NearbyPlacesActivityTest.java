package com.lormetia.frontback.capture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.lormetia.frontback.Backend;
import com.lormetia.frontback.AppHost;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.PlacesAdapter;
import com.lormetia.frontback.social.model.Venue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job E5: on the finalize screen the user picks a nearby place. The screen takes the device
 * location, searches the venues near it for the typed text and returns the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(Backend.register("placer"));
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void typedPlaceNearTheDeviceIsFoundAndReturned() throws Exception {
        // As FinalizeFrontbackActivity starts it (request 543).
        Activity places = AppHost.launch(new Intent(app, NearbyPlacesActivity.class));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.857);
        paris.setLongitude(2.295);
        paris.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(paris);

        Toolbar toolbar = places.findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Eiffel", false);
        AppHost.settle(3000);

        RecyclerView list = places.findViewById(R.id.ptr_recycler_view);
        PlacesAdapter adapter = (PlacesAdapter) list.getAdapter();
        Venue found = null;
        for (int i = 0; i < adapter.getDataCount(); i++) {
            Venue venue = adapter.getItem(i);
            if (venue != null && "Eiffel Tower".equals(venue.name)) {
                found = venue;
            }
        }
        assertNotNull("the venue search did not list the Eiffel Tower", found);

        ((NearbyPlacesActivity) places).onPlaceClick(found);

        assertTrue(places.isFinishing());
        ShadowActivity shadow = shadowOf(places);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Venue returned = shadow.getResultIntent().getParcelableExtra("EXTRA_VENUE");
        assertEquals("Eiffel Tower", returned.name);
    }
}
