/*
 * Loads a list of well-known users from the server once, at creation, and shows it under two tabs:
 * a recommendation ListView and an ExpandableListView grouped by category. The request runs on an
 * XThread. Its completion callback stores the response and then builds both adapters from the
 * response's data field, so neither list has an adapter until the request succeeds. Tapping
 * tv_recommend or tv_form swaps which list is visible and recolours the tab labels and their
 * underlines.
 */
package com.hx.keyi.hall.fame;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fame.adapter.MyFormAdapter;
import com.hx.keyi.hall.fame.adapter.MyRecAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.FameInfoListReponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class FameActivity extends BaseActivity implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

	private TextView tv_recommend, tv_form;
	private Resources res;

	private ListView mListRec;
	private MyRecAdapter myRecAdapter;

	private ExpandableListView mListForm;
	private MyFormAdapter adapter;
	private View list_line, recomment_line;

	FameInfoListReponse fameInfoListReponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fame_activity);
		initView();
		// The request starts before the listeners are set and before res is assigned. res is read
		// only by displayRec and displayForm, which run from clicks.
		doGetFammInfoList();
		setListener();

		res = getResources();

		setTitlebar(R.drawable.btn_com_back_nor, getString(R.string.fame_title), 0);

	}

	private void doGetFammInfoList() {

		BaseProtocol pro = new BaseProtocol();
		// Sends an empty parameter map and has the response parsed into FameInfoListReponse.
		pro.setParams(new HashMap<>());
		pro.setUrl("http://server.example/fansHallController/Mingrentangget");
		pro.setResponseClass(FameInfoListReponse.class);
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int code, KyException exception,
							Bundle bundle) {
						// The progress bar is closed on both outcomes.
						closeProgressBar();
						// Code 1 takes the success path. Any other code is passed with its
						// exception to onException, and both lists are left without adapters.
						if (code == 1) {
							fameInfoListReponse = (FameInfoListReponse) pro
									.getResponse();
							setRecList();
							setFormList();
						} else {
							onException(code, exception);
						}
					}
				});
		startProgressBarThread(thread);
		registerThread(thread);

	}

	@Override
	public void onClick(View v) {

		// The two tabs are handled first, then every click is passed on to BaseActivity as well.
		switch (v.getId()) {
		case R.id.tv_recommend:
			displayRec();
			break;
		case R.id.tv_form:
			displayForm();
			break;
		default:
			break;

		}
		super.onClick(v);
	}

	/**
	 * The form label turns blue and its underline shows. The recommendation underline is set to
	 * INVISIBLE, so it keeps its space, while the recommendation list is set to GONE.
	 */
	private void displayForm() {

		tv_recommend.setTextColor(res.getColor(R.color.recomment_defult_color));
		tv_form.setTextColor(res.getColor(R.color.list_blue));

		list_line.setVisibility(View.VISIBLE);
		recomment_line.setVisibility(View.INVISIBLE);

		mListRec.setVisibility(View.GONE);
		mListForm.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of displayForm, with the roles of the two tabs swapped.
	 */
	private void displayRec() {

		tv_recommend.setTextColor(res.getColor(R.color.list_blue));
		tv_form.setTextColor(res.getColor(R.color.recomment_defult_color));

		list_line.setVisibility(View.INVISIBLE);
		recomment_line.setVisibility(View.VISIBLE);

		mListRec.setVisibility(View.VISIBLE);
		mListForm.setVisibility(View.GONE);

	}

	private void initView() {

		tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		tv_form = (TextView) findViewById(R.id.tv_form);

		mListRec = (ListView) findViewById(R.id.list_recomment);
		mListForm = (ExpandableListView) findViewById(R.id.list_form);

		// A divider height of zero removes the separators between rows in both lists.
		mListRec.setDividerHeight(0);
		mListForm.setDividerHeight(0);

		list_line = findViewById(R.id.list_line);
		recomment_line = findViewById(R.id.recomment_line);

	}

	private void setListener() {

		tv_form.setOnClickListener(this);
		tv_recommend.setOnClickListener(this);
	}

	private void setRecList() {
		// Nothing is bound when the response is null; the adapter receives the whole data object
		// and picks one category per row.
		if (fameInfoListReponse != null) {
			myRecAdapter = new MyRecAdapter(this);
			myRecAdapter.updateList(fameInfoListReponse.data);
			mListRec.setAdapter(myRecAdapter);
		}
	}

	private void setFormList() {
		if (fameInfoListReponse != null) {
			// A new adapter and new listeners are set each time this runs.
			adapter = new MyFormAdapter(this);
			adapter.updateList(fameInfoListReponse.data);
			mListForm.setAdapter(adapter);
			mListForm.setOnGroupClickListener(this);
			mListForm.setOnChildClickListener(this);
		}

	}

	/**
	 * Returning false leaves the click to the ExpandableListView's default handling.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets groups expand and collapse as usual.
		return false;
	}
}
