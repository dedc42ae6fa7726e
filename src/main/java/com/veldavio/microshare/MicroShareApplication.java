/*
 * Sets up the process-wide state the app needs at start. attachBaseContext loads the extra dex
 * files. onCreate then installs CrashHandler as the default uncaught-exception handler and fills
 * the static context and singleton fields. In the main process only, it also starts Fresco,
 * PreferenceManager and DeviceSDK. After that, every process creates the storage folders, checks
 * LeakCanary, caches screen metrics in static fields and installs the SDK. The cache directory and
 * version name are resolved lazily on first request and kept in fields.
 */
package com.veldavio.microshare;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.utils.MetaDataUtil;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.veldavio.common.utils.CommonUtil;
import com.veldavio.common.utils.NetUtil;
import com.veldavio.common.utils.PreferenceManager;
import com.veldavio.common.utils.StringUtil;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.base.http.HttpClient;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.FileHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MicroShareApplication extends MultiDexApplication {
	public static Context mContext;
	private final static String TAG = "MicroShareApplication";
	public static float density, width, height;
	public static float widthPixels;
	private String username;

	public static MicroShareApplication getApplication() {
		return application;
	}

	private static MicroShareApplication application;
	private static MicroShareApplication INSTANCE;
	/*********
	 * 是否测试用版
	 **********/
	private boolean isDev = false;

	/**
	 * Starts as Wi-Fi until the real type is read in onCreate.
	 */
	private int networkType = Constant.NETTYPE_WIFI;
	/**
	 * fresco缓存的大小
	 */
	private long maxCacheSize = 200 * 1024 * 1024;

	private String appCacheDir;

	private String versionName = "";

	private RefWatcher refWatcher;

	public static MicroShareApplication get() {
		return INSTANCE;
	}
	private CrashHandler crashHandler;
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		mContext = this;
		// init must run before setDefaultUncaughtExceptionHandler. init records the current
		// default handler only when that handler is not already CrashHandler, so reversing the two
		// would leave crashes nothing to be passed on to.
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		application = this;

		networkType = NetUtil.getNetWorkType(this);

		// This block runs only in the main process, whose name equals the package name, or when
		// the name cannot be read. A process named with a colon suffix skips it, while the steps
		// below still run.
		String processName = CommonUtil.getProcessName();
		if (StringUtil.isEmpty(processName) ||this.getPackageName().equals(processName)) {
			// Fresco resolves its disk cache through getAppCacheDir, which fills appCacheDir on
			// this first call.
			initFresco();
			PreferenceManager.init(this, this.getPackageName());
			DeviceSDK.init("");
			com.elneren.tools.CommonUtil.Log(1, "TraceGo 3-4");
		}

		com.elneren.tools.CommonUtil.Log(1, "TraceGo 4");

		//初始化文件存储目录
		createDir();

		initLeakCanary();

		initDisplayMetrics();

		initSdk();

		com.elneren.tools.CommonUtil.Log(1, "TraceGo 6");

	}


	private void initSdk() {
		SdkBuilder builder = SdkBuilder.build(this);
		builder.enterpriseCode(MetaDataUtil.getCoreCode(this));
		builder.clientId(MetaDataUtil.getClientId(this));
		builder.apiType(ApiType.getApiType(MetaDataUtil.getApiType(this)));
		Velravik.get().install(builder);
	}



	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install runs after super.attachBaseContext, which supplies the base context it
		// needs. It also runs before onCreate, so classes kept in secondary dex files load when
		// onCreate uses them.
		super.attachBaseContext(base);
		com.elneren.tools.CommonUtil.Log(1, "TraceGo 7");
		MultiDex.install(this);
		com.elneren.tools.CommonUtil.Log(1, "TraceGo 8");
	}

	/**
	 * 创建存储目录
	 */
	private void createDir() {
		// Each folder is made with mkdirs, which also creates missing parents. Its result and any
		// exception are ignored, so a folder may still be missing afterwards.
		try {
			File APP_DIR = new File(FileHelper.APP_DIR_HEAD);
			if (!APP_DIR.exists()) {
				APP_DIR.mkdirs();
			}

			File sdPath = new File(FileHelper.VIDEO_PATH);
			if (!sdPath.exists()) {
				sdPath.mkdirs();
			}

			File DEVICEIMAGE_PATH = new File(FileHelper.IMAGE_PATH);
			if (!DEVICEIMAGE_PATH.exists()) {
				DEVICEIMAGE_PATH.mkdirs();
			}

			File DATABASE_PATH = new File(FileHelper.DATABASE_PATH);
			if (!DATABASE_PATH.exists()) {
				DATABASE_PATH.mkdirs();
			}

			File CACHE_PATH = new File(FileHelper.CACHE_PATH);
			if (!CACHE_PATH.exists()) {
				CACHE_PATH.mkdirs();
			}

			File HEAD_PATH = new File(FileHelper.HEAD_PATH);
			if (!HEAD_PATH.exists()) {
				HEAD_PATH.mkdirs();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取像素密度
	 */
	private void initDisplayMetrics() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;// 屏幕宽度像素
		height = dm.heightPixels;// 屏幕高度像素
		density = dm.density;// 屏幕密度

		widthPixels = dm.widthPixels;// 屏幕宽度像素
	}

	private void initFresco() {
		// The disk cache lives in fresco_cache under getAppCacheDir() and is capped at 200 * 1024
		// * 1024 = 209,715,200 bytes. Images are fetched through the shared OkHttp client with
		// downsampling on.
		DiskCacheConfig cacheConfig = DiskCacheConfig.newBuilder(this)
				.setBaseDirectoryPath(new File(getAppCacheDir()))
				.setBaseDirectoryName("fresco_cache")
				.setMaxCacheSize(maxCacheSize).build();

		ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(this, HttpClient.getOkHttpClient())
				.setMainDiskCacheConfig(cacheConfig).setDownsampleEnabled(true)
				.build();

		Fresco.initialize(this, config);
	}

	/*****
	 * 初始化存储
	 *****/
	private void initCacheDir() {
		try {
			// External cache is preferred when storage is mounted or built in. getExternalCacheDir
			// can return null, and the resulting exception is caught so the internal cache
			// directory is used instead.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					|| !Environment.isExternalStorageRemovable()) {
				appCacheDir = getExternalCacheDir().getPath();
				if (StringUtil.isEmpty(appCacheDir)) {
					appCacheDir = getCacheDir().getPath();
				}
			} else {
				appCacheDir = getCacheDir().getPath();
			}
		} catch (Exception e) {
			appCacheDir = getCacheDir().getPath();
		}
	}

	public String getAppCacheDir() {
		// If the lookup still yields nothing, the internal cache path is returned but not stored,
		// so the next call tries again.
		if (StringUtil.isEmpty(appCacheDir)) {
			initCacheDir();
			if (StringUtil.isEmpty(appCacheDir)) {
				return getCacheDir().getPath();
			}
		}
		return appCacheDir;
	}

	/********************
	 * 初始化内存分析器
	 **********************/
	private void initLeakCanary() {
		// LeakCanary runs its heap analysis in a separate process that also creates this
		// Application; returning here skips installing there.
		if (LeakCanary.isInAnalyzerProcess(this)) {
			return;
		}
		// isDev is false, so refWatcher stays null and getRefWatcher returns null.
		if (isDev) {
			refWatcher = LeakCanary.install(this);
		}
	}

	public RefWatcher getRefWatcher() {
		return refWatcher;
	}

	public boolean isDev() {
		return isDev;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public String getVersionName() {
		// If the package lookup fails, the name stays empty and each later call repeats the
		// lookup.
		if (StringUtil.isEmpty(versionName)) {
			initVersionInfo();
		}
		return versionName;
	}

	private void initVersionInfo() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

	// 是否运行在主进程
	private boolean shouldInit() {
		// Returns true only when a running-process entry has this pid and a name equal to the
		// package name.
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	private List<Activity> mList = new LinkedList<Activity>();

	private int delay = 2 * 60 * 1000;


}
