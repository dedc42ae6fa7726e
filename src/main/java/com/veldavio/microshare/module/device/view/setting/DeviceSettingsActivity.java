/*
 * Shows the settings menu for one camera and sends each menu row to its own settings screen, in
 * two modes chosen by the global SystemValue.shix_devicetype. In DN mode the device is taken from
 * SystemValue.mDNDeviceList at SystemValue.shix_position; in the other mode it is a Device passed
 * in the launching Intent. initViews shows or hides rows by mode, by the product type and mode
 * stored through CommonUtil, and by device type, and onClick maps each row or dialog button to an
 * Activity, a dialog or a device command. For DN devices with logging on and an OTA-capable model,
 * onCreate starts a firmware poll whose results fill hasNewFirmware and newVer, which the update
 * row and dialog read; onDestroy stops it under the same condition. Device commands such as
 * factory reset, reboot and push shutdown go out as CGI query strings through the SDK's
 * sendExtendData on channel 1, while a Handler drives a battery keep-alive and a timeout toast.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.helper.UpgradeStatusHelper;
import com.velravik.firmupgrade.upgrader.FirmwaveUpgrader;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.video.broadcast.ForceLogoutBroadcastFinishReceiver;
import com.velravik.video.setting.model.SettingModelImpl;
import com.velravik.video.setting.presenter.SettingPresenter;
import com.velravik.video.setting.presenter.SettingPresenterImpl;
import com.velravik.video.setting.view.SettingView;
import com.velravik.video.util.ToastUtil;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.DeviceHelper;
import com.veldavio.microshare.util.DeviceManager;
import com.veldavio.microshare.util.SystemConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设备参数设置主界面
 */
public class DeviceSettingsActivity extends BaseActivity implements SettingView, DeviceSDK.DeviceParamsCallback
{
	/**
	 * Row index from the launching Intent, 0 when absent, passed on to the WiFi and user settings
	 * screens.
	 */
	private int position;
	private LinearLayout llEmail;
	private LinearLayout llFtp;
	private LinearLayout llLeaveMsg;
	private LinearLayout llVoice;
	private View lineVoice, lineFtp;
	/**
	 * The restart, reset and update confirm dialogs are built once in initViews and reused; their
	 * buttons all go through onClick.
	 */
	private Dialog restartDialog;
	private Dialog resetDialog;
	private Dialog updateDialog;
	private ImageView ivNewFirmware;
	private TextView tvUpdateFirmware;
	private TextView tvUserPwdState;
	private ImageView ivUserPwd;
	/**
	 * Built on first use by initDeleteDialog and dismissed by deleteDevice as soon as the push
	 * command is sent.
	 */
	private Dialog deleteDialog;

	/**
	 * Set only in Intent mode by initData; it stays null while a DN device is shown, so the DN
	 * paths read dnSHIXDevice instead.
	 */
	private Device device;
	private TextView tvDelete;

