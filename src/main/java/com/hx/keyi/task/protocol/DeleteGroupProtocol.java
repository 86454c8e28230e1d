/*
 * Deletes one or more groups for the current user. It joins all group ids into a single
 * comma-separated gid field, and the reply is neither parsed nor kept.
 */
package com.hx.keyi.task.protocol;

import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 删除分组的协议
 *
 */
public class DeleteGroupProtocol extends PostBaseProtocol {
	private String ids = "";

	public DeleteGroupProtocol(String[] gids) {
		// Example: {"3","7"} first builds "3,7," and the trim below turns it into "3,7".
		for(int i = 0; i < gids.length; i++) {
			ids += gids[i] + ",";
		}
		// This guard stops an empty array from calling substring with -1, so ids stays empty.
		if(ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		url = "http://server.example/hxuser/DeleteGroup";
	}

	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		resultList.add(new BasicNameValuePair("gid", ids));
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		return resultList;
	}

	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
	}

}
