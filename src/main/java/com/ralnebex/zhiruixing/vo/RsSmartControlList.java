/*
 * Response wrapping a list of infrared device entries.
 */
package com.ralnebex.zhiruixing.vo;

import java.util.List;

public class RsSmartControlList extends BaseModel {

	private List<SmartControl> data;

	public List<SmartControl> getData() {
		return data;
	}
}
