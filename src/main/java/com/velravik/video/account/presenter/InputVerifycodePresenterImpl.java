/*
 * Checks an entered verification code through the platform SDK and drives the resend countdown,
 * both reported to the view on the main thread.
 */
package com.velravik.video.account.presenter;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.video.account.view.IInputVerifycodeView;

public class InputVerifycodePresenterImpl {
	public static final int RESEND_SECONDS = 60;
	private final IInputVerifycodeView view;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InputVerifycodePresenterImpl(IInputVerifycodeView view) {
		this.view = view;
	}

	public void checkVerifyCode(String account, String phoneCode, VerifyType type, String code) {
		Results.deliver(Velravik.get().getPlatformSdk().checkVerifyCode(account, type, code), view::notifyCheckVerifyCodeResult);
	}

	/** Counts RESEND_SECONDS down once a second through notifyResendVerifyCodeState, ending at 0; a new call restarts it. */
	public void countDownResend() {
		// Cancels a running countdown, so two never tick at once.
		handler.removeCallbacksAndMessages(null);
		tick(RESEND_SECONDS);
	}

	private void tick(final int left) {
		view.notifyResendVerifyCodeState(left);
		if (left > 0) {
			// Each tick reposts itself a second later: from 60 the view sees 60, 59 and on to 0,
			// 61 calls.
			handler.postDelayed(() -> tick(left - 1), 1000);
		}
	}
}
