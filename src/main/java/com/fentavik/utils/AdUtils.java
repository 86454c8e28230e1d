/*
 * Parses ad links into an ActionLink and opens the matching screen. parseLink sorts a link by
 * substring checks into an ActionType and pulls numeric ids out of its path. openLink turns that
 * result into an Activity intent with type-specific extras. One exact link goes straight to a web
 * page without parsing. Unrecognised links fall back to a system ACTION_VIEW.
 */
package com.fentavik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentavik.R;
import com.fentavik.activity.AntiepidemicActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.city.ServiceMallActivity;
import com.fentavik.activity.hall.TecDetailActivity;

public class AdUtils {
    /**
     * Each value matches one branch of parseLink; TYPE_DEFAULT covers links that match none of
     * them.
     */
    public enum ActionType {
        TYPE_DEFAULT, TYPE_ARTICLE, TYPE_REQUIRE, TYPE_PROJECT, TYPE_DEV, TYPE_SERVICE, TYPE_TEC, TYPE_ACTION, TYPE_REQUIRE_COMPARISON, TYPE_REQUIRE_COMPARISON_DETAIL, TYPE_MULTI_VIDEO,TYPE_SERVICE_MALL,TYPE_ANTIEPIDEMIC, TYPE_ACT_TOPIC_WEEK
    }

    /**
     * Result of parseLink, which sets type on every path. Integer fields left unparsed stay 0.
     * fairId holds the first path segment for project and invest links and the first segment of
     * action links; fairType is set only for action links.
     */
    public static class ActionLink {
        public int id;
        public int fairId;
        public int fairType;
        public ActionType type;
    }

