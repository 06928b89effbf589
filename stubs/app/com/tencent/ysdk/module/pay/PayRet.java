// Stand-in for Tencent YSDK's payment result (com.tencent.ysdk.module.pay.PayRet): the fields
// this project reads.
package com.tencent.ysdk.module.pay;

public class PayRet {
	/** 0 = the payment call went through (then see payState); otherwise see flag. */
	public int ret;
	/** With ret 0: 0 = paid, 1 = the user cancelled, other = failed. */
	public int payState;
	/** With ret non-zero: 3100 = login expired, 4001 = the user cancelled, other = failed. */
	public int flag;
}
