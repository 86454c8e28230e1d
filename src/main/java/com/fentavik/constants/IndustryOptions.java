/*
 * Holds industry labels and the codes sent to the server, matched by array index.
 */
package com.fentavik.constants;

/**
 * 所属产业（成果领域）
 */
public class IndustryOptions {
    /**
     * Names and codes are parallel arrays: index 0 pairs "不限" with "-1", and each following
     * code is the industry field value the server uses.
     */
    public static String[] allIndustryNames = new String[]{"不限", "科技", "医疗", "牧海", "光电", "环保",
            "生物", "军民融合", "新材料", "新能源", "电力", "航天", "文化"};
    /**
     * Example: "医疗" sits at position 2 and sends code "1". Every code after "不限" is one less than
     * its position.
     */
    public static String[] allIndustryCodes = new String[]{"-1", "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11"};
}
