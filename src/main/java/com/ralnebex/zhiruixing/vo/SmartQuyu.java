/*
 * Area entry wrapping a master record of rid, name and icon number; both types are Serializable,
 * because serializing the outer one also writes the inner one.
 */
package com.ralnebex.zhiruixing.vo;

import java.io.Serializable;

public class SmartQuyu implements Serializable {

	private Master master;

	public Master getMaster() {
		return master;
	}

	public static class Master implements Serializable {
		private String RID;
		private String SCENENAME;
		private String ICONURL;

		public String getRID() {
			return RID;
		}

		public String getSCENENAME() {
			return SCENENAME;
		}

		public String getICONURL() {
			return ICONURL;
		}
	}
}
