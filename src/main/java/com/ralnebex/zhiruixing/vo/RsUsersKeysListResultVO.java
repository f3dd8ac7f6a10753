/*
 * Response listing lock entries, each with a name, a MAC and a lock type, all as strings.
 */
package com.ralnebex.zhiruixing.vo;

import java.util.List;

public class RsUsersKeysListResultVO extends BaseModel {

	private List<UsersKeys> data;

	public List<UsersKeys> getData() {
		return data;
	}

	public static class UsersKeys {
		private String LOCKNAME;
		private String LOCKMAC;
		private String LOCKTYPE;

		public String getLOCKNAME() {
			return LOCKNAME;
		}

		public String getLOCKMAC() {
			return LOCKMAC;
		}

		public String getLOCKTYPE() {
			return LOCKTYPE;
		}
	}
}
