/*
 * Manages the areas (SmartQuyu) of the indoor unit stored in preferences: it lists them, opens
 * SmartHomeControlActivity on tap, and adds, edits or deletes them through popups and a dialog
 * that call back into this activity. Every server call carries a request id that OnResponse
 * switches on: 1 for the list, 2 for add, 3 for delete and 4 for edit. Add and edit replies reload
 * the whole list. A delete reply instead changes the local list, using the position field stored
 * when that delete was sent.
 */
package com.ralnebex.zhiruixing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnebex.util.DataPaser;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.adapter.SmartQuyuAdapter;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.dialog.ToastUtil;
import com.ralnebex.zhiruixing.popuwindow.AddSelectName;
import com.ralnebex.zhiruixing.popuwindow.EditQyPopuWindow;
import com.ralnebex.zhiruixing.view.EditAndDelDialog;
import com.ralnebex.zhiruixing.vo.BaseModel;
import com.ralnebex.zhiruixing.vo.RsSmartQuyuList;
import com.ralnebex.zhiruixing.vo.SmartQuyu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class	SmartHomeQuYuActivity extends BaseActivity	implements HttpListener,View.OnClickListener
		,AddSelectName.OnNameImageListener,EditQyPopuWindow.OnNameImageListener2,EditAndDelDialog.onCheckedChanged{
	private	Context	context;	
	private SmartQuyuAdapter sceneAdapter;
	private List<SmartQuyu> deviceInfos	;//所有区域数据
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Index of the area chosen for deletion, stored by getChoiceData and read when reply 3 arrives
	 * to remove that same entry.
	 */
	private int position;
	/**
	 * Kept because goEditWindow anchors the edit popup on the add button, not on the long-pressed
	 * row.
	 */
	private View addview;
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_quyu_s_add);
		ListView mListView = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		addview	= findViewById(R.id.add);
		addview.setOnClickListener(this);
		deviceInfos = new	ArrayList<SmartQuyu>();

		c2bHttpRequest	=	new	C2BHttpRequest(this,this);

		inResume();
		sceneAdapter = new	SmartQuyuAdapter(context,deviceInfos);
		mListView.setAdapter(sceneAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public	void onItemClick(AdapterView<?> parent, View view, int ps, long id) {
				Bundle	bundle	= new Bundle();
				// The whole SmartQuyu is passed under "deviceInfo" for SmartHomeControlActivity.
				bundle.putSerializable("deviceInfo", deviceInfos.get(ps));
				openActivity(SmartHomeControlActivity.class, bundle);
			}
		});


		//长按
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				final EditAndDelDialog	editAndDelDialog = new	EditAndDelDialog(SmartHomeQuYuActivity.this, R.style.dialog,2);
				editAndDelDialog.setPosition(position);
				// The dialog gets the row position, RID, scene name and icon index, and this
				// activity as its listener, so its choices return through the callbacks below.
				editAndDelDialog.setRid(deviceInfos.get(position).getMaster().getRID()+"");
				editAndDelDialog.setNameVal(deviceInfos.get(position).getMaster().getSCENENAME()+"");
				// ICONURL holds the icon index as text, the same int that getNameImage sends; for
				// example "3" becomes index 3, and a null value leaves the dialog's default.
				if(deviceInfos.get(position).getMaster().getICONURL()!=null){
					editAndDelDialog.setImgIndex(Integer.parseInt(deviceInfos.get(position).getMaster().getICONURL()));
				}
				editAndDelDialog.setOnCheckedChanged(SmartHomeQuYuActivity.this);
				editAndDelDialog.show();
				return true;
			}
		});
	}
	/**
	 * Called from onCreate and after accepted add or edit replies; requests the areas of the
	 * stored unit with ISUSED=B, and the reply comes back as id 1.
	 */
	public void inResume(){
		String	INDOORUNITID	=	PrefrenceUtils.getStringUser("INDOORUNITID",getApplicationContext()	);
		String	time	=	System.currentTimeMillis()+"";
		String	KEY	=	c2bHttpRequest.getKey(INDOORUNITID+"", time);
		String	urlString	=	C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/getArea.do?INDOORUNITID="+INDOORUNITID+
				"&ISUSED=B&FKEY="+KEY+"&TIMESTAMP="+time;
		c2bHttpRequest.getHttpResponse(urlString, 1);
	}
	@Override
	public void onSaveInstanceState(Bundle outState)	{ super.onSaveInstanceState(outState); }

	@Override
	public	void OnResponse(String	result, int	id)	{

		if(result!=null){
			switch (id) {
			case 1:	
				RsSmartQuyuList	rsSmartQuyuList	= DataPaser.json2Bean(result,RsSmartQuyuList.class);
				if("101".equals(rsSmartQuyuList.getCode())){
					// The field now refers to the server's list, which is also handed to the
					// adapter, so later position lookups use the same data as the screen.
					deviceInfos = rsSmartQuyuList.getData();
					sceneAdapter.setDeviceInfos(deviceInfos);
				}else{
					ToastUtil.showMessage( context, rsSmartQuyuList.getMsg());
				}
				break;
			case 2:	
				BaseModel	model	=	DataPaser.json2Bean(result, BaseModel.class);
				if("101".equals(model.getCode()))	{
					inResume();
				}else{
					ToastUtil.showMessage( context, model.getMsg());
				}
				break;
			case 3://删除场景
				BaseModel	delModel	=	DataPaser.json2Bean(result, BaseModel.class);
				if(delModel!=null){
					if("101".equals(delModel.getCode()))	{
						ToastUtil.showMessage( this, delModel.getMsg());
						// The name is read before removal, because after remove(position) the
						// index points to the next entry.
						String sceneName = deviceInfos.get(position).getMaster().getSCENENAME();
						deviceInfos.remove(position);
						// The two names on this line and the next branch form a pair: deleting one
						// of them also drops matching entries with the partner name from the local
						// list.
						if(sceneName.equals("布防")){
							for (int i = 0; i < deviceInfos.size(); i++) {
								if(deviceInfos.get(i).getMaster().getSCENENAME().equals("撤防")){
									deviceInfos.remove(i);
								}
							}
						}else if(sceneName.equals("撤防")){
							for (int i = 0; i < deviceInfos.size(); i++) {
								if(deviceInfos.get(i).getMaster().getSCENENAME().equals("布防")){
									deviceInfos.remove(i);
								}
							}
						}
						// The adapter's list is set again and redrawn here, since this branch does
						// not reload from the server.
						sceneAdapter.setDeviceInfos(deviceInfos);
						sceneAdapter.notifyDataSetChanged();
					}else{
						ToastUtil.showMessage( this, delModel.getMsg());
					}
				}
				break;
			case 4://修改场景
				BaseModel	editModel	=	DataPaser.json2Bean(result, BaseModel.class);
				if("101".equals(editModel.getCode()))	{
					inResume();
				}else{
					ToastUtil.showMessage( context, editModel.getMsg());
				}
				break;
			}
		}

	}
	@Override
	public	void	onClick(View v){
		switch (v.getId())	{
		case R.id.regis_back:finish();	break;
		case R.id.add:	
			AddSelectName	addSelectName=	new	AddSelectName(SmartHomeQuYuActivity.this,v);
			addSelectName.setNameImageListener(SmartHomeQuYuActivity.this);	
			break;
		default:
			break;
		}
	}
	@Override
	public	void	getNameImage(String	sceneName,int icon)	{
		String	INDOORUNITID	=	PrefrenceUtils.getStringUser("INDOORUNITID",getApplicationContext()	);
		String	time	=	System.currentTimeMillis()+"";
		String	KEY	=	c2bHttpRequest.getKey(INDOORUNITID+"", time);
		String	urlString	=	C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/addArea.do?INDOORUNITID="+INDOORUNITID+
				"&SCENENAME="+encodeParam(sceneName)+"&ICONURL="+icon+"&ISUSED=B&FKEY="+KEY+"&TIMESTAMP="+time;
		c2bHttpRequest.getHttpResponse(urlString, 2);
	}

	@Override
	public	void	getNameImage2(String rid, String sceneName, int icon) {
		String	time	=	System.currentTimeMillis()+"";
		// For edit, the key is derived from the area's RID instead of the indoor unit id, and the
		// unit id is not sent.
		String	KEY	=	c2bHttpRequest.getKey(rid+"", time);
		String	urlString	=C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/editScene.do?RID="+rid+
				"&SCENENAME="+encodeParam(sceneName)+"&ICONURL="+icon+"&ISUSED=B"+
				"&FKEY="+KEY+"&TIMESTAMP="+time;
		c2bHttpRequest.getHttpResponse(urlString, 4);
	}

	@Override
	public	void getChoiceData(int position) {
		this.position = position;
		String	INDOORUNITID	=PrefrenceUtils.getStringUser("INDOORUNITID",getApplicationContext()	);
		String sceneName = deviceInfos.get(position).getMaster().getSCENENAME();//	场景名称
		String	time	=	System.currentTimeMillis()+"";
		String	KEY	=	c2bHttpRequest.getKey(INDOORUNITID+"", time);
		String	urlString	=C2BHttpRequest.getServer()+"/hxcloud/appIndoorUnit/delScene.do?INDOORUNITID="+INDOORUNITID+
				"&SCENENAME="+encodeParam(sceneName)+"&FKEY="+KEY+"&TIMESTAMP="+time;
		c2bHttpRequest.getHttpResponse(urlString, 3);
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding; for example "a b" becomes
	 * "a+b". UTF-8 is a charset every Java platform must support, so the catch branch returns the
	 * raw text only in theory.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	@Override
	public void goEditWindow(int position, View v, String name,String sceneName,int iconIndex) {
		new	EditQyPopuWindow(SmartHomeQuYuActivity.this,addview, name,sceneName, iconIndex).setNameImageListener2(this);
	}
}
