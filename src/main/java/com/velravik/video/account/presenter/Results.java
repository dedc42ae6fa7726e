package com.velravik.video.account.presenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Runs a cloud call off the main thread and hands "SUCCESS" or the error text to the view on the main thread. */
final class Results {
	static final String SUCCESS = "SUCCESS";

	static <T> void deliver(Observable<T> call, Action1<String> view) {
		call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(ok -> view.call(SUCCESS), e -> view.call(e.getMessage() != null ? e.getMessage() : e.toString()));
	}
}
