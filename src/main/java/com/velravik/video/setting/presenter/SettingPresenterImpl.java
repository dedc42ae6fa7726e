/*
 * Calls the model's delete on the io scheduler and reports the result to the view on the main
 * thread.
 */
package com.velravik.video.setting.presenter;

import android.util.Log;
import com.velravik.video.setting.model.SettingModelImpl;
import com.velravik.video.setting.view.SettingView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenterImpl implements SettingPresenter {
	private final SettingModelImpl model;
	private final SettingView view;

	public SettingPresenterImpl(SettingModelImpl model, SettingView view) {
		this.model = model;
		this.view = view;
	}

	/** onLoading, then onLoadFinish with onDeviceDeleted or onDeviceDeletedFail, on the main thread. */
	@Override
	public void deleteDevice(String deviceId, String coreCode) {
		view.onLoading();
		model.deleteDevice(deviceId, coreCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(ok -> {
					view.onLoadFinish();
					view.onDeviceDeleted();
				}, e -> {
					// The error is only logged; the view learns of the failure without its
					// message.
					Log.w("Velravik", "deleteDevice " + deviceId + ": " + e.getMessage());
					view.onLoadFinish();
					view.onDeviceDeletedFail();
				});
	}
}
