// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.entity.user;

/** The signed-in account. */
public class User {
	private final String accountName;
	private final String accessToken;

	public User(String accountName, String accessToken) {
		this.accountName = accountName;
		this.accessToken = accessToken;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
