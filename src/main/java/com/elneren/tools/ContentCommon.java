/*
 * Maps integer product-mode codes (the HSL_PRODUCT_* values) to feature flags and to a broad
 * device category. It also holds the shared constants the app uses for these devices: preference
 * keys, login-mode and product-type codes, push-platform settings, CGI command paths with their
 * reply codes, and PTZ command numbers. Every method is static and takes one product-mode value.
 * Each feature check is a plain equality test against a fixed list, so any mode missing from a
 * list, including unknown or negative values, gets false. getDevType runs an ordered if/else chain
 * that mixes ranges and single values, so its result depends both on the numeric codes below and
 * on the order of its branches.
 */
package com.elneren.tools;

public class ContentCommon {
    public static final String DEV_SAVE="DEV_SAVE";//存储用户保存的设备连接信息
    public static final String SAVE_PRODUCT_ISLOG="SAVE_PRODUCT_ISLOG";//保存是否是支持警报记录
    public static final String SAVE_PRODUCT_TYPE="PRODUCT_TYPE";//保存设备的类型 例如直流
    public static final String SAVE_PRODUCT_TYPE_MODE="PRODUCT_TYPE_MODE";//版本 标示当前设备是哪一类
    public static final String SAVE_PRODUCT_MODE="PRODUCT_MODE";//类型 标示当前设备是哪一种具体类型
    /**
     * The stored key is the string "PRODUCT_PWD", not the field name; saved values are looked up
     * by that string, so changing the string loses any value already stored under it.
     */
    public static final String SAVE_PRODUCT_APCAMERAPWD="PRODUCT_PWD";
    /**
     * True for nine modes only: 50, 51, 52, 53, 24, 55, 58, 57 and 61. No mode here is also in
     * isSupporLED, so IR-with-LED support and LED-only support never overlap. The || chain stops
     * at the first match, so the order of the list does not affect the result.
     */
    public static boolean isSupporIRAndLED(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G_PTZ||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_ARRAY||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_DC||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_JXF23_4G_IPC||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR;
    }
    /**
     * Same list as isSupporLowShow plus one extra mode, 35 (T21_BAT_9083_SC2235). For every other
     * input the two methods give the same answer, so a mode added to one list should be checked
     * against the other.
     */
    public static boolean isSupporLowShowAndImg(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T20_BAT_2235_4G||
                PRODUCT_MODE==HSL_PRODUCT_T20_BAT_1135_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_ETH_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G_PTZ||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_9083_SC2235||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_JXF23_4G_IPC;
    }
    /**
     * Inverted sense: true means the SD card size is hidden. Only 56 and 36 give true.
     */
    public static boolean isUnShowSDSize(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_F23_4G_HK||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23;
    }

    /**
     * Single-mode test: only 35 counts as an AP camera, and every other code, including other
     * T21_BAT modes, gives false.
     */
    public static boolean isAPCamera(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_9083_SC2235;
    }

    /**
     * True for 61 and 57 only.
     */
    public static boolean isNotAllowCutWorkMode(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_SC2310_4G;
    }

