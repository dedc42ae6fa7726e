/*
 * Drives the home screen from the shared state in SystemValue. onCreate takes one of three start
 * paths: AP mode reads the saved list itself, while the cloud paths go through the presenter. The
 * adapter reads SystemValue.mDNDeviceList directly, so after any change to that list the rows are
 * only updated by refreshDevices or notifyDataSetChanged. refreshDevices is also where the list is
 * saved and where a waiting push id is consumed. Local broadcasts, and onResume when
 * SystemValue.isInfoChange is set, both lead to a reload.
 */
package com.veldavio.microshare.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXAllDeviceBean;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.util.SharedPreferenceUtil;
import com.veldavio.microshare.module.device.view.MsgFragment;
import com.veldavio.microshare.module.device.view.add.AddDeviceByTypeActivity;
import com.veldavio.microshare.module.main.MainPresenter;
import com.veldavio.microshare.module.me.view.MeFragment;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.video.NDNCameraLiveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the device list, the messages tab and the "me" tab, switched by show and hide.
 * It logs in with the saved account when started from the splash, loads the account's cameras
 * into SystemValue.mDNDeviceList, saves them for the next start, and opens a door-call push.
 */
public class MainActivity extends BaseActivity<MainPresenter> {
	/** Key of the saved AP device list, used in AP login mode. */
	private static final String AP_LIST_KEY = ContentCommon.LONGIN_FOR_AP_KEY;
	private View llDevices;
	private TextView tvEmpty;
	/**
	 * Created with the field, so it exists before initViews attaches it to the list.
	 */
	private final BaseAdapter adapter = new DeviceAdapter();
	private MsgFragment msgFragment;
	private MeFragment meFragment;
	/**
	 * Ordered to match the indexes selectTab takes: 0 devices, 1 messages, 2 me.
	 */
	private TextView[] tabs;
	/**
	 * The saved login name; saveDevices also uses it as the key for the cloud list.
	 */
	private String account;

	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// AP mode redraws and saves the list it already holds; otherwise the presenter fetches
			// the list again.
			CommonUtil.Log(1, "main refresh on " + intent.getAction());
			if (SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP) {
				refreshDevices();
			} else {
				presenter.loadDevices();
			}
		}
	};

	@Override
	protected MainPresenter createPresenter() {
		return new MainPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView runs initViews before the loading below, so tvEmpty and the tabs exist
		// when restoreApDevices reaches refreshDevices.
		setContentView(R.layout.activity_main);
		SystemValue.mainPresenter = presenter;
		// Tested in this order, so a phone for which both checks hold gets the first type.
		SystemValue.phoneType = CommonUtil.isHW() ? ContentCommon.PHONE_TYPE_HW
				: CommonUtil.isMIUI() ? ContentCommon.PHONE_TYPE_XM : ContentCommon.PHONE_TYPE_OTHER;
		IntentFilter filter = new IntentFilter(Constant.DELETE_DN_DEVICE_ACTION);
		filter.addAction(Constant.DEVICE_WIFI_CHANGED_ACTION);
		// Registered here and unregistered in onDestroy; LocalBroadcastManager only delivers
		// broadcasts sent within this process.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
		SharedPreferences preSHIX = getSharedPreferences("loguserpwd", MODE_PRIVATE);
		account = preSHIX.getString("loginuser", "");
		// AP mode uses the stored AP list without the network; a session that is already logged in
		// only fetches devices; otherwise it logs in with the saved account, with empty strings
		// when none was saved.
		if (SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP) {
			restoreApDevices();
		} else if (SystemValue.isLoginSucess) {
			presenter.loadDevices();
		} else {
			presenter.login(account, preSHIX.getString("loginpwd", ""));
		}
	}

	@Override
	protected void initViews() {
		setHeadTitle(getString(R.string.app_name));
		showBack(false);
		showOperatorText(true);
		setOperatorText(getString(R.string.add_device));
		llDevices = findViewById(R.id.llDevices);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		ListView lvDevices = (ListView) findViewById(R.id.lvDevices);
		lvDevices.setAdapter(adapter);
		lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openLive(position);
			}
		});
		tabs = new TextView[]{(TextView) findViewById(R.id.tabDevices), (TextView) findViewById(R.id.tabMessages),
				(TextView) findViewById(R.id.tabMe)};
		msgFragment = new MsgFragment();
		meFragment = new MeFragment();
		// Both fragments are added once and from then on only shown or hidden, so each keeps its
		// state across tab switches; commitNow applies this before selectTab starts its own
		// transaction.
		getSupportFragmentManager().beginTransaction().add(R.id.flTab, msgFragment).add(R.id.flTab, meFragment)
				.hide(msgFragment).hide(meFragment).commitNow();
		selectTab(0);
	}

	@Override
	protected void initEvents() {
		setOperatorOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvOperator:
				startActivity(new Intent(this, AddDeviceByTypeActivity.class));
				break;
			case R.id.tabDevices:
				selectTab(0);
				break;
			case R.id.tabMessages:
				selectTab(1);
				break;
			case R.id.tabMe:
				selectTab(2);
				break;
		}
	}

	private void selectTab(int index) {
		llDevices.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		// Index 0 has no fragment, since the device list is a view in this layout, so the loop
		// starts at 1.
		Fragment[] fragments = {null, msgFragment, meFragment};
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 1; i < fragments.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commitNow();
		for (int i = 0; i < tabs.length; i++) {
			// The chosen tab takes the title colour and the others z3.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.title_bg : R.color.z3));
		}
		// Only the me tab is asked to refresh on each selection.
		if (index == 2) {
			meFragment.fetchData();
		}
	}

	/** The splash hands a running main screen a door call here: open it at once, as a cold start does. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent itself is not read; the push id comes from SystemValue, and
		// refreshDevices opens the call if that device is listed.
		if (SystemValue.RecivePushId != null) {
			refreshDevices();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SystemValue.isInfoChange) {
			// Cleared before the refresh, so one change leads to one redraw.
			SystemValue.isInfoChange = false;
			refreshDevices();
		}
	}

	/**
	 * Shows the list, saves it for the next start and opens a waiting door call.
	 */
	public void refreshDevices() {
		// Saved on every refresh, so the stored list follows what is shown.
		saveDevices();
		tvEmpty.setVisibility(SystemValue.mDNDeviceList.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
		// The push id is matched against cloud device ids, ignoring case; AP entries have no cloud
		// device and are skipped. Both push fields are cleared before opening, so a call opens
		// once, and with no match they stay set for a later refresh.
		if (SystemValue.RecivePushId != null) {
			for (int i = 0; i < SystemValue.mDNDeviceList.size(); i++) {
				com.velravik.sdk.platform.entity.device.Device device = SystemValue.mDNDeviceList.get(i).getDnDevice();
				if (device != null && SystemValue.RecivePushId.equalsIgnoreCase(device.getDeviceId())) {
					CommonUtil.Log(1, "door call " + SystemValue.ReciveMessage + " for " + SystemValue.RecivePushId);
					SystemValue.ReciveMessage = null;
					SystemValue.RecivePushId = null;
					openLive(i);
					break;
				}
			}
		}
	}

	private void saveDevices() {
		List<SHIXAllDeviceBean> beans = new ArrayList<SHIXAllDeviceBean>();
		// Each entry is saved by its kind: a cloud device with alias, id and owner, an AP device
		// with its AP name, id and no owner.
		for (SHIXDeviceBean bean : SystemValue.mDNDeviceList) {
			if (bean.getDnDevice() != null) {
				beans.add(new SHIXAllDeviceBean(ContentCommon.SHIX_DEVICE_TYPE_DN, bean.getDnDevice().getAlias(),
						bean.getDnDevice().getDeviceId(), bean.getDnDevice().getOwnerAccount()));
			} else {
				beans.add(new SHIXAllDeviceBean(ContentCommon.SHIX_DEVICE_TYPE_OLD, bean.getOldDevice().getDeviceAPName(),
						bean.getOldDevice().getDeviceId(), null));
			}
		}
		boolean apMode = SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP;
		// AP mode and each account write to separate keys, so saving one list does not overwrite
		// another.
		SharedPreferenceUtil.putBean(this, apMode ? AP_LIST_KEY : account, beans);
	}

	private void restoreApDevices() {
		List<SHIXAllDeviceBean> beans = (List<SHIXAllDeviceBean>) SharedPreferenceUtil.getBean(this, AP_LIST_KEY);
		// Cleared even when nothing was saved, so the screen then shows the empty text.
		SystemValue.mDNDeviceList.clear();
		if (beans != null) {
			for (SHIXAllDeviceBean saved : beans) {
				Device device = new Device();
				device.setDeviceId(saved.getDev_id());
				device.setDeviceName("AP");
				device.setDeviceMgrUser("admin");
				String pwd = CommonUtil.GetProductPwd(this, saved.getDev_name());
				device.setDeviceMgrUserPwd(pwd == null ? "a123" : pwd);
				device.setDeviceAPName(saved.getDev_name());
				device.setDeviceStatus(-1);
				device.setDeviceType(39);
				// Wrapped with a null cloud device, which is how the adapter, saveDevices and
				// openLive tell AP entries apart.
				SystemValue.mDNDeviceList.add(new SHIXDeviceBean(null, device, ContentCommon.SHIX_DEVICE_TYPE_OLD));
			}
		}
		refreshDevices();
	}

	/**
	 * Called by the presenter with the account's cameras from the cloud.
	 */
	public void loadDevices(List<com.velravik.sdk.platform.entity.device.Device> devices) {
		// Replaces the whole list with cloud devices only, so any AP entries are dropped.
		SystemValue.mDNDeviceList.clear();
		for (com.velravik.sdk.platform.entity.device.Device device : devices) {
			SystemValue.mDNDeviceList.add(new SHIXDeviceBean(device, null, ContentCommon.SHIX_DEVICE_TYPE_DN));
		}
		refreshDevices();
	}

	/**
	 * Called by the presenter when the automatic login fails.
	 */
	public void afterLogin(boolean success, String error) {
		// Success shows nothing here; only a failure's error text is shown.
		if (!success) {
			showToast(error);
		}
	}

	private void openLive(int position) {
		SHIXDeviceBean bean = SystemValue.mDNDeviceList.get(position);
		// The live screen learns which device to open through SystemValue: position and type are
		// set here, and only an AP entry adds its AP name as an extra.
		SystemValue.shix_position = position;
		Intent intent = new Intent(this, NDNCameraLiveActivity.class);
		if (bean.getDnDevice() != null) {
			SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
		} else {
			SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_OLD;
			intent.putExtra("apnowssid", bean.getOldDevice().getDeviceAPName());
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the shared list live, so the adapter keeps no copy that could fall out of step
			// with it.
			return SystemValue.mDNDeviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return SystemValue.mDNDeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every field is set on each call, so a reused row shows no
			// stale text or colour.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_device, parent, false);
			}
			SHIXDeviceBean bean = SystemValue.mDNDeviceList.get(position);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvDeviceName);
			TextView tvState = (TextView) convertView.findViewById(R.id.tvDeviceState);
			if (bean.getDnDevice() != null) {
				tvName.setText(bean.getDnDevice().getAlias());
				OnlineType online = bean.getDnDevice().getOnlineType();
				// Any online type other than ONLINE or OFFLINE shows the unknown text, and only
				// ONLINE is shown in green.
				tvState.setText(online == OnlineType.ONLINE ? R.string.device_online
						: online == OnlineType.OFFLINE ? R.string.device_offline : R.string.device_unknown);
				tvState.setTextColor(getResources().getColor(online == OnlineType.ONLINE ? R.color.green : R.color.z3));
			} else {
				tvName.setText(bean.getOldDevice().getDeviceAPName());
				// AP entries carry no online state, so they show a fixed label in the title
				// colour.
				tvState.setText(R.string.device_ap);
				tvState.setTextColor(getResources().getColor(R.color.title_bg));
			}
			return convertView;
		}
	}
}
