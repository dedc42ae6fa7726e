/*
 * Builds and shows a message list whose first row is a fixed system-message entry, followed by one
 * row per device in the shared SystemValue.mDNDeviceList. Devices with no device object, or whose
 * ID contains "BCM" or "Mycam", get no row. reFreashData rebuilds the list on resume, when the
 * fragment is shown again, and through msgRestart. Every tap first needs the network check to
 * pass. Row 0 opens the system message screen; any other row looks its device up by ID in the
 * shared list, records that index in SystemValue.shix_position, and opens the alarm message screen
 * unless the device is OTHER or OFFLINE.
 */
package com.veldavio.microshare.module.device.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.message.SystemMessageActivity;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.MsgMode;

import java.util.ArrayList;

/**
 * 
 * 类描述：消息列表
 */
public class MsgFragment extends Fragment {
	private static final String TAG = MsgFragment.class.getSimpleName();
	private SharedPreferences preSHIX;
	
	private MsgAdapter adapter;
	private ArrayList<MsgMode> list = null;
	
	private ListView listView;
	
	// 更新于界面主线程通讯的Handler
    private Handler updateUIHanlder = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
        }
    };

	public MsgFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg, null);		
		// 设备信息列表
		list = new ArrayList<MsgMode>();
		// The adapter keeps this same list instance, so later refreshes must change the list in
		// place rather than replace it, or the ListView would show a stale list.
		adapter = new MsgAdapter(getActivity(), list);
		
		// 初始化控件
		initViews(view);
		return view;
	}
	
	/**
	 * 消息页面重新started
	 */
	public void msgRestart()
	{
		reFreashData();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		CommonUtil.Log5(1, "setUserVisibleHint");
	
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		CommonUtil.Log5(1, "onHiddenChanged");
	
		// Only a fragment that is becoming visible reloads; hiding it leaves the rows untouched.
		if(hidden == false)
		{
			reFreashData();
		}
	
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		reFreashData();
		super.onResume();
	}

	/**
	 * Clears the shared list and refills it, then notifies the adapter, so list positions match
	 * rows one to one. Example: shared beans [no device, "BCM_1", "CAM01"] yield two rows: the
	 * system entry at 0 and CAM01 at 1.
	 */
	private void reFreashData()
	{
		if (list == null)
		{
			list = new ArrayList<MsgMode>();
		}
		list.clear();
		
		if (adapter == null)
		{
			adapter = new MsgAdapter(getActivity(), list);
		}
		adapter.notifyDataSetChanged();
		
		MsgMode mode = new MsgMode();
		// Row 0 is always this system entry; the click handler relies on that position.
		mode.setDevName(getResources().getString(R.string.n_message_system));
		mode.setDevId(getResources().getString(R.string.n_message_system_1));
		list.add(mode);
		
		if(SystemValue.mDNDeviceList != null)
		{
			for(int i = 0;i < SystemValue.mDNDeviceList.size();i++)
			{
				SHIXDeviceBean bean = SystemValue.mDNDeviceList.get(i);
				// The BCM and Mycam filters below are case-sensitive substring matches anywhere in
				// the ID.
				if(bean.getDnDevice() == null)
				{
					continue;
				}
				
				// 过滤掉BCM设备
				if(bean.getDnDevice().getDeviceId().indexOf("BCM") >= 0)
				{
					continue;
				}
				
				// 过滤掉Mycam设备
				if(bean.getDnDevice().getDeviceId().indexOf("Mycam") >= 0)
				{
					continue;
				}
				
				MsgMode tempmode = new MsgMode();
				tempmode.setDevName(bean.getDnDevice().getAlias());
				tempmode.setDevId(bean.getDnDevice().getDeviceId());
				list.add(tempmode);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void initViews(View view)
	{
		preSHIX = getActivity().getSharedPreferences(
				"loguserpwd", Context.MODE_PRIVATE);// 私有数据
		listView = (ListView) view.findViewById(R.id.list_msg);
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without the network check passing, no row does anything beyond the toast.
				if(!CommonUtil.isInternetRight())
				{
					Toast.makeText(getActivity(),  R.string.add_no_internet_show,
							Toast.LENGTH_SHORT).show();
					return;
				}
				
			
				if(position == 0)
				{
					// In AP login mode the system-message row is ignored.
					if(SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP)
					{
						return;
					}
					
					Intent intent = new Intent(getActivity(), SystemMessageActivity.class);				
					startActivity(intent);
				}
				else
				{
					// Rows are never rearranged after refresh, so position indexes the list
					// directly.
					MsgMode tempmode =list.get(position);
					Device mDevice = null;
					if(SystemValue.mDNDeviceList != null)
					{
						// The loop does not break, so the last case-insensitive match wins.
						// shix_position is the index in mDNDeviceList, not the row: in the example
						// above, CAM01 is row 1 but index 2.
						for(int i = 0;i < SystemValue.mDNDeviceList.size();i++)
						{
							SHIXDeviceBean bean = SystemValue.mDNDeviceList.get(i);
							if(bean.getDnDevice() == null)
							{
								continue;
							}

							
							if(bean.getDnDevice().getDeviceId().equalsIgnoreCase(tempmode.getDevId()))
							{
								mDevice = bean.getDnDevice();
								SystemValue.shix_position = i;
							}
						}
					}
					
					// When no bean matches, mDevice stays null and the else branch still opens the
					// alarm screen.
					if(mDevice != null && mDevice.getOnlineType() == OnlineType.OTHER)
					{
						Toast.makeText(getActivity(),  getResources().getString(R.string.n_ap_status),
								Toast.LENGTH_SHORT).show();
					}
					else if(mDevice != null && mDevice.getOnlineType() == OnlineType.OFFLINE)
					{
						Toast.makeText(getActivity(),  getResources().getString(R.string.device_status_not_online),
								Toast.LENGTH_SHORT).show();
					}
					else
					{				
						// Shared state is set before launch, alongside shix_position chosen above.
						SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
						Intent intent = new Intent(getActivity(), AlarmMsgActivity.class);	
						startActivity(intent);				
					}
					
				}			
				
			}
		});
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

}
