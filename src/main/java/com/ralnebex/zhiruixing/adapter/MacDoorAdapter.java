/*
 * Adapts a list of lock entries to two-line rows, each showing the lock's name above its MAC.
 */
package com.ralnebex.zhiruixing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnebex.zhiruixing.vo.RsUsersKeysListResultVO;

import java.util.List;

/** 一行一把门锁：名称和 MAC */
public class MacDoorAdapter extends ArrayAdapter<RsUsersKeysListResultVO.UsersKeys> {

	public MacDoorAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> usersKeys) {
		// text1 is named so that the base getView finds a TextView inside the two-line layout.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, usersKeys);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The base view, whether recycled or new, first gets toString() in text1; both lines are
		// then overwritten from the entry.
		RsUsersKeysListResultVO.UsersKeys usersKey = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(usersKey.getLOCKNAME());
		((TextView) view.findViewById(android.R.id.text2)).setText(usersKey.getLOCKMAC());
		return view;
	}
}