	/**
	 * 低功耗设备保活
	 */
	private DeviceHelper deviceHelper;
	/**
	 * Rewritten by each firmware poll result and read by the update row, which opens the update
	 * dialog only while this is true.
	 */
	private boolean hasNewFirmware = false;//是否有新版本
	/**
	 * Set when the user confirms an upgrade; the poll clears it and hides the loading view once
	 * the reported upgrade status is back to 0.
	 */
	private boolean isUping = false;
	/**
	 * curVer and newVer hold the ROM versions from the latest poll result; newVer is shown in the
	 * menu row and in the update dialog.
	 */
	private String curVer="";
	private String newVer="";
	/**
	 * Replaced by a new receiver on every onResume and unregistered in onPause, so registration
	 * follows the time the screen is in front.
	 */
	private ForceLogoutBroadcastFinishReceiver mforceLogoutReceiver;
	/**
	 * Message code for the SD-card check timeout; it must differ from codes 1 and 2, which the
	 * same handler uses for the keep-alive.
	 */
	public static final int CHECK_SDCARD_TIMEOUT = 3;
	/**
	 * Created without a Looper argument while the Activity is being built on the main thread, so
	 * each case may touch views directly.
	 */
	private Handler delaySleepHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Keep-alive loop: each message sends a delay-sleep command and posts itself again
				// after 20000 ms, so the command repeats every 20 s until something clears the
				// queue.
				case 1:
				{
					Log.d("DeviceSettingsActivity","Send delay sleep command.");
					deviceHelper.delayBatDeviceSleep();
					sendEmptyMessageDelayed(1, 20000L);
					break;
				}
				// Clears every pending message, which ends the keep-alive loop and also drops a
				// queued timeout.
				case 2:
				{
					removeCallbacksAndMessages(null);
					break;
				}
				// Fires only when no SD-card answer came in time, because onGetParamsResult
				// removes all pending messages when one does.
				case CHECK_SDCARD_TIMEOUT:
				{
					showToast(getString(R.string.check_sdcard_status_timeout));
					hideLoading();
					break;
				}
			}
		}
	};

	private TextView tvUpdateLog;
	private TextView tvVersions;
	/**
	 * The SDK record of the DN device, read from the global list at shix_position; its id keys the
	 * product lookups, the firmware checks and every command sent.
	 */
	private com.velravik.sdk.platform.entity.device.Device dnSHIXDevice;
	/**
	 * Handle of the firmware poll, kept so onDestroy can stop the interval, which would otherwise
	 * keep firing after the screen closes.
	 */
	Subscription checkSubscription;
	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean changeStatusBar) {
		super.onCreate(savedInstanceState, changeStatusBar);
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_settings );
		// DN mode: the device comes from global state rather than the Intent, and the user row is
		// hidden.
		if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
		{
			dnSHIXDevice=SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
			findViewById(R.id.llUser).setVisibility(View.GONE);
			initDelaySleepHanlder(22);
			if (SystemValue.shix_position<SystemValue.mDNDeviceList.size())
			{
				SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendHeat(true);
				if(SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice()!=null) {
				}
			}
			// Stores product type and model in the fields; onDestroy tests the poll condition
			// again from these same values, so they must not change after the poll starts.
			product_type=CommonUtil.GetProductType(this,dnSHIXDevice.getDeviceId());
			product_model=CommonUtil.GetProductMode(this,dnSHIXDevice.getDeviceId());
			// 4G models have no WiFi setup row but get the reset/reboot row; every other DN model
			// loses the reset row.
			if (ContentCommon.is4G(product_model))
			{
				findViewById(R.id.llWifi).setVisibility(View.GONE);
				findViewById(R.id.llReset).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(R.id.llReset).setVisibility(View.GONE);
			}
			// Logging flag from shared preferences, 0 when unset, so the poll below runs only once
			// it has been saved as 1.
			isopenlog=CommonUtil.GetCommonShareIntValue(this, "SAVE_PRODUCT_ISLOG", 0);
			// Example: isopenlog 1, product_type 12 and an OTA-capable model start the poll;
			// product_type 9 never does.
			if (isopenlog==1&&product_type>=10&& ContentCommon.isSupporOTA(product_model))
			{
				// Only one id is checked, so each result list is expected to hold this device's
				// entry at index 0.
				List<String> ids = new ArrayList<>();
				ids.add( dnSHIXDevice.getDeviceId());
				// The interval first emits after 4000 ms and then every 4000 ms; flatMap starts
				// one firmware check per tick without waiting for the previous one.
				checkSubscription= Observable.interval( 4000, TimeUnit.MILLISECONDS)
						.flatMap( new Func1<Long, Observable<List<DevFirmwaveInfo>>>() {
							@Override
							public Observable<List<DevFirmwaveInfo>> call(Long aLong) {
								CommonUtil.Log4(1," user");
								CommonUtil.Log4(1," user1:"+UserCache.getCache().getUser().getAccountName()+"  type:"+UpgradeTypeUtil.getUpgradeType( dnSHIXDevice.getDeviceId() ));
								return FirmwaveChecker.checkFirmwave( MicroShareApplication.get(),
										UserCache.getCache().getUser().getAccountName(), ids,
										UpgradeTypeUtil.getUpgradeType( dnSHIXDevice.getDeviceId() ) )
										// a failed check (no network, say) skips this tick and the poll goes on
										.onErrorResumeNext( Observable.<List<DevFirmwaveInfo>>empty() );
							}
						} )
						.observeOn( AndroidSchedulers.mainThread() )
						.subscribe( new Action1<List<DevFirmwaveInfo>>() {
							@Override
							public void call(final List<DevFirmwaveInfo> devFirmwaveInfos) {
								// Takes the first entry, which belongs to the single device
								// queried above.
								DevFirmwaveInfo devFirmwaveInfo = devFirmwaveInfos.get( 0 );
								int upgradeType=UpgradeTypeUtil.getUpgradeType( devFirmwaveInfo.getDeviceId() );
								int romStatus= UpgradeStatusHelper.getUpgradeStatus( DeviceSettingsActivity.this, devFirmwaveInfo.getDeviceId() );
								// For upgrade type 1 the completion check below is skipped.
								if (upgradeType!=1)
								{
									CommonUtil.Log4(1," romStatus :"+romStatus);
									// an upgrade started here has finished once the status is back to 0
									if (romStatus == 0 && isUping)
									{
										// Flips true to false, so the success toast shows once for
										// each upgrade started from tvUpdate.
										isUping=!isUping;
										hideLoading();
										showToast( R.string.success );
									}
								}
								curVer= devFirmwaveInfo.getCurrentFirmwaveInfo().getRomVersion();
								newVer= devFirmwaveInfo.getNewestFirmwaveInfo().getRomVersion();
								CommonUtil.Log4(1,"UP  :"+ devFirmwaveInfo.getCurrentFirmwaveInfo().getRomVersion()+"   :"+devFirmwaveInfo.getNewestFirmwaveInfo().getRomVersion()+"   :"+devFirmwaveInfo.isNeedUpgrade() );
								// hasNewFirmware follows isNeedUpgrade on every tick, so the menu
								// badge disappears once the device reports no pending upgrade.
								if (devFirmwaveInfo.isNeedUpgrade() )
								{
									hasNewFirmware=true;
								}
								else
								{
									hasNewFirmware=false;
								}
								// observeOn has already moved this callback to the main thread, so
								// runOnUiThread runs the block at once.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (hasNewFirmware) {
											ivNewFirmware.setVisibility(View.VISIBLE);
											tvUpdateFirmware.setVisibility(View.VISIBLE);
											tvUpdateFirmware.setText(newVer);
										} else {
											ivNewFirmware.setVisibility(View.GONE);
											tvUpdateFirmware.setVisibility(View.GONE);
											tvUpdateFirmware.setText("");
										}
									}
								});
							}
						}, new Action1<Throwable>() {
							// Errors from the outer chain end the subscription silently; a failed
							// single check never arrives here because it is turned into an empty
							// result inside flatMap.
							@Override
							public void call(Throwable throwable) {

							}
						} );
			}
		}
		else
		{
			// Intent mode: battery devices hide the reset row and get the keep-alive handler set
			// up for their device type.
			if(device.isBatDevice())
			{
				findViewById(R.id.llReset).setVisibility(View.GONE);
				initDelaySleepHanlder(device.getDeviceType());
			}
			// Registers this Activity for parameter results, which arrive in onGetParamsResult.
			DeviceSDK.getInstance().setDeviceParamsCallback(this);
			// When the login went through the device's access point, the user row is hidden.
			if (SystemValue.isLonginForAP==ContentCommon.LONGIN_FOR_AP)
			{
				findViewById(R.id.llUser).setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void initData( Bundle savedInstanceState )
	{
		// Only Intent mode reads extras; in DN mode device and deviceHelper stay null.
		if (SystemValue.shix_devicetype!=ContentCommon.SHIX_DEVICE_TYPE_DN)
		{
			device = (Device) getIntent().getSerializableExtra("device");
			position = getIntent().getIntExtra("position",0);
			if (device == null)
			{
				// finish() does not return from this method, so the helper below is still built
				// with the null device.
				finish();
			}
			deviceHelper = new DeviceHelper(this,device);
		}
	}
	/**
	 * Fields filled in the DN branch of onCreate and read again in onDestroy; initViews and
	 * onClick use local variables of the same name that shadow them.
	 */
	int product_type=0;
	int product_model=0;
	@Override
	protected void initViews()
	{
		// Sets up the header before the row lookups below; the remaining rows are looked up by id
		// wherever they are toggled.
		setHeadTitle( getString( R.string.setting ) );
		showBack( true );
		ComToMain(false,this);
		setBackImageResouce( R.drawable.live_back );
		setStatusBarColor( R.color.white );
		llFtp = (LinearLayout) findViewById( R.id.llFtp );
		lineFtp = findViewById( R.id.lineFtp );
		llEmail = (LinearLayout) findViewById( R.id.llEmail );
		llVoice = (LinearLayout) findViewById( R.id.llVoice );
		lineVoice = findViewById( R.id.lineVoice );
		llLeaveMsg= (LinearLayout) findViewById(R.id.llLeaveMsg);

		ivNewFirmware = (ImageView) findViewById(R.id.ivNewFirmware);
		tvUpdateFirmware = (TextView) findViewById(R.id.tvUpdateFirmware);

		ivUserPwd = (ImageView) findViewById(R.id.ivUserPwd);
		tvUserPwdState = (TextView)findViewById(R.id.tvUserPwdState);

		// llDeviceSet, tvDelete and llBacklight get their listeners here; the other rows are wired
		// in initEvents.
		findViewById(R.id.llDeviceSet).setOnClickListener(this);
		tvDelete = (TextView)findViewById(R.id.tvDelete);
		tvDelete.setOnClickListener(this);
		findViewById(R.id.llBacklight).setOnClickListener(this);
		int productMode=0;
		// DN mode starts from a reduced menu: mail, FTP, voice, tag, leave-message, MODE,
		// backlight and second alarm rows are hidden, and product data then turns some back on.
		if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
		{
			llVoice.setVisibility( View.GONE );
			lineVoice.setVisibility( View.GONE );
			llFtp.setVisibility( View.GONE );
			lineFtp.setVisibility( View.GONE );
			llEmail.setVisibility( View.GONE );
			findViewById(R.id.llTag).setVisibility(View.GONE);
			findViewById(R.id.ivTagSplit).setVisibility(View.GONE);
			findViewById(R.id.llWarmD).setVisibility(View.GONE);
			findViewById(R.id.llMODE).setVisibility(View.GONE);
			findViewById(R.id.llLeaveMsg).setVisibility(View.GONE);
			findViewById(R.id.llBacklight).setVisibility(View.GONE);
			findViewById(R.id.lineBacklight).setVisibility(View.GONE);
			// Falls back to the global list if onCreate has not set the device yet.
			if (dnSHIXDevice==null)
			{
				dnSHIXDevice=SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
			}
			// This local shadows the field of the same name, so the field keeps the value set in
			// onCreate.
			int product_type=CommonUtil.GetProductType(this,dnSHIXDevice.getDeviceId());
			productMode=CommonUtil.GetProductMode(this,dnSHIXDevice.getDeviceId());
			CommonUtil.Log3(1,"SHIXMODE product_type:"+product_type+"  product_mode:"+productMode);
			// Types below 10 switch on the exact type; types 10 and up choose rows by the device
			// type derived from the product mode.
			if (product_type<10)
			{
				switch (product_type) {
					case 2:
						// Example: type 2 with mode 3 shows the MODE row, and type 2 with mode 4
						// hides it.
						if (productMode<=3)
						{
							findViewById(R.id.llMODE).setVisibility(View.VISIBLE);
						}
						else
						{
							findViewById(R.id.llMODE).setVisibility(View.GONE);
						}
						break;
					case 5:
						findViewById(R.id.llLeaveMsg).setVisibility(View.VISIBLE);
						break;
					case 8:
						// Types 8 and 9 swap the first alarm row for the second, which onClick
						// routes by product data.
						findViewById(R.id.llWarm).setVisibility(View.GONE);
						findViewById(R.id.llWarmD).setVisibility(View.VISIBLE);
						break;
					case 9:
						findViewById(R.id.llWarm).setVisibility(View.GONE);
						findViewById(R.id.llWarmD).setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
			else {
				// Types 10 and up hide the delete row and always use the second alarm row; the
				// devType switch below leaves both choices as they are.
				tvDelete.setVisibility(View.GONE);
				int devType=ContentCommon.getDevType(productMode);
				findViewById(R.id.llWarm).setVisibility(View.GONE);
				findViewById(R.id.llWarmD).setVisibility(View.VISIBLE);
				switch (devType) {
					case 8:
						tvDelete.setVisibility(View.GONE);
						break;
					case 9:
						tvDelete.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		}
		else if (device.getDeviceAPName().indexOf("Mycam_AP")>=0) {
			llVoice.setVisibility( View.GONE );
			lineVoice.setVisibility( View.GONE );
			llFtp.setVisibility( View.GONE );
			lineFtp.setVisibility( View.GONE );
			llEmail.setVisibility( View.GONE );
			findViewById(R.id.llTag).setVisibility(View.GONE);
			findViewById(R.id.ivTagSplit).setVisibility(View.GONE);
			findViewById(R.id.llMODE).setVisibility(View.GONE);
			findViewById(R.id.llLeaveMsg).setVisibility(View.GONE);
			findViewById(R.id.llWifi).setVisibility(View.GONE);
			findViewById(R.id.llTimeZone).setVisibility(View.GONE);
			findViewById( R.id.llWarm ).setVisibility( View.GONE );
		}
		else
		{
			// Every other Intent-mode device hides the backlight, push manager and delete rows,
			// and the user row shows a warning when the password is empty or weak.
			findViewById(R.id.llBacklight).setVisibility(View.GONE);
			findViewById(R.id.lineBacklight).setVisibility(View.GONE);
			findViewById(R.id.llPushManager).setVisibility(View.GONE);
			if (CommonUtil.GetProductType(this,device.getDeviceId())==9)
			{
				findViewById( R.id.llWarmD ).setVisibility( View.GONE );
			}
			tvDelete.setVisibility(View.GONE);
			if(device.isEmptyPassword() || device.isWeakPassword())
			{
				ivUserPwd.setVisibility(View.VISIBLE);
				tvUserPwdState.setVisibility(View.VISIBLE);
				// Empty takes priority over weak when both hold, because isEmptyPassword is tested
				// first.
				tvUserPwdState.setText(device.isEmptyPassword() ? getString(R.string.user_pwd_empty):getString(R.string.user_pwd_weak));
			}
			findViewById(R.id.llTag).setVisibility(View.GONE);
				// Device types 21, TYPE_BAT_AP, 16 and 22 remove further rows; any other type
				// keeps the rows that are still shown.
				if(device.getDeviceType() == 21)
				{
					llFtp.setVisibility(View.GONE);
					lineFtp.setVisibility(View.GONE);
					llEmail.setVisibility(View.GONE);
					llVoice.setVisibility(View.GONE);
					lineVoice.setVisibility(View.GONE);
					llLeaveMsg.setVisibility(View.GONE);
					findViewById(R.id.llTag).setVisibility(View.GONE);
					findViewById(R.id.ivTagSplit).setVisibility(View.GONE);
				}
				else if(device.getDeviceType() == Device.TYPE_BAT_AP)
				{
					// Battery AP devices also lose the WiFi, time zone, user and first alarm rows.
					llVoice.setVisibility(View.GONE);
					lineVoice.setVisibility(View.GONE);
					llFtp.setVisibility(View.GONE);
					lineFtp.setVisibility(View.GONE);
					llEmail.setVisibility(View.GONE);
					findViewById(R.id.llTag).setVisibility(View.GONE);
					findViewById(R.id.ivTagSplit).setVisibility(View.GONE);
					findViewById(R.id.llMODE).setVisibility(View.GONE);
					findViewById(R.id.llLeaveMsg).setVisibility(View.GONE);
					findViewById(R.id.llWifi).setVisibility(View.GONE);
					findViewById(R.id.llTimeZone).setVisibility(View.GONE);
					findViewById(R.id.llUser).setVisibility(View.GONE);
					findViewById( R.id.llWarm ).setVisibility( View.GONE );
				}
				else if(device.getDeviceType() == 16)
				{
					llLeaveMsg.setVisibility(View.GONE);
					findViewById(R.id.llTag).setVisibility(View.GONE);
				}
				else if(device.getDeviceType() == 22)
				{
					llVoice.setVisibility( View.GONE );
					lineVoice.setVisibility( View.GONE );
					llFtp.setVisibility( View.GONE );
					lineFtp.setVisibility( View.GONE );
					llEmail.setVisibility( View.GONE );
					findViewById(R.id.llTag).setVisibility(View.GONE);
					findViewById(R.id.ivTagSplit).setVisibility(View.GONE);
				}

		}
		// Each dialog is built once per Activity instance here, so onClick can show it at any
		// later time.
		initRestartDialog();
		initResetDialog();
		initUpdateDialog();

	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Back key: an AP login returns to MainActivity with CLEAR_TOP, dropping the Activities
		// above it; every other case just finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (SystemValue.isLonginForAP==ContentCommon.LONGIN_FOR_AP)
			{
				CommonUtil.Log2(1,"SHIXBACK---finish()2;");
				DeviceSettingsActivity.this.finish();
				Intent mainIntent = new Intent(this, MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
			}
			else
			{
				if (device!=null&&device.getDeviceType()==Device.TYPE_BAT_AP)
				{
					DeviceSettingsActivity.this.finish();
					CommonUtil.Log2(1,"SHIXBACK---finish();");
				}else
				{
					CommonUtil.Log2(1,"SHIXBACK---finish()1;");
					DeviceSettingsActivity.this.finish();
				}
			}
		}
		// super still receives the key, so the base class may act on it after finish().
		return super.onKeyDown( keyCode, event );
	}
	/**
	 * Restart confirm dialog: tvCancel dismisses it and tvRestart reboots and reconnects, both
	 * handled in onClick.
	 */
	private void initRestartDialog()
	{
		restartDialog = new Dialog( this, R.style.customDialog );
		restartDialog.setContentView( R.layout.dialog_restart_equ );
		restartDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
		restartDialog.findViewById(R.id.tvRestart).setOnClickListener(this);
	}
	/**
	 * Factory reset confirm dialog; tvReset starts resetDeviceStep1.
	 */
	private void initResetDialog()
	{
		resetDialog = new Dialog( this, R.style.customDialog );
		resetDialog.setContentView( R.layout.dialog_reset_equ );
		resetDialog.findViewById(R.id.tvResetCancel).setOnClickListener(this);
		resetDialog.findViewById(R.id.tvReset).setOnClickListener(this);
	}

	/**
	 * Update dialog; tvUpdateLog and tvVersions are kept so the update row can fill them just
	 * before showing it.
	 */
	private void initUpdateDialog()
	{
		updateDialog = new Dialog( this, R.style.customDialog );
		updateDialog.setContentView( R.layout.dialog_update_equ );
		updateDialog.findViewById(R.id.tvCancelUpdate).setOnClickListener(this);
		updateDialog.findViewById(R.id.tvUpdate).setOnClickListener(this);
		tvUpdateLog=(TextView) updateDialog.findViewById( R.id.tvUpdateLog );
		tvVersions=(TextView) updateDialog.findViewById( R.id.tvVersions );
		updateDialog.findViewById( R.id.tvUpdate ).setOnClickListener( this );
	}

	/**
	 * Rows hidden in initViews still get listeners, but views that are GONE receive no clicks.
	 */
	@Override
	protected void initEvents()
	{
		findViewById( R.id.llWifi ).setOnClickListener( this );
		llFtp.setOnClickListener( this );
		findViewById( R.id.llUser ).setOnClickListener( this );
		findViewById( R.id.llWarm ).setOnClickListener( this );
		findViewById( R.id.llWarmD ).setOnClickListener( this );
		llEmail.setOnClickListener( this );
		findViewById( R.id.llSd ).setOnClickListener( this );
		findViewById(R.id.llTag).setOnClickListener(this);
		findViewById(R.id.llRestart).setOnClickListener(this);
		findViewById(R.id.llUpdate).setOnClickListener(this);
		findViewById(R.id.llEqu).setOnClickListener(this);
		llLeaveMsg.setOnClickListener(this);
		llVoice.setOnClickListener(this);
		findViewById(R.id.llTimeZone).setOnClickListener(this);
		findViewById(R.id.llMODE).setOnClickListener(this);
		findViewById( R.id.llPushManager).setOnClickListener(this);
		findViewById(R.id.llReset).setOnClickListener( this );
	}

	/**
	 * Factory reset, step one: sends restore_factory.cgi with the stored device login, and only on
	 * completion does step two send the reboot, so a failed step one reboots nothing.
	 */
	private void resetDeviceStep1()
	{
		// The request is query text: the CGI name, the login parameters and a trailing '&'.
		String data="restore_factory.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&";
		SendExtendDataRequest sendExtendDataRequest=new SendExtendDataRequest();
		sendExtendDataRequest.setCh_no(1);
		sendExtendDataRequest.setData( data.getBytes() );
		Velravik
				.get()
				.getDeviceSdk()
				.command()
				.sendExtendData( dnSHIXDevice.getCmdDeviceInfo(), sendExtendDataRequest )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe( new Subscriber<BaseCmdResponse>() {
					@Override
					public void onCompleted() {
						// Step two starts only after step one completes, which keeps reset and
						// reboot in order.
						resetDeviceStep2();
					}
					// Errors are dropped, so neither a toast nor step two follows.
					@Override
					public void onError( Throwable e) {
					}
					@Override
					public void onNext(BaseCmdResponse baseCmdResponse) {
						if (baseCmdResponse!=null)
						{
							String code=baseCmdResponse.getMessage();
							if (code!=null&&!code.equals( "" ))
							{
								// Example: message "0" gives codeValue 0 and the success toast;
								// any other number shows nothing.
								int codeValue=Integer.valueOf( code ).intValue();
								if (codeValue==0)
								{
									ToastUtil.showToast(DeviceSettingsActivity.this,"提示:设备重置成功");
								}
							}
						}
					}
				} );

		// The dialog closes straight away without waiting for the device's reply.
		if (resetDialog!=null)
		{
			resetDialog.dismiss();
		}
	}
	/**
	 * Sends reboot_first.cgi to the DN device; it is public and is also used by the restart
	 * button, and its reply is only logged.
	 */
	public void resetDeviceStep2()
	{
		String data="reboot_first.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&";
		SendExtendDataRequest sendExtendDataRequest=new SendExtendDataRequest();
		sendExtendDataRequest.setCh_no(1);
		sendExtendDataRequest.setData( data.getBytes() );
		Velravik
				.get()
				.getDeviceSdk()
				.command()
				.sendExtendData( dnSHIXDevice.getCmdDeviceInfo(), sendExtendDataRequest )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() )
				.subscribe( new Subscriber<BaseCmdResponse>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError( Throwable e) {
					}
					@Override
					public void onNext(BaseCmdResponse baseCmdResponse) {
						Log.e("重置第二步返回信息",baseCmdResponse+"");
					}
				} );
	}
	/**
	 * Before a DN device is removed, push for this phone is switched off on the device; only a
	 * reply goes on to delete the device on the server and close the screen.
	 */
	private void deleteDevice()
	{
		Log.e("tlq","tlq delete 设置界面删除设备");
		SharedPreferences settings = getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
		// Account saved at login, empty when none; it decides the master flag below.
		String dnAccount = settings.getString("loginuser", "");
		Calendar ca = Calendar.getInstance();
		// Seconds since the epoch, truncated to int, sent as update_time.
		int now = (int) (ca.getTimeInMillis() / 1000);
		Map<String, Object> sparams = new HashMap<String, Object>();
		sparams.put("cmd", 33033);
		sparams.put("account", dnAccount);
		sparams.put("push_number", 2);
		sparams.put("app_pack_name","com.mycams.cam");
		sparams.put("update_time", now);
		sparams.put("push_switch", 0);
		sparams.put("valid_time", 120);
		// master is 1 only when the logged-in account owns the device.
		if (dnAccount.equals(dnSHIXDevice.getOwnerAccount()))
		{
			sparams.put("master", 1);
		}
		else
		{
			sparams.put("master", 0);
		}

		// Shared int defaulting to 2: with value 2, two push entries indexed [0] and [1] are sent,
		// with types chosen by phoneType; any other value sends a single entry.
		if (CommonUtil.GetCommonShareIntValue(DeviceSettingsActivity.this, "isgoole",2)==2) {
			if (SystemValue.phoneType==2)
			{
				sparams.put("app_id[0]", "");
				sparams.put("app_key[0]", "");
				sparams.put("app_secret[0]", "");
				sparams.put("device_token[0]", "");
				sparams.put("push_type[0]", 5);
				sparams.put("push_title[0]", dnSHIXDevice.getAlias()+"HW");
				sparams.put("ispush_current[0]", 0);
				sparams.put("app_id[1]", "");
				sparams.put("app_key[1]", "");
				sparams.put("app_secret[1]", "");
				sparams.put("device_token[1]", "");
				sparams.put("push_type[1]", 7);
				sparams.put("push_title[1]", dnSHIXDevice.getAlias()+"XG");
				sparams.put("ispush_current[1]", 0);
			}
			else
			{
				sparams.put("app_id[0]", "");
				sparams.put("app_key[0]", "");
				sparams.put("app_secret[0]", "");
				sparams.put("device_token[0]", "");
				sparams.put("push_type[0]", 4);
				sparams.put("push_title[0]", dnSHIXDevice.getAlias()+"XM");
				sparams.put("ispush_current[0]", 0);
				sparams.put("app_id[1]", "");
				sparams.put("app_key[1]", "");
				sparams.put("app_secret[1]", "");
				sparams.put("device_token[1]", "");
				sparams.put("push_type[1]", 7);
				sparams.put("push_title[1]", dnSHIXDevice.getAlias()+"XG");
				sparams.put("ispush_current[1]", 0);
			}
		}
		else
		{
			sparams.put("app_id[0]", "");
			sparams.put("app_key[0]", "");
			sparams.put("app_secret[0]", "");
			sparams.put("device_token[0]", "");
			sparams.put("push_type[0]", 3);
			sparams.put("push_title[0]", dnSHIXDevice.getAlias()+"FCM");
			sparams.put("ispush_current[0]", 0);
		}
		// The map becomes a JSON body appended directly after the query prefix.
		JSONObject ja_param = new JSONObject(sparams);
		String setdata = "set_push_param.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&";
		setdata += ja_param.toString();
		CommonUtil.Log(1, "发送关闭推送pushsparams:" + ja_param);
		SendExtendDataRequest sendExtendDataRequest=new SendExtendDataRequest();
		sendExtendDataRequest.setCh_no(1);
		sendExtendDataRequest.setData( setdata.getBytes() );
		// No scheduler is set, so the callbacks run on whichever thread the SDK's observable emits
		// on.
		Velravik
				.get()
				.getDeviceSdk()
				.command()
				.sendExtendData( dnSHIXDevice.getCmdDeviceInfo(), sendExtendDataRequest)
				.subscribe( new Subscriber<BaseCmdResponse>() {
					@Override
					public void onCompleted() {
						CommonUtil.Log1("Send","发送关闭推送SHIX onCompleted" );
					}
					// On failure the refresh wait and the list entry's push flag are cleared,
					// undoing what initDeleteDialog set.
					@Override
					public void onError( Throwable e) {
						CommonUtil.Log1("Send","发送关闭推送SHIX onError="+e.getMessage() );
						showToast(R.string.delete_fail);
						SystemValue.isWaitRefresh=false;
						SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush(false);
					}
					@Override
					public void onNext(BaseCmdResponse baseCmdResponse) {
						CommonUtil.Log1("Send","发送关闭推送onNext:getCode="+baseCmdResponse.getCode()+"  Send:set_push_param.cgi");
						// A presenter is built just for this call, with this Activity as its view.
						SettingPresenter mPresenter = new SettingPresenterImpl( new SettingModelImpl(), DeviceSettingsActivity.this );
						mPresenter.deleteDevice(dnSHIXDevice.getDeviceId(), MetaDataUtil.getCoreCode(DeviceSettingsActivity.this));
						Intent intent = new Intent();
						// A local broadcast tells other screens the DN device was deleted, then
						// this screen closes.
						intent.setAction( "delete.dn.device.action" );
						LocalBroadcastManager.getInstance( DeviceSettingsActivity.this ).sendBroadcast( intent );
						finish();
					}
				} );
		// Dismissed as soon as the command is sent, before any reply.
		deleteDialog.dismiss();
	}
	/**
	 * Marks the list entry as waiting (isWaitRefresh and sendPush true) before asking; cancel
	 * clears sendPush again, and delete calls deleteDevice.
	 */
	private void initDeleteDialog()
	{
		SystemValue.isWaitRefresh=true;
		SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush(true);
		// Built on the first call; later calls only show it again.
		if (deleteDialog==null) {
			deleteDialog = new Dialog(this, R.style.customDialog);
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.setCancelable(false);
			deleteDialog.setContentView(R.layout.dialog_delete_equ);
			Window window = deleteDialog.getWindow();
			window.setWindowAnimations(R.style.dialog_scale);
			window.setGravity(Gravity.CENTER);
			deleteDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush(false);
					deleteDialog.dismiss();
				}
			});
			deleteDialog.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDevice();
				}
			});
			deleteDialog.show();
		}
		else
		{
			deleteDialog.show();
		}
	}
	@Override
	public void onClick(View v) {
		// One listener serves the rows and the restart, reset and update dialog buttons; the
		// delete dialog's buttons have their own listeners, so the tvCancel and tvDelete cases
		// here belong to the restart dialog and the main row.
		switch (v.getId()) {
			case R.id.llDeviceSet:
				Intent intent = new Intent(this, DevSettingActivity.class);
				// Extras are passed only for Intent-mode devices; the DN screens read the global
				// device instead.
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
					intent.putExtra("userId",device.getUserId());
					intent.putExtra("deviceType",device.getDeviceType());
				}
				startActivity(intent);
				break;
			case R.id.llWifi:
				Intent intentwifi = new Intent(this, WifiSettingActivity.class);
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
				 	intentwifi.putExtra("userId",device.getUserId());
				 	intentwifi.putExtra("deviceType",device.getDeviceType());
					intentwifi.putExtra("position",position);
				}
				startActivity(intentwifi);
				break;

			case R.id.llUser:
				Intent intentuser = new Intent(this, UserSettingActivity.class);
				intentuser.putExtra("position",position);
				intentuser.putExtra("device",device);
				startActivity(intentuser);
				break;
			case R.id.llFtp:
				Intent intentftp = new Intent(this, FtpSettingActivity.class);
				intentftp.putExtra("userId",device.getUserId());
				intentftp.putExtra("deviceType",device.getDeviceType());
				startActivity(intentftp);
				break;
			case R.id.llWarm:
				CommonUtil.Log3(1,"SHIXALRM  llWarm");
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
				{
					Intent intentWarm = new Intent(this, DoorBellAlarmSettingActivity.class);
					startActivity(intentWarm);
				}
				else {
					// In this mode product data is looked up by AP name, not by device id.
					int product_type=CommonUtil.GetProductType(this,device.getDeviceAPName());
					int product_mode=CommonUtil.GetProductMode(this,device.getDeviceAPName());
					CommonUtil.Log3(1,"SHIX product_type:"+product_type+"  product_mode:"+product_mode);
					// Example: type 2 with mode 8 opens the doorbell alarm screen; type 2 with
					// mode 7 falls through to DNAlarmSettingActivity.
					if ((product_type==ContentCommon.PRODUCT_TYPE_DOORBELL||(product_type==2&&product_mode==8)))
					{
						Intent intentWarm = new Intent(this, DoorBellAlarmSettingActivity.class);
						intentWarm.putExtra("userId", device.getUserId());
						intentWarm.putExtra("deviceType", device.getDeviceType());
						startActivity(intentWarm);
					}
					else
					{
						Intent intentWarm = new Intent(this, DNAlarmSettingActivity.class);
						intentWarm.putExtra("userId", device.getUserId());
						intentWarm.putExtra("deviceType", device.getDeviceType());
						// The second putExtra with the same key replaces the first, so the screen
						// receives product_type as deviceType.
						intentWarm.putExtra("deviceType", product_type);
						startActivity(intentWarm);
					}
				}
				break;
			case R.id.llWarmD:
			{
				CommonUtil.Log3(1,"SHIXALRM  llWarmD");
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
				{
					int product_type=CommonUtil.GetProductType(this,dnSHIXDevice.getDeviceId());
					int productmode=CommonUtil.GetProductMode(this,dnSHIXDevice.getDeviceId());
					CommonUtil.Log3(1,"SHIX product_type:"+product_type+"  product_mode:"+productmode);
					int devType= ContentCommon.getDevType(productmode);
					// Only type 110 with mode 110 opens the doorbell screen.
					if (product_type==110&&productmode==110)
					{
						Intent intentWarm = new Intent(this, DoorBellAlarmSettingActivity.class);
						startActivity(intentWarm);
					}
					else if (product_type>=10) {
						// Mode 59 opens the battery alarm screen before the devType test, whatever
						// devType it maps to.
						if (productmode == 59) {
							Intent intentWarm = new Intent(this, BatAlarmSettingActivity.class);
							intentWarm.putExtra("deviceType", devType);
							intentWarm.putExtra("productmoduleDN", productmode);
							startActivity(intentWarm);
						}
						else if (devType==ContentCommon.DEV_PRODUCT_MINI_DV||devType==ContentCommon.DEV_PRODUCT_PTZ) {
							Intent intentWarm = new Intent(this, DNAlarmSettingActivity.class);
							startActivity(intentWarm);
						}else {
							Intent intentWarm = new Intent(this, BatAlarmSettingActivity.class);
							intentWarm.putExtra("deviceType", devType);
							intentWarm.putExtra("productmoduleDN", productmode);
							startActivity(intentWarm);
						}
					}
					else {
						Intent intentWarm = new Intent(this, DNAlarmSettingActivity.class);
						startActivity(intentWarm);
					}
				}
				else
				{
					int product_type=CommonUtil.GetProductType(this,device.getDeviceAPName());
					int product_mode=CommonUtil.GetProductMode(this,device.getDeviceAPName());
					CommonUtil.Log6(1,"SHIX product_type:"+product_type+"  product_mode:"+product_mode);
					int devType= ContentCommon.getDevType(product_mode);
					// Intent mode follows the DN rule for types 10 and up without the mode-59
					// case, and below 10 uses the same doorbell test as llWarm.
					if (product_type>=10)
					{
						if (devType==ContentCommon.DEV_PRODUCT_MINI_DV||devType==ContentCommon.DEV_PRODUCT_PTZ)
						{
							Intent intentWarm = new Intent(this, DNAlarmSettingActivity.class);
							intentWarm.putExtra("userId", device.getUserId());
							intentWarm.putExtra("deviceType", device.getDeviceType());
							startActivity(intentWarm);
						}else {
							Intent intentWarm = new Intent(this, BatAlarmSettingActivity.class);
							intentWarm.putExtra("userId", device.getUserId());
							intentWarm.putExtra("deviceType", devType);
							intentWarm.putExtra("productmodule", product_mode);
							intentWarm.putExtra("productmoduleDN" , product_mode);
							startActivity(intentWarm);
						}
					}
					else {
						if ((product_type == ContentCommon.PRODUCT_TYPE_DOORBELL || (product_type == 2 && product_mode == 8))) {
							Intent intentWarm = new Intent(this, DoorBellAlarmSettingActivity.class);
							intentWarm.putExtra("userId", device.getUserId());
							intentWarm.putExtra("deviceType", device.getDeviceType());
							startActivity(intentWarm);
						} else {
							Intent intentWarm = new Intent(this, DNAlarmSettingActivity.class);
							intentWarm.putExtra("userId", device.getUserId());
							intentWarm.putExtra("deviceType", device.getDeviceType());
							intentWarm.putExtra("deviceType", product_type);
							startActivity(intentWarm);
						}
					}
				}
				break;
			}
			case R.id.llSd:
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
				{
					Intent intentSD = new Intent(this, SDSettingActivity.class);
					startActivity(intentSD);
				}
				else
				{
					int product_type=CommonUtil.GetProductType(this,device.getDeviceAPName());
					int product_mode=CommonUtil.GetProductMode(this,device.getDeviceAPName());
					CommonUtil.Log3(1,"SHIX product_type:"+product_type+"  product_mode:"+product_mode);
					int devType= ContentCommon.getDevType(product_mode);
					// devType 10 and non-doorbell devices both end up with deviceType 1, because
					// the later putExtra wins; doorbells send the device's own type.
					if (devType==10)
					{
						Intent intentSD = new Intent(this, SDSettingActivity.class);
						intentSD.putExtra("userId", device.getUserId());
						intentSD.putExtra("deviceType", device.getDeviceType());
						intentSD.putExtra("deviceType", 1);
						startActivity(intentSD);
					}
					else if(product_type==ContentCommon.PRODUCT_TYPE_DOORBELL) {
						Intent intentSD = new Intent(this, SDSettingActivity.class);
						intentSD.putExtra("userId", device.getUserId());
						intentSD.putExtra("deviceType", device.getDeviceType());
						startActivity(intentSD);
					}
					else {
						Intent intentSD = new Intent(this, SDSettingActivity.class);
						intentSD.putExtra("userId", device.getUserId());
						intentSD.putExtra("deviceType", device.getDeviceType());
						intentSD.putExtra("deviceType", 1);
						startActivity(intentSD);
					}
				}
				break;
			case R.id.llEmail:
				Intent intentemail = new Intent(this, EmailSettingActivity.class);
				intentemail.putExtra("userId",device.getUserId());
				intentemail.putExtra("deviceType",device.getDeviceType());
				startActivity(intentemail);
				break;
			case R.id.llPushManager:
				Intent intentPushManager = new Intent(this, PushSettingActivity.class);
				startActivity(intentPushManager);
				break;
			case R.id.llBacklight:
				// The backlight row opens the same push settings screen as the push manager row.
				Intent intentBacklight = new Intent(this, PushSettingActivity.class);
				startActivity(intentBacklight);
				break;
			case R.id.llTag:
				Intent intentTag = new Intent(this, TagSettingActivity.class);
				intentTag.putExtra("userId",device.getUserId());
				intentTag.putExtra("deviceType",device.getDeviceType());
				startActivity(intentTag);
				break;
			case R.id.llMODE:
				Intent intentMODE = new Intent(this, ModeSettingActivity.class);
				startActivity(intentMODE);
				break;
			case R.id.llRestart:
				restartDialog.show();
				break;
			case R.id.llReset:
				Intent intentreboot = new Intent(this, ResetRebootSettingActivity.class);
				startActivity(intentreboot);
				break;
			case R.id.llUpdate:
				if (hasNewFirmware)
				{
					tvUpdateLog.setText(R.string.dialog_new_version_title);
					tvVersions.setText(newVer);
					updateDialog.show();
				} else
				{
					showToast(getString(R.string.setting_update_no_new_version));
				}
				break;
			case R.id.llEqu:
				Intent intentequ = new Intent(this, DeviceInfoActivity.class);
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
					intentequ.putExtra("userId",device.getUserId());
					intentequ.putExtra("deviceType",device.getDeviceType());
					intentequ.putExtra("deviceapname",device.getDeviceAPName());
				}
				startActivity(intentequ);
				break;
			case R.id.tvDelete:
				// Reads the shared string stored under commonICCI plus the device id, using the DN
				// id when present; it is empty when nothing was stored.
				String ccid=CommonUtil.GetCommonShareStringValue(this, "commonICCI" + (dnSHIXDevice != null ? dnSHIXDevice.getDeviceId() : device.getDeviceId()), "");
				Intent intent1 = new Intent(this, RedeemVoucherActivity.class);
				intent1.putExtra("ccid", ccid);
				startActivity(intent1);
				break;
			case R.id.tvCancel:
				restartDialog.dismiss();
				break;
			case R.id.tvRestart:
				// A cloud camera (mode 1) is told to reboot; an AP camera is reconnected.
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
				{
					resetDeviceStep2();
				}
				// Runs in both modes after the optional reboot command: the Intent-mode device is
				// torn down and reconnected through DeviceManager.
				DeviceManager.getInstance().destoryDevice(device);
				DeviceManager.getInstance().reCreateAndConnectDevice(device);
				restartDialog.dismiss();
				break;
			case R.id.llLeaveMsg:
				Intent intentleavemsg = new Intent(this, LeaveMsgSettingActivity.class);
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
					intentleavemsg.putExtra("userId",device.getUserId());
					intentleavemsg.putExtra("deviceType",device.getDeviceType());
				}
				startActivity(intentleavemsg);
				break;
			case R.id.llVoice:
				Intent intentvoice = new Intent(this, VoiceSettingActivity.class);
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
					intentvoice.putExtra("userId",device.getUserId());
					intentvoice.putExtra("deviceType",device.getDeviceType());
				}
				startActivity(intentvoice);
				break;
			case R.id.llTimeZone:
				Intent intenttimezone = new Intent(this, TimeZoneSettingActivity.class);
				if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_OLD)
				{
					intenttimezone.putExtra("userId",device.getUserId());
					intenttimezone.putExtra("deviceType",device.getDeviceType());
				}
				startActivity(intenttimezone);
				break;
			case R.id.tvResetCancel:
				resetDialog.dismiss();
				break;
			case R.id.tvReset:
			 	// Confirming the reset starts the two-step factory reset.
			 	resetDeviceStep1();
				break;
			case R.id.tvCancelUpdate:
				updateDialog.dismiss();
				break;
			case R.id.tvUpdate:
				// Marks an upgrade in progress, so a later poll result with status 0 can end the
				// loading view and show success.
				isUping=true;
				// Uses the DN device id and account name; the outcome is not read here but comes
				// through the poll.
				FirmwaveUpgrader.upgrade( MicroShareApplication.get(), UserCache.getCache().getUser().getAccountName(), dnSHIXDevice.getDeviceId(), UpgradeTypeUtil.getUpgradeType( dnSHIXDevice.getDeviceId() ) );
				updateDialog.dismiss();
				showLoading(getString(R.string.dialog_please_wait));
				break;
			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the sleep delay for the current mode's device; onPause stops it, so the
		// keep-alive runs only while the screen is in front.
		if (SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN)
		{
			startDelaySleep(dnSHIXDevice);
		}
		else
		{
			startDelaySleep(device.getUserId());
		}
		// Registered on every resume and paired with the unregister in onPause, because the
		// receiver field is replaced each time.
		registerForceLogoutBroadCast();
	}
	@Override
	protected void onPause() {
		super.onPause();
		stopDelaySleep();
		unRegisterForceLogoutBroadCast();
	}


	private void registerForceLogoutBroadCast(){
		Log.e( "FORCRLOGOUT" ,"regist broadcast");
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.velravik.video.force_logout");
		mforceLogoutReceiver=new ForceLogoutBroadcastFinishReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(mforceLogoutReceiver,intentFilter);
	}
	private void unRegisterForceLogoutBroadCast(){
		// Does nothing until a receiver has been registered.
		if (mforceLogoutReceiver!=null)
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mforceLogoutReceiver);
	}
	@Override
	protected void onDestroy()
	{
		Log.e("TAG", "DeviceSettingActivity destory()");
		super.onDestroy();
		// The poll is unsubscribed under the same condition that started it in onCreate.
		if (isopenlog==1&&product_type>=10&& ContentCommon.isSupporOTA(product_model))
		{
			if (checkSubscription!=null)
			{
				if (!checkSubscription.isUnsubscribed())
				{
					checkSubscription.unsubscribe();
				}
			}
		}

		// Resets the global heartbeat flag and drops queued keep-alive and timeout messages so
		// none fire after the Activity is gone.
		SystemValue.isHeartBeatSend=0;
		delaySleepHandler.removeCallbacksAndMessages(null);
	}




	/**
	 * Logging flag read in onCreate; together with product_type and product_model it decides both
	 * when the poll starts and when it stops.
	 */
	int isopenlog=0;
	@Override
	public void onGetParamsResult(long channelId, long paramId, String param) {
		Log.e("TAG", "onGetParamsResult, param:" + param);
		// Reacts only to the expected parameter id on this device's channel; other results are
		// ignored.
		if(device.getUserId() == channelId && paramId == 8225L ) {
			hideLoading();
			// Removes every queued message, which cancels the CHECK_SDCARD_TIMEOUT toast and also
			// the 20 s keep-alive loop.
			delaySleepHandler.removeCallbacksAndMessages(null);
			try
			{
				JSONObject jsonObject = new JSONObject(param);
				// sdcard_status 1 opens the update dialog, and any other value only shows the
				// no-card tip; parse errors such as a missing key are swallowed and nothing is
				// shown.
				if(jsonObject.getInt("sdcard_status") != 1) {
					showToast(R.string.not_sdcard_upgrade_tips);
					return;
				}else
				{
					// The callback thread is not known here, so the dialog is shown through
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateDialog.show();
						}
					});
				}
	        }catch (Exception e){

            }
		}
	}

	/**
	 * The callbacks from here to the end are all empty; this screen ignores these events.
	 */
	@Override
	public void onSetParamsResult(long channelId, long paramId, int status) {
	}

	@Override
	public void onGetProductType(String p2pId) {

	}

	@Override
	public void onGetOwner(String ownerAccount) {
	}

	@Override
	public void onGetDeviceId(String deviceId,String locationId) {
	}

	@Override
	public void onGetProducer(String producer) {
	}

	@Override
	public void onDeviceDeleted() {
	}


	@Override
	public void onDeviceDeletedFail() {
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onLoadFinish() {
	}

	@Override
	public void onGetDeviceFirmwaveVersion(String deviceId, String version, boolean param) {

	}

	@Override
	public void onGetUpdateFirmwaveInfo(String deviceId,String device_upgrade_result, String strVerion) {

	}

	@Override
	public void onFirmwaveInfo(DevFirmwaveInfo wifiFirmwaveInfo, DevFirmwaveInfo _4gFirmwaveInfo) {

	}
}
