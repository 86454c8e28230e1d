/*
 * Loads a JSON array from the asset named "keyi" into MyJSON entries, each holding a list of
 * Children, and looks up display names by id. getMyJSONString re-reads and re-parses the asset
 * through readAsset on every call. readAsset uses the static context, so a JSONParser(Context)
 * must have been built first.
 */
package com.hx.keyi.jsonanalysis;

import android.content.Context;

import com.hx.keyi.entity.Children;
import com.hx.keyi.entity.MyJSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

	private final static String TUTORIAL_ID = "id";
	private final static String TUTORIAL_NAME = "name";
	private final static String TUTORIAL_PID = "pid";
	private final static String TUTORIAL_CHILDREN = "children";
	/**
	 * Static, so one JSONParser(Context) call sets it for every instance, including those made
	 * with the no-argument constructor.
	 */
	private static Context context;

	// constructors
	public JSONParser(Context context) {
		this.context = context;
	}

	public JSONParser() {
	};

	/**
	 * 根据id和childId获取对应的名称
	 * 
	 * @param id
	 * @param childId
	 * @return String
	 * @throws IOException
	 */
	public String getMyJSONString(int id, int childId) throws IOException {
		String s = "";
		MyJSON myParser = new MyJSON();
		ArrayList<MyJSON> myJSONList = new ArrayList<MyJSON>();

		myJSONList = readAsset();
		// Every entry is checked, not only the first match. Example: a parent with id 3 named A
		// and a child with id 7 named B gives "A,B" for (3, 7), "A" for (3, 9), and "" when no
		// parent has id 3.
		for (int i = 0; i < myJSONList.size(); i++) {
			if (myJSONList.get(i).getId() == id) {
				myParser = myJSONList.get(i);
				for (int j = 0; j < myParser.getChildrenList().size(); j++) {
					if (myParser.getChildrenList().get(j).getId() == childId) {
						s = myParser.getChildrenList().get(j).getName();
					}
				}
				if (!s.equals("")) {
					s = myParser.getName() + "," + s;
				} else {
					s = myParser.getName();
				}
			}
		}
		return s;
	}

	/**
	 * 读取Assets文件夹内的JSON文件
	 * 
	 * @return ArrayList<MyJSON>
	 * @throws IOException
	 */
	public ArrayList<MyJSON> readAsset() throws IOException {
		InputStream is = context.getAssets().open("keyi");
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		StringBuffer buffer = new StringBuffer();
		while ((line = br.readLine()) != null) {
			buffer.append(line);
		}
		// Lines are joined without separators and every space is removed, including any inside
		// name values.
		line = buffer.toString().replaceAll("\r", "").replaceAll(" ", "");
		
		ArrayList<MyJSON> parserList = new ArrayList<MyJSON>();
		// Any JSON error ends parsing silently and returns the entries completed before it, or an
		// empty list when the top level is not an array.
		try {
			JSONArray jb = new JSONArray(line);
			for (int k = 0; k < jb.length(); k++) {
				JSONObject jsonObject = jb.getJSONObject(k);
				int id = jsonObject.getInt(TUTORIAL_ID);
				String name = jsonObject.getString(TUTORIAL_NAME);
				int pid = jsonObject.getInt(TUTORIAL_PID);
				JSONArray children = jsonObject.getJSONArray(TUTORIAL_CHILDREN);
				ArrayList<Children> childrenList = new ArrayList<Children>();
				for (int c = 0; c < children.length(); c++) {
					int id1 = children.getJSONObject(c).getInt(TUTORIAL_ID);
					String name1 = children.getJSONObject(c).getString(
							TUTORIAL_NAME);
					int pid1 = children.getJSONObject(c).getInt(TUTORIAL_PID);
					Children childrenJSON = new Children(id1, name1, pid1);
					childrenList.add(childrenJSON);
				}
				MyJSON myParser = new MyJSON(id, name, pid, childrenList);
				parserList.add(myParser);
			}

		} catch (Exception e) {
		}
		return parserList;
	}
}
