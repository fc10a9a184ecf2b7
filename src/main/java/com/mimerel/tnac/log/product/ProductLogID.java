/*
 * Log identifiers for product operations. The constants have no modifiers, but as interface fields
 * they are implicitly public, static and final.
 */
package com.mimerel.tnac.log.product;

import com.mimerel.tnac.util.logging.LogID;

public interface ProductLogID extends LogID {

    String FIND_PRODUCT_BY_PK = "FIND_PRODUCT_BY_PK";

    String CREATE_PRODUCT = "CREATE_PRODUCT";

    String UPDATE_PRODUCT = "UPDATE_PRODUCT";

    String SAVE_PRODUCT = "SAVE_PRODUCT";

    String UPDATE_PRODUCT_STATUS = "UPDATE_PRODUCT_STATUS";

    /**
     * Logged as FIND_ALL_PRODUCT, so a log search must use this value, not the constant name.
     */
    String FIND_ALL = "FIND_ALL_PRODUCT";

    String IMPORT_PRODUCT = "IMPORT_PRODUCT";

    String FIND_ALL_BY_PK = "FIND_ALL_BY_PK";
}
