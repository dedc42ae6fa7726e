/*
 * Holds the account name, set once in the constructor and never changed.
 */
package com.veldavio.microshare.module.index.model.entity;

/**
 * The signed-in user's profile.
 */
public class UserProfile {
	private final String account;

	public UserProfile(String account) {
		this.account = account;
	}
}
