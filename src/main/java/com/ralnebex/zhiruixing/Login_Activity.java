/*
 * Signs a user in by one of three paths: mobile and password posted to the server, WeChat
 * authorization whose code is exchanged for a token and profile and then bound on the server, or
 * QQ SDK login whose openid and nickname are bound the same way. Every server reply arrives in
 * OnResponse, keyed by request code: 1 for password login, 3 and 4 for the WeChat token and
 * profile, 5 for the WeChat bind and 6 for the QQ bind. putlogin parses the final reply, writes
 * user and housing fields to user preferences and opens Start_Main. On a non-101 reply, WeChat and
 * QQ logins go to WXRegister_Activity instead. The openId and userName fields carry data between
 * these asynchronous steps, so each bind or register step depends on an earlier callback having
 * set them.
 */
package com.ralnebex.zhiruixing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnebex.util.DataPaser;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.util.Util;
import com.ralnebex.widget.ClearEditText;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.CommMeth;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.dialog.ToastUtil;
import com.ralnebex.zhiruixing.vo.RsHousing;
import com.ralnebex.zhiruixing.vo.RsSUserVO;
import com.ralnebex.zhiruixing.vo.WxCodeVO;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements View.OnClickListener ,HttpListener{

	private TextView login_textView02;
	private TextView login_textView03;
	private TextView login_textView04;
	private ClearEditText login_editText1;
	private ClearEditText login_editText2;
	private Login_Activity mContext;
	/**
	 * Hold the last text submitted by the login button; putlogin reads them for type 0 to save
	 * MOBILE, LOGIN_MOBILE and LOGIN_PWD.
	 */
	private String UserName="";
	private String Password="";
	/**
	 * Built with this activity as listener, so every request started here reports back through
	 * OnResponse with its request code.
	 */
	C2BHttpRequest c2BHttpRequest=new C2BHttpRequest(this, this);
	private CheckBox ckRemberPwd;
	/**
	 * Last response body; putlogin parses this field rather than a parameter, so OnResponse must
	 * set it first.
	 */
	private String onResponseResult="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		setContentView(R.layout.login);
		// finish() does not return, so the rest of onCreate still runs and registers the receiver,
		// which onDestroy unregisters.
		if (PrefrenceUtils.getStringUser_("ISLOGIN", this).equals("true")) {
			startActivity(new Intent(this,
					Start_Main.class));
			finish();
		}
		initView();
		// The WeChat authorization code arrives by this broadcast and is handled by receiver,
		// which starts the token exchange.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("BROADCASTVAR_WINXINLGGIN");
		registerReceiver(receiver, intentFilter);
		//qq登陆
		mListener=new QQLoginListener();
		// The Tencent instance is created once per activity and reused by QQLogin and the QQ
		// callbacks.
		if(mTencent==null){
			mTencent=Tencent.createInstance(APPID, this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void initView() {
		login_textView02 = (TextView) findViewById(R.id.login_textView02);
		login_textView02.setOnClickListener(this);
		login_textView03 = (TextView) findViewById(R.id.login_textView03);
		login_textView03.setOnClickListener(this);
		login_textView04 = (TextView) findViewById(R.id.login_textView04);
		findViewById(R.id.wxlogin).setOnClickListener(this);
		login_textView04.setOnClickListener(this);
		findViewById(R.id.qqlogin).setOnClickListener(this);
		login_editText1 = (ClearEditText) findViewById(R.id.login_editText1);
		login_editText2 = (ClearEditText) findViewById(R.id.login_editText2);
		ckRemberPwd = (CheckBox) findViewById(R.id.ck_rember_pwd);
		login_editText1.setText(PrefrenceUtils.getStringUser_("LOGIN_MOBILE", this));
		String login_pwd=PrefrenceUtils.getStringUser_("LOGIN_PWD", this);
		// LOGIN_PWD is non-empty only if "remember password" was ticked at the last successful
		// password login, so the box is restored to match.
		if(!"".equals(login_pwd)){
			ckRemberPwd.setChecked(true);
			login_editText2.setText(login_pwd);
		}
		// Puts the cursor after any prefilled password.
		login_editText2.setSelection(login_editText2.getText().toString().length());
	}
	
	@Override
	public void OnResponse(String response, int requestCode) {
		onResponseResult=response;
		//登录返回
		if (onResponseResult!=null) {
			switch (requestCode) {
			case 1:
				putlogin(0);
				break;
				//获取微信openid
			case 3:
				// Reply from the WeChat token endpoint; openId is kept in the field for the bind
				// URL and for the register screen if binding fails.
				WxCodeVO wxCodeVO=DataPaser.json2Bean(response, WxCodeVO.class);
				openId=wxCodeVO.getOpenid();
				String token_url=C2BHttpRequest.getWeixinApi()+"/sns/userinfo?access_token="+wxCodeVO.getAccess_token()+"&openid="+openId;
				c2BHttpRequest.getHttpResponse(token_url, 4);
				break;
			case 4:
				try {
					// Takes the WeChat nickname, signs it with a timestamped key and binds openId
					// on the server, with the nickname URI-encoded for the query string.
					JSONObject jsonObject=new JSONObject(onResponseResult);
					userName=jsonObject.getString("nickname");
					//绑定openID
					String TIMESTAMP = "" + System.currentTimeMillis();
					String FKEY = c2BHttpRequest.getKey(userName, TIMESTAMP);
					String url=C2BHttpRequest.getServer()+"/hxcloud/appcity/wxlogin.do?OPENID="+openId+"&FKEY=" + FKEY
							+ "&TIMESTAMP=" + TIMESTAMP+"&NICKNAME="+Uri.encode(userName);
					c2BHttpRequest.getHttpResponse(url, 5);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showMessage(mContext, "微信登录失败");
				}
				break;
			// Types 1 (WeChat) and 2 (QQ) are handled identically by putlogin; only type 0
			// (password) differs.
			case 5:
				putlogin(1);
				break;
			//QQ登陆
			case 6:
				putlogin(2);
				break;
			}
		}
	}
	private void putlogin(int type){
		if (onResponseResult!=null) {
			rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult, RsSUserVO.class);
			if (rsSUserInfoResultVO!=null) {
				// Code "101" means success; any other code takes the failure branch at the end.
				if (rsSUserInfoResultVO.getCode().equals("101")) {
					
					PrefrenceUtils.saveUser("PTNADDUP", rsSUserInfoResultVO.getMap().getPTNADDUP(), mContext);
					PrefrenceUtils.saveUser("SERVICEPHONE", rsSUserInfoResultVO.getMap().getSERVICEPHONE(), mContext);
					PrefrenceUtils.saveUser("ISLOGIN", "true", mContext);
					PrefrenceUtils.saveUser("REALNAME", rsSUserInfoResultVO.getMap().getREALNAME(), mContext);
					PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getUSERNAME(), mContext);
					PrefrenceUtils.saveUser("SEX", rsSUserInfoResultVO.getMap().getSEX(), mContext);
					PrefrenceUtils.saveUser("BIRTHDATE", rsSUserInfoResultVO.getMap().getBIRTHDATE(), mContext);
					PrefrenceUtils.saveUser("EDUCATION", rsSUserInfoResultVO.getMap().getEDUCATION(), mContext);
					PrefrenceUtils.saveUser("JOB", rsSUserInfoResultVO.getMap().getJOB(), mContext);
					PrefrenceUtils.saveUser("SIGNATURE", rsSUserInfoResultVO.getMap().getSIGNATURE(), mContext);
					PrefrenceUtils.saveUser("ABOUT", rsSUserInfoResultVO.getMap().getABOUT(), mContext);
					PrefrenceUtils.saveUser("COMPANYNAME", rsSUserInfoResultVO.getMap().getCOMPANYNAME(), mContext);
					PrefrenceUtils.saveUser("COPYRIGHT", rsSUserInfoResultVO.getMap().getCOPYRIGHT(), mContext);
					PrefrenceUtils.saveUser("TELPHONE", rsSUserInfoResultVO.getMap().getTELPHONE(), mContext);
					// Only the first housing entry counts: none gives state 1, STATE "P" gives
					// state 2, both clearing COMMUNITYID; otherwise the housing fields are saved
					// and state is 3.
					if (rsSUserInfoResultVO.getData().size() == 0) {
						PrefrenceUtils.saveUser("state", 1+"", mContext);
						PrefrenceUtils.saveUser("COMMUNITYID","",this);
					} else {
						if (rsSUserInfoResultVO.getData().get(0).getSTATE()
								.equals("P")) {
							PrefrenceUtils.saveUser("state", 2+"", mContext);
							PrefrenceUtils.saveUser("COMMUNITYID","",this);
						} else {
							RsHousing.Housing housing=rsSUserInfoResultVO.getData().get(0);
							// Display address is community name + block name + cell name (empty if
							// null) + unit number + "室"; for example, names "A", "1", null and
							// unit "101" give "A1101室".
							PrefrenceUtils.saveUser("HOUSING", housing.getCOMMUNITYNAME()+housing.getBLOCKNAME()+(housing.getCEllNAME() == null ? "": housing.getCEllNAME())+housing.getUNITNO()+"室", mContext);
							PrefrenceUtils.saveUser("HOUSINGBYNO", housing.getCOMMUNITYID()+ housing.getBLOCKNO()+(housing.getCELLNO() == null ? "": housing.getCELLNO())+housing.getUNITNO(), mContext);
							PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO()+"", mContext);
							PrefrenceUtils.saveUser("OPERID", housing.getOPERID()+"", mContext);
							PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA()+"", mContext);
							PrefrenceUtils.saveUser("UNITID", housing.getUNITID()+"", mContext);
							PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID()+"", mContext);
							PrefrenceUtils.saveUser("COMMUNITYID",housing.getCOMMUNITYID()+"",this);
							PrefrenceUtils.saveUser("CELLID", housing.getCELLID()+"", mContext);
							PrefrenceUtils.saveUser("INDOORUNITID", housing.getINDOORUNITID(), mContext);
							PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO()+"", mContext);
							PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME()+"", mContext);
							PrefrenceUtils.saveUser("state", 3+"", mContext);
							// Unlike HOUSINGBYNO, the cell number is appended without a null
							// check, so a null CELLNO becomes the text "null" here.
							PrefrenceUtils.saveUser("CALLINFO",
									housing.getCOMMUNITYID()
											+ housing.getBLOCKNO()
											+ housing.getCELLNO()
											+ housing.getUNITNO(), mContext);
							// LOGINTOKEN and OPENID are saved, and YZXLOGIIN broadcast, only in
							// the state 3 branch.
							PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN()+"",mContext);
							PrefrenceUtils.saveUser("OPENID", rsSUserInfoResultVO.getMap().getOPENID()+"",mContext);
							sendBroadcast(new Intent("YZXLOGIIN"));
						}

					}
					// Password login saves the typed mobile and the top-level rid; WeChat and QQ
					// logins take both from the reply map.
					if (type==0) {
						PrefrenceUtils.saveUser("MOBILE", UserName, mContext);
						PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid() + "",mContext);
					}else{
						PrefrenceUtils.saveUser("MOBILE", rsSUserInfoResultVO.getMap().getMOBILE(),mContext);
						PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getMap().getRID() + "",mContext);
					}
					// Concatenating with "" stores a null image URL as the text "null".
					PrefrenceUtils.saveUser("photo", rsSUserInfoResultVO.getMap().getHEADIMGURL()+"", mContext);
					Log.i("image", rsSUserInfoResultVO.getMap().getHEADIMGURL()+"");
					sendBroadcast(new Intent("JPush"));
					ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					Util.dismissLoadDialog();
					// Only password login updates the remembered credentials; an unticked box
					// clears any stored password.
					if (type==0) {
						PrefrenceUtils.saveUser("LOGIN_MOBILE", UserName, mContext);
						if(ckRemberPwd.isChecked()){
							PrefrenceUtils.saveUser("LOGIN_PWD", Password, mContext);
						}else{
							PrefrenceUtils.saveUser("LOGIN_PWD","", mContext);
						}
					}
					startActivity(new Intent(this, Start_Main.class));
					finish();
					MainActivity.isgetHous = true;
				} else {
					// On failure, password login just shows the server message; WeChat and QQ
					// logins open registration carrying the openid and nickname.
					if (type==0) {
						ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					}else {
						Intent intent=new Intent(this, WXRegister_Activity.class);
						intent.putExtra("OPENID", openId);
						intent.putExtra("USERNAME", userName);
						startActivity(intent);
					}
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_textView02:
			setClass(mContext, MyRegister_Activity.class);
			break;
		case R.id.login_textView04:
			UserName = login_editText1.getText().toString();
			Password = login_editText2.getText().toString();
			// Empty fields stop here with a toast and no request is sent.
			if (UserName.equals("")) {
				ToastUtil.showMessage1(this, "用户名不能为空！", 300);
				return;
			}
			if (Password.equals("")) {
				ToastUtil.showMessage1(this, "密码不能为空！", 300);
				return;
			}
			login(UserName, Password);
			break;
		case R.id.login_textView03:
			openActivity(ResetPwd_Activity.class);
			break;
			//微信登陆
		case R.id.wxlogin:
			// The loading dialog stays up until putlogin succeeds or a QQ callback dismisses it;
			// the WeChat result returns later through the BROADCASTVAR_WINXINLGGIN broadcast.
			Util.showLoadDialog(this, "微信登录中");
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");
			SendAuth.Req req = new SendAuth.Req();  
			req.scope = "snsapi_userinfo";  
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
			break;
			//QQ登陆
		case R.id.qqlogin:
			Util.showLoadDialog(this, "QQ登录中");
			QQLogin();
			break;
		default:
			break;
		}

	}
	RsSUserVO rsSUserInfoResultVO;
	/**
	 * The key is derived from the UserName field, while MOBILE sends the userName parameter;
	 * onClick passes the same value for both.
	 */
	public void login(String userName,String passWord) {
		try {
			// Without network nothing is sent and no message is shown; any exception is only
			// printed.
			if (CommMeth.checkNetworkState(mContext)) {
				showProgressDialog(mContext, "请稍候,正在登录.....");
				RequestParams requestParams = new RequestParams();
				String TIMESTAMP = "" + System.currentTimeMillis();
				String FKEY = c2BHttpRequest.getKey(UserName + "", TIMESTAMP);
				requestParams.addBodyParameter("FKEY", FKEY);
				requestParams.addBodyParameter("TIMESTAMP", TIMESTAMP);
				requestParams.addBodyParameter("MOBILE", userName);
				requestParams.addBodyParameter("PASSWORD", passWord);
				requestParams.addBodyParameter("PLATFORM", "0");
				c2BHttpRequest.postHttpResponse(C2BHttpRequest.getServer()+"/hxcloud/appcity/login.do",requestParams,1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String openId;
	/**
	 * 获取token,openid
	 */
	private void getToken(String code){
		// Exchanges the authorization code for an access token and openid; the reply returns as
		// request code 3.
		String token_url=C2BHttpRequest.getWeixinApi()+"/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
		c2BHttpRequest.getHttpResponse(token_url, 3);
	}

	private String userName;
	/**
	 * 微信登录广播
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCASTVAR_WINXINLGGIN")) {
				String code=intent.getStringExtra("code");
				// A null or empty code is ignored, so no token request is made.
				if (code!=null&&!code.equals("")) {
					getToken(code);
				}
			}
		}
	};
	/**
	 * QQ登录
	 */
	private static final String APPID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	private QQLoginListener mListener;
	/**
	 * QQ登录
	 */
	private void QQLogin(){
		// The result reaches mListener only because onActivityResult forwards it to the Tencent
		// SDK.
		mTencent.login(this, "all", mListener);
	}
	UserInfo mInfo;
	private class QQLoginListener implements IUiListener{

		@Override
		public void onComplete(Object response) {
			// The openid and token must be set on mTencent before getUserInfo, which builds its
			// request from mTencent's token.
			initOpenIdAndToken(response);
			getUserInfo();
		}
		@Override
		public void onError(UiError e) {
			Util.dismissLoadDialog();
		}
		@Override
		public void onCancel() {
			Util.dismissLoadDialog();
		}
		
	}
	private void initOpenIdAndToken(Object response) {
		JSONObject jsonObject=(JSONObject) response;
		// A parse error is only printed; onComplete still calls getUserInfo afterwards.
		try {
			openId=jsonObject.getString("openid");
			String access_token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			mTencent.setOpenId(openId);
			mTencent.setAccessToken(access_token, expires_in);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	private void getUserInfo() {
		QQToken qqToken = mTencent.getQQToken();
		mInfo = new UserInfo(this, qqToken);
		mInfo.getUserInfo(new IUiListener() {
			@Override
			public void onError(UiError e) {
				Util.dismissLoadDialog();
			}
			
			@Override
			public void onComplete(Object response) {
				// Binds the QQ openid through the same server endpoint as WeChat, but replies as
				// request code 6.
				JSONObject jsonObject=(JSONObject) response;
				try {
					Log.e("1234", jsonObject.getString("nickname"));
					Log.e("1234", jsonObject.getString("figureurl_qq_2"));
					userName=jsonObject.getString("nickname");
					//绑定openID
					String TIMESTAMP = "" + System.currentTimeMillis();
					String FKEY = c2BHttpRequest.getKey(userName, TIMESTAMP);
					String url=C2BHttpRequest.getServer()+"/hxcloud/appcity/wxlogin.do?OPENID="+mTencent.getOpenId()+"&FKEY=" + FKEY
							+ "&TIMESTAMP=" + TIMESTAMP+"&NICKNAME="+Uri.encode(userName);
					c2BHttpRequest.getHttpResponse(url, 6);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancel() {
				Util.dismissLoadDialog();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the QQ login result back to the SDK, which calls mListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
	}
}
