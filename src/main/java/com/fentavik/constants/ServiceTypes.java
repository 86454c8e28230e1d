/*
 * Holds service-category labels and codes as public arrays paired by index, with "-1" standing for
 * "不限" (no limit).
 */
package com.fentavik.constants;

/**
 * 服务类型
 */
public class ServiceTypes {
    public static String[] serviceClassNames3 = new String[]{"不限", "知识产权", "金融服务", " 政策服务",
				"创业孵化", "法律服务", "技术评估", "综合服务"};
    /**
     * Paired by index with serviceClassNames3, so the last two entries map "技术评估" to "807" and
     * "综合服务" to "806"; the codes are not in ascending order.
     */
    public static  String[] serviceClassCodes3 = new String[]{"-1",
		"801", "802", "803", "804", "805", "807", "806"};

    public static String[] serviceNames, serviceCodes;

    // 以下类型表未被使用
    static {
        // Unlike the locals below, serviceNames and serviceCodes are public static fields, so the
        // values assigned here stay reachable after class initialization.
        serviceNames = new String[]{"不限", "知识产权", "创业孵化", "设计开发", "管理咨询", "标准/认证",
                "法务咨询", "综合服务"};
        serviceCodes = new String[]{"-1", "1", "2", "3", "4", "5", "6", "7"};

        String[] serviceClassNames = new String[]{"不限", "政策服务", "技术转移", "知识产权", "科技金融",
                "财税法律"};
        String[] serviceClassCodes = new String[]{"-1",
                "608", "628", "600", "621", "614"};

        String[] serviceClassNames2 = new String[]{"不限", "知识产权", "政策服务",
                "财税法律", "科技金融"};
        String[] serviceClassCodes2 = new String[]{"-1",
                "1", "2", "3", "4"};

        String[] serviceClassNames4 = new String[]{"不限", "技术评价", "知识产权", "技术咨询",
                "科技金融", "政策服务"};
        String[] serviceClassCodes4 = new String[]{"-1",
                "650", "651", "652", "653", "654"};
    }
}
