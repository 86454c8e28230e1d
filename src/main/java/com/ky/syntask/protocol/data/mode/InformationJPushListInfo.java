/*
 * Gives a list of pushed information items its own class, so AppPrefs can hand this class to Gson
 * and get the whole list back in one call.
 */
package com.ky.syntask.protocol.data.mode;

import java.util.ArrayList;

public class InformationJPushListInfo extends ArrayList<InformationJPushInfo> {

}
