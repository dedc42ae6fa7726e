// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.constant.base;

/** Which cloud environment the app talks to; read from manifest meta-data. */
public enum ApiType {
	TEST, RELEASE;

	/** The enum constant named by the meta-data value, RELEASE when it names none. */
	public static ApiType getApiType(String name) {
		for (ApiType t : values()) {
			if (t.name().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return RELEASE;
	}
}
