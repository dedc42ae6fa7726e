/*
 * Answers the profile query at once from the cached user, and only when the given token matches
 * that user's token.
 */
package com.veldavio.microshare.module.me.presenter;

import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.module.index.model.entity.UserProfile;
import com.veldavio.microshare.module.me.view.inter.IMeView;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.user.User;

/**
 * The "me" tab's profile query: the signed-in user whose session the token names.
 */
public class MePresenter extends BasePresenter<IMeView> {

	public MePresenter(IMeView view) {
		super(view);
	}

	public void queryUserProfile(String accessToken) {
		User user = UserCache.getCache().getUser();
		// A null accessToken throws NullPointerException here; with no cached user or a different
		// token, nothing is reported.
		if (view != null && user != null && accessToken.equals(user.getAccessToken())) {
			view.afterQueryUserProfile(new UserProfile(user.getAccountName()));
		}
	}
}
