// Stand-in for the UMeng share SDK's platform list, which cannot be had.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, QQ, FACEBOOK, TWITTER }
