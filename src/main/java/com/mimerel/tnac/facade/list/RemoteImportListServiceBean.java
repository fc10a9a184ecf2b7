/*
 * Routes a list import by product version. For version S1 it hands the event codes to
 * ListService.importListFromTnCE together with the organizer's code and institution code. For any
 * other version it calls importListFromTnS2, and on success it starts an asynchronous visitor
 * update for organizers that MimerelStoreHelper.isSpecialOrganizer flags. All collaborators come
 * in through setters and must be set before importListFromTnCE or getVersion is called, since both
 * read the configuration.
 */
package com.mimerel.tnac.facade.list;

import com.mimerel.tnac.common.util.MimeRelProductConfiguration;
import com.mimerel.tnac.common.util.MimerelStoreHelper;
import com.mimerel.tnac.constant.MimeRelProductVersionEnum;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.RemoteImportListService;
import com.mimerel.tnac.service.visitor.UpdateVisitorService;

/**
 * Service for importing lists.
 *
 */
public class RemoteImportListServiceBean implements RemoteImportListService {

    private ListService m_listService;

    private MimeRelProductConfiguration m_mimeRelProductConfiguration;

    private UpdateVisitorService m_updateVisitorService;

    @Override
    public boolean importListFromTnCE(String[] listOfEventCodes, Organizer organizer) {
        // The TnCE result is returned unchanged, so a successful S1 import never triggers the
        // visitor update, and listOfEventCodes is used only on this branch.
        if (MimeRelProductVersionEnum.S1.equals(m_mimeRelProductConfiguration.getVersion())) {
            return m_listService.importListFromTnCE(listOfEventCodes, organizer.getPk().getCode(), organizer.getInstitutionCode());
        } else if (m_listService.importListFromTnS2(organizer)) {
            // The visitor update runs only after a successful S2 import, and only for special
            // organizers. A failed import skips it and ends in the false return below.
            if (MimerelStoreHelper.isSpecialOrganizer(organizer)) {
                m_updateVisitorService.updateVisitorAsynchronously(organizer);
            }
            return true;
        }

        return false;
    }

    /**
     * Setter of ListService.
     *
     * @param listService the service to set
     */
    public void setListService(ListService listService) {
        m_listService = listService;
    }

    /**
     * Getter of ListService.
     *
     * @return the m_listService
     */
    public ListService getListService() {
        return m_listService;
    }

    /**
     * Setter of MimeRelProductConfiguration.
     *
     * @param mimeRelProductVersion the MimeRelProductVersion to set
     */
    public void setMimeRelProductConfiguration(MimeRelProductConfiguration mimeRelProductVersion) {
        m_mimeRelProductConfiguration = mimeRelProductVersion;
    }

    /**
     * Getter of MimeRelProductConfiguration.
     *
     * @return the MimeRelProductConfiguration
     */
    public MimeRelProductConfiguration getMimeRelProductConfiguration() {
        return m_mimeRelProductConfiguration;
    }

    @Override
    public MimeRelProductVersionEnum getVersion() {
        // The version is read from the configuration on every call, so it tracks whatever
        // configuration object was set last.
        return m_mimeRelProductConfiguration.getVersion();
    }

    /**
     * Setter of UpdateVisitorService.
     *
     * @param updateVisitorService the UpdateVisitorService to set
     */
    public void setUpdateVisitorService(UpdateVisitorService updateVisitorService) {
        this.m_updateVisitorService = updateVisitorService;
    }

}
