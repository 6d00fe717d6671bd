/*
 * Stateless Rx error action shared as one static instance: each call casts the value to Throwable
 * and reports it through ThrowableReporter.reportNonFatal.
 */
package com.lormetia.frontback.notifications;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ThrowableLogAction implements Action1 {
    private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

    private ThrowableLogAction() { 
    }

    public static Action1 instance() { 
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) { 
        ThrowableReporter.reportNonFatal((Throwable) throwable);
    }

}
