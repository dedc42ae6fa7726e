/*
 * Shows and edits a camera's basic settings over one of two transports chosen by
 * SystemValue.shix_devicetype. One is Velravik extend-data commands sent to a single cloud device;
 * the other is DeviceSDK parameter calls keyed by userId. onCreate requests the current status,
 * and the reply arrives either in the extend-data callback or in onGetParamsResult. Both copy JSON
 * keys into shared int fields, mostly using -1 for a missing key, then call rehreshMoreUi to show,
 * hide and fill rows from those fields and the product model. User actions update the same fields
 * and labels and pass a param code and value to contrDev, and onDestroy raises isExitActivity so
 * replies that arrive late are dropped.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.SystemConfig;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class DevSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback{
    private static final String TAG =DevSettingActivity.class.getSimpleName();
    /**
     * Set to true once onGetParamsResult accepts a 0x2701 reply for this userId.
     */
    private boolean isGetSuccess = false;
    /**
     * Light-switch mode sent as param 103: 0, 1 or 2 from the cut popup, or -1 when the last
     * status reply lacked irled_led. rehreshMoreUi shows the cut row only when it is 0 or more.
     */
    private int irled_led = -1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; all device traffic runs directly from this activity.
        return null;
    }

    /**
     * Set only on the DeviceSDK path in onCreate, and onDestroy uses it only on that same path, so
     * it is null whenever the Velravik path was taken.
     */
    private DeviceSDK deviceSDK;
    /**
     * Supplies the id under which replies are registered and per-device preferences are keyed, and
     * the command target for every extend-data request.
     */
    private Device dnSHIXDevice;
    /**
     * Read from the "userId" intent extra with -1 as default. The DeviceSDK request, contrDev's
     * DeviceSDK branch and the uid filters in both result methods all use it.
     */
    private long userId;
    /**
     * Read from the "deviceType" extra with default 0 and passed to initDelaySleepHanlder in
     * initData.
     */
    private int deviceType;

    /**
     * 重寫父類方法，onCreate方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dev);
        // The indicator stays until hideLoading is called from a parsed status reply, a failed
        // status send, or a DeviceSDK get or set result.
        showLoading(getString(R.string.loading_tips));
        // The popup and view setup runs first because onClick and rehreshMoreUi dereference these
        // fields, and a status reply can only reach rehreshMoreUi after its callback is registered
        // below.
        initExitPopupWindow_more_funtion();
        initExitPopupWindow_Cut_funtion();
        initExitPopupWindow_mode_funtion();
        initExitPopupWindow_work_funtion();
        initExitPopupWindow_solar_funtion();
        initExitPopupWindow_Infrared_lamp_funtion();
        // The extend-data callback writes through batteryPrefs, so it is assigned before that callback
        // is registered.
        batteryPrefs = getSharedPreferences("shix.bat", Context.MODE_PRIVATE);
        // shix_devicetype 1 selects the Velravik extend-data path; any other value uses DeviceSDK
        // keyed by userId. dnSHIXDevice is assigned only on the Velravik path, and contrDev relies
        // on it staying null otherwise.
        if( SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN){
            // The device is taken from the shared list at SystemValue.shix_position, so that index
            // must be valid for mDNDeviceList when this activity opens.
            dnSHIXDevice=SystemValue.mDNDeviceList.get(SystemValue. shix_position).getDnDevice();
            // Registering before the status request is sent means the listener is already in place
            // when the device answers.
            registerCallback(dnSHIXDevice.getDeviceId(), callback);
            Log.d("SHIX","SHIX registerCallback  ID:"+dnSHIXDevice.getDeviceId());
            // The status query is the get_status CGI name followed by the login string from
            // SystemConfig. Its parsed answer comes back through callback; the subscriber below
            // only logs the send code.
            final String sendData="get_status.cgi?" + SystemConfig.getInstance().getDeviceLogin();
            SendExtendDataRequest request = new SendExtendDataRequest();
            // Channel 1 is used for every extend-data request in this activity.
            request.setCh_no(1);
            request.setData(sendData.getBytes()); // 请求内容
            Velravik.get().getDeviceSdk().command()
                    .sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() { }
                        @Override
                        public void onError(Throwable e) {
                            // 打印错误日志
                            Log.i("SHIX sendExtendData","SHIX "+e);
                            // A failed send only hides the loading indicator; rehreshMoreUi is not
                            // called, so the rows keep their layout defaults.
                            hideLoading();
                        }
                        @Override
                        public void onNext(BaseCmdResponse response) {
                            Log.i("SHIX","SHIX send " + response.getCode()+"  Send:get_status.cgi");
                        }
                    });
            // The cached product type and model are loaded so that onClick's model checks work
            // before a status reply arrives. A later reply overwrites them and saves them again.
            product_type= CommonUtil.GetProductType(this,dnSHIXDevice.getDeviceId());
            product_model=CommonUtil.GetProductMode(this,dnSHIXDevice.getDeviceId());
            initDelaySleepHanlder(22);
        }else{
            // The DeviceSDK path asks for parameter group 0x2701 for userId, and onGetParamsResult
            // filters replies on that same type and id.
            deviceSDK = DeviceSDK.getInstance();
            deviceSDK.setDeviceParamsCallback(this);
            deviceSDK.getDeviceParam(userId, 0x2701);
            // Message 2 is queued 5000 ms later, and onDestroy removes it if the activity closes
            // first.
            handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    private void registerCallback(String uid, OnExtendDataCallback callback) {
        // Routes extend data for the given device id to the callback. It is paired with
        // unregisterCallback, which takes the same id and instance.
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(uid, callback);
    }

    private void unregisterCallback(String uid, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(uid, callback);
    }

    /**
     * 重写父类方法，获取传递参数
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        initDelaySleepHanlder(deviceType);
    }

    /**
     * 重写父类方法，初始化视图
     */
    @Override
    protected void initViews() {
        // Sets up only the header, the back button and the status bar colour; no device data is
        // involved.
        setHeadTitle(getString(R.string.Basic_setting));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
    }

    /**
     * 重写父类方法，视图事件
     */
    @Override
    protected void initEvents() {

    }

    /**
     * 点击事件接口
     */
    public void onClick(View v) {

        // Each popup choice dismisses its popup, stores the value in a field, sends it through
        // contrDev and relabels the anchor button, with the order varying slightly between cases.
        // Buttons that open a popup anchor it below themselves, using their own left edge as the x
        // offset.
        switch (v.getId()) {
            case R.id.btn_irLed:
                popupWindow_infrared_lamp_funtion.showAsDropDown(btn_irLed, btn_irLed.getLeft(), 0);
                break;
            case R.id.btn_work:
                // Models that isNotAllowCutWorkMode flags refuse work-mode changes while
                // batcapacity is under 25. batcapacity starts at 0, becomes -1 when a reply lacks
                // it, and is never set on the DeviceSDK path. Those models are therefore refused
                // until a Velravik reply reports 25 or more.
                if (ContentCommon.isNotAllowCutWorkMode(product_model)&&batcapacity<25){
                    showToast(R.string.dev_set_not_allow_cut_workmode);
                }else {
                    popupWindow_mode_funtion.showAsDropDown(btn_work, btn_work.getLeft(), 0);
                    CommonUtil.Log6(1, "btn_work");
                }
                break;
            case R.id.btn_led_mode:
                CommonUtil.Log6(1, "btn_led_mode");
                popupWindow_work_funtion.showAsDropDown(btn_led_mode, btn_led_mode.getLeft(), 0);
                break;
            case R.id.btn_solarlamp:
                popupWindow_solar_funtion.showAsDropDown(btn_solarlamp, btn_solarlamp.getLeft(), 0);
                break;
            case R.id.btn_cut:
                // For models where isSupportRedLedAuto holds, the first cut option is hidden
                // before the popup shows. Nothing in this activity makes it visible again, so it
                // stays hidden on later openings.
                if (ContentCommon.isSupportRedLedAuto(product_model)) {
                    btn_cut0.setVisibility(View.GONE);
                }
                popupWindow_cut_funtion.showAsDropDown(btn_cut, btn_cut.getLeft(), 0);
                break;
            case R.id.btn_cut0:
                popupWindow_cut_funtion.dismiss();
                // Cut options map to irled_led as btn_cut0 to 0, btn_cut2 to 1 and btn_cut1 to 2,
                // and each is sent as param 103.
                irled_led = 0;
                contrDev(103, irled_led);
                btn_cut.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_cut1:
                popupWindow_cut_funtion.dismiss();
                irled_led = 2;
                contrDev(103, irled_led);
                btn_cut.setText(R.string.dev_white_light);

                // Choosing the white-light option also forces the infrared-lamp mode to 0 and
                // sends it as param 48, so one tap issues two commands.
                indicatorIr = 0;
                contrDev(48, indicatorIr);
                btn_irLed.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_cut2:
                popupWindow_cut_funtion.dismiss();
                irled_led = 1;
                contrDev(103, irled_led);
                btn_cut.setText(R.string.dev_infrared);
                break;

            case R.id.btn_infrared_lamp0:
                popupWindow_infrared_lamp_funtion.dismiss();
                // Infrared-lamp options 0, 1 and 2 go out as param 48. The sv_infraredlamp switch
                // sends the same param with 1 or 0.
                indicatorIr = 0;
                contrDev(48, indicatorIr);
                btn_irLed.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_infrared_lamp1:
                popupWindow_infrared_lamp_funtion.dismiss();
                indicatorIr = 1;
                contrDev(48, indicatorIr);
                btn_irLed.setText(R.string.Infrared_lamp_mode1);
                break;
            case R.id.btn_infrared_lamp2:
                popupWindow_infrared_lamp_funtion.dismiss();
                indicatorIr = 2;
                contrDev(48, indicatorIr);
                btn_irLed.setText(R.string.Infrared_lamp_mode2);
                break;

            case R.id.btn_modework1:
                btn_work.setText(R.string.Operating_mode_1);
                popupWindow_mode_funtion.dismiss();
                // Work mode goes out as param 45, as the batmode radio group also does. Mode 0
                // shows the cut row again on isSupportRedLedGone models, and mode 1 below hides
                // it, matching what rehreshMoreUi does for bat_mode 1.
                bat_mode = 0;
                contrDev(45, bat_mode);
                if (ContentCommon.isSupportRedLedGone(product_model)) {
                    ll_cut.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_modework2:
                btn_work.setText(R.string.Operating_mode_2);
                popupWindow_mode_funtion.dismiss();
                bat_mode = 1;
                contrDev(45, bat_mode);
                if (ContentCommon.isSupportRedLedGone(product_model)) {
                    ll_cut.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_work1:
                btn_led_mode.setText(R.string.Array_light_mode_1);
                popupWindow_work_funtion.dismiss();
                // The array-light popup sends param 44 with 0, 1 or 3; value 2 is sent only from
                // the rb3 radio button.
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


            case R.id.btn_modesl1:
                popupWindow_solar_funtion.dismiss();
                // Solar choices send param 49 with 0, 1 or 2, the same values that rehreshMoreUi
                // maps back to the three Solar_mode labels.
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
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //参数处理及标识
    //状态
    private int batstatus;
    /**
     * Preference file "shix.bat", holding a status key and a capacity key for each device.
     */
    private SharedPreferences batteryPrefs;
    /**
     * Saved under "capacity" plus the device id with each Velravik status reply.
     */
    private int batcapacity;

    /**
     * Door-sound volume. The switch sends 31 for on and 0 for off as param 242, and rehreshMoreUi
     * shows the row only when the value is not -1.
     */
    private int play_volume = -1;
    /**
     * Indicator light read from led_enable and sent as param 47 with 1 or 0; -1 hides its row.
     */
    private int indicatorligh = 0;
    /**
     * Infrared-lamp mode read from irled_mode and sent as param 48. rehreshMoreUi labels 0 and 1
     * directly and gives any other non-negative value the third label.
     */
    private int indicatorIr = 0;
    /**
     * Solar-lamp mode read from solar_led_mode and sent as param 49.
     */
    private int solar_led_mod = 0;

    /**
     * Compared with 10 in rehreshMoreUi, together with the model's device type, to select the
     * cat-eye layout.
     */
    int product_type = 0;  //设备主类型
    /**
     * Every ContentCommon model check in onClick and rehreshMoreUi reads this value.
     */
    int product_model = 0;  //设备子类型

    /**
     * Backlight state read from doorlcd and sent as param 41. When the switch is refreshed, only
     * the value 1 counts as on.
     */
    private int bglight = 0;
    /**
     * Mirror and flip flags derived from videomode. The two switches combine them into one param 5
     * value.
     */
    private int mirror = 0;
    private int flipping = 0;

    // 0:不镜像也不翻转
    //1:镜像
    //2:翻转
    //3:镜像+翻转
    private int videomode = -1;
    /**
     * MIC and SPK are read from involume and outvolume together, so if either key is missing both
     * become -1, which hides both volume rows.
     */
    private int MIC = -1;
    private int SPK = -1;
    /**
     * Work mode read from bat_mode and sent as param 45; -1 hides the work-mode row.
     */
    private int bat_mode;
    /**
     * Backlight brightness shown on seekBar3 in the cat-eye layout. User changes go out as param
     * 40.
     */
    private int lcdpwm = 0;
    /**
     * Card id string from the reply. It is empty when the key is absent, and only values longer
     * than three characters are saved.
     */
    private String ccid = "";

    /**
     * Array-light mode read from arry_led and sent as param 44; it also decides whether the
     * video-mode row is shown.
     */
    private int led_mode;
    private int light;
    /**
     * Raised in onDestroy. callback checks it before parsing, after hiding the loading indicator,
     * and before refreshing; onGetParamsResult checks it before refreshing.
     */
    private boolean isExitActivity = false;
    /**
     * Parses status replies for the device and feeds rehreshMoreUi. It runs on whatever thread the
     * Velravik dispatcher uses, which is why the UI work goes through runOnUiThread.
     */
    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String uid, MsgType type, byte[] data) {
            // 接收到扩展命令数据回调
            if(isExitActivity){
                return;
            }
            CommonUtil.Log4(1, "SHIXNDEV recive id1:" + uid + "\n type:" + type + "\nLen:" + data.length+"\n"+new String(data));
            String reply=new String(data);
            try {
                JSONObject dataJson=new JSONObject(reply);

                // result must be 0 and the text at least 40 characters long; other replies are
                // dropped without hiding the loading indicator. A missing result or cmd key throws
                // JSONException, which the outer catch logs.
                int result=dataJson.getInt("result");
                if(result==0&&reply.length()>=40){
                    int cmd=dataJson.getInt("cmd");
                    // Only replies whose cmd is 0x6001 are parsed into fields; any other cmd is
                    // ignored.
                    if(cmd==0x6001){
                        hideLoading();
                        if(isExitActivity){
                            return;
                        }
                      // Each key is read in its own try block so one missing key does not stop the
                      // rest. Most fields fall back to -1, which rehreshMoreUi treats as
                      // unsupported and hides.
                      try {
                          batstatus = dataJson.getInt("batstatus");
                        } catch (Exception e) {
                        }
                        try {
                            batcapacity = dataJson.getInt("batcapacity");
                        } catch (Exception e) {
                            batcapacity =-1;
                        }
                        // commit writes synchronously on this thread. The keys end with the device
                        // id, so each device keeps its own battery values.
                        SharedPreferences.Editor editor = batteryPrefs.edit();
                        editor.putInt("status" + dnSHIXDevice.getDeviceId(), batstatus);
                        editor.putInt("capacity" + dnSHIXDevice.getDeviceId(), batcapacity);
                        editor.commit();
                        try {
                            // Type and model are saved together only when both keys are present.
                            // If product_model is missing, product_type keeps its new value but
                            // nothing is saved.
                            product_type=dataJson.getInt("product_type");
                            product_model=dataJson.getInt("product_model");
                            CommonUtil.SaveProductModeAndType(DevSettingActivity.this,dnSHIXDevice.getDeviceId(),product_type,product_model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            lcd_display = dataJson.getInt("lcd_display");
                        } catch (Exception e) {
                            lcd_display =-1;
                        }
                        try {
                            irled_led = dataJson.getInt("irled_led");
                        } catch (Exception e) {
                            irled_led =-1;
                        }
                        try {
                            light = dataJson.getInt("light");
                        } catch (Exception e) {
                            e.printStackTrace();
                            light =-1;
                        }

                        try {
                            indicatorligh = dataJson.getInt("led_enable");
                        } catch (Exception e) {
                            e.printStackTrace();
                            indicatorligh =-1;
                        }
                        try {
                            play_volume = dataJson.getInt("play_volume");
                        } catch (Exception e) {
                            e.printStackTrace();
                            play_volume =-1;
                        }

                        try {
                            cloud_run = dataJson.getInt("cloud_run");
                        } catch (Exception e) {
                            e.printStackTrace();
                            cloud_run =-1;
                        }

                        try {
                            indicatorIr = dataJson.getInt("irled_mode");
                        } catch (Exception e) {
                            e.printStackTrace();
                            indicatorIr =-1;
                        }
                        try {
                            solar_led_mod = dataJson.getInt("solar_led_mode");
                        } catch (Exception e) {
                            e.printStackTrace();
                            solar_led_mod =-1;
                        }
                        try {
                            light = dataJson.getInt("light");
                        } catch (Exception e) {
                            e.printStackTrace();
                            light =-1;
                        }

                        try {
                            bat_mode = dataJson.getInt("bat_mode");
                        } catch (Exception e) {
                            e.printStackTrace();
                            bat_mode =-1;
                        }
                        try {
                            led_mode = dataJson.getInt("arry_led");
                        } catch (Exception e) {
                            e.printStackTrace();
                            led_mode =-1;
                        }

                        try {
                            MIC=dataJson.getInt("involume");
                            SPK=dataJson.getInt("outvolume");
                        }catch (Exception e){
                            MIC=-1;
                            SPK=-1;
                        }
                        try {
                            videomode = dataJson.getInt("videomode");
                        } catch (Exception e) {
                            videomode =-1;
                        }
                        try {
                            bglight = dataJson.getInt("doorlcd");
                        } catch (Exception e) {
                            bglight =-1;
                        }
                        try {
                            lcdpwm = dataJson.getInt("lcdpwm");
                        } catch (Exception e) {
                            lcdpwm =-1;
                        }

                        try {
                            ccid = dataJson.getString("ccid");
                        } catch (Exception e) {
                            ccid ="";
                        }
                        try {
                            // The tz value is saved under "common.tz" plus the device id. When the
                            // key is missing, shixUtcOffset keeps its previous value and nothing
                            // is saved.
                            shixUtcOffset=dataJson.getInt("tz");
                            CommonUtil.SaveCommonShare(DevSettingActivity.this,"common.tz"+dnSHIXDevice.getDeviceId(),null,shixUtcOffset);
                        }catch (Exception e){
                        }

                        // videomode is split into the two switch flags; for example, 3 gives
                        // mirror 1 and flipping 1. Any other value, including -1, leaves the flags
                        // unchanged.
                        if (videomode==0) {
                            mirror = 0;
                            flipping = 0;
                        }else if (videomode==1) {
                            mirror = 1;
                            flipping = 0;
                        }else if (videomode==2) {
                            mirror = 0;
                            flipping = 1;
                        }else if (videomode==3) {
                            mirror = 1;
                            flipping = 1;
                        }
                        CommonUtil.Log2(1, "SHIXNDEV product_type:" + CommonUtil.GetProductType(DevSettingActivity.this,dnSHIXDevice.getDeviceId()));
                        if(isExitActivity){
                            return;
                        }
                        rehreshMoreUi();
                        // The card id is stored after the refresh has been queued, and only when
                        // it has more than three characters.
                        if(ccid!=null&&ccid.length()>3) {
                            CommonUtil.SaveCommonShare(DevSettingActivity.this, "commonICCI" + dnSHIXDevice.getDeviceId(), ccid, -1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  };


    //云台控制
    private int lcd_display=5;
    /**
     * Builds a decoder_control.cgi query from the login string and the JSON object {"command":
     * value, "onestep": 1}, then sends it on channel 1. Only logging sees the result.
     */
    private void contrDevDee(final int parms, final int value) {
        // The DeviceSDK path has no cloud device; as in the live view's AP play, nothing is sent.
        if (dnSHIXDevice == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("command",value);
            obj.put("onestep",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sendData="decoder_control.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&"+obj.toString();
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(sendData.getBytes()); // 请求内容
        Velravik.get().getDeviceSdk().command()
                .sendExtendData(this.dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.Log(1,"SHIXYT onError e=" + e.getMessage());
                    }
                    @Override
                    public void onNext(BaseCmdResponse response) {
                        CommonUtil.Log(1,"SHIXYT 云台控制 send " + response.getCode());
                    }
                });
    }

    /**
     * Binds the main layout's views into fields and attaches the switch, seek-bar and radio
     * listeners, and makes this activity the click listener of the popup anchor buttons. onClick
     * and rehreshMoreUi dereference these fields, so this must run before either of them.
     */
    public void initExitPopupWindow_more_funtion() {
        // The four buttons send decoder commands 0, 2, 4 and 6 through contrDevDee.
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             contrDevDee(0,0);
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contrDevDee(0,2);
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contrDevDee(0,4);
            }
        });

        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contrDevDee(0,6);
            }
        });
        viewSee_doorsound=findViewById(R.id.viewSee_doorsound);
        ll_doorsound=(LinearLayout)findViewById(R.id.ll_doorsound);
        sv_doorsound=(SwitchView)findViewById(R.id.sv_doorsound);

        view_cloud=findViewById(R.id.view_cloud);
        ll_cloud=(LinearLayout)findViewById(R.id.ll_cloud);
        sv_cloud=(SwitchView)findViewById(R.id.sv_cloud);
        // The cloud switch sends param 104 with 1 or 0. rehreshMoreUi shows it only for 4G models
        // whose cloud_run is known.
        sv_cloud.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_cloud.setOpened(true);
                cloud_run=1;
                contrDev(104, cloud_run);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_cloud.setOpened(false);
                cloud_run=0;
                contrDev(104, cloud_run);
            }
        });
        // Turning the door sound on always sends full volume 31, not the last value read from the
        // device.
        sv_doorsound.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_doorsound.setOpened(true);
                play_volume=31;
                contrDev(242, play_volume);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_doorsound.setOpened(false);
                play_volume=0;
                contrDev(242, play_volume);
            }
        });

        lyHeader=findViewById(R.id.lyHeader);
        btn_irLed=(Button)findViewById(R.id.btn_irLed);
        viewSee_irLed=findViewById(R.id.viewSee_irLed);
        ll_irLed=(LinearLayout)findViewById(R.id.ll_irLed);
        btn_irLed.setOnClickListener(this);

        ll_ALL=(LinearLayout)findViewById(R.id.ll_ALL);
        viewSee1=findViewById(R.id.viewSee1);
        viewSee2=findViewById(R.id.viewSee2);
        viewSee3=findViewById(R.id.viewSee3);
        viewSee4=findViewById(R.id.viewSee4);

        view_cut=findViewById(R.id.view_cut);
        ll_cut=(LinearLayout)findViewById(R.id.ll_cut);
        btn_cut=(Button)findViewById(R.id.btn_cut);
        btn_cut.setOnClickListener(this);

        viewSee7=findViewById(R.id.viewSee7);
        viewSee8=findViewById(R.id.viewSee8);
        ll_indicatorlight=(LinearLayout)findViewById(R.id.ll_indicatorlight);
        ll_infraredlamp=(LinearLayout)findViewById(R.id.ll_infraredlamp);
        sv_indicatorlight=(SwitchView)findViewById(R.id.sv_indicatorlight);
        sv_infraredlamp=(SwitchView)findViewById(R.id.sv_infraredlamp);
        llSee_solarlamp=(LinearLayout)findViewById(R.id.llSee_solarlamp);
        viewSee_solarlamp=findViewById(R.id.viewSee_solarlamp);
        btn_solarlamp=(Button)findViewById(R.id.btn_solarlamp);
        btn_solarlamp.setOnClickListener(this);
        llSee1=(LinearLayout)findViewById(R.id.llSee1);
        llSee2=(LinearLayout)findViewById(R.id.llSee2);
        llSee3=(LinearLayout)findViewById(R.id.llSee3);
        seekBar1=(SeekBar)findViewById(R.id.seekBar1);
        seekBar2=(SeekBar)findViewById(R.id.seekBar2);
        seekBar3=(SeekBar)findViewById(R.id.seekBar3);
        tvSee1=(TextView)findViewById(R.id.tvSee1);
        tvSee2=(TextView)findViewById(R.id.tvSee2);
        tvSee3=(TextView)findViewById(R.id.tvSee3);
        //0-31
        seekBar1.setMax(31);
        seekBar2.setMax(31);
        // seekBar3 covers 0 to 255, while the two volume bars stop at 31.
        seekBar3.setMax(255);


        btn_led_mode=(Button)findViewById(R.id.btn_led_mode);
        btn_work=(Button)findViewById(R.id.btn_work);
        btn_led_mode.setOnClickListener(this);
        btn_work.setOnClickListener(this);

        ll_light=findViewById(R.id.ll_light);
        sv_light=(SwitchView)findViewById(R.id.sv_light);

        ll_mirror=(LinearLayout)findViewById(R.id.ll_mirror);
        ll_flipping=(LinearLayout)findViewById(R.id.ll_flipping);
        viewSee5=findViewById(R.id.viewSee5);
        viewSee6=findViewById(R.id.viewSee6);
        sv_flipping=(SwitchView)findViewById(R.id.sv_flipping);
        sv_mirror=(SwitchView)findViewById(R.id.sv_mirror);
        group_videomode=(RadioGroup)findViewById(R.id.group_videmode);
        rb1_videomode=(RadioButton)findViewById(R.id.rb1_videomode);
        rb2_videomode=(RadioButton)findViewById(R.id.rb2_videomode);
        rb3_videomode=(RadioButton)findViewById(R.id.rb3_videomode);
        rb4_videomode=(RadioButton)findViewById(R.id.rb4_videomode);

        llSee_batmode=(LinearLayout)findViewById(R.id.llSee_batmode);
        llSee_videomode=(LinearLayout)findViewById(R.id.llSee_videomode);
        viewSee_batmode=findViewById(R.id.viewSee_batmode);
        viewSee_videomode=findViewById(R.id.viewSee_videomode);

        viewTime=findViewById(R.id.viewTime);
        llTime=(LinearLayout)findViewById(R.id.llTime);
        tvTime=(TextView)findViewById(R.id.tvTime);
        seekTime=(SeekBar)findViewById(R.id.seekTime);
        // seekTime's progress of 0 to 5 is shown and sent with 5 added, giving 5 to 10. For
        // example, progress 3 shows 8 and sends param 50 with value 8 when the drag ends.
        seekTime.setMax(5);
        seekTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvTime.setText(""+(i+5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lcd_display =seekBar.getProgress()+5;
                contrDev(50,  lcd_display);
            }
        });
        // Radio choices send led_mode 0 to 3 as param 44; this is the only place value 2 is sent.
        group_videomode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rb1_videomode.getId()) {
                    led_mode=0;
                    contrDev(44, led_mode);
                }else if (i == rb2_videomode.getId()) {
                    led_mode=1;
                    contrDev(44, led_mode);
                }else if (i == rb3_videomode.getId()) {
                    led_mode=2;
                    contrDev(44, led_mode);
                }else if (i == rb4_videomode.getId()) {
                    led_mode=3;
                    contrDev(44, led_mode);
                }
            }
        });

        group_batmode=(RadioGroup)findViewById(R.id.group_batmode);
        rb1_batmode=(RadioButton)findViewById(R.id.rb1_batmode);
        rb2_batmode=(RadioButton)findViewById(R.id.rb2_batmode);
        // The two work-mode radio buttons send param 45 with 0 or 1, the same values as the
        // work-mode popup.
        group_batmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rb1_batmode.getId()) {
                    bat_mode = 0;
                    contrDev(45,  bat_mode);
                } else if (i == rb2_batmode.getId()) {
                    bat_mode = 1;
                    contrDev(45,  bat_mode);
                }
            }
        });

        sv_indicatorlight.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_indicatorlight.setOpened(true);
                indicatorligh=1;
                contrDev(47, indicatorligh);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_indicatorlight.setOpened(false);
                indicatorligh=0;
                contrDev(47, indicatorligh);
            }
        });
        sv_infraredlamp.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_infraredlamp.setOpened(true);
                indicatorIr = 1;
                contrDev(48,  indicatorIr);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_infraredlamp.setOpened(false);
                indicatorIr = 0;
                contrDev(48,  indicatorIr);
            }
        });

        // The backlight switch also shows or hides the time row, but only when lcd_display is not
        // -1, so models whose reply lacked that key never get the row.
        sv_light.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_light.setOpened(true);
                bglight=1;
                contrDev(41,bglight);
                if( lcd_display !=-1) {
                    viewTime.setVisibility(View.VISIBLE);
                    llTime.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_light.setOpened(false);
                bglight=0;
                contrDev(41,bglight);
                if( lcd_display !=-1) {
                    viewTime.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                }
            }
        });
        // Both switches send one param 5 value built as mirror plus two times flipping. With
        // flipping at 1, turning mirror on sends 3 and turning it off sends 2.
        sv_mirror.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_mirror.setOpened(true);
                mirror = 1;
                if (mirror == 1  &&  flipping == 1) {
                    contrDev(5, 3);
                }else if (mirror == 1  &&  flipping == 0) {
                    contrDev(5, 1);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_mirror.setOpened(false);
                mirror = 0;
                if (mirror == 0  &&  flipping == 1) {
                    contrDev(5, 2);
                }else if (mirror == 0  &&  flipping == 0) {
                    contrDev(5, 0);
                }
            }
        });
        sv_flipping.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                sv_flipping.setOpened(true);
                flipping = 1;
                if (mirror == 1  &&  flipping == 1) {
                    contrDev(5, 3);
                }else if (mirror == 0  &&  flipping == 1) {
                    contrDev(5, 2);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                sv_flipping.setOpened(false);
                flipping = 0;
                if (mirror == 1 &&  flipping == 0) {
                    contrDev(5, 1);
                }else if (mirror == 0 &&  flipping == 0) {
                    contrDev(5, 0);
                }
            }
        });
        // The number label updates while dragging, but the value is sent only when the drag ends:
        // seekBar1 as param 24 and seekBar2 as param 25, each 0 to 31.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    tvSee1.setText(""+i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(24,  seekBar.getProgress());
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSee2.setText(""+i);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSee3.setText(""+i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekBar3 sends param 40 with a value from 0 to 255 when the drag ends.
                contrDev(40,  seekBar.getProgress());
            }
        });
    }

    /**
     * Delay-sleep starts here and stops in onPause, so it runs only while the activity is in
     * front. The Velravik path passes the device; the other path passes userId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            startDelaySleep(dnSHIXDevice);
        }else{
            startDelaySleep(userId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the startDelaySleep call in onResume.
        stopDelaySleep();
    }

    /**
     * isExitActivity is raised so that replies still arriving are dropped by the checks in the
     * result handlers. The Velravik path unregisters the same callback instance it registered. The
     * other path clears queued handler messages and detaches itself from DeviceSDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExitActivity=true;
        if(SystemValue.shix_devicetype==ContentCommon.SHIX_DEVICE_TYPE_DN){
            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
        }else {
            if (handler != null) handler.removeCallbacksAndMessages(null);
            deviceSDK.setDeviceParamsCallback(null);
        }
    }

    @Override
    public void onGetParamsResult(long uid, long paramType, String param) {
        CommonUtil.Log6(1,"onGetParamsResult : " + param);
        if (paramType == 0x2701 && userId ==uid) {
            isGetSuccess = true;
            hideLoading();
            JSONObject obj;
            try {
                // A reply that is not valid JSON has already hidden the loading indicator and
                // returns without a refresh.
                obj = new JSONObject(param);
            }catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                MIC=obj.getInt("involume");  //灵敏度 对应MIC
                SPK=obj.getInt("outvolume"); //对应SPK
            }catch (Exception e){
                MIC=-1;
                SPK=-1;
            }
            try {
                lcd_display =obj.getInt("lcd_display");
            }catch (Exception e){
                lcd_display =-1;
            }

            try {
                videomode=obj.getInt("videomode"); //0:正常 1:镜像 2:翻转 3:镜像+翻转
            }catch (Exception e){
                videomode=-1;
            }
            try {
                bglight=obj.getInt("doorlcd");   //背光灯
            }catch (Exception e){
                bglight=-1;
            }
            try {
                lcdpwm=obj.getInt("lcdpwm"); //背光灯亮度0-255
            }catch (Exception e){
                lcdpwm=-1;
            }
            try {
                bat_mode=obj.getInt("bat_mode");
            }catch (Exception e){
                bat_mode=-1;
            }
            try {
                led_mode=obj.getInt("arry_led");
            }catch (Exception e){
                led_mode=-1;
            }
            try {
                cloud_run = obj.getInt("cloud_run");

            } catch (Exception e) {
                e.printStackTrace();
                cloud_run =-1;
            }
            try {
                indicatorligh = obj.getInt("led_enable");

            } catch (Exception e) {
                e.printStackTrace();
                indicatorligh =-1;
            }
            try {
                play_volume = obj.getInt("play_volume");

            } catch (Exception e) {
                e.printStackTrace();
                play_volume =-1;
            }
            try {
                indicatorIr = obj.getInt("irled_mode");

            } catch (Exception e) {
                e.printStackTrace();
                indicatorIr =-1;
            }
            try {
                solar_led_mod = obj.getInt("solar_led_mode");
            } catch (Exception e) {
                e.printStackTrace();
                solar_led_mod =-1;
            }
            try {
                MIC=obj.getInt("involume");
                SPK=obj.getInt("outvolume");
            }catch (Exception e){
                MIC=-1;
                SPK=-1;
            }
            try {
                videomode=obj.getInt("videomode");
            }catch (Exception e){
                videomode=-1;
            }
            // Same split as in callback; for example, videomode 2 gives mirror 0 and flipping 1.
            if(videomode==0){
                mirror=0;
                flipping=0;
            }else if(videomode==1){
                mirror=1;
                flipping=0;
            }else if(videomode==2){
                mirror=0;
                flipping=1;
            }else if(videomode==3){
                mirror=1;
                flipping=1;
            }

            // These three keys are read in one block, so a missing key skips the ones after it.
            // For example, without product_model, product_type changes but shixUtcOffset keeps its
            // value.
            try {
                product_type=obj.getInt("product_type");
                product_model=obj.getInt("product_model");
                shixUtcOffset=obj.getInt("tz");
            }catch (Exception e){
            }
            if(isExitActivity){
                return;
            }
            rehreshMoreUi();
        }
    }

    @Override
    public void onSetParamsResult(long uid, long paramType, int result) {
        hideLoading();
        if (paramType == 0x2015 && uid == userId) {
            Message msg = handler.obtainMessage(3, result, 1);
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends one setting as a param code plus an integer value. With no Velravik device, the pair
     * goes to DeviceSDK as JSON {"param":…,"value":…} under type 0x2026. Otherwise it is appended
     * as JSON to a camera_control.cgi query and sent as extend data on channel 1. Callers change
     * their fields and labels before calling, and only logging sees the outcome, so the UI keeps
     * the new value even if the device refuses it.
     */
    private void contrDev(final int parms, final int value) {
        if(dnSHIXDevice==null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("param", parms);
                jsonObject.put("value", value);
                DeviceSDK.getInstance().setDeviceParam(userId, 0x2026, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The request is built and sent in onPreExecute, which AsyncTask runs on the thread
            // that calls execute; doInBackground has no work.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                }

                @Override
                protected void onPreExecute() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("param",parms);
                        obj.put("value",value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For example, contrDev(48, 1) sends camera_control.cgi? followed by the login
                    // string, an ampersand and {"param":48,"value":1}.
                    String sendData="camera_control.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&"+obj.toString();
                    CommonUtil.Log6(1, "SHIXDEVSET:" + obj);
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(sendData.getBytes()); // 请求内容
                    Velravik.get().getDeviceSdk().command()
                            .sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                            .subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onCompleted() { }
                                @Override
                                public void onError(Throwable e) {
                                    CommonUtil.Log(1,"SHIXINFO onError e=" + e.getMessage());
                                }
                                @Override
                                public void onNext(BaseCmdResponse response) {
                                    CommonUtil.Log(1,"SHIXINFO   send " + response.getCode());
                                }
                            });
                }
            }.execute();
        }
    }
    /**
     * Recomputes the visibility and labels of every settings row from the current fields and
     * product_model. runOnUiThread lets it be called from any reply thread. Some later steps
     * override earlier ones, so the order below decides the final state.
     */
    private void rehreshMoreUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // AP camera models show the work-mode row only when bat_mode is known, and hide
                // both the infrared row and the ll_aphide group. This branch does not change
                // ll_ALL.
                if(ContentCommon.isAPCamera(product_model)){
                    if (bat_mode >=0){
                        if (bat_mode==0) {
                            btn_work.setText(R.string.Operating_mode_1);
                        }else if (bat_mode==1) {
                            btn_work.setText(R.string.Operating_mode_2);
                        }
                        llSee_batmode.setVisibility(View.VISIBLE);
                        viewSee_batmode.setVisibility(View.VISIBLE);
                    }else{
                        llSee_batmode.setVisibility(View.GONE);
                        viewSee_batmode.setVisibility(View.GONE);
                    }
                    //AP摄像头不显示红外灯模式选择
                    ll_irLed.setVisibility(View.GONE);

                    findViewById(R.id.ll_aphide).setVisibility(View.GONE);
                }else {
                    // A known led_mode sets the array-light label, and the video-mode row then
                    // depends only on isSupporLED. An unknown led_mode hides that row.
                    if (led_mode >= 0) {
                        if (led_mode == 0) {
                            btn_led_mode.setText(R.string.Array_light_mode_1);
                        } else if (led_mode == 1) {
                            btn_led_mode.setText(R.string.Array_light_mode_2);
                        } else if (led_mode == 2) {
                            // 模式2不更新按钮文字
                        } else if (led_mode == 3) {
                            btn_led_mode.setText(R.string.Array_light_mode_3);
                        }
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
                    // An unknown indicator state hides its row. The separate infrared-lamp switch
                    // row is hidden in this branch whatever the values.
                    if (indicatorligh >= 0 ) {
                        if (indicatorligh == 0) {
                            sv_indicatorlight.setOpened(false);
                        } else {
                            sv_indicatorlight.setOpened(true);
                        }
                    } else {
                        viewSee7.setVisibility(View.GONE);
                        ll_indicatorlight.setVisibility(View.GONE);
                    }
                    viewSee8.setVisibility(View.GONE);
                    ll_infraredlamp.setVisibility(View.GONE);
                    //支持红外灯和补光灯切换的机型不显示红外灯模式
                    if (indicatorIr >= 0 && !ContentCommon.isSupporIRAndLED(product_model)) {
                        ll_irLed.setVisibility(View.VISIBLE);
                        // Any value other than 0 or 1, for example 2, shows the third label.
                        if (indicatorIr == 0) {
                            btn_irLed.setText(R.string.Infrared_lamp_mode0);
                        } else if (indicatorIr == 1) {
                            btn_irLed.setText(R.string.Infrared_lamp_mode1);
                        } else {
                            btn_irLed.setText(R.string.Infrared_lamp_mode2);
                        }
                    } else {
                        ll_irLed.setVisibility(View.GONE);
                    }
                    // The cloud row needs both a known cloud_run and a 4G model, and only 0 shows
                    // the switch as off.
                    if(cloud_run >= 0 && ContentCommon.is4G(product_model)){
                        view_cloud.setVisibility(View.VISIBLE);
                        ll_cloud.setVisibility(View.VISIBLE);
                        sv_cloud.setVisibility(View.VISIBLE);
                        if (cloud_run == 0) {
                            sv_cloud.setOpened(false);
                        } else {
                            sv_cloud.setOpened(true);
                        }
                    }else{
                        view_cloud.setVisibility(View.GONE);
                        ll_cloud.setVisibility(View.GONE);
                        sv_cloud.setVisibility(View.GONE);
                    }
                    // The visibility set here is overridden just below by the isSupporTYNLap
                    // check, so only the label depends on solar_led_mod. For example, a supported
                    // model with solar_led_mod -1 still shows the row, with the layout's label.
                    if (solar_led_mod >= 0) {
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
                    //只有支持的电瓶灯机型才显示模式
                    if (ContentCommon.isSupporTYNLap(product_model)) {
                        viewSee_solarlamp.setVisibility(View.VISIBLE);
                        llSee_solarlamp.setVisibility(View.VISIBLE);
                    } else {
                        viewSee_solarlamp.setVisibility(View.GONE);
                        llSee_solarlamp.setVisibility(View.GONE);
                    }
                    // A known bat_mode sets the label, and the row then depends on
                    // isSupporWorkMode. Mode 1 hides the cut row on isSupportRedLedGone models,
                    // and the cut step below may reverse that and then apply it again.
                    if (bat_mode >= 0) {
                        if (bat_mode == 0) {
                            btn_work.setText(R.string.Operating_mode_1);
                        } else if (bat_mode == 1) {
                            btn_work.setText(R.string.Operating_mode_2);
                            //工作模式2时隐藏该面板
                            if (ContentCommon.isSupportRedLedGone(product_model)) {
                                ll_cut.setVisibility(View.GONE);
                            }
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
                    // The cut row needs both isSupporIRAndLED and a known irled_led. On
                    // isSupportRedLedGone models, work mode 1 hides the row again after it has
                    // been shown.
                    if (ContentCommon.isSupporIRAndLED(product_model) && irled_led >= 0) {
                        ll_cut.setVisibility(View.VISIBLE);
                        view_cut.setVisibility(View.VISIBLE);
                        if (irled_led == 0) {
                            btn_cut.setText(R.string.Infrared_lamp_mode0);
                        } else if (irled_led == 1) {
                            btn_cut.setText(R.string.dev_infrared);
                        } else {
                            btn_cut.setText(R.string.dev_white_light);
                        }
                        //工作模式2时隐藏该面板
                        if ( bat_mode == 1 && ContentCommon.isSupportRedLedGone(product_model)) {
                            ll_cut.setVisibility(View.GONE);
                        }
                    } else {
                        ll_cut.setVisibility(View.GONE);
                        view_cut.setVisibility(View.GONE);
                    }
                    // The volume rows need both MIC and SPK. seekBar1 shows MIC and seekBar2 shows
                    // SPK, matching params 24 and 25.
                    if (MIC >= 0 && SPK >= 0) {
                        viewSee1.setVisibility(View.VISIBLE);
                        viewSee2.setVisibility(View.VISIBLE);
                        viewSee3.setVisibility(View.VISIBLE);
                        llSee1.setVisibility(View.VISIBLE);
                        llSee2.setVisibility(View.VISIBLE);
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

                    // The cat-eye layout needs product_type 10 and the cat-eye device type. It
                    // replaces the mirror and flip rows with backlight rows, and hides the
                    // video-mode and work-mode rows set earlier whatever their values.
                    if(product_type==10&&ContentCommon.getDevType(product_model) == ContentCommon.DEV_PRODUCT_CAT_EYE) {
                        ll_mirror.setVisibility(View.GONE);
                        ll_flipping.setVisibility(View.GONE);
                        viewSee5.setVisibility(View.GONE);

                        llSee3.setVisibility(View.VISIBLE);
                        viewSee4.setVisibility(View.VISIBLE);
                        ll_light.setVisibility(View.VISIBLE);
                        if(play_volume !=-1) {
                            viewSee_doorsound.setVisibility(View.VISIBLE);
                            ll_doorsound.setVisibility(View.VISIBLE);
                            if(play_volume ==0) {
                                sv_doorsound.setOpened(false);
                            }else{
                                sv_doorsound.setOpened(true);
                            }
                        }else{
                            viewSee_doorsound.setVisibility(View.GONE);
                            ll_doorsound.setVisibility(View.GONE);
                        }
                        if(bglight ==1) {
                            sv_light.setOpened(true);
                        }else{
                            sv_light.setOpened(false);
                        }
                            seekBar3.setProgress(lcdpwm);
                            tvSee3.setText(String.valueOf(lcdpwm));
                            llSee_videomode.setVisibility(View.GONE);
                            viewSee_videomode.setVisibility(View.GONE);
                            llSee_batmode.setVisibility(View.GONE);
                            viewSee_batmode.setVisibility(View.GONE);
                        //门铃才显示
                        if(lcd_display !=-1){
                            // When lcd_display is 5 or more, seekTime moves to lcd_display minus
                            // 5, so 8 gives progress 3; the text shows the raw value either way.
                            // The time row is visible only while bglight is 1.
                            if(lcd_display >=5) {
                                seekTime.setProgress( lcd_display -5);
                            }
                            tvTime.setText(""+ lcd_display);
                            if(bglight !=1) {
                                viewTime.setVisibility(View.GONE);
                                llTime.setVisibility(View.GONE);
                            }else {
                                viewTime.setVisibility(View.VISIBLE);
                                llTime.setVisibility(View.VISIBLE);
                            }
                        }else{
                            viewTime.setVisibility(View.GONE);
                            llTime.setVisibility(View.GONE);
                        }
                        viewSee7.setVisibility(View.GONE);
                        ll_indicatorlight.setVisibility(View.GONE);

                        viewSee_irLed.setVisibility(View.GONE);
                    }else{
                        // Other models hide the door-specific rows and show the mirror and flip
                        // switches, set from the flags, where any non-zero value counts as on.
                        viewSee_doorsound.setVisibility(View.GONE);
                        ll_doorsound.setVisibility(View.GONE);
                        viewTime.setVisibility(View.GONE);
                        llTime.setVisibility(View.GONE);

                        viewSee5.setVisibility(View.VISIBLE);
                        ll_mirror.setVisibility(View.VISIBLE);
                        ll_flipping.setVisibility(View.VISIBLE);

                        llSee3.setVisibility(View.GONE);
                        viewSee4.setVisibility(View.GONE);
                        ll_light.setVisibility(View.GONE);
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
                    // An unknown videomode hides the mirror and flip rows even after the branch
                    // above showed them.
                    if (videomode < 0 ) {
                        ll_mirror.setVisibility(View.GONE);
                        ll_flipping.setVisibility(View.GONE);
                    }
                    // ll_ALL is revealed at the end of the non-AP branch, after every row has its
                    // final state.
                    ll_ALL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Infrared-lamp popup. Its three buttons route to onClick, which sends param 48.
     */
    private PopupWindow popupWindow_infrared_lamp_funtion;
    private View popv_infrared_lamp_funtion;
    private Button btn_infrared_lamp0;
    private Button btn_infrared_lamp1;
    private Button btn_infrared_lamp2;
    /**
     * Every popup builder in this class uses the same setup. It inflates a layout, wires its
     * buttons to onClick, and creates a focusable wrap-content window that closes on an outside
     * touch, the menu key or ACTION_OUTSIDE.
     */
    public void initExitPopupWindow_Infrared_lamp_funtion(){
        popv_infrared_lamp_funtion= LayoutInflater.from(this).inflate(
                R.layout.popup_mode_irled, null);
        btn_infrared_lamp0 = (Button) popv_infrared_lamp_funtion.findViewById(R.id.btn_infrared_lamp0);
        btn_infrared_lamp0.setOnClickListener(this);
        btn_infrared_lamp1 = (Button) popv_infrared_lamp_funtion.findViewById(R.id.btn_infrared_lamp1);
        btn_infrared_lamp1.setOnClickListener(this);
        btn_infrared_lamp2 = (Button) popv_infrared_lamp_funtion.findViewById(R.id.btn_infrared_lamp2);
        btn_infrared_lamp2.setOnClickListener(this);
        popupWindow_infrared_lamp_funtion = new PopupWindow(popv_infrared_lamp_funtion, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_infrared_lamp_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_infrared_lamp_funtion.setFocusable(true);
        popupWindow_infrared_lamp_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_infrared_lamp_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_infrared_lamp_funtion.setOutsideTouchable(true);
        popupWindow_infrared_lamp_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_infrared_lamp_funtion.setFocusableInTouchMode(true);
        popv_infrared_lamp_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the key event to normal handling after the popup closes.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_infrared_lamp_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_infrared_lamp_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow_infrared_lamp_funtion.dismiss();
            }
        });
        // 点击窗口外部时关闭
        popupWindow_infrared_lamp_funtion.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to the window's default handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_infrared_lamp_funtion.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Cut popup whose three buttons send param 103. onClick may hide btn_cut0 for
     * isSupportRedLedAuto models.
     */
    private PopupWindow popupWindow_cut_funtion;
    private View popv_cut_funtion;
    private Button btn_cut1;
    private Button btn_cut2;
    private Button btn_cut0;
    public void initExitPopupWindow_Cut_funtion(){
        popv_cut_funtion= LayoutInflater.from(this).inflate(
                R.layout.popup_mode_cut, null);
        btn_cut1 = (Button) popv_cut_funtion.findViewById(R.id.btn_cut1);
        btn_cut1.setOnClickListener(this);
        btn_cut2 = (Button) popv_cut_funtion.findViewById(R.id.btn_cut2);
        btn_cut2.setOnClickListener(this);
        btn_cut0 = (Button) popv_cut_funtion.findViewById(R.id.btn_cut0);
        btn_cut0.setOnClickListener(this);
        popupWindow_cut_funtion = new PopupWindow(popv_cut_funtion, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_cut_funtion.setAnimationStyle(R.style.MainAnimationPreview);
        popupWindow_cut_funtion.setFocusable(true);
        popupWindow_cut_funtion.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_cut_funtion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow_cut_funtion.setOutsideTouchable(true);
        popupWindow_cut_funtion.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popv_cut_funtion.setFocusableInTouchMode(true);
        popv_cut_funtion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow_cut_funtion.dismiss();
                }
                return false;
            }
        });
        popupWindow_cut_funtion.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow_cut_funtion.dismiss();
            }
        });
        // 点击窗口外部时关闭
        popupWindow_cut_funtion.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_cut_funtion.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Work-mode popup, opened by btn_work only when onClick's battery check passes.
     */
    private PopupWindow popupWindow_mode_funtion;
    private View popv_mode_funtion;
    private Button btn_modework1;
    private Button btn_modework2;
    public void initExitPopupWindow_mode_funtion(){
        popv_mode_funtion= LayoutInflater.from(this).inflate(
                R.layout.popup_mode_select1, null);
        btn_modework1 = (Button) popv_mode_funtion.findViewById(R.id.btn_modework1);
        btn_modework2 = (Button) popv_mode_funtion.findViewById(R.id.btn_modework2);
        btn_modework1.setOnClickListener(this);
        btn_modework2.setOnClickListener(this);
        popupWindow_mode_funtion = new PopupWindow(popv_mode_funtion, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // 点击窗口外部时关闭
        popupWindow_mode_funtion.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_mode_funtion.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Solar popup. Its buttons use the btn_modesl ids, which onClick maps to solar modes 0, 1 and
     * 2.
     */
    private PopupWindow popupWindow_solar_funtion;
    private View popv_solar_funtion;
    private Button btn_solarwork1;
    private Button btn_solarwork2;
    private Button btn_solarwork3;
    public void initExitPopupWindow_solar_funtion(){
        popv_solar_funtion= LayoutInflater.from(this).inflate(
                R.layout.popup_solar_select, null);
        btn_solarwork1 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl1);
        btn_solarwork1.setOnClickListener(this);
        btn_solarwork2 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl2);
        btn_solarwork2.setOnClickListener(this);
        btn_solarwork3 = (Button) popv_solar_funtion.findViewById(R.id.btn_modesl3);
        btn_solarwork3.setOnClickListener(this);
        popupWindow_solar_funtion = new PopupWindow(popv_solar_funtion, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // 点击窗口外部时关闭
        popupWindow_solar_funtion.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_solar_funtion.dismiss();
                }
                return false;
            }
        });
    }
    /**
     * Array-light popup opened by btn_led_mode. Its buttons send param 44 with 0, 1 or 3.
     */
    private PopupWindow popupWindow_work_funtion;
    private View popv_work_funtion;
    private Button btn_work1;
    private Button btn_work2;
    private Button btn_work3;
    public void initExitPopupWindow_work_funtion(){
        popv_work_funtion = LayoutInflater.from(this).inflate(
                R.layout.popup_play_select1, null);
        btn_work1 = (Button) popv_work_funtion.findViewById(R.id.btn_work1);
        btn_work2= (Button) popv_work_funtion.findViewById(R.id.btn_work2);
        btn_work3= (Button) popv_work_funtion.findViewById(R.id.btn_work3);
        btn_work1.setOnClickListener(this);
        btn_work2.setOnClickListener(this);
        btn_work3.setOnClickListener(this);

        // Both dimensions wrap the content, as in the other popups.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        popupWindow_work_funtion = new PopupWindow(popv_work_funtion, width, height);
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
        // 点击窗口外部时关闭
        popupWindow_work_funtion.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow_work_funtion.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Most settings rows pair a layout with a separator view, and rehreshMoreUi shows and hides
     * the two together.
     */
    private Button btn_irLed;
    private LinearLayout ll_irLed;
    private View viewSee_irLed;

    private Button btn_cut;
    private LinearLayout ll_cut;
    private View view_cut;


    private LinearLayout llSee_solarlamp;
    private View viewSee_solarlamp;

    private LinearLayout llSee_videomode;
    private View viewSee_videomode;

    private LinearLayout llSee_batmode;
    private View viewSee_batmode;

    /**
     * Time row for the display value, shown only for cat-eye models with a known lcd_display and
     * the backlight on.
     */
    private LinearLayout llTime;
    private View viewTime;

    private TextView tvTime;
    private SeekBar seekTime;

    private LinearLayout llSee1;
    private TextView tvSee1;
    private SeekBar seekBar1;

    private LinearLayout llSee2;
    private TextView tvSee2;
    private SeekBar seekBar2;

    private LinearLayout llSee3;
    private TextView tvSee3;
    private SeekBar seekBar3;

    private View ll_light;
    private View viewSee4;
    private SwitchView sv_light;

    private RadioGroup group_batmode;
    private RadioButton rb1_batmode;
    private RadioButton rb2_batmode;

    private LinearLayout ll_mirror;
    private LinearLayout ll_flipping;
    private View viewSee5;
    private View viewSee6;
    private SwitchView sv_flipping;
    private SwitchView sv_mirror;
    private RadioGroup group_videomode;
    private RadioButton rb1_videomode;
    private RadioButton rb2_videomode;
    private RadioButton rb3_videomode;
    private RadioButton rb4_videomode;

    private LinearLayout ll_indicatorlight;
    private LinearLayout ll_infraredlamp;
    private View viewSee8;
    private View viewSee7;
    private SwitchView sv_indicatorlight;
    private SwitchView sv_infraredlamp;
    private LinearLayout ll_ALL;
    private View lyHeader;
    private Button btn_led_mode;
    private Button btn_work;
    private Button btn_solarlamp;
    private View viewSee1;
    private View viewSee2;
    private View viewSee3;
    private View viewSee_doorsound;
    private View view_cloud;

    private LinearLayout ll_doorsound;
    private LinearLayout ll_cloud;

    private SwitchView sv_doorsound; //有声
    private SwitchView sv_cloud;
    /**
     * Cloud state read from cloud_run and sent as param 104. It starts at 0, and -1 hides the row.
     */
    private int cloud_run=0;
    private int  ptzversion=0;


    private int shixUtcOffset = 28800;  //默认东8区;

}
