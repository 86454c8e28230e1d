/*
 * Carries a count next to a list of AppraiseInfo entries; count is its own field and is not
 * derived from the list length.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AppraiseInfoListReponse extends BaseResponse {

    private static final long serialVersionUID = -1100995885067587077L;

    public int count;
    public ArrayList<AppraiseInfo> data;

    /**
     * Non-static inner class, so each entry references an enclosing response object.
     */
    public class AppraiseInfo extends BaseData {

        private static final long serialVersionUID = -2420780882054638503L;

        public int id;
        public String source;
        public String showname;
        public String tiemstamp;
        public String timestampformat;
        public String title;
        public String to;
    }
}
