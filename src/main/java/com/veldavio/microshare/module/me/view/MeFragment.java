/*
 * Builds the account and settings screen, where each row and dialog button sends its click to one
 * onClick switch that acts on the view id. initViews runs inside onCreateView and sets every field
 * before lifecycle callbacks use them. It reads the saved user name and log flag and sets up the
 * push switch and the logout dialog. Push toggling changes persisted config, the static
 * SystemValue flags and the shared device list, then registers or unregisters the push client that
 * matches the phone type. Cache size is measured on worker threads and handed to the main thread
 * through updateUIHanlder. The version check runs a direct HTTP request whose callback must hop
 * back to the UI thread to show a toast.
 */
package com.veldavio.microshare.module.me.view;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.cloud.CloudStateActivity;
import com.velravik.video.util.ActivityStack;
import com.velravik.video.util.ToastUtil;
import com.huawei.android.pushagent.PushManager;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.common.utils.PreferenceManager;
import com.veldavio.common.utils.VersionHelper;
import com.veldavio.common.widget.FrescoCircleImageView;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.ErrorCode;
import com.veldavio.microshare.base.view.BaseFragment;
import com.veldavio.microshare.module.device.view.add.HelpActivity;
import com.veldavio.microshare.module.index.model.entity.UserProfile;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.me.presenter.MePresenter;
import com.veldavio.microshare.module.me.view.inter.IMeView;
import com.veldavio.microshare.util.DataCleanManager;
import com.veldavio.microshare.util.PackageUtil;
import com.veldavio.microshare.util.SystemConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener for every row and both logout dialog buttons, so onClick
 * below must handle each of those ids.
 */
public class MeFragment extends BaseFragment<MePresenter> implements IMeView{
    /***
     * 标签调试
     */
    private static final String TAG = MeFragment.class.getSimpleName();

    /**
     * Read once in initViews and passed to the presenter in fetchData; it is the empty string if
     * no token was ever saved.
     */
    private String accessToken;

    private FrescoCircleImageView cvAvatar;//头像
    private TextView tvNickName;//昵称
    private SwitchView svPush;//消息推送

    private LinearLayout llModifyPwd;
    private View lineModifyPwd;

    private TextView tvCache;
    private TextView tvVersions;
    private Dialog logoutDialog;
    /**
     * Opened on the "loguserpwd" preferences, which hold "loginuser" and "loginpwd"; logout blanks
     * only the password and leaves the user name.
     */
    private SharedPreferences preSHIX;
    private String loginType;

    @Override
    protected MePresenter createPresenter() {
        // The presenter keeps this view so it can call back into afterQueryUserProfile,
        // afterCheckVersion, afterSetPushStatus and afterLogout.
        return new MePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        // Views are bound before the layout is returned, so onResume and onStart can use
        // tvNickName and tvCache without null checks.
        initViews(view);
        return view;
    }


    @Override
    public void showLoadingLarger(String msg) {
    }


    @Override
    public void hideLoadingLarger() {
    }

    @Override
    public void onResume() {
        // On every resume in AP login mode, this replaces the saved user name that initViews put
        // in the header with the AP login label.
        if(SystemValue.isLonginForAP ==ContentCommon.LONGIN_FOR_AP)
            tvNickName.setText(R.string.loginap);
        super.onResume();
    }

