package com.veldavio.microshare.module.device.model.entity;

import java.io.Serializable;

/** A firmware offered for a device; the screens only carry it as a type. */
public class Firmware implements Serializable {
	private static final long serialVersionUID = 1L;
}
