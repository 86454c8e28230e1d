/*
 * Holds technology-maturity filter labels and their codes, matched by array index.
 */
package com.fentavik.constants;

/**
 * 技术成熟度
 */
public class ProductStageOptions {
    /**
     * Parallel arrays; after "不限"/"-1" they follow the order of the maturity list in
     * AddProjectActivity, whose positions map to the codes 1, 5, 4, 2, 3.
     */
    public static String[] stageNames = new String[]{"不限", "正在研发", "已有样品", "通过小试", "通过中试",
            "可以量产"};
    /**
     * The codes are not in order. For example, position 2, "已有样品", sends "5".
     */
    public static String[] stageCodes = new String[]{"-1", "1", "5", "4", "2", "3"};
}
