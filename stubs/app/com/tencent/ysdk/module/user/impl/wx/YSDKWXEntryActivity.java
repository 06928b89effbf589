// Stand-in for Tencent YSDK's WeChat entry activity
// (com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity), the base of the game's
// WXEntryActivity: it hands the intent it was started with to YSDKApi and finishes.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;

public class YSDKWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YSDKApi.handleIntent(getIntent());
		finish();
	}
}
