/*
 * Response wrapping a list of area entries.
 */
package com.ralnebex.zhiruixing.vo;

import java.util.List;

public class RsSmartQuyuList extends BaseModel {

	private List<SmartQuyu> data;

	public List<SmartQuyu> getData() {
		return data;
	}
}
