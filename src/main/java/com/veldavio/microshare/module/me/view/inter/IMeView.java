/*
 * Calls the me tab's presenter makes on its screen: showing and hiding a large loading indicator,
 * then reporting the user profile, the version check, the push setting and the logout.
 */
package com.veldavio.microshare.module.me.view.inter;

import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.microshare.module.index.model.entity.UserProfile;

/**
 * What the "me" tab shows for its presenter.
 */
public interface IMeView {
	void showLoadingLarger(String msg);

	void hideLoadingLarger();

	void afterQueryUserProfile(UserProfile userProfile);

	void afterCheckVersion(AppVersionInfo appVersionInfo);

	void afterSetPushStatus(boolean isSuccess, String errorCode);

	void afterLogout(boolean isSuccess, String errorMsg);
}
