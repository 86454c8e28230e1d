/*
 * A process-wide static store for the logged-in user, cached profile data, the field list and
 * friend groups. setUser keeps the user, saves it as JSON through PreferenceManager and logs the
 * chat session in or out. initUser reads the saved user back at startup and also parses the field
 * list from a string resource. setGroupEntitys flattens the friend groups into a follower list and
 * counts, which getFriendRemark then searches. All state is static with no synchronization.
 */
package com.hx.keyi;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.fentavik.app.MyApplication;
import com.google.gson.Gson;
import com.hx.keyi.entity.DataLingYuItem;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.protocol.data.UserBaseInfoResponse;
import com.hx.keyi.task.protocol.data.UserMoreInfoResponse;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DataManager
{
	public static int sHuanXinLoginState = 0;
	private static LoginResponse.LoginData sUser;
	private static UserBaseInfoResponse.BaseInfo baseInfo;
	private static UserMoreInfoResponse.MoreInfo moreInfo;
	private static ArrayList<AllBarsPageChatKindResponse.ChatKind> types = new ArrayList<AllBarsPageChatKindResponse.ChatKind>();
	/**
	 * Stays null until initUser runs, and remains null if the resource JSON fails to parse.
	 */
	private static ArrayList<DataLingYuItem> sLingYuList;

	private static ArrayList<GroupEntity> groups;
	private static int followers;
	public static ArrayList<FriendEntity> followerEntities = new ArrayList<FriendEntity>();
	/**
	 * Login state comes only from sUser, so there is no separate flag to keep in step.
	 */
	public static boolean isLogin()
	{
		return getUser() != null;
	}

	public static void setUser(LoginResponse.LoginData user)
	{
		sUser = user;

		// A null user is saved as an empty string, which initUser reads as "no saved user".
		saveLocal(user);

		if (null == user)
		{
			EMChatManager.getInstance().logout();
		}
		else
		{
			MyApplication.getInstance().loginHuanXin();
		}

	}
	
	/**
	 * Unlike setUser, this ignores null and leaves the chat session alone; it only refreshes the
	 * stored and saved user.
	 */
	public static void onlySetUser(LoginResponse.LoginData user)
	{
		if(user != null)
		{
			sUser = user;
			LogUtils.e("wenxiong", "sUser.showname = " + sUser.showname);
			saveLocal(user);
		}
		
		
	}

	public static LoginResponse.LoginData getUser()
	{
		return sUser;
	}

	public static String getUserName()
	{
		return getUser() == null ? "" : getUser().username;
	}

	private static void saveLocal(LoginResponse.LoginData user)
	{
		final String jsonStr;
		if (null == user)
		{
			jsonStr = "";
		}
		else
		{
			Gson gson = new Gson();
			jsonStr = gson.toJson(user);
		}

		PreferenceManager.saveUserLoginInfo(jsonStr);
	}

	public static void initUser()
	{
		String jsonStr = PreferenceManager.getUserLoginInfo();
		// An empty string leaves sUser as it was, null on a fresh start, so isLogin reports logged
		// out.
		if(!"".equals(jsonStr))
		{
			Gson gson = new Gson();
			sUser = gson.fromJson(jsonStr, LoginResponse.LoginData.class);
		}
		
		// The field list is rebuilt on every call, whether or not a saved user was found.
		initLingYu();
	}

	public static void setUserBaseInfo(UserBaseInfoResponse.BaseInfo userBaseInfo)
	{
		baseInfo = userBaseInfo;
	}
	
	public static UserBaseInfoResponse.BaseInfo getUserBaseInfo()
	{
		return baseInfo;
	}
	
	public static void setUserMoreInfo(UserMoreInfoResponse.MoreInfo userMoreInfo)
	{
		moreInfo = userMoreInfo;
	}
	
	public static UserMoreInfoResponse.MoreInfo getUserMoreInfo()
	{
		return moreInfo;
	}
	
	/** 从资源中解析领域列表：每个子数组第一项为名称，其余为子项 **/
	private static void initLingYu()
	{

		// The resource holds a JSON array of arrays, for example [["A","a1","a2"]], which gives an
		// item with name "A" and list [a1, a2].
		String jsonStr = MyApplication.getInstance().getString(
				R.string.lingyu);
		try
		{
			ArrayList<DataLingYuItem> gs = new ArrayList<DataLingYuItem>();
			JSONArray jArray = new JSONArray(jsonStr);
			for (int i = 0; i < jArray.length(); i++)
			{
				JSONArray jsub = jArray.getJSONArray(i);
				DataLingYuItem bit = new DataLingYuItem();
				bit.list = new ArrayList<String>();
				for (int j = 0; j < jsub.length(); j++)
				{
					String child = jsub.getString(j);
					if (j == 0)
					{
						bit.name = child;
					}
					else
					{
						bit.list.add(child);
					}
				}
				gs.add(bit);
			}
			// Assigned only after the whole parse succeeds, so malformed JSON leaves the previous
			// list in place.
			sLingYuList = gs;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public static ArrayList<DataLingYuItem> getLingyuList()
	{
		return sLingYuList;
	}

	public static void setGroupEntitys(ArrayList<GroupEntity> majors)
	{
		// A null list is ignored, keeping the previous groups, counts and follower list.
		if (majors == null)
		{
			return;
		}
		else
		{

			groups = majors;
			// The counters are reset so that repeated calls do not add up across updates.
			followers = 0;
			// A new list replaces the old one instead of clearing it, so a reference taken earlier
			// keeps its old contents.
			followerEntities = new ArrayList<FriendEntity>();
			for (GroupEntity group : groups)
			{
				int count = 0;

				for (FriendEntity f : group.friends)
				{
					String name = "";
					if (TextUtils.isEmpty(f.remark))
					{
						name = f.nick;
					}
					else
					{
						name = new StringBuilder(f.remark).append("(")
								.append(f.nick).append(")").toString();
					}
					followerEntities.add(f);
					count++;
					followers++;
				}
				// For example, groups with 2 and 3 friends get counts 2 and 3, followers becomes
				// 5, and followerEntities holds those 5 in group order.
				group.count = count;
			}

		}
	}
	public  static int getFollowers()
	{
		return followers;
	}

	public static ArrayList<GroupEntity> getGroupEntitys()
	{
		return groups;
	}
	
	/**
	 * Matches kyId against each friend's huanxinid, group by group. The first match returns its
	 * remark, or its showname when the remark is empty. An empty kyId, no groups or no match
	 * returns "".
	 */
	public static String getFriendRemark(String kyId)
	{
		String remark = "";
		if (!TextUtils.isEmpty(kyId) && groups!=null)
		{
			for (int i = 0; i < groups.size(); i++) {//遍历所有分组
				GroupEntity ge = groups.get(i);
				if(ge!=null){
					if(ge.friends==null){
						return remark;
					}
					ArrayList<FriendEntity> friends =ge.friends;
					
					for (int j = 0; j < friends.size(); j++) {//遍历分组里的所有朋友
						FriendEntity fe = friends.get(j);
						if(kyId.equals(fe.huanxinid)){
							remark = TextUtils.isEmpty(fe.remark)?fe.showname:fe.remark;
							return remark;
						}
					}
				}
			}	
		}

		return remark;

	}

}
