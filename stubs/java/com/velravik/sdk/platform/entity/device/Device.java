// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.entity.CmdDeviceInfo;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.ArrayList;
import java.util.List;

/** A camera as the cloud lists it for an account. */
public class Device {
	private String deviceId;
	private String alias;
	private String ownerAccount;
	private OnlineType onlineType = OnlineType.OTHER;
	private List<ProductType> productTypes = new ArrayList<>();

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	public CmdDeviceInfo getCmdDeviceInfo() {
		return new CmdDeviceInfo(deviceId);
	}
}
