package com.lormetia.frontback.services.jobqueue;

import java.util.LinkedHashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * A serial queue. Items pushed to input are processed one at a time on io threads, and every
 * result is broadcast to all enqueueAll callers, each of which keeps only its own.
 */
public abstract class JobQueue<T, U extends QueueItem<T>> {
  /** A hot stream that emits the finished jobs downstream. This is used to create a ConnectableObservable that emits
   * once upstream.
   */
  private final PublishSubject<U> resultSubject = PublishSubject.create();

  /** Shared results stream, connected while at least one observer is subscribed. */
  private final Observable<U> results = resultSubject.publish().refCount();

  /** A stream that can emit internally multiple consequent elements for processing. */
  final SerializedSubject<T, T> input = PublishSubject.<T>create().toSerialized();

  JobQueue() {
    startProcessing();
  }

  private void startProcessing() {
    input
        // Run all processes in the background by default
        .observeOn(Schedulers.io())
            // Map each new item to a result, one item after the other
        .concatMap(ProcessItemFunc.create(this))
            // Results are requested one at a time
        .subscribe(new Subscriber<U>() {
          @Override public void onCompleted() {
          }

          // fetchItem must not emit an error, because an error ends this subscriber and stops the
          // queue for good.
          @Override public void onError(Throwable e) {
          }

          @Override public void onStart() {
            timber.log.Timber.d("JobQueue START");
            // Backpressure: the queue asks for one result and requests the next only after the
            // previous one has been published.
            request(1);
          }

          @Override public void onNext(U o) {
            onItem(o);
          }

          /**
           * The consumer-like way of handling a received value.
           *
           * @param value the received value.
           */
          public void onItem(U value) {
            resultSubject.onNext(value);
            timber.log.Timber.d("JobQueue NEXT");
            request(1);
          }
        });
  }

  /**
   * The given set is changed in place: each matching result removes its item. Nothing is enqueued
   * until the returned stream is subscribed.
   */
  @SuppressWarnings("unchecked")
  public Observable<U> enqueueAll(Set<T> items) {
    return results
        /* Keep only the results of the caller's items, removing each from the set */
        .filter(RemoveFromSetFilter.create(items))
            /* Set the item's priority to the number of items still awaited */
        .doOnNext(SetPriorityAction.create(items))
            /* Enqueue only once this call is subscribed to the results, so none is missed; the ids
               are read from a copy, since the filter removes results from the set meanwhile */
        .mergeWith(Observable.<U>empty().doOnSubscribe(EmitIdsAction.create(this, new LinkedHashSet<>(items))));
  }

  /**
   * The result stream never completes on its own, so callers such as startJob apply take(1).
   */
  public Observable<U> enqueue(T item) {
    android.support.v4.util.ArraySet<T> single = new android.support.v4.util.ArraySet<>();
    single.add(item);

    return enqueueAll(single);
  }

  /**
   * Returns an observable of a job process.
   *
   * On subscription, the job will start being processed, the observable pushed once
   * there is a result, the result can either be an error or a successful result and is used
   * downstream to determine what to do.
   *
   * @param value used to identify the job to start processing
   * @return an observable of U, the job result
   */
  abstract Observable<U> fetchItem(T value);
}
