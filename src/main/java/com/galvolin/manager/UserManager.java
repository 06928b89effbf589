/*
 * Contract for login, logout, account switching and reporting game role details. Each request
 * method takes the handler type for its outcome, and GameUserInfo gathers role fields through
 * setters and flattens them into a string map with toMap.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.utils.NotProguard;

import java.util.HashMap;
import java.util.Map;

public interface UserManager {

	void requestLogin(Activity activity, UserLoginHandler handler);

	void requestLogout(UserLogoutHandler handler);

	void requestSwitchUser(Activity activity, SwitchUserHandler handler);

	void updateGameUserInfo(GameUserInfo userInfo);

	/**
	 * 游戏角色信息，type 为上报时机：CreateRole, EnterServer, LevelUp, ExitGame
	 */
	public static class GameUserInfo implements NotProguard {
		/**
		 * Reported by toMap under the role_id key.
		 */
		private String userId;
		/**
		 * Reported by toMap under the role_name key.
		 */
		private String username;
		private String serverId;
		private String serverName;
		/**
		 * Left out of toMap; callers read it with getType.
		 */
		private String type;
		private String partyName;
		private int userLevel;
		private int vipLevel;
		private String roleCreateAt;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setPartyName(String partyName) {
			this.partyName = partyName;
		}

		public void setUserLevel(int userLevel) {
			this.userLevel = userLevel;
		}

		public void setVipLevel(int vipLevel) {
			this.vipLevel = vipLevel;
		}

		public void setRoleCreateAt(String roleCreateAt) {
			this.roleCreateAt = roleCreateAt;
		}

		/**
		 * The role fields as report parameters.
		 */
		public Map<String, String> toMap() {
			// Each call builds a new map, and an unset string goes in as a null value, which
			// HashMap accepts.
			Map<String, String> map = new HashMap<String, String>();
			map.put("role_id", userId);
			map.put("role_name", username);
			map.put("server_id", serverId);
			map.put("server_name", serverName);
			// The int levels become text, so an unset level is reported as "0".
			map.put("role_level", String.valueOf(userLevel));
			map.put("vip_level", String.valueOf(vipLevel));
			map.put("role_create_at", roleCreateAt);
			map.put("party_name", partyName);
			return map;
		}
	}
}
