// Stand-in for Tencent YSDK's wake-up result (com.tencent.ysdk.module.user.WakeupRet): a type
// only; this project reads none of its members and the stand-in never sends one.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
