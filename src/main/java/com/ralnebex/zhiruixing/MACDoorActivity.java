/*
 * Lists the door locks of type "W" for the user's saved housing and opens a video door screen for
 * the one tapped. initData builds a signed getLock.do request from user, block, community, cell
 * and unit ids in preferences, and OnResponse filters the reply into usersKeys and a new adapter.
 * Tapping a row passes that lock's name and colon-free MAC to VideoDoorActivity. Pull to refresh
 * requests the list again after a two-second delay.
 */
package com.ralnebex.zhiruixing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnebex.chad4.VideoDoorActivity;
import com.ralnebex.util.DataPaser;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.adapter.MacDoorAdapter;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.vo.RsUsersKeysListResultVO;

import java.util.ArrayList;
import java.util.List;

public class MACDoorActivity extends BaseActivity implements HttpListener, AdapterView.OnItemClickListener
{
	private RsUsersKeysListResultVO rsUsersKeysListResultVO;
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;

	private C2BHttpRequest c2BHttpRequest;
	private ImageView ivBack;
	private MacDoorAdapter adapter;
	private ListView lvMacDoor;
	private SwipeRefreshLayout refreshMacDoor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_macdoor);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
	}

	private void initView()
	{
		ivBack = (ImageView) findViewById(R.id.mac_back);
		lvMacDoor = (ListView) findViewById(R.id.lv_mac_door);

		refreshMacDoor = (SwipeRefreshLayout) findViewById(R.id.refresh_mac_door);
		refreshMacDoor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// After 2000 ms the list is requested again and the spinner stops when the request
				// is sent, not when the reply arrives.
				refreshMacDoor.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						initData();
						refreshMacDoor.setRefreshing(false);
					}
				}, 2000);
			}
		});

		lvMacDoor.setOnItemClickListener(this);

		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initData()
	{
		String mCOMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", MACDoorActivity.this);
		String mUSERID = PrefrenceUtils.getStringUser("userId", MACDoorActivity.this); // USERID
		String mURL = C2BHttpRequest.getServer()+"/hxcloud/appcity/getLock.do?USERID=" + mUSERID + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", MACDoorActivity.this) + "&COMMUNITYID=" + mCOMMUNITYID + "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", MACDoorActivity.this) + "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", MACDoorActivity.this);
		String TIMESTAMP = "" + System.currentTimeMillis(); // 时间戳
		// The key is computed from the community id and the timestamp, then both are appended to
		// the query.
		String FKEY = this.c2BHttpRequest.getKey(mCOMMUNITYID, TIMESTAMP);
		mURL = mURL + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(mURL, 1);
	}

	@Override
	public void OnResponse(String response, int requestCode)
	{
		if (response != null)
		{
			rsUsersKeysListResultVO = DataPaser.json2Bean(response, RsUsersKeysListResultVO.class);
			if (rsUsersKeysListResultVO != null)
			{
				if ("101".equals(rsUsersKeysListResultVO.getCode()))
				{
					// Each successful reply replaces usersKeys and the adapter, keeping only locks
					// whose LOCKTYPE is "W".
					List<RsUsersKeysListResultVO.UsersKeys> usersKeysList = new ArrayList<RsUsersKeysListResultVO.UsersKeys>();
					for (RsUsersKeysListResultVO.UsersKeys usersKey : rsUsersKeysListResultVO.getData())
					{
						if (usersKey.getLOCKTYPE().equals("W"))
						{
							usersKeysList.add(usersKey);
						}
					}
					usersKeys = usersKeysList;
					adapter = new MacDoorAdapter(this, usersKeys);
					lvMacDoor.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(this, rsUsersKeysListResultVO.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes usersKeys, the same list given to the adapter, so rows and entries
		// line up.
		RsUsersKeysListResultVO.UsersKeys usersKey = usersKeys.get(position);
		Intent intent = new Intent(MACDoorActivity.this, VideoDoorActivity.class);
		// Brings an existing VideoDoorActivity to the front instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("MacName", usersKey.getLOCKNAME());
		// Colons are stripped, so "12:34:56" is sent as "123456".
		intent.putExtra("MacId", usersKey.getLOCKMAC().replaceAll(":", ""));
		startActivity(intent);
	}
}
