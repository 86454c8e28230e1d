/*
 * Builds the personal page: a header with avatar and name, plus menu rows shown or hidden by
 * channel id, and each tap is routed to its target screen. Rows that need a session send a
 * logged-out user to login instead. inflateLayout binds the views, fills the header and registers
 * a receiver that later hides the live row or re-applies the channel rules; onDestroy unregisters
 * it. The header is filled again on every onResume and after login returns RESULT_OK for request
 * code 0.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.action.MyActionKindListActivity;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.login.ChangePasswordActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.setting.SettingActivity;

/**
 * Description: 我的页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener
{
	private CircleImageView avatarView;//用户头像

	private TextView feedbackView;

	private LinearLayout headerLayout;

	private ImageView settingIcon;

	private TextView liveView;

	private TextView nameView;//用户名称

	private LinearLayout baseInfoLayout;//基本信息

	private LinearLayout changePasswordLayout;//修改密码

	private LinearLayout feedbackLayout;//意见反馈

	private LinearLayout settingLayout;//设置

	private LinearLayout aboutUsLayout;//关于我们

	private LinearLayout myLiveLayout;//我的直播

	private LinearLayout myActionLayout;//我的活动

	private LinearLayout messagesLayout;//我的消息

	private LinearLayout onlineActionLayout;//我的在线活动

	private LinearLayout collectLayout;//我的收藏

	/**
	 * Registered on the host activity in inflateLayout and unregistered in onDestroy, so the two
	 * calls stay paired.
	 */
	private MyBroadcastReceiver receiver;

	/**
	 * 打开Activity
	 */
	private void openActivity(Class<?> mClass)
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), mClass);
		startActivity(intent);
	}

	/**
	 * Sends the given URL and the localized service title to ServerActivity.
	 */
	private void openService(String url)
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), ServerActivity.class);
		intent.putExtra("com.fentavik.string", url);
		intent.putExtra("title", getString(R.string.service));
		startActivity(intent);
	}

	/**
	 * The target activity is loaded by class name; if it cannot be found, the error is printed and
	 * nothing opens.
	 */
	private void openOfflineActivity()
	{
		try
		{
			Intent intent = new Intent();
			Class<?> mClass = Class.forName("com.fentavik.activity.OfflineActionActivity");
			intent.setClass(getActivity(), mClass);
			String url;
			// The Kjdsc channel gets a full URL and other channels get a relative path, and both
			// end with the current user id.
			if ("Kjdsc".equals(UserSession.getChannelId()))
			{
				url = "http://portal.example/m/act/app/partActListHome?userId=" + UserSession.getUserId();
			}
			else
			{
				url = "partActListHome?userId=" + UserSession.getUserId();
			}
			intent.putExtra("com.fentavik.string", url);
			startActivity(intent);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void hideMyLiveLayout()
	{
		// Returns early when the view has not been bound yet.
		if (myLiveLayout == null)
		{
			return;
		}
		myLiveLayout.setVisibility(View.GONE);
	}

	@Override
	protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initViews must run before refreshUserInfo, which uses avatarView and nameView.
		rootView = inflater.inflate(R.layout.my_fragment, container, false);
		initViews();
		refreshUserInfo();
		// Registered after initViews, because onReceive changes views that initViews binds.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refresh.my.live");
		filter.addAction("action.refresh.my.action");
		getActivity().registerReceiver(receiver, filter);
	}

	public void refreshUserInfo()
	{
		// Does nothing before the layout is inflated, since onResume and onActivityResult can call
		// it at any time.
		if (rootView == null)
		{
			return;
		}
		if (UserSession.hasLoginInfo())
		{
			// With an empty face photo the avatar keeps whatever image it already shows.
			if (!TextUtils.isEmpty(UserSession.getFacePhoto()))
			{
				ImageLoader.getInstance().loadFaceImage(UserSession.getFacePhoto(), avatarView);
			}
			// Falls back to the user id when the display name is empty.
			if (!TextUtils.isEmpty(UserSession.getShowName()))
				nameView.setText(UserSession.getShowName());
			else
			{
				nameView.setText(UserSession.getUserId());
			}
		}
		else
		{
			avatarView.setImageResource(R.drawable.face_default_img);
			nameView.setText(getString(R.string.no_login));
		}
	}

	private void openLogin()
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		// Request code 0 is the one onActivityResult checks before it refreshes the header.
		startActivityForResult(intent, 0);
	}

	private void openMyLiveList()//跳转直播列表
	{
		try
		{
			// Uses an implicit intent by action string; if no activity handles it, the exception
			// is caught and the tap does nothing.
			Intent intent = new Intent("com.fentavik.ui.MyLiveListActivity");
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login leaves the header as it was.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			refreshUserInfo();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each login-gated row follows the same pattern: for example, a logged-out tap on base
		// info opens login, while a logged-in tap opens BaseInfoActivity.
		int id = v.getId();
		Class<?> intentClass = null;
		switch (id)
		{
			case R.id.iv_setting:
				intentClass = SettingActivity.class;
				openActivity(intentClass);
				break;
			case R.id.iv_my_fragment_facephoto:
			case R.id.tv_my_fragment_showname:
				// Avatar and name taps act only when logged out; a logged-in tap is ignored.
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				break;
			case R.id.ll_my_fragment_about_ours:
				intentClass = AboutUsActivity.class;
				openActivity(intentClass);
				break;
			case R.id.ll_my_fragment_base_info:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					intentClass = BaseInfoActivity.class;
					openActivity(intentClass);
				}
				break;
			case R.id.ll_my_fragment_change_password:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					intentClass = ChangePasswordActivity.class;
					openActivity(intentClass);
				}
				break;
			case R.id.ll_my_fragment_feedback:
				openService(ApiConfig.getInstance().feedbackUrl);
				break;
			case R.id.ll_my_fragment_my_action:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					// Within "my action", Kjdsc users get the offline activity page and everyone
					// else gets MyActionKindListActivity.
					if ("Kjdsc".equals(UserSession.getChannelId()))
					{
						openOfflineActivity();
					}
					else
					{
						intentClass = MyActionKindListActivity.class;
						openActivity(intentClass);
					}
				}
				break;
			case R.id.ll_my_fragment_my_collect:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				break;
			case R.id.ll_my_fragment_my_live:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					openMyLiveList();//必须登录才能查看我的直播
				}
				break;
			case R.id.ll_my_fragment_my_messages:
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					try
					{
						Intent intent = new Intent();
						// Loaded by class name like the offline page, and a missing class only
						// prints the error.
						Class<?> mClass = Class.forName("com.velmetia.middleplugin.nim.main.activity.MessageActivity");
						intent.setClass(getActivity(), mClass);
						startActivity(intent);
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
				}
				break;
			case R.id.ll_my_fragment_my_online_action:
				//我的在线服务
				if (!UserSession.hasLoginInfo())
				{
					openLogin();
				}
				else
				{
					// The online-action row opens the same activity as the non-Kjdsc "my action"
					// path.
					intentClass = MyActionKindListActivity.class;
					openActivity(intentClass);
				}
				break;
			case R.id.ll_my_fragment_setting:
				intentClass = SettingActivity.class;
				openActivity(intentClass);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters on the same activity that registered the receiver in inflateLayout.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes the header each time the page returns to the foreground, so login state
		// changed elsewhere is picked up.
		refreshUserInfo();
	}

	private void initViews() {
		avatarView = (CircleImageView) rootView.findViewById(R.id.iv_my_fragment_facephoto);
		avatarView.setOnClickListener(this);

		nameView = (TextView) rootView.findViewById(R.id.tv_my_fragment_showname);
		nameView.setOnClickListener(this);

		baseInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_base_info);
		baseInfoLayout.setOnClickListener(this);

		myLiveLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_live);
		myLiveLayout.setOnClickListener(this);

		myActionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_action);
		myActionLayout.setOnClickListener(this);

		changePasswordLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_change_password);
		changePasswordLayout.setOnClickListener(this);

		aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_about_ours);
		aboutUsLayout.setOnClickListener(this);

		settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_setting);
		settingLayout.setOnClickListener(this);

		messagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_messages);
		messagesLayout.setOnClickListener(this);

		TextView messageRedPoint = (TextView) rootView.findViewById(R.id.tv_my_message_red_point);
		TextView messageRedPointCount = (TextView) rootView.findViewById(R.id.tv_my_message_red_point_count);

		headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header_view);

		liveView = (TextView) rootView.findViewById(R.id.tv_live);

		onlineActionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_online_action);
		onlineActionLayout.setOnClickListener(this);

		settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
		collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_collect);
		collectLayout.setOnClickListener(this);

		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_feedback);
		feedbackLayout.setOnClickListener(this);

		feedbackView = (TextView) rootView.findViewById(R.id.tv_feedback);

		// The same channel rules are applied again in MyBroadcastReceiver on the refresh-action
		// broadcast.
		if ("xkx".equals(UserSession.getChannelId()))//该渠道没有我的活动项。
		{
			myActionLayout.setVisibility(View.GONE);
		}
		else
		{
			myActionLayout.setVisibility(View.VISIBLE);
		}
		if ("Kjdsc".equals(UserSession.getChannelId()))//我的在线服务，只有该渠道展示
		{
			onlineActionLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			onlineActionLayout.setVisibility(View.GONE);
		}
		// From here the rows are set the same way for every channel: messages, collect, feedback
		// and the live row are hidden.
		changePasswordLayout.setVisibility(View.VISIBLE);
		settingLayout.setVisibility(View.VISIBLE);
		// Resource id 0 clears the icon's drawable.
		settingIcon.setImageResource(0);
		headerLayout.setBackgroundResource(R.drawable.my_fragment_bg);
		nameView.setTextColor(getResources().getColor(R.color.theme_color));
		messagesLayout.setVisibility(View.GONE);
		collectLayout.setVisibility(View.GONE);
		feedbackLayout.setVisibility(View.GONE);
		hideMyLiveLayout();
	}

	/**
	 * Handles only the two actions added to the filter in inflateLayout, so getAction is never
	 * null here.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("action.refresh.my.live"))
			{
				// Unlike hideMyLiveLayout, this has no null check on myLiveLayout.
				myLiveLayout.setVisibility(View.GONE);
			}
			else if (action.equals("action.refresh.my.action"))
			{
				// Re-applies the initViews channel rules, so a channel id that changed since
				// inflation is reflected without rebuilding the page.
				if (myActionLayout == null)
				{
					return;
				}
				if ("xkx".equals(UserSession.getChannelId()))//该渠道没有我的活动项。
				{
					myActionLayout.setVisibility(View.GONE);
				}
				else
				{
					myActionLayout.setVisibility(View.VISIBLE);
				}
				if ("Kjdsc".equals(UserSession.getChannelId()))//我的在线服务，只有该渠道展示
				{
					onlineActionLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					onlineActionLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
