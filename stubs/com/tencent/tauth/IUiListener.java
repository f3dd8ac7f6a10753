// Stand-in for the QQ sign-in SDK's IUiListener (the SDK is not served by a registry).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
