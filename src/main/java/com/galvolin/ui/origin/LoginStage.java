/*
 * Login step of the flow. It builds InputFields for the username and password, wires the login,
 * guest, fast registration and forget-password buttons to small listener classes, and offers a
 * dropdown of earlier usernames taken from the user session. attemptLogin validates both fields
 * before it sends a PasswordLoginRequest. The history popup is built once and then reused, and its
 * adapter holds the same list as the history click listeners, so deleting a row changes that
 * shared list.
 */
package com.galvolin.ui.origin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.ui.widget.InputField;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

import java.util.ArrayList;

public class LoginStage extends BaseLoginStage
{

	InputField usernameInput;
	private InputField passwordInput;
	private PopupWindow usernamePopup;
	private FrameLayout usernameHistoryBox;
	ImageView usernameHistoryArrow;
	private View rootView;
	UsernameHistoryAdapter historyAdapter;

	public LoginStage()
	{
	}

	@Override
	public void onDestroy()
	{
		Debug.i("LoginStage", "onDestroy");
		// showUsernameHistory checks usernamePopup for null, so it builds both objects again if it
		// runs after this.
		historyAdapter = null;
		usernamePopup = null;
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		Debug.i("LoginStage", "onDetach");
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		Debug.i("LoginStage", "onCreateView");
		// Inflated with a null parent, so layout attributes on the XML root are not applied; the
		// fragment manager attaches the returned view to the container.
		rootView = inflater
				.inflate(R.layout.gg_login_stage, null);
		rootView.findViewById(R.id.gg_btn_login).setOnClickListener(
				new LoginButtonClickListener(this));
		rootView.findViewById(R.id.gg_btn_guest_login).setOnClickListener(
				new GuestLoginClickListener(this));

		rootView.findViewById(R.id.gg_btn_fast_registration)
				.setOnClickListener(new FastRegistrationClickListener(this));

		rootView.findViewById(R.id.gg_btn_forget_password)
				.setOnClickListener(new ForgetPasswordClickListener(this));

		usernameInput = new InputField((EditText) rootView
				.findViewById(R.id.gg_et_username), (ImageView) rootView
				.findViewById(R.id.gg_iv_username_clear), (ImageView) rootView
				.findViewById(R.id.gg_iv_username_alert));

		passwordInput = new InputField((EditText) rootView
				.findViewById(R.id.gg_et_password), (ImageView) rootView
				.findViewById(R.id.gg_iv_password_clear), (ImageView) rootView
				.findViewById(R.id.gg_iv_password_alert));

		usernameHistoryArrow = (ImageView) rootView
				.findViewById(R.id.gg_iv_username_history);

		ArrayList<String> usernames = GalvolinController.getInstance()
				.getUserSession().getHistoryUsernames();
		usernameHistoryBox = (FrameLayout) rootView
				.findViewById(R.id.gg_box_username_history);
		// With no saved usernames the box is hidden and no history listener is set, so the popup
		// can only open when the list is non-empty.
		if (usernames.size() > 0)
		{
			usernameHistoryBox.setVisibility(View.VISIBLE);
			usernameHistoryBox.setOnClickListener(new UsernameHistoryClickListener(
					this, usernames));
			// A stage switch makes the arrow clickable, so it must open the list as well.
			usernameHistoryArrow.setOnClickListener(new UsernameHistoryClickListener(
					this, usernames));
			// The first history entry prefills the username field.
			if (usernames.get(0) != null)
					usernameInput.setText(usernames.get(0));
		}
		else
		{
			usernameHistoryBox.setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * Checks run username first, then password. The first failure shows its toast and shake
	 * through showError, marks that field and stops, so each click sends at most one request.
	 */
	final void attemptLogin()
	{
		String username = usernameInput.getText().trim();
		String password = passwordInput.getText().trim();
		if (!verifyUsername(username))
		{
			usernameInput.showAlert();
		}
		else if (!verifyPassword(password))
		{
			passwordInput.showAlert();
		}
		else
		{
			(new PasswordLoginRequest(this, username, password)).connect();
		}
	}

	// Lets the history box listener open the private popup.
	static void openUsernameHistory(LoginStage stage, ArrayList list)
	{
		stage.showUsernameHistory(list);
	}

	private void showUsernameHistory(ArrayList<String> historyUsernames)
	{
		// Only the first open builds the popup and adapter, so the historyUsernames argument is
		// read that time only.
		if (usernamePopup == null)
		{
			View popupView = getActivity().getLayoutInflater().inflate(
					R.layout.gg_usernames_history_popwindow,
					null);
			historyAdapter = new UsernameHistoryAdapter(historyUsernames);
			((ListView) popupView.findViewById(R.id.gg_lv_usernames))
					.setAdapter(historyAdapter);
			Debug.d("LoginStage", "size = " + historyAdapter.getCount());
			// The width is read at first open, so later changes to the box's width are not picked
			// up.
			int width = rootView.findViewById(R.id.gg_box_username).getWidth();
			Debug.d("LoginStage", "width = " + width);
			// The last argument makes the popup focusable, so it takes key input while it is
			// shown.
			usernamePopup = new PopupWindow(popupView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Each dismissal runs UsernameHistoryDismissListener, which sets the arrow drawable
			// back.
			usernamePopup.setOutsideTouchable(true);
			usernamePopup.setBackgroundDrawable(null);
			usernamePopup
					.setOnDismissListener(new UsernameHistoryDismissListener(
							this));
		}
		usernamePopup
				.showAsDropDown(rootView.findViewById(R.id.gg_box_username));
	}

	final void dismissUsernameHistory()
	{
		// Called from a row of the popup's own list, and by then the popup exists.
		usernamePopup.dismiss();
	}

	final void guestLogin()
	{
		new GuestLoginRequest(this).connect();
	}

	@Override
	protected String getTitle()
	{
		return getString(R.string.gg_title_login);
	}

	@Override
	protected void clearInputs()
	{
		// SwitchStageRunnable calls this on the current stage before it flips the stage out.
		usernameInput.setText("");
		passwordInput.setText("");
	}

	@Override
	protected void onConfirm()
	{
		finishStage(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adapter over the history list. It keeps the list it is given instead of a copy, so removals
	 * by the delete listener act on that same list.
	 */
	class UsernameHistoryAdapter extends BaseAdapter
	{

		// Owning stage, used by the row listeners.
		final LoginStage stage = LoginStage.this;

		ArrayList<String> items = new ArrayList<String>();

		public UsernameHistoryAdapter(ArrayList<String> items)
		{
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder;
			// A new row is inflated once and keeps its views in a ViewHolder tag, which recycled
			// rows reuse so they skip findViewById.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(LoginStage.this.getActivity())
						.inflate(
								R.layout.gg_username_history_listview_item,
								null);
				holder.textView = ((TextView) convertView
						.findViewById(R.id.gg_tv_username));
				holder.clearIcon = ((ImageView) convertView
						.findViewById(R.id.gg_iv_name_clear));
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A reused row shows another position, so its listeners are set again for this one.
			holder.textView
					.setOnClickListener(new UsernameHistoryItemClickListener(
							this, position));
			holder.clearIcon
					.setOnClickListener(new UsernameHistoryDeleteClickListener(
							this, position));
			holder.textView
					.setText(items.get(position));
			return convertView;
		}

		class ViewHolder
		{
			TextView textView;
			ImageView clearIcon;

			ViewHolder()
			{
			}
		}
	}
}
