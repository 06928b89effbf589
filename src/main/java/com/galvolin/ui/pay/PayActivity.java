/*
 * Shows a full-screen payment page in a WebView and turns each way of leaving it into a pay-result
 * event. onCreate builds the view, registers itself as the js2java bridge and starts a
 * PaySelectRequest with the intent's userId and orderId plus the select URL. The page reports back
 * through payResult and closeDialog, and the back key leads to a cancel dialog. Every one of these
 * paths ends in dispatchPayResult, which forwards the result to the controller's event manager.
 */
package com.galvolin.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.exevent.ActivityPayResultEvent;
import com.galvolin.network.NetworkUtil;
import com.galvolin.utils.R;

@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends Activity {

	WebView webView;
	private Button closeButton;

	@JavascriptInterface
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, because the framework throws
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gg_payment_activity);
		
		closeButton = (Button) this.findViewById(R.id.gg_btn_close);
		closeButton.setOnClickListener(new PayCloseClickListener(this));
		

		Intent intent = getIntent();
		String userId = intent.getStringExtra("userId");
		String orderId = intent.getStringExtra("orderId");

		webView = (WebView) this.findViewById(R.id.gg_webview_payment);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setBlockNetworkImage(false);

		// The select address is built from the configured server base, and the request carries it
		// on to the runnable it posts on success.
		String url = NetworkUtil.getServerUrl() + "/mobile/pay/select";

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PayWebViewClient(this));
		// Public methods marked @JavascriptInterface, such as payResult and closeDialog, become
		// callable from page script under the name js2java.
		webView.addJavascriptInterface(this, "js2java");

		new PaySelectRequest(this, userId, orderId, url).connect();

	}

	public AlertDialog.Builder createCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.gg_pay_cancel_tips);
		builder.setTitle(R.string.gg_pay_title);
		builder.setPositiveButton(R.string.gg_dialog_confirm,
				new PayCancelListener(this));
		builder.setNegativeButton(R.string.gg_dialog_cancel,
				new PayContinueListener(this));
		return builder;
	}

	public AlertDialog.Builder createMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(R.string.gg_pay_title);
		builder.setPositiveButton(R.string.gg_dialog_confirm,
				new PayMessageListener(this));
		return builder;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is always consumed here and only opens a confirmation dialog. Only that dialog's
		// confirm button reports the cancel and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createCancelDialog().create().show();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Bridge calls arrive on a WebView thread rather than the UI thread, so parsing and dialog
	 * work are posted through runOnUiThread.
	 */
	@JavascriptInterface
	public void payResult(String json) {
		runOnUiThread(new PayResultHandler(this, json));

	}

	@JavascriptInterface
	public void closeDialog() {
		runOnUiThread(new PayCloseRunnable(this));
	}

	protected void dispatchPayResult(int result, String orderId, String message) {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new ActivityPayResultEvent(result, orderId, message));
	}

}
