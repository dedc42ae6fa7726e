package com.elneren.tools;

import java.io.Serializable;

/**
 * The saved form of a device list entry, kept under the account name for the next start.
 */
public class SHIXAllDeviceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int dev_type;
	private String dev_name;
	private String dev_id;
	private String dev_share;

	public SHIXAllDeviceBean(int dev_type, String dev_name, String dev_id, String dev_share) {
		this.dev_type = dev_type;
		this.dev_name = dev_name;
		this.dev_id = dev_id;
		this.dev_share = dev_share;
	}

	public int getDev_type() {
		return dev_type;
	}

	public String getDev_name() {
		return dev_name;
	}

	public String getDev_id() {
		return dev_id;
	}

	public String getDev_share() {
		return dev_share;
	}
}