    /**
     * Includes 77 (T31_BAT_7682_SC3235). Besides this list, 77 also appears in
     * isSupportBatvalueGone and isBatDoorBellAlamTimeLen. The other T31 codes (70, 71, 72, 74, 75
     * and 76) are in no list in this class, so every predicate returns false for them.
     */
    public static boolean isSupporNewBatImg(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_ARRAY||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_DC||
                PRODUCT_MODE==HSL_PRODUCT_T31_BAT_7682_SC3235;
    }
    /**
     * True for 24, 61, 55 and 58. isSupportRedLedGone shares 24, 55 and 58 but has 57 instead of
     * 61, so those two codes get different red-LED options.
     */
    public static boolean isSupportRedLedAuto(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_JXF23_4G_IPC;
    }
    /**
     * True for 24, 58, 55 and 57. See isSupportRedLedAuto for how the two lists differ.
     */
    public static boolean isSupportRedLedGone(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_JXF23_4G_IPC||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN||
                PRODUCT_MODE==HSL_PRODUCT_T21_BAT_SC2310_4G;
    }
    /**
     * True for 54, 73 and 77. getDevType maps these to different categories (54 to BAT_WIFI, 73 to
     * SOLAR_4G, 77 to BAT_WIFI), so this flag cannot be inferred from the category.
     */
    public static boolean isSupportBatvalueGone(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_BAT_A90_DC||
                PRODUCT_MODE==HSL_PRODUCT_T21_A90_4G_JXF23||
                PRODUCT_MODE==HSL_PRODUCT_T31_BAT_7682_SC3235;
    }
    /**
     * LED-only list: 38, 39, 46 and 47. Codes 46 and 47 also pass isSupporPTZ; 38 and 39 do not.
     */
    public static boolean isSupporLED(int PRODUCT_MODE){
        return PRODUCT_MODE==HSL_PRODUCT_T21_ETH_F23_4G||
                PRODUCT_MODE==HSL_PRODUCT_T21_ETH_9083_F23||
                PRODUCT_MODE==HSL_PRODUCT_T21_PTZ_9083_SC3235||
                PRODUCT_MODE==HSL_PRODUCT_T21_PTZ_9083_JXF23;
    }
    /**
     * Puts the constant first (constant == PRODUCT_MODE), which gives the same result as the
     * reverse order. True for 46, 47, 42, 51 and 59. This check is separate from getDevType: 51
     * returns true here but is categorised as DEV_PRODUCT_38_4G, while 46, 47, 42 and 59 reach
     * DEV_PRODUCT_PTZ only through the default.
     */
    static public boolean isSupporPTZ(int PRODUCT_MODE){
        return HSL_PRODUCT_T21_PTZ_9083_SC3235==PRODUCT_MODE||
		        HSL_PRODUCT_T21_PTZ_9083_JXF23==PRODUCT_MODE||
                HSL_PRODUCT_T21_7601_F23_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_2235_4G_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23_PTZ==PRODUCT_MODE;
    }
    /**
     * Only mode 41 gives true.
     */
    static public boolean isSupporTYNLap(int PRODUCT_MODE){
        return HSL_PRODUCT_T21_BAT_6212_JXF23_A95==PRODUCT_MODE;
    }
    /**
     * Inverted sense: true means PIR sensitivity cannot be set. Six modes give true: 51, 24, 57,
     * 59, 61 and 55.
     */
    static public boolean isUnSupporPirSensitivity(int PRODUCT_MODE){
        return HSL_PRODUCT_T21_BAT_2235_4G_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_F23_4G==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_SC2310_4G==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN==PRODUCT_MODE;
    }
    /**
     * Twelve modes give true: 55, 36, 73, 35, 57, 58, 34, 50, 51, 59, 38 and 61. Only
     * isSupporWorkMode has a longer list.
     */
    static public boolean isSupporWifiSig(int PRODUCT_MODE){
        return HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23==PRODUCT_MODE||
                HSL_PRODUCT_T21_A90_4G_JXF23==PRODUCT_MODE||
		        HSL_PRODUCT_T21_BAT_9083_SC2235==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_SC2310_4G==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_JXF23_4G_IPC==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23_LCD==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_2235_4G_ARRAY==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_2235_4G_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_6212_JXF23_PTZ==PRODUCT_MODE||
                HSL_PRODUCT_T21_ETH_F23_4G==PRODUCT_MODE||
                HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR==PRODUCT_MODE;
    }
    /**
     * Nineteen modes, the longest list in the class. A mode added to this list can also appear in
     * isNotAllowCutWorkMode; callers combine the two flags themselves.
     */
    static public boolean isSupporWorkMode(int PRODUCT_MODE){
        return PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_F23_4G_HK||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_7601_SC2235||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_SC2235 ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_A90_DC||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_8188_SC2235||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23_A95||
                PRODUCT_MODE == HSL_PRODUCT_T21_PTZ_9083_SC3235||
                PRODUCT_MODE == HSL_PRODUCT_T21_PTZ_9083_JXF23||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23_DC||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23_ARRAY||
                PRODUCT_MODE == HSL_PRODUCT_T21_A90_4G_JXF23||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_9083_SC2235||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_JXF23_4G_IPC||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_PTZ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23_PTZ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR;
    }
    /**
     * Never reads its argument and returns false for every value, so every caller takes the
     * no-audio path whatever the device.
     */
    static public boolean isSupporAudio(int PRODUCT_MODE){
        return false;
    }
    /**
     * True only for 77, the T31 battery code.
     */
    static public boolean isBatDoorBellAlamTimeLen(int PRODUCT_MODE){
        return PRODUCT_MODE == HSL_PRODUCT_T31_BAT_7682_SC3235;
    }
    /**
     * True for 34 and 36 only.
     */
    static public boolean isSupporOTA(int PRODUCT_MODE){
        return PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23_LCD ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_6212_JXF23;
    }

    /**
     * Nine modes. This matches isSupporLowShowAndImg except for 35, which only that method
     * accepts.
     */
    static public boolean isSupporLowShow(int PRODUCT_MODE){
        return PRODUCT_MODE == HSL_PRODUCT_T20_BAT_2235_4G ||
                PRODUCT_MODE == HSL_PRODUCT_T20_BAT_1135_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_ETH_F23_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_PTZ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_SC2310_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_JXF23_4G_IPC;
    }
    /**
     * The twelve modes listed here are exactly the ones getDevType maps to DEV_PRODUCT_SOLAR_4G or
     * DEV_PRODUCT_38_4G. For example, 38 gives true here and DEV_PRODUCT_38_4G there, and 13 gives
     * true here and DEV_PRODUCT_SOLAR_4G there. Adding a 4G mode in one place but not the other
     * breaks this match.
     */
    static public boolean is4G(int PRODUCT_MODE){
        return PRODUCT_MODE == HSL_PRODUCT_T20_BAT_2235_4G ||PRODUCT_MODE == HSL_PRODUCT_T20_BAT_1135_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G||PRODUCT_MODE == HSL_PRODUCT_T21_BAT_F23_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_F23_4G_HK||
                HSL_PRODUCT_T21_ETH_F23_4G==PRODUCT_MODE||
                HSL_PRODUCT_T21_A90_4G_JXF23==PRODUCT_MODE||PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_ARRAY||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_2235_4G_PTZ||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_SC2310_4G||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_JXF23_4G_IPC||
                PRODUCT_MODE == HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR;
    }

