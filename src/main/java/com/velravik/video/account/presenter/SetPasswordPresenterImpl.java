package com.velravik.video.account.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.view.ISetPasswordView;

public class SetPasswordPresenterImpl {
	private final ISetPasswordView view;

	public SetPasswordPresenterImpl(ISetPasswordView view) {
		this.view = view;
	}

	/** Creates the account with the code it was sent; accountType is not used by the cloud. */
	public void createAccount(String account, String password, String code, CountryCode countryCode, int accountType) {
		Results.deliver(Velravik.get().getPlatformSdk().register(account, password, code, countryCode),
				view::notifyCreateAccountResult);
	}
}
