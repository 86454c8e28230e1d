// Stand-in for the Easemob (HuanXin) chat SDK's EMGroupManager: no server, so no groups to fetch.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Fetches nothing and never throws here; the library loads the user's groups from its server.
     */
    public void getGroupsFromServer() throws EaseMobException {
    }
}
