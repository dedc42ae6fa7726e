// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.constant.user;

public enum VerifyType { USER_REGIST_VERIFY }
