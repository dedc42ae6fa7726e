/*
 * Splash screen that checks runtime permissions, records any push payload in SystemValue, and then
 * sends the user to MainActivity or LoginActivity. All navigation goes through refreshUIHandler:
 * message 1 runs GoTO, and message 0 either schedules message 1 after 500 ms or shows a dialog
 * listing the missing permissions. isQXOK is the shared flag: onCreate, onRestart and onResume set
 * it to true, and the permission checks in onResume and onRequestPermissionsResult clear it.
 * onResume schedules navigation when every permission passes, onPause cancels a pending one, and
 * onRequestPermissionsResult posts message 0 once the permission prompt returns.
 */
package com.veldavio.microshare.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXAllDeviceBean;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.util.SharedPreferenceUtil;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private SharedPreferences preSHIX;
    private int isLOG;

    /**
     * Fields are set here rather than at their declarations, though stringBufferShow's initializer
     * still runs before this body. The no-argument Handler binds to the Looper of the thread that
     * constructs the activity.
     */
    public WelcomeActivity() {
        isLOG = 0;
        this.SHOWDIALOG = 0;
        this.GOTOLOGIN = 1;
        this.isQXOK = false;
        this.rn = "\r\n";
        refreshUIHandler = new Handler() {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            public void handleMessage(android.os.Message msg) {
                // The case labels 0 and 1 equal SHOWDIALOG and GOTOLOGIN.
                switch (msg.what) {
                    case 0: {
                        CommonUtil.Log5(1, "checkPermission1  isQXOK1:" + isQXOK);
                        // Removing first keeps at most one GOTOLOGIN pending, so GoTO runs once
                        // even when this path and onResume both schedule it.
                        if (isQXOK == true) {
                            refreshUIHandler.removeMessages(GOTOLOGIN);
                            refreshUIHandler.sendEmptyMessageDelayed(GOTOLOGIN, 500);
                        } else {
                            // The message text is the list built in onRequestPermissionsResult,
                            // with one line per missing permission.
                            new AlertDialog.Builder(WelcomeActivity.this)
                                    .setTitle(R.string.Permission_prompt)
                                    .setMessage(stringBufferShow.toString())//这里显示提示信息
                                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 打开应用详情设置页
                                            Intent intent = new Intent();
                                            // Opens this app's system details page. Coming back
                                            // resumes the activity, and onResume checks the
                                            // permissions again.
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling closes the splash without opening any
                                            // other screen.
                                            finish();
                                        }
                                    }).create().show();
                        }
                        break;
                    }
                    case 1: {
                        CommonUtil.Log(1, "ZhaoGo 1-3");
                        GoTO();
                        CommonUtil.Log(1, "ZhaoGo 1-4");
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private final int SHOWDIALOG;
    private final int GOTOLOGIN;
    StringBuffer stringBufferShow = new StringBuffer();
    private boolean isQXOK;
    private String rn;

    /**
     * On API 26 and later, a translucent or floating activity drops the orientation request and
     * only logs it. Every other request passes through.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 26 悬浮主题全屏横竖屏转换crash
        if (Build.VERSION.SDK_INT >= 26 && CommonUtil.isTranslucentOrFloating(this)){
            CommonUtil.Log(6, "api 26 全屏横竖屏切换 crash");
        }else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, under the same condition as in setRequestedOrientation.
        if (Build.VERSION.SDK_INT >= 26 && CommonUtil.isTranslucentOrFloating(this)){
            CommonUtil.fixOrientation(this);
            CommonUtil.Log(6, "api 26 全屏横竖屏切换 crash");
        }
        super.onCreate(savedInstanceState);

        // This private preference file holds isLOG and the saved credentials that GoTO reads.
        preSHIX = getSharedPreferences("loguserpwd", Activity.MODE_PRIVATE);
        isLOG = preSHIX.getInt("isLOG", 0);

        setContentView(R.layout.activity_welcome);
        CommonUtil.Log(1, "ZhaoGo 1-1");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts out true. onResume and onRequestPermissionsResult clear it when a permission is
        // missing.
        isQXOK = true;

        // 检测权限
        int ver = CommonUtil.getAndroidVersion();
        if (ver >= 6 || ver == 1) {
            // onRestart uses only the ver >= 6 test, while onCreate and onResume also accept ver
            // == 1.
            CommonUtil.checkPermissionAll(this);
        }
        CommonUtil.Log(1, "ZhaoGo 1-2");
        pingGoole();
        CommonUtil.Log(1, "ZhaoGo 1-3");
    }

    /**
     * Picks the next screen in order: the saved AP-login flag first, then saved credentials, and
     * otherwise the login screen. Every branch finishes this activity after starting the next one.
     */
    private void GoTO() {

        CommonUtil.Log5(1, "checkPermission1  GoTO:");
        // The stored flag (default 0) is copied into the shared SystemValue state.
        SystemValue.isLonginForAP = CommonUtil.GetCommonShareIntValue(this, "LONGIN_FOR_AP", 0);

        // AP login opens MainActivity without checking credentials or loading devices.
        if (SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP) {
            CommonUtil.Log(1, "ZhaoGo 1-5");
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            CommonUtil.Log(1, "ZhaoGo 1-6");
        } else {
            // 登录密码存在就默认登录
            String ac = preSHIX.getString("loginuser", "");
            String pwd = preSHIX.getString("loginpwd", "");
            // Both account and password must be non-empty. A saved account without a password
            // still goes to login.
            if (ac != null && ac.length() > 0 && pwd != null && pwd.length() > 0) {

                // The device list is stored with the account name as its key, so each account
                // keeps its own list.
                List<SHIXAllDeviceBean> savedDevices = (List<SHIXAllDeviceBean>) SharedPreferenceUtil.getBean(WelcomeActivity.this, ac);   // 获取已保存的设备列表

                if (savedDevices != null && savedDevices.size() > 0) {
                    CommonUtil.Log3(1, "DEV_SAVE 获取设备数目:" + savedDevices.size());
                    // Clearing first means the shared list holds only the devices rebuilt here.
                    SystemValue.mDNDeviceList.clear();
                    for (int i = 0; i < savedDevices.size(); i++) {

                        // Only entries of type SHIX_DEVICE_TYPE_DN are rebuilt, copying name to
                        // alias, id to deviceId and share to owner account. Other types are
                        // skipped.
                        if (savedDevices.get(i).getDev_type() == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                            Device device = new Device();
                            device.setAlias(savedDevices.get(i).getDev_name());
                            device.setDeviceId(savedDevices.get(i).getDev_id());
                            device.setOwnerAccount(savedDevices.get(i).getDev_share());
                            device.setOnlineType(OnlineType.OTHER);
                            SHIXDeviceBean deviceBean = new SHIXDeviceBean(device, null, ContentCommon.SHIX_DEVICE_TYPE_DN);
                            SystemValue.mDNDeviceList.add(deviceBean);
                        }

                    }
                }

                // MainActivity opens even when no saved devices were found.
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // 如果没有记住密码（登录账号密码）,进入登录界面
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets the flag before onResume recomputes it from the current permission state.
        isQXOK = true;
        // 检测权限
        int ver = CommonUtil.getAndroidVersion();
        if (ver >= 6) {
            CommonUtil.checkPermissionAll(this);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // 检测权限
        int ver = CommonUtil.getAndroidVersion();
        // The flag is recomputed from scratch on each resume. Any one of the six permissions
        // missing leaves it false.
        isQXOK = true;
        if (ver >= 6 || ver == 1) {
            if (!CommonUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isQXOK = false;
            }
            if (!CommonUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                isQXOK = false;
            }
            if (!CommonUtil.checkPermission(this, Manifest.permission.CAMERA)) {
                isQXOK = false;
            }
            if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE)) {
                isQXOK = false;
            }
            if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                isQXOK = false;
            }
            if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                isQXOK = false;
            }
        }

        // When a permission is missing, nothing is scheduled here. The dialog path is driven by
        // onRequestPermissionsResult posting SHOWDIALOG.
        if (isQXOK == true) {
            refreshUIHandler.removeMessages(GOTOLOGIN);
            refreshUIHandler.sendEmptyMessageDelayed(GOTOLOGIN, 500);
        }

        //开始进入应用的时候，重新初始化推送ID
        SystemValue.ReciveMessage = null;
        SystemValue.RecivePushId = null;
        //处理通知信息
        if (getIntent().getExtras() != null) {
            // In the FCM extras, devicetime is a send time in seconds and deviceid names the
            // device for a doorbell call.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().get(key).toString().trim();
                Log.e("Tet", "FCM -----1Key: " + key + " Value: " + value);
                if ("devicetime".equals(key)) {
                    // The age in seconds is now minus devicetime. For example, devicetime 1000 and
                    // now 1400 give 400, which is above the 300-second limit, so the push fields
                    // are cleared and the loop stops. A deviceid key that comes later is then
                    // never read.
                    long time = Long.valueOf(value);
                    long curTime = 0L;
                    try {
                        curTime = System.currentTimeMillis() / 1000;
                    } catch (Exception e) {
                        continue;
                    }
                    long cha = curTime - time;
                    Log.e("Tet", "FCM -----time:" + time + "  curTime: " + curTime + "  cha:" + cha);
                    if (cha > 300) {
                        Log.e("Tet", "FCM -----超过5分钟，不再进入门铃通知了: ");
                        SystemValue.ReciveMessage = null;
                        SystemValue.RecivePushId = null;
                        break;
                    } else {
                        Log.e("Tet", "FCM -----cha: " + cha);
                    }
                }

                // The key is trimmed for this check but not for the devicetime check.
                if ("deviceid".equals(key.trim())) {
                    Log.e("Tet", "FCM -----deviceid=" + value);
                    SystemValue.ReciveMessage = "BAT_DOORBELL fcm door call";
                    SystemValue.RecivePushId = value;
                }
            }
        } else {
            Log.e("Tet", "FCM -----1getIntent().getExtras() == null");
        }

        //处理小米推送
        Log.e("Tet", "小米推送 welcomActivity -----");
        if (getIntent() != null) {
            // A Xiaomi push arrives as a MiPushMessage in the "key_message" extra. Its title
            // becomes the message and its content becomes the push id.
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            Log.e("Tet", "小米推送 welcomActivity -----message=" + message);
            if (message != null) {
                try {
                    SystemValue.ReciveMessage = message.getTitle() + "";
                    SystemValue.RecivePushId = message.getContent();
                    Log.e("tlq", "小米推送SystemValue.RecivePushId=" + SystemValue.RecivePushId);
                    long curTime = System.currentTimeMillis() / 1000;
                    // Defaulting time to now makes cha zero when sendtime is missing or can't be
                    // parsed, so such a message is kept.
                    long time = curTime;
                    try {
                        time = Long.valueOf(message.getExtra().get("sendtime"));//时间戳（秒）
                    } catch (Exception e) {
                        Log.e("Tet", "小米推送 -----sendtime:获取失败");
                    }

                    long cha = curTime - time;
                    Log.e("Tet", "小米推送 -----time:" + time + "  cha:" + cha);
                    // Same 300-second limit as the FCM path: an older message clears both fields.
                    if (cha > 300) {
                        Log.e("Tet", "小米推送 -----超过5分钟，不再进入门铃通知了: ");
                        SystemValue.ReciveMessage = null;
                        SystemValue.RecivePushId = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("tlq", "小米推送 e=" + e.getMessage());
                }
            }
        }
    }

    private void pingGoole() {
    }

    @Override
    protected void onPause() {
        // Leaving within the 500 ms delay must not open the next screen; onResume queues it again.
        refreshUIHandler.removeMessages(GOTOLOGIN);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CommonUtil.Log5(1, "checkPermission1:" + requestCode + "\n");

        // Rebuilt on each callback, so the dialog lists only the permissions still missing.
        stringBufferShow = new StringBuffer("");
        if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            stringBufferShow.append(getResources().getString(R.string.ACCESS_FINE_LOCATION) + rn);

            isQXOK = false;
        }
        // Coarse location clears the flag but adds no line to the message.
        if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            isQXOK = false;
        }
        if (!CommonUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stringBufferShow.append(getResources().getString(R.string.WRITE_EXTERNAL_STORAGE) + rn);
            isQXOK = false;
        }
        if (!CommonUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            stringBufferShow.append(getResources().getString(R.string.RECORD_AUDIO) + rn);
            isQXOK = false;
        }
        if (!CommonUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            stringBufferShow.append(getResources().getString(R.string.CAMERA) + rn);
            isQXOK = false;
        }
        if (!CommonUtil.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            stringBufferShow.append(getResources().getString(R.string.ACCESS_WIFI_STATE) + rn);
            isQXOK = false;
        }
        // isQXOK is only ever cleared here, so it keeps the true value set by onCreate, onResume
        // or onRestart when every check passes.
        CommonUtil.Log5(1, "checkPermission1  isQXOK:" + isQXOK);
        // Always posted. The handler then either navigates or shows the dialog, depending on
        // isQXOK.
        refreshUIHandler.sendEmptyMessage(SHOWDIALOG);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 页面UI 刷新
    @SuppressLint("HandlerLeak")
    private Handler refreshUIHandler;
}
