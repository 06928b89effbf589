/*
 * Displays a pending share request so the user can edit it before sending. onCreate takes the
 * request left in ShareManager's static holder and fills the message, app name, description,
 * caption and picture views from it. It then wires the share button to a ShareClickListener along
 * with the edit box and the intent's platform name. Back reports ShareEvent 4 with no data and
 * closes, while the other lifecycle hooks only log.
 */
package com.galvolin.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orientation is taken from the controller's configured value and set before the layout is
		// inflated.
		setRequestedOrientation(GalvolinController.getInstance().getScreenOrientation());

		setContentView(R.layout.gg_origin_share_view);

		Intent intent = getIntent();
		// The request is taken from the static holder and cleared at once, so each pending share
		// is used by one activity only. Without one (a screen the system recreates) it closes.
		ShareManager.ShareRequest request = ShareManager.ShareRequest.PendingShareHolder.pendingRequest;
		ShareManager.ShareRequest.PendingShareHolder.pendingRequest = null;
		if (request == null) {
			finish();
			return;
		}

		// The platform name is read from the intent and only passed through to the click listener.
		String platformName = intent.getStringExtra("platform_name");

		// insert messages
		EditText et = (EditText) findViewById(R.id.gg_et_share);
		et.setText(request.getMessage());

		TextView tvAppName = (TextView) findViewById(R.id.gg_tv_share_appname);
		tvAppName.setText(request.getAppName());

		TextView tvDescription = (TextView) findViewById(R.id.gg_tv_share_description);
		tvDescription.setText(request.getDescription());

		TextView tvCaption = (TextView) findViewById(R.id.gg_tv_share_caption);
		tvCaption.setText(request.getCaption());

		findViewById(R.id.gg_tv_sharebtn).setOnClickListener(
				new ShareClickListener(this, request, et, platformName));

		// fill images
		if (request.getPictureSource() != null)
			((ImageView) findViewById(R.id.gg_iv_share_image)).setImageBitmap(request
					.getPictureSource());
		else {
			// With no bitmap, the image view is removed from the layout instead of being left as
			// an empty gap.
			findViewById(R.id.gg_iv_share_image).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Debug.i("ShareActivity", "onActivityResult requestCode = " + requestCode
				+ " resultCode = " + resultCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Debug.i("ShareActivity", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Debug.i("ShareActivity", "onStop");
	}

	@Override
	public void onBackPressed() {

		// Dismissal is reported as ShareEvent code 4 before finishing. The default handler is not
		// called, so this finish is the only close on back.
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new ShareEvent(4, null));

		finish();
	}

}
