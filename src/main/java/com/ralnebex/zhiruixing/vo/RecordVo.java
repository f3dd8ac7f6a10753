/*
 * Response holding a list of top-up records, each with an amount and a time as strings.
 */
package com.ralnebex.zhiruixing.vo;

import java.util.List;

public class RecordVo extends BaseModel {

	private List<Record> data;

	public List<Record> getData() {
		return data;
	}

	public static class Record {
		private String AMOUNT;
		private String ADDTIME;

		public String getAMOUNT() {
			return AMOUNT;
		}

		public String getADDTIME() {
			return ADDTIME;
		}
	}
}
