/*
 * Plain holder for one currency balance: its ID, display name and amount. All three are kept as
 * strings, so the amount is neither parsed nor checked here. The fields are public and are also
 * reachable through getters and setters.
 */
package com.galvolin.entity;

import com.galvolin.utils.NotProguard;

/**
 * 余额信息
 */
public class BalaceInfo implements NotProguard {
	/** 货币ID **/
	public String balanceID = null;
	/** 货币名称 **/
	public String balanceName = null;
	/** 货币数量 **/
	public String balanceNum = null;
	
	public BalaceInfo(String balanceID, String balanceName, String balanceNum) {
		this.balanceID = balanceID;
		this.balanceName = balanceName;
		this.balanceNum = balanceNum;
	}
	
	/**
	 * Copies all three fields from another instance in place, so anything holding this object sees
	 * the new values. The argument must not be null.
	 */
	public void set(BalaceInfo balaceInfo) {
		this.balanceID = balaceInfo.balanceID;
		this.balanceName = balaceInfo.balanceName;
		this.balanceNum = balaceInfo.balanceNum;
	}

	public String getBalanceID() {
		return balanceID;
	}

	public void setBalanceID(String balanceID) {
		this.balanceID = balanceID;
	}

	public String getBalanceName() {
		return balanceName;
	}

	public void setBalanceName(String balanceName) {
		this.balanceName = balanceName;
	}

	public String getBalanceNum() {
		return balanceNum;
	}

	public void setBalanceNum(String balanceNum) {
		this.balanceNum = balanceNum;
	}

}
