/*
 * Base for the SDK's server requests. The constructor adds the app, language, channel and device
 * identifiers every call needs, and subclasses add their own address, params and response. When
 * the request starts, markProcessing shows a progress dialog if enabled and replaces the whole
 * parameter map with one encrypted value. markFinished closes the dialog again. Subclasses set
 * showProgressDialog and loadingString before the request starts.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

/** 请求基类 **/
public class GalvolinRequest extends NetworkRequest {

	/**
	 * Name of the single parameter that carries the encrypted payload once markProcessing has run.
	 */
	protected String encryptedParamKey = "a";
	/**
	 * Set this before the request starts: markProcessing and markFinished both read it, and the
	 * dialog they open and close must match.
	 */
	protected boolean showProgressDialog = true;
	protected String loadingString = GalvolinString.network_loading_loading;

	public GalvolinRequest() {
		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("lang", GalvolinController.getInstance().getAppLanguage());
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
		addParam("nudid",
				GalvolinController.getInstance().getSystemInfo().nudid);
		addParam("imei", GalvolinController.getInstance().getSystemInfo().imei);
		addParam("nimei",
				GalvolinController.getInstance().getSystemInfo().nimei);
	}

	/**
	 * 设置正在加载提示语
	 */
	public NetworkRequest setLoadingString(String loadingString) {
		this.loadingString = loadingString;
		return this;
	}

	/**
	 * 设置是否显示进度提示
	 */
	public void enableProgressDialog(boolean enabled) {
		showProgressDialog = enabled;
	}

	/**
	 * 是否使用进度提示
	 */
	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}

	/**
	 * 得到Loading字符
	 */
	public String getLoadingString() {
		return loadingString;
	}

	/**
	 * 开始请求
	 */
	@Override
	protected void markProcessing() {
		super.markProcessing();
		if (showProgressDialog) {
			GalvolinController.getInstance().showProgressDialog(loadingString);
		}
		// 加密参数
		String encryptedParamValue = NetworkUtil.encryptParams(paramMap);
		// encryptParams has already serialized the map, so clearing it now leaves only the
		// encrypted entry added next. Clearing before the call would encrypt an empty map.
		paramMap.clear();
		paramMap.put(encryptedParamKey, encryptedParamValue);
	}

	/**
	 * 完成请求
	 */
	@Override
	protected void markFinished() {
		super.markFinished();
		if (showProgressDialog) {
			GalvolinController.getInstance().closeProgressDialog();
		}

	}

	/**
	 * Valid only when VerifyUtil returns a null hint; any non-null hint counts as invalid.
	 */
	protected boolean isValidUsername(String username) {
		String hint = VerifyUtil.checkUsername(username);
		if (hint == null) {
			// 用户名格式验证正常
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same rule as isValidUsername, using VerifyUtil.checkMobile.
	 */
	protected boolean isValidMobile(String mobile) {
		String hint = VerifyUtil.checkMobile(mobile);
		if (hint == null) {
			// 账号为手机号
			return true;
		} else {
			return false;
		}
	}

}
