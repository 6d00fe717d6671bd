/*
 * Debounces a stream of cursors and closes the ones the debounce drops. Each subscription gets its
 * own cursor list: every incoming cursor is added before the debounce, the one that gets through
 * is removed after it, and then everything left in the list is closed. For example, if A, B and C
 * arrive within the delay, the list holds [A, B, C], only C is emitted, C is removed, and A and B
 * are closed. The order of the last two doOnNext steps matters, since swapping them would close
 * the cursor being passed on.
 */
package com.lormetia.frontback.common;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

final class DebounceTransformer implements Observable.Transformer<Cursor, Cursor> {
    private final long delay;
    private final TimeUnit unit;
    private final Scheduler scheduler;

    private DebounceTransformer(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    public static Observable.Transformer<Cursor, Cursor> create(long delay, TimeUnit unit,
            Scheduler scheduler) {
        return new DebounceTransformer(delay, unit, scheduler);
    }

    @Override
    public Observable<Cursor> call(final Observable<Cursor> observable) {
        return Observable.defer(new Func0<Observable<Cursor>>() {
            @Override
            public Observable<Cursor> call() {
                // Made once per subscription, and safe to change from the debounce scheduler thread.
                final List<Cursor> cursors = new CopyOnWriteArrayList<>();

                // Cursors dropped by the debounce are closed once a cursor gets through.
                return observable
                        .doOnNext(AddCursorAction.create(cursors))
                        .debounce(delay, unit, scheduler)
                        .doOnNext(RemoveCursorAction.create(cursors))
                        .doOnNext(CloseCursorsAction.create(cursors));
            }
        });
    }
}
