/*
 * Builds one of several alert or custom dialogs, chosen by a string resource id. newInstance
 * stores the id in the fragment arguments under "title", and onCreateDialog switches on it. Most
 * cases fill a builder and reach a shared create call; the city, help and contact cases return
 * their dialog directly.
 */
package com.callevia.edu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.callevia.edu.util.AppConfig;

public final class LoginDialogFragment extends DialogFragment
{

	public static final LoginDialogFragment newInstance(int titleId)
	{
		LoginDialogFragment dialog = new LoginDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", titleId);
		// The id is kept in the arguments, so the choice survives the fragment being recreated.
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Arguments exist only when the fragment was made by newInstance.
		int titleId = getArguments().getInt("title");
		AlertDialog.Builder builder = null;
		switch (titleId)
		{
			case R.string.open_hint:
				// GotoMenuListener casts the activity, so this id must be shown from a
				// TabActivityMenu.
				builder = new AlertDialog.Builder(getActivity()).setIcon(R.drawable.icon_clock)
						.setTitle(titleId).setPositiveButton(R.string.updateUrl, new GotoMenuListener(this))
						.setNegativeButton(R.string.cancel, null);
				break;
			case R.string.booking_failure:
				builder = new AlertDialog.Builder(getActivity()).setTitle(titleId).setNegativeButton(
						R.string.confirm, null);
				break;
			case R.string.require_sso_login_msg:
				builder = new AlertDialog.Builder(getActivity())
						.setTitle(titleId).setPositiveButton(getString(R.string.confirm),
								new LoginBroadcastListener(this)).setNegativeButton(getString(R.string.back), null);
				break;
			case R.string.update_to_register:
				builder = new AlertDialog.Builder(getActivity()).setTitle(titleId).setPositiveButton(
						getString(R.string.confirm), new DownloadConfirmListener(this)).setNegativeButton(getString(R.string.cancel), null);
				break;
			case R.string.time_selection_error:
				// ReturnToTabListener casts the activity to TabActivity1, so this id must be shown
				// from there.
				builder = new AlertDialog.Builder(getActivity()).setTitle(titleId).setNegativeButton(
						"重设", new ReturnToTabListener(this))
						.setPositiveButton("取消", null);
				break;
			case R.string.open_hint_monovalent:
				builder = new AlertDialog.Builder(getActivity()).setIcon(
						R.drawable.icon_voice).setTitle(titleId)
						.setMessage(R.string.evaluation_error).setPositiveButton(
								R.string.goto_member, new DownloadApkListener(this))
						.setNegativeButton(R.string.cancel, null);
				break;
			case R.string.open_city_tip:
				return new CityInfoDialog(this, getActivity());
			case R.string.help_content:
				String title = getString(R.string.mine_advice);
				// The support text is formatted with the app's version name.
				String linkText = getString(R.string.mine_support,
						AppConfig.versionName);
				return new LinkDialog(this, getActivity(), title, linkText);
			case R.string.contact_message:
				// Hyphens are dropped before the number is shown and passed on; for example
				// "12-34" becomes "1234".
				String phoneNumber = getString(R.string.mine_call_help)
						.replace("-", "");
				return new AlertDialog.Builder(getActivity()).setMessage(
						"  身边家政：" + phoneNumber)
						.setPositiveButton(getString(R.string.cancel), null)
						.setNegativeButton(getString(R.string.dial),
						new ConfirmClickListener(this, phoneNumber)).create();
			// Ids with no matching case fall back to the base dialog.
			default:
				return super.onCreateDialog(savedInstanceState);
		}

		return builder.create();
	}
}
