/*
 * Response wrapper whose data field is a list of CompanyInfo records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CompanyInfo;

import java.util.ArrayList;

public class ChangeCompanyResponse extends BaseResponse {
    public ArrayList<CompanyInfo> data;
}
