// Stand-in for Tencent YSDK's user listener (com.tencent.ysdk.module.user.UserListener): the
// three callbacks this project implements.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
