/*
 * Base fragment for each step of the login flow. On attach it puts its getTitle text into the host
 * OriginalLoginActivity's title, and subclasses override getTitle, onConfirm and clearInputs. Each
 * verify helper asks VerifyUtil for an error string, where null means the input is valid, and
 * sends any message to showError, which toasts it and shakes the stage. finishStage can dispatch a
 * USER_CANCEL login event, then closes the progress dialog and finishes the activity.
 */
package com.galvolin.ui.origin;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.utils.Debug;
import com.galvolin.utils.VerifyUtil;

public abstract class BaseLoginStage extends Fragment
{

	@Override
	public void onAttach(Context context)
	{
		// A failed cast or call here is only logged as a warning, and the attach goes on.
		try
		{
		    ((OriginalLoginActivity) getActivity()).setTitleText(getTitle());
		}
		catch (Exception e)
		{
			Debug.w("Stage", "onAttach set title warning");
			Debug.w(e);
		}

		super.onAttach(context);
	}

	protected String getTitle()
	{
		return "";
	}

	protected void onConfirm()
	{

	}

	protected void clearInputs()
	{
	}

	protected void shakeStage()
	{
		((OriginalLoginActivity) getActivity()).postShake();
	}

	protected void finishStage(boolean dispatchLoginEvent)
	{
		try
		{
			// Passing true reports the exit to listeners as a user cancel, while success paths
			// such as guest login pass false so that no cancel is sent.
			if (dispatchLoginEvent)
			    GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(
                    UserLoginEvent.USER_CANCEL, null));

			GalvolinController.getInstance().closeProgressDialog();
			getActivity().finish();
		}
		catch (Exception e)
		{
			Debug.w(e);
			Debug.w("requestExit", "requestExit Exception");
		}
	}

	protected boolean verifyUsername(String username)
	{
		String str = VerifyUtil.verifyUsername(username);
		if (str != null)
		{
			showError(str);
			return false;
		}
		return true;
	}

	protected boolean verifyPassword(String password)
	{
		String str = VerifyUtil.verifyPassword(password);
		if (str != null)
		{
			showError(str);
			return false;
		}
		return true;
	}

	protected boolean verifyPhoneNumber(String phoneNumber)
	{
		String str = VerifyUtil.verifyPhoneNumber(phoneNumber);
		if (str != null)
		{
			showError(str);
			return false;
		}
		return true;
	}

	protected boolean verifyEmail(String email)
	{
		String str = VerifyUtil.verifyEmail(email);
		if (str != null)
		{
			showError(str);
			return false;
		}
		return true;
	}

	protected boolean verifyPasswordMatch(String password,
			String confirmPassword)
	{
		String str = VerifyUtil.verifyPasswordMatch(password, confirmPassword);
		if (str != null)
		{
			showError(str);
			return false;
		}
		return true;
	}

	/**
	 * Every error toast is followed by a shake of the stage through shakeStage.
	 */
	protected void showError(String message)
	{
		GalvolinController.getInstance().showToast(message);
		shakeStage();
	}
}
