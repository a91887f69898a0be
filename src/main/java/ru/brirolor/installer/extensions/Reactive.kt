/*
 * RxJava helpers. asyncIo subscribes upstream on the io scheduler and delivers results on the
 * Android main thread. addTo adds a subscription to a CompositeDisposable in call-chain style.
 */
package ru.brirolor.installer.extensions

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T : Any> Single<T>.asyncIo(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Observable<T>.asyncIo(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Boolean {
    // If the composite is already disposed, add disposes this subscription and returns false.
    return compositeDisposable.add(this)
}
