/*
 * Shows and edits a device's alarm settings: PIR motion detection on/off, sensitivity and
 * recording length, plus radar on/off, mode and recording length. onCreate picks one of two
 * transports from SystemValue.shix_devicetype, and setAlarmParam, onResume and onDestroy branch
 * the same way. On the DN path a get_alarm_v1.cgi request goes out over the SDK's extend-data
 * channel, the JSON reply arrives in callback, and saving sends set_alarm_v1.cgi; that path can
 * also record a ringtone of up to about ten seconds, preview it and upload it chunk by chunk. On
 * the other path DeviceSDK reads parameter 24632 and writes 24633. Background results reach the
 * views only through handler messages, and the save sends only the three PIR values.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.elneren.tools.AudioPlayer;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.CustomAudioRecorder;
import com.elneren.tools.CustomBuffer;
import com.elneren.tools.CustomBufferData;
import com.elneren.tools.CustomBufferHead;
import com.elneren.tools.SystemValue;
import com.veldavio.common.pickerview.OptionsPickerView;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.SystemConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 报警设置
 */
public class BatAlarmSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback, CustomAudioRecorder.AudioRecordResult {

    private static final String TAG = "DoorBellAlarmSettingActivity";
    /**
     * 移动侦测灵敏度
     */
    private LinearLayout llPir;

    /**
     * 报警时，额外Video录制时长
     */
    private LinearLayout llVideo;

    /**
     * 是否打开更多报警设置
     */
    private LinearLayout llVideoSwitch;
    private SwitchView svVideo;
    private View lineVideoSwitch;

    /**
     * 移动侦测switch
     */
    private SwitchView svPir;
    /**
     * 雷达switch
     */
    private SwitchView svRD;
    /**
     * 雷达移动侦测 video switch
     */
    private SwitchView svRDVideo;

    /**
     * 0 means PIR is off and any other value means on; only 0 or 1 are written from this screen.
     */
    private int pirEnable;
    /**
     * Device scale 0 = low, 1 = middle, 2 = high; the picker lists these in the reverse order.
     */
    private int pirSensitivity;
    /**
     * Duration code 1 = 10 s, 2 = 20 s, 3 = 30 s or 40 s depending on the module, 4 = 60 s;
     * setAlarmInfo turns a received 0 into 1.
     */
    private int videoRecordTime;
    /**
     * 0 means radar is off, 1 means mode 1, and any other value is shown as mode 2.
     */
    private int rDEnable;
    /**
     * Same duration codes as videoRecordTime, except that 0 here means radar recording is off.
     */
    private int rdVideoRecordTime;

    private TextView tvPirSensitivity;
    private TextView tvVideoRecordTimes, tvRDVideoRecordTimes, tvRDMode;
    private View linePir, lineVideo;

    /**
     * Picker labels for recording time, filled in initData; which labels it holds decides how a
     * picked index maps to a duration code.
     */
    private ArrayList<String> timeList;
    /**
     * 灵敏度
     */
    private ArrayList<String> sensitivityList;
    /**
     * 雷达报警模式
     */
    private ArrayList<String> modeList;
    private OptionsPickerView pvOptions;

