/*
 * Callback that receives a response body, null on failure, together with its request code.
 */
package com.ralnebex.zhiruixing.base;

public interface HttpListener {

	void OnResponse(String response, int requestCode);
}
