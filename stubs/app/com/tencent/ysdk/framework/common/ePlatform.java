// Stand-in for Tencent YSDK's login platform enum (com.tencent.ysdk.framework.common.ePlatform):
// the two platforms this project logs in with.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ,
	WX
}
