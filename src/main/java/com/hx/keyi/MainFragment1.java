/*
 * Builds the messages tab in code: two tappable header rows that show unread counts from
 * PreferenceManager and open their activities, above a ListView of chat conversation user names
 * that opens ChatActivity on tap. refresh reloads the conversations from EMChatManager and then
 * the headers, and setHeadView also asks MainActivity to update its unread label. The static
 * instance lets other code reach the live fragment and is cleared in onDestroyView, so getInstance
 * returns null whenever no view exists.
 */
package com.hx.keyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.talk.AssessmentActivity;
import com.hx.keyi.talk.ChoicenessActivity;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 消息页签：精选文章与测评两行(带未读数)，下面是聊天会话
 */
public class MainFragment1 extends BaseFragment {
	/**
	 * Set in onCreateView; null before the first view is created and after that view is destroyed.
	 */
	private static MainFragment1 instance;

	private TextView tvChoiceness;
	private TextView tvAssessment;
	private ArrayAdapter<String> conversationAdapter;
	/**
	 * Backs conversationAdapter directly, so refresh changes this list in place rather than
	 * replacing it.
	 */
	private final ArrayList<String> userNames = new ArrayList<String>();

	public static MainFragment1 getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		tvChoiceness = addHeadRow(layout, new Intent(getActivity(), ChoicenessActivity.class), true);
		tvAssessment = addHeadRow(layout, new Intent(getActivity(), AssessmentActivity.class), false);
		ListView listView = new ListView(getActivity());
		conversationAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, userNames);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The conversation user name serves as both the chat id and the shown name.
				intent.putExtra("userId", userNames.get(position));
				intent.putExtra("showName", userNames.get(position));
				startActivity(intent);
			}
		});
		// Height 0 with weight 1 lets the list take all the space left below the two header rows.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Runs last because it needs both header TextViews and the adapter in place.
		refresh();
		return layout;
	}

	private TextView addHeadRow(LinearLayout layout, final Intent intent, final boolean isChoiceness) {
		TextView row = new TextView(getActivity());
		int padding = ViewUtils.dip2px(getActivity(), 15);
		row.setPadding(padding, padding, padding, padding);
		row.setTextSize(16);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the featured row resets its count to 0 and redraws the headers before
				// starting the activity; the assessment count is left unchanged.
				if (isChoiceness) {
					PreferenceManager.setArtilceLabelCount(0);
					setHeadView();
				}
				startActivity(intent);
			}
		});
		layout.addView(row);
		return row;
	}

	/** 重新读会话并更新头部 */
	public void refresh() {
		userNames.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			userNames.add(conversation.getUserName());
		}
		conversationAdapter.notifyDataSetChanged();
		setHeadView();
	}

	/** 更新精选与测评的未读数 */
	public void setHeadView() {
		int articles = PreferenceManager.getArtilceLabelCount();
		int assessments = PreferenceManager.getUnAppriseCount();
		// A count of 3 shows 精选(3); a count of 0 or less shows the bare label.
		tvChoiceness.setText(articles > 0 ? "精选(" + articles + ")" : "精选");
		tvAssessment.setText(assessments > 0 ? "测评(" + assessments + ")" : "测评");
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).updateUnreadLabel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A newer fragment may already have set instance, so only this fragment's own reference is
		// cleared.
		if (instance == this) {
			instance = null;
		}
	}
}
