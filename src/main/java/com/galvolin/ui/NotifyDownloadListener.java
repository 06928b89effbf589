/*
 * Hands any download that the notice WebView starts to openSystemWebvew, so the URL opens in the
 * system's browser or handler rather than in the WebView.
 */
package com.galvolin.ui;

import android.webkit.DownloadListener;

import com.galvolin.utils.Debug;

class NotifyDownloadListener implements DownloadListener {
	final NotifyFragment fragment;
	NotifyDownloadListener(NotifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Debug.d("DownloadListener" + url);
		//下载调用系统浏览器
		fragment.openSystemWebvew(url);
	}
}
