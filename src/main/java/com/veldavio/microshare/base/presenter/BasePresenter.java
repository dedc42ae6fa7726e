package com.veldavio.microshare.base.presenter;

/**
 * Base of the app's presenters: holds the view it reports to.
 */
public abstract class BasePresenter<V> {
	protected V view;

	public BasePresenter(V view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}
}
