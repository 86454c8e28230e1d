/*
 * Lists app version records in data; VersionInfo is a non-static inner class, so each instance
 * carries a reference to the enclosing response.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AppVersionInfoResponse extends BaseResponse {

    private static final long serialVersionUID = 2931801189879135313L;

    public ArrayList<VersionInfo> data;

    public class VersionInfo extends BaseData {

        private static final long serialVersionUID = -3889765127807809990L;
        public int id;
        /**
         * versionCode compares as a number, while versionName is text, where "1.10" sorts before
         * "1.9".
         */
        public int versionCode;
        public String versionDesc;
        public String versionName;
        public int strongup; // 强制更新标记
        public String appname;
        public String downloadUrl;
        public String updateTime;
        public String osName;
    }
}