    /**
     * Branch order matters: "mall" is tested first, so any link containing it becomes
     * TYPE_SERVICE_MALL even if it also contains "article/". Empty ids, or ids not starting with a
     * digit, return with id left at 0; only the leading digits of an id are used. A non-numeric
     * fairId or fairType makes Integer.parseInt throw NumberFormatException.
     */
    public static ActionLink parseLink(String link) {
        ActionLink actionLink = new ActionLink();
        String str = null;
        if (link.contains("mall")){
            actionLink.type = ActionType.TYPE_SERVICE_MALL;
        }else if (link.contains("article/")) {   //  article/21713
            // Takes the text after the last '/'. A tail longer than 6 characters loses its last 6,
            // so an 11-character tail keeps its first 5, while "21713" is kept whole.
            str = link.substring(link.lastIndexOf('/') + 1);
            if (str.length() > 6)
                str = str.substring(0, str.length() - 6);
            actionLink.type = ActionType.TYPE_ARTICLE;
            if (TextUtils.isEmpty(str))
                return actionLink;
        } else if (link.contains("projectDetail/")) {
            // 14 is the length of "projectDetail/". For example, "projectDetail/12/345" leaves
            // "12/345", which sets fairId 12 and then id 345 through the digit scan below.
            str = link.substring(link.lastIndexOf("projectDetail/") + 14);
            actionLink.type = ActionType.TYPE_PROJECT;
            if (TextUtils.isEmpty(str))
                return actionLink;
            final String[] strings = str.split("\\/");
            // Exactly two segments are required. Trailing empty strings are dropped by split, so
            // "12/345/" still gives two, but "12" returns with fairId and id both 0.
            if (strings == null || strings.length != 2)
                return actionLink;
            if (!TextUtils.isEmpty(strings[0])) {
                actionLink.fairId = Integer.parseInt(strings[0]);
            }
            if (TextUtils.isEmpty(strings[1]))
                return actionLink;
            str = strings[1];
        } else if (link.contains("investDetail/")) {
            // 13 is the length of "investDetail/". The rest has the same fairId/id shape as
            // project links but yields TYPE_REQUIRE.
            str = link.substring(link.lastIndexOf("investDetail/") + 13);
            actionLink.type = ActionType.TYPE_REQUIRE;
            if (TextUtils.isEmpty(str))
                return actionLink;
            final String[] strings = str.split("\\/");
            if (strings == null || strings.length != 2)
                return actionLink;
            if (!TextUtils.isEmpty(strings[0])) {
                actionLink.fairId = Integer.parseInt(strings[0]);
            }
            if (TextUtils.isEmpty(strings[1]))
                return actionLink;
            str = strings[1];
        } else if (link.contains("tecInfo/")) {
            // The id is whatever follows the last '/'. "tecInfo/88" gives 88, while "tecInfo/88/"
            // leaves an empty string and returns with id 0.
            str = link.substring(link.lastIndexOf('/') + 1);
            actionLink.type = ActionType.TYPE_TEC;
            if (TextUtils.isEmpty(str))
                return actionLink;
        } else if (link.contains("serviceInfo/")) {
            str = link.substring(link.lastIndexOf('/') + 1);
            actionLink.type = ActionType.TYPE_SERVICE;
            if (TextUtils.isEmpty(str))
                return actionLink;
        } else if (link.contains("devInfo/")) {
            str = link.substring(link.lastIndexOf('/') + 1);
            actionLink.type = ActionType.TYPE_DEV;
            if (TextUtils.isEmpty(str))
                return actionLink;
        } else if (link.contains("action/")) {
            // 7 is the length of "action/". "action/5/3" sets fairId 5 and fairType 3. With fewer
            // than two segments both stay 0. This branch returns directly, so it skips the
            // leading-digit scan and a non-numeric segment throws.
            String action = link.substring(link.lastIndexOf("action/") + 7);
            String strActionType = "";
            String strActionID = "";
            String[] actionStr = action.split("/");
            if (actionStr.length >= 2) {
                strActionID = actionStr[0];
                strActionType = actionStr[1];
            }
            actionLink.type = ActionType.TYPE_ACTION;
            if (!TextUtils.isEmpty(strActionType)) {
                actionLink.fairType = Integer.parseInt(strActionType);
            }
            if (!TextUtils.isEmpty(strActionID)) {
                actionLink.fairId = Integer.parseInt(strActionID);
            }
            return actionLink;

        } else if (link.contains("http://www.portal.example/bbs/apppage/needsIntroduce")) {  //需求对比说明页面
            actionLink.type = ActionType.TYPE_REQUIRE_COMPARISON;
            return actionLink;
        } else if (link.contains("http://www.portal.example/bbs/apppage/needDetail/")) {  //需求详情页

            // The detail id is taken from after the last '/' and reduced to its leading digits
            // below.
            str = link.substring(link.lastIndexOf('/') + 1);
            actionLink.type = ActionType.TYPE_REQUIRE_COMPARISON_DETAIL;
            if (TextUtils.isEmpty(str))
                return actionLink;
        } else if(link.contains("multiVideo")){
            actionLink.type = ActionType.TYPE_MULTI_VIDEO;
            return actionLink;
        }
        else if(link.contains("antiepidemic/")){
            actionLink.type= ActionType.TYPE_ANTIEPIDEMIC;
            return actionLink;
        }else if(link.contains("activityweek/")){
            // 热点专题周
            actionLink.type= ActionType.TYPE_ACT_TOPIC_WEEK;
            return actionLink;
        }
        else {
            actionLink.type = ActionType.TYPE_DEFAULT;
            return actionLink;
        }
        // Reached only by the article, project, invest, tec, service, dev and need-detail
        // branches. "345abc" scans to end 3 and gives id 345. A run of digits too large for an int
        // makes parseInt throw.
        int end = 0;
        while (end < str.length() && Character.isDigit(str.charAt(end)))
            end++;
        if (end == 0)
            return actionLink;
        actionLink.id = Integer.parseInt(str.substring(0, end));
        return actionLink;
    }

