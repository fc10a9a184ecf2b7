/*
 * Log identifiers for creating and updating list files.
 */
package com.mimerel.tnac.log.list;

import com.mimerel.tnac.util.logging.LogID;

public interface ListFileLogID extends LogID {

    public static final String CREATE_LIST_FILE = "CREATE_LIST_FILE";

    public static final String UPDATE_LIST_FILE = "UPDATE_LIST_FILE";

}
