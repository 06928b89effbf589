package com.tencent.tmgp.muyou.rexue.tc.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 游戏结果回调Activity
 * 请勿更改本类的包路径、文件名
 * 务必保证该Activit在游戏的包名路径下
 * @see YSDKWXEntryActivity
 *
 */
public class WXEntryActivity extends YSDKWXEntryActivity {

}
