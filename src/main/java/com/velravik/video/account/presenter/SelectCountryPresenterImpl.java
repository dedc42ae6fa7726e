/*
 * Fetches the country code list from the platform SDK on an io thread and hands it to the view on
 * the main thread.
 */
package com.velravik.video.account.presenter;

import android.util.Log;
import com.velravik.sdk.Velravik;
import com.velravik.video.account.view.ISelectCountryView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCountryPresenterImpl {
	private final ISelectCountryView view;

	public SelectCountryPresenterImpl(ISelectCountryView view) {
		this.view = view;
	}

	/** All countries with their calling codes, sorted by name, handed to showCountryCodeList. */
	public void getCountryCodeList() {
		// A failure is only logged, so the view is not called and keeps whatever it showed.
		Velravik.get().getPlatformSdk().getCountryCodeList().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view::showCountryCodeList, e -> Log.w("Velravik", "country list: " + e));
	}
}
