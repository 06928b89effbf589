/*
 * Checks the name and ID number typed into the identity screen and starts a server check when both
 * pass. The name is checked before the ID, so if both are blank only the name toast shows. A badly
 * formatted ID also clears the ID field so the user retypes it.
 */
package com.galvolin.ui;

import android.view.View;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.utils.GalvolinString;

class IdentitySubmitListener implements View.OnClickListener {

	 final IdentityAuthenticationActivity activity;
	
	
	
	IdentitySubmitListener(IdentityAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String id = activity.idInput.getText().toString();
		String name = activity.usernameInput.getText().toString();

		if (name.equals("") || name == null) {
			GalvolinController.getInstance().showToast(
					GalvolinString.please_enter_name);
		} else if (id.equals("") || id == null) {
			GalvolinController.getInstance().showToast(
					GalvolinString.please_enter_id_number);
		} else {
			// 身份证号码验证
			if (!activity.isValidIdentity(id)) {// 验证身份证格式
				GalvolinController.getInstance().showToast(
						GalvolinString.id_card_format_error);
				activity.idInput.setText("");
			} else {
				// 提交信息去服务器验证
				User user = GalvolinController.getInstance().getUserSession()
						.getActiveUser();
				// With no active user nothing is sent and no toast appears.
				if (user != null) {
					new IdentityVerifyRequest(this,name,id,
							user.getUserId(), user.getToken()).connect();
							
				}
			}
		}
	}

}
