/*
 * Public entry point for the form helpers, assembling the package-private pieces around it. It
 * builds a username-availability pipeline from text changes, keeps a view's enabled state in step
 * with a text field, and provides transformers for cursor debouncing, first-item actions and
 * resubscribing after a no-response network error.
 */
package com.lormetia.frontback.common;

import android.content.Context;
import android.database.Cursor;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.socket.WebSocketFailureException;
import com.lormetia.frontback.common.utils.DeviceUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxFormBindings {

    /**
     * One second, or zero when DeviceUtils reports debounce disabled; read once when the class
     * loads.
     */
    private static final long debounceSeconds = DeviceUtils.isDebounceDisabled() ? 0 : 1;

    public static Observable.Transformer<Cursor, Cursor> debounceCursors(long time, TimeUnit unit,
            Scheduler scheduler) {
        return DebounceTransformer.create(time, unit, scheduler);
    }

    public static Observable<AvailabilityResult> observeUsernameAvailability(
            com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider, FrontbackService service, TextView field,
            TextInputLayout fieldLayout, View indicator, View availableIcon) {

        // Each keystroke first clears the error and hides the indicator, then the text is
        // debounced on the main thread, empty text is dropped, the icon is shown, the text is
        // trimmed and checked on the io scheduler, and results return to the main thread. Typing
        // "bob" quickly gives three clears but one lookup for "bob" after a second of quiet.
        // bindToLifecycle ends the stream with the activity's lifecycle.
        return com.jakewharton.rxbinding.widget.RxTextView.textChanges(field)
                .doOnNext(SetErrorAction.create(fieldLayout, indicator))
                .debounce(debounceSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .filter(NonEmptyFilter.getInstance())
                .doOnNext(SetVisibleAction.create(availableIcon))
                .map(TrimFunction.getInstance())
                .observeOn(Schedulers.io())
                .flatMap(CheckUsernameFunction.create(service))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(composeProvider.bindToLifecycle())
                .doOnNext(ShowAvailabilityAction.create(availableIcon))
                .doOnError(HideOnErrorAction.create(availableIcon));
    }

    public static void bindEnabledOnEditorAction(
            com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider,
            TextView editText,
            View view,
            EnabledPredicate predicate) {

        // Sets the state once up front, so the view is right before the first edit.
        view.setEnabled(predicate.isEnabled());

        // Each after-text-change event re-reads the predicate; the subscription ends with the
        // activity's lifecycle through bindToLifecycle.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(editText)
                .compose(composeProvider.<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>bindToLifecycle())
                .subscribe(SetEnabledAction.create(view, predicate));
    }

    public static <T> Observable.Transformer<T, T> callOnce(
            Action1<? super T> action) {
        return DeferWithActionTransformer.create(action);
    }

    public static <T> Observable.Transformer<T, T> retryWhenConnected(
            Context context,
            ObservableSupplier<T> supplier) {

        return RetryWhenConnectedTransformer.create(context, supplier);
    }

    static boolean isNoResponseError(Throwable error) {
        // Only a WebSocketFailureException with no response counts; one that carried a response,
        // or any other throwable, returns false.
        return error instanceof WebSocketFailureException
                && ((WebSocketFailureException) error).getResponse() == null;
    }

    @FunctionalInterface
    public interface EnabledPredicate {
        /**
         * Takes no argument, so it reads the current field state itself; called at bind time and
         * on every text change.
         */
        boolean isEnabled();
    }

    @FunctionalInterface
    public interface ObservableSupplier<T> {
        /**
         * Called on each connected event after a no-response error; its result replaces the failed
         * stream, so each call should build a new observable.
         */
        Observable<T> create();
    }
}
