/*
 * Describes a paged reply about people: data holds a total and a list of summary rows, and each
 * row links to one project summary. FairCreateTalentInfo is the fuller person record, with its
 * FariTalentCreatorProject entries. FairTalentCretorDetailResponse uses FairCreateTalentInfo as
 * its element type, so edits to those types change that reply too.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FairTalentCreateListResponse extends BaseResponse{

	private static final long serialVersionUID = 7428439011053610199L;

	public FairCreateTalentListInfo data;
	
	public static class FairCreateTalentListInfo extends BaseData{

		private static final long serialVersionUID = 8189156740110559573L;

		/**总数**/
		public int total;
		
		/**
		 * Kept separately from total; nothing in this class ties total to this list's size, and
		 * the list stays null in an instance that never had it assigned.
		 */
		public ArrayList<FairCreateTalentSimpleInfo> data;
	}
	
	public static class FairCreateTalentSimpleInfo extends BaseData{

		private static final long serialVersionUID = -7723165908691402334L;

		public int id;
		
		/**环信id**/
		public String huanxinid;
		
		/** 用户名 **/
		public String username;
		
		/** 姓名 **/
		public String name;
		
		/** 学历 **/
		public String xueli;
		
		/**
		 * Each row has one project summary rather than a list, and it stays null in an instance
		 * that never received one.
		 */
		public FairCreatorProjectSimpleInfo projectdetail;
		
	}
	
	/**
	 * expectinvestmoney is a double here but a String in FariTalentCreatorProject, so moving a
	 * value between the two needs an explicit conversion.
	 */
	public static class FairCreatorProjectSimpleInfo extends BaseData{

		private static final long serialVersionUID = -1677190322821781014L;
		
		/**项目名**/
		public String projectname;
		
		/** 期望投资金额 **/
		public double expectinvestmoney;
		
	}

	public static class FairCreateTalentInfo extends BaseData{

		private static final long serialVersionUID = -6230394436300960323L;
		/**用户名**/
		public String username;
		/**展示名**/
		public String showname;
		/**环信id**/
		public String huanxinid;
		/**姓名**/
		public String name;
		/** 性别 **/
		public String sex;
		
		/**省**/
		public String province;
		/**市**/
		public String city;
		/**区**/
		public String area;
		
		/**工作领域**/
		public String congshilingyu;
		/**职称**/
		public String zhicheng;
		/**毕业院校**/
		public String biyeyuanxiao;
		/**学历**/
		public String xueli;
		
		/**技术描述**/
		public String descript;
		
		/**高层次人才**/
		public String gaocengcirencai;
		
		/**
		 * Unlike the summary rows, the full record carries all of its projects as a list of
		 * FariTalentCreatorProject entries.
		 */
		public ArrayList<FariTalentCreatorProject> projectlist;
		
		
	}
	
	public static class FariTalentCreatorProject extends BaseData{

		private static final long serialVersionUID = -6992915996456111315L;
		
		/**项目名**/
		public String projectname;
		/**项目描述**/
		public String descript;
		/**行业**/
		public String hangye;
		/**希望融资额**/
		public String expectinvestmoney;
		/**融资方式**/
		public String fangshi;
		/**成熟度**/
		public String mature;
		/**知识产权类型**/
		public String patenttype;
	}
}
