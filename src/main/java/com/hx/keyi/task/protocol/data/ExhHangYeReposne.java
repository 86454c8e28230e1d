/*
 * Returns a list of id and name pairs as ExhHangYe entries; the list may be null or empty, and ids
 * are not checked for duplicates.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ExhHangYeReposne extends BaseResponse {

    private static final long serialVersionUID = 6864878834638758777L;

    public ArrayList<ExhHangYe> data;

    public static class ExhHangYe extends BaseData {

        private static final long serialVersionUID = 2995152082616439310L;
        public int id;
        public String name;
    }

}
