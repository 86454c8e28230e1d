/*
 * Holds patent-type labels and their request codes as two public arrays paired by index, so the
 * name at index i goes with the code at index i, and "不限" (no limit) maps to "-1". The static
 * initializer only builds local arrays, which go out of scope when it ends.
 */
package com.fentavik.constants;

/**
 * 专利类型
 */
public class PatentTypes {
    public static String[] patentTypeNames = new String[]{"不限", "专利", "非专利", "发明专利", "实用新型专利",
            "外观专利", "软件著作权"};
    /**
     * Must keep the same length and order as patentTypeNames; for example, index 3 pairs "发明专利"
     * with "1".
     */
    public static String[] patentTypeCodes = new String[]{"-1", "10", "9", "1", "2", "3", "4"};

    // 以下类型表未被使用
    static {
        String[] patentNames = new String[]{"专利", "非专利", "发明专利", "实用新型专利",
                "外观专利", "软件著作权"};
        String[] patentCodes = new String[]{"10", "9", "1", "2", "3", "4"};

        String[] patentClassNames = new String[]{"不限", "专利技术成果", "登记鉴定成果",
                "软件著作权", "农作物新品种成果", "专有技术", "其他成果"};
        String[] patentClassCodes = new String[]{"-1", "1",
                "2", "3", "4", "5", "6"};

        String[] patentAndSoftClassNames = new String[]{"不限", "发明专利",
                "实用新型专利", "外观专利", "软件著作权"};
        String[] patentAndSoftClassCodes = new String[]{"-1",
                "1", "2", "3", "4"};

        String[] patentClassNames2 = new String[]{"不限", "发明专利",
                "实用新型专利", "外观专利"};
        String[] patentClassCodes2 = new String[]{"-1",
                "1", "2", "3"};

        String[] patentClassNames3 = new String[]{"不限", "发明专利",
                "实用新型专利", "外观专利"};
        String[] patentClassCodes3 = new String[]{"-1",
                "1", "2", "3"};
    }
}
