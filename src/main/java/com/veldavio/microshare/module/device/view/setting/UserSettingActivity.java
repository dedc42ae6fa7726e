/*
 * Reads a device's user name and password through DeviceSDK, shows them for editing, and writes a
 * new pair back to the device. onCreate registers this activity as the SDK's params callback,
 * requests parameter types 0x2003 and 0x2000, and schedules a five-second timeout message.
 * onGetParamsResult fills the fields from the 0x2003 reply, and onSetParamsResult forwards the
 * 0x2002 outcome to the handler three seconds later. The handler created in onCreate makes every
 * field update, dialog and toast for messages 1, 2 and 3. onDestroy drops pending messages and
 * unregisters the callback.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elneren.tools.CommonUtil;
import com.veldavio.common.utils.PreferenceManager;
import com.veldavio.common.utils.StringUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.ErrorCode;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.presenter.DevicePresenter;
import com.veldavio.microshare.module.device.view.inter.IDeviceView;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.ValidateUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends BaseActivity<DevicePresenter> implements DeviceSDK.DeviceParamsCallback, IDeviceView {
    private EditText etUserName;
    private EditText etPwd;
    private String userName;
    private String password;
    private ImageView ivShowPwd;
    /**
     * Set once a 0x2003 reply for this device arrives; the timeout message reads it so that a
     * timeout after a successful read shows no failure toast.
     */
    private boolean isGetSuccess = false;
    private long userId;
    private int count = 0;
    private Handler handler;
    private DeviceSDK deviceSDK;
    /**
     * Holds the parsed JSON of a 0x2001 reply for this device.
     */
    private JSONObject netobj;
    private boolean isShowPwd = false;
    private Device device;
    private String accessToken;

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user);
        // Message 1 shows the values read, message 2 is the read timeout, and message 3 carries
        // the set result in arg1, where 0 means failure and any other value means success.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    hideLoading();
                    etUserName.setText("" + userName);
                    etPwd.setText("" + password);
                    // Puts the cursor after the last character of the loaded password, so typing
                    // appends to it.
                    Selection.setSelection(etPwd.getText(), etPwd.getText().toString().length());
                } else if (msg.what == 2) {//读取信息超时
                    hideLoading();
                    // Message 2 is sent unconditionally, so the loading dialog is hidden either
                    // way, but the failure toast appears only if no 0x2003 reply was parsed.
                    if (!isGetSuccess) {
                        showToast(getString(R.string.user_getparams_failed));
                    }
                } else if (msg.what == 3) {//设置信息，检查结果
                    hideLoading();
                    if (msg.arg1 == 0) {
                        showToast(getResources().getString(R.string.user_set_failed));
                    } else {
                        // Stores the password captured by setUserParam locally, under the device's
                        // AP name, before returning to MainActivity.
                        CommonUtil.SaveProductPwd(UserSettingActivity.this,device.getDeviceAPName(),password);
                        showToast(getString(R.string.change_password_success));
                        Intent mainIntent = new Intent(UserSettingActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                    }
                }
            }
        };

        showLoading(getString(R.string.loading_tips));
        deviceSDK = DeviceSDK.getInstance();
        // Replies arrive through onGetParamsResult, so the callback is registered before the
        // requests are sent.
        deviceSDK.setDeviceParamsCallback(this);
        deviceSDK.getDeviceParam(userId, 0x2003);//用户信息
        deviceSDK.getDeviceParam(userId, 0x2000);
        // Fires after 5000 ms whether or not the reply came; see the check in message 2.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accessToken = PreferenceManager.getInstance().getString("accessToken", "");
        // The starting intent must carry a serializable "device" extra; without it the next line
        // throws a NullPointerException.
        device = (Device) getIntent().getSerializableExtra("device");
        userId = device.getUserId();
        CommonUtil.Log(1, "tlq device:" + device.getDeviceId());
        // Pairs with startDelaySleep in onResume and stopDelaySleep in onPause.
        initDelaySleepHanlder(device.getDeviceType());
    }

    @Override
    protected void initViews() {
        setHeadTitle(getString(R.string.setting_user));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        showOperatorText(true);
        setOperatorOnClickListener(this);
        setOperatorText(getString(R.string.save));

        etUserName = (EditText) findViewById(R.id.etUser);
        etPwd = (EditText) findViewById(R.id.etPwd);
        ivShowPwd = (ImageView) findViewById(R.id.ivShowPwd);
    }

    @Override
    protected void initEvents() {
        ivShowPwd.setOnClickListener(this);
        setOperatorOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShowPwd:
                if (isShowPwd) {
                    isShowPwd = false;
                    ivShowPwd.setImageResource(R.drawable.btn_eye);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPwd = true;
                    ivShowPwd.setImageResource(R.drawable.btn_eye_selected);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the display mode of the password changes.
                Selection.setSelection(etPwd.getText(), etPwd.getText().toString().length());
                break;
            case R.id.tvOperator://修改密码
                setUserParam();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty password, a password for which
     * ValidateUtil.isChar or isNumeric returns true, and then any character from the symbol class.
     * For example, "abc12#x" contains '#', so matcher.find() succeeds and the no-symbol toast is
     * shown, while '_' and '-' are not in the class and pass that check.
     */
    private void setUserParam(){
        userName = etUserName.getText().toString();
        password = etPwd.getText().toString();

        if(StringUtil.isEmpty(password)) {
            showToast(getString(R.string.hint_pwd));
        } else if(ValidateUtil.isChar(password) || ValidateUtil.isNumeric(password)) {
            showToast(getString(R.string.weak_passowrd_tips));
        } else {
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(password);

            if (matcher.find()) {
                showToast(getResources().getString(R.string.user_pwd_no_show));
            } else {
                // The dialog stays up until handler message 3 arrives. The keys user3 and pwd3
                // match the ones parsed from the 0x2003 reply.
                showLoading("");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("user3", userName);
                    obj.put("pwd3", password);
                    // The outcome comes back in onSetParamsResult as type 0x2002.
                    deviceSDK.setDeviceParam(userId, 0x2002, obj.toString());
                } catch (JSONException e) {
                    showToast(getResources().getString(R.string.user_set_failed));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onGetParamsResult(long userId, long paramType, String param) {
        // Replies for any other type or userId are ignored. getString throws if either key is
        // missing, which lands in the catch block.
        if (paramType == 0x2003 && userId == this.userId) {
            isGetSuccess = true;
            try {
                JSONObject userInfo = new JSONObject(param);
                userName = userInfo.getString("user3");
                password = userInfo.getString("pwd3");
                // The new values reach the EditTexts through message 1 rather than being set here.
                handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.user_getparams_failed));
            }
        } else if (paramType == 0x2001 && userId == this.userId) {
            try {
                netobj = new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetParamsResult(long userId, long paramType, int result) {
        if (paramType == 0x2002 && userId == this.userId) {
            // arg1 carries the SDK's result code; the 3000 ms delay means the loading dialog stays
            // up that long before the outcome is shown.
            Message msg = handler.obtainMessage(3, result, 0);
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and delayed result messages, so they cannot reach this
        // activity after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Detaches this activity from the shared SDK instance, so later parameter replies do not
        // call it.
        deviceSDK.setDeviceParamsCallback(null);
    }


    @Override
    public void loadDevices(List<Device> devices, boolean requestSuccess) {

    }

    @Override
    public void afterDeleteDevice(boolean isSuccess, String errorMsg) {

    }

    @Override
    public void afterAddOrUpdateDevice(boolean isSuccess, String errorMsg) {
        Log.e("tlq", "receive password3 errorMsg=" + errorMsg);


                // On failure, errorMsg is mapped to a string resource by ErrorCode; on success,
                // the flow returns to MainActivity.
                if (!isSuccess) {
                    showToast(getString(ErrorCode.getErrorCodeRes(errorMsg)));
                } else {
                    showToast(getString(R.string.change_password_success));
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                }


    }

    @Override
    public void afterGetDeviceQRCode(boolean isSuccess, String qrcodeUrl) {

    }

    @Override
    public void afterBindDevice(boolean isSuccess, String errorCode) {

    }

    @Override
    public void afterGetNewFirmware(Map<String, List<Firmware>> firmwareMap) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the userId taken from the device in initData.
        startDelaySleep(userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopDelaySleep();
    }
}
