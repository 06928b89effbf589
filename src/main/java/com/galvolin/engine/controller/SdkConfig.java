package com.galvolin.engine.controller;

/**
 * These static switches are read in GalvolinController.init and release, so they must be set
 * before init(GalvolinRunConfig) runs.
 */
public class SdkConfig {

	// ### API接口域名定义 ###
	public static String domain = "sdk-api.example";// domain name
	
	// ### 回退域名 ###
	/**
	 * 回退域名,默认为空字符串
	 */
	public static String fallbackDomain = "";
	
	/**
	 * 游戏服务开关,默认为{@code false}
	 */
	public static boolean serviceEnabled = false;
	
	/**
	 * 统计服务开关,默认为{@code false}
	 */
	public static boolean statServiceEnabled = false;
	
	/**
	 * 是否启用合并后的 DefaultPlatform
	 */
	public static boolean defaultEnabled = true;
	
	/**
	 * 必须的权限列表
	 */
	public static String[] requiredPermissions = new String[]{
		android.Manifest.permission.READ_PHONE_STATE,
		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
		android.Manifest.permission.READ_EXTERNAL_STORAGE
	};
}
