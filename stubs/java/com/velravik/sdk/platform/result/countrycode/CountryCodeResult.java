// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.result.countrycode;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

import java.util.List;

public class CountryCodeResult {
	private final List<CountryCode> countryCodes;

	public CountryCodeResult(List<CountryCode> countryCodes) {
		this.countryCodes = countryCodes;
	}

	public List<CountryCode> getCountryCodes() {
		return countryCodes;
	}
}
