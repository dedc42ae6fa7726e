package com.velravik.video.account.view;

public interface IInputVerifycodeView {
	void showSendVerifycodeProgressBar();

	void hideSendVerifycodeProgressBar();

	/** "SUCCESS" or a user-readable error. */
	void sendVerifycodeResult(String result);

	/** Seconds left before a new code may be asked for; 0 when it may. */
	void notifyResendVerifyCodeState(int resendType);

	/** "SUCCESS" or a user-readable error. */
	void notifyCheckVerifyCodeResult(String result);
}