    private void initViews(View view) {
        // Preferences are opened first because the user name is read from them a few lines below.
        preSHIX = getActivity().getSharedPreferences("loguserpwd",
                Context.MODE_PRIVATE);
        // The dialog is built here, before any row is clickable, so the tvLogout case in onClick
        // can always show it.
        initLogoutDialog();
        accessToken = PreferenceManager.getInstance().getString("accessToken", "");
        cvAvatar = (FrescoCircleImageView) view.findViewById(R.id.ivAvatar);
        tvNickName = (TextView) view.findViewById(R.id.tvNickName);
        cvAvatar.setImageResource(R.drawable.n_applog);
        user = preSHIX.getString("loginuser","");
        // A name is shown only if it is longer than one character, so an empty or single-character
        // value leaves the layout's default text.
        if(user != null && user.length() >1)
            tvNickName.setText(user);
        svPush = (SwitchView) view.findViewById(R.id.svPush);
        tvCache = (TextView) view.findViewById(R.id.tvCache);
        tvVersions = (TextView) view.findViewById(R.id.tvVersions);

        // Shows the version name, for example "4.7.6".
        tvVersions.setText(""+MicroShareApplication.getApplication().getVersionName());

        // Every row below goes through the same onClick, which picks its action from v.getId().
        view.findViewById(R.id.llMyFile).setOnClickListener(this);
        view.findViewById(R.id.llMyCloud).setOnClickListener(this);
        view.findViewById(R.id.llFeedback).setOnClickListener(this);
        view.findViewById(R.id.llClearCache).setOnClickListener(this);
        view.findViewById(R.id.llCheckVersion).setOnClickListener(this);
        view.findViewById(R.id.llHelp).setOnClickListener(this);
        view.findViewById(R.id.llAboutMe).setOnClickListener(this);
        view.findViewById(R.id.tvLogout).setOnClickListener(this);
        view.findViewById(R.id.llReadme1).setOnClickListener(this);
        view.findViewById(R.id.llReadme2).setOnClickListener(this);

        lineModifyPwd = view.findViewById(R.id.lineModifyPwd);
        llModifyPwd = (LinearLayout) view.findViewById(R.id.llModifyPwd);
        llModifyPwd.setOnClickListener(this);

        // Loads the debug log flag from common preferences; it defaults to 0 if it was never
        // saved.
        isopenlog  = CommonUtil.GetCommonShareIntValue(getActivity(),"SAVE_PRODUCT_ISLOG", 0);
        view.findViewById(R.id.llHelp).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Flips the flag between 0 and 1, and any stored value other than 0 becomes 0; for
                // example, a stored 1 becomes 0 and shows openlog_show_2.
                if(isopenlog ==0)
                    isopenlog = 1;
                else
                    isopenlog = 0;

                // The new value is saved before the toast, so the next read of SAVE_PRODUCT_ISLOG
                // sees it.
                CommonUtil.SaveCommonShareINT(getActivity(), "SAVE_PRODUCT_ISLOG", isopenlog);
                if(isopenlog == 0)
                    showToast(R.string.openlog_show_2);
                else
                    showToast(R.string.openlog_show_1);
                return false;
            }
        });

        //是否开启消息推送
        boolean isPushOpened = SystemConfig.getInstance().isPushOpened();
        // The initial switch position comes from the persisted SystemConfig value, not from the
        // runtime SystemValue.isPushOpen flag.
        svPush.setOpened(isPushOpened);
        svPush.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                //开启消息推送
                Log.e(TAG, "enable push.");
                CommonUtil.Log(1, "打开推送，触发了");
                // Both toggles update three things in the same order: the switch UI, the persisted
                // SystemConfig switch and the runtime isPushOpen flag. Only then does the push
                // client register or unregister.
                svPush.setOpened(true);
                SystemConfig.getInstance().setPushSwitch(true);
                SystemValue.isPushOpen = true;
                reregistPush();

                // Sets the same pair of flags on every device in the shared list, whichever way
                // the switch moves; the direction itself is carried by isPushOpen and
                // SystemConfig.
                for (int i = 0; i < SystemValue.mDNDeviceList.size(); i++) {
                    SHIXDeviceBean mSHIXDeviceBean = SystemValue.mDNDeviceList.get(i);
                    mSHIXDeviceBean.setSendPush(false);
                    mSHIXDeviceBean.setSendPush1(true);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                //关闭消息推送
                Log.e(TAG, "disable push.");
                CommonUtil.Log(1, "打开推送-关闭，触发了");
                svPush.setOpened(false);
                SystemConfig.getInstance().setPushSwitch(false);
                SystemValue.isPushOpen = false;
                unreregistPush();

                for (int i = 0; i < SystemValue.mDNDeviceList.size(); i++) {
                    SHIXDeviceBean mSHIXDeviceBean = SystemValue.mDNDeviceList.get(i);
                    mSHIXDeviceBean.setSendPush(false);
                    mSHIXDeviceBean.setSendPush1(true);
                }
            }
        });
    }

    /**
     * Chooses a push client by SystemValue.phoneType. The PHONE_TYPE_HW path requests a token and
     * turns on both message kinds, and the other path registers MiPushClient and logs its
     * registration id.
     */
    private void reregistPush() {
        if (SystemValue.phoneType == ContentCommon.PHONE_TYPE_HW) {
            PushManager.requestToken(getActivity());//申请华为推送
            PushManager.enableReceiveNormalMsg(getActivity(), true);  //注册NC
            PushManager.enableReceiveNotifyMsg(getActivity(), true);  //注册NO
            CommonUtil.Log2(1, "SHIXPUSHTEST reregistPush PHONE_TYPE_HW 注册华为推送和信鸽推送");
        } else {
            CommonUtil.Log2(1, "SHIXPUSHTEST reregistPush  注册小米推送和信鸽推送");
            // MiPushClient registration is skipped unless this code runs in the app's main
            // process.
            if (shouldInit()) {
                MiPushClient.registerPush(getActivity(),"YOUR_XIAOMI_APP_ID","YOUR_XIAOMI_APP_KEY");
            }
            String regid = MiPushClient.getRegId(getActivity());
            CommonUtil.Log1("Push--XM", "MiPushClient.getRegId：" + regid);
        }
    }

    /**
     * The PHONE_TYPE_HW path only turns off receiving normal and notify messages and requests
     * nothing new, while the other path unregisters MiPushClient completely.
     */
    private void unreregistPush() {
        if (SystemValue.phoneType == ContentCommon.PHONE_TYPE_HW) {
            PushManager.enableReceiveNormalMsg(getActivity(),false);  //取消注册NC
            PushManager.enableReceiveNotifyMsg(getActivity(),false);  //取消注册NO
            CommonUtil.Log2(1,"SHIXPUSHTEST unreregistPush PHONE_TYPE_HW 取消华为推送和信鸽推送");
        }else {
            MiPushClient.unregisterPush(getActivity());
            CommonUtil.Log2(1,"SHIXPUSHTEST unreregistPush PHONE_TYPE_HW 取消信鸽推送和信鸽推送");
        }

    }

    /**
     * Returns true only if the running process list has an entry with this process's pid and a
     * name equal to the package name. A secondary process named, for example, package plus ":push"
     * gets false, and so does an empty list.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getActivity().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initLogoutDialog(){
        // Reuses the dialog_delete_equ layout with new text, and touching outside does not close
        // it, so the user has to press tvCancel or tvDelete, and both go to onClick.
        logoutDialog = new Dialog(getActivity(), R.style.customDialog);
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setContentView(R.layout.dialog_delete_equ);
        logoutDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        TextView tvDelete = (TextView) logoutDialog.findViewById(R.id.tvDelete);
        TextView tvTips = (TextView) logoutDialog.findViewById(R.id.tvTips);
        tvTips.setText(getString(R.string.logout_tips));
        tvDelete.setText(getString(R.string.logout));
        Window window = logoutDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_scale);
        window.setGravity(Gravity.CENTER);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void fetchData() {
        // The profile result comes back through afterQueryUserProfile, which is empty here, so the
        // header keeps the name set from preferences.
        presenter.queryUserProfile(accessToken);
    }

    @Override
    public void afterQueryUserProfile(UserProfile userProfile) {
    }

    /**
     * Sends an asynchronous GET to the configured update URL and expects a body like
     * {"result":{"apkVersion":"12","firmwareVersion":...}}. A failed request, a missing key or a
     * JSONException changes nothing on screen.
     */
    public void getLastedAppVersion(){
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(SystemConfig.getInstance().getUpdateUrl())
                .get()
                .build();
         Call call = okHttpClient.newCall(request);
         call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null body or an empty string is ignored without any feedback.
                if(response!=null && response.body()!=null){
                    String data = response.body().string();
                    if(data!=null && !data.equals("")){
                        try {
                            JSONObject jsonObjectChild = new JSONObject(data).getJSONObject("result");
                            String apkversion = jsonObjectChild.getString("apkVersion");
                            String pfversion = jsonObjectChild.getString("firmwareVersion");

                            int currentAppVersion = PackageUtil.getVersionCode(getActivity());
                            Log.e("服务器记录最新版本是",Integer.valueOf(apkversion)+"");
                            Log.e("当前用户安装的版本是",currentAppVersion+"");
                            // apkVersion is parsed as an int and compared with the installed
                            // version code: server "12" against installed 11 opens the store page,
                            // while an installed 12 or higher shows the "latest version" toast.
                            if(currentAppVersion < Integer.valueOf(apkversion)){
                                //跳转到应用市场下载
                                gotoMarketDownload();
                            }else{
                                //弹出toast当前是最新版本
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(getActivity(),"已经是最新版本");
                                    }
                                });
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        });
    }


    public void gotoMarketDownload(){
        // ACTION_VIEW with CATEGORY_BROWSABLE lets a browser or another app that handles the link
        // open the download page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.mycams.cam"));
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:/*推出登录*/
                logoutDialog.dismiss();
                // AP login only clears the login flag and the device list. Account login also
                // blanks the saved password, drops "isUploadPhoneInfo" and logs out the shared
                // main presenter.
                if(SystemValue.isLonginForAP ==ContentCommon.LONGIN_FOR_AP)
                {
                    SystemValue.isLoginSucess=false;
                    SystemValue.mDNDeviceList.clear();
                    // The activity stack is cleared before LoginActivity starts, so going back
                    // cannot return to screens from the logged-in session.
                    ActivityStack.clearAll();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);//单独的AP登录
                    startActivity(intent);
                }
                else
                {
                    SystemValue.isLoginSucess=false;
                     SharedPreferences.Editor editor = preSHIX.edit();
                     editor.putString("loginpwd", "");
                     // commit writes the preference synchronously, so the blank password is stored
                     // before the login screen starts.
                     editor.commit();

                    PreferenceManager.getInstance().remove("isUploadPhoneInfo");
                    if (SystemValue.mainPresenter != null) {
                        SystemValue.mainPresenter.logout();
                        // Setting it to null after logout means a second logout in the same run
                        // skips presenter.logout().
                        SystemValue.mainPresenter = null;
                       CommonUtil.Log(1, "退出程序退出登录");
                    }
                    ActivityStack.clearAll();
                    SystemValue.mDNDeviceList.clear();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvCancel:/*取消退出登录*/
                logoutDialog.dismiss();
                break;
            case R.id.tvLogout:/*退出登录*/
                logoutDialog.show();
                break;
            case R.id.llMyCloud:

                 Intent cloudIntent = new Intent(getActivity(), CloudStateActivity.class);
                 startActivity(cloudIntent);

                break;
            case R.id.llModifyPwd:
                Intent intent_ModifyPwd = new Intent(getActivity(), ModifyPwdActivity.class);
                startActivity(intent_ModifyPwd);
                break;
            case R.id.llClearCache:/*清除缓存*/
                // "0KB" is the text the cache handler sets after a clear, so a cache that was just
                // cleared gets a toast and no confirmation dialog.
                if (tvCache.getText().equals("0KB")) {
                    showToast(R.string.with_no_cache);
                    return;
                }
                String content = getResources().getString(R.string.sure_clear_cache);
                DialogInterface.OnClickListener setSureEvent = setSureEvent();
                // Only the confirm listener is passed; the clearing work happens in setSureEvent.
                showMsgDialog(null,content,null,null,setSureEvent,null);
                break;
            case R.id.llMyFile:/*我的文件*/
                Intent intent = new Intent(getActivity(), MyFileActivity.class);
                startActivity(intent);
                break;

            case R.id.llCheckVersion:/*版本更新*/
                // This row uses the direct HTTP check in getLastedAppVersion, not the presenter
                // path that ends in afterCheckVersion.
                getLastedAppVersion();
                break;

            case R.id.llFeedback:/*意见反馈*/
                Intent intent_FeedBack = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent_FeedBack);
                break;

            case R.id.llReadme1:/*阅读条款*/
                Intent intent_Readme1 = new Intent(getActivity(), MenuHelepActivity.class);
                // putType picks the document: 0 for the terms here and 1 for the privacy policy
                // below.
                intent_Readme1.putExtra("putType", 0);
                startActivity(intent_Readme1);
                break;
            case R.id.llReadme2:/*隐私协议*/
                Intent intent_Readme2 = new Intent(getActivity(), MenuHelepActivity.class);
                intent_Readme2.putExtra("putType", 1);
                startActivity(intent_Readme2);
                break;
            case R.id.llHelp:/*使用帮助*/
                Intent intent_Help = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent_Help);
                break;
        }
    }

    /**
     * 设置清除缓存事件
     */
    protected DialogInterface.OnClickListener setSureEvent() {
        // On confirm, the label is set to "0KB" through the handler right away, then the external
        // and internal caches are deleted on a worker thread, so the label changes before deletion
        // finishes.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast(R.string.clear_cache_end);
                Message msg = updateUIHanlder.obtainMessage();
                msg.obj = "0KB";
                msg.sendToTarget();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanExternalCache(getActivity()
                                .getApplicationContext());
                        DataCleanManager.cleanInternalCache(getActivity()
                                .getApplicationContext());
                    }
                }).start();
            }
        };
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the fragment, the main
     * thread, which makes it safe to touch tvCache; each msg.obj must be a String.
     */
    private Handler updateUIHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String size = (String) msg.obj;
            tvCache.setText(size);
        }
    };

    @Override
    public void afterCheckVersion(AppVersionInfo appVersionInfo) {
        hideLoading();
        // A null result means the installed version is the newest; otherwise VersionHelper shows
        // the update prompt.
        if (appVersionInfo == null) {    // 当前版本为最新版本
            showToast(getString(R.string.app_version_is_newest));
        } else {
            VersionHelper.getInstance(getActivity()).showVersionUpdate(getActivity(), appVersionInfo, true);
        }
    }

    @Override
    public void afterSetPushStatus(boolean isSuccess, String errorCode) {
        if (!isSuccess) {
            // The server error code is turned into a string resource for the toast; a success
            // shows nothing.
            showToast(getString(ErrorCode.getErrorCodeRes(errorCode)));
        }
    }

    @Override
    public void afterLogout(boolean isSuccess, String errorMsg) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is measured again on every start on a worker thread and then posted to the
        // handler; a null result leaves tvCache empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String size = measureCacheSize();
                if(updateUIHanlder != null){
                    Message msg = updateUIHanlder.obtainMessage();
                    msg.obj = size;
                    msg.sendToTarget();
                }
            }
        }).start();
    }
    /**
     * Holds 0 or 1 after the first long press on llHelp; user holds the saved login name read in
     * initViews.
     */
    int isopenlog;
    String user;

    /**
     * 设置缓存数量
     */
    private String measureCacheSize(){
        // Stays null if getting the cache directory or measuring it throws, and the exception is
        // only printed.
        String cacheSize = null;
        try {
            File cacheDir = new File(MicroShareApplication.getApplication().getAppCacheDir());
            cacheSize = DataCleanManager.getCacheSize(cacheDir);
        } catch (Exception e){
            e.printStackTrace();
        }
        return cacheSize;
    }
}
