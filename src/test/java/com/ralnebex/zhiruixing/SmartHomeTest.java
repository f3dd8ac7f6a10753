/*
 * Exercises the two smart-home lists against the back end after a password login. Areas in
 * SmartHomeQuYuActivity are listed, opened, added, renamed and deleted through popups and a
 * long-click dialog. Infrared devices in SmartHomeHongwaiChildActivity are listed, opened by type,
 * edited, deleted and added. The lists fill after their requests return, so every count check
 * polls with await. The popup helpers find views by their child position in the popup's content
 * and so depend on that layout's order.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.vo.SmartControl;
import com.ralnebex.zhiruixing.vo.SmartQuyu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SmartHomeTest extends AppTest {

	/**
	 * Popups sit outside the activity's view tree, so they are found through the application's
	 * shadow as the latest popup window shown.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Reads the area name at a list position from the master record of its SmartQuyu item.
	 */
	private static String area(ListView list, int position) {
		return ((SmartQuyu) list.getItemAtPosition(position)).getMaster().getSCENENAME();
	}

	/** Fills the area popup (AddSelectName or EditQyPopuWindow) and confirms it. */
	private static void fillArea(String name, int icon) {
		// Depends on child order in the popup: 0 is the name field, 1 the row of icons indexed by
		// icon, 2 the confirm view; reordering that layout breaks every caller.
		ViewGroup form = (ViewGroup) latestPopup().getContentView();
		((EditText) form.getChildAt(0)).setText(name);
		((ViewGroup) form.getChildAt(1)).getChildAt(icon).performClick();
		form.getChildAt(2).performClick();
	}

	@Test
	public void areasAreListedOpenedAddedEditedAndDeleted() throws Exception {
		login("13800000001", "123456");
		SmartHomeQuYuActivity quyu = start(SmartHomeQuYuActivity.class, null);
		ListView list = quyu.findViewById(R.id.message_listView1);
		// The count is polled until the area request has filled the list; the seed data gives four
		// areas, the first of them 客厅.
		await(() -> list.getCount() == 4);
		list.performItemClick(null, 0, 0);
		SmartQuyu opened = (SmartQuyu) awaitStarted(quyu, SmartHomeControlActivity.class).getSerializableExtra("deviceInfo");
		assertEquals("客厅", opened.getMaster().getSCENENAME());

		quyu.findViewById(R.id.add).performClick();
		fillArea("书房", 2);
		await(() -> list.getCount() == 5);
		assertEquals("书房", area(list, 4));
		// The icon is stored as its index in the icon row, so fillArea("书房", 2) yields ICONURL
		// "2".
		assertEquals("2", ((SmartQuyu) list.getItemAtPosition(4)).getMaster().getICONURL());

		// The long-click listener is called directly; button1 (positive) of its dialog opens the
		// edit popup, filled with the current name.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertEquals("书房", ((EditText) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getText().toString());
		fillArea("茶室", 1);
		await(() -> "茶室".equals(area(list, 4)));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// button2 (negative) deletes. The count drops from five to three because delScene.do also
		// removes the partner scene when the name is 布防 or 撤防, so position 1 is expected to hold
		// one of that pair; 卧室 then moves up to position 1.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		await(() -> list.getCount() == 3);
		assertEquals("卧室", area(list, 1));
		// A second SmartHomeQuYuActivity loads the list again, showing that the back end kept the
		// rename and the deletions: 茶室 has moved from position 4 to 2.
		ListView reloaded = start(SmartHomeQuYuActivity.class, null).findViewById(R.id.message_listView1);
		await(() -> reloaded.getCount() == 3);
		assertEquals("茶室", area(reloaded, 2));
		quyu.findViewById(R.id.regis_back).performClick();
		assertTrue(quyu.isFinishing());
	}

	@Test
	public void infraredDevicesAreListedOpenedEditedDeletedAndAdded() throws Exception {
		login("13800000001", "123456");
		// Built through a controller so the test can pause and resume it later; the CELLID extra
		// "L01" is what getEt.do filters devices by, which leaves three.
		ActivityController<SmartHomeHongwaiChildActivity> controller = Robolectric.buildActivity(
				SmartHomeHongwaiChildActivity.class, new Intent().putExtra("CELLID", "L01")).setup();
		SmartHomeHongwaiChildActivity ir = controller.get();
		ListView list = ir.findViewById(R.id.message_listView1);
		await(() -> list.getCount() == 3);
		// The item type decides the screen: position 0, ET01, opens DeviceKnowAirActivity with the
		// SmartControl in the smartControl extra, and position 1 opens DeviceKnowTVActivity.
		list.performItemClick(null, 0, 0);
		Intent air = awaitStarted(ir, DeviceKnowAirActivity.class);
		assertEquals("ET01", ((SmartControl) air.getSerializableExtra("smartControl")).getUID());
		list.performItemClick(null, 1, 1);
		awaitStarted(ir, DeviceKnowTVActivity.class);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The positive button opens IREditActivity with UID, NAME, TYPE and CELLID extras, joined
		// here with | so one assertion compares all four.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent edit = awaitStarted(ir, IREditActivity.class);
		assertEquals("ET01|客厅空调|A|L01", edit.getStringExtra("UID") + "|" + edit.getStringExtra("NAME") + "|"
				+ edit.getStringExtra("TYPE") + "|" + edit.getStringExtra("CELLID"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The negative button deletes ET01, after which ET02 heads the two remaining devices.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> list.getCount() == 2);
		assertEquals("ET02", ((SmartControl) list.getItemAtPosition(0)).getUID());

		ir.findViewById(R.id.add).performClick();
		PopupWindow popup = latestPopup();
		((ListView) popup.getContentView()).performItemClick(null, 1, 1);
		Intent add = awaitStarted(ir, IREditActivity.class);
		assertEquals("D", add.getStringExtra("TYPE"));
		assertEquals("L01", add.getStringExtra("CELLID"));
		// Pausing and resuming the activity must dismiss the popup that is still open.
		controller.pause().resume();
		assertFalse(popup.isShowing());

		// For an indoor unit the back end does not know, the device request is answered with code
		// 106, which the screen shows as the toast 室内机不存在.
		PrefrenceUtils.saveUser("INDOORUNITID", "IU99", ir);
		start(SmartHomeHongwaiChildActivity.class, null);
		awaitToast("室内机不存在");
	}
}
