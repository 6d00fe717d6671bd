/*
 * Maps a username string to the availability request observable from FrontbackService, so a stream
 * of typed names can be flat-mapped into server lookups.
 */
package com.lormetia.frontback.common;

import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.services.FrontbackService;

import rx.Observable;
import rx.functions.Func1;

final class CheckUsernameFunction implements Func1<String, Observable<AvailabilityResult>> {
    private final FrontbackService service;

    private CheckUsernameFunction(FrontbackService service) {
        this.service = service;
    }

    public static Func1<String, Observable<AvailabilityResult>> create(FrontbackService service) {
        return new CheckUsernameFunction(service);
    }

    @Override
    public Observable<AvailabilityResult> call(String username) {
        // Each call returns a new observable; under flatMap in RxFormBindings several lookups can
        // be in flight at once and their results are merged as they arrive.
        return service.checkUsernameAvailability(username);
    }
}
