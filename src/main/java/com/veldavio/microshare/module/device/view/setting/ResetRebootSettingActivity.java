/*
 * Offers a factory reset and a reboot of the selected device, each behind a confirmation dialog
 * built in onCreate. Confirming reboot sends reboot_first.cgi and at once returns to MainActivity
 * without waiting for a reply. Confirming reset starts a worker thread that sends
 * restore_factory.cgi, waits one second, sends reboot_first.cgi, and then returns to MainActivity
 * on the UI thread. The device and its extended-data callback come from global SystemValue state
 * only when shix_devicetype is DN; the reset and reboot methods use dnSHIXDevice. Replies reaching
 * the callback only hide the loading indicator and are logged.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.util.SystemConfig;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 重置和重启
 */
public class ResetRebootSettingActivity extends BaseActivity {

    /**
     * Both dialogs are created once in findviewAndClick and reused; each show is guarded by
     * isShowing, so repeated taps never open a second copy.
     */
    private Dialog restartDialog;
    private Dialog resetDialog;
    private Device dnSHIXDevice;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reboot);
        //注册扩展数据回调
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            // Both command methods read this field, so it must be set before either dialog is
            // confirmed.
            dnSHIXDevice = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
            registerCallback(dnSHIXDevice.getDeviceId(), callback);
        }

        setHeadTitle(getResources().getString(R.string.setting_reset_reboot));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        // The operator text is hidden, and onClick does no more than call super.
        showOperatorText(false);

        findviewAndClick();

    }

    private void findviewAndClick() {
        // The dialogs are built before the listeners that show them are attached.
        initRestartDialog();
        initResetDialog();

        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetDialog != null && !resetDialog.isShowing()) {
                    resetDialog.show();
                }

            }
        });

        findViewById(R.id.tv_reboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restartDialog != null && !restartDialog.isShowing()) {
                    restartDialog.show();
                }
            }
        });
    }

    private void registerCallback(String cmdDeviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(cmdDeviceId, callback);
    }

    private void unregisterCallback(String cmdDeviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(cmdDeviceId, callback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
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
            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
        }
    }


    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String cmdDeviceId, MsgType type, byte[] data) {
            // The data is decoded with the platform default charset and logged in full.
            Log.i("SHIX", "SHIX recive id:" + cmdDeviceId + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data));
            String reply = new String(data);
            JSONObject dataJson;
            try {
                dataJson = new JSONObject(reply);
                // A missing "result" or a reply that is not JSON throws JSONException, which is
                // only printed.
                int result = dataJson.getInt("result");
                if (result == 0) {
                    // hideLoading is posted to the UI thread because the SDK may deliver on
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    // "cmd" is read only when the raw reply is at least 18 characters long;
                    // shorter replies skip it.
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


    //重启
    private void initRestartDialog() {
        restartDialog = new Dialog(this, R.style.customDialog);
        restartDialog.setContentView(R.layout.dialog_restart_equ);

        restartDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
            }
        });
        restartDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // resetDeviceStep2 only subscribes to the send, so finish and the jump below run
                // without waiting for the device.
                restartDialog.dismiss();
                resetDeviceStep2();


                finish();
                Intent intent = new Intent(ResetRebootSettingActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity and brings it to
                // the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    //重置
    private void initResetDialog() {
        resetDialog = new Dialog(this, R.style.customDialog);
        resetDialog.setContentView(R.layout.dialog_reset_equ);

        resetDialog.findViewById(R.id.tvResetCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });
        resetDialog.findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetDialog.dismiss();

                // The one-second pause between commands runs on this worker thread rather than the
                // UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        resetDeviceStep1();  //恢复出厂
                        try {
                            // Keeps a one-second gap between the restore and reboot commands; an
                            // interruption is only printed, and the reboot is still sent.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        resetDeviceStep2();  //重启

                        // finish and startActivity are posted back to the UI thread from the
                        // worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Intent intent = new Intent(ResetRebootSettingActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        super.run();
                    }
                }.start();

            }
        });
    }

    private void resetDeviceStep1() {  //恢复出厂设置
        // The command carries only the login query and a trailing "&", with no further parameters.
        String data = "restore_factory.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&";
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(data.getBytes());

        // The send runs on the io scheduler and results are delivered on the main thread; all
        // three callbacks are empty, so the outcome is ignored.
        Velravik.get().getDeviceSdk().command()
                .sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {

                    }
                });
        // The reset dialog is dismissed again here after the click handler has already dismissed
        // it.
        if (resetDialog != null) {
            resetDialog.dismiss();
        }
    }

    /**
     * Public, and called both from the reboot dialog and as the second step of reset.
     */
    public void resetDeviceStep2() {  //重启
        String data = "reboot_first.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&";
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(data.getBytes());

        Velravik.get().getDeviceSdk().command()
                .sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        // Only a response that arrives is logged; errors and completion are
                        // ignored.
                        Log.e("重置第二步返回信息", "" + response);
                    }
                });
    }
}
