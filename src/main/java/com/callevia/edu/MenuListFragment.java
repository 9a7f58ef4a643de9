/*
 * Builds the slide menu's option list and routes each row tap by position to a login dialog, a web
 * page, message dialogs, feedback, insurance, a background version check, a guide or a share
 * sheet. A broadcast receiver for the "sso" and "login" actions is registered in onCreateView and
 * unregistered in onDestroyView. Background work reports back through the handler. After a phone
 * login, RefreshFragmentObserver calls refreshList to relabel the rows and toggle the menu.
 */
package com.callevia.edu;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.callevia.edu.net.MenuAdapter;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;

public final class MenuListFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Created on the first share tap and then reused; authorizeSinaCallback dereferences it, so it
	 * must already exist when that is called.
	 */
	UMSocialService shareService;
	/**
	 * Passed to FeedbackDialog and used by VersionCheckTask, which posts its result codes here;
	 * set anew in each onCreateView.
	 */
	Handler handler;
	private MenuAdapter adapter;
	private LoginResultReceiver receiver;
	
	// passes the Sina SSO result on to the share service
	void authorizeSinaCallback(int resultCode, Intent data) {
		UMSsoHandler ssoHandler = shareService.getConfig().getSinaSsoHandler();
		// When no Sina handler is configured, the SSO result is dropped.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(64132, resultCode, data);
		}
	}
	
	void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_tab3, null);
		ListView menuList = (ListView) view.findViewById(R.id.menu_list);
		adapter = new MenuAdapter(getActivity());
		View footerView = inflater.inflate(R.layout.footer_view, null);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		menuList.addFooterView(footerView);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(this);
		
		handler = new ResponseHandler(this);
		IntentFilter refreshFilter = new IntentFilter("sso");
		refreshFilter.addAction("login");
		// A new receiver is made with each view and unregistered in onDestroyView, so every
		// registration has a matching unregistration.
		receiver = new LoginResultReceiver(this);
		getActivity().registerReceiver(receiver,refreshFilter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView; without it the receiver would stay
		// registered with the activity after the view is gone.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Positions must match the row order in MenuAdapter; any position without a case, such as
		// a footer tap, does nothing.
		switch (position) {
		case 0:
			showLoginDialog();
			break;
		case 1:
			String url = getString(R.string.url_member);
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(url));
			startActivity(it);
			break;
		case 2:
			LoginDialogFragment helpFragment = LoginDialogFragment.newInstance(R.string.help_content);
			helpFragment.show(getFragmentManager(), "dialog");
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "SerInsurance");
			// Feedback needs a logged-in phone; an empty AppConfig.userPhone shows a login prompt
			// instead of the feedback dialog.
			if(TextUtils.isEmpty(AppConfig.userPhone)) {
				LoginDialogFragment dialogFragment = LoginDialogFragment.newInstance(R.string.require_sso_login_msg);
				dialogFragment.show(getFragmentManager(), "dialog");
			} else {
				// 反馈意见
				FeedbackDialog feedback = new FeedbackDialog(getActivity(), handler);
				feedback.show();
			}
			break;
		case 4:
			MobclickAgent.onEvent(getActivity(), "SerInsurance");
			// 服务保险
			InsuranceDialog dialog = new InsuranceDialog(getActivity());
			dialog.show();
			break;
		case 5:
			MobclickAgent.onEvent(getActivity(), "DetectNewVersion");
			// 检查新版本
			ThreadPoolManager.execute(new VersionCheckTask(this));
			break;
		case 6:
			MobclickAgent.onEvent(getActivity(), "OpenCity");
			// 我要开通我的城市
			LoginDialogFragment nextDialogFragment = LoginDialogFragment.newInstance(R.string.open_city_tip);
			nextDialogFragment.show(getFragmentManager(), "dialog");
			break;
		case 7:
			// 软件指南
			GuideDialog guideDialog = new GuideDialog(getActivity());
			guideDialog.show();
			break;
		case 8:
			// 联系客服
			LoginDialogFragment dialogFrag = LoginDialogFragment.newInstance(R.string.contact_message);
			dialogFrag.show(getFragmentManager(), "dialog");
			break;
		case 9:
			// Built once and kept in the field for later share taps and for authorizeSinaCallback.
			if (shareService == null) {
				shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
				shareService.getConfig().setSinaSsoHandler(new SinaSsoHandler());
			}
			byte[] buf = null;
			InputStream in;
			try {
				in = getActivity().getAssets().open("share_img.png");
				buf = new byte[in.available()];
				in.read(buf);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			shareService.getConfig().setDefaultShareLocation(false);
			shareService.getConfig().setPlatforms(SHARE_MEDIA.TENCENT,SHARE_MEDIA.SINA,SHARE_MEDIA.QZONE);
			UMServiceFactory.shareTo(getActivity(), getString(R.string.app_info), buf);
			break;
		}
	}

	void showLoginDialog() {
		// The dialog notifies RefreshFragmentObserver, which calls refreshList on this fragment.
		PhoneLoginDialog dialog = new PhoneLoginDialog(getActivity(),new RefreshFragmentObserver(this));
		dialog.show();
	}
	
	/**
	 * Relabels the menu rows, then toggles the slide menu; the cast throws unless getActivity()
	 * returns a TabActivityMenu.
	 */
	public void refreshList() {
		// Labels are recomputed before notifyDataSetChanged so the redraw shows the new text.
		adapter.refreshLabels();
		adapter.notifyDataSetChanged();
		((TabActivityMenu) getActivity()).toggleSlideMenu();
	}
}
