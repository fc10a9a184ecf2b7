/*
 * Declares one lookup returning, as an array, the access rights for a control entry.
 */
package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.engine.ControlEntry;

public interface CommonAccessRightDAO {
	
    AccessRight[] getAccessRights(ControlEntry ce);

}
