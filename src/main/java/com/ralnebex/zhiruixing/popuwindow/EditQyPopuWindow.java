/*
 * Reuses AddSelectName's form to edit an existing area, prefilled with its name and icon, and
 * reports the area's rid along with the new values.
 */
package com.ralnebex.zhiruixing.popuwindow;

import android.app.Activity;
import android.view.View;

/** 修改区域：AddSelectName 的表单填入原名称和图标，确定后交给 OnNameImageListener2 */
public class EditQyPopuWindow extends AddSelectName {

	private final String rid;
	private OnNameImageListener2 nameImageListener2;

	public interface OnNameImageListener2 {
		void getNameImage2(String rid, String sceneName, int icon);
	}

	public EditQyPopuWindow(Activity activity, View anchor, String rid, String sceneName, int icon) {
		// The popup is already showing when super returns; the fields are then filled in place.
		super(activity, anchor);
		this.rid = rid;
		nameEdit.setText(sceneName);
		selectIcon(icon);
	}

	public void setNameImageListener2(OnNameImageListener2 nameImageListener2) {
		this.nameImageListener2 = nameImageListener2;
	}

	@Override
	protected void onConfirm(String sceneName) {
		if (nameImageListener2 != null) {
			nameImageListener2.getNameImage2(rid, sceneName, iconIndex);
		}
	}
}
