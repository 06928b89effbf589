// Stand-in for Tencent YSDK's relation result (com.tencent.ysdk.module.user.UserRelationRet): a
// type only; this project reads none of its members and the stand-in never sends one.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
