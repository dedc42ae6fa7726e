package com.elneren.tools;

import com.veldavio.microshare.module.main.MainPresenter;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's global state, shared by the screens.
 */
public class SystemValue {
	/** 300 when the user works with AP cameras only, without a cloud login. */
	public static int isLonginForAP = 0;
	public static List<SHIXDeviceBean> mDNDeviceList = new ArrayList<SHIXDeviceBean>();
	public static CountryCode countryCode;
	/** A door-call push waiting for the main screen: its text and the device id. */
	public static String ReciveMessage;
	public static String RecivePushId;
	public static boolean isLoginSucess = false;
	public static boolean isPushOpen = false;
	public static int phoneType = ContentCommon.PHONE_TYPE_OTHER;
	public static MainPresenter mainPresenter;
	public static boolean isNewAp = false;
	public static boolean isGoToAPView = false;
	public static int finishCount = 0;
	/** The device list changed and is to be refreshed and saved. */
	public static boolean isInfoChange = false;
	/** Index in mDNDeviceList of the device the live and settings screens work on. */
	public static int shix_position = 0;
	/** ContentCommon.SHIX_DEVICE_TYPE_DN (1) for a cloud device, SHIX_DEVICE_TYPE_OLD (10) for an AP device. */
	public static int shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
	public static boolean isWaitRefresh = false;
	public static int isHeartBeatSend = 0;
}
