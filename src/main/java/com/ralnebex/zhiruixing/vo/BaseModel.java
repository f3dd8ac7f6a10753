/*
 * Holds the common code and message fields that the response classes inherit.
 */
package com.ralnebex.zhiruixing.vo;

public class BaseModel {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
