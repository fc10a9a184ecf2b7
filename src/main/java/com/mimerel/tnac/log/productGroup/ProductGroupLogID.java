/*
 * Log identifiers for product group lookup, creation, update and deletion. The interface extends
 * nothing, so its constants are reached through its own name.
 */
package com.mimerel.tnac.log.productGroup;

public interface ProductGroupLogID {

    public static final String FIND_PRODUCT_GROUP_BY_PK = "FIND_PRODUCT_GROUP_BY_PK";

    public static final String CREATE_PRODUCT_GROUP = "CREATE_PRODUCT_GROUP";

    public static final String UPDATE_PRODUCT_GROUP = "UPDATE_PRODUCT_GROUP";

    public static final String DELETE_PRODUCT_GROUP = "DELETE_PRODUCT_GROUP";

}
