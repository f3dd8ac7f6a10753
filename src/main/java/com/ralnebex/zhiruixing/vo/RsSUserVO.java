/*
 * User response: a top-level rid, the user's profile under map, and a list of housing entries
 * under data.
 */
package com.ralnebex.zhiruixing.vo;

import java.util.List;

public class RsSUserVO extends BaseModel {

	/**
	 * A rid at the top level, separate from the RID inside map.
	 */
	private String rid;
	private User map;
	/**
	 * The user's housing entries; null if the answer has no data key.
	 */
	private List<RsHousing.Housing> data;

	public String getRid() {
		return rid;
	}

	public User getMap() {
		return map;
	}

	public List<RsHousing.Housing> getData() {
		return data;
	}

	/**
	 * Profile record; each field is filled only from a JSON key spelled exactly the same, e.g.
	 * LOGINTOKEN.
	 */
	public static class User {
		private String RID;
		private String MOBILE;
		private String USERNAME;
		private String REALNAME;
		private String SEX;
		private String BIRTHDATE;
		private String EDUCATION;
		private String JOB;
		private String SIGNATURE;
		private String ABOUT;
		private String COMPANYNAME;
		private String COPYRIGHT;
		private String TELPHONE;
		private String PTNADDUP;
		private String SERVICEPHONE;
		private String LOGINTOKEN;
		private String OPENID;
		private String HEADIMGURL;

		public String getRID() {
			return RID;
		}

		public String getMOBILE() {
			return MOBILE;
		}

		public String getUSERNAME() {
			return USERNAME;
		}

		public String getREALNAME() {
			return REALNAME;
		}

		public String getSEX() {
			return SEX;
		}

		public String getBIRTHDATE() {
			return BIRTHDATE;
		}

		public String getEDUCATION() {
			return EDUCATION;
		}

		public String getJOB() {
			return JOB;
		}

		public String getSIGNATURE() {
			return SIGNATURE;
		}

		public String getABOUT() {
			return ABOUT;
		}

		public String getCOMPANYNAME() {
			return COMPANYNAME;
		}

		public String getCOPYRIGHT() {
			return COPYRIGHT;
		}

		public String getTELPHONE() {
			return TELPHONE;
		}

		public String getPTNADDUP() {
			return PTNADDUP;
		}

		public String getSERVICEPHONE() {
			return SERVICEPHONE;
		}

		public String getLOGINTOKEN() {
			return LOGINTOKEN;
		}

		public String getOPENID() {
			return OPENID;
		}

		public String getHEADIMGURL() {
			return HEADIMGURL;
		}
	}
}
