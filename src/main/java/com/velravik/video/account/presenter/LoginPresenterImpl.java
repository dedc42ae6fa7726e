/*
 * Signs in and looks up the phone's country through the platform SDK, doing the work off the main
 * thread and answering the ILoginView on it.
 */
package com.velravik.video.account.presenter;

import android.util.Log;
import com.veldavio.common.utils.PreferenceManager;
import com.velravik.sdk.Velravik;
import com.velravik.video.account.view.ILoginView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl {
	private final ILoginView view;

	public LoginPresenterImpl(ILoginView view) {
		this.view = view;
	}

	/** Signs in and keeps the access token; the view gets "SUCCESS" or why not. */
	public void login(String account, String password) {
		// doOnNext sits before the observeOn in Results, so the token is saved before the view
		// hears SUCCESS.
		Results.deliver(Velravik.get().getPlatformSdk().login(account, password)
				.doOnNext(user -> PreferenceManager.getInstance().putString("accessToken", user.getAccessToken())),
				view::notifyloginResult);
	}

	/** The phone's country, handed to noyifyCurrentCountryCode. */
	public void getCurrentCountryCode() {
		// Errors are only logged, and the view gets no call.
		Velravik.get().getPlatformSdk().getCurrentCountryCode().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view::noyifyCurrentCountryCode, e -> Log.w("Velravik", "country code: " + e));
	}
}
