/*
 * Carries the answer-expert list reply for the micro space: data holds one ExpertInfo per expert,
 * with name, user name, industry, photo and an industry-plus-initial key. The class only holds
 * values and has no logic.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 微空间-答疑专家列表
 *
 */
public class SpaceDxExpertResonse extends BaseResponse {

    private static final long serialVersionUID = 6919959821394347880L;
    public ArrayList<ExpertInfo> data ;
    
    public static class ExpertInfo extends BaseData{
        private static final long serialVersionUID = 2551130724922337992L;
        public String expertname ;          /*专家姓名*/
        public String expertuser ;          /*用户名*/
        public String hangye ;              /*行业*/
        public String facephoto ;           /*头像*/
        public String hangye_firstchar ;    /*行业+首字符*/
        public String username ;            /*技服邦id*/
    }
}
