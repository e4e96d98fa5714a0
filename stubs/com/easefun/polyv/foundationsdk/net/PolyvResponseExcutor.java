/**
 * Stand-in for the Polyv SDK's PolyvResponseExcutor (the Polyv SDK is not served by any
 * registry here): runs a Polyv API call on an rx io thread and reports its envelope to the
 * callback on the main thread (onSuccess for code 200, onFailure otherwise, onError when the
 * call fails). Disposing the returned Disposable drops the pending report.
 */
package com.easefun.polyv.foundationsdk.net;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PolyvResponseExcutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PolyvResponseExcutor() {
    }

    public static <T> Disposable excuteUndefinData(Observable<PolyvResponseBean<T>> observable,
                                                   final PolyvrResponseCallback<T> callback) {
        final CompositeDisposable holder = new CompositeDisposable();
        holder.add(observable.subscribeOn(Schedulers.io()).subscribe(
                new Consumer<PolyvResponseBean<T>>() {
                    @Override
                    public void accept(final PolyvResponseBean<T> bean) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.isDisposed()) {
                                    return;
                                }
                                if (bean.getCode() == 200) {
                                    callback.onSuccess(bean.getData());
                                } else {
                                    callback.onFailure(bean);
                                }
                            }
                        });
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!holder.isDisposed()) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }));
        return holder;
    }
}
