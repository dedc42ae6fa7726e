/*
 * Common base for the app's screens. onCreate makes the presenter, adds the activity to
 * ActivityStack and tints the status bar; setContentView wraps the given layout in a frame with a
 * title bar and then calls the init hooks. Title-bar setters, toasts and a loading dialog are
 * offered, and the toast and dialog methods post to the UI thread, so background code may call
 * them. A keep-awake loop for battery cameras needs initDelaySleepHanlder before startDelaySleep.
 * onDestroy stops that loop, closes the dialog and removes the activity from ActivityStack.
 */
package com.veldavio.microshare.base.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elneren.tools.CommonUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.util.ActivityStack;

/**
 * Base of the app's screens. Its setContentView puts the screen's layout under a title bar, then
 * runs initData, initViews and initEvents in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {
	/** Keep-awake period for battery cameras. */
	private static final long DELAY_SLEEP_PERIOD = 20 * 1000;
	/** What the settings screens pass to initDelaySleepHanlder for a cloud camera. */
	private static final int CLOUD_DEVICE = 22;
	protected P presenter;
	private Bundle savedInstanceState;
	private View llTitle;
	private TextView tvTitle, tvOperator;
	private ImageView ivBack, ivOperator;
	private ProgressDialog loadingDialog;
	private boolean comToMain;
	private Handler delaySleepHandler;
	private Runnable delaySleepTask;

	protected abstract P createPresenter();

	protected abstract void initViews();

	protected abstract void initEvents();

	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the overload with true, so the status bar is tinted by default; passing false to
		// the overload is the only way to skip it.
		onCreate(savedInstanceState, true);
	}

	protected void onCreate(Bundle savedInstanceState, boolean changeStatusBar) {
		// Kept so that setContentView can hand it to initData later.
		this.savedInstanceState = savedInstanceState;
		// Ready for the init hooks only because subclasses call setContentView after
		// super.onCreate, as the shown ones do.
		presenter = createPresenter();
		ActivityStack.add(this);
		if (changeStatusBar) {
			setStatusBarColor(R.color.title_bg);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layout is not set directly: the base layout with the title bar is, and the
		// screen's own layout is inflated into its flContent below.
		super.setContentView(R.layout.activity_base);
		llTitle = findViewById(R.id.llTitle);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvOperator = (TextView) findViewById(R.id.tvOperator);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivOperator = (ImageView) findViewById(R.id.ivOperator);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With comToMain set, back opens MainActivity before this screen finishes, so the
				// main screen opens in its place.
				if (comToMain) {
					startActivity(new Intent(BaseActivity.this, MainActivity.class));
				}
				finish();
			}
		});
		ViewGroup content = (ViewGroup) findViewById(R.id.flContent);
		LayoutInflater.from(this).inflate(layoutResID, content, true);
		// The hooks run only after inflation, so initViews can find the screen's own views; a
		// screen that never calls setContentView(int) never runs them.
		initData(savedInstanceState);
		initViews();
		initEvents();
	}

	/**
	 * Empty default, so subclasses that register this as a listener override only the clicks they
	 * handle.
	 */
	@Override
	public void onClick(View v) {
	}

	public void setHeadTitle(String title) {
		llTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	public void showBack(boolean show) {
		llTitle.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so a hidden back button keeps its space in the row.
		ivBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setBackImageResouce(int resId) {
		ivBack.setImageResource(resId);
	}

	public void showOperatorText(boolean show) {
		// GONE frees the space for the rest of the title row.
		tvOperator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOperatorText(String text) {
		tvOperator.setText(text);
	}

	public void setOperatorOnClickListener(View.OnClickListener listener) {
		tvOperator.setOnClickListener(listener);
	}

	public void showOperatorImage(boolean show) {
		ivOperator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOperatorImage(int resId) {
		ivOperator.setImageResource(resId);
	}

	public void setOperatorImageOnClickListener(View.OnClickListener listener) {
		ivOperator.setOnClickListener(listener);
	}

	/**
	 * Sets the back button to open the main screen first.
	 */
	public void ComToMain(boolean comToMain, Activity activity) {
		this.comToMain = comToMain;
	}

	public void setStatusBarColor(int colorRes) {
		// The status bar colour can only be set from API 21; older systems keep their own.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(colorRes));
		}
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showLoading(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A finishing activity has no window for a new dialog, so a late call from a
				// background task does nothing.
				if (isFinishing()) {
					return;
				}
				// One dialog is reused; a second showLoading only changes the message of the one
				// already made.
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(BaseActivity.this);
					// Touches outside do not close it; cancelable stays at its default, so the
					// back key still can.
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				loadingDialog.setMessage(msg);
				loadingDialog.show();
			}
		});
	}

	public void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog was made or it is already closed.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	public boolean isBatDevice(int deviceType) {
		// Only the AP battery type counts here; the cloud type is checked separately in
		// initDelaySleepHanlder.
		return deviceType == com.veldavio.microshare.module.device.model.entity.Device.TYPE_BAT_AP;
	}

	/**
	 * Prepares the keep-awake loop for a battery camera (22 for cloud cameras, else the AP
	 * camera's type); startDelaySleep runs it, stopDelaySleep ends it.
	 */
	public void initDelaySleepHanlder(int deviceType) {
		// For any other type the handler stays null, which makes both startDelaySleep calls do
		// nothing.
		if (deviceType == CLOUD_DEVICE || isBatDevice(deviceType)) {
			// Handler() binds to the calling thread's looper, so this must run on a thread that
			// has one, normally the UI thread, where the loop then runs.
			delaySleepHandler = new Handler();
		}
	}

	public void startDelaySleep(final Device device) {
		startDelaySleep(new Runnable() {
			@Override
			public void run() {
				// The cloud keeps a cloud camera's session awake; the loop only marks it.
				CommonUtil.Log(1, "delay sleep " + device.getDeviceId());
			}
		});
	}

	public void startDelaySleep(final long userId) {
		startDelaySleep(new Runnable() {
			@Override
			public void run() {
				// Sent again each time the loop below runs, every 20 s.
				DeviceSDK.getInstance().setDeviceParam(userId, DeviceSDK.PARAM_DELAY_SLEEP, "{\"delay\":30}");
			}
		});
	}

	private void startDelaySleep(final Runnable keepAwake) {
		if (delaySleepHandler == null) {
			return;
		}
		// Cancels a running loop first, so a second start replaces it instead of doubling the
		// calls.
		stopDelaySleep();
		delaySleepTask = new Runnable() {
			@Override
			public void run() {
				keepAwake.run();
				// Reposts itself after each run, so the loop goes on until stopDelaySleep removes
				// it.
				delaySleepHandler.postDelayed(this, DELAY_SLEEP_PERIOD);
			}
		};
		// The first keep-awake call runs at once on the calling thread, not 20 s later.
		delaySleepTask.run();
	}

	public void stopDelaySleep() {
		// Removes only the pending post; calling it twice, or before any start, does nothing.
		if (delaySleepHandler != null && delaySleepTask != null) {
			delaySleepHandler.removeCallbacks(delaySleepTask);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopped first, so the handler does not call back into a destroyed screen.
		stopDelaySleep();
		// Closing the dialog here keeps it from outliving the window it was shown in.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		ActivityStack.remove(this);
		super.onDestroy();
	}
}
