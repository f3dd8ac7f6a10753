/*
 * Resets a phone number's password after SMS verification through SMSSDK. Tapping the verify label
 * requests a code for the number, marks index, and starts a 60-second countdown that disables the
 * label. Tapping next checks the password length and that a code was requested and entered, then
 * submits that code to SMSSDK. SDK events are wrapped into Messages and routed to this activity's
 * handleMessage on the main thread. A successful submission wakes the inner handler, which
 * re-validates the fields and posts the new password; OnResponse shows the server's message and
 * closes the screen on "101".
 */
package com.ralnebex.zhiruixing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralnebex.util.DataPaser;
import com.ralnebex.widget.ClearEditText;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.dialog.ToastUtil;
import com.ralnebex.zhiruixing.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class ResetPwd_Activity extends BaseActivity implements HttpListener,View.OnClickListener,Handler.Callback{

    private ClearEditText login_editText3;
    private ClearEditText login_editText2;
    private ClearEditText et_verification_code;
    private ClearEditText regis_putphone;
    private TextView regis_next;
    private TextView ctv_verify;
    private ImageView regis_back;

    private C2BHttpRequest c2BHttpRequest;
    /**
     * Kept as a field so onDestroy can unregister the same instance.
     */
    private EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        c2BHttpRequest=new C2BHttpRequest(this,this);
        initView();
        initSDK();



    }

    private void initSDK() {
        try {
            //1：建立消息业务处理Handle
            final Handler handlerMsg = new Handler(this);
            //2：初始化短信验证模块（设置相关回调）
            eventHandler = new EventHandler(){
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // arg1 carries the event, arg2 the result and obj the data; handleMessage
                    // unpacks them in that layout.
                    Message msg = new Message();
                    msg.arg1 = event;
                    msg.arg2 = result;
                    msg.obj = data;
                    handlerMsg.sendMessage(msg);
                }
            };

            //3：注册短信验证模块
            SMSSDK.registerEventHandler(eventHandler);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop SDK callbacks and ticks from touching views
        // after destruction.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (time != null) {
            time.cancel();
        }
    }

    private void initView() {
        login_editText3 = (ClearEditText) findViewById(R.id.login_editText3);
        login_editText2 = (ClearEditText) findViewById(R.id.login_editText2);
        et_verification_code = (ClearEditText) findViewById(R.id.et_verification_code);
        regis_putphone = (ClearEditText) findViewById(R.id.regis_putphone);
        regis_next = (TextView) findViewById(R.id.regis_next);
        ctv_verify = (TextView) findViewById(R.id.ctv_verify);
        regis_back = (ImageView) findViewById(R.id.regis_back);

        regis_next.setOnClickListener(this);
        regis_back.setOnClickListener(this);
        ctv_verify.setOnClickListener(this);

    }

    /**
     * Captured on each tap and read later by the inner handler, so it validates and sends whatever
     * was entered at the last next tap.
     */
    String user_phone;
    String pwd1;
    String pwd2;
    String verification_code;

    @SuppressLint({"NewApi", "ShowToast"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ctv_verify:

                user_phone = regis_putphone.getText().toString().trim();
                if (TextUtils.isEmpty(user_phone)) {
                    ToastUtil.showMessage1(this, "电话号码不能为空", 1);
                    return;
                }

                // "86" is the mainland China dialling code; the result is reported asynchronously
                // to handleMessage.
                SMSSDK.getVerificationCode("86", user_phone);
                // index stays 1 from here on, which unlocks the next button's check.
                index = 1;
                // 60000 ms with 1000 ms ticks relabels the control every second. It stays
                // unclickable until onFinish.
                time = new TimeCount(60000, 1000);
                time.start();
                ctv_verify.setClickable(false);

                break;
            case R.id.regis_back:
                finish();
                break;
            case R.id.regis_next:
                user_phone = regis_putphone.getText().toString().trim();
                pwd1 = login_editText2.getText().toString();
                pwd2 = login_editText3.getText().toString();

                // Length must be 6 to 12 inclusive: 5 or 13 characters are rejected. Only pwd1 is
                // checked here; pwd2 is compared later in the inner handler.
                if (pwd1.length() < 6 || pwd1.length() > 12) {
                    ToastUtil.showMessage1(this, "密码长度应为6-12位", 1);
                    return;
                }
                verification_code = et_verification_code.getText().toString();
                if (index == 0) {
                    ToastUtil.showMessage1(this, "请获取验证码", 1);
                    return;
                }
                // Nothing is sent to the server here. The reset POST happens only after
                // handleMessage reports a successful submission.
                if (!TextUtils.isEmpty(verification_code)) {
                    // 验证验证码是否正确，在EventHandler里面处理验证结果
                    SMSSDK.submitVerificationCode("86", user_phone, verification_code);
                }else{
                    ToastUtil.showMessage1(this, "验证码不能为空", 1);
                    return;
                }

                break;
            default:
                break;

        }
    }

    /**
     * The server's message is shown for any parsed reply, but only code "101" closes the screen.
     */
    @Override
    public void OnResponse(String data, int requestType) {
        if (data!=null) {
            BaseModel bm= DataPaser.json2Bean(data, BaseModel.class);
            if(bm!=null){
                if(bm.getCode().equals("101")){
                    ToastUtil.showMessage1(getApplicationContext(), bm.getMsg(), 1);
                    finish();
                }else{
                    ToastUtil.showMessage1(getApplicationContext(), bm.getMsg(), 1);
                }
            }

        }
    }

    /**
     * Reached only through sendEmptyMessage(1) after a verified code. It re-checks the stored
     * phone and passwords and requires both passwords to be equal. It then posts the reset with
     * type "A" and a key derived from the phone and the timestamp.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if ("".equals(user_phone) || user_phone == null) {
                ToastUtil.showMessage1(ResetPwd_Activity.this, "手机号码不能为空", 1);
                return;
            }

            if ("".equals(pwd1) || pwd1 == null) {
                ToastUtil.showMessage1(ResetPwd_Activity.this, "密码不能为空", 1);
                return;
            }

            if("".equals(pwd2) || pwd2 == null) {
                ToastUtil.showMessage1(ResetPwd_Activity.this, "确认密码不能为空", 1);
                return;
            }
            if(!pwd2.equals(pwd1)) {
                ToastUtil.showMessage1(ResetPwd_Activity.this, "两次密码输入不一样", 1);
                return;
            }

            RequestParams params=new RequestParams();
            // One timestamp string feeds both getKey and TIMESTAMP, so they always match.
            String time=""+System.currentTimeMillis();
            params.addBodyParameter("FKEY",c2BHttpRequest.getKey(""+user_phone,time));
            params.addBodyParameter("TIMESTAMP",time);
            params.addBodyParameter("NEWPASSWORD", pwd1);
            params.addBodyParameter("MOBILE",user_phone);
            params.addBodyParameter("TYPE","A");

            String url= C2BHttpRequest.getServer()+"/hxcloud/appcity/resetPassword.do";
            c2BHttpRequest.postHttpResponse(url,params,1);

        }

    };

    /**
     * Drives the 60-second resend countdown on ctv_verify; the instance is held in time so
     * onDestroy can cancel it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {// 计时完毕时触发
            ctv_verify.setClickable(true); // 如果button不可点击，让她可点击
            // 再设置上自己需求的文字
            ctv_verify.setText("重新获取");
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The remaining time is shown in whole seconds by integer division, e.g. 42500 ms
            // shows 42.
            ctv_verify.setText(millisUntilFinished / 1000
                    + "秒");

        }

    }

    TimeCount time;
    /**
     * Stays 0 until the first code request, and is never reset, so later attempts skip the request
     * check.
     */
    int index = 0;
    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // On completion, a submitted code starts the reset and a sent code shows a toast. When
        // result is 0, data is treated as a Throwable whose message is JSON: its detail is shown
        // if status is positive and detail is non-empty. If that parsing throws, a generic retry
        // toast appears; a parse with no positive status shows nothing. Every path returns false.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                handler.sendEmptyMessage(1);
            }else if (event ==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                ToastUtil.showMessage1(this, "发送验证码成功", 1);
            }
        }else{
            if (result == 0) {
                try {
                    ((Throwable) data).printStackTrace();
                    JSONObject object = new JSONObject(((Throwable) data).getMessage());
                    String des = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误代码
                    if (status > 0 && !TextUtils.isEmpty(des)) {
                        ToastUtil.showMessage1(this, des, 1);
                        return false;
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage1(this, "验证失败，请重试", 1);
                }
            }
        }
        return false;
    }
}
