/*
 * Shows one camera's live video and its controls, in one of two modes fixed in onCreate. AP play
 * is used when the "apnowssid" extra holds an SSID containing "BCM" or "Mycam"; it drives a
 * DeviceHelper and DeviceSDK device drawn into glVideo. Velravik play takes the device at
 * SystemValue.shix_position and drives a VideoPresenter drawn into splayer. Status comes back as
 * JSON, through the extended-data callback in Velravik play and through onGetParamsResult in AP
 * play; both fill shared fields such as battery, modes, volumes and videomode, then call
 * rehreshMoreUi to apply them to the header and the "more" popup on the UI thread. User input from
 * the bottom bars, popups and preset buttons goes out through contrDev, contrDevDee and dnRET, or
 * straight to the helper or presenter, while isExitActivity silences late messages, replies and
 * delayed starts after onDestroy in Velravik play.
 */
package com.velravik.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.player.SPlayer;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.broadcast.ForceLogoutBroadcastFinishReceiver;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.lowpower.SuspendManager;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.IPlayerGestureView;
import com.mycams.cam.R;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.utils.SystemBarHelper;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.util.DeviceTurnController;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.view.add.ApSettingActivity;
import com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.veldavio.microshare.module.device.view.setting.UserSettingActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.util.DeviceHelper;
import com.veldavio.microshare.util.DeviceManager;
import com.veldavio.microshare.util.SystemConfig;
import com.veldavio.microshare.util.TimeUtil;
import com.veldavio.microshare.util.media.GLRender;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Of the SDK interfaces implemented here, onGetParamsResult (device params) and onSingleClick
 * (player gesture) do real work. The play-status, record-file, device-status, play-record and turn
 * callbacks have empty bodies, so changing those interfaces only touches the signatures below.
 */
