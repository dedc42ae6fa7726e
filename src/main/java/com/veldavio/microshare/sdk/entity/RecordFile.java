package com.veldavio.microshare.sdk.entity;

import java.io.Serializable;

/** A recording on the camera's card, as a record search reports it. */
public class RecordFile implements Serializable {
	private static final long serialVersionUID = 1L;
}
