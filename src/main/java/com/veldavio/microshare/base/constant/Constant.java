/*
 * Holds shared constants: broadcast actions, string keys, network, resolution, role and
 * device-mode codes, size units, user-facing error texts and region names. Interface fields are
 * implicitly public static final, so callers compare against them or pass them as keys.
 */
package com.veldavio.microshare.base.constant;

public interface Constant {
    String ADD_OR_UPDATE_DEVICE_ACTION = "add.or.update.device.action";// 添加或更新设备动作
    String DELETE_DN_DEVICE_ACTION = "delete.dn.device.action";// 删除单个设备动作
    int AUDIO_BUFFER_START_CODE = 0xff00ff;// 声音开始码
    String ACTION_NETWORK_CHANGED = "networkChanged";// 网络变化广播Action
    int DELAY_TIME = 5000;// 连接时间
    String DEVICE_UPGRADE_FIRMWARE_ACTION = "device.upgrade.firmware.action";// 更新固件通知
    String DEVICE_PWD_CHANGED_ACTION = "device.pwd.changed.action";// 修改门铃密码通知
    String DEVICE_WIFI_CHANGED_ACTION = "device.wifi.changed.action";// 修改门铃设备WIFI通知
    String DEVICE_UTC_OFFSET = "deviceUTCOffset";// 设置设备时区偏移量
    int ERROR_PLAY_RECORD = 0x03;
    /**
     * MB is built from KB as 1024 * 1024 = 1,048,576, so changing KB changes both.
     */
    int KB = 1024;
    int MB = 1024 * KB;
    /**
     * The network codes are not ordered by speed: 4G is 2, 3G is 3 and 2G is 4. Compare them for
     * equality rather than with less-than or greater-than; NETTYPE_NONE is 0.
     */
    int NETTYPE_3G = 3;
    int NETTYPE_2G = 0x04;
    int NETTYPE_4G = 2;
    int NETTYPE_NONE = 0;
    int NETTYPE_WIFI = 1;
    /**
     * Resolution codes are 0 for HD, 1 for SD and 2 for normal, which differs from the order they
     * are declared in.
     */
    int RESOLUTION_HD = 0x00;
    int RESOLUTION_NORMAL = 0x02;
    int RESOLUTION_SD = 0x01;
    int ROLE_ADMIN = 0;
    int ROLE_CUSTOM = 1;
    /**
     * Playback commands use 1 to start and 2 to stop, and ERROR_PLAY_RECORD is 3.
     */
    int START_PLAY_RECORD = 0x01;
    int STOP_PLAY_RECORD = 0x02;
    String updateUrl = "https://app-mycam.oss-cn-hongkong.aliyuncs.com/update.txt";

    // API请求协议
    String ACCESS_TOKEN = "accessToken"; // activity
    String USER_ID = "userId"; // activity
    String USERPROFILE = "userProfile"; // activity
    String FROM_WIFI_PAIR = "fromWifiPair"; // activity
    String ISUPLOADPHONEINFO = "isUploadPhoneInfo"; // activity
    String RESET_PWD = "resetpwd"; // activity
    String PLAY_RECORD_FILE = "playRecordFile"; // activity

    String DEVICE_ID = "deviceId"; // activity
    String DEVICE_NAME = "deviceName";
    String DEVICE_TYPE = "deviceType";
    String DEVICE_MGR_USER = "deviceMgrUser";
    String DEVICE_MGR_USER_PWD = "deviceMgrUserPwd";
    String DEVICE_ADD_TYPE = "deviceaddType";

    String DEVICE_AP_NAME = "deviceapname";
    String DEVICE = "device";
    String POSITION = "position";

    // WIFI连接
    String WIFI_NAME = "wifiName";
    String WIFI_LOCAL_IP = "wifiLocalIP";
    String WIFI_PASSWORD = "wifiPwd";
    String IS_FROM_PUSH = "isFromPush";
    //
    String ALARM_MSG = "alarmMsg";
    String ALARM_TYPE = "alarmType";
    // LOGIN
    String EMAIl = "EMAIL";
    String PHONE = "PHONE";
    String THIRD = "THIRD";
    // LOGIN_THIRD
    String WECHAT = "WECHAT";
    String QQ = "QQ";
    String FACEBOOK = "FACEBOOK";
    String TWITTER = "TWITTER";
    // DeviceInfo 产品型号
    String PRODUDCT_MOUDLE = "productmodule";

    /**
     * This has the same string, "deviceType", as DEVICE_TYPE. Putting both into one Bundle or
     * Intent makes the later value replace the earlier one.
     */
    String DEVICE_MODE_TYPE = "deviceType";
    int DEVICE_MODE_MN = 0;
    int DEVICE_MODE_QJ = 1;
    int DEVICE_MODE_CAMERA = 2;
    int DEVICE_MODE_DOORBELL = 3;
    int DEVICE_MODE_MY = 4;
    int DEVICE_MODE_ZCM = 5;
    int DEVICE_MODE_4G = 6;

    String PRODUDCT_MOUDLE_DN = "productmoduleDN";
    String ADMIN = "admin";

    // 文件类型
    String IMAGE = "image";
    String VIDEO = "video";

    // 错误提示
    String NO_NETWORK = "当前无可用网络连接, 请检查网络设置";
    String SERVER_ERROR = "服务器异常, 请稍后重试";
    String NETWORK_ERROR = "网络请求失败, 请稍后重试";
    String NO_USERFILE = "缺少个人资料, 请重新登录";

    // 各大洲
    String AREA_AFRICA = "Africa";
    String AREA_ASIA = "Asia";
    String AREA_EUROPE = "Europe";
    String AREA_NORTH_AMERICA = "Northern America";
    String AREA_AMERICA = "America";
    String AREA_OCEANIA = "Oceania";
    String AREA_CHINA = "China";

    /**
     * 回放文件名
     */
    String RECORD_FILE_NAME = "recordFileName";

}
