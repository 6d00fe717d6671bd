/*
 * Shows posts near the device, reusing the feed handling of BasePostsActivity under the feed type
 * "nearby". A location client connects in onStart. On connection, or through LocationHelper on
 * failure, mLastLocation is set and firstRequest loads the first page. Refresh and paging call the
 * same position-based endpoints with the base class's listeners. A pull-to-refresh before any
 * location is known stops the indicator and shows a toast.
 */
package com.lormetia.frontback;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.bus.PostEvent;
import com.lormetia.frontback.tools.LocationHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.squareup.otto.Subscribe;

public class NearbyPostsActivity extends BasePostsActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    private Location mLastLocation;
    private LocationClient mLocationClient;

    @Override
    protected void loadPosts() {
        // Without a mBeforeId cursor no older page is requested; the call also relies on
        // mLastLocation already being set.
        if (mBeforeId != null) {
            mFrontbackService.nearbyOlderPosts(CurrentUser.getToken(this), mBeforeId, String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), mRetrofitFeedListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        mFeedType = "nearby";

        super.onCreate(savedInstanceState);

        mLocationClient = new LocationClient(this, this, this);
    }

    @Override
    public void onRefreshStarted(View view){
       if(mLastLocation != null) {
           firstRequest();
        }
        else{
            // No request will end the refresh, so the indicator is stopped here.
            mPullToRefreshLayout.setRefreshComplete();
            showNoLocationToast();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
            mLastLocation = mLocationClient.getLastLocation();
            if(mLastLocation != null) {
                firstRequest();
            }
            else{
                mLoadingProgress.setVisibility(View.GONE);
                showNoLocationToast();
            }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mLastLocation = LocationHelper.getBestKnownLocation(this);
        if(mLastLocation != null) {
            firstRequest();
        }
        else{
            mLoadingProgress.setVisibility(View.GONE);
            showNoLocationToast();
        }
    }

    @Override
    public void onDisconnected() {
    }

    private void showNoLocationToast(){
        Toast.makeText(this, "Sorry, it wasn't possible to get your location", Toast.LENGTH_LONG).show();
    }

    private void firstRequest() {
        // Initial load; results go to mRetrofitFeedListener, unlike refresh, which uses the
        // refresh listener.
        mFrontbackService.nearby(CurrentUser.getToken(this), String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), mRetrofitFeedListener);

    }

    @Override
    protected void refresh() {
            mFrontbackService.nearby(CurrentUser.getToken(this), String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), mRetrofitRefreshFeedListener);
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Subscribe
    @Override
    public void onPostEvent(PostEvent event){
        super.onPostEvent(event);
    }


}
