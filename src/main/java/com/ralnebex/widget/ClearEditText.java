/*
 * Shows a clear icon at the right edge while the field holds text; releasing a touch over that
 * icon empties the field.
 */
package com.ralnebex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** 有内容时右侧显示清除图标，点图标清空 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The drawable field is assigned only after super returns, so the check runs again here to
		// show the icon for any text already set.
		onTextChanged(getText(), 0, 0, 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setCompoundDrawablesWithIntrinsicBounds(null, null, text.length() > 0 ? clearDrawable : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable; a touch counts when it is released inside the right
		// padding strip, where the icon sits.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
