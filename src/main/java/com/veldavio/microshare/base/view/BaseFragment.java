/*
 * Base for tab fragments: onCreate makes the presenter, and the class offers toasts, a message
 * dialog with default button texts, and a hideLoading that forwards to a BaseActivity host.
 */
package com.veldavio.microshare.base.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;

/**
 * Base of the app's tabs: makes the presenter; the host calls fetchData when the tab shows.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener {
	protected P presenter;

	protected abstract P createPresenter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made in onCreate, which runs before onCreateView, so views built later can use it.
		presenter = createPresenter();
	}

	public void fetchData() {
	}

	@Override
	public void onClick(View v) {
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(String msg) {
		// getActivity is null once the fragment is detached, so a toast asked for then is dropped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void hideLoading() {
		// Only a BaseActivity host owns the loading dialog; any other host is left as it is.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideLoading();
		}
	}

	public void showMsgDialog(String title, String msg, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// A null okText or cancelText falls back to the ok and cancel strings; a null listener
		// makes its button simply close the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(okText == null ? getString(R.string.ok) : okText, ok)
				.setNegativeButton(cancelText == null ? getString(R.string.cancel) : cancelText, cancel)
				.show();
	}
}