    // 将具体产品型号归类为 DEV_PRODUCT_* 设备类别
    static public int getDevType(int product_mode){
        // Starts from DEV_PRODUCT_PTZ, so a mode no branch matches is reported as a PTZ device.
        // Examples are 41, 42, 46, 47, 59, 70 and negative numbers.
        int dev_type = DEV_PRODUCT_PTZ;
        // The first matching branch wins. The range 0..3 covers the four T10 PTZ codes and relies
        // on their numbering.
        if (product_mode >= HSL_PRODUCT_T10_PTZ_7601_OV9732 && product_mode <= HSL_PRODUCT_T10_PTZ_7601_H42) {
            dev_type = DEV_PRODUCT_PTZ;
        } else if (product_mode == HSL_PRODUCT_T10_MODULE_38_8188 || product_mode == HSL_PRODUCT_T10_MODULE_38_7601) {
            dev_type = DEV_PRODUCT_38_WIFI;
        } else if (product_mode >= HSL_PRODUCT_T10_7601_H62 && product_mode <= HSL_PRODUCT_T10_7601_H42) {
            dev_type = DEV_PRODUCT_38_WIFI;
        } else if (product_mode >= HSL_PRODUCT_T31_BAT_7682_SC3235) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        } else if (product_mode >= HSL_PRODUCT_T10_7601_H62 && product_mode <= HSL_PRODUCT_T10_7601_H42) {
            dev_type = DEV_PRODUCT_38_WIFI;
        } else if (product_mode == HSL_PRODUCT_T20_PTZ_7601) {
            dev_type = DEV_PRODUCT_PTZ;
        } else if (product_mode == HSL_PRODUCT_T20_BAT_8188_2235) {
            dev_type = DEV_PRODUCT_BAT_WIFI_PIR;
        } else if (product_mode == HSL_PRODUCT_T20_MODULE_38_8188 || product_mode == HSL_PRODUCT_T20_MODULE_38_7601) {
            dev_type = DEV_PRODUCT_38_WIFI;
        } else if (product_mode == HSL_PRODUCT_T20_BAT_2235_4G || product_mode == HSL_PRODUCT_T20_BAT_1135_4G
                || product_mode == HSL_PRODUCT_T21_BAT_F23_4G_HK || product_mode == HSL_PRODUCT_T21_A90_4G_JXF23
                || product_mode == HSL_PRODUCT_T21_BAT_JXF23_4G_IPC) {
            dev_type = DEV_PRODUCT_SOLAR_4G;
        } else if (product_mode == HSL_PRODUCT_T20_PTZ_8188_2135 || product_mode == HSL_PRODUCT_T20_PTZ_7601_2235) {
            dev_type = DEV_PRODUCT_PTZ;
        } else if (product_mode == HSL_PRODUCT_T21_8188_H62 || product_mode == HSL_PRODUCT_T21_7601_H62) {
            dev_type = DEV_PRODUCT_KAPIANJIA;
        } else if (product_mode == HSL_PRODUCT_T21_PTZ_8188) {
            dev_type = DEV_PRODUCT_PTZ;
        } else if (product_mode == HSL_PRODUCT_T21_MODULE_38_8188) {
            dev_type = DEV_PRODUCT_38_WIFI;
        } else if (product_mode == HSL_PRODUCT_T21_8188_F28 || product_mode == HSL_PRODUCT_T21_7601_F28) {
            dev_type = DEV_PRODUCT_KAPIANJIA;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_2235_4G || product_mode == HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR
                || product_mode == HSL_PRODUCT_T21_BAT_F23_4G || product_mode == HSL_PRODUCT_T21_BAT_SC2310_4G) {
            dev_type = DEV_PRODUCT_SOLAR_4G;
        } else if (product_mode >= HSL_PRODUCT_T21_7601_F23S && product_mode <= HSL_PRODUCT_T21_7601_SC2235) {
            dev_type = DEV_PRODUCT_MINI_DV;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_7601_SC2235) {
            dev_type = DEV_PRODUCT_BAT_WIFI_PIR;
        } else if (product_mode == HSL_PRODUCT_T21_7601_GC2053) {
            dev_type = DEV_PRODUCT_MINI_DV;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_6212_SC2235) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        } else if (product_mode >= HSL_PRODUCT_T21_7601_H62_ADC && product_mode <= HSL_PRODUCT_T21_7601_SC2235_ADC) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_6212_JXF23_LCD) {
            dev_type = DEV_PRODUCT_CAT_EYE;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_9083_SC2235) {
            dev_type = DEV_PRODUCT_BAT_WIFI_PIR;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_6212_JXF23 || product_mode == HSL_PRODUCT_T21_BAT_6212_JXF23_ARRAY
                || product_mode == HSL_PRODUCT_T21_BAT_6212_JXF23_DC || product_mode == HSL_PRODUCT_T21_BAT_A90_DC) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_8188_SC2235) {
            dev_type = DEV_PRODUCT_BAT_WIFI_PIR;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_2235_4G_ARRAY) {
            dev_type = DEV_PRODUCT_38_4G;
        } else if (product_mode == HSL_PRODUCT_T21_ETH_F23_4G || product_mode == HSL_PRODUCT_T21_BAT_2235_4G_PTZ) {
            dev_type = DEV_PRODUCT_38_4G;
        } else if (product_mode == HSL_PRODUCT_T21_ETH_9083_F23) {
            dev_type = DEV_PRODUCT_BAT_WIFI_PIR;
        } else if (product_mode == HSL_PRODUCT_T21_BAT_6212_F28) {
            dev_type = DEV_PRODUCT_BAT_WIFI;
        }
        // The result is always one of the DEV_PRODUCT_* values 0 to 6, 8 or 9. No branch produces
        // DEV_PRODUCT_SOLAR_WIFI (7).
        return dev_type;
    }
    static public final int MAX_WORK=300;
    /**
     * Phone-type codes run 0 to 4, with 0 standing for any phone not covered by the other four.
     */
    static public final int PHONE_TYPE_OTHER=0;
    static public final int PHONE_TYPE_XM=1;
    static public final int PHONE_TYPE_HW=2;
    static public final int PHONE_TYPE_OPPO=3;
    static public final int PHONE_TYPE_VIVO=4;
    static public final int LONGIN_FOR_AP = 300;
    static public final String LONGIN_FOR_AP_KEY = "LONGIN_FOR_AP";
    static public final int SHIX_DEVICE_TYPE_DN = 1;//设备类型 当前表示 点播设备
    static public final int SHIX_DEVICE_TYPE_OLD = 10;//设备类型 老设备无任何具体信息 除IP 帐号 密码

    /**
     * The two login-mode codes are distinct (1 and 2), so one stored int is enough to tell which
     * login path a saved device uses.
     */
    static public final int DEV_DN = 1;//代表设备登陆方式 点播 兼容老版本 保存默认
    static public final int DEV_AP = 2;//代表设备登陆方式 AP

    static public final int PRODUCT_TYPE_DOORBELL=5;//表示门铃
    static public final int PRODUCT_TYPE_PTZIPC=0;


    // 设备类别
    static public final int DEV_PRODUCT_PTZ=0;// 云台类型 简单的云台
    static public final int DEV_PRODUCT_KAPIANJIA=1;// 卡片机
    static public final int DEV_PRODUCT_38_WIFI=2;// 38的云台wifi
    static public final int DEV_PRODUCT_MINI_DV=3;// 迷你dv
    static public final int DEV_PRODUCT_CAT_EYE=4;// 猫眼
    static public final int DEV_PRODUCT_BAT_WIFI_PIR=5;// 带PIR 电池
    static public final int DEV_PRODUCT_BAT_WIFI=6;// 不带PIR 电池
    /**
     * getDevType never returns this category; only the other nine DEV_PRODUCT_* values come out of
     * it.
     */
    static public final int DEV_PRODUCT_SOLAR_WIFI=7;// 太阳能wifi
    static public final int DEV_PRODUCT_SOLAR_4G=8;// 太阳能4g
    static public final int DEV_PRODUCT_38_4G=9;// 38 4g


    // 云台类型 简单的云台
    static public final int PTZIPC_DEV_PRODUCT_PTZ_IPC=0;
    static public final int PTZIPC_DEV_PRODUCT_WVR=1;
    static public final int PTZIPC_DEV_PRODUCT_SWITCH=2;
    static public final int PTZIPC_DEV_PRODUCT_ALARM_PTZ=3;
    static public final int PTZIPC_DEV_PRODUCT_ALARM=4;
    static public final int PTZIPC_DEV_PRODUCT_ZOOM=5;
    static public final int PTZIPC_DEV_PRODUCT_PANORAMA=6;




    // 迷你dv 型号
    static public final int MINIDV_DEV_PRODUCT_DV101=0;
    static public final int MINIDV_DEV_PRODUCT_DV102=1;
    static public final int MINIDV_DEV_PRODUCT_DV103=2;


    // 猫眼型号 分几种
    static public final int DOORBELL_DEV_PRODUCT_DB309 = 0;
    static public final int DOORBELL_DEV_PRODUCT_DB308 = 1;
    static public final int DOORBELL_DEV_PRODUCT_DB305 = 2;
    static public final int DOORBELL_DEV_PRODUCT_DB306 = 3;
    static public final int DOORBELL_DEV_PRODUCT_DB309_SC2135 = 4;
    static public final int DOORBELL_DEV_PRODUCT_DB309_HKDOOR = 6;

    static public final int DOORBELL_DEV_PRODUCT_DB309_ADC = 6;
    static public final int SERIAL_DEV_PRODUCT_DB309_HKCAM = 3;



    // 电池款串口型号
    static public final int SERIAL_DEV_PRODUCT_BC101 = 0;
    static public final int SERIAL_DEV_PRODUCT_BC102 = 1;
    static public final int SERIAL_DEV_PRODUCT_BC103 = 2;

    /**
     * One sequence from 0 to 8: the four SOLAR_LED codes first, then the five BAT310 codes.
     */
    static public final int SOLAR_DEV_PRODUCT_SOLAR_LED_100=0;
    static public final int SOLAR_DEV_PRODUCT_SOLAR_LED_101=1;
    static public final int SOLAR_DEV_PRODUCT_SOLAR_LED_102=2;
    static public final int SOLAR_DEV_PRODUCT_SOLAR_LED_103=3;
    static public final int SOLAR_DEV_PRODUCT_BAT310_9732=4;
    static public final int SOLAR_DEV_PRODUCT_BAT310_5250=5;
    static public final int SOLAR_DEV_PRODUCT_BAT310_291=6;
    static public final int SOLAR_DEV_PRODUCT_BAT310_1020=7;
    static public final int SOLAR_DEV_PRODUCT_BAT310_2235=8;


    /**
     * Together with PTZIPC (0) and DOORBELL (5) above, the PRODUCT_TYPE_* codes take each value 0
     * to 9 exactly once, so each value names one type.
     */
    static public final int PRODUCT_TYPE_BAT=9;
    static public final int PRODUCT_TYPE_DANAIPC=8;
    static public final int PRODUCT_TYPE_BAT_SERIAL=1;//bat不同形态
    static public final int PRODUCT_TYPE_SOLAR=2;//太阳能
    static public final int PRODUCT_TYPE_PANORAMA=3;//全景网络摄像机

    static public final int PRODUCT_TYPE_MINIDV=4;//迷你摄像机 dv
    static public final int PRODUCT_TYPE_SMARTHOME=7;

    static public final int PRODUCT_TYPE_WVR=6;//wvr
    /**
     * Equals 10, one more than the largest PRODUCT_TYPE_* code.
     */
    static public final int PRODUCT_ALL_DEV_TYPE = 10;
    /**
     * 110 lies outside the 0 to 10 range of the product-type codes above.
     */
    static public final int PRODUCT_TYPE_MODE_UNKNOW = 110;
    static public final int BAT_DEV_PRODUCT_NEWALRM=7;

    static public final int DANAIPC_DEV_PRODUCT_DL800=0;
    static public final int DANAIPC_DEV_PRODUCT_DL801=1;
    static public final int DANAIPC_DEV_PRODUCT_DL802=2;
    static public final int DANAIPC_DEV_PRODUCT_DL803=3;
    static public final int DANAIPC_DEV_PRODUCT_PTZIPC=5;
    static public final int DANAIPC_DEV_PRODUCT_LAMP=6;
    static public final int DANAIPC_DEV_PRODUCT_DXL=7;


    // T10
    static public final int HSL_PRODUCT_T10_PTZ_7601_OV9732=0;
    /**
     * Codes 0 to 8 are contiguous. getDevType relies on this to test 0..3 and 6..8 as ranges, so
     * renumbering any of them changes those categories.
     */
    static public final int HSL_PRODUCT_T10_PTZ_7601_H62=1;
    static public final int HSL_PRODUCT_T10_PTZ_8188_OV9732=2;
    static public final int HSL_PRODUCT_T10_PTZ_7601_H42=3;
    static public final int HSL_PRODUCT_T10_MODULE_38_8188=4;
    static public final int HSL_PRODUCT_T10_MODULE_38_7601=5;
    static public final int HSL_PRODUCT_T10_7601_H62=6;
    static public final int HSL_PRODUCT_T10_8188_H62=7;
    static public final int HSL_PRODUCT_T10_7601_H42=8;


    // T20
    static public final int HSL_PRODUCT_T20_PTZ_7601=9;
    static public final int HSL_PRODUCT_T20_BAT_8188_2235=10;
    static public final int HSL_PRODUCT_T20_MODULE_38_8188=11;
    static public final int HSL_PRODUCT_T20_MODULE_38_7601=12;
    static public final int HSL_PRODUCT_T20_BAT_2235_4G=13;
    static public final int HSL_PRODUCT_T20_BAT_1135_4G=14;



    /**
     * Values 15 and 16 follow the T20 block directly and are checked by equality in getDevType.
     */
    static public final int HSL_PRODUCT_T20_PTZ_8188_2135=15;
    static public final int HSL_PRODUCT_T20_PTZ_7601_2235=16;

    /**
     * T21 codes start here at 17. They are not contiguous: 33 is declared further down, and the
     * later codes jump to 46, 47, 50 to 59, 61 and 73.
     */
    static public final int HSL_PRODUCT_T21_8188_H62=17;
    static public final int HSL_PRODUCT_T21_7601_H62=18;
    static public final int HSL_PRODUCT_T21_PTZ_8188=19;
    static public final int HSL_PRODUCT_T21_MODULE_38_8188=20;
    static public final int HSL_PRODUCT_T21_8188_F28=21;
    static public final int HSL_PRODUCT_T21_7601_F28=22;
    static public final int HSL_PRODUCT_T21_BAT_2235_4G=23;
    static public final int HSL_PRODUCT_T21_BAT_F23_4G=24;
    static public final int HSL_PRODUCT_T21_7601_F23S=25;
    static public final int HSL_PRODUCT_T21_7601_F23=26;
    static public final int HSL_PRODUCT_T21_7601_SC2235=27;
    static public final int HSL_PRODUCT_T21_BAT_7601_SC2235=28;
    static public final int HSL_PRODUCT_T21_7601_GC2053=29;
    static public final int HSL_PRODUCT_T21_BAT_6212_SC2235=30;
    static public final int HSL_PRODUCT_T21_7601_H62_ADC=31;
    static public final int HSL_PRODUCT_T21_7601_F23_ADC=32;
    /**
     * Value 34 follows 32 in this list. The missing 33 belongs to T21_7601_SC2235_ADC, declared
     * below.
     */
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_LCD=34;
    static public final int HSL_PRODUCT_T21_BAT_9083_SC2235=35;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23=36;
    static public final int HSL_PRODUCT_T21_BAT_8188_SC2235=37;
    static public final int HSL_PRODUCT_T21_ETH_F23_4G=38;
    static public final int HSL_PRODUCT_T21_ETH_9083_F23=39;
    static public final int HSL_PRODUCT_T21_BAT_6212_F28=40;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_A95=41;
	static public final int HSL_PRODUCT_T21_7601_F23_PTZ=42;
	static public final int HSL_PRODUCT_T21_PTZ_9083_SC3235=46;
	static public final int HSL_PRODUCT_T21_PTZ_9083_JXF23=47;
	
    /**
     * Declared out of order, but its value of 33 places it between 32 and 34. getDevType uses it
     * as the upper bound of the 31..33 range.
     */
    static public final int HSL_PRODUCT_T21_7601_SC2235_ADC=33;
    static public final int HSL_PRODUCT_T21_BAT_2235_4G_ARRAY=50;
    static public final int HSL_PRODUCT_T21_BAT_2235_4G_PTZ=51;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_ARRAY=52;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_DC=53;
    static public final int HSL_PRODUCT_T21_BAT_A90_DC=54;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_DC_YN=55;
    static public final int HSL_PRODUCT_T21_BAT_F23_4G_HK=56;
    static public final int HSL_PRODUCT_T21_BAT_SC2310_4G=57;
    static public final int HSL_PRODUCT_T21_BAT_JXF23_4G_IPC=58;
    static public final int HSL_PRODUCT_T21_BAT_6212_JXF23_PTZ=59;
    static public final int HSL_PRODUCT_T21_BAT_SC2310_4G_BY_ASR=61;
    /**
     * Value 73 sits inside the T31 numbering (70 to 77) although the name says T21. getDevType
     * tests it by equality for DEV_PRODUCT_SOLAR_4G, and because 73 is below 77 the open-ended
     * branch does not catch it.
     */
    static public final int HSL_PRODUCT_T21_A90_4G_JXF23=73;
	
    static public final int HSL_PRODUCT_T31_7601_GC2053=72;
    static public final int HSL_PRODUCT_T31_8189_GC2053=71;
    static public final int HSL_PRODUCT_T31_7601_SC3235=70;
    static public final int HSL_PRODUCT_T31_7601_SC2310=75;
    static public final int HSL_PRODUCT_T31_7601_H62=74;
    static public final int HSL_PRODUCT_T31_4G_SC3235=76;
    /**
     * 77 is the largest code and the threshold of getDevType's open-ended branch, so every code
     * from here upward is DEV_PRODUCT_BAT_WIFI.
     */
    static public final int HSL_PRODUCT_T31_BAT_7682_SC3235=77;
	
    // 各推送平台 token 的保存键
    static public final String VIVO_SAVE_TOKEN_KEY = "VIVOTOEKNSAVE";
    static public final String OPPO_SAVE_TOKEN_KEY = "OPPOTOEKNSAVE";
    static public final String XM_SAVE_TOKEN_KEY = "XMTOEKNSAVE";
    static public final String FCM_SAVE_TOKEN_KEY = "FCMTOEKNSAVE";
    static public final String HW_SAVE_TOKEN_KEY = "HWTOEKNSAVE";
    static public final String XG_SAVE_TOKEN_KEY = "XGTOEKNSAVE";
    /**
     * Not final, unlike the neighbouring keys, so its value can be reassigned at run time and
     * every reader in the process sees the change.
     */
    static public String DNCON = "CONDDDD";
    static public final String DNUUID = "DNUUID";

    static public final String MYCAMAP = "Mycam_AP";
    static public final String MYCAMAPDEVPWD = "";

    /**
     * These registration fields are non-final statics shared by the whole process. They start as
     * empty strings and hold whatever value was last assigned.
     */
    static public String VIVO_REGISTID = "";
    static public String OPPO_REGISTID = "";
    static public String HW_STRING = "";
    /**
     * Not final, unlike the app settings further down, so code can replace these values at run
     * time.
     */
    static public String HW_APP_ID = "YOUR_HW_APP_ID";
    static public String HW_APP_KEY = "YOUR_HW_APP_KEY";
    static public String MZ_STRING = "";
    static public String MZ_APP_ID = "YOUR_MZ_APP_ID";
    static public String MZ_APP_KEY = "YOUR_MZ_APP_KEY";
    static public String MZ_APPSECRET = "YOUR_MZ_APPSECRET";
    static public String XM_REGISTID = "";

    // FCM token
    static public String FCM_REGISTID = "";
    // 腾讯 token
    static public String XG_TOKEN = "";

    // tencent Tpush
    static public final String XG_ACCESS_ID = "YOUR_XG_ACCESS_ID";
    static public final String XG_ACCESS_KEY = "YOUR_XG_ACCESS_KEY";
    static public final String XG_SECRET_KEY = "YOUR_XG_SECRET_KEY";



    // VIVO 推送
    static public final String VIVO_appId = "YOUR_VIVO_APP_ID";
    static public final String VIVO_appKey = "YOUR_VIVO_APP_KEY";
    static public final String VIVO_appSecret = "YOUR_VIVO_APP_SECRET";

    // OPPO 推送
    static public final String OPPO_appId = "YOUR_OPPO_APP_ID";
    static public final String OPPO_appKey = "YOUR_OPPO_APP_KEY";
    static public final String OPPO_appSecret = "YOUR_OPPO_APP_SECRET";
    static public final String OPPO_MasterSecret = "YOUR_OPPO_MASTER_SECRET";

    // 小米推送
    static public final String XM_APP_ID = "YOUR_XM_APP_ID";
    static public final String XM_APP_KEY = "YOUR_XM_APP_KEY";
    static public final String XM_APPSECRET = "YOUR_XM_APPSECRET";
    /**
     * Holds the same string as APP_PAGE_NAME below, so a package rename has to update both.
     */
    static public final String XM_PACKAGE_NAME = "com.mycams.cam";

    // FCM
    static public final String FCM_APP_ID = "";
    static public final String FCM_APP_KEY = "";
    static public final String FCM_APPSECRET = "YOUR_FCM_APPSECRET";

    static public final String APP_PAGE_NAME = "com.mycams.cam";

    // 保存登录信息
    static public final String SHIX_LONGIN_USER = "loginuser";
    static public final String SHIX_LONGIN_PWD = "loginpwd";
    static public final String SHIX_LONGIN_ISLONGIN = "loginislogin";
    // 保存 AP 与 wifi 信息
    static public final String APSSID = "APSSID1";
    static public final String WIFISSID = "WIFISSID1";
    static public final String WIFIPWD = "WIFIPWD1";

    // 与推送服务器交互 广播消息接收
    static public final String SHIX_BRO_PUSH = "shix.push.bro";

    // 用于保存video 播放类型
    public static final String PLAY_TYPE = "playType";
    // 录像文件名称
    public static final String PLAY_RECORD_FILE = "playRecordFile";
    public static final String SHIX_SHARE_COMMON = "shix.share.common";
    // 电池电量 和 状态
    public static final String SHIX_SHARE_BAT = "shix.bat";
    public static final String SHIX_SHARE_BAT_CAPACITY = "capacity";
    public static final String SHIX_SHARE_BAT_STATUS = "status";

    // 记录变量
    public static final String SHIX_SHARE_COMMON_KEY_NET = "isgoole";
    public static final String SHIX_SHARE_COMMON_KEY_TZ = "common.tz";
    public static final String SHIX_SHARE_COMMON_KEY_SYSVER = "commonSYSVER";
    public static final String SHIX_SHARE_COMMON_KEY_ICCI = "commonICCI";

    /**
     * VERSIONDEVLORP is 0 and the other three are all 1, because 2 and 3 are defined as aliases of
     * 1. Comparing with VERSIONDEVLORP3 is therefore the same as comparing with VERSIONDEVLORP1.
     */
    static public final int VERSIONDEVLORP = 0;
    static public final int VERSIONDEVLORP1 = 1;
    static public final int VERSIONDEVLORP2 = VERSIONDEVLORP1;
    static public final int VERSIONDEVLORP3 = VERSIONDEVLORP2;

    static public final String AP_PRE1 = "Mycam";

    static public final String AP_DEFAULT_P2PID = "HSL-536863-NPHTG";
    static public final String AP_NOW_SSID = "apnowssid";

    /**
     * Paths ending in "&" take further name=value pairs appended directly. The ones without a
     * trailing "&" need a leading "&" before anything is appended: CGI_GET_RECORD,
     * CGI_GET_BAT_DOORBELL_PARMS, CGI_GET_PARMS, CGI_GET_STATUS, CGI_GET_LOGS and
     * CGI_GET_WIFI_LIST.
     */
    static public final String CGI_GET_CAMERA_ALARM_PARMS = "get_alarm_v1.cgi?user=admin&pwd=a123&";
    static public final String CGI_SET_CAMERA_ALARM_PARMS = "set_alarm_v1.cgi?user=admin&pwd=a123&";
    // 获取摄像头参数
    static public final String CGI_GET_CAMERA = "get_camera_params.cgi?user=admin&pwd=a123&";
    // cgi 设置 电池猫眼参数 用于操作led 与声音
    static public final String CGI_SET_BATDOOR_CONTROL = "bat_door_control.cgi?user=admin&pwd=a123&";
    // 设置视频质量
    static public final String CGI_SET_VIDEO_QUALITY = "bat_door_control.cgi?user=admin&pwd=a123&";
    // cgi 设置猫眼摄像头参数
    static public final String CGI_SET_CAMERA_CONTROL = "camera_control.cgi?user=admin&pwd=a123&";
    static public final String CGI_SET_DATATIME = "set_datetime.cgi?user=admin&pwd=a123&";
    // cgi 设置猫眼推送参数
    static public final String CGI_SET_PUST = "set_push_param.cgi?user=admin&pwd=a123&";
    static public final String CGI_SET_PUST_CONTROLLER = "push_user_switch.cgi?user=admin&pwd=a123&";
    // cgi 获取猫眼推送参数
    static public final String CGI_GET_PUST = "get_push_param.cgi?user=admin&pwd=a123&";

    // 门铃恢复出厂值 与 重启
    static public final String CGI_RESET_DEVICE_STEP1 = "restore_factory.cgi?user=admin&pwd=a123&";
    static public final String CGI_RESET_DEVICE_STEP2 = "reboot_first.cgi?user=admin&pwd=a123&";

    // 获取门铃猫眼录像参数
    static public final String CGI_GET_RECORD = "get_record.cgi?user=admin&pwd=a123";
    // 设置门铃猫眼录像计划
    static public final String CGI_SET_RECORD = "set_recordsch.cgi?user=admin&pwd=a123&";
    // 格式化门铃猫眼sd
    static public final String CGI_SET_SDFORMAT = "set_formatsd.cgi?user=admin&pwd=a123&";
    static public final String CGI_SET_DECORD_CONTROL = "decoder_control.cgi?user=admin&pwd=a123&";
    static public final String CGI_GET_SOLAR = "get_solar_led.cgi?user=admin&pwd=a123&";
    static public final String CGI_SET_SOLAR = "set_solar_led.cgi?user=admin&pwd=a123&";
    static public final String CGI_GET_BAT_DOORBELL_PARMS = "get_bat_doorbell_param.cgi?user=admin&pwd=a123";
    // 设置电池门铃参数
    static public final String CGI_SET_BAT_DOORBELL_PARMS = "set_bat_doorbell_param.cgi?user=admin&pwd=a123&";
    // 发送音频
    static public final String CGI_SEND_AUDIO = "send_data.cgi?user=admin&pwd=a123&";

    static public final String CGI_GET_PARMS = "get_params.cgi?user=admin&pwd=a123";
    static public final String CGI_GET_STATUS = "get_status.cgi?user=admin&pwd=a123";
    static public final String CGI_CLRLOGS = "set_alarmlogclr.cgi?user=admin&pwd=a123&";
    static public final String CGI_GET_LOGS = "get_alarmlog.cgi?user=admin&pwd=a123";
    static public final String CGI_GET_WIFI_LIST = "get_wifi_scan_result.cgi?user=admin&pwd=a123";
    static public final String CGI_SET_WIFI = "set_wifi.cgi?user=admin&pwd=a123&";

    /**
     * Integer codes for the CGI calls above. Most fall between 0x6000 and 0x61FF; CGI_IESET_PUSH
     * (0x8109) is the exception.
     */
    static public final int CGI_IEGET_STATUS = 0x6001;
    // wifi 扫描结果
    static public final int CGI_IEGET_WIFI_SCAN = 0x6008;
    /**
     * Has the same value, 0x6101, as CGI_IEGET_BAT_PARAM, so one reply code matches both names. A
     * Java switch can list only one of them as a case label.
     */
    static public final int CGI_IEGET_CAMERA = 0x6101;
    static public final int CGI_IESET_CAMERA_ALARM_PARMS = 0x6038;
    static public final int CGI_IESET_SOLAR = 0x6123;
    static public final int CGI_IESET_PUSH_PARMS = 0x6121;
    /**
     * Same value as CGI_IESET_PUSH_PARMS, so the same switch restriction applies: only one of the
     * two can be a case label.
     */
    static public final int CGI_IESET_PUSH_PARMS_IPC = 0x6121;
    static public final int CGI_IESET_PUSH_CONTROLLER = 0x6125;
    static public final int CGI_IESET_PUSH = 0x8109;

    static public final int CGI_PUSH_BATSTATUS = 0x6050;
    static public final int CGI_IEGET_LOGS = 0x6033;
    static public final int CGI_IEGET_PARAM = 0x6002;
    static public final int CGI_IEGET_RECORD = 0x6006;
    static public final int CGI_IEGET_BAT_PARAM = 0x6101;

    static public final int CGI_IEGET_SDFILES = 0x6109;
    // 云台控制命令 上
    static public final int CMD_PTZ_UP = 0;
    // 停止 上
    static public final int CMD_PTZ_UP_STOP = 1;

    /**
     * Each direction has an even start code, and its stop code is that number plus one: up 0/1,
     * down 2/3, left 4/5, right 6/7.
     */
    static public final int CMD_PTZ_DOWN = 2;
    static public final int CMD_PTZ_DOWN_STOP = 3;

    static public final int CMD_PTZ_LEFT = 4;
    static public final int CMD_PTZ_LEFT_STOP = 5;

    static public final int CMD_PTZ_RIGHT = 6;
    static public final int CMD_PTZ_RIGHT_STOP = 7;

    /**
     * Scale and reset codes 130 to 132 lie far above the direction codes 0 to 7, so the two groups
     * never share a value.
     */
    static public final int MOTO_PTZ_SCALE_ADD = 130;
    static public final int MOTO_PTZ_SCALE_SUB = 131;
    // 云台复位
    static public final int CMD_PTZ_RESET = 132;

}
