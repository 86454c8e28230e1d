/*
 * Holds expert category labels and their server codes, matched by array index.
 */
package com.fentavik.constants;

/**
 * 专家类别
 */
public class ExpertOptions {
    /**
     * Parallel arrays with no "不限" entry: position 0 is type "1", the list's default, and the
     * only type whose detail opens ExpertDetailActivity.
     */
    public static String[] expertTypes = new String[]{"科技专家", "咨询专家"};
    /**
     * Must stay the same length as expertTypes, because a label's index picks its code.
     */
    public static String[] expertTypeCodes = new String[]{"1", "2"};
}
