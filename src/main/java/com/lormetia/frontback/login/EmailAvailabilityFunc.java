/*
 * Rx mapping function that turns an email string into whatever the service's availability check
 * returns; call casts its input to String, so other inputs throw ClassCastException.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.services.FrontbackService;

import rx.functions.Func1;

final class EmailAvailabilityFunc implements Func1 {

    private final FrontbackService service;

    private EmailAvailabilityFunc(FrontbackService service) {
        this.service = service;
    }

    public static Func1 create(FrontbackService service) {
        return new EmailAvailabilityFunc(service);
    }

    @Override
    public Object call(Object email) {
        return service.checkEmailAvailability((String) email);
    }
}
