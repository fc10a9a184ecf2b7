package com.mimerel.tnac.service.event;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Proxy the tnc server method.
 *
 */
public interface RemoteImportEventService {
   
    /**
     * Import an event from a Tnc server.
     *
     * @param eventCode eventCode
     * @param organizer ticketing provider
     * @param isSeasonImport true for a season import
     * @return -5: duplicated Events found on TnCs Server.<br>
     *         -1: Empty Results.<br>
     *         0: OK.<br>
     *         -6: Connection failed.
     * @throws DuplicatedObjectException - if two events with the same code are found.
     * @throws ObjectDoesNotExistException - if no organizer with organizerCode is found in system.
     */
    int importTnCEEvent(String eventCode, Organizer organizer, boolean isSeasonImport) throws DuplicatedObjectException,
            ObjectDoesNotExistException;

}
