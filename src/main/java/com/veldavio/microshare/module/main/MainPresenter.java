/*
 * Runs the main screen's platform SDK calls as RxJava observables, doing the work on the io
 * scheduler. A successful login sets SystemValue.isLoginSucess, stores the access token under
 * "accessToken", then calls loadDevices, so the device list arrives after a login or a direct
 * call. Login and list results reach the view on the main thread; list failures and the logout
 * outcome are only logged.
 */
package com.veldavio.microshare.module.main;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.SystemValue;
import com.veldavio.common.utils.PreferenceManager;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.User;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main screen's cloud calls: the automatic login, the account's cameras and the logout.
 */
public class MainPresenter extends BasePresenter<MainActivity> {

	public MainPresenter(MainActivity view) {
		super(view);
	}

	public void login(String account, String password) {
		Velravik.get().getPlatformSdk().login(account, password)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<User>() {
					@Override
					public void call(User user) {
						// The flag and token are written before loadDevices is called, so both are
						// in place by the time the list arrives.
						SystemValue.isLoginSucess = true;
						PreferenceManager.getInstance().putString("accessToken", user.getAccessToken());
						loadDevices();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// The null check skips the report once the presenter no longer has a view.
						if (view != null) {
							view.afterLogin(false, throwable.getMessage());
						}
					}
				});
	}

	public void loadDevices() {
		Velravik.get().getPlatformSdk().getDeviceList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<Device>>() {
					@Override
					public void call(List<Device> devices) {
						if (view != null) {
							view.loadDevices(devices);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed list is only logged at level 6; the view is not told, so it
						// keeps showing its previous list.
						CommonUtil.Log(6, "device list: " + throwable.getMessage());
					}
				});
	}

	public void logout() {
		Velravik.get().getPlatformSdk().logout()
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean done) {
						CommonUtil.Log(1, "logged out");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						CommonUtil.Log(6, "logout: " + throwable.getMessage());
					}
				});
	}
}
