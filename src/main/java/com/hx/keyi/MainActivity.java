package com.hx.keyi;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.utils.ViewUtils;

/**
 * 旧版主界面：消息、关注、大厅、我的四个页签，页签上显示未读数
 */
public class MainActivity extends BaseActivity {
	/** 当前的主界面，没有时为null */
	public static MainActivity instance;
	/** 主界面是否在前台 */
	public static boolean isForeground = false;

	private static final String[] TAB_NAMES = { "消息", "关注", "大厅", "我的" };

	private final BaseFragment[] fragments = { new MainFragment1(), new MainFragment2(), new MainFragment3(),
			new MainFragment4() };
	private final TextView[] tabs = new TextView[TAB_NAMES.length];
	private int containerId;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout tabBar = new LinearLayout(this);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			final int index = i;
			tabs[i] = new TextView(this);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewUtils.dip2px(this, 50), 1));
		}
		root.addView(tabBar);
		setContentView(root);
		showTab(0);
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(containerId, fragments[index]);
		}
		ft.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		current = index;
	}

	/** 消息页签的未读数：会话未读消息、新文章与未读测评 */
	public void updateUnreadLabel() {
		int count = PreferenceManager.getArtilceLabelCount() + PreferenceManager.getUnAppriseCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		setTabCount(0, count);
	}

	/** 关注页签的未读数：新粉丝 */
	public void updateUnreadAddressLable() {
		setTabCount(1, PreferenceManager.getNewFans());
	}

	private void setTabCount(int index, int count) {
		tabs[index].setText(count > 0 ? TAB_NAMES[index] + "(" + count + ")" : TAB_NAMES[index]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		updateUnreadLabel();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (current >= 0 && fragments[current].onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
