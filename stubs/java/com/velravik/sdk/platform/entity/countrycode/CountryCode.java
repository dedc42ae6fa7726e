// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.entity.countrycode;

import java.io.Serializable;

/** A country: English name, ISO region code (e.g. "CA") and calling code without "+" (e.g. "1"). */
public class CountryCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String regionName;
	private String regionCode;
	private String phoneCode;

	public CountryCode() {
	}

	public CountryCode(String regionName, String regionCode, String phoneCode) {
		this.regionName = regionName;
		this.regionCode = regionCode;
		this.phoneCode = phoneCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getPhoneCode() {
		return phoneCode;
	}
}
