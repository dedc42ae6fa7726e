// Stand-in for the Xiaomi push message, which cannot be had: a plain serializable holder.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only title, content, extras; Xiaomi's class also holds description, message id.
 */
public class MiPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private Map<String, String> extra = new HashMap<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}
}
