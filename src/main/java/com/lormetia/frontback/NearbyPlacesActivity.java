/*
 * Lets the user pick a nearby Foursquare venue and hands it back to the calling activity. A Play
 * services location client connects in onStart. Once a location is known, either from the client
 * or from LocationHelper when the connection fails, a venue search runs, and every edit of the
 * search field runs it again. Each request's callback compares its id with a shared counter, so
 * only the newest search reaches the shared result handler. Tapping a row puts the venue, and the
 * location if known, into the result intent and finishes with a slide-out animation.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.PlacesAdapter;
import com.lormetia.frontback.model.foursquare.VenueResults;
import com.lormetia.frontback.tools.LocationHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class NearbyPlacesActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    public static final String LOG_TAG = "NearbyPlacesActivity";

    /**
     * Stays null until the location client or the fallback helper supplies a position; while it is
     * null, startRequest does nothing.
     */
    private Location mLastLocation;
    private RequestUtils.FoursquareService mFoursquareService;
    private PlacesAdapter mPlacesAdapter;
    private View mProgressBar;
    private ListView listView;
    private EditText searchText;

    private RestAdapter mRestAdapter;

    private LocationClient mLocationClient;

    /**
     * Holds the id of the most recently issued search; callbacks from older searches compare
     * against it and are ignored.
     */
    private int mRequestCount;

    /**
     * One callback handles the latest venue search. Either outcome hides the progress bar.
     */
    private Callback<VenueResults> mRetrofitVenuessListener = new Callback<VenueResults>() {
        @Override
        public void failure(RetrofitError error) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(NearbyPlacesActivity.this, "Sorry, it wasn't possible to load nearby places", Toast.LENGTH_LONG).show();
        }

        @Override
        public void success(VenueResults venueResults, Response response) {
            mProgressBar.setVisibility(View.GONE);
            // Any level of the response may be missing, and in that case the adapter keeps the
            // items it already had.
            if(venueResults != null && venueResults.response != null && venueResults.response.venues != null){
                mPlacesAdapter.setItems(venueResults.response.venues);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnVenueClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            Intent intent = new Intent();
            // The venue returned is the adapter item at the tapped position, under this key.
            intent.putExtra("NearbyPlacesActivity.venue", mPlacesAdapter.getItem(pos));
            // The location extra is added only when one is known, so the caller must handle its
            // absence.
            if(mLastLocation != null)
                intent.putExtra("NearbyPlacesActivity.lastLocation", mLastLocation);
            setResult(Activity.RESULT_OK, intent);
            finish();
            // Applied right after finish so the exit slides out, the same as on the back and up
            // paths.
            overridePendingTransition(0, R.anim.top_slide_out);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.top_slide_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.top_slide_out);
            return true;
        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_places);

        // Setup the action bar
        final ActionBar ab = getActionBar();
        ab.setTitle("Nearby Places");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // MixPanel
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("Location start", null);

        // The activity is both the connection callback and the failure listener; connecting waits
        // until onStart.
        mLocationClient = new LocationClient(this, this, this);
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint("https://api.foursquare.com")
                .setConverter(new GsonConverter(new Gson()))
                .build();
        // Built once, so every search in this activity goes through the same service and Gson
        // converter.
        mFoursquareService= mRestAdapter.create(RequestUtils.FoursquareService.class);

        mProgressBar = findViewById(R.id.pb);
        listView = (ListView) findViewById(R.id.listView);
        searchText = (EditText) findViewById(R.id.searchText);
        mPlacesAdapter = new PlacesAdapter(this);
        listView.setAdapter(mPlacesAdapter);
        listView.setOnItemClickListener(mOnVenueClickListener);

        // close the virtual keyboard whenever you scroll a listView
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when an input method is currently taking text, so
                // scrolling with the keyboard closed does nothing.
                if(imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter (event is non-null only then) or the Done or Search action just
                // closes the keyboard; the search itself is driven by the text watcher.
                if (((event != null)&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER))||(actionId == EditorInfo.IME_ACTION_DONE)||(actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    // close the keyboard
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // search only with at least 3 characters, otherwise list all nearby venues
                if (s.toString().length() >= 3) {
                    startRequest(s.toString());
                }else {
                    startRequest("");
                }
            }
        });
    }

    /**
     * Starts a venue search around mLastLocation with query q and shows the progress bar, but only
     * if a location is known.
     */
    private void startRequest(String q){
        if(mLastLocation!=null){
            mProgressBar.setVisibility(View.VISIBLE);
            // Example: fast typing issues requests 4 and then 5. When 4 answers late, its
            // requestId of 4 differs from mRequestCount of 5 and is dropped, so the list always
            // reflects the newest query.
            final int requestId = ++mRequestCount;
            // The position is sent as a single "latitude,longitude" string.
            mFoursquareService.searchVenues(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude(), q, new Callback<VenueResults>() {
                @Override
                public void failure(RetrofitError error) {
                    if (requestId == mRequestCount) mRetrofitVenuessListener.failure(error);
                }

                @Override
                public void success(VenueResults venueResults, Response response) {
                    if (requestId == mRequestCount) mRetrofitVenuessListener.success(venueResults, response);
                }
            });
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
        // This can be null when the client has no cached fix.
        mLastLocation = mLocationClient.getLastLocation();
        if(mLastLocation != null) {
            startRequest("");
        }
        else{
            showNoLocationToast();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // When Play services can't connect, falls back to the best location LocationHelper knows.
        mLastLocation = LocationHelper.getBestKnownLocation(this);
        if(mLastLocation != null) {
            startRequest("");
        }
        else{
            // No request follows here, so the spinner has to be hidden directly.
            mProgressBar.setVisibility(View.GONE);
            showNoLocationToast();
        }
    }

    @Override
    public void onDisconnected() {
    }

    private void showNoLocationToast(){
        Toast.makeText(this, "Sorry, it wasn't possible to get your location", Toast.LENGTH_LONG).show();
    }
}
