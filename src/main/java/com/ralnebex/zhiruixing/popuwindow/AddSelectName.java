/*
 * Popup form for naming an area and picking one of SmartQuyuAdapter's ICONS; it is built in code
 * and shown under the anchor by the constructor. Tapping an icon highlights it and records its
 * index. The confirm button dismisses the popup and passes the trimmed name and the index through
 * onConfirm, which subclasses can override.
 */
package com.ralnebex.zhiruixing.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnebex.zhiruixing.adapter.SmartQuyuAdapter;

/** 添加区域：输入名称、选图标，确定后交给 OnNameImageListener */
public class AddSelectName extends PopupWindow implements View.OnClickListener {

	protected final EditText nameEdit;
	private final LinearLayout icons;
	private final Button confirm;
	/**
	 * Index into SmartQuyuAdapter.ICONS of the highlighted icon; protected so that subclasses can
	 * report it.
	 */
	protected int iconIndex;
	private OnNameImageListener nameImageListener;

	public interface OnNameImageListener {
		void getNameImage(String sceneName, int icon);
	}

	public AddSelectName(Activity activity, View anchor) {
		super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout content = (LinearLayout) getContentView();
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		nameEdit = new EditText(activity);
		nameEdit.setHint("区域名称");
		content.addView(nameEdit);
		icons = new LinearLayout(activity);
		// The icon row holds only these ImageViews, so a child's position equals its ICONS index.
		for (int i = 0; i < SmartQuyuAdapter.ICONS.length; i++) {
			ImageView icon = new ImageView(activity);
			icon.setImageResource(SmartQuyuAdapter.ICONS[i]);
			icon.setPadding(12, 12, 12, 12);
			icon.setOnClickListener(this);
			icons.addView(icon);
		}
		content.addView(icons);
		confirm = new Button(activity);
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		content.addView(confirm);
		// Starts with icon 0 highlighted, so confirming without picking an icon reports 0.
		selectIcon(0);
		showAsDropDown(anchor);
	}

	public void setNameImageListener(OnNameImageListener nameImageListener) {
		this.nameImageListener = nameImageListener;
	}

	protected void selectIcon(int index) {
		iconIndex = index;
		for (int i = 0; i < icons.getChildCount(); i++) {
			// Only the chosen icon gets the highlight colour; all the others turn transparent.
			icons.getChildAt(i).setBackgroundColor(i == index ? 0xFF90CAF9 : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirm) {
			dismiss();
			// A blank entry arrives as an empty string, since no check is made.
			onConfirm(nameEdit.getText().toString().trim());
		} else {
			selectIcon(icons.indexOfChild(v));
		}
	}

	protected void onConfirm(String sceneName) {
		if (nameImageListener != null) {
			nameImageListener.getNameImage(sceneName, iconIndex);
		}
	}
}
