/*
 * Converts JSON into the given class with one shared Gson; malformed JSON yields null.
 */
package com.ralnebex.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class DataPaser {

	private static final Gson GSON = new Gson();

	public static <T> T json2Bean(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
