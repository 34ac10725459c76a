/*
 * Wraps blocking work as RxJava 1 observables and runs them off the main thread. makeObservable
 * defers the callable until subscription and then emits either its single result or its error.
 * executeObservable subscribes on the io scheduler, delivers on the Android main thread and
 * registers the subscription in the caller's CompositeSubscription, so it is cancelled together
 * with the others.
 */
package com.selrora.whsdapp.controller.network.utils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RxUtils {

    public final static String TAG = RxUtils.class.getSimpleName();

    public static <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(
                new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        try {
                            // The callable runs again for each subscriber; an exception from it or
                            // from onNext goes to onError, and nothing is emitted after that.
                            subscriber.onNext(func.call());
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            subscriber.onError(ex);
                            Timber.e("error: %s", ex.getMessage());
                        }
                    }
                });
    }

    public static <T> Subscription executeObservable(Observable<T> observable, Observer<T> observer,
                                                     CompositeSubscription compositeSubscription) {
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // If the composite is already unsubscribed, add unsubscribes this subscription at once.
        compositeSubscription.add(subscription);
        return subscription;
    }

}
