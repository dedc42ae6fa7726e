/*
 * Guides the user to join a device's own Wi-Fi access point and reacts once the phone is on it.
 * The user opens the system Wi-Fi settings from the next button. When the activity restarts,
 * onRestart reads the current SSID and posts a check, and from then on CheckThread polls the SSID
 * every 3 s and posts it to MsgHandler on the main thread. MsgHandler accepts only SSIDs starting
 * with BCM_ or Mycam. Depending on the device type, it then pings the AP and finishes, hands off
 * to NApConfigActivity, or registers an AP device in SystemValue.mDNDeviceList. The isCheck,
 * isFistComeOn and isExit flags, set in onCreate, onRestart and onDestroy, gate the polling loop
 * and stop repeated hand-offs.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.common.utils.DisplayUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.Device;

import java.util.List;

/**
 * AP连接说明
 */
public class ApConnectActivity extends BaseActivity {

    private TextView tv_show1;
    private TextView tv_show2;
    private TextView tv_show3;

    /**
     * Message code for an SSID check; the polling thread, onRestart and the ping retry all post
     * it.
     */
    private final int CHECKSSID = 1;
    /**
     * Type from the deviceType extra; 39 and 2000 pick separate branches in MsgHandler, 39 also
     * changes the texts in initViews, and any other value takes the general branch.
     */
    private int DeviceAPType = 0;
    private String DEVICE_AP_NAME;
    private String DEVICE_NAME;
    private int device_mode = 0;
    /**
     * True until the first onRestart, so the thread posts nothing until the user has left this
     * screen and come back to it.
     */
    private boolean isFistComeOn = false;
    /**
     * Set in onDestroy and before the hand-off to NApConfigActivity; once it is true, the ping
     * retry and the general branch do nothing, so a later poll cannot start a second activity.
     */
    private boolean isExit = false;
    private WifiManager mWifiManager;

    /**
     * Loop condition for CheckThread; it is cleared only in onDestroy.
     */
    private boolean isCheck = false;
    private String nowssid;
    private String wifyName = "";
    private String wifyPass = "";

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A missing deviceType or deviceaddType extra defaults to 0.
        DeviceAPType = getIntent().getIntExtra("deviceType", 0);
        DEVICE_AP_NAME = getIntent().getStringExtra("deviceapname");
        DEVICE_NAME = getIntent().getStringExtra("deviceName");
        device_mode = getIntent().getIntExtra("deviceaddType", 0);
        wifyName = getIntent().getStringExtra("wifyName");
        wifyPass = getIntent().getStringExtra("wifyPass");
        CommonUtil.Log6(1, "SHIXWIFICONFIG wifyName:" + wifyName + "   DeviceAPType:" + DeviceAPType);
        setContentView(R.layout.activity_ap_connect);

        isFistComeOn = true;
        isExit = false;
        findViewById(R.id.add_more).setOnClickListener(this);

        // The thread starts right away but stays idle until isFistComeOn is cleared in onRestart.
        isCheck = true;
        new CheckThread().start();

