package com.veldavio.microshare.base.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client (also used by Fresco's image pipeline).
 */
public class HttpClient {
	private static OkHttpClient okHttpClient;

	public static synchronized OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.build();
		}
		return okHttpClient;
	}
}
