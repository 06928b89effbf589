/*
 * Shows one notification item as a page. Depending on its action, it fills a title, text and
 * button, or loads a URL into a WebView. The views are built once in onCreateView and cached in
 * rootView; onDestroyView detaches them so they can be attached again. For URL items, page scripts
 * reach getInfo and openSystemWebvew through js2java, while links and downloads go through
 * NotifyWebViewClient and NotifyDownloadListener.
 */
package com.galvolin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotifyFragment extends Fragment {

	/**
	 * 内容显示model
	 */
	private NotifyActivity.NotifyItem event;
	
	/**
	 * 布局view
	 */
	private View rootView;

	/**
	 * webview
	 */
	WebView webView;

	/**
	 * 消息内容标题
	 */
	private TextView titleView;

	/**
	 * 消息内容
	 */
	private TextView contentView;

	/**
	 * 确认按钮
	 */
	private Button confirmButton;

	public NotifyFragment(NotifyActivity.NotifyItem event) {
		super();
		this.event = event;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) @JavascriptInterface
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Debug.i("onCreateView event "+event.notifyId + " "+event.subject);
		// Only the first call inflates and configures the views; later calls skip this, so an
		// already loaded WebView page keeps its state.
		if(rootView==null){
			//布局
			rootView = inflater.inflate(R.layout.gg_notify_stage, container,
					false);
			
			//webview
			webView = (WebView) rootView.findViewById(R.id.gg_webview_notify);
			//webview: js
			webView.getSettings().setJavaScriptEnabled(true);
			//webview: html5 localcache
			webView.getSettings().setDomStorageEnabled(true);
			//webview: 自动打开窗口
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			//webview: 默认编码
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			//webview: 允许加载网络图片
			webView.getSettings().setBlockNetworkImage(false);
			
			//消息标题
			titleView = (TextView) rootView.findViewById(R.id.gg_tv_title);
			//消息内容
			contentView = (TextView) rootView.findViewById(R.id.gg_tv_content);
			//确认按钮
			confirmButton = (Button) rootView.findViewById(R.id.gg_btn_confirm);
			//显示事件
			showEvent(event);
		}
		return rootView;
	}
	
	protected void showEvent(NotifyActivity.NotifyItem event){
		//根据内容显示类型来选择动作
		switch(event.action){
		case "redirect":
			//重定向消息
			//隐藏webview
			webView.setVisibility(View.GONE);
			//显示标题
			titleView.setText(event.subject);
			//显示内容
			contentView.setText(event.content);
			//设置确认按钮文字
			confirmButton.setText(event.buttonName);
			//如果存在跳转链接
			if(event.url!=null){
				//指定链接地址
				final String url = event.url;
				//跳转按钮
				confirmButton.setOnClickListener(new NotifyOpenUrlClickListener(this, url));
			}
			break;
		case "text":
			//仅有文本
			//隐藏webview
			webView.setVisibility(View.GONE);
			//隐藏确认按钮
			confirmButton.setVisibility(View.GONE);
			//显示标题
			titleView.setText(event.subject);
			//显示内容
			contentView.setText(event.content);
			//设置确认按钮文字
			confirmButton.setText(event.buttonName);
			
			break;
		// Only the WebView stays visible; the URL's host fixes which pages NotifyWebViewClient
		// keeps inside it.
		case "url":
			//仅有链接，url填充webview显示
			String url = event.url;
			
			//隐藏文本，显示webview
			titleView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new NotifyWebViewClient(this, url));
			// Exposes this fragment's @JavascriptInterface methods, getInfo and openSystemWebvew,
			// to page scripts under the name js2java.
			webView.addJavascriptInterface(this, "js2java");
			// The load itself runs later, as a NotifyLoadUrlTask handed to post2MainThread, rather
			// than directly here.
			GalvolinController.getInstance().post2MainThread(new NotifyLoadUrlTask(this, url));
			webView.setDownloadListener(new NotifyDownloadListener(this));	
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * ========================================webview==========================================================
	 */
	
	/**
	 * webview: 返回渠道信息给js
	 * @return 渠道信息
	 */
	@JavascriptInterface
	public String getInfo() {
		Debug.i("WebviewActivity getInfo pid = " + android.os.Process.myPid()
				+ " , tid = " + android.os.Process.myTid() + " , uid = "
				+ android.os.Process.myUid());
		// Collects the app, platform and channel IDs, the active user's ID and token, and the
		// device udid into a flat map, returned as a JSON string.
		Map<String, String> info = new HashMap<String, String>();
		try {
			info.put("app_id", GalvolinController.getInstance().getAppId());
			info.put("platform_id",
					GalvolinController.getInstance().getPlatformId());
			info.put("channel_id",
					GalvolinController.getInstance().getChannelId());

			User user = GalvolinController.getInstance().getUserSession()
					.getActiveUser();
			// With no active user, the user_id and login_token keys are simply absent.
			if (user != null) {
				info.put("user_id", user.getUserId());
				info.put("login_token", user.getToken());
			}
 
			info.put("udid",
					GalvolinController.getInstance().getSystemInfo().udid);
		} catch (Exception e) {
			// Any failure stops collection at that point; the keys put so far are still returned.
			Debug.w(e);
		}
		Debug.i("js bridge getInfo", info.toString());
		return new JSONObject(info).toString();
	}

	/**
	 * webview: 打开系统webview浏览器
	 * @param url 链接地址
	 */
	@JavascriptInterface
	public void openSystemWebvew(final String url) {
		// Opens the URL with an ACTION_VIEW intent; a failure, such as no app handling the URL, is
		// logged and otherwise ignored.
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Debug.e(e);
		}
	}
	
	@Override
	public void onDestroyView() {
		Debug.i("onDestroyView event "+event.notifyId + " "+event.subject);
		// A view can have only one parent, so removing the cached rootView here lets the next
		// onCreateView return it for a new container.
		if(rootView!=null){
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Debug.i("onDestroy event "+event.notifyId + " "+event.subject);
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Debug.i("onDetach event "+event.notifyId + " "+event.subject);
		super.onDetach();
	}
}