        initResetDialog();
        ImageView img_mode_show = (ImageView) findViewById(R.id.img_mode_show);
        // A mode not listed here leaves whatever image the layout supplies.
        switch (device_mode)
        {
            case Constant.DEVICE_MODE_MN:
                img_mode_show.setImageResource(R.drawable.n_connect_a79);
                break;
            case Constant.DEVICE_MODE_QJ:
                img_mode_show.setImageResource(R.drawable.n_connect_4g);
                break;
            case Constant.DEVICE_MODE_CAMERA:
                img_mode_show.setImageResource(R.drawable.n_connect_batcamera);
                break;
            case Constant.DEVICE_MODE_DOORBELL:
                img_mode_show.setImageResource(R.drawable.n_connect_batcamera);
                break;
            case Constant.DEVICE_MODE_MY:
                img_mode_show.setImageResource(R.drawable.n_connect_my);
                break;
            case Constant.DEVICE_MODE_ZCM:
                img_mode_show.setImageResource(R.drawable.n_connect_zcm);
                break;
            case Constant.DEVICE_MODE_4G:
                img_mode_show.setImageResource(R.drawable.n_connect_4g);
                break;
        }
    }

    /**
     * Polls every 3 s. isCheck is tested again after the sleep, so the loop ends within one period
     * of onDestroy; an interrupt is only printed and the loop goes on.
     */
    class CheckThread extends Thread {
        @Override
        public void run() {

            super.run();

            while(isCheck) {

                if (!isFistComeOn) {
                    String ssid = getSsid();
                    Log.d("SHIX", "SHIX APConncet onresume wifissid:" + ssid);
                    // The name goes with the message; only the main thread writes nowssid.
                    MsgHandler.obtainMessage(CHECKSSID, ssid).sendToTarget();
                }
                CommonUtil.Log2(1, "SHIX APConncet --------");

                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (!isCheck) {
                    break;
                }
            }

        }
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * run on the main looper and the toasts and finish calls below are made there.
     */
    private Handler MsgHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg)
        {
            switch (msg.what) {
                case CHECKSSID:
                    // A message posted by onRestart or by the ping retry carries no object, so the
                    // value already in nowssid is used; a message from the thread replaces it.
                    if (msg.obj != null) {
                        nowssid = (String) msg.obj;
                    }
                    // Any other name, including the "null ssid" text returned when Wi-Fi is off,
                    // is ignored and polling continues.
                    if (nowssid != null && nowssid.length() > 0
                            && (nowssid.startsWith("BCM_") || nowssid.startsWith("Mycam"))) {
                        showToast(nowssid + "  ApMode");
                        if (DeviceAPType == 39) {
                            CommonUtil.Log6(1, "SHIXWIFICONFIG wifyName0:" + wifyName + "   DeviceAPType:" + DeviceAPType);
                            // Type 39 also needs the SSID to contain the AP name from the intent;
                            // for example, SSID Mycam_A1 with AP name A1 passes, while Mycam_B2
                            // shows the mismatch message.
                            if (nowssid != null
                                    && nowssid.indexOf(DEVICE_AP_NAME) >= 0) {
                                // A successful ping sets isGoToAPView and closes the screen
                                // without starting anything else.
                                if(CommonUtil.pingAP()) {
                                    SystemValue.isGoToAPView = true;
                                    finish();
                                    CommonUtil.Log6(1, "SHIXWIFICONFIG APconnect 5");
                                } else {
                                    // After a failed ping the SSID is read again and checked after
                                    // 1 s, for as long as the activity has not been destroyed. A
                                    // check already waiting is dropped, so one retry runs at a time.
                                    if(!isExit) {
                                        showToast(R.string.ping_dev);
                                        nowssid = getSsid();
                                        Log.d("SHIX", "SHIX APConncet onresume wifissid:" + nowssid);
                                        MsgHandler.removeMessages(CHECKSSID);
                                        MsgHandler.sendEmptyMessageDelayed(CHECKSSID, 1000);
                                    }
                                }
                            } else {
                                showToast(getResources().getString(R.string.ap_connect_add_show_error) + " \"" + nowssid + "\"  " + getResources().getString(R.string.ap_connect_add_show_error1) + " \"" + DEVICE_AP_NAME + "\"");
                            }
                        } else {
                            CommonUtil.Log6(1, "SHIXWIFICONFIG wifyName1:" + wifyName + "   DeviceAPType:" + DeviceAPType);
                            if (!isExit) {
                                // Type 2000 passes the AP SSID plus the network name and password
                                // from the intent to NApConfigActivity; isExit is set first so
                                // that later polls skip this branch.
                                if(DeviceAPType == 2000) {
                                    CommonUtil.Log6(1, "SHIXWIFICONFIG APconnect 1");
                                    isExit = true;
                                    Intent mainIntent = new Intent(ApConnectActivity.this, NApConfigActivity.class);
                                    mainIntent.putExtra("APSSID1", nowssid);
                                    mainIntent.putExtra("WIFISSID1", wifyName);
                                    mainIntent.putExtra("WIFIPWD1", wifyPass);
                                    startActivity(mainIntent);
                                    ApConnectActivity.this.finish();
                                } else {
                                    CommonUtil.Log6(1, "SHIXWIFICONFIG APconnect 2");
                                    // A device record is built only in the login-for-AP mode, with
                                    // fixed id, user and password, the current SSID as AP name,
                                    // status -1 and type 39.
                                    if (SystemValue.isLonginForAP == ContentCommon.LONGIN_FOR_AP) {
                                        Device device = new Device();
                                        device.setDeviceId("HSL-536863-NPHTG");
                                        device.setDeviceName("AP");
                                        device.setDeviceMgrUserPwd("a123");
                                        device.setDeviceMgrUser("admin");
                                        device.setDeviceAPName(nowssid);

                                        device.setDeviceStatus(-1);
                                        device.setDeviceType(39);
                                        // An existing entry whose old device has the same id and
                                        // AP name, both compared ignoring case, stops the add with
                                        // a message and finishes the screen.
                                        for (int j = 0; j < SystemValue.mDNDeviceList
                                                .size(); j++) {
                                            SHIXDeviceBean bean = SystemValue.mDNDeviceList
                                                    .get(j);
                                            Device deviceB = bean.getOldDevice();
                                            if (deviceB != null) {
                                                CommonUtil.Log2(1, "SHIXAP  apname:" + device.getDeviceAPName() + "  ap2:" + deviceB.getDeviceAPName());
                                                if (device.getDeviceId().equalsIgnoreCase(deviceB.getDeviceId())
                                                        && device.getDeviceAPName().equalsIgnoreCase(deviceB.getDeviceAPName())) {
                                                    showToast(R.string.ap_add_have);
                                                    ApConnectActivity.this.finish();
                                                    CommonUtil.Log6(1, "SHIXWIFICONFIG APconnect 3");
                                                    return;
                                                }
                                            }
                                        }

                                        CommonUtil.Log2(1, "SHIXAP add ap device");
                                        // The 110 flag on the device and isInfoChange are left on
                                        // shared state for code elsewhere; this activity only adds
                                        // the bean.
                                        device.setIsAddOrEditeOrUpdate(110);
                                        SHIXDeviceBean bean = new SHIXDeviceBean(null, device, ContentCommon.SHIX_DEVICE_TYPE_OLD);
                                        SystemValue.mDNDeviceList.add(bean);
                                        SystemValue.isInfoChange = true;

                                    }
                                    // This line is reached whether or not a device was added; the
                                    // screen shows the SSID and closes.
                                    showToast("" + nowssid);
                                    CommonUtil.Log6(1, "SHIXWIFICONFIG APconnect 4");
                                    ApConnectActivity.this.finish();

                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the current SSID, or "null ssid" when Wi-Fi is off. Quotes are stripped before the
     * configured-network lookup, so a name taken from that list keeps its quotes. For example, a
     * quoted Home is stripped to Home, then replaced by the configured entry with the same network
     * id, which comes back quoted.
     */
    private String getWifiSSID()
    {
        String ssid = "null ssid";
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

            ssid = wifiInfo.getSSID();
            int iLen = ssid.length();
            if(ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, iLen - 1);
            }

            // The name is replaced by the configured network with the same network id only when
            // neither prefix appears in it.
            if(ssid.indexOf("BCM_") < 0 && ssid.indexOf("Mycam") < 0) {
                int wifiId = wifiInfo.getNetworkId();
                List<WifiConfiguration> wifiConfigurationList = mWifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList)
                {
                    if (wifiConfiguration.networkId == wifiId) {
                        ssid = wifiConfiguration.SSID;
                        break;
                    }
                }

            }
        }
        return ssid;

    }

    /**
     * Uses the same lookup as getWifiSSID, but strips quotes after the configured-network lookup,
     * so names from both sources come back bare. For example, a quoted Mycam_1 keeps its value
     * through the lookup and is returned as Mycam_1.
     */
    private String getSsid()
    {
        String ssid = "null ssid";
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

            ssid = wifiInfo.getSSID();
            if(ssid.indexOf("BCM_") < 0 && ssid.indexOf("Mycam") < 0) {
                int wifiId = wifiInfo.getNetworkId();
                List<WifiConfiguration> wifiConfigurationList = mWifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList)
                {
                    if (wifiConfiguration.networkId == wifiId) {
                        ssid = wifiConfiguration.SSID;
                        break;
                    }
                }

            }
            // A null name is mapped to the same "null ssid" text used when Wi-Fi is off, which
            // never passes the prefix check in MsgHandler.
            if(ssid != null) {

                int iLen = ssid.length();
                if(ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, iLen - 1);
                }
            } else {
                ssid = "null ssid";
            }
        }
        return ssid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private Dialog resetDialog;

    /**
     * Dialog opened by the add_more button; touching outside does not close it, only the close
     * icon does.
     */
    private void initResetDialog(){
        resetDialog = new Dialog(this,R.style.customDialog);
        resetDialog.setCanceledOnTouchOutside(false);
        resetDialog.setContentView(R.layout.dialog_ap_more);

        resetDialog.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });

        Window window = resetDialog.getWindow();
        window.setGravity(Gravity.CENTER);


        // The height wraps the content. The width is the screen width less 40 dp, so on a 1080 px
        // screen at density 3 it is 1080 - 120 = 960 px.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 减去左右各留20dp的边距
       final int layoutWidth = screenWidth - DisplayUtil.dip2px(this, 40);
      layoutParams.width = layoutWidth;

    }


    @Override
    protected void initViews()
    {
        // Type 39 titles the screen with the device name and puts the AP name into the first two
        // hints; other types get the generic title and hint.
        if (DeviceAPType == 39) {
            setHeadTitle("" + DEVICE_NAME);
        } else {
            setHeadTitle(getString(R.string.n_apconnect_1title));
        }

        showBack(true);
        setBackImageResouce(R.drawable.live_back);

        setStatusBarColor(R.color.white);

        // The save text is set and wired to this listener, but the operator text is hidden.
        showOperatorText(false);
        setOperatorText(getString(R.string.save));
        setOperatorOnClickListener(this);

        findViewById(R.id.tvNext).setOnClickListener(this);

        tv_show1 = (TextView) findViewById(R.id.tv_show1);
        tv_show2 = (TextView) findViewById(R.id.tv_show2);
        tv_show3 = (TextView) findViewById(R.id.tv_show3);

        if (DeviceAPType == 39) {
            tv_show1.setText("" + getResources().getText(R.string.ap_connect_show1) + " \"" + DEVICE_AP_NAME
                    + "\"  " + getResources().getText(R.string.ap_connect_show1_2));
            tv_show2.setText("" + getResources().getText(R.string.ap_connect_show2) + " \"" + DEVICE_AP_NAME
                    + "\"  " + getResources().getText(R.string.ap_connect_show2_2));
        } else {
            tv_show1.setText(R.string.ap_add_show1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On return from another screen, such as the Wi-Fi settings, this reads the SSID, posts a
        // check 100 ms later and enables the thread's polling.
        nowssid = getSsid();
        Log.d("SHIX", "SHIX APConncet onresume wifissid:" + nowssid);
        showToast(nowssid + " ");
        MsgHandler.sendEmptyMessageDelayed(CHECKSSID, 100);

        isFistComeOn = false;
    }


    @Override
    protected void initEvents()
    {

    }


    @Override
    protected void onDestroy()
    {
        // Clearing isCheck ends CheckThread; isExit stops the handler branches that would
        // otherwise act on a message still queued.
        isExit = true;
        isCheck = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.add_more:
                resetDialog.show();
                break;
            case R.id.tvNext:
                // The flags are set before opening the system Wi-Fi settings; when the user comes
                // back, onRestart starts the SSID checks.
                SystemValue.isGoToAPView = true;
                SystemValue.finishCount = 0;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
