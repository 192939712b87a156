/*
 * Receives WeChat SDK callbacks and turns a payment response into an app broadcast. onCreate
 * builds an IWXAPI and passes it the launching intent, and onNewIntent does the same for a later
 * intent. handleIntent then calls onResp, which maps errCode to a success or cancel broadcast and
 * closes the activity.
 */
package com.jalletor.taxwen.traintickets.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalletor.taxwen.traintickets.Bean.Constants;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.BroadCastReceiverUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    
	private IWXAPI api;

	
	//APP_ID 替换为你的应用从官方网站申请到的合法appId
	private static final String APP_ID = "YOUR_WX_APP_ID";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.activity_wxpay_entry);
		
    	// The api must exist before handleIntent, and passing this makes the activity the event
    	// handler.
    	api = WXAPIFactory.createWXAPI(this, APP_ID);
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
				// setIntent keeps getIntent in step with the newest intent.
				setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp baseResp) {
		Log.e("===微信回调===1", "onResp: 1+"+baseResp );
		// Only responses of type 5 are handled, and any other type leaves the activity open.
		if (baseResp.getType() == 5) {// 微信支付返回数据解析

			if ("0".equals(String.valueOf(baseResp.errCode))) {
				Log.e("===微信回调===1", "onResp: 2");
				BroadCastReceiverUtil.sendBroadcast(this,
						 Constants.ACTION_WEIXINPAY_SUCCRESS);

			}
			else if ("-1".equals(String.valueOf(baseResp.errCode))) {
				// Both -1 and -2 send the same cancel action, so receivers cannot tell them apart.
				BroadCastReceiverUtil.sendBroadcast(this,
						Constants.ACTION_WEIXINPAY_CANCLE);
				Log.e("===微信回调===1", "onResp: 3");


			}
			else if ("-2".equals(String.valueOf(baseResp.errCode))) {
				BroadCastReceiverUtil.sendBroadcast(this,
						Constants.ACTION_WEIXINPAY_CANCLE);
				Log.e("===微信回调===1", "onResp: 4");
			}
			// Reached for every type-5 response, so an errCode matched by no branch still closes
			// the activity without a broadcast.
			finish();
		}
	}  
}
