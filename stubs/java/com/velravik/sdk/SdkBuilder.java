// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk;

import android.content.Context;

import com.velravik.sdk.platform.constant.base.ApiType;

public class SdkBuilder {
	final Context context;
	String enterpriseCode;
	String clientId;
	ApiType apiType;

	private SdkBuilder(Context context) {
		this.context = context;
	}

	public static SdkBuilder build(Context context) {
		return new SdkBuilder(context);
	}

	public SdkBuilder enterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
		return this;
	}

	public SdkBuilder clientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	public SdkBuilder apiType(ApiType apiType) {
		this.apiType = apiType;
		return this;
	}
}