public class NDNCameraLiveActivity extends BaseVideoActivity
        implements View.OnClickListener, View.OnTouchListener, DeviceHelper.PlayStatusListener, DeviceSDK.RecordFileCallback, DeviceSDK.DeviceStatusCallback, DeviceSDK.PlayRecordCallback,
        DeviceTurnController.DeviceTurnStateListener, DeviceSDK.DeviceParamsCallback, IPlayerGestureView, View.OnLongClickListener {
    private static final String TAG = "NDNCameraLiveActivity";
    /**
     * AP play draws into glVideo through render; in Velravik play glVideo is set GONE and splayer
     * shows the video instead.
     */
    private GLSurfaceView glVideo;
    private GLRender render;
    private TextView textViewStatus, tv_Electricity;
    private RelativeLayout lyHeader;
    private Button btn_hl, btn_full, btn_config, btn_led_mode, btn_work, btn_work1, btn_work2, btn_work3;
    private Button btnTouch;
    private Dialog dlgExit, restartDialog, pwdDialog, pwdEditDialog, inputDialog;
    private DeviceHelper deviceHelper;
    private DeviceManager deviceManager;
    private SPlayer splayer;
    private ImageButton btnPtz_right, btnPtz_left, btnPtz_down, btnPtz_up, buttonClose, buttonClose1, btnPtz_small, btnPtz_large;
    /**
     * isApPlay is set once in onCreate and picks the branch in nearly every handler. isFullscreen
     * follows the requested orientation, and isGQ holds the state of the high/low resolution
     * toggle.
     */
    private boolean isApPlay = false, isFullscreen = false, isGQ = false;
    /**
     * Set to true only in the Velravik branch of onDestroy; the handler, the extended-data
     * callback, the delayed startVideo runnables and onGetParamsResult all check it before
     * touching views or the presenter.
     */
    private boolean isExitActivity = false;
    private EditText etPwdCamera;
    private AlphaAnimation alphaAnimation;
    /**
     * Message codes for refreshUIHandler. In handleMessage only REFRESH_RECORD_TIME and the
     * literal 123 do work; the other codes reach an empty case and break.
     */
    private static final int REFRESH_PLAY_TIME = 0;
    private static final int REFRESH_PLAY_STATUS = 1;
    private static final int REFRESH_DEVICE_STATUS = 2;
    private static final int REFRESH_TIMEBAR = 3;
    private static final int REFRESH_RECORD_TIME = 4;
    //摄像头角度
    private static final int SHOW_CAMERA_DIRECTION = 5;
    private static final int QUERY_RECORD_FILE = 6;
    private TextView tvRecordTime;
    private LinearLayout llRecordTips;
    private ImageView ivRecordTips, ivWifiSigne, ivBattery, ivBatterying;
    private LinearLayout ll_r_f, ll_ytdev, ll_landscreen_buttom, shix_LL_buttom;
    private View popv_mode_funtion, popv_more_funtion, popv_view_cloud, popv_view_preset, popv_work_funtion, popv_solar_funtion;
    private PopupWindow popupWindow_more_funtion, popupWindow_mode_funtion, popupWindow_work_funtion, popupWindow_cloud, popupWindow_preset, popupWindow_solar_funtion;
    private LinearLayout ll_batstatus, ll_mirror, ll_flipping, llSee_batmode, llSee_videomode, ll_talk_l, ll_video_l, ll_pic_l, ll_audio_l, ll_more_l;
    private LinearLayout ll_talk, ll_audio, ll_video, ll_pic, ll_more, ll_cloudSet, ll_preset, llSee1, llSee2, llSee3, llSee_solarlamp, ll_indicatorlight, ll_infraredlamp;
    private ImageView im_talk, im_audio, im_video, im_pic, im_more, im_talk_l, im_audio_l, im_video_l, im_pic_l, im_more_l;
    private TextView tv_talk, tv_audio, tv_video, tv_pic, tv_more, tv_talk_l, tv_audio_l, tv_video_l, tv_pic_l, tv_more_l, tv_show_low;
    private Button pre1, pre2, pre3, pre4, pre5, pre6, pre7, pre8, pre9, btn_modework1, btn_modework2, btn_solarwork1, btn_solarwork2, btn_solarwork3, btn_solarlamp;
    private Button btnPtz_cer;
    /**
     * A value of -1 means no reading; rehreshMoreUi shows the signal icon only when signal_4g is
     * zero or more, and getSignalRes maps it to a drawable.
     */
    private int signal_4g = -1, bat_mode, led_mode;
    private SwitchView sv_light, sv_mirror, sv_flipping, sv_indicatorlight, sv_infraredlamp;
    private RadioGroup group_videomode, group_batmode;
    private RadioButton rb1_videomode, rb2_videomode, rb3_videomode, rb4_videomode, rb1_batmode, rb2_batmode;
    /**
     * Filled from device replies; batcapacity is a percentage compared with 20, 40, 60 and 90 by
     * the battery icon and low-battery logic.
     */
    private int light, batstatus, batcapacity, solar_led_status;
    private FrameLayout fl_bg;
    private boolean isAudio = false, isTalk = false;
    private AudioManager audioManager;
    private Device apDevice;
    /**
     * Static, so one listener is shared by every instance of this screen; it receives the raw
     * reply text of every extended-data message before any parsing.
     */
    private static onOtherListener listener;
    private View viewSee1, viewSee2, viewSee3, viewSee4, viewSee5, viewSee6, viewSee7, viewSee8, ll_light, viewSee_videomode, viewSee_batmode, viewSee_solarlamp;
    private SeekBar seekBar1, seekBar2, seekBar3;
    private TextView tvSee1, tvSee2, tvSee3;
    private int isopenlog;
    /**
     * Battery cache file: each reply stores "status" and "capacity" followed by the device id (or
     * the AP name in AP play) as keys.
     */
    private SharedPreferences batteryPrefs;
    /**
     * Loaded from saved values in onCreate, then replaced by each status reply; the UI branches on
     * product_type >= 10, == 10, == 8 and == 2, and on product_model through the ContentCommon
     * feature checks.
     */
    int product_type = 0;
    int product_model = 0;
    /**
     * showAudioState, showTalkState and showVideoState append one line each per state change, and
     * the whole buffer is written into textViewStatus every time.
     */
    private StringBuffer bufferStatus = new StringBuffer("");
    private String rn = "\n";
    private boolean isExit = false;
    /**
     * isCheckVideo keeps CheckThread looping; isCheckVideo false makes the thread leave at its
     * next check, and onDestroy in AP play clears it.
     */
    private boolean isCheckVideo = false, isVideo = false;
    /**
     * Seconds counted by CheckThread since the last pause; a check runs each time it reaches a
     * multiple of 5.
     */
    private int checkCount = 0;
    /**
     * Set in onPause and cleared in onResume in AP play, so CheckThread does not judge a paused
     * screen as having no video.
     */
    private boolean isOnpause = false;
    /**
     * Makes CheckThread take the head snapshot at most once per AP session; onDestroy resets it.
     */
    private boolean isTakeHead = false;
    private ForceLogoutBroadcastFinishReceiver mforceLogoutReceiver;
    /**
     * Built as a field, so it is bound to the thread that creates the activity (the main thread)
     * and handleMessage may change views directly.
     */
    private Handler refreshUIHandler = new Handler() {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public void handleMessage(android.os.Message msg) {
            // Once isExitActivity is true every message is dropped here, including the
            // self-reposting record tick, which ends that loop.
            if (isExitActivity) {
                return;
            }
            switch (msg.what) {
                case REFRESH_PLAY_TIME:
                    break;
                case REFRESH_PLAY_STATUS:
                    break;
                case REFRESH_DEVICE_STATUS:
                    break;
                case REFRESH_TIMEBAR:
                    break;
                case REFRESH_RECORD_TIME:
                    // Each tick adds one second and reposts itself 1000 ms later; after three
                    // ticks recordTime is 3 and the label comes from TimeUtil.getTimeDesc(3).
                    // hideRecordTimeTips removes the pending tick to stop the loop.
                    recordTime++;
                    tvRecordTime.setText(TimeUtil.getTimeDesc(recordTime));
                    refreshUIHandler.sendEmptyMessageDelayed(REFRESH_RECORD_TIME, 1000L);
                    break;
                case QUERY_RECORD_FILE:
                    break;
                // Posted 2 s after onResume in Velravik play, which first hides lyBack. This makes
                // lyBack visible again.
                case 123:
                    findViewById(R.id.lyBack).setVisibility(View.VISIBLE);
                    break;
            }
        }

    };
    /**
     * Device time offset in seconds, default 28800 until a "tz" value has been saved under
     * "common.tz" plus the device id; it is passed as "deviceUTCOffset" when opening playback.
     */
    private int shixUtcOffset = 28800;
    private String dnAccount = "";
    /**
     * Stays true only when the logged-in account equals the device's owner account; a non-owner
     * loses the settings icon in onCreate.
     */
    private boolean isAdmin = true;
    private com.velravik.sdk.platform.entity.device.Device dnSHIXDevice;
    /**
     * In AP play, onPause records which of these were active before stopping them.
     */
    private boolean isTalking = false, isPlayingAudio = false, isPlayingVideo = false, isPlayingRecord = false;
    /**
     * Press and release times of the talk button, compared in touchView to choose between stopping
     * talk at once or after a delay.
     */
    private long clickTimeDown = 0;
    private long clickTimeUp = 0;
    /**
     * recordTime counts seconds of the running recording for the on-screen timer.
     */
    private int recordTime, reStartCount = 0;
    /**
     * A value of -1 marks a field the device did not report, which hides the matching row.
     * videomode 0..3 holds mirror and flip together, and MIC and SPK are the input and output
     * volumes.
     */
    private int indicatorligh = 0, indicatorIr = 0, solar_led_mod = 0, bglight = 0, mirror = 0, flipping = 0, videomode = -1, MIC = -1, SPK = -1, lcdpwm = 0;
    private String ccid = "";
    private String sys_ver = "";
    /**
     * Receives extended-data replies for this Velravik device; onCreate registers it and onDestroy
     * unregisters the same instance by device id.
     */
    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String id, MsgType type, byte[] data) {
            if (isExitActivity) {
                return;
            }
            CommonUtil.Log4(1, "SHIXNDEV recive id234:" + id + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data));

            // new String(data) decodes with the platform default charset; the same text goes to
            // listener and to the JSON parser.
            String reply = new String(data);
            try {
                // The external listener sees every reply, including ones that fail to parse or
                // carry a non-zero result.
                if (listener != null) {
                    listener.OnListener(reply);
                }
                JSONObject dataJson = new JSONObject(reply);
                // A reply with no "result" key throws JSONException, which is caught at the end,
                // so nothing is updated for it.
                int result = dataJson.getInt("result");
                // Only successful replies of at least 40 characters go further; for example
                // {"result":0,"cmd":1} is 20 characters long and is ignored.
                if (result == 0 && reply.length() >= 40) {
                    int cmd = dataJson.getInt("cmd");
                    // cmd 24656 updates only the two battery fields; if either key is missing, the
                    // catch skips the UI refresh and leaves the older value of the missing field
                    // in place.
                    if (cmd == 24656) {
                        if (isExitActivity) {
                            return;
                        }
                        try {
                            batstatus = dataJson.getInt("batstatus");
                            batcapacity = dataJson.getInt("batcapacity");
                            CommonUtil.Log(1, "batstatus:" + batstatus + "  batcapacity:" + batcapacity);
                            if (!isExitActivity) {
                                rehreshMoreUi();
                            }
                        } catch (Exception e) {
                        }
                    } else if (cmd == 24577) {
                        if (isExitActivity) {
                            return;
                        }
                        try {
                            batstatus = dataJson.getInt("batstatus");
                            batcapacity = dataJson.getInt("batcapacity");
                            CommonUtil.Log(1, "batstatus:" + batstatus + "  batcapacity:" + batcapacity);
                        } catch (Exception e) {
                        }
                        // The battery values are stored even when the parse above failed, in which
                        // case the previously held values are written again.
                        SharedPreferences.Editor editor = batteryPrefs.edit();
                        editor.putInt("status" + dnSHIXDevice.getDeviceId(), batstatus);
                        editor.putInt("capacity" + dnSHIXDevice.getDeviceId(), batcapacity);
                        editor.commit();
                        try {
                            // Saved per device id so that the next onCreate starts with this type
                            // and model before any reply arrives.
                            product_type = dataJson.getInt("product_type");
                            product_model = dataJson.getInt("product_model");
                            CommonUtil.SaveProductModeAndType(NDNCameraLiveActivity.this, dnSHIXDevice.getDeviceId(), product_type, product_model);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Each optional field is read in its own try, so a missing key sets only
                        // that field to -1 (or "" for strings) and does not stop the fields after
                        // it.
                        try {
                            light = dataJson.getInt("light");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            light = -1;
                        }
                        try {
                            signal_4g = dataJson.getInt("signal_4g");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            signal_4g = -1;
                        }

                        try {
                            solar_led_status = dataJson.getInt("solar_led_status");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            solar_led_status = -1;
                        }

                        try {
                            indicatorligh = dataJson.getInt("led_enable");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            indicatorligh = -1;
                        }
                        try {
                            indicatorIr = dataJson.getInt("irled_mode");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            indicatorIr = -1;
                        }
                        try {
                            solar_led_mod = dataJson.getInt("solar_led_mode");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            solar_led_mod = -1;
                        }
                        try {
                            light = dataJson.getInt("light");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            light = -1;
                        }
                        try {
                            bat_mode = dataJson.getInt("bat_mode");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            bat_mode = -1;
                        }
                        try {
                            led_mode = dataJson.getInt("arry_led");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            led_mode = -1;
                        }
                        try {
                            // MIC and SPK share one try: if "outvolume" is missing, the catch
                            // resets MIC to -1 too, so the volume rows show only when both are
                            // known.
                            MIC = dataJson.getInt("involume");
                            SPK = dataJson.getInt("outvolume");
                        } catch (Exception ex) {
                            MIC = -1;
                            SPK = -1;
                        }
                        try {
                            videomode = dataJson.getInt("videomode");
                        } catch (Exception ex) {
                            videomode = -1;
                        }
                        try {
                            bglight = dataJson.getInt("doorlcd");
                        } catch (Exception ex) {
                            bglight = -1;
                        }
                        try {
                            lcdpwm = dataJson.getInt("lcdpwm");
                        } catch (Exception ex) {
                            lcdpwm = -1;
                        }
                        try {
                            ccid = dataJson.getString("ccid");
                        } catch (Exception ex) {
                            ccid = "";
                        }
                        try {
                            sys_ver = dataJson.getString("sys_ver");
                        } catch (Exception ex) {
                            sys_ver = "";
                        }
                        try {
                            // A missing "tz" throws before the save, leaving shixUtcOffset and the
                            // stored value as they were.
                            shixUtcOffset = dataJson.getInt("tz");
                            CommonUtil.SaveCommonShare(NDNCameraLiveActivity.this, "common.tz" + dnSHIXDevice.getDeviceId(), null, shixUtcOffset);
                        } catch (Exception e) {
                        }
                        // videomode packs mirror in bit 0 and flip in bit 1: 0 is neither, 1
                        // mirror, 2 flip, 3 both. Any other value, including -1, leaves mirror and
                        // flipping as they were. The mirror and flip switches send the same
                        // encoding as param 5.
                        if (videomode == 0) {
                            mirror = 0;
                            flipping = 0;
                        } else if (videomode == 1) {
                            mirror = 1;
                            flipping = 0;
                        } else if (videomode == 2) {
                            mirror = 0;
                            flipping = 1;
                        } else if (videomode == 3) {
                            mirror = 1;
                            flipping = 1;
                        }
                        // After the refresh, ccid and sys_ver are saved only when longer than 3
                        // characters, so a missing or short value does not overwrite a stored one.
                        if (!isExitActivity) {
                            rehreshMoreUi();
                            CommonUtil.Log2(1, "SHIXNDEV product_type:" + CommonUtil.GetProductType(NDNCameraLiveActivity.this, dnSHIXDevice.getDeviceId()));
                            if (ccid != null && ccid.length() > 3) {
                                CommonUtil.SaveCommonShare(NDNCameraLiveActivity.this, "commonICCI" + dnSHIXDevice.getDeviceId(), ccid, -1);
                            }
                            if (sys_ver != null && sys_ver.length() > 3) {
                                CommonUtil.SaveCommonShare(NDNCameraLiveActivity.this, "commonSYSVER" + dnSHIXDevice.getDeviceId(), sys_ver, -1);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Double taps on the player only log.
     */
    @Override
    public void onDoubleClick() {
        CommonUtil.Log3(1, " onDoubleClick3");
    }

    @Override
    public void onSingleClick(String id) {
        CommonUtil.Log3(1, " onSingleClick3");
        // shix_LL_buttom is GONE in landscape, so a single tap on the player toggles the landscape
        // bottom bar only while in fullscreen.
        if (!shix_LL_buttom.isShown()) {
            if (ll_landscreen_buttom.isShown()) {
                ll_landscreen_buttom.setVisibility(View.GONE);
            } else {
                ll_landscreen_buttom.setVisibility(View.VISIBLE);
            }
        }
    }

    // 底部返回按钮
    private void initExitDialog() {
        dlgExit = new Dialog(this, R.style.customDialog);
        dlgExit.setContentView(R.layout.dialog_exit_play);
        dlgExit.findViewById(R.id.tvCancel).setOnClickListener(this);
        dlgExit.findViewById(R.id.tvExit).setOnClickListener(this);
    }

    public void setStatusBarColor(int color) {
        // Below API 23, and when neither SystemBarHelper ROM check is true, the bar is only
        // tinted; otherwise the helper's dark status bar mode is set first and the tint call gets
        // a third argument of 0f.
        if (Build.VERSION.SDK_INT < 23 && !SystemBarHelper.isFlyme4Later() &&
                !SystemBarHelper.isMIUI6Later()) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(color));
        } else {
            SystemBarHelper.setStatusBarDarkMode(this);
            SystemBarHelper.tintStatusBar(this, getResources().getColor(color), 0f);
        }
    }

    private WifiManager mWifiManager;

    /**
     * Returns the SSID the phone is joined to, or "null ssid" when Wi-Fi is off or no SSID is
     * found. CheckThread calls it every five seconds to see whether the phone still sits on the
     * camera's network.
     */
    private String getWifiSSID() {
        String mConnectedSsid = "null ssid";
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            int networkID = mWifiInfo.getNetworkId();
            mConnectedSsid = mWifiInfo.getSSID();
            // For an SSID that contains neither "BCM_" nor "Mycam", the name is replaced by the
            // SSID of the saved network whose id matches the current connection.
            if (mConnectedSsid.indexOf("BCM_") < 0 && mConnectedSsid.indexOf("Mycam") < 0) {
                List<WifiConfiguration> configNetworks = mWifiManager.getConfiguredNetworks();
                for (WifiConfiguration network : configNetworks) {
                    if (network.networkId == networkID) {
                        mConnectedSsid = network.SSID;
                        break;
                    }
                }
            }
            if (mConnectedSsid != null) {
                int iLen = mConnectedSsid.length();
                // Quotes are stripped only when present at both ends; for example "\"BCM_x\""
                // becomes BCM_x, while an unquoted name is kept as is.
                if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                    mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
                }
            } else {
                mConnectedSsid = "null ssid";
            }
        }
        return mConnectedSsid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_live_dn_n);
        setStatusBarColor(R.color.white);
        String AP_NOW_SSID = getIntent().getStringExtra("apnowssid");
        CommonUtil.Log3(1, "SHIXCRASH  onCreate AP_NOW_SSID:" + AP_NOW_SSID + "  SystemValue.shix_position：" + SystemValue.shix_position);
        // An SSID extra containing "BCM" or "Mycam" becomes device_id and later selects AP play;
        // any other value, or none, falls through to the Velravik device list.
        if ((AP_NOW_SSID != null) && (AP_NOW_SSID.indexOf("BCM") >= 0 || AP_NOW_SSID.indexOf("Mycam") >= 0)) {
            device_id = AP_NOW_SSID;
        } else {
            // An empty list, an index past the end, or a null device finishes the screen and
            // returns, so none of the setup below runs for it.
            if (SystemValue.mDNDeviceList.size() != 0) {
                if (SystemValue.shix_position >= SystemValue.mDNDeviceList.size()) {
                    this.finish();
                    return;
                }
                dnSHIXDevice = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
                if (dnSHIXDevice == null) {
                    this.finish();
                    return;
                }
                mforceLogoutReceiver = null;
                device = dnSHIXDevice;
                device_id = dnSHIXDevice.getDeviceId();
                // Type and model come from values saved by earlier replies, so the PTZ row can be
                // decided before this session's first status reply.
                product_type = CommonUtil.GetProductType(NDNCameraLiveActivity.this, dnSHIXDevice.getDeviceId());
                product_model = CommonUtil.GetProductMode(NDNCameraLiveActivity.this, dnSHIXDevice.getDeviceId());
            } else {
                this.finish();
                return;
            }
        }
        CommonUtil.Log3(1, "SHIXCRASH  onCreate device_id:" + device_id);
        isopenlog = CommonUtil.GetCommonShareIntValue(this, "SAVE_PRODUCT_ISLOG", 0);
        isopenlog = 0;
        // Same preferences file as the callback writes to.
        batteryPrefs = getSharedPreferences("shix.bat", Context.MODE_PRIVATE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        glVideo = (GLSurfaceView) findViewById(R.id.glVideo);
        isFullscreen = false;
        isExitActivity = false;
        // initView must come first because the popup builders, dialogs and mode branch below use
        // the views it binds. All popups and dialogs exist before the mode branch, since replies
        // can reach rehreshMoreUi and CheckThread reads pwdEditDialog.
        initView();
        initAnim();
        initExitPopupWindow_more_funtion();
        initExitPopupWindow_mode_funtion();
        initExitPopupWindow_work_funtion();
        initExitPopupWindow_solar_funtion();
        initExitPopupWindow_Cloud();
        initExitPopupWindow_preset();
        initListen();
        initExitDialog();
        initPwdDialog();
        initPwdInputDialog();
        // Loaded for both modes; the default 28800 applies until a reply has saved a value for
        // this id.
        shixUtcOffset = CommonUtil.GetCommonShareIntValue(NDNCameraLiveActivity.this, "common.tz" + device_id, 28800);
        // AP play renders through glVideo and Velravik play through splayer; only one of them is
        // visible. SSIDs containing "Mycam_AP" get no config button.
        if (device_id.indexOf("BCM") >= 0 || device_id.indexOf("Mycam") >= 0) {
            isApPlay = true;
            glVideo.setVisibility(View.VISIBLE);
            splayer.setVisibility(View.GONE);
            if (device_id.indexOf("Mycam_AP") >= 0) {
                btn_config.setVisibility(View.GONE);
            } else {
                btn_config.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ivOperator).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivOperator1)).setImageResource(R.drawable.n_play_setting);
            // initApPlay creates apDevice, so it must run before getParmsAp, which sends requests
            // for apDevice's user id.
            initApPlay();
            getParmsAp();
            // The restart dialog is built only in AP play, and rehreshMoreUi shows it only in AP
            // play.
            initRestartDialog();
            // The flag is set before the thread starts, so the thread's while check sees true on
            // its first pass.
            isCheckVideo = true;
            new CheckThread().start();
            // In AP play btnTouch sits over the video and takes the taps that toggle the landscape
            // bar; in Velravik play the player reports taps through onSingleClick instead.
            btnTouch.setVisibility(View.VISIBLE);
            ll_ytdev.setVisibility(View.GONE);
        } else {
            // For product_type below 10 the PTZ row keeps its layout visibility here.
            if (product_type >= 10) {
                if (ContentCommon.isSupporPTZ(product_model)) {
                    ll_ytdev.setVisibility(View.VISIBLE);
                } else {
                    ll_ytdev.setVisibility(View.GONE);
                }
            }
            isApPlay = false;
            glVideo.setVisibility(View.GONE);
            splayer.setVisibility(View.VISIBLE);
            btn_config.setVisibility(View.GONE);
            findViewById(R.id.ivOperator).setVisibility(View.GONE);
            // The extended-data callback and the force-logout receiver are registered only in
            // Velravik play. onDestroy also undoes them only in that mode.
            registerCallback(dnSHIXDevice.getDeviceId(), callback);
            registerForceLogoutBroadCast();
            initPlay();
            btnTouch.setVisibility(View.GONE);
            // The stored login name is compared with the device owner, and any mismatch, including
            // an empty stored name, marks the user as non-admin.
            dnAccount = getSharedPreferences("loguserpwd", Context.MODE_PRIVATE).getString("loginuser", "");
            isAdmin = true;
            if (!dnAccount.equals(dnSHIXDevice.getOwnerAccount())) {
                isAdmin = false;
            }
            if (!isAdmin) {
                findViewById(R.id.ivOperator1).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ivOperator1).setVisibility(View.VISIBLE);
            }
        }
        CommonUtil.Log3(1, "SHIXCRASH  onCreateend device_id:" + device_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AP play restarts the helper's video on every resume and clears isOnpause so CheckThread
        // counts again.
        if (isApPlay) {
            playApVideo();
            isOnpause = false;
        } else {
            playVideo();
            // lyBack is hidden while the Velravik stream starts; message 123 shows it again 2 s
            // later.
            findViewById(R.id.lyBack).setVisibility(View.GONE);
            if (!isExitActivity) {
                refreshUIHandler.sendEmptyMessageDelayed(123, 2 * 1000);
            }
        }
    }

    private void initAnim() {
        // A 500 ms fade from opaque to clear, played forward and back without end, makes the
        // record dot blink until hideRecordTimeTips clears it.
        alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void showRecordTimeTips() {
        llRecordTips.setVisibility(View.VISIBLE);
        // The first tick arrives 1 s after the timer is shown, after recordTime has been reset to
        // 0, so the label reads 00:00 and then shows 1 second.
        Message msg = refreshUIHandler.obtainMessage(REFRESH_RECORD_TIME);
        refreshUIHandler.sendMessageDelayed(msg, 1000L);
        tvRecordTime.setText("00:00");
        recordTime = 0;
        ivRecordTips.startAnimation(alphaAnimation);
    }

    private void hideRecordTimeTips() {
        ivRecordTips.clearAnimation();
        // Removing the pending tick stops the self-reposting loop; INVISIBLE keeps the tips'
        // layout space so the view does not shift.
        refreshUIHandler.removeMessages(REFRESH_RECORD_TIME);
        llRecordTips.setVisibility(View.INVISIBLE);
    }

    private void initListen() {
    }

    private void initApPlay() {
        // The GL renderer must be attached before any frames are requested; playApVideo later
        // hands the same render to the helper.
        render = new GLRender(glVideo);
        glVideo.setRenderer(render);
        DeviceSDK.getInstance();
        // The SDK is initialized here only if no earlier screen has done it.
        if (!DeviceSDK.isInit()) {
            Log.e(TAG, "SDK is not init, start to init...");
            DeviceSDK.init("");
        }
        // The AP device uses a fixed id and name, the "admin" user, and the SSID as its AP name.
        // For SSIDs containing "Mycam_AP" the password comes from the value saved per SSID, with
        // null turned into "".
        apDevice = new Device();
        apDevice.setDeviceId("HSL-536863-NPHTG");
        apDevice.setDeviceName("Camera");
        String pwd = "a123";
        if (device_id.indexOf("Mycam_AP") >= 0) {
            pwd = CommonUtil.GetProductPwd(NDNCameraLiveActivity.this, device_id);
            if (pwd == null) {
                pwd = "";
            }
        }
        CommonUtil.Log(5, "kestrel pwd loaded");
        apDevice.setDeviceMgrUserPwd(pwd);
        apDevice.setDeviceMgrUser("admin");
        apDevice.setDeviceAPName(device_id);
        apDevice.setDeviceStatus(-1);
        apDevice.setDeviceType(Device.TYPE_BAT_AP);
        // The helper reports play status, record playback and device status back to this activity,
        // and DeviceSDK delivers parameter replies to onGetParamsResult.
        deviceHelper = new DeviceHelper(this, apDevice);
        deviceHelper.setPlayStatusListener(this);
        deviceHelper.setPlayRecordCallback(this);
        deviceHelper.setDeviceStatusCallback(this);
        DeviceSDK.getInstance().setDeviceParamsCallback(this);
        deviceManager = DeviceManager.getInstance();
        // The device is created in DeviceManager and then reconnected; the password dialog repeats
        // this pair after a close.
        deviceManager.CreateAPDevice(apDevice);
        deviceManager.reConnectAPDevice(apDevice);
    }

    private void playApVideo() {
        deviceHelper.playVideo(render);
    }

    private void initPwdInputDialog() {
        pwdEditDialog = new Dialog(this, R.style.customDialog);
        pwdEditDialog.setContentView(R.layout.dialog_input_pwd);
        etPwdCamera = (EditText) pwdEditDialog.findViewById(R.id.etPwdCamera);
        // Cancel only dismisses; the typed password is kept in etPwdCamera for the next time the
        // dialog opens.
        pwdEditDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdEditDialog.dismiss();
            }
        });
        pwdEditDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdEditDialog.dismiss();
                String pwd = etPwdCamera.getText().toString();
                if (pwd == null) {
                    pwd = "";
                }
                // The connection is rebuilt in order: stop video, close the old device by user id,
                // set the new password, create and reconnect, then save it under the AP name so
                // that initApPlay loads it on the next visit.
                deviceHelper.stopPlayVideo();
                deviceManager.closeDevice(apDevice.getUserId());
                apDevice.setDeviceMgrUserPwd(pwd);
                deviceManager.CreateAPDevice(apDevice);
                deviceManager.reConnectAPDevice(apDevice);
                CommonUtil.SaveProductPwd(NDNCameraLiveActivity.this, apDevice.getDeviceAPName(), pwd);
                // Records product type 10 with the HSL_PRODUCT_T21_BAT_9083_SC2235 model for this
                // SSID, then restarts video and asks for params again, whose reply runs through
                // onGetParamsResult.
                CommonUtil.SaveProductModeAndType(NDNCameraLiveActivity.this, device_id, 10, ContentCommon.HSL_PRODUCT_T21_BAT_9083_SC2235);
                deviceHelper.playVideo(render);
                getParmsAp();
            }
        });
    }

    /**
     * Reuses the restart dialog layout with password texts; confirming opens UserSettingActivity
     * for apDevice.
     */
    private void initPwdDialog() {
        pwdDialog = new Dialog(this, R.style.customDialog);
        pwdDialog.setContentView(R.layout.dialog_restart_equ);
        ((TextView) pwdDialog.findViewById(com.velravik.sdk.R.id.title)).setText(R.string.ap_camera_pwd_title);
        ((TextView) pwdDialog.findViewById(R.id.tvTips)).setText(R.string.ap_camera_pwd_msg);
        ((TextView) pwdDialog.findViewById(R.id.tvCancel)).setText(R.string.ap_camera_pwd_cancel);
        ((TextView) pwdDialog.findViewById(R.id.tvRestart)).setText(R.string.ap_camera_pwd_ok);
        pwdDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
            }
        });
        pwdDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
                // go to setting page
                Intent intent = new Intent(NDNCameraLiveActivity.this, UserSettingActivity.class);
                intent.putExtra("device", apDevice);
                startActivity(intent);
            }
        });
    }

    /**
     * Shown by rehreshMoreUi in AP play for devices that are neither product_type 2 nor a
     * "Mycam_AP" SSID; confirming opens ApSettingActivity with apDevice.
     */
    private void initRestartDialog() {
        restartDialog = new Dialog(this, R.style.customDialog);
        restartDialog.setContentView(R.layout.dialog_restart_equ);
        ((TextView) restartDialog.findViewById(com.velravik.sdk.R.id.title)).setText(R.string.ap_dialog_config_show_title);
        ((TextView) restartDialog.findViewById(R.id.tvTips)).setText(R.string.ap_dialog_config_show_mid);
        ((TextView) restartDialog.findViewById(R.id.tvCancel)).setText(R.string.ap_dialog_config_show_no);
        ((TextView) restartDialog.findViewById(R.id.tvRestart)).setText(R.string.ap_dialog_config_show_sure);
        restartDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
            }
        });
        restartDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
                // go to setting page
                Intent intentAP = new Intent(NDNCameraLiveActivity.this, ApSettingActivity.class);
                intentAP.putExtra("device", apDevice);
                startActivity(intentAP);
            }
        });
    }

    private void initPlay() {
        // Checked in order, so the first match wins: IPC together with HUB gives IPC_HUB, then
        // garage door, then doorbell, otherwise ONLINE_IPC. A device listing both DOORBELL and IPC
        // but not HUB gets DOORBELL.
        VideoDataType dataType = VideoDataType.ONLINE_IPC;
        if (dnSHIXDevice.getProductTypes().contains(ProductType.IPC) && dnSHIXDevice.getProductTypes().contains(ProductType.HUB)) {
            dataType = VideoDataType.IPC_HUB;
        } else if (dnSHIXDevice.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
            dataType = VideoDataType.GARAGE;
        } else if (dnSHIXDevice.getProductTypes().contains(ProductType.DOORBELL)) {
            dataType = VideoDataType.DOORBELL;
        }
        CommonUtil.Log4(1, "初始化videoPresenter  initPlay onlineIpc:" + dataType + "  ProductTypes():" + dnSHIXDevice.getProductTypes());
        videoPresenter = new VideoPresenter(this, dataType, splayer);
    }

    /**
     * Starts Velravik play. It marks this device for heartbeats, sizes the player to the screen
     * width at 16:9, and skips prepare/start when the device is offline. startVideo runs 200 ms
     * after prepare for product type 8 and 500 ms for others. It is skipped if the screen has
     * begun exiting in the meantime.
     */
    private void playVideo() {
        SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendHeat(true);
        DisplayMetrics displayMetrics = getDisplayMetrics();
        videoPresenter.setData(device_id);
        // 16 / 9f is float division, about 1.778; with 16 / 9 in integers the ratio would be 1.
        videoPresenter.initPlay(displayMetrics.widthPixels,
                16 / 9f, ScreenType.One);
        CommonUtil.Log4(1, "播放视频 playVideo ID:" + device_id);
        if (dnSHIXDevice.getOnlineType() != OnlineType.OFFLINE) {
            videoPresenter.prepare();
            CommonUtil.Log4(1, "播放视频 prepare ID:" + device_id);
            CommonUtil.Log4(1, "播放视频 startVideo ID:" + device_id);
            if (product_type == 8) {
                // Created in onResume on the main thread, so the delayed runnable runs there too.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isExitActivity) {
                            videoPresenter.startVideo();
                            CommonUtil.Log3(1, "SHIXCRASH  playVideo startVideo:" + device_id);
                        }
                    }
                }, 200);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isExitActivity) {
                            videoPresenter.startVideo();
                            CommonUtil.Log3(1, "SHIXCRASH  playVideo startVideo:" + device_id);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * The title falls back to "AP" when no Velravik device was chosen, as in AP play.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tvHeaderTitle)).setText(dnSHIXDevice != null ? dnSHIXDevice.getAlias() : "AP");
        ivWifiSigne = (ImageView) findViewById(R.id.ivWifiSigne);
        ll_ytdev = (LinearLayout) findViewById(R.id.ll_ytdev);
        ll_cloudSet = (LinearLayout) findViewById(R.id.ll_cloudSet);
        // The cloud entry has only a touch listener; touchView opens the cloud popup on release
        // (position 1).
        ll_cloudSet.setOnTouchListener(this);
        tv_show_low = (TextView) findViewById(R.id.tv_show_low);
        tv_show_low.setVisibility(View.GONE);
        tv_Electricity = (TextView) findViewById(R.id.tv_Electricity);
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBatterying = (ImageView) findViewById(R.id.ivBatterying);
        btnTouch = (Button) findViewById(R.id.btnTouch);
        // Its click toggles the landscape bar, as onSingleClick does for the player.
        btnTouch.setOnClickListener(this);
        ll_batstatus = (LinearLayout) findViewById(R.id.ll_batstatus);
        llRecordTips = (LinearLayout) findViewById(R.id.llRecordTips);
        // Looked up inside llRecordTips so these ids resolve within that container.
        ivRecordTips = (ImageView) llRecordTips.findViewById(R.id.ivRecordTips);
        tvRecordTime = (TextView) llRecordTips.findViewById(R.id.tvRecordTime);
        shix_LL_buttom = (LinearLayout) findViewById(R.id.shix_LL_buttom);
        ll_landscreen_buttom = (LinearLayout) findViewById(R.id.ll_landscreen_buttom);
        ll_r_f = (LinearLayout) findViewById(R.id.ll_r_f);
        lyHeader = (RelativeLayout) findViewById(R.id.lyHeader);
        splayer = (SPlayer) findViewById(R.id.splayer);
        btn_config = (Button) findViewById(R.id.btn_config);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_talk = (LinearLayout) findViewById(R.id.ll_talk);
        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        im_video = (ImageView) findViewById(R.id.im_video);
        im_pic = (ImageView) findViewById(R.id.im_pic);
        im_talk = (ImageView) findViewById(R.id.im_talk);
        im_audio = (ImageView) findViewById(R.id.im_audio);
        im_more = (ImageView) findViewById(R.id.im_more);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_talk = (TextView) findViewById(R.id.tv_talk);
        tv_audio = (TextView) findViewById(R.id.tv_audio);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_video_l = (LinearLayout) findViewById(R.id.ll_video_l);
        ll_pic_l = (LinearLayout) findViewById(R.id.ll_pic_l);
        ll_talk_l = (LinearLayout) findViewById(R.id.ll_talk_l);
        ll_audio_l = (LinearLayout) findViewById(R.id.ll_audio_l);
        ll_more_l = (LinearLayout) findViewById(R.id.ll_more_l);
        im_video_l = (ImageView) findViewById(R.id.im_video_l);
        im_pic_l = (ImageView) findViewById(R.id.im_pic_l);
        im_talk_l = (ImageView) findViewById(R.id.im_talk_l);
        im_audio_l = (ImageView) findViewById(R.id.im_audio_l);
        im_more_l = (ImageView) findViewById(R.id.im_more_l);
        tv_video_l = (TextView) findViewById(R.id.tv_video_l);
        tv_pic_l = (TextView) findViewById(R.id.tv_pic_l);
        tv_talk_l = (TextView) findViewById(R.id.tv_talk_l);
        tv_audio_l = (TextView) findViewById(R.id.tv_audio_l);
        tv_more_l = (TextView) findViewById(R.id.tv_more_l);
        // ivOperator1 opens settings and ivOperator opens alarm messages; onCreate decides which
        // of them are visible for each mode.
        findViewById(R.id.ivOperator1).setOnClickListener(this);
        findViewById(R.id.ivOperator).setOnClickListener(this);
        btn_hl = (Button) findViewById(R.id.btn_hl);
        btn_full = (Button) findViewById(R.id.btn_full);
        btn_full.setOnClickListener(this);
        btn_hl.setOnClickListener(this);
        // The portrait items also get click listeners, but onClick has no case for their ids;
        // their actions run through onTouch and touchView.
        ll_video.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        ll_talk.setOnClickListener(this);
        ll_audio.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_video.setOnTouchListener(this);
        ll_pic.setOnTouchListener(this);
        ll_talk.setOnTouchListener(this);
        ll_audio.setOnTouchListener(this);
        ll_more.setOnTouchListener(this);
        // The landscape items get only touch listeners and share touchView cases with their
        // portrait twins, so both sets stay in step.
        ll_video_l.setOnTouchListener(this);
        ll_pic_l.setOnTouchListener(this);
        ll_talk_l.setOnTouchListener(this);
        ll_audio_l.setOnTouchListener(this);
        ll_more_l.setOnTouchListener(this);
        btn_config.setOnClickListener(this);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    private void registerForceLogoutBroadCast() {
        Log.e("FORCRLOGOUT", "regist broadcast");
        // The null check keeps a second call from registering the receiver twice; onCreate clears
        // the field before the first call.
        if (mforceLogoutReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velravik.video.force_logout");
            mforceLogoutReceiver = new ForceLogoutBroadcastFinishReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mforceLogoutReceiver, intentFilter);
        }
    }

    private void unRegisterForceLogoutBroadCast() {
        if (mforceLogoutReceiver != null) {
            // Clearing the field makes a second unregister call do nothing.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mforceLogoutReceiver);
            mforceLogoutReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isApPlay) {
            isOnpause = true;
            // The states are read before anything is stopped, since after the stop calls the
            // helper would report them as off.
            isPlayingAudio = deviceHelper.isAudioOn();
            isTalking = deviceHelper.isSpeaking();
            isPlayingVideo = deviceHelper.isPlayingVideo();
            isPlayingRecord = deviceHelper.isPlayingRecord();
            // A running recording is stopped first and the record icons and timer are reset, so
            // the next resume starts clean.
            if (deviceHelper.isRecording()) {
                im_video.setImageResource(R.drawable.n_play_buttom_video);
                tv_video.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                im_video_l.setImageResource(R.drawable.n_play_buttom_video);
                tv_video_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                deviceHelper.stopRecordVideo();
                hideRecordTimeTips();
            }
            if (isPlayingAudio && deviceHelper != null) {
                CommonUtil.Log(1, "SHIXAP  deviceHelper.stopPlayAudio start");
                stopPlayAudio();
                CommonUtil.Log(1, "SHIXAP  deviceHelper.stopPlayAudio end");
            }
            if (isTalking && deviceHelper != null) {
                stopTalk();
            }
            if (isPlayingVideo && deviceHelper != null) {
                CommonUtil.Log(1, "SHIXAP  deviceHelper.stopPlayVideo start");
                deviceHelper.stopPlayVideo();
                CommonUtil.Log(1, "SHIXAP  deviceHelper.stopPlayVideo end");
            }
        } else {
            if (videoPresenter != null) {
                // clickRecord toggles recording, so it is called only in the RUNNING or STARTED
                // states, where it ends the recording.
                switch (videoPresenter.getRecordState()) {
                    case RUNNING:
                    case STARTED:
                        videoPresenter.clickRecord();
                        hideRecordTimeTips();
                        break;
                }
            }
            if (videoPresenter != null) {
                // isAudio and isTalk are this screen's own flags for presenter audio and talk, set
                // in touchView.
                if (isAudio) {
                    videoPresenter.stopAudio();
                }
                if (isTalk) {
                    videoPresenter.stopTalk();
                }
                // Video data and video are stopped on every pause; onResume calls playVideo to
                // start them again.
                videoPresenter.stopVideoData();
                videoPresenter.stopVideo(false);
                CommonUtil.Log4(1, "Velravik-JNI 我增加的打印 videoPresenter.stopVideo");
            }
        }
    }

    /**
     * In Velravik play this stops the callback and receiver, suspends devices that report suspend
     * support, and hands the heartbeat and push flags back. It also sets isExitActivity so delayed
     * starts and late replies stop. In AP play it destroys the helper and ends CheckThread.
     */
    @Override
    protected void onDestroy() {
        // Cleared in both modes before any mode-specific teardown.
        SystemValue.isHeartBeatSend = 0;
        if (!isApPlay) {
            unRegisterForceLogoutBroadCast();
            if (dnSHIXDevice != null && dnSHIXDevice.getDeviceId() != null) {
                unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
                // Devices that report suspend support are put into SUSPEND when the screen closes.
                if (DeviceFeatureHelper.isSuspend(dnSHIXDevice)) {//是否待机
                    SuspendManager.suspend(dnSHIXDevice, SuspendLevel.SUSPEND);//进行待机
                    CommonUtil.Log4(1, "velravik-jni  我增加的打印  SuspendManager.suspend(dnSHIXDevice, SuspendLevel.SUSPEND)");

                }
                // This list entry stops sending heartbeats and is marked to send push again;
                // showVideoState cleared that flag when video began running.
                SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendHeat(false);
                SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush(true);
            }
            isExitActivity = true;
        } else {
            // The helper is destroyed and CheckThread's loop flag cleared; the thread sees false
            // after its current sleep and exits.
            if (deviceHelper != null) {
                deviceHelper.destory();
            }
            isTakeHead = false;
            isCheckVideo = false;
            deviceHelper.isHaveVideoDate = false;
        }
        // super.onDestroy runs last so the teardown above still has the activity's state.
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is read from the resources rather than from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullscreen = false;
            lyHeader.setVisibility(View.VISIBLE);
            shix_LL_buttom.setVisibility(View.VISIBLE);
            ll_landscreen_buttom.setVisibility(View.GONE);
            // Portrait video height is width times 9/16, cast down: a 1080-pixel width gives 9720
            // / 16 = 607.5, so 607.
            int glVideoHeight = (int) (getResources().getDisplayMetrics().widthPixels * 9.0f / 16f);
            setStatusBarColor(R.color.white);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, glVideoHeight);
            // The same params go to glVideo and btnTouch so the touch overlay covers exactly the
            // video area.
            lp.gravity = Gravity.CENTER;
            glVideo.setLayoutParams(lp);
            btnTouch.setLayoutParams(lp);
            btn_full.setText(R.string.n_play_full);
            // In portrait the config button for "Mycam_AP" SSIDs is INVISIBLE, keeping its space,
            // while other AP SSIDs show it.
            if (isApPlay) {
                if (device_id.indexOf("Mycam_AP") >= 0) {
                    btn_config.setVisibility(View.INVISIBLE);
                } else {
                    btn_config.setVisibility(View.VISIBLE);
                }
            } else {
                btnTouch.setVisibility(View.GONE);
                // Velravik play decides the PTZ row the same way onCreate does, but here
                // product_type below 10 hides it.
                if (product_type >= 10) {
                    if (ContentCommon.isSupporPTZ(product_model)) {
                        ll_ytdev.setVisibility(View.VISIBLE);
                    } else {
                        ll_ytdev.setVisibility(View.GONE);
                    }
                } else {
                    ll_ytdev.setVisibility(View.GONE);
                }
            }
            getDisplayMetrics();
        } else {
            // Landscape: header and portrait bar hidden, landscape bar shown, window fullscreen,
            // and video filling the screen from the top.
            btn_full.setText(R.string.n_play_sport);
            isFullscreen = true;
            lyHeader.setVisibility(View.GONE);
            shix_LL_buttom.setVisibility(View.GONE);
            ll_landscreen_buttom.setVisibility(View.VISIBLE);
            setStatusBarColor(android.R.color.transparent);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            glVideo.setLayoutParams(lp);
            btnTouch.setLayoutParams(lp);
            if (isApPlay) {
                // The config button is hidden in landscape for every AP SSID.
                btn_config.setVisibility(View.GONE);
            } else {
                btnTouch.setVisibility(View.GONE);
                ll_ytdev.setVisibility(View.GONE);
            }
            getDisplayMetrics();
        }
    }

    /**
     * Only requests the orientation; the layout work happens when onConfigurationChanged receives
     * the change.
     */
    private void toggleFullscreen(boolean isFullscreen) {
        CommonUtil.Log2(1, "KESTREL toggleFullscreen isFullscreen:" + isFullscreen);
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Type 2 recalls a preset and type 3 stores one, with a vibration; any other type does
     * nothing. Both send a single-step contrDevDee, so in AP play only the toast appears.
     */
    private void setGetDelPre(int type, int value) {
        if (type == 2) {
            contrDevDee(1, value);
            Toast.makeText(NDNCameraLiveActivity.this, R.string.n_play_pre_get, Toast.LENGTH_SHORT).show();
        } else if (type == 3) {
            CommonUtil.Vibrate(NDNCameraLiveActivity.this);
            contrDevDee(1, value);
            Toast.makeText(NDNCameraLiveActivity.this, R.string.n_play_pre_set, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Preset n uses value 28 + 2n on a long press (store) and 29 + 2n on a tap (recall): pre1
     * gives 30 and 31, pre9 gives 46 and 47. Other ids do nothing, so onClick can pass every view
     * here.
     */
    private void ClickPre(int id, boolean isLong) {
        switch (id) {
            case R.id.pre1:
                if (isLong) {
                    setGetDelPre(3, 30);
                } else {
                    setGetDelPre(2, 31);
                }
                break;
            case R.id.pre2:
                if (isLong) {
                    setGetDelPre(3, 32);
                } else {
                    setGetDelPre(2, 33);
                }
                break;
            case R.id.pre3:
                if (isLong) {
                    setGetDelPre(3, 34);
                } else {
                    setGetDelPre(2, 35);
                }
                break;
            case R.id.pre4:
                if (isLong) {
                    setGetDelPre(3, 36);
                } else {
                    setGetDelPre(2, 37);
                }
                break;
            case R.id.pre5:
                if (isLong) {
                    setGetDelPre(3, 38);
                } else {
                    setGetDelPre(2, 39);
                }
                break;
            case R.id.pre6:
                if (isLong) {
                    setGetDelPre(3, 40);
                } else {
                    setGetDelPre(2, 41);
                }
                break;
            case R.id.pre7:
                if (isLong) {
                    setGetDelPre(3, 42);
                } else {
                    setGetDelPre(2, 43);
                }
                break;
            case R.id.pre8:
                if (isLong) {
                    setGetDelPre(3, 44);
                } else {
                    setGetDelPre(2, 45);
                }
                break;
            case R.id.pre9:
                if (isLong) {
                    setGetDelPre(3, 46);
                } else {
                    setGetDelPre(2, 47);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no tap recall follows the store.
        ClickPre(view.getId(), true);
        return true;
    }

    @Override
    public void onClick(View v) {
        // ClickPre runs first for every clicked view; it acts only on the nine preset ids, which
        // then match no case in the switch below.
        ClickPre(v.getId(), false);
        switch (v.getId()) {
            case R.id.ivBack:
                dlgExit.show();
                break;
            // Settings open only in AP play or once Velravik video is RUNNING. shix_devicetype is
            // set to 10 for AP and 1 otherwise, before the screen starts.
            case R.id.ivOperator1:
                if (isApPlay) {
                    SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_OLD;
                    Intent settingsIntent = new Intent(NDNCameraLiveActivity.this, DeviceSettingsActivity.class);
                    settingsIntent.putExtra("device", apDevice);
                    startActivity(settingsIntent);
                } else {
                    // isPlaying becomes true only when showVideoState gets RUNNING, and any other
                    // reported video state clears it.
                    if (isPlaying) {
                        SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
                        Intent settingsIntent = new Intent(NDNCameraLiveActivity.this, DeviceSettingsActivity.class);
                        startActivity(settingsIntent);//进入设置界面
                    }
                }
                break;
            case R.id.ivOperator:
                // The alarm page opens only in AP play; in Velravik play ivOperator is GONE.
                if (isApPlay) {
                    SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_OLD;
                    Intent alarmIntent = new Intent(this, AlarmMsgActivity.class);
                    alarmIntent.putExtra("device", apDevice);
                    startActivity(alarmIntent);//警报界面
                }
                break;
            case R.id.btnTouch:
                // Same toggle as onSingleClick, for taps landing on btnTouch in AP play.
                if (!shix_LL_buttom.isShown()) {
                    if (ll_landscreen_buttom.isShown()) {
                        ll_landscreen_buttom.setVisibility(View.GONE);
                    } else {
                        ll_landscreen_buttom.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_config:
                if (isApPlay) {//AP模式
                    Intent intentAP = new Intent(NDNCameraLiveActivity.this, ApSettingActivity.class);//进入选择wifi界面
                    intentAP.putExtra("device", apDevice);
                    startActivity(intentAP);
                }
                break;
            // isGQ tracks the high-quality state. AP play sends 2 for low and 0 for high. Velravik
            // play sends the same values through dnRET, which turns 0 into 3. Without live Velravik
            // video the press returns early and isGQ is unchanged.
            case R.id.btn_hl:
                if (isGQ) {
                    if (isApPlay) {
                        btn_hl.setText(R.string.n_play_l);
                        deviceHelper.toggleVideoResolution(2);//低清
                    } else {
                        if (isPlaying) {
                            btn_hl.setText(R.string.n_play_l);
                            dnRET(2);
                        } else {
                            return;
                        }
                    }
                    isGQ = false;
                } else {
                    if (isApPlay) {
                        btn_hl.setText(R.string.n_play_h);
                        deviceHelper.toggleVideoResolution(0);//高清
                    } else {
                        if (isPlaying) {
                            btn_hl.setText(R.string.n_play_h);
                            dnRET(0);
                        } else {
                            return;
                        }
                    }
                    isGQ = true;
                }
                break;
            // Fullscreen toggles only during AP play or live Velravik video.
            case R.id.btn_full:
                if (isApPlay || isPlaying) {
                    if (!isFullscreen) {
                        // isFullscreen is flipped right after the request, before
                        // onConfigurationChanged also sets it.
                        toggleFullscreen(true);
                        isFullscreen = true;
                    } else {
                        toggleFullscreen(false);
                        isFullscreen = false;
                    }
                } else {
                    return;
                }
                break;
            case R.id.btn_work:
                // btn_config only supplies the window token here; Gravity.CENTER puts the popup in
                // the middle of the screen, the same for each of the three mode popups.
                popupWindow_mode_funtion.showAtLocation(btn_config, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_led_mode:
                popupWindow_work_funtion.showAtLocation(btn_config, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_solarlamp:
                popupWindow_solar_funtion.showAtLocation(btn_config, Gravity.CENTER, 0, 0);
                break;
            case R.id.tvCancel:
                dlgExit.dismiss();
                break;
            case R.id.tvExit:
                // Pending handler messages, such as the record tick and message 123, are cleared
                // before leaving. MainActivity is brought back with the activities above it
                // cleared, and this screen finishes.
                refreshUIHandler.removeCallbacksAndMessages(null);
                dlgExit.dismiss();
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
                break;
            case R.id.btnPtz_up:
                // Arrow and lens buttons send single steps (onestep 1): up 0, down 2, left 4,
                // right 6, and 132, 131 and 130 for the centre, small and large buttons.
                contrDevDee(1, 0);
                break;
            case R.id.btnPtz_down:
                contrDevDee(1, 2);
                break;
            case R.id.btnPtz_left:
                contrDevDee(1, 4);
                break;
            case R.id.btnPtz_right:
                contrDevDee(1, 6);
                break;
            case R.id.btnPtz_cer:
                contrDevDee(1, 132);
                break;
            case R.id.buttonClose:
                popupWindow_cloud.dismiss();
                break;
            case R.id.btnPtz_small:
                contrDevDee(1, 131);
                break;
            case R.id.btnPtz_large:
                contrDevDee(1, 130);
                break;
            // Each mode choice updates the label, closes its popup, stores the new value and sends
            // it. bat_mode is param 45 with 0 or 1.
            case R.id.btn_modework1:
                btn_work.setText(R.string.Operating_mode_1);
                popupWindow_mode_funtion.dismiss();
                bat_mode = 0;
                contrDev(45, bat_mode);
                break;
            case R.id.btn_modework2:
                btn_work.setText(R.string.Operating_mode_2);
                popupWindow_mode_funtion.dismiss();
                bat_mode = 1;
                contrDev(45, bat_mode);
                break;
            // led_mode is param 44; these buttons send 0, 1 and 3, and the radio group in the
            // "more" popup can also send 2.
            case R.id.btn_work1:
                btn_led_mode.setText(R.string.Array_light_mode_1);
                popupWindow_work_funtion.dismiss();
                led_mode = 0;
                contrDev(44, led_mode);
                break;
            case R.id.btn_work2:
                btn_led_mode.setText(R.string.Array_light_mode_2);
                popupWindow_work_funtion.dismiss();
                led_mode = 1;
                contrDev(44, led_mode);
                break;
            case R.id.btn_work3:
                btn_led_mode.setText(R.string.Array_light_mode_3);
                popupWindow_work_funtion.dismiss();
                led_mode = 3;
                contrDev(44, led_mode);
                break;
            case R.id.buttonClose1:
                popupWindow_preset.dismiss();
                break;
            // solar_led_mod is param 49, sent as 0, 1 or 2, and rehreshMoreUi sets the same labels
            // from the reply.
            case R.id.btn_modesl1:
                popupWindow_solar_funtion.dismiss();
                solar_led_mod = 0;
                contrDev(49, solar_led_mod);
                btn_solarlamp.setText(R.string.Solar_mode1);
                break;
            case R.id.btn_modesl2:
                popupWindow_solar_funtion.dismiss();
                solar_led_mod = 1;
                contrDev(49, solar_led_mod);
                btn_solarlamp.setText(R.string.Solar_mode2);
                break;
            case R.id.btn_modesl3:
                popupWindow_solar_funtion.dismiss();
                solar_led_mod = 2;
                contrDev(49, solar_led_mod);
                btn_solarlamp.setText(R.string.Solar_mode3);
                break;
        }
    }

    // Sends the live resolution to the device; 0 is sent as 3
    private void dnRET(int resolution) {
        if (resolution == 0) {
            resolution = 3;
        }
        // The request is a query string with raw JSON appended. For example, resolution 2 gives
        // ...&{"live_res":2}.
        String setVideoCgj = "bat_door_control.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + "{\"live_res\":" + resolution + "}";
        CommonUtil.Log(1, "SHIX send live_res " + resolution);
        SendExtendDataRequest request = new SendExtendDataRequest();
        // Sent on channel 1, like the other control requests in this class.
        request.setCh_no(1);
        request.setData(setVideoCgj.getBytes());
        Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.Log(1, "SHIX sendExtendData" + e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        // Only the response code is logged; the screen's state was already changed
                        // by the caller before sending.
                        CommonUtil.Log4(1, "SHIX send " + response.getCode() + "  Send:bat_door_control.cgi");
                    }
                });
    }

    @SuppressLint("ResourceAsColor")
    private boolean touchView(View v, int position) {
        CommonUtil.Log2(1, "SHIXNDEV  touchView:" + position);
        switch (v.getId()) {
            case R.id.ll_video:
            case R.id.ll_video_l:
                if (position == 0) {
                    // Recording toggles on press. In AP play the helper's isRecording decides
                    // whether to stop or start.
                    if (isApPlay) {
                        if (deviceHelper.isRecording()) {
                            im_video.setImageResource(R.drawable.n_play_buttom_video);
                            tv_video.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                            im_video_l.setImageResource(R.drawable.n_play_buttom_video);
                            tv_video_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                            deviceHelper.stopRecordVideo();
                            hideRecordTimeTips();
                        } else {
                            im_video.setImageResource(R.drawable.n_play_buttom_videoing);
                            tv_video.setTextColor(getResources().getColor(R.color.red));
                            im_video_l.setImageResource(R.drawable.n_play_buttom_videoing);
                            tv_video_l.setTextColor(getResources().getColor(R.color.red));
                            deviceHelper.startRecordVideo();
                            showRecordTimeTips();
                        }
                    } else {
                        // The icons are set from the state before clickRecord toggles it: RUNNING
                        // or STARTED shows the stopped look, STOPPED or IDLE the recording look.
                        // Any other state leaves the icons as they are, but clickRecord is still
                        // called.
                        switch (videoPresenter.getRecordState()) {
                            case RUNNING:
                            case STARTED:
                                CommonUtil.Log(1, "stopRecord");
                                im_video.setImageResource(R.drawable.n_play_buttom_video);
                                tv_video.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                                im_video_l.setImageResource(R.drawable.n_play_buttom_video);
                                tv_video_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                                hideRecordTimeTips();
                                break;
                            case STOPPED:
                            case IDLE:
                                CommonUtil.Log(1, "startRecord");
                                im_video.setImageResource(R.drawable.n_play_buttom_videoing);
                                tv_video.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                                im_video_l.setImageResource(R.drawable.n_play_buttom_videoing);
                                tv_video_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                                recordTime = 0;
                                showRecordTimeTips();
                                break;
                        }
                        videoPresenter.clickRecord();
                    }

                }
                break;
            case R.id.ll_pic:
            case R.id.ll_pic_l:
                if (position == 0) {
                    im_pic.setImageResource(R.drawable.n_play_buttom_pic);
                    im_pic_l.setImageResource(R.drawable.n_play_buttom_pic);
                    // The toast shows on press before the capture call, and an exception from the
                    // helper's takePicture is swallowed.
                    com.veldavio.common.utils.CommonUtil.showToast(this, getResources().getString(R.string.take_picture_success));
                    if (isApPlay) {
                        try {
                            deviceHelper.takePicture();
                        } catch (Exception ex) {
                        }
                    } else {
                        videoPresenter.capture();
                    }
                } else {
                    // Release only restores the normal colours; the capture itself happens on
                    // press.
                    im_pic.setImageResource(R.drawable.n_play_buttom_pic);
                    tv_pic.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                    im_pic_l.setImageResource(R.drawable.n_play_buttom_pic);
                    tv_pic_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                }
                break;
            case R.id.ll_talk:
            case R.id.ll_talk_l:
                if (position == 0) {
                    // Talk lasts while the button is held: press starts it and records the time,
                    // release stops it.
                    clickTimeDown = System.currentTimeMillis();
                    im_talk.setImageResource(R.drawable.n_play_buttom_talking);
                    tv_talk.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                    im_talk_l.setImageResource(R.drawable.n_play_buttom_talking);
                    tv_talk_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                    if (isApPlay) {
                        startTalk();
                    } else {
                        if (videoPresenter != null) {
                            isTalk = true;
                            videoPresenter.startTalk();
                            CommonUtil.Log6(1, "SHIXTALK startTalk()");
                        }
                    }
                } else {
                    clickTimeUp = System.currentTimeMillis();
                    im_talk.setImageResource(R.drawable.n_play_buttom_talk);
                    tv_talk.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                    im_talk_l.setImageResource(R.drawable.n_play_buttom_talk);
                    tv_talk_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                    if (isApPlay) {
                        stopTalk();
                    } else {
                        // A hold longer than 3 s stops talk at once. A shorter one stops it 2 s
                        // later: for example press at 0 ms and release at 1000 ms gives 1000, not
                        // over 3000, so the stop comes about 3000 ms after the press.
                        if ((clickTimeUp - clickTimeDown) > 3 * 1000) {
                            if (videoPresenter != null) {
                                isTalk = false;
                                videoPresenter.stopTalk();
                                CommonUtil.Log6(1, "SHIXTALK stopTalk()");
                            }
                        } else {
                            // doInBackground only sleeps. onPostExecute runs on the UI thread,
                            // where stopTalk is called, unless the button was pressed again since.
                            final long pressDown = clickTimeDown;
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        Thread.sleep(2 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    if (videoPresenter != null && pressDown == clickTimeDown) {
                                        isTalk = false;
                                        videoPresenter.stopTalk();
                                        CommonUtil.Log6(1, "SHIXTALK stopTalk()");
                                    }
                                    super.onPostExecute(aVoid);
                                }
                            }.execute();
                        }
                    }
                }
                break;
            case R.id.ll_audio_l:
            case R.id.ll_audio:
                CommonUtil.Log2(1, "SHIXNDEV  ll_audio touchView:" + position);
                // Audio toggles on press only; the release event does nothing for this button.
                if (position == 0) {
                    if (isApPlay) {
                        // In AP play the current audio state comes from the helper; in Velravik play
                        // it is tracked in isAudio.
                        if (deviceHelper.isAudioOn()) {
                            stopPlayAudio();
                            tv_audio.setText(R.string.n_play_buttom_audio);
                            tv_audio_l.setText(R.string.n_play_buttom_audio);
                            im_audio.setImageResource(R.drawable.n_play_buttom_audionormal);
                            tv_audio.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                            im_audio_l.setImageResource(R.drawable.n_play_buttom_audionormal);
                            tv_audio_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                        } else {
                            startPlayAudio();
                            tv_audio.setText(R.string.n_play_buttom_audio_no);
                            tv_audio_l.setText(R.string.n_play_buttom_audio_no);
                            im_audio.setImageResource(R.drawable.n_play_buttom_audiopress);
                            tv_audio.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                            im_audio_l.setImageResource(R.drawable.n_play_buttom_audiopress);
                            tv_audio_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                        }
                    } else {
                        // isAudio flips even when videoPresenter is null, in which case the UI
                        // stays unchanged.
                        if (isAudio) {
                            isAudio = false;
                            if (videoPresenter != null) {
                                videoPresenter.stopAudio();
                                CommonUtil.Log2(1, "SHIXNDEV  ll_audio stopAudio");
                                im_audio.setImageResource(R.drawable.n_play_buttom_audionormal);
                                tv_audio.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                                im_audio_l.setImageResource(R.drawable.n_play_buttom_audionormal);
                                tv_audio_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                                tv_audio.setText(R.string.n_play_buttom_audio);
                                tv_audio_l.setText(R.string.n_play_buttom_audio);
                            }
                        } else {
                            isAudio = true;
                            if (videoPresenter != null) {
                                videoPresenter.startAudio();
                                // Audio is routed to the loudspeaker: communication mode,
                                // Bluetooth SCO stopped and off, speakerphone on.
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                audioManager.stopBluetoothSco();
                                audioManager.setBluetoothScoOn(false);
                                audioManager.setSpeakerphoneOn(true);
                                CommonUtil.Log2(1, "SHIXNDEV  ll_audio startAudio");
                                tv_audio.setText(R.string.n_play_buttom_audio_no);
                                tv_audio_l.setText(R.string.n_play_buttom_audio_no);
                                im_audio.setImageResource(R.drawable.n_play_buttom_audiopress);
                                tv_audio.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                                im_audio_l.setImageResource(R.drawable.n_play_buttom_audiopress);
                                tv_audio_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                            }
                        }
                    }
                }
                break;
            case R.id.ll_more:
            case R.id.ll_more_l:
                // Press only colours the label; release opens recording playback with the device's
                // time offset and product type.
                if (position == 0) {
                    tv_more.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                    tv_more_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                } else {
                    tv_more.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                    tv_more_l.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                    if (isApPlay) {//AP模式
                        SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_OLD;
                        Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
                        intent.putExtra("userId", apDevice.getUserId());
                        // This local product_type shadows the field and is read from the values
                        // saved under the AP name, and the offset is reloaded from storage for
                        // this id.
                        int product_type = CommonUtil.GetProductType(NDNCameraLiveActivity.this, apDevice.getDeviceAPName());
                        shixUtcOffset = CommonUtil.GetCommonShareIntValue(NDNCameraLiveActivity.this, "common.tz" + device_id, 28800);
                        intent.putExtra("product_type", product_type);
                        CommonUtil.Log3(1, "SHIXPLAYBACK :" + product_type);
                        intent.putExtra("deviceUTCOffset", shixUtcOffset);
                        CommonUtil.Log5(1, "PLAYBECKTIME:" + shixUtcOffset);
                        startActivity(intent);//进入回放界面
                    } else {
                        SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
                        Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
                        intent.putExtra("deviceUTCOffset", shixUtcOffset);
                        intent.putExtra("product_type", product_type);
                        startActivity(intent);//进入回放界面
                    }
                }
                break;
            case R.id.ll_cloudSet:
                // The cloud popup opens on release, anchored at the bottom of the screen via the
                // header's window.
                if (position == 1) {
                    if (popupWindow_cloud != null) {
                        popupWindow_cloud.showAtLocation(lyHeader, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.ll_preset:
                // ll_preset lives inside the cloud popup, so the preset popup opens on top of it.
                if (position == 1) {
                    if (popupWindow_preset != null) {
                        popupWindow_preset.showAtLocation(lyHeader, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * These four wrappers are used only in AP play, where deviceHelper exists.
     */
    private void startPlayAudio() {
        deviceHelper.startPlayAudio();
    }

    private void stopPlayAudio() {
        deviceHelper.stopPlayAudio();
    }

    private void startTalk() {
        deviceHelper.startTalk();
    }

    private void stopTalk() {
        deviceHelper.stopTalk();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isOk = false;
        // Only DOWN and UP reach touchView, as position 0 and 1. Until AP play starts or Velravik
        // video is running, false is returned and the event falls through to the view's own click
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isApPlay || isPlaying) {
                    isOk = touchView(v, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isApPlay || isPlaying) {
                    isOk = touchView(v, 1);
                }
                break;
        }
        return isOk;
    }

    @Override
    public void onBeforeTurn(int turnType) {

    }

    @Override
    public void onTurning(int turnType) {

    }

    @Override
    public void onStopTurn(int turnType) {

    }

    @Override
    public void onDeviceStatusChanged(long userId, int status) {

    }

    @Override
    public void onDeviceP2PModeChanged(long userId, int mode) {

    }

    @Override
    public void onSearchRecordFileResult(
            long userId, List<RecordFile> recordFileList) {
    }

    @Override
    public void onPlayStatusChanged(long userId, long status, String msg) {
    }

    @Override
    public void onPlayTimeChanged(long userId, long time, String msg) {
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onPlayRecordPosChanged(int playPos) {
    }

    @Override
    public void onGetParamsResult(long userId, long paramType, String result) {
        CommonUtil.Log6(1, "onGetParamsResult : " + result);
        // Only param type 9985 for this apDevice's user id is handled; other types and other users
        // are ignored.
        if (paramType == 9985L) {
            if (apDevice.getUserId() == userId) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Type, model and time zone share one try: if "tz" is missing, type and model
                    // are already saved but the offset is not.
                    try {
                        product_type = obj.getInt("product_type");
                        product_model = obj.getInt("product_model");
                        CommonUtil.SaveProductModeAndType(NDNCameraLiveActivity.this, device_id, product_type, product_model);
                        shixUtcOffset = obj.getInt("tz");
                        CommonUtil.SaveCommonShare(NDNCameraLiveActivity.this, "common.tz" + device_id, null, shixUtcOffset);
                        CommonUtil.Log5(1, "SHIXTYPE product_type:" + product_type + "  product_model:" + product_model + "  APname:" + device_id);
                    } catch (Exception ex) {
                    }
                    try {
                        // Battery values are saved under keys built from the AP name, matching the
                        // "status"/"capacity" plus id keys used in Velravik play.
                        batstatus = obj.getInt("batstatus");
                        batcapacity = obj.getInt("batcapacity");
                        CommonUtil.Log(1, "batstatus:" + batstatus + "  batcapacity:" + batcapacity);
                        SharedPreferences.Editor editor = batteryPrefs.edit();
                        editor.putInt("status" + device_id, batstatus);
                        editor.putInt("capacity" + device_id, batcapacity);
                        editor.commit();
                    } catch (Exception ex) {
                    }
                    try {
                        // As in the Velravik callback, each optional field falls back to -1 on its
                        // own, so one missing key hides only its row.
                        signal_4g = obj.getInt("signal_4g");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        signal_4g = -1;
                    }
                    try {
                        MIC = obj.getInt("involume");
                        SPK = obj.getInt("outvolume");
                    } catch (Exception ex) {
                        MIC = -1;
                        SPK = -1;
                    }
                    try {
                        videomode = obj.getInt("videomode");
                    } catch (Exception ex) {
                        videomode = -1;
                    }
                    try {
                        bglight = obj.getInt("doorlcd");
                    } catch (Exception ex) {
                        bglight = -1;
                    }
                    try {
                        solar_led_status = obj.getInt("solar_led_status");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        solar_led_status = -1;
                    }
                    try {
                        lcdpwm = obj.getInt("lcdpwm");
                    } catch (Exception ex) {
                        lcdpwm = -1;
                    }
                    try {
                        bat_mode = obj.getInt("bat_mode");
                    } catch (Exception ex) {
                        bat_mode = -1;
                    }
                    try {
                        led_mode = obj.getInt("arry_led");
                    } catch (Exception ex) {
                        led_mode = -1;
                    }
                    try {
                        MIC = obj.getInt("involume");
                        SPK = obj.getInt("outvolume");
                    } catch (Exception ex) {
                        MIC = -1;
                        SPK = -1;
                    }
                    try {
                        videomode = obj.getInt("videomode");
                    } catch (Exception ex) {
                        videomode = -1;
                    }
                    // Same videomode-to-mirror/flip mapping as in the extended-data callback;
                    // values outside 0..3 leave both unchanged.
                    if (videomode == 0) {
                        mirror = 0;
                        flipping = 0;
                    } else if (videomode == 1) {
                        mirror = 1;
                        flipping = 0;
                    } else if (videomode == 2) {
                        mirror = 0;
                        flipping = 1;
                    } else if (videomode == 3) {
                        mirror = 1;
                        flipping = 1;
                    }
                    // Once exiting, the parsed values stay in the fields but no UI update is
                    // posted.
                    if (isExitActivity) {
                        return;
                    }
                    // rehreshMoreUi posts its work through runOnUiThread, so this call is the same
                    // from any thread.
                    rehreshMoreUi();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void rehreshMoreUi1() {
        // Cat-eye models (product_type 10 or more) show the LCD light rows in place of mirror and
        // flip. Because the later checks only hide rows, each rule that hides wins over the choice
        // made here.
        if (product_type >= 10 && ContentCommon.getDevType(product_model) == ContentCommon.DEV_PRODUCT_CAT_EYE) {
            ll_mirror.setVisibility(View.GONE);
            ll_flipping.setVisibility(View.GONE);
            viewSee5.setVisibility(View.GONE);
            llSee3.setVisibility(View.VISIBLE);
            viewSee4.setVisibility(View.VISIBLE);
            ll_light.setVisibility(View.VISIBLE);
            llSee_videomode.setVisibility(View.GONE);
            viewSee_videomode.setVisibility(View.GONE);
            llSee_batmode.setVisibility(View.GONE);
            viewSee_batmode.setVisibility(View.GONE);
        } else {
            viewSee5.setVisibility(View.VISIBLE);
            ll_mirror.setVisibility(View.VISIBLE);
            ll_flipping.setVisibility(View.VISIBLE);
            llSee3.setVisibility(View.GONE);
            viewSee4.setVisibility(View.GONE);
            ll_light.setVisibility(View.GONE);
        }

        // Rows are hidden when the device did not report the value (negative) or the model lacks
        // the feature.
        if (led_mode < 0) {
            llSee_videomode.setVisibility(View.GONE);
            viewSee_videomode.setVisibility(View.GONE);
        }

        if (!ContentCommon.isSupporLED(product_model)) {
            llSee_videomode.setVisibility(View.GONE);
            viewSee_videomode.setVisibility(View.GONE);
        }
        if (bat_mode < 0) {
            llSee_batmode.setVisibility(View.GONE);
            viewSee_batmode.setVisibility(View.GONE);
        }
        if (!ContentCommon.isSupporWorkMode(product_model)) {
            llSee_batmode.setVisibility(View.GONE);
            viewSee_batmode.setVisibility(View.GONE);
        }

        if (videomode < 0) {
            ll_mirror.setVisibility(View.GONE);
            ll_flipping.setVisibility(View.GONE);
        }
    }

    private void rehreshMoreUi() {
        // Device replies may arrive off the main thread, so every view change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isApPlay) {
                    // In Velravik play the PTZ row follows the model once type is 10 or more; AP
                    // play leaves it alone.
                    if (product_type >= 10) {
                        if (ContentCommon.isSupporPTZ(product_model)) {
                            ll_ytdev.setVisibility(View.VISIBLE);
                        } else {
                            ll_ytdev.setVisibility(View.GONE);
                        }
                    }
                }
                // Battery layout A applies only to product_type 10 with a cat-eye or
                // low-show-image model; all others use layout B below.
                if (product_type == 10 && (ContentCommon.getDevType(product_model) == ContentCommon.DEV_PRODUCT_CAT_EYE || ContentCommon.isSupporLowShowAndImg(product_model))) {
                    if (product_type >= 10 && ContentCommon.isSupporLowShow(product_model)) {
                        // The low-battery notice needs a model that supports it, a capacity below
                        // 20 and Velravik play; for example a capacity of 15 in Velravik play
                        // shows it.
                        if ((batcapacity < 20) && !isApPlay) {
                            tv_show_low.setVisibility(View.VISIBLE);
                        } else {
                            tv_show_low.setVisibility(View.GONE);
                        }
                    } else {
                        tv_show_low.setVisibility(View.GONE);
                    }
                    // A negative capacity hides the whole battery group.
                    if (batcapacity >= 0) {
                        ll_batstatus.setVisibility(View.VISIBLE);
                        String showTv = "";
                        // Solar-lamp models append the lamp status: capacity 80 with status 1
                        // shows "80%  " followed by the status label and its status-1 text. Status
                        // values other than 0, 1 or 2 show only the percentage.
                        if (ContentCommon.isSupporTYNLap(product_model)) {
                            if (solar_led_status == 0) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status0);
                            } else if (solar_led_status == 1) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status1);
                            } else if (solar_led_status == 2) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status2);
                            } else {
                                showTv = batcapacity + "%";
                            }
                            tv_Electricity.setText(showTv);
                        } else {
                            // New-image models hide the text and use the two-level icon; other
                            // models show the percentage unless the model hides it.
                            if (ContentCommon.isSupporNewBatImg(product_model)) {
                                tv_Electricity.setVisibility(View.INVISIBLE);
                            } else {
                                showTv = batcapacity + "%";
                                if (ContentCommon.isSupportBatvalueGone(product_model)) {
                                    showTv = "";
                                }
                                tv_Electricity.setText(showTv);
                            }
                        }
                        if (ContentCommon.isSupporNewBatImg(product_model)) {
                            ivBattery.setImageResource(getBatteryResNew(batcapacity));
                        } else {
                            ivBattery.setImageResource(getBatteryRes(batcapacity));
                        }
                        // batstatus 1 shows the charging mark; any other value hides it.
                        if (batstatus == 1) {
                            ivBatterying.setVisibility(View.VISIBLE);
                        } else {
                            ivBatterying.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ll_batstatus.setVisibility(View.GONE);
                    }
                } else {
                    // Layout B hides the group when capacity is exactly 0, unless the model is 4G.
                    if (batcapacity == 0 && !ContentCommon.is4G(product_model)) {
                        ll_batstatus.setVisibility(View.GONE);
                    } else {
                        ll_batstatus.setVisibility(View.VISIBLE);
                        String showTv = "";
                        if (ContentCommon.isSupporTYNLap(product_model)) {
                            if (solar_led_status == 0) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status0);
                            } else if (solar_led_status == 1) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status1);
                            } else if (solar_led_status == 2) {
                                showTv = batcapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status2);
                            } else {
                                showTv = batcapacity + "%";
                            }
                            tv_Electricity.setText(showTv);
                        } else {
                            showTv = batcapacity + "%";
                            if (ContentCommon.isSupportBatvalueGone(product_model)) {
                                showTv = "";
                            }
                            tv_Electricity.setText(showTv);
                        }
                        // Layout B always uses the five-level icon.
                        ivBattery.setImageResource(getBatteryRes(batcapacity));
                        if (batstatus == 1) {
                            ivBatterying.setVisibility(View.VISIBLE);
                        } else {
                            ivBatterying.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The signal icon shows only in Velravik play, with a non-negative reading, for
                // Wi-Fi-signal or 4G models.
                if (!isApPlay && signal_4g >= 0 && (ContentCommon.isSupporWifiSig(product_model) || ContentCommon.is4G(product_model))) {
                    ivWifiSigne.setVisibility(View.VISIBLE);
                    ivWifiSigne.setImageResource(getSignalRes(signal_4g));
                } else {
                    ivWifiSigne.setVisibility(View.GONE);
                }
                if (led_mode >= 0) {
                    // led_mode 2 has no label here, so the button keeps its previous text.
                    if (led_mode == 0) {
                        btn_led_mode.setText(R.string.Array_light_mode_1);
                    } else if (led_mode == 1) {
                        btn_led_mode.setText(R.string.Array_light_mode_2);
                    } else if (led_mode == 2) {
                    } else if (led_mode == 3) {
                        btn_led_mode.setText(R.string.Array_light_mode_3);
                    }
                    // The LED row shows only when a value was reported and the model supports LED;
                    // otherwise it is hidden.
                    if (ContentCommon.isSupporLED(product_model)) {
                        llSee_videomode.setVisibility(View.VISIBLE);
                        viewSee_videomode.setVisibility(View.VISIBLE);
                    } else {
                        llSee_videomode.setVisibility(View.GONE);
                        viewSee_videomode.setVisibility(View.GONE);
                    }
                } else {
                    llSee_videomode.setVisibility(View.GONE);
                    viewSee_videomode.setVisibility(View.GONE);
                }
                if (indicatorligh >= 0) {
                    // Zero means off and any positive value on; a negative value hides the row and
                    // its divider.
                    if (indicatorligh == 0) {
                        sv_indicatorlight.setOpened(false);
                    } else {
                        sv_indicatorlight.setOpened(true);
                    }
                } else {
                    viewSee7.setVisibility(View.GONE);
                    ll_indicatorlight.setVisibility(View.GONE);
                }
                if (indicatorIr >= 0) {
                    if (indicatorIr == 0) {
                        sv_infraredlamp.setOpened(false);
                    } else {
                        sv_infraredlamp.setOpened(true);
                    }
                } else {
                    viewSee8.setVisibility(View.GONE);
                    ll_infraredlamp.setVisibility(View.GONE);
                }
                if (solar_led_mod >= 0) {
                    // Values above 2 keep the current label; a negative value hides the solar row.
                    if (solar_led_mod == 0) {
                        btn_solarlamp.setText(R.string.Solar_mode1);
                    } else if (solar_led_mod == 1) {
                        btn_solarlamp.setText(R.string.Solar_mode2);
                    } else if (solar_led_mod == 2) {
                        btn_solarlamp.setText(R.string.Solar_mode3);
                    }
                } else {
                    viewSee_solarlamp.setVisibility(View.GONE);
                    llSee_solarlamp.setVisibility(View.GONE);
                }
                if (bat_mode >= 0) {
                    // bat_mode 0 and 1 have labels; the row shows only when the model supports
                    // work modes.
                    if (bat_mode == 0) {
                        btn_work.setText(R.string.Operating_mode_1);
                    } else if (bat_mode == 1) {
                        btn_work.setText(R.string.Operating_mode_2);
                    }
                    if (ContentCommon.isSupporWorkMode(product_model)) {
                        llSee_batmode.setVisibility(View.VISIBLE);
                        viewSee_batmode.setVisibility(View.VISIBLE);
                    } else {
                        llSee_batmode.setVisibility(View.GONE);
                        viewSee_batmode.setVisibility(View.GONE);
                    }
                } else {
                    llSee_batmode.setVisibility(View.GONE);
                    viewSee_batmode.setVisibility(View.GONE);
                }
                // Both volumes must be known; the seek bars run 0..31 and the labels repeat the
                // numbers.
                if (MIC >= 0 && SPK >= 0) {
                    viewSee1.setVisibility(View.VISIBLE);
                    viewSee2.setVisibility(View.VISIBLE);
                    viewSee3.setVisibility(View.VISIBLE);
                    llSee1.setVisibility(View.VISIBLE);
                    llSee2.setVisibility(View.VISIBLE);
                    // setProgress triggers onProgressChanged, which updates the labels, but not
                    // onStopTrackingTouch, so a refresh does not send the volumes back to the
                    // device.
                    seekBar1.setProgress(MIC);
                    seekBar2.setProgress(SPK);
                    tvSee1.setText(String.valueOf(MIC));
                    tvSee2.setText(String.valueOf(SPK));
                } else {
                    viewSee1.setVisibility(View.GONE);
                    viewSee2.setVisibility(View.GONE);
                    viewSee3.setVisibility(View.GONE);
                    llSee1.setVisibility(View.GONE);
                    llSee2.setVisibility(View.GONE);
                }
                // The cat-eye branch shows the LCD light switch and brightness (0..255) and hides
                // the LED and work-mode rows even if the earlier checks showed them.
                if (product_type >= 10 && ContentCommon.getDevType(product_model) == ContentCommon.DEV_PRODUCT_CAT_EYE) {
                    ll_mirror.setVisibility(View.GONE);
                    ll_flipping.setVisibility(View.GONE);
                    viewSee5.setVisibility(View.GONE);
                    llSee3.setVisibility(View.VISIBLE);
                    viewSee4.setVisibility(View.VISIBLE);
                    ll_light.setVisibility(View.VISIBLE);
                    if (bglight == 1) {
                        sv_light.setOpened(true);
                    } else {
                        sv_light.setOpened(false);
                    }
                    seekBar3.setProgress(lcdpwm);
                    tvSee3.setText(String.valueOf(lcdpwm));
                    llSee_videomode.setVisibility(View.GONE);
                    viewSee_videomode.setVisibility(View.GONE);
                    llSee_batmode.setVisibility(View.GONE);
                    viewSee_batmode.setVisibility(View.GONE);
                } else {
                    viewSee5.setVisibility(View.VISIBLE);
                    ll_mirror.setVisibility(View.VISIBLE);
                    ll_flipping.setVisibility(View.VISIBLE);
                    llSee3.setVisibility(View.GONE);
                    viewSee4.setVisibility(View.GONE);
                    ll_light.setVisibility(View.GONE);
                    // mirror and flipping come from videomode; any non-zero value switches on.
                    if (mirror == 0) {
                        sv_mirror.setOpened(false);
                    } else {
                        sv_mirror.setOpened(true);
                    }
                    if (flipping == 0) {
                        sv_flipping.setOpened(false);
                    } else {
                        sv_flipping.setOpened(true);
                    }
                }
                // Placed after the model branch, this hides mirror and flip whenever videomode was
                // not reported.
                if (videomode < 0) {
                    ll_mirror.setVisibility(View.GONE);
                    ll_flipping.setVisibility(View.GONE);
                }
                if (isApPlay) {
                    // In AP play, product_type 2 or a "Mycam_AP" SSID hides config. When both type
                    // and model are 0 the password input opens, and the
                    // HSL_PRODUCT_T21_BAT_9083_SC2235 model with an empty password on "Mycam_AP"
                    // opens the password notice.
                    if (product_type == 2 || device_id.indexOf("Mycam_AP") >= 0) {
                        btn_config.setVisibility(View.INVISIBLE);
                        if (product_model == 0 && product_type == 0) {
                            // The isShowing checks keep repeated replies from stacking the same
                            // dialog.
                            if ((pwdEditDialog != null) && !pwdEditDialog.isShowing()) {
                                pwdEditDialog.show();
                            }
                        }
                        if (product_model == ContentCommon.HSL_PRODUCT_T21_BAT_9083_SC2235 && apDevice.getDeviceMgrUserPwd().equalsIgnoreCase("")) {
                            if (device_id.indexOf("Mycam_AP") >= 0) {
                                if ((pwdDialog != null) && !pwdDialog.isShowing()) {
                                    pwdDialog.show();
                                }
                            }
                        }
                    } else {
                        // Other AP devices get the restart/config dialog instead, once per
                        // showing.
                        if ((restartDialog != null) && !restartDialog.isShowing()) {
                            restartDialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSetParamsResult(long usrId, long paramType, int result) {
    }

    @Override
    public void showAudioState(MediaState state) {
        super.showAudioState(state);
        // Each state change appends one line; textViewStatus then shows the whole history.
        bufferStatus.append("Audio :" + state + rn);
        textViewStatus.setText(bufferStatus);
    }

    @Override
    public void showTalkState(MediaState state) {
        super.showTalkState(state);
        bufferStatus.append("Talk :" + state + rn);
        switch (state) {
            // A failed talk start is retried at once while isTalk is still true, and every further
            // failure retries again.
            case START_FAIL:
                if (isTalk && (videoPresenter != null)) {
                    videoPresenter.startTalk();
                }
                break;
        }
        textViewStatus.setText(bufferStatus);
    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        super.showVideoState(deviceId, state);
        bufferStatus.append("Video :" + state + rn);
        switch (state) {
            case RUNNING:
                // Running video enables features that need live video: isPlaying, the head
                // snapshot, the push flags and the status request.
                isPlaying = true;
                if (videoPresenter != null) {
                    videoPresenter.snapHead();
                }
                // Push is turned off for this entry while live video runs; onDestroy turns it back
                // on.
                SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush(false);
                SystemValue.mDNDeviceList.get(SystemValue.shix_position).setSendPush1(true);
                // The status reply comes back through the extended-data callback, which fills the
                // fields and refreshes the UI.
                getParms();
                break;
            case STARTED:
                isPlaying = false;
                break;
            case STOPPED:
                isPlaying = false;
                break;
            case START_FAIL:
                isPlaying = false;
                break;
            case TIME_OUT:
                isPlaying = false;
                break;
        }
        textViewStatus.setText(bufferStatus);
    }

    private void registerCallback(String deviceId, OnExtendDataCallback callback) {
        // Register and unregister must get the same device id and the same callback instance,
        // which is why callback is a final field.
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    private void unregisterCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    public static void setDataListener(onOtherListener dataListener) {
        // Static: the listener stays set for every later instance of this screen until replaced.
        listener = dataListener;
    }

    public interface onOtherListener {
        public void OnListener(String data);
    }

    private void getParmsAp() {
        // The reply to type 9985 arrives in onGetParamsResult.
        DeviceSDK.getInstance().getDeviceParam(apDevice.getUserId(), 9985);
        // getRawOffset ignores daylight saving; a zone one hour ahead of UTC gives 3600, while
        // "now" is seconds since the epoch.
        int tz = TimeZone.getDefault().getRawOffset() / 1000;
        int now = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
        try {
            JSONObject obj = new JSONObject();
            obj.put("now", now);
            obj.put("timezone", tz);
            obj.put("ntp_enable", 0);
            obj.put("ntp_svr", "");
            // Param 8213 sets the camera's clock to the phone's time with NTP off and an empty
            // server.
            DeviceSDK.getInstance().setDeviceParam(apDevice.getUserId(), 8213, obj.toString());
            CommonUtil.Log3(1, "SHIX APTIME:" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getParms() {
        SendExtendDataRequest request = new SendExtendDataRequest();
        // A plain status query with the login string and no JSON; the device answers through
        // callback.
        request.setData(("get_status.cgi?" + SystemConfig.getInstance().getDeviceLogin()).getBytes());
        Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("SHIX sendExtendData", "SHIX " + e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        CommonUtil.Log3(1, "SHIXGET1 send " + response.getCode() + "  Send:get_status.cgi");
                    }
                });
    }

    /**
     * Two levels: 20 or more gives the full icon and anything lower, negatives included, the
     * lowest, so 19 gives n_powr_10.
     */
    public int getBatteryResNew(int battery) {
        if (battery >= 20) {
            return R.drawable.n_powr_100;
        } else {
            return R.drawable.n_powr_10;
        }
    }

    /**
     * Five levels, checked from the top: 75 is below 90 but at least 60, so it gives n_powr_60,
     * and any value under 20, negatives included, gives n_powr_10.
     */
    public int getBatteryRes(int battery) {
        return battery >= 90 ? R.drawable.n_powr_100 :
                battery >= 60 ? R.drawable.n_powr_60 :
                        battery >= 40 ? R.drawable.n_powr_40 :
                                battery >= 20 ? R.drawable.n_powr_20 :
                                        R.drawable.n_powr_10;
    }

    public int getSignalRes(int signal) {
        // Reads the field signal_4g for the level. 4G models map 1 or less, 2, 3, 4 and 5 or more
        // to five icons. Wi-Fi models show n_wifis_2 up to 3, n_wifis_3 at 4 and n_wifis_4 above.
        int rec = R.drawable.n_wifis_2;
        if (ContentCommon.is4G(product_model)) {
            rec = signal_4g <= 1 ? R.drawable.hsl_4h_1 : signal_4g <= 2 ? R.drawable.hsl_4h_2 : signal_4g <= 3 ? R.drawable.hsl_4h_3 : signal_4g <= 4 ? R.drawable.hsl_4h_4 : R.drawable.hsl_4h_5;
        } else {
            if (signal_4g > 2) {
                if (signal_4g > 3) {
                    rec = signal_4g <= 4 ? R.drawable.n_wifis_3 : R.drawable.n_wifis_4;
                }
            }
        }
        return rec;
    }

    public void initExitPopupWindow_mode_funtion() {
        // Each popup is built the same way: inflated content, focusable, closing on the menu key
        // and on outside touches, with a transparent background.
        popv_mode_funtion = LayoutInflater.from(this).inflate(R.layout.popup_mode_select1, null);
        btn_modework1 = (Button) popv_mode_funtion.findViewById(R.id.btn_modework1);
        btn_modework2 = (Button) popv_mode_funtion.findViewById(R.id.btn_modework2);
        btn_modework1.setOnClickListener(this);
        btn_modework2.setOnClickListener(this);

        popupWindow_mode_funtion = new PopupWindow(popv_mode_funtion, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow_mode_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_mode_funtion.setFocusable(true);
        popupWindow_mode_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_mode_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_mode_funtion.setOutsideTouchable(true);
        popupWindow_mode_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_mode_funtion.setFocusableInTouchMode(true);
        popv_mode_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_mode_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_mode_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_mode_funtion.dismiss();
            }
        });

        popupWindow_mode_funtion.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_OUTSIDE reaches the interceptor because the popup is outside-touchable;
                // returning false leaves normal dispatch in place.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_mode_funtion.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initExitPopupWindow_solar_funtion() {
        // Three solar lamp choices, each handled in onClick as param 49.
        popv_solar_funtion = LayoutInflater.from(this).inflate(R.layout.popup_solar_select, null);
        btn_solarwork1 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl1);
        btn_solarwork1.setOnClickListener(this);
        btn_solarwork2 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl2);
        btn_solarwork2.setOnClickListener(this);
        btn_solarwork3 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl3);
        btn_solarwork3.setOnClickListener(this);

        popupWindow_solar_funtion = new PopupWindow(popv_solar_funtion, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow_solar_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_solar_funtion.setFocusable(true);
        popupWindow_solar_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_solar_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_solar_funtion.setOutsideTouchable(true);
        popupWindow_solar_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_solar_funtion.setFocusableInTouchMode(true);
        popv_solar_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_solar_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_solar_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_solar_funtion.dismiss();
            }
        });

        popupWindow_solar_funtion.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_solar_funtion.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initExitPopupWindow_work_funtion() {
        // Three array-light choices whose onClick cases send 0, 1 and 3 as param 44.
        popv_work_funtion = LayoutInflater.from(this).inflate(R.layout.popup_play_select1, null);
        btn_work1 = (Button) popv_work_funtion.findViewById(R.id.btn_work1);
        btn_work2 = (Button) popv_work_funtion.findViewById(R.id.btn_work2);
        btn_work3 = (Button) popv_work_funtion.findViewById(R.id.btn_work3);
        btn_work1.setOnClickListener(this);
        btn_work2.setOnClickListener(this);
        btn_work3.setOnClickListener(this);
        popupWindow_work_funtion = new PopupWindow(popv_work_funtion, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow_work_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_work_funtion.setFocusable(true);
        popupWindow_work_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_work_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_work_funtion.setOutsideTouchable(true);
        popupWindow_work_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_work_funtion.setFocusableInTouchMode(true);
        popv_work_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_work_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_work_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_work_funtion.dismiss();
            }
        });

        popupWindow_work_funtion.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_work_funtion.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initExitPopupWindow_Cloud() {
        // Cleared before the arrows are wired, so the first release cannot send a stop without a
        // long press.
        isSendPtzCotr = false;
        popv_view_cloud = LayoutInflater.from(this).inflate(R.layout.popup_cloud, null);
        fl_bg = (FrameLayout) popv_view_cloud.findViewById(R.id.fl_bg);
        btnPtz_up = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_up);
        btnPtz_down = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_down);
        btnPtz_left = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_left);
        btnPtz_right = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_right);
        buttonClose = (ImageButton) popv_view_cloud.findViewById(R.id.buttonClose);
        btnPtz_small = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_small);
        btnPtz_large = (ImageButton) popv_view_cloud.findViewById(R.id.btnPtz_large);
        btnPtz_cer = (Button) popv_view_cloud.findViewById(R.id.btnPtz_cer);
        ll_preset = (LinearLayout) popv_view_cloud.findViewById(R.id.ll_preset);
        ll_preset.setOnTouchListener(this);
        btnPtz_up.setOnClickListener(this);
        btnPtz_down.setOnClickListener(this);
        btnPtz_left.setOnClickListener(this);
        btnPtz_right.setOnClickListener(this);
        buttonClose.setOnClickListener(this);
        btnPtz_small.setOnClickListener(this);
        btnPtz_large.setOnClickListener(this);
        btnPtz_cer.setOnClickListener(this);
        // A long press sends a continuous move (onestep 0) and sets isSendPtzCotr; the release
        // then sends the matching stop value, here 0 and then 1.
        btnPtz_up.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSendPtzCotr = true;
                contrDevDee(0, 0);
                return true;
            }
        });
        btnPtz_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isOk = false;
                // DOWN and UP return false so the button's own handling still sees them and can
                // detect the click and the long press; other actions such as MOVE are consumed.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pad background shows the pressed direction and the phone vibrates;
                        // release restores the plain background.
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg_up);
                        CommonUtil.Vibrate(NDNCameraLiveActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The stop is sent only after a long press, since a plain tap already
                        // moved one step through onClick.
                        if (isSendPtzCotr) {
                            isSendPtzCotr = false;
                            contrDevDee(0, 1);
                        }
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg);
                        break;
                    default:
                        isOk = true;
                        break;
                }
                return isOk;
            }
        });
        // Down uses 2 for the move and 3 for the stop.
        btnPtz_down.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSendPtzCotr = true;
                contrDevDee(0, 2);
                return true;
            }
        });
        btnPtz_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isOk = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg_down);
                        CommonUtil.Vibrate(NDNCameraLiveActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isSendPtzCotr) {
                            isSendPtzCotr = false;
                            contrDevDee(0, 3);
                        }
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg);
                        break;
                    default:
                        isOk = true;
                        break;
                }
                return isOk;
            }
        });
        // Left uses 4 for the move and 5 for the stop.
        btnPtz_left.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSendPtzCotr = true;
                contrDevDee(0, 4);
                return true;
            }
        });
        btnPtz_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isOk = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg_left);
                        CommonUtil.Vibrate(NDNCameraLiveActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isSendPtzCotr) {
                            isSendPtzCotr = false;
                            contrDevDee(0, 5);
                        }
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg);
                        break;
                    default:
                        isOk = true;
                        break;
                }
                return isOk;
            }
        });
        // Right uses 6 for the move and 7 for the stop.
        btnPtz_right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSendPtzCotr = true;
                contrDevDee(0, 6);
                return true;
            }
        });
        btnPtz_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isOk = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg_rigth);
                        CommonUtil.Vibrate(NDNCameraLiveActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isSendPtzCotr) {
                            isSendPtzCotr = false;
                            contrDevDee(0, 7);
                        }
                        fl_bg.setBackgroundResource(R.drawable.n_ptz_bg);
                        break;
                    default:
                        isOk = true;
                        break;
                }
                return isOk;
            }
        });

        // Full width, content height, shown from the bottom by touchView.
        popupWindow_cloud = new PopupWindow(popv_view_cloud, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow_cloud.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_cloud.setFocusable(true);
        popupWindow_cloud.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_cloud.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_cloud.setOutsideTouchable(true);
        popupWindow_cloud.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_view_cloud.setFocusableInTouchMode(true);
        popv_view_cloud.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_cloud.dismiss();
                }
                return false;
            }
        });

        popupWindow_cloud.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_cloud.dismiss();
            }
        });

        popupWindow_cloud.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_cloud.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initExitPopupWindow_preset() {
        // Each of the nine preset buttons sends taps and long presses to this activity, where
        // ClickPre turns its id into a recall or store value.
        popv_view_preset = LayoutInflater.from(this).inflate(R.layout.popup_preset, null);
        buttonClose1 = (ImageButton) popv_view_preset.findViewById(R.id.buttonClose1);
        buttonClose1.setOnClickListener(this);
        pre1 = (Button) popv_view_preset.findViewById(R.id.pre1);
        pre1.setOnClickListener(this);
        pre1.setOnLongClickListener(this);
        pre2 = (Button) popv_view_preset.findViewById(R.id.pre2);
        pre2.setOnClickListener(this);
        pre2.setOnLongClickListener(this);
        pre3 = (Button) popv_view_preset.findViewById(R.id.pre3);
        pre3.setOnClickListener(this);
        pre3.setOnLongClickListener(this);
        pre4 = (Button) popv_view_preset.findViewById(R.id.pre4);
        pre4.setOnClickListener(this);
        pre4.setOnLongClickListener(this);
        pre5 = (Button) popv_view_preset.findViewById(R.id.pre5);
        pre5.setOnClickListener(this);
        pre5.setOnLongClickListener(this);
        pre6 = (Button) popv_view_preset.findViewById(R.id.pre6);
        pre6.setOnClickListener(this);
        pre6.setOnLongClickListener(this);
        pre7 = (Button) popv_view_preset.findViewById(R.id.pre7);
        pre7.setOnClickListener(this);
        pre7.setOnLongClickListener(this);
        pre8 = (Button) popv_view_preset.findViewById(R.id.pre8);
        pre8.setOnClickListener(this);
        pre8.setOnLongClickListener(this);
        pre9 = (Button) popv_view_preset.findViewById(R.id.pre9);
        pre9.setOnClickListener(this);
        pre9.setOnLongClickListener(this);
        popupWindow_preset = new PopupWindow(popv_view_preset, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow_preset.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_preset.setFocusable(true);
        popupWindow_preset.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_preset.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_preset.setOutsideTouchable(true);
        popupWindow_preset.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_view_preset.setFocusableInTouchMode(true);
        popv_view_preset.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_preset.dismiss();
                }
                return false;
            }
        });

        popupWindow_preset.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_preset.dismiss();
            }
        });

        popupWindow_preset.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_preset.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    public void initExitPopupWindow_more_funtion() {
        // Builds the settings popup that rehreshMoreUi fills; its rows are shown or hidden from
        // the device's reported values and model features.
        popv_more_funtion = LayoutInflater.from(this).inflate(R.layout.popup_more_funtion, null);
        viewSee1 = popv_more_funtion.findViewById(R.id.viewSee1);
        viewSee2 = popv_more_funtion.findViewById(R.id.viewSee2);
        viewSee3 = popv_more_funtion.findViewById(R.id.viewSee3);
        viewSee4 = popv_more_funtion.findViewById(R.id.viewSee4);
        viewSee7 = popv_more_funtion.findViewById(R.id.viewSee7);
        viewSee8 = popv_more_funtion.findViewById(R.id.viewSee8);
        ll_indicatorlight = (LinearLayout) popv_more_funtion.findViewById(R.id.ll_indicatorlight);
        ll_infraredlamp = (LinearLayout) popv_more_funtion.findViewById(R.id.ll_infraredlamp);
        sv_indicatorlight = (SwitchView) popv_more_funtion.findViewById(R.id.sv_indicatorlight);
        sv_infraredlamp = (SwitchView) popv_more_funtion.findViewById(R.id.sv_infraredlamp);
        llSee_solarlamp = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee_solarlamp);
        viewSee_solarlamp = popv_more_funtion.findViewById(R.id.viewSee_solarlamp);
        btn_solarlamp = (Button) popv_more_funtion.findViewById(R.id.btn_solarlamp);
        btn_solarlamp.setOnClickListener(this);
        llSee1 = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee1);
        llSee2 = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee2);
        llSee3 = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee3);
        seekBar1 = (SeekBar) popv_more_funtion.findViewById(R.id.seekBar1);
        seekBar2 = (SeekBar) popv_more_funtion.findViewById(R.id.seekBar2);
        seekBar3 = (SeekBar) popv_more_funtion.findViewById(R.id.seekBar3);
        tvSee1 = (TextView) popv_more_funtion.findViewById(R.id.tvSee1);
        tvSee2 = (TextView) popv_more_funtion.findViewById(R.id.tvSee2);
        tvSee3 = (TextView) popv_more_funtion.findViewById(R.id.tvSee3);
        // Volumes run 0..31 and LCD brightness 0..255; values from the device are set as the
        // progress.
        seekBar1.setMax(31);
        seekBar2.setMax(31);
        seekBar3.setMax(255);
        btn_led_mode = (Button) popv_more_funtion.findViewById(R.id.btn_led_mode);
        btn_work = (Button) popv_more_funtion.findViewById(R.id.btn_work);
        btn_led_mode.setOnClickListener(this);
        btn_work.setOnClickListener(this);
        ll_light = popv_more_funtion.findViewById(R.id.ll_light);
        sv_light = (SwitchView) popv_more_funtion.findViewById(R.id.sv_light);
        ll_mirror = (LinearLayout) popv_more_funtion.findViewById(R.id.ll_mirror);
        ll_flipping = (LinearLayout) popv_more_funtion.findViewById(R.id.ll_flipping);
        viewSee5 = popv_more_funtion.findViewById(R.id.viewSee5);
        viewSee6 = popv_more_funtion.findViewById(R.id.viewSee6);
        sv_flipping = (SwitchView) popv_more_funtion.findViewById(R.id.sv_flipping);
        sv_mirror = (SwitchView) popv_more_funtion.findViewById(R.id.sv_mirror);
        group_videomode = (RadioGroup) popv_more_funtion.findViewById(R.id.group_videmode);
        rb1_videomode = (RadioButton) popv_more_funtion.findViewById(R.id.rb1_videomode);
        rb2_videomode = (RadioButton) popv_more_funtion.findViewById(R.id.rb2_videomode);
        rb3_videomode = (RadioButton) popv_more_funtion.findViewById(R.id.rb3_videomode);
        rb4_videomode = (RadioButton) popv_more_funtion.findViewById(R.id.rb4_videomode);
        llSee_batmode = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee_batmode);
        llSee_videomode = (LinearLayout) popv_more_funtion.findViewById(R.id.llSee_videomode);
        viewSee_batmode = popv_more_funtion.findViewById(R.id.viewSee_batmode);
        viewSee_videomode = popv_more_funtion.findViewById(R.id.viewSee_videomode);

        // These four buttons send the same single steps as the PTZ arrows: 0, 2, 4 and 6.
        popv_more_funtion.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrDevDee(1, 0);
            }
        });
        popv_more_funtion.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrDevDee(1, 2);
            }
        });
        popv_more_funtion.findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrDevDee(1, 4);
            }
        });
        popv_more_funtion.findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contrDevDee(1, 6);
            }
        });

        // This group sets led_mode through param 44, with the four buttons giving 0 to 3.
        group_videomode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb1_videomode.getId()) {
                    led_mode = 0;
                    contrDev(44, led_mode);
                } else if (checkedId == rb2_videomode.getId()) {
                    led_mode = 1;
                    contrDev(44, led_mode);
                } else if (checkedId == rb3_videomode.getId()) {
                    led_mode = 2;
                    contrDev(44, led_mode);
                } else if (checkedId == rb4_videomode.getId()) {
                    led_mode = 3;
                    contrDev(44, led_mode);
                }
            }
        });

        group_batmode = (RadioGroup) popv_more_funtion.findViewById(R.id.group_batmode);
        rb1_batmode = (RadioButton) popv_more_funtion.findViewById(R.id.rb1_batmode);
        rb2_batmode = (RadioButton) popv_more_funtion.findViewById(R.id.rb2_batmode);
        // This group sets bat_mode through param 45 with 0 or 1.
        group_batmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb1_batmode.getId()) {
                    bat_mode = 0;
                    contrDev(45, bat_mode);
                } else if (checkedId == rb2_batmode.getId()) {
                    bat_mode = 1;
                    contrDev(45, bat_mode);
                }
            }
        });

        // The indicator light is param 47, the infrared lamp 48 and the LCD light 41, each sent as
        // 1 for on and 0 for off.
        sv_indicatorlight.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_indicatorlight.setOpened(true);
                indicatorligh = 1;
                contrDev(47, indicatorligh);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_indicatorlight.setOpened(false);
                indicatorligh = 0;
                contrDev(47, indicatorligh);
            }
        });
        sv_infraredlamp.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_infraredlamp.setOpened(true);
                indicatorIr = 1;
                contrDev(48, indicatorIr);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_infraredlamp.setOpened(false);
                indicatorIr = 0;
                contrDev(48, indicatorIr);
            }
        });
        sv_light.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_light.setOpened(true);
                bglight = 1;
                contrDev(41, bglight);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_light.setOpened(false);
                bglight = 0;
                contrDev(41, bglight);
            }
        });
        // Mirror and flip are sent together as param 5, with mirror in bit 0 and flip in bit 1:
        // turning mirror on while flip is on sends 3. After each assignment exactly one branch
        // matches.
        sv_mirror.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_mirror.setOpened(true);
                mirror = 1;
                if (mirror == 1 && flipping == 1) {
                    contrDev(5, 3);
                } else if (mirror == 1 && flipping == 0) {
                    contrDev(5, 1);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_mirror.setOpened(false);
                mirror = 0;
                if (mirror == 0 && flipping == 1) {
                    contrDev(5, 2);
                } else if (mirror == 0 && flipping == 0) {
                    contrDev(5, 0);
                }
            }
        });
        sv_flipping.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_flipping.setOpened(true);
                flipping = 1;
                if (mirror == 1 && flipping == 1) {
                    contrDev(5, 3);
                } else if (mirror == 0 && flipping == 1) {
                    contrDev(5, 2);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_flipping.setOpened(false);
                flipping = 0;
                if (mirror == 1 && flipping == 0) {
                    contrDev(5, 1);
                } else if (mirror == 0 && flipping == 0) {
                    contrDev(5, 0);
                }
            }
        });
        // The label follows the thumb while it moves, and the value is sent only when the thumb is
        // released: 24 for MIC, 25 for SPK, 40 for the LCD brightness.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSee1.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(24, seekBar.getProgress());
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSee2.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(25, seekBar.getProgress());
            }
        });
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSee3.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(40, seekBar.getProgress());
            }
        });


        popv_more_funtion.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_more_funtion.dismiss();
            }
        });
        popv_more_funtion.findViewById(R.id.buttonSD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before playback opens. AP play passes the user id and the
                // product type saved under the AP name, and Velravik play passes only the time
                // offset.
                popupWindow_more_funtion.dismiss();
                if (isApPlay) {//AP模式
                    SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_OLD;
                    Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
                    intent.putExtra("userId", apDevice.getUserId());
                    int product_type = CommonUtil.GetProductType(NDNCameraLiveActivity.this, apDevice.getDeviceAPName());
                    intent.putExtra("product_type", product_type);
                    CommonUtil.Log3(1, "SHIXPLAYBACK :" + product_type);
                    intent.putExtra("deviceUTCOffset", shixUtcOffset);
                    CommonUtil.Log5(1, "PLAYBECKTIME:" + shixUtcOffset);
                    startActivity(intent);//进入回放界面
                } else {
                    SystemValue.shix_devicetype = ContentCommon.SHIX_DEVICE_TYPE_DN;
                    Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
                    intent.putExtra("deviceUTCOffset", shixUtcOffset);
                    startActivity(intent);//进入回放界面
                }
            }
        });

        popupWindow_more_funtion = new PopupWindow(popv_more_funtion, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow_more_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_more_funtion.setFocusable(true);
        popupWindow_more_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_more_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_more_funtion.setOutsideTouchable(true);
        popupWindow_more_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_more_funtion.setFocusableInTouchMode(true);
        popv_more_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_more_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_more_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow_more_funtion.dismiss();
            }
        });

        popupWindow_more_funtion.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_more_funtion.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = true;
        // Back in fullscreen returns to portrait instead of opening the exit dialog. Returning
        // true consumes the key, so the system never finishes the screen by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen) {
                toggleFullscreen(false);
                isFullscreen = false;
            } else {
                dlgExit.show();
            }
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

    /**
     * Set by a PTZ long press and cleared by the release that sends the stop.
     */
    private boolean isSendPtzCotr = false;

    /**
     * Sends a pan/tilt command to the Velravik device as a decoder_control query with JSON appended.
     * For example, value 4 with oneStep 1 becomes {"command":4,"onestep":1}. In AP play nothing is
     * sent. onestep 1 is a single step from a click. onestep 0 comes from a long press, and its
     * release sends value + 1 (up 0/1, down 2/3, left 4/5, right 6/7).
     */
    private void contrDevDee(int oneStep, int value) {
        if (!isApPlay) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("command", value);
                obj.put("onestep", oneStep);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String controlCgi = "decoder_control.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + obj.toString();
            CommonUtil.Log6(1, "SHIX CGI_SET_DECORD_CONTROL: " + obj);
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            request.setData(controlCgi.getBytes());
            // The response is only logged; a failure reaches onError and is logged too.
            Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonUtil.Log(1, "SHIXYT onError e=" + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseCmdResponse response) {
                            CommonUtil.Log6(1, "SHIXYT 云台控制 send " + response.getCode());
                        }
                    });
        }
    }

    /**
     * Sets one device parameter as {"param":p,"value":v}. In AP play it goes through DeviceSDK
     * param type 8230. Otherwise a camera_control query is sent over the Velravik extended-data
     * channel. Both paths use the same parms numbers, e.g. 44 for led_mode and 45 for bat_mode.
     */
    private void contrDev(final int parms, final int value) {
        if (isApPlay) {
            // In AP play the JSON goes straight to DeviceSDK as param type 8230; a JSONException
            // leaves nothing sent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("param", parms);
                jsonObject.put("value", value);
                DeviceSDK.getInstance().setDeviceParam(apDevice.getUserId(), 8230, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The request is built and subscribed in onPreExecute, which runs on the calling UI
            // thread before doInBackground; doInBackground and onPostExecute do nothing.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("param", parms);
                        obj.put("value", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String controlCgi = "camera_control.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + obj.toString();
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(controlCgi.getBytes());
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                            .subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    CommonUtil.Log(1, "SHIXINFO onError e=" + e.getMessage());
                                }

                                @Override
                                public void onNext(BaseCmdResponse response) {
                                    CommonUtil.Log(1, "SHIXINFO   send " + response.getCode());
                                }
                            });
                }

                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                }
            }.execute();
        }

    }

    /**
     * Runs only in AP play, waking once a second while isCheckVideo is true. Every fifth second it
     * checks whether the helper received video data since the last check, takes the head snapshot
     * on the first success, and when no data came checks whether the phone is still on a "BCM_"
     * network.
     */
    class CheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isCheckVideo) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isCheckVideo) {
                    break;
                }
                // While paused the counter is reset, so after a resume a full five seconds pass
                // before the next check.
                if (isOnpause) {
                    checkCount = 0;
                    continue;
                }
                checkCount++;
                if (checkCount % 5 == 0) {
                    // No check runs while the password input dialog is open, so the screen is not
                    // closed while the user types.
                    if (!pwdEditDialog.isShowing()) {
                        if (deviceHelper != null && deviceHelper.isHaveVideoDate) {
                            if (!isTakeHead) {
                                isTakeHead = true;
                                deviceHelper.takePictureHead();
                            }
                            if (!isCheckVideo) {
                                return;
                            }
                        } else if (deviceHelper != null && !deviceHelper.isHaveVideoDate) {
                            if (!isCheckVideo) {
                                return;
                            }
                            String nowssid = getWifiSSID();
                            // Still on a "BCM_" network without video, only
                            // SystemValue.finishCount grows; on any other network checking stops
                            // and the screen finishes, except for "Mycam_AP" SSIDs.
                            if (nowssid != null && (nowssid.length() > 0) && nowssid.startsWith("BCM_")) {
                                SystemValue.finishCount++;
                            } else {
                                // finish and the flag change run on the UI thread; the loop sees
                                // the cleared flag on its next pass.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCheckVideo = false;
                                        if (device_id.indexOf("Mycam_AP") < 0) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                        // The flag is cleared after each check, so the next five-second window
                        // must see fresh video data.
                        deviceHelper.isHaveVideoDate = false;
                    }
                }
            }
        }
    }
}
