/*
 * Passes a remote event-import request on to EventService and picks one of two import calls from
 * the configured product version. Both collaborators are set through setters and must be in place
 * before importTnCEEvent runs, since it reads the configuration and then calls the event service.
 */
package com.mimerel.tnac.facade.event;

import com.mimerel.tnac.common.util.MimeRelProductConfiguration;
import com.mimerel.tnac.constant.MimeRelProductVersionEnum;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.event.RemoteImportEventService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

public class RemoteImportEventServiceBean implements RemoteImportEventService {

    /**
     * Injected collaborators. importTnCEEvent reads m_mimeRelProductConfiguration first, then
     * calls m_eventService.
     */
    private EventService m_eventService;
    private MimeRelProductConfiguration m_mimeRelProductConfiguration;

    @Override
    public int importTnCEEvent(String p_tncEEventCode, Organizer p_organizer, boolean p_isSeasonImport) throws DuplicatedObjectException,
            ObjectDoesNotExistException {

        int result;

        // S1 passes only the organizer code and institution code, and the season-import flag is ignored.
        // Every other version passes the whole organizer and honours the flag.
        if (MimeRelProductVersionEnum.S1 == m_mimeRelProductConfiguration.getVersion()) {
            // p_organizer must be non-null on this path, because its PK code and institution code
            // are read. The int from either call is returned unchanged.
            result = m_eventService.importTnCEEvent(p_tncEEventCode, p_organizer.getPk().getCode(), p_organizer.getInstitutionCode());
        } else {
            result = m_eventService.importEventFromTnS2(p_tncEEventCode, p_organizer, p_isSeasonImport);
        }

        return result;
    }

    public void setEventService( EventService p_eventService ) {
        m_eventService = p_eventService;
    }

    public EventService getEventService() {
        return m_eventService;
    }

    public void setMimeRelProductConfiguration(MimeRelProductConfiguration p_configuration) {
        m_mimeRelProductConfiguration = p_configuration;
    }

    public MimeRelProductConfiguration getMimeRelProductConfiguration() {
        return m_mimeRelProductConfiguration;
    }

}
