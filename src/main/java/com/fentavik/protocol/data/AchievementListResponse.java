/*
 * Response wrapper whose data field is a list of AchievementInfo records.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;

import java.util.ArrayList;

public class AchievementListResponse extends BaseResponse{
  public ArrayList<AchievementInfo> data;
}
