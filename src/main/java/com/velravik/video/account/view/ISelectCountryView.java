/*
 * Receives the country list SelectCountryPresenterImpl fetches, on the main thread.
 */
package com.velravik.video.account.view;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;

public interface ISelectCountryView {
	void showCountryCodeList(CountryCodeResult countryCodeResult);
}
