/*
 * Lists the user's wallet top-up records. onCreate creates the request helper with this activity
 * as listener, then initData sends a GET carrying the user id, a timestamp and a key built from
 * both. The reply arrives in OnResponse and is parsed into RecordVo. With code "101" and a
 * non-empty list, the rows go to WalletRecordAdapter; with an empty list, a toast says there are
 * no records.
 */
package com.ralnebex.zhiruixing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralnebex.util.DataPaser;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.adapter.WalletRecordAdapter;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.base.HttpListener;
import com.ralnebex.zhiruixing.vo.RecordVo;

public class RecordActivity extends BaseActivity implements HttpListener{

    private ListView lvRecord;
    private  ImageView ivBack;
    private WalletRecordAdapter adapter;
    private C2BHttpRequest c2BHttpRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // This must be created before initData, which uses it to build the key and send the
        // request.
        c2BHttpRequest=new C2BHttpRequest(RecordActivity.this,this);
        initView();
        initData();

    }

    private void initView() {

        lvRecord = (ListView) findViewById(R.id.lv_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
         String USERID =  PrefrenceUtils.getStringUser_("userId",this);
        // The same timestamp string feeds getKey and the TIMESTAMP parameter, so the key and the
        // timestamp sent always match.
        String TIME=""+System.currentTimeMillis();
        String FKEY=c2BHttpRequest.getKey(""+USERID,TIME);

        String getUrl=C2BHttpRequest.getServer()+"/hxcloud/appcity/getWalletAddRecord.do?"+"USERID="+USERID+"&FKEY="+FKEY+"&TIMESTAMP="+TIME;
        // OnResponse does not check the request type 1 passed here.
        c2BHttpRequest.getHttpResponse(getUrl,1);
    }

    @Override
    public void OnResponse(String data, int requestType) {
        // Null data, JSON that fails to parse, a code other than "101" or null data all leave the
        // list untouched without any message.
        if(data!=null){
            RecordVo recordVo= DataPaser.json2Bean(data,RecordVo.class);
            if(recordVo==null){
                return;
            }
            String CODE=recordVo.getCode();
            if(CODE.equals("101") && recordVo.getData()!=null){
                if(recordVo.getData().size()>0){
                    adapter=new WalletRecordAdapter(RecordActivity.this,recordVo.getData());
                    lvRecord.setAdapter(adapter);
                }else{
                    Toast.makeText(RecordActivity.this,"您还没充值记录哦",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
