/*
 * Holds a user's top items in three lists: dev, service and tec. Each list has its own entry type
 * carrying id, title, price range, description, industry and user; the tec entries also hold
 * AllSearchResponse.TransferInfo records. The paged list replies reuse these entry types.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserDevListResponse extends BaseResponse  {


	private static final long serialVersionUID = 539688947168290862L;

	public UserDevList data ;
	
	/**
	 * Unlike the entry types, UserDevList extends no BaseData and has no serialVersionUID.
	 */
	public static class UserDevList {

		public ArrayList<UserDevTopInfo> dev ;
		public ArrayList<UserServiceTopInfo> service ;
		public ArrayList<UserTecTopInfo> tec ;
	}
	
	public static class UserDevTopInfo extends BaseData {

		private static final long serialVersionUID = -610737379363516980L;

		public int id ;
		public String title ;
		public String descript ;
		public String hangye ;
		/**
		 * Prices are floats, and both default to 0 when never set.
		 */
		public float maxprice ;
		public float minprice ;
		public String devtype ;
		public String username ;
		public String showname ;

	}
	
	public static class UserServiceTopInfo extends BaseData {

		private static final long serialVersionUID = 1530326206949852225L;
		public int id ;
		public String title ;
		public float maxprice ;
		public float minprice ;
		public String categgory ;
		public String companyname ;
		public String descript ;
		public String url ;
		public String hangye ;
		public String username ;
	}
	
	public static class UserTecTopInfo extends BaseData {
		

		/**
		 * UserServiceTopInfo declares the same serialVersionUID. Serialization checks each class
		 * against its own value, so the match between the two has no effect.
		 */
		private static final long serialVersionUID = 1530326206949852225L;
		public int id ;
		public String title ;
		public float maxprice ;
		public float minprice ;
		public String descript ;
		public String mature ;
		public String hangye ;
		public String username ;
		public String tecname;
		public String patenttype ;
		public boolean ismall ;
		public ArrayList<AllSearchResponse.TransferInfo> transfer ;
	}
}
