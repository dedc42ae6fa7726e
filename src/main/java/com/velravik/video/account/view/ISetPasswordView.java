package com.velravik.video.account.view;

public interface ISetPasswordView {
	/** "SUCCESS" or a user-readable error. */
	void notifyCreateAccountResult(String result);
}
