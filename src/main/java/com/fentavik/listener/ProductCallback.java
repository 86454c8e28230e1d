package com.fentavik.listener;

import com.fentavik.protocol.data.mode.ProductInfo;

/**
 * 报名参展各步骤页面通知宿主Activity的回调
 */
public interface ProductCallback {

    /**
     * 报名提交成功，进入下一步
     */
    void onRefresh();

    /**
     * 选定报名类型后进入第二步
     *
     * @param signType 1项目 2需求 3专家
     */
    void onPageChanged(int signType);

    /**
     * 报名类型或来源改变，重新获取报名信息
     */
    void onRangeChanged(int signType, int source);

    /**
     * 打开产品编辑页面
     *
     * @param edit    是否编辑已有产品
     * @param product 待编辑的产品，新增时为null
     */
    void onProductResult(boolean edit, ProductInfo product);
}
