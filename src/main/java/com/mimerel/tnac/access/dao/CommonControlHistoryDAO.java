/*
 * Declares two control-history operations: a counting query that turns a ControlHistoryQuery into
 * a ControlHistoryResult, and a lookup of one ControlEntry by integer id within a named database.
 */
package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlHistoryQuery;
import com.mimerel.tnac.object.engine.ControlHistoryResult;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

public interface CommonControlHistoryDAO {
	
	ControlHistoryResult countingQuery(ControlHistoryQuery navigationQuery);
    
    ControlEntry findByPK(int id, String dbName) throws ObjectDoesNotExistException;

}
