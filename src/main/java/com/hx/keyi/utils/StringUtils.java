package com.hx.keyi.utils;

import com.hx.keyi.DataManager;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * Appends query parameters starting with "?", so the result must go on a URL that has no query
     * yet. Values are not URL-encoded, and sessionId is always empty.
     */
    public static String getCommonParams(){
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        sb.append("version=");
        sb.append(SystemUtil.getCurrentVersionName());
        sb.append("&");
        sb.append("platForm=");
        sb.append("android");
        sb.append("&");
        sb.append("sysVersion=");
        sb.append(DeviceUtils.getSystemSoftwareVersion());
        sb.append("&");
        sb.append("deviceType=");
        sb.append(DeviceUtils.getInfo());
        sb.append("&");
        sb.append("userId=");
        sb.append(DataManager.getUserName());
        sb.append("&");
        sb.append("sessionId=");
        sb.append("");
        sb.append("&");
        sb.append("applicationName=");
        sb.append("keyi");
        return sb.toString();
    }

    /**
     * 获取表情图片(res)集合
     * @return
     * @ky_em_cj01  成交
     * @ky_em_cghb  错过红包
     * @ky_em_dz01  点赞
     * @ky_em_dbq1  对不起
     * @ky_em_gd01  感动
     * @ky_em_gz01  鼓掌
     * @ky_em_hx01  害羞
     * @ky_em_hzy1  好主意
     * @ky_em_hbnl  红包拿来
     * @ky_em_jzrw  机智如我
     * @ky_em_jy01  加油
     * @ky_em_jx01  惊吓
     * @ky_em_jj01  拒绝
     * @ky_em_kx01  开心
     * @ky_em_ks01  瞌睡
     * @ky_em_nh01  你好
     * @ky_em_nl01  努力
     * @ky_em_sq01  生气
     * @ky_em_sk01  思考
     * @ky_em_tzzy  兔子眨眼睛
     * @ky_em_xxlb  谢谢老板红包
     * @ky_em_xkl1  辛苦了
     * @ky_em_ym01  约么
     * @ky_em_zj01  再见
     *
     */
    public static List<String> getKeyiExpressionRes(){
        List<String> reslist = new ArrayList<String>();
        reslist.add("ky_em_cj01");
        reslist.add("ky_em_cghb");
        reslist.add("ky_em_dkyj");
        reslist.add("ky_em_dz01");
        reslist.add("ky_em_dbq1");
        reslist.add("ky_em_gd01");
        reslist.add("ky_em_gz01");
        reslist.add("ky_em_hx01");
        reslist.add("ky_em_hzy1");
        reslist.add("ky_em_hbnl");
        reslist.add("ky_em_jzrw");
        reslist.add("ky_em_jy01");
        reslist.add("ky_em_jx01");
        reslist.add("ky_em_jj01");
        reslist.add("ky_em_kx01");
        reslist.add("ky_em_ks01");
        reslist.add("ky_em_nh01");
        reslist.add("ky_em_nl01");
        reslist.add("ky_em_sq01");
        reslist.add("ky_em_sk01");
        reslist.add("ky_em_tzzy");
        reslist.add("ky_em_xxlb");
        reslist.add("ky_em_xkl1");
        reslist.add("ky_em_ym01");
        reslist.add("ky_em_zj01");

        return reslist;
    }

    /**
     * 获取表情名称集合
     * @return
     */
    public static List<String> getKeyiExpressionName(){
        List<String> reslist = new ArrayList<String>();
        reslist.add("成交");
        reslist.add("错过红包");
        reslist.add("到云帆就可以了");
        reslist.add("点赞");
        reslist.add("对不起");
        reslist.add("感动");
        reslist.add("鼓掌");
        reslist.add("害羞");
        reslist.add("好主意");
        reslist.add("红包拿来");
        reslist.add("机智如我");
        reslist.add("加油");
        reslist.add("惊吓");
        reslist.add("拒绝");
        reslist.add("开心");
        reslist.add("瞌睡");
        reslist.add("你好");
        reslist.add("努力");
        reslist.add("生气");
        reslist.add("思考");
        reslist.add("兔子眨眼睛");
        reslist.add("谢谢老板红包");
        reslist.add("辛苦了");
        reslist.add("约么");
        reslist.add("再见");
        return reslist;
    }

    /**
     * 判断是否是表情
     * @param content
     * @return
     */
    public static boolean isKeyiExpression(String content) {
        // Brackets are removed first, so "[ky_em_kx01]" and "ky_em_kx01" both match. The test is
        // whether the stripped content contains a full resource name. A null content throws.
        boolean flag = false;
        String s = content.replace("[", "").replace("]", "");
        List<String> list = getKeyiExpressionRes();
        int size = list.size();
        for(int i =0; i<size;i++){
            String name = list.get(i);
            if(s.contains(name)){
                flag = true;
                break;
            }
        }
        return flag;
    }
}
