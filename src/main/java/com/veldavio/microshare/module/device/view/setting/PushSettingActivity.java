/*
 * Shows this phone's push registration tokens and sends the selected device a set_push_param.cgi
 * command that sets three push slots. The device is taken from SystemValue.mDNDeviceList at
 * SystemValue.shix_position only when shix_devicetype is DN. An extended-data callback for that
 * device is registered in onCreate and unregistered in onDestroy. The account comes from the
 * "loginuser" entry of the "loguserpwd" preferences. Tapping the toolbar operator builds a JSON
 * map in which each slot's ispush_current follows its checkbox. The screen closes when the device
 * acknowledges the command.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.util.SystemConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class PushSettingActivity extends BaseActivity {

    private EditText etTag;
    private CheckBox checkBoxHW, checkBoxXM, checkBoxMZ, checkBoxXG;
    private SharedPreferences preSHIX;
    private String dnAccount = "";
    /**
     * Holds the two lines shown in etTag, the HW token and the Mi Push RegId; it is written only
     * in onCreate.
     */
    private StringBuffer testShow;
    private Device dnSHIXDevice;
    private TextView tv_phone;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_push);
        //注册扩展数据回调
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            // setpush and onDestroy both read this field, so it must be assigned here before
            // either runs.
            dnSHIXDevice = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
            // The registration is keyed by device id; onDestroy must unregister with the same id
            // and the same callback instance.
            registerCallback(dnSHIXDevice.getDeviceId(), callback);
        }
        preSHIX = getSharedPreferences("loguserpwd", MODE_PRIVATE);
        // Falls back to an empty string when no login is saved, and that empty string is then sent
        // as "account".
        dnAccount = preSHIX.getString("loginuser", "");
        setHeadTitle("推送测试");
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        showOperatorText(true);
        setOperatorText(getString(R.string.save));

        etTag = (EditText) findViewById(R.id.etTag);
        checkBoxHW = (CheckBox) findViewById(R.id.checkBox1);
        checkBoxXM = (CheckBox) findViewById(R.id.checkBox2);
        checkBoxMZ = (CheckBox) findViewById(R.id.checkBox3);
        checkBoxXG = (CheckBox) findViewById(R.id.checkBox4);

        testShow = new StringBuffer();
        testShow.append("华为token:" + ContentCommon.HW_STRING + " \n");
        testShow.append("小米RegId:" + MiPushClient.getRegId(this) + " \n");

        etTag.setText(testShow.toString());

        Boolean ismz = CommonUtil.isFlyme();
        CommonUtil.Log(1, "MZ----ismz:" + ismz);
        Boolean ishz = CommonUtil.isHW();
        CommonUtil.Log(1, "HW----ishw:" + ishz);
        Boolean isxm = CommonUtil.isMIUI();
        CommonUtil.Log(1, "HW----isxm:" + isxm);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The three ROM checks are independent and each overwrites the text, so a later match
        // wins: MZ over HW, and XM over both; the last branch covers none matching.
        if (ishz) {
            tv_phone.setText("检测到手机是华为，请使用华为推送测试和小米推送测试");
        }
        if (ismz) {
            tv_phone.setText("检测到手机是魅族，请使用魅族推送测试和小米推送测试");
        }
        if (isxm) {
            tv_phone.setText("检测到手机是小米，请使用信鸽推送和小米推送测试");
        }
        if (ishz == false && ismz == false && isxm == false) {
            tv_phone.setText("手机不是华为小米魅族中的一种，请使用信鸽推送和小米推送测试");
        }
    }


    /**
     * Routes extended data that the SDK dispatcher receives for cmdDeviceId to callback until it
     * is unregistered.
     */
    private void registerCallback(String cmdDeviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(cmdDeviceId, callback);
    }

    private void unregisterCallback(String cmdDeviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(cmdDeviceId, callback);
    }

    //设置
    private void setpush() {
        if (ContentCommon.MZ_STRING != null && ContentCommon.MZ_STRING.length() < 3) {
        }
        Calendar calendar = Calendar.getInstance();
        // Converts milliseconds to whole seconds by integer division, e.g. 12,345,678 ms becomes
        // 12,345; the cast narrows the result to int.
        int now = (int) (calendar.getTimeInMillis() / 1000);  //当前秒级时间戳

        // Keys with a bracketed suffix [1] to [3] number the push slots; the other keys apply to
        // the whole command.
        Map<String, Object> sparams = new HashMap<>();
        sparams.put("cmd", 33033);
        sparams.put("account", dnAccount);
        sparams.put("push_number", 4);
        sparams.put("app_pack_name", "com.mycams.cam");
        sparams.put("update_time", now);
        sparams.put("push_switch", 1);
        sparams.put("valid_time", 120);
        //魅族推送
        sparams.put("app_id[1]", ContentCommon.MZ_APP_ID);
        sparams.put("app_key[1]", ContentCommon.MZ_APP_KEY);
        sparams.put("app_secret[1]", ContentCommon.MZ_APPSECRET);
        sparams.put("device_token[1]", ContentCommon.MZ_STRING);
        // Slot type codes are sent as given: 6 for slot 1, 5 for slot 2 and 4 for slot 3.
        sparams.put("push_type[1]", 6);
        // The checkbox state is read at tap time; 1 tells the device to push to this slot and 0
        // tells it to skip it.
        if (checkBoxMZ.isChecked()) {
            sparams.put("ispush_current[1]", 1);
        } else {
            sparams.put("ispush_current[1]", 0);
        }  //1 发送 0-不发送
        // The title is the device alias plus a slot suffix, e.g. alias "Door" gives "DoorMZ".
        sparams.put("push_title[1]", dnSHIXDevice.getAlias() + "MZ");// 标题
        //华为推送
        sparams.put("app_id[2]", ContentCommon.HW_APP_ID);
        sparams.put("app_key[2]", ContentCommon.HW_APP_KEY);
        sparams.put("app_secret[2]", "");
        sparams.put("device_token[2]", ContentCommon.HW_STRING);
        sparams.put("push_type[2]", 5);

        if (checkBoxHW.isChecked()) {
            sparams.put("ispush_current[2]", 1);
        } else {
            sparams.put("ispush_current[2]", 0);
        }  //1 发送 0-不发送
        sparams.put("push_title[2]", dnSHIXDevice.getAlias() + "HW");// 标题
        //小米推送
        sparams.put("app_id[3]", "YOUR_XIAOMI_APP_ID");
        sparams.put("app_key[3]", "YOUR_XIAOMI_APP_KEY");
        sparams.put("app_secret[3]", "YOUR_XIAOMI_APP_SECRET");
        sparams.put("device_token[3]", MiPushClient.getRegId(this));
        sparams.put("push_type[3]", 4);
        if (checkBoxXM.isChecked()) {
            sparams.put("ispush_current[3]", 1);
        } else {
            sparams.put("ispush_current[3]", 0);
        }  //1 发送 0-不发送
        sparams.put("push_title[3]", dnSHIXDevice.getAlias() + "XM");// 标题


        // JSONObject built from a HashMap, so the key order in the output text is not fixed.
        JSONObject jsonObject = new JSONObject(sparams);

        // Request text is the cgi name, the device login query from SystemConfig, "&", and then
        // the raw JSON text; getBytes uses the platform default charset.
        String setdata = "set_push_param.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + jsonObject.toString();
        CommonUtil.Log(1, "pushsparams:" + jsonObject);
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(setdata.getBytes());

        // With no subscribeOn or observeOn, the subscriber runs on whatever thread the SDK
        // observable emits on.
        Velravik.get().getDeviceSdk().command()
                .sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and the screen stays open, so the user can tap
                        // save again.
                        CommonUtil.Log(1, "SHIX sendExtendData" + e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        // Only the command's name is logged here, not its login or the JSON that was sent.
                        String senddata = "set_push_param.cgi";
                        CommonUtil.Log(1, "SHIX send " + response.getCode() + " Len:" + senddata.length() + "  Send:" + senddata);
                        // The screen closes on the first response, whatever its code.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the toolbar operator ("save") starts the send; other clicks are handled by
            // super only.
            case R.id.tvOperator:
                CommonUtil.Log(1, "onClick");
                setpush();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        // Sends toolbar operator taps to onClick.
        setOperatorOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            // Uses the same device-type condition as onCreate, so unregistering is attempted only
            // when registration took place.
            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
        }
    }

    /**
     * Kept in a final field so that the instance unregistered in onDestroy is the one registered
     * in onCreate.
     */
    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String cmdDeviceId, MsgType type, byte[] data) {
            // The bytes are decoded with the platform default charset and the whole reply is
            // logged.
            Log.i("SHIX", "SHIX recive id:" + cmdDeviceId + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data));
            String reply = new String(data);
            JSONObject dataJson;
            try {
                dataJson = new JSONObject(reply);
                // getInt throws JSONException when "result" is missing or the reply is not JSON;
                // the catch below only prints the trace.
                int result = dataJson.getInt("result");
                if (result == 0) {
                    // The callback may arrive off the UI thread, so hideLoading is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    // The raw text length is checked before "cmd" is read; a minimal reply like
                    // {"result":0} has 12 characters and skips it.
                    if (reply.length() >= 18) {
                        int cmd = dataJson.getInt("cmd");
                        Log.d("SHIX", "SHIX cmd:" + cmd);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
