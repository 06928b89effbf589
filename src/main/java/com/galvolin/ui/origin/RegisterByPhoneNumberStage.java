/*
 * Registration-by-phone step. It builds InputFields for the phone number, code and password, and
 * wires the get-code, confirm and other-methods buttons to listener classes that read these
 * package-visible fields. codeTimer runs a countdown that disables the get-code button and shows
 * the seconds left, then turns the button back on and restores its label. Other classes change
 * whether the confirm button is clickable through updateConfirmClickable, which posts the change
 * to the UI thread.
 */
package com.galvolin.ui.origin;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.widget.InputField;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class RegisterByPhoneNumberStage extends BaseLoginStage
{

	InputField phoneNumberInput;
	InputField codeInput;
	InputField passwordInput;
	private Button getCodeButton;
	Button confirmButton;
	private View rootView;
	CodeCountDownTimer codeTimer;

	public RegisterByPhoneNumberStage()
	{
	}

	// Lets other classes of the package reach the private setter.
	static void updateConfirmClickable(RegisterByPhoneNumberStage stage, boolean clickable)
	{
		stage.setConfirmClickable(clickable);
	}

	private void setConfirmClickable(boolean clickable)
	{
		// Without an attached activity there is no UI thread to post to, so the change is dropped.
		Activity activity = getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new SetClickableRunnable(this, clickable));
		}
	}

	@Override
	public void onDestroy()
	{
		Debug.i("RegisterByPhoneNumberStage", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		Debug.i("RegisterByPhoneNumberStage", "onDetach");
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// A 120000 ms countdown with 1000 ms ticks. onTick divides the remaining time by 1000, so
		// for example 59400 ms left shows "59 s".
		codeTimer = new CodeCountDownTimer(120000L, 1000L);
		rootView = inflater.inflate(
				R.layout.gg_register_by_phone_number_stage, null);

		phoneNumberInput = new InputField(
				(EditText) rootView.findViewById(R.id.gg_et_phone_number),
				(ImageView) rootView.findViewById(R.id.gg_iv_phone_number_clear),
				(ImageView) rootView.findViewById(R.id.gg_iv_phone_number_alert));
		passwordInput = new InputField(
				(EditText) rootView.findViewById(R.id.gg_et_password),
				(ImageView) rootView.findViewById(R.id.gg_iv_password_clear),
				(ImageView) rootView.findViewById(R.id.gg_iv_password_alert));
		codeInput = new InputField(
				(EditText) rootView.findViewById(R.id.gg_et_verify_code),
				(ImageView) rootView.findViewById(R.id.gg_iv_verify_code_clear),
				(ImageView) rootView.findViewById(R.id.gg_iv_verify_code_alert));
		getCodeButton = (Button) rootView
				.findViewById(R.id.gg_btn_get_validate_code);
		getCodeButton.setOnClickListener(new GetValidateCodeClickListener(
				this));
		confirmButton = (Button) rootView.findViewById(R.id.gg_btn_confirm);
		confirmButton.setOnClickListener(new PhoneRegisterClickListener(this));
		rootView.findViewById(R.id.gg_btn_other_register_methods)
				.setOnClickListener(new OpenRegisterClickListener(this));
		return rootView;
	}

	/**
	 * Confirm sends the host back to its start stage instead of finishing it.
	 */
	@Override
	protected void onConfirm()
	{
		((OriginalLoginActivity) getActivity()).showStartStage();
	}
	
	@Override
	protected String getTitle()
	  {
	    return getString(R.string.gg_title_register_by_phone_number);
	  }

	@Override
	protected void clearInputs()
	{
		phoneNumberInput.setText("");
		codeInput.setText("");
		passwordInput.setText("");
	}

	/**
	 * Inner class, so its callbacks can reach getCodeButton. CountDownTimer calls back on the
	 * thread that created it, which is the UI thread in onCreateView.
	 */
	class CodeCountDownTimer extends CountDownTimer
	{
		public CodeCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			Debug.d("RegisterByPhoneNumberStage", "onTick " + millisUntilFinished);
			// Set on every tick, so the button stays disabled for the whole countdown, even after
			// a restart.
			getCodeButton.setEnabled(false);
			getCodeButton.setText(millisUntilFinished / 1000L + " s");
		}

		@Override
		public void onFinish()
		{
			Debug.d("RegisterByPhoneNumberStage", "onFinish");
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.gg_get_verify_code);
		}
	}
}
