/*
 * Shows the controls (SmartControl) of the cell whose id arrives in the "CELLID" intent extra, and
 * reloads that list from the server every time the screen resumes. Tapping a row opens a device
 * screen for types "A" and "D". A long press offers edit, which opens IREditActivity, or delete,
 * which sends a request and reloads the list once the server accepts it. All requests share one
 * C2BHttpRequest, and OnResponse tells the list reply (id 1) from the delete reply (id 2). The
 * list given to the adapter is the same object that is cleared and refilled in place.
 */
package com.ralnebex.zhiruixing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnebex.util.DataPaser;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.adapter.SmartHongwaiChildAdapter;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.dialog.ToastUtil;
import com.ralnebex.zhiruixing.popuwindow.AddIRScenePopuWindow;
import com.ralnebex.zhiruixing.vo.BaseModel;
import com.ralnebex.zhiruixing.vo.RsSmartControlList;
import com.ralnebex.zhiruixing.vo.SmartControl;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeHongwaiChildActivity extends BaseActivity	implements HttpListener ,View.OnClickListener{
	private	Context	context;	
	private SmartHongwaiChildAdapter sceneAdapter;
	private	List<SmartControl>	smartControls ;
	private String NAME;
	/**
	 * Static, so every instance of this activity shares the value; it is set from the "CELLID"
	 * extra in onCreate and reused by the list request and the edit intent.
	 */
	public	static String currentCellid;
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Set only by the add button; onResume dismisses it and drops the reference, so the next add
	 * tap builds a fresh popup.
	 */
	private AddIRScenePopuWindow	addIRScenePopuWindow	;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_hongwai_child);
		ListView mListView = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		smartControls = new	ArrayList<SmartControl>();
		c2bHttpRequest =	new	C2BHttpRequest(this,this);
		// Must be read here, before onResume calls inResume, because the list request embeds it.
		currentCellid	=	getIntent().getStringExtra("CELLID");
		sceneAdapter = new	SmartHongwaiChildAdapter(context,smartControls);
		mListView.setAdapter(sceneAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes smartControls, which is the same list object the adapter was
				// built with and is refreshed in place.
				SmartControl	smartControl	= smartControls.get(position);
				if(smartControl!=null)	{
					switch (smartControl.getTYPE())	{
					case "A":	
						startDeviceAcitity(DeviceKnowAirActivity.class,smartControl); 
						break;
					case "D":	
						startDeviceAcitity(DeviceKnowTVActivity.class,smartControl); 
						break;
					// Types "B" and "C", and any other type, do nothing on tap.
					case "B":	break;
					case "C":	break;
					}
				}
			}
		});


		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()	{
			@Override
			public	boolean	onItemLongClick(AdapterView<?> parent, View view, final	int	position, long	id) {
				// position is final so that both dialog callbacks can use it; the item is looked
				// up again when a button is clicked.
				AlertDialog.Builder builder=new	AlertDialog.Builder(SmartHomeHongwaiChildActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("操作");
				builder.setPositiveButton("编辑", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmartControl	smartControl	=	smartControls.get(position);	
						Intent intent = new Intent(SmartHomeHongwaiChildActivity.this,IREditActivity.class);
						intent.putExtra("UID",smartControl.getUID());
						intent.putExtra("NAME",smartControl.getNAME());
						intent.putExtra("TYPE",smartControl.getTYPE());
						intent.putExtra("CELLID",currentCellid);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmartControl	smartControl	=	smartControls.get(position);	
						String	INDOORUNITID	=	PrefrenceUtils.getStringUser_("INDOORUNITID",SmartHomeHongwaiChildActivity.this	);
						String	time	=	System.currentTimeMillis()+"";
						// The key is derived from the unit id and the same time string that is
						// sent as TIMESTAMP, so both must come from one value.
						String	KEY	=	c2bHttpRequest.getKey(INDOORUNITID+"", time);
						String	urlString	=	C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/delEt.do?INDOORUNITID="+INDOORUNITID+
								"&UID="+smartControl.getUID()+"&FKEY="+KEY+"&TIMESTAMP="+time;
						// Request id 2 routes the reply to the delete branch of OnResponse.
						c2bHttpRequest.getHttpResponse(urlString, 2);
					}
				});
				builder.create().show(); 
				return	true;
			}
		});



	} 

	/**
	 * The whole SmartControl goes into the intent under the "smartControl" key for the device
	 * screen to read.
	 */
	private	void	startDeviceAcitity(Class<?> cls, SmartControl smartControl){	
		Intent	intent =	new	Intent();
		intent.setClass(this,cls);
		intent.putExtra("smartControl", 	smartControl);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(addIRScenePopuWindow!=null){
			if(addIRScenePopuWindow.isShowing()){
				addIRScenePopuWindow.dismiss();
			}
			addIRScenePopuWindow = null;
		}
		inResume();

	}
	/**
	 * Sends the getEt list request for the stored indoor unit and currentCellid, signed the same
	 * way as the delete request; the reply comes back as id 1.
	 */
	public	void	inResume()	{
		String	INDOORUNITID	=PrefrenceUtils.getStringUser("INDOORUNITID", context	);	
		String	time	=	System.currentTimeMillis()+"";
		String	KEY	=	c2bHttpRequest.getKey(INDOORUNITID+"", time);
		String	urlString	=	C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/getEt.do?INDOORUNITID="+INDOORUNITID+
				"&CELLID="+currentCellid+"&FKEY="+KEY+"&TIMESTAMP="+time;
		c2bHttpRequest.getHttpResponse(urlString, 1);
	}
	@Override
	public void onSaveInstanceState(Bundle outState)	{
		super.onSaveInstanceState(outState);
	}
	@Override
	public void OnResponse(String result, int id) {
		// A null result is ignored for both ids, so the list stays as it was.
		if(result!=null){
			switch (id) {
			case 1:
				// The list is cleared before the code is checked, so a reply whose code is not
				// "101" still empties the shared list and only shows the server message.
				smartControls.clear();
				RsSmartControlList	rsSmartControlList	=	DataPaser.json2Bean(result, RsSmartControlList.class);
				if("101".equals(rsSmartControlList.getCode())){
					for(SmartControl	smartControl : rsSmartControlList.getData())	{
						smartControls.add(smartControl);
					}
					sceneAdapter.setDeviceInfos(smartControls);
				}else{
					ToastUtil.showMessage( context, rsSmartControlList.getMsg());
				}
				break;
			case 2:	
				BaseModel	model	=	DataPaser.json2Bean(result, BaseModel.class);
				if("101".equals(model.getCode()))	{
					// After the server accepts a delete, the whole list is fetched again instead
					// of removing the row locally.
					inResume();
					Toast.makeText(context, model.getMsg(),Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, model.getMsg(),Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	@Override
	public	void	onClick(View v)	{
		switch (v.getId())	{
		case R.id.regis_back:finish();	break;
		// The add button view is the popup's anchor; the popup is kept so onResume can close it.
		case R.id.add:	addIRScenePopuWindow = new	AddIRScenePopuWindow(SmartHomeHongwaiChildActivity.this,v); 
		break;
		default:
			break;
		}
	}
}
