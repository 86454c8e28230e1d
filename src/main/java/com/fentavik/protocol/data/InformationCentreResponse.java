/*
 * Response holder whose data is a plain list of policy news entries rather than a wrapper object.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.PolicyInfor;

import java.util.ArrayList;

public class InformationCentreResponse extends BaseResponse {

    public ArrayList<PolicyInfor> data;//政策资讯新闻列表

}
