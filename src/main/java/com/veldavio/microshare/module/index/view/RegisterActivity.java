/*
 * Drives a registration screen where the user picks phone or email, enters an account, a password
 * and a verification code, and registers through three account presenters. Tapping get-code asks
 * VerifyAccountPresenterImpl to check the account and send a code, and starts a 60-second
 * countdown on validateCodeHandler. Tapping register validates the inputs locally, then asks
 * InputVerifycodePresenterImpl to check the code. The presenters answer through the view
 * callbacks: a SUCCESS check leads to SetPasswordPresenterImpl.createAccount, and a SUCCESS
 * creation saves the credentials and restarts at LoginActivity. Each request takes its country
 * code from SystemValue.countryCode when that is set, otherwise from the value the presenter
 * reported.
 */
package com.veldavio.microshare.module.index.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.video.account.presenter.InputVerifycodePresenterImpl;
import com.velravik.video.account.presenter.SetPasswordPresenterImpl;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.account.view.IInputVerifycodeView;
import com.velravik.video.account.view.ISetPasswordView;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.SystemValue;
import com.veldavio.common.pickerview.OptionsPickerView;
import com.veldavio.common.utils.StringUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.index.presenter.RegisterPresenter;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;

import java.util.ArrayList;

/**
 * 注册页面（包含邮箱/手机号注册）
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IAccountView, IInputVerifycodeView,
        ISetPasswordView {
    //tvEmailType-邮箱文本 tvPhoneType-手机号文本 ivPhoneType-手机号勾勾 ivEmailType-邮箱勾勾
    private TextView tvEmailType, tvPhoneType;
    private ImageView ivPhoneType, ivEmailType;

    private EditText etAccount;//账号 邮箱/手机
    private EditText etPwd;//密码
    private EditText etCode;//验证码
    private ImageView ivShowPwd;//显示密码
    private TextView tvGetCode;//获取验证码
    /**
     * 国际区域
     */
    private TextView tvAreaCode, tvArea;//区域号 区域
    /**
     * Divider beside the area code; both are hidden in email mode and shown in phone mode.
     */
    private View lineAreaCode;
    private CheckBox checkBoxRead;
    /**
     * 是否显示密码
     */
    private boolean isShowPwd = false;
    /**
     * Opened in onCreate and written only after a successful account creation, under the keys
     * loginuser and loginpwd.
     */
    private SharedPreferences preSHIX;
    /**
     * 验证码倒计时
     */
    private int time = 60;
    /**
     * 注册类型
     * EMAIL / PHONE
     */
    private String registerType = "PHONE";
    /**
     * true 手机注册 false 邮箱注册
     */
    private boolean isPhone = true;
    /**
     * 国际区域列表
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Filled from the input fields when a tap starts a request; the later callbacks read these
     * fields, not the views, so they must still hold the values from that tap.
     */
    String account;
    String password;
    String code;
    /**
     * Starts as an empty CountryCode, is replaced by the code the presenter reports, and is
     * overridden by SystemValue.countryCode before each request whenever that is non-null.
     */
    private CountryCode countryCode = new CountryCode();
    private VerifyAccountPresenterImpl mVerifyAccPre;
    private InputVerifycodePresenterImpl inputVcPre;
    private SetPasswordPresenterImpl setPwdPre;

    @Override
    protected RegisterPresenter createPresenter() {
        // No RegisterPresenter is used; the three account presenters created in onCreate do all
        // the network work.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        preSHIX = getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);

        mVerifyAccPre = new VerifyAccountPresenterImpl(this);
        // The answer arrives asynchronously in noyifyCurrentCountryCode, which replaces
        // countryCode.
        mVerifyAccPre.getCurrentCountryCode();
        inputVcPre = new InputVerifycodePresenterImpl(this);
        setPwdPre = new SetPasswordPresenterImpl(this);
    }

    @Override
    protected void initViews() {
        setHeadTitle(getString(R.string.register_account));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        tvEmailType = findViewById(R.id.tvEmailType);
        tvPhoneType = findViewById(R.id.tvPhoneType);
        ivEmailType = findViewById(R.id.ivEmailType);
        ivPhoneType = findViewById(R.id.ivPhoneType);
        etAccount = findViewById(R.id.etAccount);
        etPwd = findViewById(R.id.etPwd);
        etCode = findViewById(R.id.etCode);
        ivShowPwd = findViewById(R.id.ivShowPwd);
        tvGetCode = findViewById(R.id.tvGetCode);
        tvAreaCode = findViewById(R.id.tvAreaCode);
        lineAreaCode = findViewById(R.id.lineAreaCode);
        checkBoxRead = findViewById(R.id.checkBoxRead);
        tvArea = findViewById(R.id.tvArea);

        // Shows the phone code with a leading plus, so a phone code of 86 is displayed as "+86";
        // without a global code the layout's default text stays.
        if (SystemValue.countryCode!=null){
            CommonUtil.Log(1,"SHIXCOUN 111"+SystemValue.countryCode.getRegionCode()+"   "+SystemValue.countryCode.getPhoneCode()+"   "+SystemValue.countryCode.getRegionName());
            tvAreaCode.setText("+"+SystemValue.countryCode.getPhoneCode());
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.llPhone).setOnClickListener(this);
        findViewById(R.id.llEmail).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.llChooseArea).setOnClickListener(this);
        findViewById(R.id.tvRead1).setOnClickListener(this);
        findViewById(R.id.tvRead2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPhone:
                // Switching type clears the account field, so text typed for one type is never
                // carried over to the other.
                registerType = "PHONE";
                isPhone = true;
                tvAreaCode.setVisibility(View.VISIBLE);
                lineAreaCode.setVisibility(View.VISIBLE);
                selectRegisterType(tvPhoneType, tvEmailType, ivPhoneType, ivEmailType);
                etAccount.setHint(getString(R.string.hint_input_phone));
                etAccount.setText("");
                break;
            case R.id.llEmail:
                registerType = "EMAIL";
                isPhone = false;
                tvAreaCode.setVisibility(View.GONE);
                lineAreaCode.setVisibility(View.GONE);
                selectRegisterType(tvEmailType, tvPhoneType, ivEmailType, ivPhoneType);
                etAccount.setHint(getString(R.string.hint_input_email));
                etAccount.setText("");
                break;
            case R.id.tvRegister:
                // Checks run in order and the first failure shows a toast and returns before any
                // loading indicator or request.
                if (!checkBoxRead.isChecked()) {
                    showToast(R.string.privacy_terms_no);
                    return;
                }
                account=etAccount.getText().toString();
                password=etPwd.getText().toString();
                code=etCode.getText().toString();
                if (StringUtil.isEmpty(account)){
                    showToast(getString(R.string.hint_input_account));
                    return;
                }
                // Only email mode checks the format; a phone number is checked only for being
                // non-empty.
                if (!isPhone){
                    if (!StringUtil.isEmail(account)){
                        showToast(getString(R.string.email_account_correct));
                        return;
                    }
                }
                if (StringUtil.isEmpty(password)){
                    showToast(getString(R.string.hint_pwd));
                    return;
                }
                // A password needs at least 6 characters, so "abc12" (5) is rejected and "abc123"
                // passes.
                if (password.length() < 6) {
                    showToast(getString(R.string.regist_pwd_len_show));
                    return;
                }
                if (StringUtil.isEmpty(code)){
                    showToast(getString(R.string.hint_validate_code));
                    return;
                }
                // Loading is shown only after every local check passes; the failure callbacks and
                // the create-account result hide it.
                showLoading(getString(R.string.registering));
                CommonUtil.Log(1,"注册 account："+account+" code:"+countryCode.getPhoneCode()+"  code:"+code);

                if (SystemValue.countryCode!=null){
                    countryCode=SystemValue.countryCode;
                }
                CommonUtil.Log(1,"SHIXCOUN  "+countryCode.getPhoneCode());
                // Only the code is checked here; the account is created later in
                // notifyCheckVerifyCodeResult, and only on SUCCESS.
                inputVcPre.checkVerifyCode(account, countryCode.getPhoneCode(),
                        VerifyType.USER_REGIST_VERIFY, code);
                break;
            case R.id.llChooseArea:
                // the area picker is never created in this screen
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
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
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the password text.
                Selection.setSelection(etPwd.getText(), etPwd.getText().toString().length());
                break;
            case R.id.tvGetCode:
                // The countdown restarts from 60 on each tap, even when the empty-account check
                // then returns.
                time = 60;
                account=etAccount.getText().toString();
                if (StringUtil.isEmpty(account)){
                    showToast(getString(R.string.hint_input_account));
                    return;
                }
                if (SystemValue.countryCode!=null){
                    countryCode=SystemValue.countryCode;
                }
                CommonUtil.Log(1,"SHIXCOUN  "+countryCode.getPhoneCode());
                mVerifyAccPre.verifyAccountLegal(account,
                        VerifyAccountPresenterImpl.REGIST_SEND_CODE, countryCode,//注册验证码发送
                        MetaDataUtil.getCoreCode(this));
                // The button stays disabled until the countdown reaches zero or
                // sendVerifycodeResult reports a failure.
                tvGetCode.setEnabled(false);
                // A countdown still running from a failed send is replaced, not doubled.
                validateCodeHandler.removeMessages(1);
                // The first tick runs at once, taking time from 60 to 59, then repeats once per
                // second.
                validateCodeHandler.sendEmptyMessage(1);
                break;
            case R.id.tvRead1:
                Intent intent=new Intent(this,MenuHelepActivity.class);
                // tvRead1 passes putType 0 and tvRead2 passes 1 to the same MenuHelepActivity.
                intent.putExtra("putType",0);
                startActivity(intent);
                break;
            case R.id.tvRead2:
                Intent intent1=new Intent(this,MenuHelepActivity.class);
                intent1.putExtra("putType",1);
                startActivity(intent1);
                break;
        }
    }

    private void setArea(int areaIndex) {

    }

    @Override
    public void showCountryFlag() {
        // The country and account-check callbacks here only log and change nothing on screen.
        CommonUtil.Log(1,"showCountryFlag");
    }

    @Override
    public void showCountryCode() {
        CommonUtil.Log(1,"showCountryCode");
    }

    @Override
    public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType type) {
        CommonUtil.Log(1,"notifyIllegalAccount");
    }

    @Override
    public void hideCountry() {
        CommonUtil.Log(1,"hideCountry");
    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode code) {
        CommonUtil.Log(1,"noyifyCurrentCountryCode："+code.getPhoneCode());
        Log.e("test","SHIXCOUN  "+countryCode.getPhoneCode());
        // The log above still prints the previous code; the reported value replaces it only here.
        countryCode=code;
    }

    @Override
    public void showSendVerifycodeProgressBar() {
        CommonUtil.Log(1,"showSendVerifycodeProgressBar");
    }

    @Override
    public void hideSendVerifycodeProgressBar() {
        CommonUtil.Log(1,"hideSendVerifycodeProgressBar");
    }

    @Override
    public void sendVerifycodeResult(String result) {
        CommonUtil.Log(1,"sendVerifycodeResult:"+result);
        // Any result other than the literal "SUCCESS" is treated as an error message and shown as
        // a toast.
        if (result.equals("SUCCESS")){
            // The visible countdown was already started by the get-code tap; this only tells the
            // presenter to start its own resend countdown.
            inputVcPre.countDownResend();
        }else {
            // The button is re-enabled for another try, while the countdown message already queued
            // keeps ticking until the next tap removes it.
            tvGetCode.setEnabled(true);
            hideLoading();
            showToast(result);
        }
    }

    @Override
    public void notifyResendVerifyCodeState(int resendType) {
        CommonUtil.Log(1,"notifyResendVerifyCodeState:"+resendType);
    }

    @Override
    public void notifyCheckVerifyCodeResult(String result) {
        CommonUtil.Log(1,"notifyCheckVerifyCodeResult:"+result);
        if (result.equals("SUCCESS")){
            CommonUtil.Log(1,"创建 account:"+account+"  code:"+code+"  countryCode:"+countryCode);
            // The global code is read again here because it may have been set after the register
            // tap.
            if (SystemValue.countryCode!=null){
                countryCode=SystemValue.countryCode;
            }
            CommonUtil.Log(1,"SHIXCOUN  "+countryCode.getPhoneCode());
            // The password and code captured at the register tap are sent together with the
            // resolved countryCode.
            setPwdPre.createAccount(account,password,code,countryCode,1);
        }else {
            hideLoading();
            showToast(result);
        }
    }

    @Override
    public void notifyCreateAccountResult(String result) {
        hideLoading();
        CommonUtil.Log(1,"notifyCreateAccountResult:"+result);
        if (result.equals("SUCCESS")){
            showToast(R.string.success);
            // The account and password are saved for the login screen; commit writes them
            // synchronously before navigation starts.
            SharedPreferences.Editor edit = preSHIX.edit();
            edit.putString("loginuser",account);
            edit.putString("loginpwd",password);
            edit.commit();
            Intent intent=new Intent(this,LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and the ones below it, so Back
            // from login cannot return to registration.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else {
            hideLoading();
            showToast(result);
        }
    }

    /***
     * 切换注册类型，修改注册框样式
     *
     * @param tvSelect 选中时的文本
     * @param tvUnSelect 没选中时的文本
     * @param ivSelect 选中时的ImageView
     * @param ivUnSelect 没选中时的ImageView
     */
    private void selectRegisterType(TextView tvSelect, TextView tvUnSelect, ImageView ivSelect, ImageView ivUnSelect) {
        // The selected type is drawn in z2 with its tick visible; INVISIBLE, not GONE, keeps the
        // tick's space so the row does not shift.
        tvSelect.setTextColor(getResources().getColor(R.color.z2));
        tvUnSelect.setTextColor(getResources().getColor(R.color.z3));
        ivSelect.setVisibility(View.VISIBLE);
        ivUnSelect.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are dropped so the handler never updates views of a destroyed
        // activity.
        if (validateCodeHandler != null) {
            validateCodeHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * ticks run on that thread and may touch views.
     */
    private Handler validateCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    time--;
                    // After 60 ticks time reaches 0, the button shows the get-again text and is
                    // enabled, and no further message is queued.
                    if (time <= 0) {
                        tvGetCode.setText(R.string.getagain);
                        tvGetCode.setEnabled(true);
                    } else {
                        // The text is the number followed by the second string, e.g. 59 then 58,
                        // one message per second.
                        tvGetCode.setText(time + getString(R.string.second));
                        // count down once per second
                        validateCodeHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };
}
