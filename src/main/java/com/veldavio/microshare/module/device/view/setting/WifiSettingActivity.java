/*
 * Lets the user view a camera's current Wi-Fi network, browse the networks it can see, and send it
 * new network settings. It works in one of two ways, chosen by SystemValue.shix_devicetype. On the
 * DN path, text commands go out through the Velravik SDK's sendExtendData. JSON replies come back
 * through the registered OnExtendDataCallback or through OnListener. On the other path, DeviceSDK
 * numbered get/set parameter calls are answered in onGetParamsResult and onSetParamsResult. Both
 * paths post to freshHandler, which updates the views on the thread that created the activity.
 * Message 0 shows the current network, 1 the scan list, 2 the set result, and 3 a loading timeout.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.NDNCameraLiveActivity;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.adapter.CommonAdapter;
import com.veldavio.common.adapter.ViewHolder;
import com.veldavio.common.utils.JsonUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.WifiModel;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.SystemConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Screen that acts as the result callback for both device paths. Which fields are in use depends
 * on the path: dnSHIXDevice and callback on the DN path; deviceSDK, userId, deviceType and
 * position on the other.
 */
public class WifiSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback, NDNCameraLiveActivity.onOtherListener {
    private static final String TAG = WifiSettingActivity.class.getSimpleName();
    private DeviceSDK deviceSDK;//设备相关的sdk方法
    private long userId;
    private int deviceType;//默认为-1
    /**
     * Index passed in the intent and sent back in the "device.wifi.changed.action" broadcast so
     * the receiver knows which device changed. It stays -1 on the DN path, where it is never read
     * from the intent.
     */
    private int position = -1;
    private ListView lvWifi;
    private ImageView ivPwd;//显示隐藏密码
    private CommonAdapter<WifiModel> adapterWifi;
    /**
     * Security codes as the device reports them in its security or authtype fields.
     * getSecurityType turns them into labels, and setWifiParam treats NO and WEP specially.
     */
    private final int NO = 0;//无加密
    private final int WEP = 1;
    private final int WPA_PSK_AES = 2;
    private final int WPA_PSK_TKIP = 3;
    private final int WPA2_PSK_AES = 4;
    private final int WPA2_PSK_TKIP = 5;
    private Dialog wifiPwdDialog;
    private EditText etPwd;//wifi密码
    private TextView tvSsid;
    private TextView tvSecurity;
    private TextView tvChannel;
    /**
     * Tracks whether ivPwd currently shows the password in plain text; each tap of ivPwd flips it.
     */
    private boolean isShowPwd = false;
    /**
     * Scan results that back the list view. The DN path creates it once and clears and refills it
     * in place for each scan reply. The other path replaces it with each list parsed in
     * onGetParamsResult.
     */
    private List<WifiModel> listWifiModel;
    /**
     * Network the device is on now, filled from a DN params reply or a current-network answer and
     * shown by message 0.
     */
    private WifiModel curWifiModel;
    /**
     * Network the user tapped, which setWifiParam completes with a password and sends. The DN path
     * starts it as an empty model, so setWifiParam's null check passes even before any tap. On the
     * other path it stays null until a row is tapped.
     */
    private WifiModel selectedWifiModel;
    private Device dnSHIXDevice;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wifi);

        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            listWifiModel = new ArrayList<>();
            // Picks the device at SystemValue.shix_position from the shared DN device list; both
            // values must already be set before this screen opens.
            dnSHIXDevice = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
            // Registered before the first command is sent, so replies keyed by this device id
            // reach callback; onDestroy and the send error handlers remove it.
            registerCallback(dnSHIXDevice.getDeviceId(), callback);
            // Scan replies may also come through NDNCameraLiveActivity; routing them to OnListener
            // lets either source refill the list.
            NDNCameraLiveActivity.setDataListener(this);
            Log.d("SHIX", "SHIXWIFI registerCallback  ID:" + dnSHIXDevice.getDeviceId());

            // First DN command: a get_params.cgi request with the device login appended. Its reply
            // fills the current network, and message 0 then sends the scan request.
            paramsRequest = "get_params.cgi?" + SystemConfig.getInstance().getDeviceLogin();
            curWifiModel = new WifiModel();
            selectedWifiModel = new WifiModel();
            SendExtendDataRequest request = new SendExtendDataRequest();
            // Every DN command in this class goes out on channel 1.
            request.setCh_no(1);
            request.setData(paramsRequest.getBytes());
            Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo()
                    , request).subscribe(new Subscriber<BaseCmdResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed send means no reply will come, so the callback is removed and the
                    // loading indicator hidden; later DN replies for this device will no longer
                    // reach callback.
                    Log.i("SHIX sendExtendData", "SHIX " + e);
                    unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
                    hideLoading();
                }

                @Override
                public void onNext(BaseCmdResponse response) {
                    Log.i("SHIX", "SHIXWIFI SHIX send " + response.getCode() + "  Send:get_params.cgi");
                }
            });
            //设置延时器相关的信息
            initDelaySleepHanlder(22);
        } else {
            // Other path: the device is addressed by userId, and both answers come back in
            // onGetParamsResult.
            deviceSDK = DeviceSDK.getInstance();
            deviceSDK.setDeviceParamsCallback(this);
            // Missing extras default to -1; userId -1 still makes the requests, and only answers
            // carrying that same userId are accepted.
            userId = getIntent().getLongExtra("userId", -1);
            deviceType = getIntent().getIntExtra("deviceType", -1);//设备类型
            this.position = getIntent().getIntExtra("position", -1);//设备的位置
            //设置延时器相关的信息
            initDelaySleepHanlder(deviceType);
            // Two separate requests, one for the current network and one for the list; they are
            // answered independently and may arrive in either order.
            deviceSDK.getDeviceParam(userId, 8211);//当前wifi
            deviceSDK.getDeviceParam(userId, 8212);//wifi列表
            // Message 3 hides the loading indicator after 5000 ms whether or not any answer came;
            // onDestroy removes it if the screen closes first.
            freshHandler.sendEmptyMessageDelayed(3,5000);
        }
        // The adapter starts empty; the list appears only when message 1 runs.
        initAdapter();
        showLoading(getString(R.string.loading_tips));
    }

    /**
     * paramsRequest is kept as a field; onNext logs only the command's name, not its login.
     */
    String paramsRequest;

    /**
     * Parses each DN reply as JSON and acts only when "result" is 0. A params reply fills
     * curWifiModel and posts message 0. A scan reply rebuilds listWifiModel and posts message 1.
     * Views are never touched here; all display goes through freshHandler.
     */
    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType type, byte[] data) {
            Log.i("SHIX", "SHIXWIFI recive id:" + deviceId
                    + "\n type:" + type
                    + "\nLen:" + data.length
                    + "\n" + new String(data));
            // Bytes are decoded with the platform default charset, so SSIDs in another encoding
            // may show garbled.
            String reply = new String(data);
            try {
                JSONObject dataJson = new JSONObject(reply);
                Log.d("SHIX", "SHIXWIFI cmd:" + dataJson.getInt("cmd"));  //cmd
                int result = dataJson.getInt("result");
                Log.d("SHIX", "SHIXWIFI result0:" + result);
                // A nonzero result is ignored silently. A missing key or malformed JSON throws
                // JSONException, which drops the whole reply after printing the trace.
                if (result == 0) {
                    Log.d("SHIX", "SHIXWIFI result1:" + result);
                    int cmd = dataJson.getInt("cmd");
                    System.out.format("SHIXWIFI cmd2：%x ", cmd);
                    if (cmd == ContentCommon.CGI_IEGET_PARAM) {//当前wifi
                        // The params reply uses wifi_-prefixed keys, unlike the
                        // ssid/channel/mode/authtype keys of the other path in onGetParamsResult.
                        if (curWifiModel == null) curWifiModel = new WifiModel();
                        curWifiModel.setSsid(dataJson.get("wifi_ssid").toString());
                        curWifiModel.setChannel(dataJson.getInt("wifi_channel"));
                        curWifiModel.setMode(dataJson.getInt("wifi_mode"));
                        curWifiModel.setSecurity(dataJson.getInt("wifi_authtype"));
                        freshHandler.sendEmptyMessage(0);
                    } else if (cmd == ContentCommon.CGI_IEGET_WIFI_SCAN) {//wifi扫描结果
                        Log.d("SHIX", "SHIXWIFI cmd == ContentCommon.CGI_IEGET_WIFI_SCAN");
                        int ap_number = dataJson.getInt("ap_number");
                        Log.d("SHIX", "SHIXWIFI ap_number:" + ap_number);
                        listWifiModel.clear();
                        // Each access point is read from keys indexed by its position. With
                        // ap_number 2, the loop reads ap_ssid[0] then ap_ssid[1], and the same for
                        // the other five fields. If any indexed key is absent, JSONException ends
                        // the whole parse.
                        for (int wi = 0; wi < ap_number; wi++){
                            String key1 = "ap_ssid[" + wi + "]";
                            String key3 = "ap_security[" + wi + "]";
                            String key4 = "ap_dbm0[" + wi + "]";
                            String key5 = "ap_dbm1[" + wi + "]";
                            String key6 = "ap_mode[" + wi + "]";
                            String key7 = "ap_channel[" + wi + "]";
                            CommonUtil.Log(1, "key1:" + key1 + "  key3:" + key3);
                            WifiModel apModel = new WifiModel();
                            apModel.setSsid(dataJson.get(key1).toString());
                            apModel.setSecurity(dataJson.getInt(key3));
                            apModel.setDbm0(dataJson.get(key4).toString());
                            apModel.setDbm1(dataJson.get(key5).toString());
                            apModel.setMode(dataJson.getInt(key6));
                            apModel.setChannel(dataJson.getInt(key7));
                            // Entries with an empty SSID are skipped, so list positions need not
                            // match wi. With ap_ssid[0] empty and ap_ssid[1] "Home", "Home" lands
                            // at index 0.
                            if (apModel.getSsid() != null && apModel.getSsid().length() > 0) {
                                listWifiModel.add(apModel);
                                CommonUtil.Log(1, "SHIXWIFI listWifiModel.add  size:" + listWifiModel.size());
                            }
                        }
                        // Sorting uses WifiModel's own ordering and is skipped for lists of 0 or
                        // 1, where there is nothing to order.
                        if (listWifiModel != null && listWifiModel.size() > 1) {
                            Collections.sort(listWifiModel);
                        }
                        // Message 1 hands the refilled list to the adapter and hides the loading
                        // indicator.
                        freshHandler.sendEmptyMessage(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles replies forwarded from NDNCameraLiveActivity with the same scan parsing as callback.
     * Only the scan result is handled here; a params reply arriving this way is ignored.
     */
    @Override
    public void OnListener(String reply) {
        try {
            JSONObject dataJson = new JSONObject(reply);
            Log.d("SHIX", "SHIXWIFI cmd:" + dataJson.getInt("cmd"));  //cmd
            int result = dataJson.getInt("result");
            Log.d("SHIX", "SHIXWIFI result0:" + result);
            if (result == 0) {
                Log.d("SHIX", "SHIXWIFI result1:" + result);
                int cmd = dataJson.getInt("cmd");
                System.out.format("SHIXWIFI cmd2：%x ", cmd);
                if (cmd == ContentCommon.CGI_IEGET_WIFI_SCAN) {//wifi扫描结果
                    Log.d("SHIX", "SHIXWIFI cmd == ContentCommon.CGI_IEGET_WIFI_SCAN");
                    int ap_number = dataJson.getInt("ap_number");
                    Log.d("SHIX", "SHIXWIFI ap_number:" + ap_number);
                    listWifiModel.clear();
                    for (int wi = 0; wi < ap_number; wi++){
                        String key1 = "ap_ssid[" + wi + "]";
                        String key3 = "ap_security[" + wi + "]";
                        String key4 = "ap_dbm0[" + wi + "]";
                        String key5 = "ap_dbm1[" + wi + "]";
                        String key6 = "ap_mode[" + wi + "]";
                        String key7 = "ap_channel[" + wi + "]";
                        CommonUtil.Log(1, "key1:" + key1 + "  key3:" + key3);
                        WifiModel apModel = new WifiModel();
                        apModel.setSsid(dataJson.get(key1).toString());
                        apModel.setSecurity(dataJson.getInt(key3));
                        apModel.setDbm0(dataJson.get(key4).toString());
                        apModel.setDbm1(dataJson.get(key5).toString());
                        apModel.setMode(dataJson.getInt(key6));
                        apModel.setChannel(dataJson.getInt(key7));
                        if (apModel.getSsid() != null && apModel.getSsid().length() > 0) {
                            listWifiModel.add(apModel);
                            CommonUtil.Log(1, "SHIXWIFI listWifiModel.add  size:" + listWifiModel.size());
                        }
                    }
                    if (listWifiModel != null && listWifiModel.size() > 1) {
                        Collections.sort(listWifiModel);
                    }
                    freshHandler.sendEmptyMessage(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the callback to the SDK's extend-data dispatcher under this device id;
     * unregisterCallback below removes the same pair.
     */
    private void registerCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    private void unregisterCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    @Override
    protected void initViews() {
        // The header's refresh image sends its clicks to onClick as R.id.ivOperator.
        setHeadTitle(getString(R.string.setting_wifi));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);//设置back图片资源
        setStatusBarColor(R.color.yellow);//设置状态栏的颜色
        showOperatorImage(true);
        setOperatorImage(R.drawable.icon_equ_refresh);
        setOperatorImageOnClickListener(this);

        // The password dialog is built once here and reused for every row tap, so etPwd keeps its
        // text between selections.
        initWifiPwdDialog();
        lvWifi = (ListView) findViewById(R.id.lvWifi);
        tvSsid = (TextView) findViewById(R.id.tvSsid);
        tvSecurity = (TextView) findViewById(R.id.tvSecurity);
        tvChannel = (TextView) findViewById(R.id.tvChannel);
    }

    /*
     * wifi密码的dialog
     */
    private void initWifiPwdDialog() {
        // Cancel, Connect and the eye icon inside the dialog all route to this activity's onClick
        // by view id.
        wifiPwdDialog = new Dialog(this, R.style.customDialog);
        wifiPwdDialog.setContentView(R.layout.dialog_wifi_pwd);
        wifiPwdDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        wifiPwdDialog.findViewById(R.id.tvConnect).setOnClickListener(this);
        etPwd = (EditText) wifiPwdDialog.findViewById(R.id.etPwd);
        ivPwd = (ImageView) wifiPwdDialog.findViewById(R.id.ivPwd);
        ivPwd.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    private void initAdapter() {
        // Each row shows the SSID, the security label, and a signal icon picked from the dbm0
        // text.
        adapterWifi = new CommonAdapter<WifiModel>(this, new ArrayList<>(), R.layout.lv_item_wifi) {
            @Override
            public void convert(ViewHolder holder, WifiModel wifiModel) {
                holder.setText(R.id.tvName, wifiModel.getSsid());
                String safeName = getSecurityType(wifiModel.getSecurity());
                holder.setText(R.id.tvSecurity, safeName);
                ImageView ivLevel = ((ImageView) holder.getView(R.id.ivLevel));
                // A dbm0 that does not parse as an integer leaves the level at 0. "45" parses to
                // 45 and picks n_wifi_sige_2; "abc" stays 0 and picks n_wifi_sige_3.
                int wifiLevel = 0;
                try {
                    wifiLevel = Integer.parseInt(wifiModel.getDbm0());
                } catch (Exception e) {
                }
                if (wifiLevel <= 33) {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_3);
                } else if (wifiLevel <= 66) {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_2);
                } else {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_1);
                }
            }
        };
        lvWifi.setAdapter(adapterWifi);
        lvWifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes listWifiModel, which is the same list message 1 gave the
                // adapter, so row and model match.
                WifiModel wifiModel = listWifiModel.get(position);
                // Security is copied into authType because setWifiParam and the Connect handler
                // decide password rules from authType.
                wifiModel.setAuthType(wifiModel.getSecurity());
                if (!TextUtils.isEmpty(wifiModel.getSsid())) {
                    tvSsid.setText(wifiModel.getSsid());
                } else {
                    tvSsid.setText(getResources().getString(R.string.wifi_no_safe));
                }
                // The channel shown here is what setWifiParam later parses from tvChannel and
                // sends, so it must stay a plain integer.
                tvChannel.setText("" + wifiModel.getChannel());
                String safeName = getSecurityType(wifiModel.getAuthType());
                tvSecurity.setText(safeName);
                selectedWifiModel = wifiModel;
                wifiPwdDialog.show();//显示wifi密码弹出框
            }
        });
    }

    /**
     * Maps a security code to its label: 0 uses a string resource, 1–5 fixed names, and any other
     * code an empty string.
     */
    private String getSecurityType(int security) {
        String safeName;
        switch (security) {
            case NO://0
                safeName = getResources().getString(R.string.wifi_no_safe);
                break;
            case WEP://1
                safeName = "WEP";
                break;
            case WPA_PSK_AES://2
                safeName = "WPA_PSK(AES)";
                break;
            case WPA_PSK_TKIP://3
                safeName = "WPA_PSK(TKIP)";
                break;
            case WPA2_PSK_AES://4
                safeName = "WPA2_PSK(AES)";
                break;
            case WPA2_PSK_TKIP://5
                safeName = "WPA2_PSK(TKIP)";
                break;
            default://无此加密方式
                safeName = "";
                break;
        }
        return safeName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOperator://刷新按钮
                showLoading(getString(R.string.loading_tips));
                // Refresh asks again only for the list. On the DN path the reply comes to callback
                // or OnListener; on the other path it comes to onGetParamsResult.
                if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(("get_wifi_scan_result.cgi?" + SystemConfig.getInstance().getDeviceLogin()).getBytes());
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo()
                            , request).subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("SHIX sendExtendData", "SHIXWIFI " + e);
                            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
                            hideLoading();
                        }

                        @Override
                        public void onNext(BaseCmdResponse response) {
                            Log.i("SHIX", "SHIXWIFI send " + response.getCode() + "  Send:get_wifi_scan_result.cgi");
                        }
                    });
                } else {
                    deviceSDK.getDeviceParam(userId, 8212);
                }
                break;
            case R.id.tvConnect://连接wifi
                // On the DN path the dialog closes before setWifiParam runs, so its validation
                // toasts appear with the dialog already gone.
                if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                    if (wifiPwdDialog != null && wifiPwdDialog.isShowing()) {
                        wifiPwdDialog.dismiss();
                    }
                    setWifiParam();
                    // setWifiParam returns without any signal, so the empty-password test is
                    // repeated here to keep MainActivity from opening when a secured network has
                    // no password.
                    if (selectedWifiModel.getAuthType() != NO) {
                        String password = etPwd.getText().toString();
                        // TextUtils.isEmpty already covers length 0, so the second test adds
                        // nothing.
                        if (TextUtils.isEmpty(password) || password.length() < 1) {
                            showToast(getResources().getString(R.string.wifi_set_pwd_no_empty));
                            break;
                        }
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // This path broadcasts and opens MainActivity without waiting for
                    // onSetParamsResult, unless setWifiParam refused an empty password on a
                    // secured network. Message 2 does the same again when the result arrives
                    // with 1.
                    setWifiParam();
                    if (selectedWifiModel.getAuthType() != NO && TextUtils.isEmpty(etPwd.getText().toString())) {
                        break;
                    }
                    Intent refreshIntent = new Intent("device.wifi.changed.action");
                    refreshIntent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);

                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvCancel://取消连接wifi
                // Dismissing keeps etPwd's text and the selection; only Connect sends anything.
                wifiPwdDialog.dismiss();
                break;
            case R.id.ivPwd://密码的显示或隐藏
                // Switching between the two transformation methods flips the password between
                // masked and visible.
                if (isShowPwd) {//当前是显示，则隐藏
                    isShowPwd = false;
                    ivPwd.setImageResource(R.drawable.btn_eye);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {//当前是隐藏，则显示
                    isShowPwd = true;
                    ivPwd.setImageResource(R.drawable.btn_eye_selected);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Selection.setSelection(etPwd.getText(), etPwd.getText().toString().length());//光标位置至最后
                break;
        }
    }

    /**
     * 设置wifi参数
     */
    private void setWifiParam() {
        // Each early return below shows a toast and sends nothing; callers cannot tell whether a
        // request went out.
        if (selectedWifiModel == null) {
            showToast(getResources().getString(R.string.wifi_set_no_change));
            return;
        }

        // tvChannel holds whatever was last shown: the tapped row's channel, or the current
        // network's from message 0.
        String chanal = tvChannel.getText().toString();//得到信道
        if (TextUtils.isEmpty(chanal)) {
            showToast(getResources().getString(R.string.wifi_set_channel_show));
            return;
        }

        String password = etPwd.getText().toString();//得到密码
        //将密码编码成utf-8
        try {
            // The 32-byte limit is checked on the URL-encoded text, not the typed text. "ab cd"
            // becomes "ab+cd" (5 bytes), but "é" becomes "%C3%A9" (6 bytes). So six "é" (36 bytes)
            // are rejected though only six characters.
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (password.getBytes().length > 32) {//wifi密码最长32个byte
            showToast(R.string.wifi_set_pwd_show);
            return;
        }

        //说明当前选择的wifi是无加密的
        if (selectedWifiModel.getAuthType() == NO) {
            selectedWifiModel.setWpaPsk("");
            selectedWifiModel.setKey1("");
        } else {//当前选择的wifi有加密，则校验密码
            if (TextUtils.isEmpty(password) || password.length() < 1) {
                showToast(getResources().getString(R.string.wifi_set_pwd_no_empty));
                return;
            }
            //密码编码后为utf-8格式
            if (selectedWifiModel.getAuthType() == WEP) {
                selectedWifiModel.setKey1(password);
            } else {
                selectedWifiModel.setWpaPsk(password);
            }
        }
        // On the other path onSetParamsResult hides this indicator; the catch below also hides it
        // when the send throws.
        showLoading("");
        selectedWifiModel.setChannel(Integer.parseInt(tvChannel.getText().toString().trim()));
        try {
            // The same JSON text goes to both paths. DN appends it to the set_wifi.cgi query, for
            // example "set_wifi.cgi?" + login + "&" + json; the other path sends it as parameter
            // 8210.
            String obj = selectedWifiModel.toJson(selectedWifiModel);
            if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                String dataSend = "set_wifi.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + obj.toString();
                request.setData(dataSend.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo()
                        , request).subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("SHIX sendExtendData", "SHIXWIFI " + e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        Log.i("SHIX", "SHIXWIFI send " + response.getCode() + " Len:" + dataSend.length());
                    }
                });
            } else {
                deviceSDK.setDeviceParam(userId, 8210, obj);
            }
        } catch (Exception e) {
            hideLoading();
            showToast(getResources().getString(R.string.wifi_set_failed));
            e.printStackTrace();
        }
    }

    @Override
    public void onGetParamsResult(long userId, long paramType, String param) {
        // Answers are accepted only for this screen's userId. Type 8212 replaces the list
        // wholesale, while 8211 updates curWifiModel in place.
        if (paramType == 8212L && userId == this.userId) {//wifi列表
            listWifiModel = JsonUtil.json2list(param, WifiModel.class);
            // The null check covers a list that failed to parse; message 1 is posted either way.
            if (listWifiModel != null && listWifiModel.size() > 1) {
                Collections.sort(listWifiModel);
            }
            freshHandler.sendEmptyMessage(1);
        } else if (paramType == 8211L && userId == this.userId) {//当前wifi
            try {
                JSONObject object = new JSONObject(param);
                if (curWifiModel == null) curWifiModel = new WifiModel();
                curWifiModel.setSsid(object.get("ssid").toString());
                curWifiModel.setChannel(object.getInt("channel"));
                curWifiModel.setMode(object.getInt("mode"));
                curWifiModel.setSecurity(object.getInt("authtype"));
                freshHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetParamsResult(long userId, long paramType, int result) {
        hideLoading();
        // The set result goes to message 2 as arg1; arg2 is set to 1 but message 2 never reads it.
        if (userId == this.userId && paramType == 8210L) {//表示设备wifi连接成功或失败
            Message msg = freshHandler.obtainMessage(2, result, 1);
            freshHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the default constructor while the activity is built, so it runs on that thread
     * and all view updates happen there.
     */
    private Handler freshHandler = new Handler() {
        // Reused for each MainActivity launch from message 2.
        Intent intent;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//获取并刷新当前wifi
                hideLoading();
                tvChannel.setText("" + curWifiModel.getChannel());
                if (!TextUtils.isEmpty(curWifiModel.getSsid())) {
                    tvSsid.setText(curWifiModel.getSsid());
                } else {
                    tvSsid.setText(getResources().getString(R.string.wifi_no_safe));
                }
                tvSecurity.setText("" + getSecurityType(curWifiModel.getSecurity()));
                // On the DN path, showing the current network triggers the scan request. The order
                // is get_params, then current network, then the scan list.
                if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(("get_wifi_scan_result.cgi?" + SystemConfig.getInstance().getDeviceLogin()).getBytes());
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo()
                            , request).subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("SHIXWIFI sendExtendData", "SHIXWIFI " + e);
                            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
                        }

                        @Override
                        public void onNext(BaseCmdResponse response) {
                            Log.i("SHIX", "SHIXWIFI send " + response.getCode() + "  Send:get_wifi_scan_result.cgi");
                        }
                    });
                }
            } else if (msg.what == 1) {//wifi列表
                hideLoading();
                CommonUtil.Log(1, "listWifiModel:" + listWifiModel.size());
                CommonUtil.Log(1, "listWifiModel:" + listWifiModel.size());
                adapterWifi.setData(listWifiModel);
                adapterWifi.notifyDataSetChanged();
            } else if (msg.what == 2) {//表示wifi连接成功或失败
                // arg1 1 means success, 0 failure; any other value does nothing and leaves the
                // dialog open.
                if (msg.arg1 == 1) {
                    showToast(getResources().getString(R.string.wifi_set_success));
                    wifiPwdDialog.dismiss();
                    //  刷新列表
                    Intent refreshIntent = new Intent("device.wifi.changed.action");
                    refreshIntent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(WifiSettingActivity.this).sendBroadcast(refreshIntent);

                    intent = new Intent(WifiSettingActivity.this, MainActivity.class);
                    startActivity(intent);
                } else if (msg.arg1 == 0) {
                    showToast(getResources().getString(R.string.wifi_set_failed));
                }
            } else if(msg.what == 3){
                // Message 3 is the five-second timeout posted in onCreate on the other path.
                hideLoading();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The delay-sleep timer is keyed by the device object on the DN path and by userId
        // otherwise; onPause stops it, so it runs only while the screen is visible.
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            startDelaySleep(dnSHIXDevice);
        } else {
            startDelaySleep(userId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopDelaySleep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the forwarding listener and the dispatcher callback are cleared, so no reply
        // reaches a destroyed activity.
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            NDNCameraLiveActivity.setDataListener(null);
            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
        } else {
            if (freshHandler != null) {
                // Dropping pending messages stops message 3 and any queued result from touching
                // views after destruction.
                freshHandler.removeCallbacksAndMessages(null);
            }
            deviceSDK.setDeviceParamsCallback(null);
        }
    }

}
