/*
 * Reuses the topic-search list adapter. It only points that adapter at the hot-topic endpoint and
 * response type and pulls the topic list out of the parsed reply.
 */
package com.hx.keyi.tribe.fragment.adapter;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.task.protocol.data.TribeListHotTopicResponse;
import com.hx.keyi.tribe.adapter.AllTopicSearchAdapter;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 部落首页的热门话题列表(行与点击同话题搜索结果)
 */
public class TribeAllFragmentAdapter extends AllTopicSearchAdapter {

	public TribeAllFragmentAdapter(BaseActivity context) {
		super(context);
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/tribe/listHotTopic";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TribeListHotTopicResponse.class;
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
		// A null response gives a null list; otherwise the response is cast to the hot-topic type,
		// which matches onGetResponseType.
		return response == null ? null : ((TribeListHotTopicResponse) response).data;
	}
}