    /**
     * Set once any parameter reply arrives; the 5 s timeout message (what 2) checks it to decide
     * whether to show the failure toast.
     */
    private boolean isGetSuccess = false;
    private DeviceSDK deviceSDK;
    private long userId;
    private int deviceType;
    private int produceMoudle;
    /**
     * Only read when pickerTarget is 0: true means the picker is editing the PIR recording time,
     * false means sensitivity.
     */
    private boolean isSelectVideoTimes = false;
    /**
     * Assigned only on the DN path; every later use sits behind the same shix_devicetype check.
     */
    private Device dnSHIXDevice;
    private LinearLayout llRDMode;
    private LinearLayout llRDVideo;
    private LinearLayout ll_ld_all;
    /**
     * From CommonUtil; a value of 10 or more, together with audio support, makes the ringtone
     * recorder visible.
     */
    int product_type;
    private int audioCount = 0;
    private CustomAudioRecorder customAudioRecorder = null;
    /**
     * Queue feeding audioPlayer; PlayAudio pushes recorded chunks into it and each new preview
     * pass clears it first.
     */
    private CustomBuffer AudioBuffer = null;
    /**
     * Lets the upload thread run; sendAudio's loop and its wait loop both check it and quit once
     * onDestroy clears it.
     */
    private boolean isSendAudio = false;
    /**
     * Total bytes of the current take, grown by AudioRecordData and reset on each press; sendLen
     * counts bytes handed to the upload so far, and the two make the "sent / total" text.
     */
    private int audioLen = 0;
    private int sendLen = 0;
    /**
     * One entry per recorder callback. Cleared at each press, read by PlayAudio and copied by
     * sendAudio.
     */
    private ArrayList<byte[]> audioList = new ArrayList<>();
    /**
     * Seconds left in the hold-to-record countdown; each press sets it to 10.
     */
    private int countTime = 10;
    /**
     * Message codes for handler: TIME is the countdown tick, SENDHAND reports upload progress, and
     * DISSBTN/SHOWBTN hide or restore the replay button; the literals 1, 2 and 3 are used for
     * parameter traffic.
     */
    private final int TIME = 123;
    private final int SENDHAND = 1234;
    /**
     * Set in onDestroy so a countdown tick that is still queued neither touches the views nor
     * opens the preview.
     */
    private boolean isExit = false;
    /**
     * Makes the stop-recording step run once, whichever comes first, the finger lifting or the
     * countdown reaching zero.
     */
    private boolean isStop = false;
    private AudioPlayer audioPlayer = null;
    private final int DISSBTN = 124;
    private final int SHOWBTN = 125;
    /**
     * Preview playback flag; cleared when the dialog is dismissed, which makes PlayAudio return
     * early.
     */
    private boolean isPlay = false;
    /**
     * Built with the no-argument constructor while the activity is being constructed, so messages
     * run on the main thread; every view change from recorder, SDK or worker threads goes through
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted by PlayAudio when a pass starts: it empties the play queue, starts the
            // speaking animation and hides the replay button until SHOWBTN brings it back.
            if (msg.what == DISSBTN) {
                isPlay=true;
                if (AudioBuffer != null) {
                    AudioBuffer.ClearAll();
                }
                // The image's drawable must be an AnimationDrawable or the cast throws; img_voice
                // exists only after initVoicePlayDialog, which runs only on the DN path.
                AnimationDrawable animationDrawable = (AnimationDrawable)  img_voice.getDrawable();
                animationDrawable.start();
                btn_voice_play.setVisibility(View.GONE);
            } else if (msg.what == SHOWBTN) {
                AnimationDrawable animationDrawable = (AnimationDrawable)  img_voice.getDrawable();
                animationDrawable.stop();
                btn_voice_play.setVisibility(View.VISIBLE);
            } else if (msg.what == SENDHAND) {
                    // Progress text after each chunk is answered, e.g. with two 1600-byte chunks
                    // it reads "1600 / 3200" and then switches to the done text when sendLen
                    // equals audioLen.
                    tv_voice_show.setText(getResources().getString(R.string.n_up_audio) + " " + sendLen + " / " + audioLen);
                    if (sendLen == audioLen) {
                        tv_voice_show.setText(R.string.n_up_audio_ok);
                }
            } else if (msg.what == TIME) {
                // While time remains, each tick shows the seconds left and schedules the next tick
                // one second later. Trace: a press sets 10, ticks at 1 s through 10 s show "10 S"
                // down to "1 S", and the tick at 11 s finds 0 and falls into the stop branch.
                if (countTime > 0) {
                    if (!isExit) {
                        tv_voice_show.setText(countTime + " S");
                        handler.sendEmptyMessageDelayed(TIME, 1000);
                    }
                }
                // Reached on the last countdown tick or straight after a finger lift, which sets
                // countTime to 0. It stops recording unless the lift already did, then opens the
                // preview dialog and plays the take.
                if (countTime <= 0) {
                    if (!isExit) {
                        if (!isStop) {
                            isStop = true;
                            countTime = 0;
                            buttonAudio.setText(R.string.n_hold_the_recording);
                            if (customAudioRecorder != null) {
                                customAudioRecorder.StopRecord();
                            }
                        }

                        tv_voice_show.setText(R.string.Custom_alarm_ringtone);
                        // The buffer and player are created once and reused for every later take
                        // and replay.
                        if (AudioBuffer == null) {
                            AudioBuffer = new CustomBuffer();
                        }
                        if (audioPlayer == null) {
                            audioPlayer = new AudioPlayer(AudioBuffer);
                        }
                        // Drops leftover audio from an earlier pass so the preview starts from the
                        // first chunk of the new take.
                        AudioBuffer.ClearAll();
                        audioPlayer.AudioPlayStart();
                        isPlay=true;
                        new PlayAudio().start();
                        dlgVoicePlay.show();
                    }
                }
                // Runs after the checks, so the value ends at -1 once the stop branch has run;
                // nothing is scheduled then, which ends the countdown.
                countTime--;
            } else if (msg.what == 1) {
                setAlarmInfo();
            } else if (msg.what == 2) {
                hideLoading();
                if (!isGetSuccess) {
                    showToast(getString(R.string.alarm_getparams_failed));
                }
            } else if (msg.what == 3) {
                if (msg.arg1 == 0) {
                    showToast(getResources().getString(R.string.alarm_set_failed));
                } else {
                    showToast(getResources().getString(R.string.alarm_set_success));
                    finish();
                }
            }


        }
    };
    /**
     * Copies the five alarm fields into switches, labels and row visibility. It runs only through
     * message 1, after a reply has filled the fields.
     */
    private void setAlarmInfo() {
        // A sensitivity outside 0..2 leaves the label as it was.
        switch (pirSensitivity) {
            case 0:
                tvPirSensitivity.setText(getResources().getString(R.string.select_voice_low));
                break;
            case 1:
                tvPirSensitivity.setText(getResources().getString(R.string.select_voice_middle));
                break;
            case 2:
                tvPirSensitivity.setText(getResources().getString(R.string.select_voice_high));
                break;
            default:
                break;
        }

        // The video row and its switch are shown first; the PIR-off branch below hides them again.
        llVideo.setVisibility(View.VISIBLE);
        lineVideo.setVisibility(View.VISIBLE);
        svVideo.setOpened(true);

        // A 0 code is rewritten to 1, so a later save sends 10 s rather than 0.
        if (videoRecordTime == 0) {
            videoRecordTime = 1;
            tvVideoRecordTimes.setText(getString(R.string.n_video_time_10));
        } else if (videoRecordTime == 1) {
            tvVideoRecordTimes.setText(getString(R.string.n_video_time_10));
        } else if (videoRecordTime == 2) {
            tvVideoRecordTimes.setText(getString(R.string.n_video_time_20));
        } else if (videoRecordTime == 3) {
            // Code 3 reads 30 s on modules for which isBatDoorBellAlamTimeLen is true and 40 s
            // otherwise, matching the time list initData built for that module.
            if (ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                tvVideoRecordTimes.setText(getString(R.string.n_video_time_30));
            } else {
                tvVideoRecordTimes.setText(getString(R.string.n_video_time_40));
            }
        } else if (videoRecordTime == 4) {
            tvVideoRecordTimes.setText(getString(R.string.n_video_time_60));
        }

        // With PIR off, every row that depends on it is hidden; the video switch row and its
        // divider stay hidden in both branches.
        if (pirEnable == 0) {
            svPir.setOpened(false);
            llPir.setVisibility(View.GONE);
            llVideoSwitch.setVisibility(View.GONE);
            linePir.setVisibility(View.GONE);
            lineVideoSwitch.setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            lineVideo.setVisibility(View.GONE);
        } else {
            svPir.setOpened(true);
            // Module 35 never shows the sensitivity row; for other modules product_mode decides.
            if (35 == produceMoudle) {
                llPir.setVisibility(View.GONE);
            } else {
                if (ContentCommon.isUnSupporPirSensitivity(product_mode)) {
                    llPir.setVisibility(View.GONE);
                } else {
                    llPir.setVisibility(View.VISIBLE);
                }
            }

            llVideoSwitch.setVisibility(View.GONE);
            linePir.setVisibility(View.VISIBLE);
            lineVideoSwitch.setVisibility(View.GONE);
        }
        // The mode row is shown first, then hidden again if radar is off.
        llRDMode.setVisibility(View.VISIBLE);

        if (rDEnable == 0) {
            llRDMode.setVisibility(View.GONE);
            svRD.setOpened(false);
        } else {
            svRD.setOpened(true);
            // Matches the picker, which stores index + 1: index 0 gives 1 (mode 1) and index 1
            // gives 2 (mode 2).
            if (rDEnable == 1) {
                tvRDMode.setText(getString(R.string.rd_alarm_mode1));
            } else {
                tvRDMode.setText(getString(R.string.rd_alarm_mode2));
            }
        }
        // The radar video switch starts on; code 0 then turns it off and hides its row.
        svRDVideo.setOpened(true);
        llRDVideo.setVisibility(View.VISIBLE);
        if (rdVideoRecordTime == 0) {
            svRDVideo.setOpened(false);
            llRDVideo.setVisibility(View.GONE);
        } else if (rdVideoRecordTime == 1) {
            tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_10));
        } else if (rdVideoRecordTime == 2) {
            tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_20));
        } else if (rdVideoRecordTime == 3) {
            if (ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_30));
            } else {
                tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_40));
            }
        } else if (rdVideoRecordTime == 4) {
            tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_60));
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        // No presenter; all logic lives in the activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alarm_bat);
        // The loading view stays until a reply arrives, the timeout fires on the DeviceSDK path,
        // or a save finishes.
        showLoading(getString(R.string.loading_tips));

        buttonAudio=(Button)findViewById(R.id.btnAudio);
        tv_voice_show = (TextView) findViewById(R.id.tv_voice_show);
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            // The preview dialog and its views must exist before the countdown or the handler can
            // show or animate them.
            initVoicePlayDialog();
            // The device comes from the shared device list at the shared position, so those
            // globals must already point at the device being edited.
            dnSHIXDevice = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
            // The reply callback is registered before the get request below is sent, and onDestroy
            // unregisters the same instance.
            this.registerCallback(dnSHIXDevice.getDeviceId(), callback);
            Log.d("SHIX", "SHIX registerCallback batAlarm  ID:" + dnSHIXDevice.getDeviceId());
            ll_ld_all=(LinearLayout)findViewById(R.id.ll_ld_all);
            product_type=CommonUtil.GetProductType(this,dnSHIXDevice.getDeviceId());
            product_mode=CommonUtil.GetProductMode(this,dnSHIXDevice.getDeviceId());
            ll_ld_all.setVisibility(View.GONE);
            // The recorder button and its text appear only when the product type is 10 or more and
            // the product mode supports audio.
            if (product_type >=10) {
                if (ContentCommon.isSupporAudio(product_mode)) {
                    tv_voice_show.setVisibility(View.VISIBLE);
                    buttonAudio.setVisibility(View.VISIBLE);
                }else {
                    tv_voice_show.setVisibility(View.GONE);
                    buttonAudio.setVisibility(View.GONE);
                }
            }else{
                tv_voice_show.setVisibility(View.GONE);
                buttonAudio.setVisibility(View.GONE);
            }


            if(ContentCommon.isUnSupporPirSensitivity(product_mode)){
                llPir.setVisibility(View.GONE);
            }else{
                llPir.setVisibility(View.VISIBLE);
            }

            // Resets state from any earlier session, because audio replies and countdown ticks
            // check these flags.
            isExit = false;
            customAudioRecorder = new CustomAudioRecorder(this);
            audioCount = 0;
            audioLen = 0;
            // deviceType 4 hides the recorder whatever the product checks above decided.
            if (deviceType == 4) {
                buttonAudio.setVisibility(View.GONE);
                tv_voice_show.setVisibility(View.GONE);
            }
            // Pressing starts recording and the countdown, and lifting the finger ends both.
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            buttonAudio.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CommonUtil.Log3(3, "SHIXAUDIO----setOnTouchListener onTouch");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            CommonUtil.Log3(3, "SHIXAUDIO----setOnTouchListener down");
                            isStop = false;
                            // The button text is blanked while it is held; the seconds left appear
                            // in tv_voice_show.
                            buttonAudio.setText("");
                            countTime = 10;
                            if (AudioBuffer != null) {
                                AudioBuffer.ClearAll();
                            }
                            // The first tick comes one second after the press.
                            handler.sendEmptyMessageDelayed(TIME, 1000);
                            if (customAudioRecorder != null) {
                                // Each press starts a new take, discarding the chunks and byte
                                // count of the previous one.
                                audioList.clear();
                                audioCount = 0;
                                audioLen = 0;
                                customAudioRecorder.StartRecord();
                            } else {
                                CommonUtil.Log3(3, "SHIXAUDIO----customAudioRecorder == null down");
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // If the countdown has already stopped the recording, the lift does
                            // nothing more.
                            if (!isStop) {
                                isStop = true;
                                countTime = 0;
                                if (customAudioRecorder != null) {
                                    customAudioRecorder.StopRecord();
                                }
                                // Any pending tick is removed and one is posted at once; because
                                // countTime is 0, that tick goes straight to the preview branch
                                // instead of counting down.
                                handler.removeMessages(TIME);
                                handler.sendEmptyMessageDelayed(TIME, 0);
                                buttonAudio.setText(R.string.n_hold_the_recording);
                            }
                            break;
                    }
                    return false;
                }
            });


            // Asks for the alarm settings; the values come back through callback, while onNext
            // only logs the send result code.
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            request.setData(("get_alarm_v1.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&").getBytes());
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
                            Log.i("SHIX", "SHIX send " + response.getCode() + "  Send:get_alarm_v1.cgi");
                        }
                    });
            initDelaySleepHanlder(22);

            switch (product_type) {
                case 2:
                    if (product_mode<=3) {
                    }
                    break;

                default:
                    break;
            }
            CommonUtil.Log6(1, "SHIX produceMoudle1" + produceMoudle);
        } else {
            CommonUtil.Log6(1, "SHIX produceMoudle0" + produceMoudle);
        // On the non-DN path the alarm section and the recorder are hidden.
        findViewById(R.id.llAlarm).setVisibility(View.GONE);
            tv_voice_show.setVisibility(View.GONE);
            buttonAudio.setVisibility(View.GONE);

        if (SystemValue.isLonginForAP == 300) {
        }
            // This activity receives DeviceSDK results; parameter 24632 is requested, and message
            // 2 acts as a 5 s timeout.
            deviceSDK = DeviceSDK.getInstance();
            deviceSDK.setDeviceParamsCallback(this);
            deviceSDK.getDeviceParam(userId, 24632);
            CommonUtil.Log6(6, "SHIXGETALRMsss  :24632");
            handler.sendEmptyMessageDelayed(2, 5000);
        if (isBatDevice(deviceType)) {
            initDelaySleepHanlder(deviceType);
        }
            CommonUtil.Log6(1, "SHIX produceMoudle1" + produceMoudle);
            // Module 35 has no sensitivity row on this path either.
            if(35 == produceMoudle){
                llPir.setVisibility(View.GONE);
            }
        }
    }

    Button buttonAudio;
    private Dialog dlgVoicePlay;
    private ImageView img_voice;
    private Button btn_voice_play;
    private TextView tv_voice_show;

    /**
     * Builds the preview dialog: cancel closes it, tvExit closes it and starts the upload, and the
     * play button replays the take, with all clicks going to onClick.
     */
    private void initVoicePlayDialog() {
        dlgVoicePlay = new Dialog(this, R.style.customDialog);
        dlgVoicePlay.setContentView(R.layout.dialog_void_play);
        dlgVoicePlay.findViewById(R.id.tvCancel).setOnClickListener(this);
        dlgVoicePlay.findViewById(R.id.tvExit).setOnClickListener(this);

        img_voice = (ImageView) dlgVoicePlay.findViewById(R.id.img_voice);
        btn_voice_play = (Button) dlgVoicePlay.findViewById(R.id.btn_voice_play);
        btn_voice_play.setOnClickListener(this);


        // Any dismissal stops playback and clears isPlay, so a running PlayAudio stops feeding the
        // buffer; if the player was never created, isPlay is left as it was.
        dlgVoicePlay.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (audioPlayer != null) {
                    isPlay=false;
                    audioPlayer.AudioPlayStop();
                }
            }
        });

    }

    /**
     * Routes extend-data replies for this device ID to cb.
     */
    private void registerCallback(String deviceID, OnExtendDataCallback cb) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceID, cb);
    }

    /**
     * Must get the same ID and instance used for registering; callback is a final field so both
     * calls see the same object.
     */
    private void unregisterCallback(String deviceID, OnExtendDataCallback cb) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceID, cb);
    }

    /**
     * Receives the device's extend-data replies. View changes go through runOnUiThread or handler
     * rather than being made directly here.
     */
    final OnExtendDataCallback callback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceID, MsgType type, byte[] data) {
            // The reply bytes are decoded with the platform default charset, and the whole text
            // must be one JSON object or parsing throws.
            Log.i("SHIX", "SHIX recive id:" + deviceID + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data));
            String reply = new String(data);
            try {
                JSONObject dataJson = new JSONObject(reply);
                int result = dataJson.getInt("result");
                // Only result 0 is handled; any other result leaves the loading view up and
                // changes no fields.
                if (result == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });

                    // Replies shorter than 18 characters are not checked for a cmd.
                    if (reply.length() >= 18) {
                        int cmd = dataJson.getInt("cmd");
                        Log.d("SHIX", "SHIX cmd:" + cmd);
                        // 0x6038 is 24632 decimal, the same alarm-parameter code the DeviceSDK
                        // path requests.
                        if (cmd == 0x6038) {
                            isGetSuccess = true;
                            // Fields are assigned one by one, so a missing key throws after the
                            // earlier fields have changed, and message 1 is then never sent.
                            pirEnable = dataJson.getInt("alarm_pir_enable");
                            pirSensitivity = dataJson.getInt("alarm_pir_level");
                            videoRecordTime = dataJson.getInt("alarm_pir_record");
                            rDEnable = dataJson.getInt("alarm_radar_enable");
                            rdVideoRecordTime = dataJson.getInt("alarm_radar_record");
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Sets up the title bar, save action and picker, finds the rows and switches, and attaches the
     * switch listeners. Switch changes only update fields and visibility; nothing is sent until
     * save.
     */
    @Override
    protected void initViews() {
        setHeadTitle(getString(R.string.setting_alarm));
        showBack(true);
        setBackImageResouce(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        showOperatorText(true);
        setOperatorText(getString(R.string.save));
        setOperatorOnClickListener(this);
        initOptionsPickerView();
        llPir = (LinearLayout) findViewById(R.id.llPir);
        llVideo = (LinearLayout) findViewById(R.id.llVideo);
        llVideoSwitch = (LinearLayout) findViewById(R.id.llVideoSwitch);
        lineVideoSwitch = findViewById(R.id.lineVideoSwitch);
        linePir = findViewById(R.id.linePir);
        lineVideo = findViewById(R.id.lineVideo);
        tvPirSensitivity = (TextView) findViewById(R.id.tvPir);
        tvVideoRecordTimes = (TextView) findViewById(R.id.tvVideoTimes);
        tvRDVideoRecordTimes = (TextView) findViewById(R.id.tvRDVideoTimes);
        tvRDMode = (TextView) findViewById(R.id.tvRDMode);
        llRDVideo = (LinearLayout) findViewById(R.id.llRDVideo);
        llRDVideo.setOnClickListener(this);

        llRDMode = (LinearLayout) findViewById(R.id.llRDMode);
        llRDMode.setOnClickListener(this);

        svRD = (SwitchView) findViewById(R.id.svRD);
        // Turning radar on from 0 selects mode 1. Turning it off only hides the mode row, and
        // rDEnable keeps its value.
        svRD.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svRD.setOpened(true);
                if (rDEnable == 0) {
                    rDEnable = 1;
                    tvRDMode.setText(getString(R.string.rd_alarm_mode1));
                }

                llRDMode.setVisibility(View.VISIBLE);
                findViewById(R.id.viewrdMode).setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svRD.setOpened(false);
                llRDMode.setVisibility(View.GONE);
                findViewById(R.id.viewrdMode).setVisibility(View.GONE);
            }
        });

        svRDVideo = (SwitchView) findViewById(R.id.svRDVideo);
        svRDVideo.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svRDVideo.setOpened(true);
                // Defaults to the shortest time when switched on from off: code 1 (10 s), or code
                // 2 (20 s) on modules with the 20/40/60 s list.
                if (rdVideoRecordTime == 0) {
                    rdVideoRecordTime = 1;
                    if (ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                        tvRDVideoRecordTimes.setText(getString(R.string.n_video_time_10));
                    }else{
                        rdVideoRecordTime = 2;
                        tvRDVideoRecordTimes.setText(getString(R.string.leave_msg_time_20));
                    }
                }
                findViewById(R.id.viewRDVideo).setVisibility(View.GONE);
                llRDVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svRDVideo.setOpened(false);
                llRDVideo.setVisibility(View.GONE);
                findViewById(R.id.viewRDVideo).setVisibility(View.GONE);
            }
        });


        svPir = (SwitchView) findViewById(R.id.svPir);
        // PIR on sets pirEnable to 1 and shows the sensitivity row under the same module rules as
        // setAlarmInfo; the video rows return only if svVideo is open. PIR off sets 0 and hides
        // them all.
        svPir.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                svPir.setOpened(true);
                llVideoSwitch.setVisibility(View.GONE);
                if (35 == produceMoudle) {
                    llPir.setVisibility(View.GONE);
                } else {
                    if (ContentCommon.isUnSupporPirSensitivity(product_mode)) {
                        llPir.setVisibility(View.GONE);
                    } else {
                        llPir.setVisibility(View.VISIBLE);
                    }
                }
                linePir.setVisibility(View.VISIBLE);
                lineVideoSwitch.setVisibility(View.GONE);
                if (svVideo.isOpened()) {
                    llVideo.setVisibility(View.VISIBLE);
                    lineVideo.setVisibility(View.VISIBLE);
                }
                pirEnable = 1;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                svPir.setOpened(false);
                llVideoSwitch.setVisibility(View.GONE);
                llVideo.setVisibility(View.GONE);
                llPir.setVisibility(View.GONE);
                linePir.setVisibility(View.GONE);
                lineVideo.setVisibility(View.GONE);
                lineVideoSwitch.setVisibility(View.GONE);
                pirEnable = 0;
            }
        });

        svVideo = (SwitchView) findViewById(R.id.svVideo);
        svVideo.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {

            }

            @Override
            public void toggleToOff(SwitchView view) {

            }
        });
    }

    /**
     * One picker serves every row. onClick sets pickerTarget, isSelectVideoTimes and the list before
     * showing it, and options1 is an index into that list.
     */
    private void initOptionsPickerView() {
        // The list given here is replaced in onClick before every show, so the initial list only
        // matters if the picker were shown some other way.
        pvOptions = new OptionsPickerView<>(this);
        pvOptions.setCancelable(true);
        pvOptions.setPicker(timeList);

        // An empty cancel text; the picker still closes on outside touch because it is cancelable.
        pvOptions.setCancleText("");
        pvOptions.setTitle(getString(R.string.alarm_move_value));
        pvOptions.setTitleSize(18);
        pvOptions.setSumitTextSize(16);

        pvOptions.setTitleColor(R.color.z6);
        pvOptions.setSumitTextColor(R.color.green);

        pvOptions.setCyclic(false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // pickerTarget 2 is radar mode: index 0 stores 1 and index 1 stores 2.
                if (pickerTarget == 2) {
                    String selectStr = modeList.get(options1);
                    tvRDMode.setText(selectStr);
                    rDEnable = options1 + 1;
                    if (pvOptions.isShowing())
                        pvOptions.dismiss();
                } else if (pickerTarget == 0) {
                    // Time list index to code: deviceType 4 and short-list modules use index + 1
                    // (10/20/30 s give codes 1/2/3), other modules use index + 2, so picking "40
                    // s" at index 1 gives 3.
                    if (isSelectVideoTimes) {
                        String selectStr = timeList.get(options1);
                        tvVideoRecordTimes.setText(selectStr);
                        if (deviceType != 4) {
                            if (ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                                videoRecordTime = options1 + 1;
                            }else{
                                videoRecordTime = options1 + 2;
                            }
                        } else {
                            videoRecordTime = options1 + 1;
                        }
                    } else {
                        String selectStr = sensitivityList.get(options1);
                        tvPirSensitivity.setText(selectStr);
                        // The list runs high, middle, low, so the index is reversed: index 0
                        // (high) gives 2 and index 2 (low) gives 0.
                        pirSensitivity = 2 - options1;
                    }
                    if (pvOptions.isShowing())
                        pvOptions.dismiss();
                } else {
                    String selectStr = timeList.get(options1);
                    tvRDVideoRecordTimes.setText(selectStr);
                    // Radar video time maps the index as the PIR time does: index+1 on the short
                    // list, index+2 on the 20/40/60 s list.
                    if (deviceType != 4 && !ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                        rdVideoRecordTime = options1 + 2;
                    } else {
                        rdVideoRecordTime = options1 + 1;
                    }

                    if (pvOptions.isShowing())
                        pvOptions.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Reads the launch extras; a missing userId becomes -1, and the others become 0.
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        produceMoudle = getIntent().getIntExtra("productmodule",0);
        PRODUDCT_MOUDLE_DN = getIntent().getIntExtra("productmoduleDN",0);
        CommonUtil.Log6(6,"SHIX PRODUDCT_MOUDLE_DN:"+PRODUDCT_MOUDLE_DN);
        if (timeList == null) {
            timeList = new ArrayList<>();
        }
        // deviceType 4 offers only 10 s and 20 s.
        if (deviceType == 4) {
            timeList.add(getString(R.string.n_video_time_10));
            timeList.add(getString(R.string.n_video_time_20));
        } else {
            // This check decides between the 10/20/30 s and the 20/40/60 s lists, and the same
            // check is used wherever a duration code is read or written.
            if (ContentCommon.isBatDoorBellAlamTimeLen(PRODUDCT_MOUDLE_DN)) {
                timeList.add(getString(R.string.n_video_time_10));
                timeList.add(getString(R.string.n_video_time_20));
                timeList.add(getString(R.string.n_video_time_30));
            }else{
                timeList.add(getString(R.string.n_video_time_20));
                timeList.add(getString(R.string.n_video_time_40));
                timeList.add(getString(R.string.n_video_time_60));
            }
        }

        if (sensitivityList == null) {
            sensitivityList = new ArrayList<>();
        }
        // Order matters: the picker turns index i into sensitivity 2 - i.
        sensitivityList.add(getString(R.string.select_voice_high));
        sensitivityList.add(getString(R.string.select_voice_middle));
        sensitivityList.add(getString(R.string.select_voice_low));

        if (modeList == null) {
            modeList = new ArrayList<>();
        }
        // Index 0 is mode 1 and index 1 is mode 2, matching rDEnable = index + 1.
        modeList.add(getString(R.string.rd_alarm_mode1));
        modeList.add(getString(R.string.rd_alarm_mode2));
    }

    @Override
    protected void initEvents() {
        // Only the PIR rows are wired here; the radar rows got their listeners in initViews.
        llPir.setOnClickListener(this);
        llVideo.setOnClickListener(this);
    }

    /**
     * Index of the chunk being uploaded, kept for log lines only.
     */
    private int postion = 0;
    /**
     * Which value the shared picker edits: 0 for the PIR rows, 1 for radar recording time, 2 for
     * radar mode.
     */
    private int pickerTarget = 0;
    /**
     * Set from CommonUtil on the DN path only, otherwise 0; it drives the sensitivity and audio
     * support checks.
     */
    int product_mode;
    /**
     * Module code from the launch intent, used only to choose the recording-time list and its
     * labels.
     */
    private int PRODUDCT_MOUDLE_DN = 0;
    /**
     * Upload handshake: false while a chunk waits for its response, set true again by onNext or
     * onError.
     */
    private boolean isSendOk = true;

    @Override
    public void onClick(View v) {
        // Every row, dialog button and the save action share this handler; each picker row sets
        // the target, title and list before showing the picker.
        switch (v.getId()) {
            case R.id.llPir:
                pickerTarget = 0;
                isSelectVideoTimes = false;
                pvOptions.setTitle(getString(R.string.alarm_pir_sensitivity));
                pvOptions.setPicker(sensitivityList);
                pvOptions.show();
                break;
            case R.id.llVideo:
                pickerTarget = 0;
                isSelectVideoTimes = true;
                pvOptions.setTitle(getString(R.string.alarm_video_time));
                pvOptions.setPicker(timeList);
                pvOptions.show();
                break;
            case R.id.llRDMode:
                pickerTarget = 2;
                pvOptions.setTitle(getString(R.string.rd_alarm_mode));
                pvOptions.setPicker(modeList);
                pvOptions.show();
                break;

            case R.id.llRDVideo:
                pickerTarget = 1;
                isSelectVideoTimes = true;
                pvOptions.setTitle(getString(R.string.rd_alarm_videotime));
                pvOptions.setPicker(timeList);
                pvOptions.show();
                break;
//SHIXAUDIO
            case R.id.tvCancel:
                dlgVoicePlay.dismiss();
                break;
            case R.id.tvExit:
                dlgVoicePlay.dismiss();
                // The flag must be set before sendAudio, since the upload thread quits on its
                // first check if it is false.
                isSendAudio = true;
                sendAudio();
                break;
            // Replay resets the queue, restarts the player and starts a new feeding pass over the
            // same take.
            case R.id.btn_voice_play:
                btn_voice_play.setVisibility(View.GONE);
                if (AudioBuffer != null) {
                    AudioBuffer.ClearAll();
                }
                if (audioPlayer != null) {
                    audioPlayer.AudioPlayStart();
                }
                isPlay=true;
                new PlayAudio().start();
                break;

            // Save shows the loading view; setAlarmParam or its result handling takes it down or
            // closes the screen.
            case R.id.tvOperator:
                showLoading("");
                setAlarmParam();
                break;
        }
    }

    /**
     * Sends pirEnable, pirSensitivity and videoRecordTime as JSON. On the DN path the request
     * reads like
     * set_alarm_v1.cgi?<login>&{"alarm_pir_enable":1,"alarm_pir_level":2,"alarm_pir_record":3},
     * and onNext closes the screen whatever code comes back.
     */
    private void setAlarmParam() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alarm_pir_enable", pirEnable);
            obj.put("alarm_pir_level", pirSensitivity);
            obj.put("alarm_pir_record", videoRecordTime);
            if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                String dataSend="set_alarm_v1.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + obj.toString();
                request.setData(dataSend.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("SHIX sendExtendData", "SHIX " + e);
                                hideLoading();
                                showToast(getString(R.string.alarm_set_failed));
                            }

                            @Override
                            public void onNext(BaseCmdResponse response) {
                                Log.i("SHIX", "SHIX send " + response.getCode() + "  Send:" + obj);
                                finish();
                            }
                        });
            } else {
                // 24633 is 0x6039; the outcome comes back later through onSetParamsResult as
                // message 3.
                deviceSDK.setDeviceParam(userId, 24633, obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.alarm_set_failed));
        }
    }

    /**
     * DeviceSDK read result. isGetSuccess is set and loading hidden before the type and user
     * check, so any result stops the timeout toast.
     */
    @Override
    public void onGetParamsResult(long userId, long paramType, String param) {
        Log.d("", "Get alarm param, reuslt:\n" + param);
        isGetSuccess = true;
        hideLoading();
        if (paramType == 24632L && userId == this.userId) {
            try {
                JSONObject obj = new JSONObject(param);
                // This reply has no enable flag, so PIR is shown as on; the radar fields are never
                // filled and stay 0, which hides the radar rows.
                pirEnable = 1;
                pirSensitivity = obj.getInt("alarm_pir_level");
                videoRecordTime = obj.getInt("alarm_pir_record");
                handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.alarm_getparams_failed));
            }
        }
    }

    @Override
    public void onSetParamsResult(long userId, long paramType, int result) {
        hideLoading();
        if (paramType == 24633L && userId == this.userId) {
            // The result goes in arg1, which the handler tests; arg2 is not read.
            Message msg = handler.obtainMessage(3, result, 1);
            handler.sendMessage(msg);
        }
    }

    /**
     * Path 1 unregisters the reply callback, stops the countdown and upload loops through their
     * flags, releases the recorder, drops pending messages and closes the preview. Path 2 drops
     * pending messages and detaches from DeviceSDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            unregisterCallback(dnSHIXDevice.getDeviceId(), callback);
            isExit = true;
            isSendAudio = false;
            if (customAudioRecorder != null) {
                customAudioRecorder.releaseRecord();
            }
            // Closing the preview also stops its playback (see initVoicePlayDialog).
            handler.removeCallbacksAndMessages(null);
            dlgVoicePlay.dismiss();
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            deviceSDK.setDeviceParamsCallback(null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN) {
            // The DN path passes the device object and the other path the user ID; onPause stops
            // the same delay.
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

    /**
     * Uploads the take one chunk at a time on a worker thread, sending the next chunk only after
     * the previous one got a response or an error.
     */
    private void sendAudio() {
        // The upload works on a copy, so a new take started meanwhile cannot shorten it.
        final ArrayList<byte[]> chunks = new ArrayList<>(audioList);
        new Thread() {
            @Override
            public void run() {
                super.run();
                sendLen = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    if (!isSendAudio) {
                        break;
                    }
                    // Polls every 10 ms until the previous chunk is answered, returning at once if
                    // isSendAudio is cleared while waiting.
                    if (!isSendOk) {
                        // wait until the previous chunk has been acknowledged
                        while (true) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!isSendAudio) {
                                return;
                            }
                            if (isSendOk) {
                                break;
                            }
                        }
                    }
                    if (!isSendAudio) {
                        break;
                    }
                    // Cleared before sending so the next pass waits; onError also sets it back, so
                    // a failed chunk is skipped rather than retried or stalling the loop.
                    isSendOk = false;
                    byte[] audioDate = chunks.get(i);
                    postion = i;
                    Log.d("tag", "send audio index:" + postion);
                    // Bytes are counted when the chunk is sent, not when it is answered, so the
                    // progress text can run ahead of the device.
                    sendLen = sendLen + audioDate.length;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("type", 0);
                        obj.put("index", i);
                        obj.put("len", audioDate.length);
                        // Example header for the fourth 640-byte chunk of a 6400-byte take:
                        // {"type":0,"index":3,"len":640,"total":6400}.
                        obj.put("total", audioLen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String audiosend = "send_data.cgi?" + SystemConfig.getInstance().getDeviceLogin() + "&" + obj.toString();
                    // The payload is the command text immediately followed by the raw audio bytes,
                    // with nothing between them; e.g. a 100-byte header and a 640-byte chunk make
                    // 740 bytes.
                    byte[] payload = new byte[audioDate.length + audiosend.getBytes().length];
                    System.arraycopy(audiosend.getBytes(), 0, payload, 0, audiosend.getBytes().length);
                    System.arraycopy(audioDate, 0, payload, audiosend.getBytes().length, audioDate.length);
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(payload);
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo(), request)
                            .subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CommonUtil.Log(1, "SHIXINFO onError e=" + e.getMessage());
                                    Log.d("tag", "send audio index:" + postion + "  onError:" + e.getMessage());
                                    isSendOk = true;
                                    handler.sendEmptyMessage(SENDHAND);
                                }

                                @Override
                                public void onNext(BaseCmdResponse response) {
                                    CommonUtil.Log(1, "SHIXINFO   send " + response.getCode());
                                    CommonUtil.Log3(3, "SHIXAUDIO----response.getCode():" + response.getCode());
                                    Log.d("tag", "send audio index:" + postion + "  response.getCode():" + response.getCode());
                                    isSendOk = true;
                                    handler.sendEmptyMessage(SENDHAND);
                                }
                            });
                    if (!isSendAudio) {
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Feeds the current take into the play buffer, one chunk every 20 ms, and restores the replay
     * button one second after the last chunk.
     */
    private class PlayAudio extends Thread {
        @Override
        public void run() {
            // Posted first so the replay button hides and the animation starts as playback begins.
            handler.sendEmptyMessageDelayed(DISSBTN, 0);
            for (int i = 0; i < audioList.size(); i++) {
                // A dismissed dialog ends the pass early, and then the replay button is not
                // restored.
                if (!isPlay) {
                    return;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] audioDate = audioList.get(i);
                CustomBufferHead head = new CustomBufferHead();
                CustomBufferData data = new CustomBufferData();
                head.length = audioDate.length;
                // Each chunk is wrapped with its byte length and this fixed start code before it
                // is queued.
                head.startcode = 0xff00ff;
                data.head = head;
                data.data = audioDate;
                AudioBuffer.addData(data);
            }
            if (isPlay) {
                handler.sendEmptyMessageDelayed(SHOWBTN, 1000);
                super.run();
            }
        }
    }

    /**
     * Recorder callback: copies each buffer into a new chunk and adds len to the take's total.
     */
    @Override
    public void AudioRecordData(byte[] pcm, int len) {
        CommonUtil.Log3(3, "SHIXAUDIO----AudioRecordData len:" + len);
        Log.d("tag", "read audio len:" + len);
        byte[] chunk = new byte[len];
        // At most len bytes are copied, and fewer if pcm is shorter; e.g. len 640 with a 512-byte
        // pcm gives a 640-byte chunk whose last 128 bytes are zero, and audioLen still grows by
        // 640.
        System.arraycopy(pcm, 0, chunk, 0, Math.min(pcm.length, len));
        audioList.add(chunk);
        audioLen = audioLen + len;
    }
}
