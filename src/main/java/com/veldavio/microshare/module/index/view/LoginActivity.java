/*
 * Logs a user in with an account and password: the values go to LoginPresenterImpl, and on a
 * "SUCCESS" result both are saved in the "loguserpwd" preferences before MainActivity opens.
 * onResume refills the fields from those preferences and restores the region from a shared stored
 * object. When no region is stored, the presenter is asked for the current country code, and it
 * answers through noyifyCurrentCountryCode. Other buttons open region choice, registration,
 * password reset or one of two help pages, or enter MainActivity in AP mode by writing the
 * LONGIN_FOR_AP flag to SystemValue and shared storage.
 */
package com.veldavio.microshare.module.index.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.presenter.LoginPresenterImpl;
import com.velravik.video.account.view.ILoginView;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.utils.StringUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.ChooseAreaActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginView {
    private EditText etAccount;
    private EditText etPwd;
    private ImageView ivShowPwd;
    private TextView tvArea;
    private TextView tvLoginAP;
    private boolean isShowPwd=false;
    /**
     * Captured on the login click and written to preferences only when notifyloginResult reports
     * success.
     */
    String account;
    String password;
    private LoginPresenterImpl loginPre;
    /**
     * Preference file "loguserpwd", with keys "loginuser" and "loginpwd", used for auto-fill in
     * onResume.
     */
    private SharedPreferences preSHIX;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created here because onResume reads it and notifyloginResult writes to it.
        preSHIX = getSharedPreferences("loguserpwd", MODE_PRIVATE);
        loginPre = new LoginPresenterImpl(this);
    }

    /**
     * A stored CountryCode is shown as name, region code and phone code; for example "Canada",
     * "CA" and "1" give "Canada [CA]  [+1]".
     */
    private void initArea(){
        CountryCode con = (CountryCode)CommonUtil.getObjectFromShare(LoginActivity.this, ContentCommon.DNCON);
        if(con!=null){
            CommonUtil.Log(1,"SHIXCOUN 111"+con.getRegionCode()+"   "+con.getPhoneCode()+"   "+con.getRegionName());
            String co;
            co = con.getRegionName()+" ["+con.getRegionCode()+"]  [+"+con.getPhoneCode()+"]";
            tvArea.setText(co);
        }else{
            // The answer arrives asynchronously in noyifyCurrentCountryCode, which sets the label
            // in the same format.
            loginPre.getCurrentCountryCode();
        }
    }

    @Override
    protected void initViews() {
        setStatusBarColor(R.color.white);
        etAccount = (EditText) findViewById(R.id.etAccount);
        etPwd = (EditText) findViewById(R.id.etPwd);
        ivShowPwd = (ImageView) findViewById(R.id.ivShowPwd);
        tvArea = (TextView) findViewById(R.id.tvArea);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvForgetPwd).setOnClickListener(this);
        findViewById(R.id.ivQQ).setOnClickListener(this);
        findViewById(R.id.ivWeiXin).setOnClickListener(this);
        findViewById(R.id.ivFaceBook).setOnClickListener(this);
        findViewById(R.id.ivTwitter).setOnClickListener(this);
        findViewById(R.id.tvToggleArea).setOnClickListener(this);
        findViewById(R.id.tvLoginAP).setOnClickListener(this);
        findViewById(R.id.tvRead1).setOnClickListener(this);
        findViewById(R.id.tvRead2).setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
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
                Selection.setSelection(etPwd.getText(),etPwd.getText().toString().length());
                break;
            case R.id.tvToggleArea: //选择国家和地区
                Intent intent = new Intent(LoginActivity.this, ChooseAreaActivity.class);
                startActivity(intent);
                break;
            case R.id.tvLogin:
                // Account login resets the AP flag to 0 in memory and in shared storage before
                // validation, so the flag is cleared even if validation then stops the login.
                SystemValue.isLonginForAP = 0;
                CommonUtil.SaveCommonShare(LoginActivity.this, "LONGIN_FOR_AP", null, SystemValue.isLonginForAP);
                account = etAccount.getText().toString();
                password = etPwd.getText().toString();
                if(StringUtil.isEmpty(account)){
                    showToast(getString(R.string.hint_input_account));
                    return;
                }
                if(account.contains("@")){

                }
                if (StringUtil.isEmpty(password)) {
                    showToast(getString(R.string.hint_pwd));
                    return;
                }else{
                    // The dialog is hidden in notifyloginResult when the login fails; on success
                    // the activity finishes instead.
                    showLoading(getString(R.string.logining));
                    loginPre.login(account,password);
                }

                break;
            case R.id.tvForgetPwd:
                // Password reset and registration both need a usable phone code. A null code, a
                // null phone code, or the literal text "null" sends the user to ChooseAreaActivity
                // first.
                if(SystemValue.countryCode == null ||SystemValue.countryCode.getPhoneCode()==null ||SystemValue.countryCode.getPhoneCode().equalsIgnoreCase("null")){
                    Intent intent2 = new Intent(LoginActivity.this, ChooseAreaActivity.class);
                    startActivity(intent2);
                }else{
                    Intent i = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.tvRegister:
                if(SystemValue.countryCode == null ||SystemValue.countryCode.getPhoneCode()==null ||SystemValue.countryCode.getPhoneCode().equalsIgnoreCase("null")){
                    Intent intent2 = new Intent(LoginActivity.this, ChooseAreaActivity.class);
                    startActivity(intent2);
                }else{
                    Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.tvRead1:
                Intent intent1 = new Intent(LoginActivity.this, MenuHelepActivity.class);
                // putType selects which help page MenuHelepActivity shows, 0 here and 1 for
                // tvRead2.
                intent1.putExtra("putType",0);
                startActivity(intent1);
                break;
            case R.id.tvRead2:
                Intent intent2 = new Intent(LoginActivity.this, MenuHelepActivity.class);
                intent2.putExtra("putType",1);
                startActivity(intent2);
                break;
            case R.id.tvLoginAP:
                // AP mode stores the LONGIN_FOR_AP flag and opens MainActivity without any account
                // login.
                SystemValue.isLonginForAP = ContentCommon.LONGIN_FOR_AP;
                CommonUtil.SaveCommonShare(LoginActivity.this, "LONGIN_FOR_AP", null, SystemValue.isLonginForAP);
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mainIntent);
                break;
            case R.id.ivWeiXin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ivQQ:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.ivFaceBook:
                share(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.ivTwitter:
                share(SHARE_MEDIA.TWITTER);
                break;
        }
    }



    private void share(SHARE_MEDIA type) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Scans all installed packages for three fixed package names and hides the quick-login button
     * of each one that is missing. If none of the three is found, both quick-login rows are hidden
     * instead. For example, if only the first name is installed, flQQ and flTwitter are hidden.
     */
    private void checkApp(){
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        boolean hasWeiXin =false;
        boolean hasQQ = false;
        boolean hasTwiter = false;
        for(int i = 0; i<pinfo.size(); i++){
            String packageName = pinfo.get(i).packageName;
            if(packageName.equalsIgnoreCase("com.tencent.mm")){
                hasWeiXin = true;
            }
            if(packageName.equalsIgnoreCase("com.tencent.mobileqq")){
                hasQQ = true;
            }
            if(packageName.equalsIgnoreCase("com.twitter.android")){
                hasTwiter = true;
            }
        }
        if(hasWeiXin ||hasQQ ||hasTwiter){
            if(!hasWeiXin){
                findViewById(R.id.flWeiXin).setVisibility(View.GONE);
            }
            if(!hasQQ){
                findViewById(R.id.flQQ).setVisibility(View.GONE);
            }
            if(!hasTwiter){
                findViewById(R.id.flTwitter).setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.llQuickLoginTips).setVisibility(View.GONE);
            findViewById(R.id.llQuickLogin).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initArea();
        // The saved values fill the fields only when they are longer than five characters; "abcde"
        // is skipped and "abcdef" is filled.
        String ac = preSHIX.getString("loginuser","");
        String pwd= preSHIX.getString("loginpwd","");
        if(ac!=null && ac.length()>5){
            etAccount.setText(ac);
        }
        if(pwd!=null && pwd.length()>5){
            etPwd.setText(pwd);
        }
        // Sets SystemValue.countryCode only when the phone code passes the same test used by
        // register and password reset.
        CountryCode con = (CountryCode)CommonUtil.getObjectFromShare(LoginActivity.this, ContentCommon.DNCON);
        if(con!=null){
            CommonUtil.Log(1,"SHIXCOUN 111"+con.getRegionCode()+"   "+con.getPhoneCode()+"   "+con.getRegionName());
            if(con.getPhoneCode()!=null && !con.getPhoneCode().equalsIgnoreCase("null")){
                    SystemValue.countryCode = con;
            }
        }
    }

    /**
     * Runs the system ping command against a fixed external host, with -c 3 for three requests and
     * -w 100 as the deadline. It returns true only when the process exits with status 0. All
     * output is read before waitFor, so the child process is not left blocked writing to its pipe.
     * IOException or InterruptedException yields false.
     */
    public static final boolean pingInternet(){
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);

            // 读取ping的内容
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.d("------ping-----", "result content : " + stringBuffer.toString());

            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // Destroying the process also closes its streams.
            if (p != null) {
                p.destroy();
            }
            Log.d("----result---", "result = " + result);
        }
        return false;
    }



    @Override
    public void showCountryCode() {
        // Assumes SystemValue.countryCode is already set; it only logs the phone code.
        if(SystemValue.countryCode.getRegionCode()!=null){
            Log.d("SHIX", "SHIX countryCode.getPhoneCode():" + SystemValue.countryCode.getPhoneCode());
        }
    }

    @Override
    public void showCountryFlag() {

    }

    @Override
    public void hideCountry() {

    }


    @Override
    public void notifyloginResult(String result) {
        Log.d("SHIX", "SHIX notifyloginResult:" + result);
        // Only the exact string "SUCCESS" counts as success; any other result is shown verbatim as
        // a toast.
        if (result.equals("SUCCESS")) {
            SystemValue.isLoginSucess = true;
            SharedPreferences.Editor editor = preSHIX.edit();
            editor.putString("loginuser", account);
            editor.putString("loginpwd", password);
            // commit writes synchronously, so the saved credentials are in place before the next
            // screen starts.
            editor.commit();
            Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent1);
            // finish removes the login screen, so Back from MainActivity does not return to it.
            finish();
        } else {
            hideLoading();
            showToast(result);
        }
    }

    @Override
    public void hideIllegalLayout() {

    }

    @Override
    public void noyifyCurrentCountryCode(CountryCode code) {
        // The presenter's answer to getCurrentCountryCode replaces the global code and updates the
        // area label.
        SystemValue.countryCode = code;
        String co = SystemValue.countryCode.getRegionName()+" ["+SystemValue.countryCode.getRegionCode()+"]  [+"+SystemValue.countryCode.getPhoneCode()+"]";
        tvArea.setText(co);
    }

    @Override
    public void showloading() {

    }

    @Override
    public void hideloading() {
        // Routes the presenter's hide request to BaseActivity's dialog; showloading does nothing
        // because the login click already shows the dialog.
        super.hideLoading();

    }
}
