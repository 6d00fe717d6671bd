/*
 * Lets the user pick a place near their current position and returns it to the caller. onCreate
 * builds the list, the location provider and a one-shot low-power location request, and
 * onCreateOptionsMenu later uses them to build the search stream. That stream pairs the location
 * fix with the debounced search text, and for each pair lists venues from reverse geocoding
 * followed by venues from the search service. Each result list replaces the adapter's contents.
 * The subscription is tied to the activity and ends on destroy. Choosing a venue returns it as a
 * RESULT_OK extra.
 */
package com.lormetia.frontback.capture.activities;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.API.Coordinates;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.PlacesAdapter;
import com.lormetia.frontback.capture.hierarchy.LocationFormatter;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.social.model.SearchResponse;
import com.lormetia.frontback.social.model.Venue;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearbyPlacesActivity extends ToolbarActivity implements PlacesAdapter.PlaceSelectionListener {

    /**
     * Filled in by NearbyPlacesActivity_ViewBinding from R.id.ptr_recycler_view, so it is null
     * until binding has run.
     */
    @BindView(R.id.ptr_recycler_view)
    RecyclerView recyclerView;

	PlacesAdapter venueAdapter;

    /* Api service */
    @Inject
    FrontbackService searchService;

    /**
     * One provider serves two needs: the location fix and the reverse geocoding of that fix into
     * addresses.
     */
    private pl.charmas.android.reactivelocation.ReactiveLocationProvider venueSource;

    private LocationRequest locationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.activities.NearbyPlacesActivity");
        super.onCreate(savedInstanceState);
        // Injection must happen here because searchService is first used when the options menu
        // builds the search stream.
        Injector.getActivityComponent().inject(this);
        setContentView(R.layout.activity_nearby_places);

		venueAdapter = new PlacesAdapter(this, venue -> { });

        // Lays the list out vertically
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Attaches the headers to the RecyclerView
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration profileHeaderDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(
                venueAdapter);
        recyclerView.addItemDecoration(profileHeaderDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_item));

		recyclerView.setAdapter(venueAdapter);

        // setNumUpdates(1) makes the location observable emit at most one fix, so every later
        // search reuses those same coordinates.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_LOW_POWER).setNumUpdates(1);
        venueSource = new pl.charmas.android.reactivelocation.ReactiveLocationProvider(this);

    }

    /**
     * The transition is overridden after super.finish(), so the default exit animation is replaced
     * by a top slide-out with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        //Override the built-in animation
        overridePendingTransition(0, R.anim.top_slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(android.support.v7.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_search));
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search_venue_placeholder));
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The call is posted so the keyboard is requested once the search view is in the window,
        // not while the menu is still being inflated.
        searchView.post(() -> KeyboardUtils.showKeyboard(searchView));

        Observable<Coordinates> locationObservable = venueSource
                .getUpdatedLocation(locationRequest)
                .map(location -> new Coordinates(location.getLatitude(), location.getLongitude()));

        // RxBinding emits the current text as soon as it subscribes, so a search for "" runs as
        // soon as the location arrives, even before any typing. Trimming turns " cafe " into
        // "cafe". The debounce means typing "caf" quickly gives one query, not three.
        Observable<String> queryObservable = com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChanges(searchView)
                .map(CharSequence::toString)
                .map(String::trim)
                .debounce(150, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());

        // Each pair holds the current coordinates and the current query
        Observable.combineLatest(locationObservable, queryObservable,
                (coordinates, query) -> new android.support.v4.util.Pair(coordinates, query))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pair -> {
                    // This runs on the main thread for each new coordinates/query pair, before the
                    // work moves to the io scheduler: the list empties and the loading row shows.
                    // After that, address venues whose name contains the query come first. The
                    // check is case-sensitive, and an empty query keeps all of them. Service
                    // venues are concatenated after them, and toList hands one combined list to
                    // setDataAndNotify.
                    venueAdapter.clearData();
                    venueAdapter.setShowLoading(true);
                    // The flag is true only when the query is non-empty, e.g. "cafe" gives true
                    // and "" gives false.
                    venueAdapter.setEmptyFiltered(!TextUtils.isEmpty((CharSequence) pair.second));
                })
                .observeOn(Schedulers.io())
                .flatMap(pair -> Observable.concat(
                        venueSource.getReverseGeocodeObservable(((Coordinates) pair.first).getLatitude().doubleValue(),
                                ((Coordinates) pair.first).getLongitude().doubleValue(), 1)
                                .flatMap(addresses -> Observable.from(addresses))
                                .flatMap(NearbyPlacesActivity::venuesFromAddress)
                                .filter(venue -> venue.name.contains((CharSequence) pair.second)),
                        searchService.searchVenues(((Coordinates) pair.first).getLatitude(),
                                ((Coordinates) pair.first).getLongitude(), (String) pair.second)
                                .filter(this::hasVenues)
                                .flatMap(searchResponse -> Observable.from(searchResponse.response.venues)))
                        .toList()
                        // A failed search shows its error and ends alone, so the next query searches again.
                        .doOnError(error -> runOnUiThread(() -> showError(error)))
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(venueAdapter::setDataAndNotify,
                        this::showError);
        return super.onCreateOptionsMenu(menu);
    }

    // Turns a geocoded address into venues: the formatted address and, with a locality, the country
    private static Observable<Venue> venuesFromAddress(Address address) {
        // Each address yields one or two venues. With a locality the result is [formatted address,
        // country name]; without one, only the formatted address is returned.
        ArrayList<Venue> venues = new ArrayList<>();
        Venue addressVenue = new Venue(true);
        addressVenue.name = LocationFormatter.format(address);
        venues.add(addressVenue);
        if (!TextUtils.isEmpty(address.getLocality())) {
            Venue countryVenue = new Venue(true);
            countryVenue.name = address.getCountryName();
            venues.add(countryVenue);
        }
        return Observable.from(venues);
    }

    /**
     * The throwable is not inspected, so every failure shows the same long toast.
     */
    private void showError(Throwable throwable) {
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
    }

    /**
     * Responses with a null at any level are dropped, so the flatMap over venues never sees null
     * and such a search adds no service venues.
     */
    private boolean hasVenues(SearchResponse searchResponse) {
        return searchResponse != null
                && searchResponse.response != null
                && searchResponse.response.venues != null;
    }

    @Override
    public void onPlaceClick(Venue venue) {
        // A null venue is ignored and the screen stays open.
        if (venue != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("EXTRA_VENUE", venue);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
	}

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.activities.NearbyPlacesActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.activities.NearbyPlacesActivity");
        super.onStart();
    }
}
