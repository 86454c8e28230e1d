/*
 * Empty Serializable root that the response wrappers extend, giving them Java serialization.
 */
package com.ky.syntask.protocol.data;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = -6964169026642941649L;
}
