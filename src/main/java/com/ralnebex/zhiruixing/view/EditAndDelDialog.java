/*
 * Dialog with edit and delete buttons for one list row. Callers store the row's position, rid,
 * name and icon index through setters before showing it, and a tap closes the dialog and hands
 * these values to the onCheckedChanged callback.
 */
package com.ralnebex.zhiruixing.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** 长按弹出：编辑 / 删除 */
public class EditAndDelDialog extends Dialog implements View.OnClickListener {

	private int position;
	private String rid;
	private String nameVal;
	private int imgIndex;
	private onCheckedChanged onCheckedChanged;

	public interface onCheckedChanged {
		void goEditWindow(int position, View v, String rid, String sceneName, int iconIndex);

		void getChoiceData(int position);
	}

	public EditAndDelDialog(Context context, int theme, int type) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// onClick tells the two buttons apart by the standard ids button1 and button2.
		content.addView(button(context, android.R.id.button1, "编辑"));
		content.addView(button(context, android.R.id.button2, "删除"));
		setContentView(content);
	}

	private Button button(Context context, int id, String text) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setNameVal(String nameVal) {
		this.nameVal = nameVal;
	}

	public void setImgIndex(int imgIndex) {
		this.imgIndex = imgIndex;
	}

	public void setOnCheckedChanged(onCheckedChanged onCheckedChanged) {
		this.onCheckedChanged = onCheckedChanged;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == android.R.id.button1) {
			// setOnCheckedChanged must have been called before either button is tapped; edit
			// passes the clicked view and all the stored values.
			onCheckedChanged.goEditWindow(position, v, rid, nameVal, imgIndex);
		} else {
			// Any view other than button1, here only the delete button, reports just the position.
			onCheckedChanged.getChoiceData(position);
		}
	}
}
