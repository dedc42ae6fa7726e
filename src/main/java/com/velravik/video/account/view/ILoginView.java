/*
 * Screen side of login: LoginPresenterImpl sends it the sign-in result and the phone's country
 * code, both on the main thread.
 */
package com.velravik.video.account.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

public interface ILoginView {
	void showCountryCode();

	void showCountryFlag();

	void hideCountry();

	/** "SUCCESS" or a user-readable error. */
	void notifyloginResult(String result);

	void hideIllegalLayout();

	void noyifyCurrentCountryCode(CountryCode code);

	void showloading();

	void hideloading();
}
