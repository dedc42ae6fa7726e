/*
 * Screen side of account entry: VerifyAccountPresenterImpl calls notifyIllegalAccount with the
 * check's reason and noyifyCurrentCountryCode with the phone's country.
 */
package com.velravik.video.account.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;

public interface IAccountView {
	void showCountryFlag();

	void showCountryCode();

	void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType type);

	void hideCountry();

	void noyifyCurrentCountryCode(CountryCode code);
}
