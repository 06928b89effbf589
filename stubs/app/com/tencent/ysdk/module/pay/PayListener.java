// Stand-in for Tencent YSDK's payment listener (com.tencent.ysdk.module.pay.PayListener).
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
