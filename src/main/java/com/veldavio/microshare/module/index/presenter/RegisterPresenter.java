package com.veldavio.microshare.module.index.presenter;

import com.veldavio.microshare.base.presenter.BasePresenter;

/**
 * The register screen's presenter type; the screen works through the account presenters.
 */
public class RegisterPresenter extends BasePresenter<Object> {
	public RegisterPresenter(Object view) {
		super(view);
	}
}
