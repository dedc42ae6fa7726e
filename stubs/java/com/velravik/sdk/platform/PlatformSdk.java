// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform;

import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.User;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.sim.SimCloud;

import java.util.List;

import rx.Observable;

/**
 * Account and device-list calls. Each returns a cold Observable that does the work when
 * subscribed and fails with SdkException (user-readable message) on a refusal.
 */
public class PlatformSdk {
	public Observable<CountryCodeResult> getCountryCodeList() {
		return Observable.fromCallable(() -> new CountryCodeResult(SimCloud.get().countryCodes()));
	}

	public Observable<CountryCode> getCurrentCountryCode() {
		return Observable.fromCallable(() -> SimCloud.get().currentCountry());
	}

	/** Registration code: made at random and written to the log (tag SimCloud.TAG). */
	public Observable<Boolean> sendVerifyCode(String account, VerifyType type, String coreCode) {
		return Observable.fromCallable(() -> {
			SimCloud.get().sendVerifyCode(account, coreCode);
			return true;
		});
	}

	public Observable<Boolean> checkVerifyCode(String account, VerifyType type, String code) {
		return Observable.fromCallable(() -> {
			SimCloud.get().checkVerifyCode(account, code);
			return true;
		});
	}

	public Observable<Boolean> register(String account, String password, String code, CountryCode country) {
		return Observable.fromCallable(() -> {
			SimCloud.get().register(account, password, code, country);
			return true;
		});
	}

	public Observable<User> login(String account, String password) {
		return Observable.fromCallable(() -> SimCloud.get().login(account, password));
	}

	public Observable<Boolean> logout() {
		return Observable.fromCallable(() -> {
			SimCloud.get().logout();
			return true;
		});
	}

	public Observable<List<Device>> getDeviceList() {
		return Observable.fromCallable(() -> SimCloud.get().devices());
	}

	public Observable<Boolean> deleteDevice(String deviceId, String coreCode) {
		return Observable.fromCallable(() -> {
			SimCloud.get().deleteDevice(deviceId, coreCode);
			return true;
		});
	}
}
