package com.tencent.tmgp.gavegame.ztzz.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 游戏结果
 *
 */
public class WXEntryActivity extends YSDKWXEntryActivity {
	// 文件在游戏包名目录下
}
