/*
 * Fixes IDeviceView as BasePresenter's view type; the constructor only passes the view on.
 */
package com.veldavio.microshare.module.device.presenter;

import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.module.device.view.inter.IDeviceView;

public class DevicePresenter extends BasePresenter<IDeviceView> {

	public DevicePresenter(IDeviceView view) {
		super(view);
	}
}
