// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.cache;

import com.velravik.sdk.platform.entity.user.User;

/** Holds the signed-in user; null when nobody is signed in. */
public class UserCache {
	private static final UserCache CACHE = new UserCache();
	private volatile User user;

	public static UserCache getCache() {
		return CACHE;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
