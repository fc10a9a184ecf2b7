/*
 * Declares an event lookup keyed by a control entry, declared to throw
 * ObjectDoesNotExistException.
 */
package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

public interface CommonEventDAO {

	Event findEvent(ControlEntry queryRequest) throws ObjectDoesNotExistException;

}
