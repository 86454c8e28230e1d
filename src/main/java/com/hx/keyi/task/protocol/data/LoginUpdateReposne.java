/*
 * Holds a reply that carries only a String useras.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class LoginUpdateReposne extends BaseResponse {

    private static final long serialVersionUID = -7951888831116681461L;

    public LoginUpdate data;

    /**
     * A non-static inner class, so each instance needs an enclosing LoginUpdateReposne.
     */
    public class LoginUpdate extends BaseData {

        private static final long serialVersionUID = 6329637933486077904L;
        
        public String useras;
    }

}