    /**
     * Starts the activity by class name rather than a class reference. Any exception, such as the
     * activity not being present, is printed and swallowed.
     */
    private static void startMultiVideo(Context context){
        try{
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(context,
                    "com.velmetia.multivideo.activity.MultiVideoActivity");
            intent.setComponent(componentName);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null or empty link does nothing. Cases that build an intent break out to the shared
     * startActivity at the end; every other case starts its own screen or does nothing, then
     * returns.
     */
    public static void openLink(Context context, String link) {
        if (!TextUtils.isEmpty(link)) {
            if("http://www.portal.example/service/product_1.shtml?guanjia".equals(link)){   //  专利申请
                Intent intent1 = new Intent(context, WebViewActivity.class);
                intent1.putExtra("com.fentavik.string", "http://www.portal.example/bbs/html/zhuanli/patent.html");
                intent1.putExtra("title", context.getResources().getString(R.string.patent_apply));
                context.startActivity(intent1);
                return;
            }
            ActionLink actionLink = parseLink(link);
            Logger.log("AdUtils===","link====="+link);
            Intent intent = null;
            switch (actionLink.type) {
                case TYPE_SERVICE_MALL: {
                    intent = new Intent(context, ServiceMallActivity.class);
                }
                break;

                case TYPE_ARTICLE: {
                    intent = new Intent(context, ArticleDetailActivity.class);
                    // The article id is sent as a String, while the require and project cases send
                    // id as an int and fairId as a String.
                    intent.putExtra("com.fentavik.articleid", "" + actionLink.id);
                }
                break;

                case TYPE_REQUIRE: {
                    intent = new Intent(context, ActionRequireDetailActivity.class);
                    intent.putExtra("com.fentavik.int", actionLink.id);
                    intent.putExtra("com.fentavik.fairId", "" + actionLink.fairId);
                    intent.putExtra("com.fentavik.status", 2);
                    // Require and project links open the same activity with status 2 and differ
                    // only in this "type" extra: 2 here, 1 for projects.
                    intent.putExtra("type", 2);
                }
                break;

                case TYPE_PROJECT: {
                    intent = new Intent(context, ActionRequireDetailActivity.class);
                    intent.putExtra("com.fentavik.int", actionLink.id);
                    intent.putExtra("com.fentavik.fairId", "" + actionLink.fairId);
                    intent.putExtra("com.fentavik.status", 2);
                    intent.putExtra("type", 1);
                }
                break;

                // The dev, service and tec cases all open TecDetailActivity with the id as a
                // String and differ only in the tecType extra.
                case TYPE_DEV: {
                    intent = new Intent();
                    intent.setClass(context, TecDetailActivity.class);
                    intent.putExtra("com.fentavik.tecId", "" + actionLink.id);
                    intent.putExtra("com.fentavik.tecType", "dev");
                }
                break;

                case TYPE_SERVICE: {
                    intent = new Intent();
                    intent.setClass(context, TecDetailActivity.class);
                    intent.putExtra("com.fentavik.tecId", "" + actionLink.id);
                    intent.putExtra("com.fentavik.tecType", "service");
                }
                break;

                case TYPE_TEC: {
                    intent = new Intent();
                    intent.setClass(context, TecDetailActivity.class);
                    intent.putExtra("com.fentavik.tecId", "" + actionLink.id);
                    intent.putExtra("com.fentavik.tecType", "tec");
                }
                break;

                case TYPE_ACTION: {
                    intent = new Intent();
                    intent.setClass(context, FairDetailActivity.class);
                    // parseLink never sets id for TYPE_ACTION; the parsed id is in fairId.
                    intent.putExtra("com.fentavik.fairId", "" + actionLink.fairId);
                    intent.putExtra("com.fentavik.fairType", "" + actionLink.fairType);
                    intent.putExtra("com.fentavik.status", 1);
                }
                break;
                // Comparison links are recognised but open nothing.
                case TYPE_REQUIRE_COMPARISON:  // 需求对比说明页
                case TYPE_REQUIRE_COMPARISON_DETAIL : {
                    return;
                }
                case TYPE_MULTI_VIDEO:{
                    startMultiVideo(context);
                    return;
                }
                case TYPE_ANTIEPIDEMIC:{ //新冠肺炎疫情防控
                    Intent intent1 = new Intent();
                    intent1.setClass(context, AntiepidemicActivity.class);
                    // The full original link is passed through, not a parsed id.
                    intent1.putExtra("com.fentavik.string", link);
                    intent1.putExtra("title", "新型肺炎疫情防控");
                    context.startActivity(intent1);
                    return;
                }
                case TYPE_ACT_TOPIC_WEEK:{  //热点专题周
                    try {
                        Intent intent1 = new Intent();
                        // The class is looked up by name at run time. If it is absent, the
                        // ClassNotFoundException is printed and nothing opens.
                        intent1.setClass(context, Class.forName("com.fentavik.activity.acttopic.ActTopicWeekActivity"));
                        context.startActivity(intent1);
                    }catch (ClassNotFoundException e){
                        e.printStackTrace();
                    }

                    return;
                }

                default:
                    try {
                        Intent intent1 = new Intent();
                        // Any link that parseLink could not classify is handed to the system
                        // viewer; a failure to start it is caught and printed.
                        intent1.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(link);
                        intent1.setData(content_url);
                        context.startActivity(intent1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
            }
            // intent is non-null here, because only the cases that assign it reach this line.
            context.startActivity(intent);
        }
    }
}
