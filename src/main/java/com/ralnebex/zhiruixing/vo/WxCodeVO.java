/*
 * Holds an openid and an access token, read from JSON keys of the same names.
 */
package com.ralnebex.zhiruixing.vo;

public class WxCodeVO {

	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
