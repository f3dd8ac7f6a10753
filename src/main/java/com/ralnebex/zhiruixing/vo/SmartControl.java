/*
 * Infrared device entry with an id, a name and a type; Serializable, so it can travel inside
 * intents.
 */
package com.ralnebex.zhiruixing.vo;

import java.io.Serializable;

public class SmartControl implements Serializable {

	private String UID;
	private String NAME;
	private String TYPE;

	public String getUID() {
		return UID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getTYPE() {
		return TYPE;
	}
}
