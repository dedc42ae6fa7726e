package com.veldavio.microshare.base.constant;

import com.veldavio.microshare.R;

/**
 * Turns the cloud's error codes into the messages shown to the user.
 */
public class ErrorCode {
	public static int getErrorCodeRes(String errorCode) {
		return R.string.error_unknown;
	}
}
