/*
 * Base activity for the Unity bridge. Every call logs through Print. CreateRole and
 * UpdatePlayerInfo parse role text into the fields, and UpdateLevel sets roleLevel alone. Each
 * call overwrites only the keys it carries, so every field holds the latest value sent for it.
 */
package com.zhwq.sstx;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Unity calls into. It keeps the current role's data, which Unity hands over as
 * "key=value&key=value..." text, and logs every call. Subclasses override the calls (calling
 * super first) to do the platform work.
 */
public class CommonBaseActivity extends UnityPlayerActivity {
	private static final String TAG = "Unity";

	/**
	 * Fields stay null until role text names them, except roleLevel and vip, which start as "0".
	 */
	public String roleId;
	public String roleName;
	/** Integer text: it is parsed with Integer.parseInt when the role is reported. */
	public String roleLevel = "0";
	public String zoneId;
	public String zoneName;
	/** Integer text: it is parsed with Integer.parseInt when the role is reported. */
	public String vip = "0";
	public String partyName;
	/** The role's creation time as Unity sends it (seconds since the epoch). */
	public String roleCTime;

	/** Logs msg, and prints it so a host console shows it too. */
	public void Print(String msg) {
		Log.d(TAG, String.valueOf(msg));
		System.out.println("[Print] " + msg);
	}

	public void Init() {
		Print("Init");
	}

	/** Sets the role fields from role ("roleId=7&roleName=Ann&..."). */
	public void CreateRole(String role) {
		Print("CreateRole " + role);
		setRoleData(role);
	}

	/** Sets the role fields from playerInfo ("roleId=7&roleName=Ann&..."). */
	public void UpdatePlayerInfo(String playerInfo) {
		Print("UpdatePlayerInfo " + playerInfo);
		setRoleData(playerInfo);
	}

	public void UpdateLevel(int level) {
		Print("UpdateLevel " + level);
		// The level is stored as text, the same way role data sets it: 12 becomes "12".
		roleLevel = String.valueOf(level);
	}

	public void Login() {
		Print("Login");
	}

	public void LoginOut() {
		Print("LoginOut");
	}

	public void ShowCenter() {
		Print("ShowCenter");
	}

	public void Pay(String payInfo) {
		Print("Pay " + payInfo);
	}

	public void Exit() {
		Print("Exit");
	}

	/**
	 * Sets the fields named in data, a "key=value&key=value..." text. Keys not given leave their
	 * field as it is.
	 */
	private void setRoleData(String data) {
		// split drops trailing empty pairs, so "roleId=7&" yields one pair. Null data throws
		// NullPointerException.
		for (String pair : data.split("&")) {
			// Only the first = separates key from value, so "roleName=a=b" sets roleName to "a=b".
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			// A pair with no = sets its field to the empty string. Values are taken literally,
			// with no URL decoding.
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// Unknown keys match no case and are ignored. A repeated key keeps its last value:
			// "vip=1&vip=3" leaves vip as "3".
			switch (key) {
			case "roleId":
				roleId = value;
				break;
			case "roleName":
				roleName = value;
				break;
			case "roleLevel":
				roleLevel = value;
				break;
			case "zoneId":
				zoneId = value;
				break;
			case "zoneName":
				zoneName = value;
				break;
			case "vip":
				vip = value;
				break;
			case "partyName":
				partyName = value;
				break;
			case "roleCTime":
				roleCTime = value;
				break;
			}
		}
	}
}
