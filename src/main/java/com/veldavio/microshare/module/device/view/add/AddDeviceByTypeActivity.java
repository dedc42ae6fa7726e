/*
 * Offers the ways to add a device; onClick maps each option view to a target activity, some with
 * extras. On every resume it checks whether GPS is on and, if not, shows a dialog that can open
 * location settings. The Wi-Fi based options (llAP, llQRCodeConfig, llOneKey) first read the
 * current SSID. If it is missing or names an unsuitable network, they show a dialog leading to
 * Wi-Fi settings instead of navigating. ll_more and ivBackOther show and hide the ll_other panel.
 * Launching certain AP-type options also finishes this screen.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.zxing.CaptureActivity;

import java.util.Iterator;
import java.util.List;

public class AddDeviceByTypeActivity extends BaseActivity {
	private LinearLayout ll_other;

	private WifiManager mWifiManager;
	/**
	 * Request code attached to the location-settings launch so its return can be identified.
	 */
	private int GPS_REQUEST_CODE = 1;

	@Override
	protected BasePresenter createPresenter() {
		// This screen uses no presenter.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_by_type);
		// Each new instance resets the shared flag before any option is chosen.
		SystemValue.isNewAp = false;
	}

	@Override
	protected void initViews() {
		this.setHeadTitle(getString(R.string.add_equ));
		this.showBack(true);
		this.setBackImageResouce(R.drawable.live_back);
		this.setStatusBarColor(R.color.white);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
	}

	@Override
	protected void initEvents() {

		// Every option view routes to this activity's onClick, which switches on the view ID.
		findViewById(R.id.llAP).setOnClickListener(this);
		findViewById(R.id.llScan).setOnClickListener(this);
		findViewById(R.id.llOneKey).setOnClickListener(this);
		findViewById(R.id.llSearchLan).setOnClickListener(this);
		findViewById(R.id.llManual).setOnClickListener(this);
		findViewById(R.id.llQRCodeConfig).setOnClickListener(this);
		findViewById(R.id.ll_mn).setOnClickListener(this);

		findViewById(R.id.ll_qj).setOnClickListener(this);
		findViewById(R.id.ll_ap).setOnClickListener(this);
		findViewById(R.id.ll_batcamera).setOnClickListener(this);
		findViewById(R.id.ll_doorbell).setOnClickListener(this);
		findViewById(R.id.ll_my).setOnClickListener(this);
		findViewById(R.id.ll_zcm).setOnClickListener(this);
		findViewById(R.id.ll_4g).setOnClickListener(this);
		findViewById(R.id.ll_more).setOnClickListener(this);
		findViewById(R.id.ivBackOther).setOnClickListener(this);
	}

	// 检测当前Android平台上是否打开了GPS
	private boolean checkGpsIsOpen() {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network-based location being on does not count.
		return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	/**
	 * Called from onResume, so returning from settings with GPS still off shows the dialog again.
	 * setCancelable(false) means the user must pick a button to dismiss it.
	 */
	private void openGPSSEtting() {
		if (!checkGpsIsOpen()) {
			new AlertDialog.Builder(this).setTitle(R.string.g_title).setMessage(R.string.g_title_show)
					.setNegativeButton(R.string.g_title_cancel, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.g_title_ok, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							// 转到手机设置界面，用户设置GPS
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
						}
					}).setCancelable(false).show();
		}
	}

	/**
	 * 功能描述: 获取当前连接的wifi的SSID 注意: 返回的SSID是字符串,未加引号 <br/>
	 * 
	 * @return
	 */
	private String getWifiSSID() {
		// Returned unchanged when Wi-Fi is disabled; callers compare against this text to detect
		// "no network".
		String mConnectedSsid = "null ssid";
		// Stored in the field as well as used locally.
		mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			mConnectedSsid = wifiInfo.getSSID();// 获取连接的wifi的ssid

			// 去除字符串两侧的双引号
			int iLen = mConnectedSsid.length();
			// Android reports named SSIDs wrapped in double quotes; e.g. "\"HomeNet\"" becomes
			// HomeNet.
			if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
				mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
			}

			// Falls back to the configured network whose networkId matches the current connection.
			// This runs when the SSID is null or contains "null ssid" after its first character.
			if ((mConnectedSsid == null) || (mConnectedSsid.indexOf("null ssid") > 0)) {
				int iNetworkId = wifiInfo.getNetworkId();
				List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
				Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
				while (iterator.hasNext()) {
					WifiConfiguration wificonfig = iterator.next();
					if (wificonfig.networkId == iNetworkId) {
						mConnectedSsid = wificonfig.SSID;
						break;
					}
				}

			}

			// 去除字符串两侧的双引号
			if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
				mConnectedSsid = mConnectedSsid.substring(1, mConnectedSsid.length() - 1);
			}
		}

		return mConnectedSsid;
	}

	protected void onResume() {
		super.onResume();
		openGPSSEtting();
	}

	@Override
	public void onClick(View v) {
		// Each case either assigns an intent and breaks, or returns without launching anything.
		Intent in = null;
		switch (v.getId()) {
		case R.id.llAP:

			String wifyName = getWifiSSID();
			// Unlike llQRCodeConfig and llOneKey, this option also rejects names containing "5G".
			// For example, "Home_5G" blocks llAP but is accepted by the other two.
			if ((wifyName == null) || (wifyName.equalsIgnoreCase("null ssid")) || (wifyName.indexOf("BCM_") >= 0)
					|| (wifyName.indexOf("5G") >= 0) || (wifyName.indexOf("Mycam") >= 0)) {
				// The positive button only opens system Wi-Fi settings; the user must return and
				// tap the option again.
				new AlertDialog.Builder(this).setTitle(R.string.ngetwifi_show1)
						.setMessage(R.string.ngetwifi_show1_1)
						.setNegativeButton(R.string.ngetwifi_show1_cancel,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.exit_by_other_ok,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										// A plain startActivity, not for result, so nothing
										// resumes the add flow automatically.
										Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
										startActivity(intent);
									}
								})
						.setCancelable(false).show();
				return;
			} else

				in = new Intent(this, NApGetWififActivity.class);
			break;
		case R.id.llScan:
			in = new Intent(this, CaptureActivity.class);
			break;
		case R.id.llQRCodeConfig:
			// Same SSID checks as llAP, minus the 5G filter.
			String wifyName2 = getWifiSSID();
			if ((wifyName2 == null) || (wifyName2.equalsIgnoreCase("null ssid")) || (wifyName2.indexOf("BCM_") >= 0)
					|| (wifyName2.indexOf("Mycam") >= 0)) {
				new AlertDialog.Builder(this).setTitle(R.string.ngetwifi_show1)
						.setMessage(R.string.ngetwifi_show1_1)
						.setNegativeButton(R.string.ngetwifi_show1_cancel,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.ngetwifi_show1_ok,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
										startActivity(intent);
									}
								})
						.setCancelable(false).show();
				return;
			} else
				in = new Intent(this, OneKeyAddDeviceVelravikActivity.class);
			break;
		case R.id.llOneKey:
			// Leads to the same screen as llAP, but without the 5G check and without finishing
			// this screen.
			String wifyName3 = getWifiSSID();
			if ((wifyName3 == null) || (wifyName3.equalsIgnoreCase("null ssid")) || (wifyName3.indexOf("BCM_") >= 0)
					|| (wifyName3.indexOf("Mycam") >= 0)) {
				new AlertDialog.Builder(this).setTitle(R.string.ngetwifi_show1)
						.setMessage(R.string.ngetwifi_show1_1)
						.setNegativeButton(R.string.ngetwifi_show1_cancel,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.ngetwifi_show1_ok,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int arg1) {
										Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
										startActivity(intent);
									}
								})
						.setCancelable(false).show();
				return;
			} else
				in = new Intent(this, NApGetWififActivity.class);
			break;
		case R.id.llSearchLan:
			in = new Intent(this, OneKeyAddDeviceVelravikSearchActivity.class);
			// LAN search starts with empty Wi-Fi name, password and IP extras.
			in.putExtra("wifyName", "");
			in.putExtra("wifyPass", "");
			in.putExtra("localIp", "");
			break;
		case R.id.llManual:
			in = new Intent(this, AddDeviceActivity.class);
			break;
		case R.id.ll_qj:
			in = new Intent(this, ApConnectActivity.class);
			// ApConnectActivity gets deviceType 1000 in all these cases; deviceaddType tells the
			// modes apart, with ll_ap passing 0.
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_QJ);
			break;
		case R.id.ll_mn:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_MN);
			break;
		case R.id.ll_ap:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", 0);
			break;
		case R.id.ll_batcamera:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_CAMERA);
			break;
		case R.id.ll_doorbell:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_DOORBELL);
			break;
		case R.id.ll_my:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_MY);
			break;
		case R.id.ll_zcm:
			in = new Intent(this, ApConnectActivity.class);
			in.putExtra("deviceType", 1000);
			in.putExtra("deviceaddType", Constant.DEVICE_MODE_ZCM);
			break;
		case R.id.ll_4g:
			in = new Intent(this, CaptureActivity.class);
			break;
		case R.id.ll_more:
			// Panel toggles return early, so nothing is launched and the screen stays.
			ll_other.setVisibility(View.VISIBLE);
			return;
		case R.id.ivBackOther:
			ll_other.setVisibility(View.GONE);
			return;
		default:
			break;

		}

		startActivity(in);
		// Only these seven IDs close this screen after launching. Doorbell, scan, one-key, QR
		// config, LAN search, manual and 4G leave it on the back stack.
		if (v.getId() == R.id.ll_ap || v.getId() == R.id.llAP || v.getId() == R.id.ll_mn || v.getId() == R.id.ll_my
				|| v.getId() == R.id.ll_qj || v.getId() == R.id.ll_zcm || v.getId() == R.id.ll_batcamera) {
			finish();
		}
	}
}
