package com.velravik.video.account.presenter;

import android.content.Context;

import android.util.Log;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.account.view.IInputVerifycodeView;
import com.veldavio.microshare.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyAccountPresenterImpl {
	/** Purpose of verifyAccountLegal: send a registration code. */
	public static final int REGIST_SEND_CODE = 1;

	public enum IllegalType {
		EMPTY(R.string.account_illegal_empty), PHONE(R.string.account_illegal_phone), EMAIL(R.string.account_illegal_email);

		final int text;

		IllegalType(int text) {
			this.text = text;
		}
	}

	private final IAccountView view;

	public VerifyAccountPresenterImpl(IAccountView view) {
		this.view = view;
	}

	public void getCurrentCountryCode() {
		Velravik.get().getPlatformSdk().getCurrentCountryCode().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view::noyifyCurrentCountryCode, e -> Log.w("Velravik", "country code: " + e));
	}

	/** Why the account is not a phone number (5-15 digits) or an e-mail address, or null when it is one. */
	static IllegalType check(String account) {
		String a = account == null ? "" : account.trim();
		if (a.isEmpty()) {
			return IllegalType.EMPTY;
		}
		if (a.contains("@")) {
			return a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : IllegalType.EMAIL;
		}
		return a.matches("\\d{5,15}") ? null : IllegalType.PHONE;
	}

	/**
	 * Checks the account and asks the cloud to send it a code. The answer, a refusal too, goes to
	 * sendVerifycodeResult on the main thread afterwards when the view is also an IInputVerifycodeView.
	 */
	public void verifyAccountLegal(String account, int purpose, CountryCode countryCode, String coreCode) {
		IInputVerifycodeView codeView = view instanceof IInputVerifycodeView ? (IInputVerifycodeView) view : null;
		IllegalType illegal = check(account);
		if (illegal != null) {
			view.notifyIllegalAccount(illegal);
			if (codeView != null) {
				String why = view instanceof Context ? ((Context) view).getString(illegal.text) : illegal.name();
				Results.deliver(Observable.error(new IllegalArgumentException(why)), codeView::sendVerifycodeResult);
			}
			return;
		}
		if (codeView == null) {
			return;
		}
		codeView.showSendVerifycodeProgressBar();
		Results.deliver(Velravik.get().getPlatformSdk().sendVerifyCode(account.trim(), VerifyType.USER_REGIST_VERIFY, coreCode),
				result -> {
					codeView.hideSendVerifycodeProgressBar();
					codeView.sendVerifycodeResult(result);
				});
	}
}
