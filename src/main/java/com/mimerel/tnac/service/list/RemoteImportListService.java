package com.mimerel.tnac.service.list;

import com.mimerel.tnac.constant.MimeRelProductVersionEnum;
import com.mimerel.tnac.object.organizer.Organizer;

/**
 * Interface for the remote import list service.
 */
public interface RemoteImportListService {

    /**
     * @return the managed version
     */
	MimeRelProductVersionEnum getVersion();

    /**
     * Import a ticketNumber list from TNCE.
     * 
     * @param listOfEventCodes the event codes.
     * @param organizer the organizer.
     * @return true if successful.
     */
	boolean importListFromTnCE(String[] listOfEventCodes, Organizer organizer);
}
