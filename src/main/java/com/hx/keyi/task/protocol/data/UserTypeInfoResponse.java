/*
 * Holds a user's type and profile record in data. It covers account and contact fields, location,
 * the useras and explevel codes, grade, follow and fan counts, unit and school details,
 * certification, industry and company.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class UserTypeInfoResponse extends  BaseResponse {


	private static final long serialVersionUID = -4081497296419001427L;
	public UserTypeInfo data ;

	public static class UserTypeInfo extends BaseData {

		private static final long serialVersionUID = -5996280098691936546L;
		public String username ;
		public String mobile ;
		public String email ;
		public String showname ;
		public String truename ;
		/**
		 * useras is a String, so compare the codes listed here as strings, for example "2", and
		 * not as ints.
		 */
		public String useras ; // (1：学生 2：创客 3：院校老师 4：院校行政 5：研究机构 6：成果处6：政府单位 7：产业媒体)
		public String province ;
		public String city ;
		public String explevel ;// ( 1:develope 2:normal 3:popular 4:explorer )
		public String expname ;
		public int grade ;
		public int followcount ;//关注数
		public int fensicount ;//粉丝数
		public String huanpwd ;
		public String guimo ;
		public int workage ;
		public String tecpersoncount ;
		public String unittype ;
		public String zhudachanye ;
		public String collegeproperty ;
		public String gaocengcirencai ;
		public String shanchangduixiang ;
		public String area ;
		public String xueli ;
		public String zhicheng ;
		public String facephoto ;
		public String sex ;
		public String department;
		public String congshilingyu;
		/**
		 * An int, so it reads 0 when never set.
		 */
		public int 	  renzheng;
		public String hangye;
		public String companyname;
	}
}
