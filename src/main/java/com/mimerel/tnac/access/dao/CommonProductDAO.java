/*
 * Declares a product lookup keyed by a control entry, declared to throw
 * ObjectDoesNotExistException.
 */
package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

public interface CommonProductDAO {

	Product findProduct(ControlEntry queryRequest)
			throws ObjectDoesNotExistException;

}
