// Stand-in for Tencent YSDK's crash-report listener (com.tencent.ysdk.module.bugly.BuglyListener).
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
