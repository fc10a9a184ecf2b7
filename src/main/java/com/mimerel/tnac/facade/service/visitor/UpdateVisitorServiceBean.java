/*
 * Starts visitor updates in one of two ways: once, in a new background thread for one organizer,
 * or repeatedly through an injected VisitorSynchronization. A flag, true by default, decides
 * whether the periodic synchronization is started at all.
 */
package com.mimerel.tnac.facade.service.visitor;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.visitor.UpdateVisitorService;
import com.mimerel.tnac.service.visitor.VisitorService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateVisitorServiceBean implements UpdateVisitorService {

    private static Log LOGGER = LogFactory.getLog(UpdateVisitorServiceBean.class);

    private VisitorService m_visitorService;
    
    private OrganizerService m_organizerService;
    
    private VisitorSynchronization m_visitorSynchronization;
    
    /**
     * Setting this to false through setStartVisitorSyncService makes updateVisitorPeriodically log
     * and return without starting anything.
     */
    private boolean m_startVisitorSyncService = true;
    /**
     * Updates the visitors of the given organizer from TnS2. This method is asynchronous: it returns immediately
     * because the update is done in a separate thread.
     * 
     * @param organizer
     */
    public void updateVisitorAsynchronously(Organizer organizer) {
        // Each call creates a fresh, unpooled thread. Exceptions thrown inside it stay in that
        // thread and are not reported to the caller.
        new Thread(new FreshVisitorsUpdateRunnable(organizer)).start();
    }
    
    @Override
    public void updateVisitorPeriodically() {
        if(!m_startVisitorSyncService){
            LOGGER.info("Auto update service is OFF. New version of visitor will not be updated");
            return;
        }
        LOGGER.info("Auto update service is ON");
        m_visitorSynchronization.start();
    }

    /**
     * A non-static inner class, so run can reach the enclosing bean's m_visitorService. It keeps
     * the organizer passed at construction.
     */
    private class FreshVisitorsUpdateRunnable implements Runnable {
        private Organizer m_org = null;

        public FreshVisitorsUpdateRunnable(Organizer org) {
            this.m_org = org;
        }

        public void run() {
            // Passes a start stxId of 0 and isAutomatic false, whereas the periodic job passes
            // null and true.
            m_visitorService.updateVisitorFromTns2(m_org, 0, false);
        }

    }


    public void setVisitorService(VisitorService visitorService) {
        m_visitorService = visitorService;
        
    }
    
    public void setStartVisitorSyncService(boolean startVisitorSyncService) {
        m_startVisitorSyncService = startVisitorSyncService;
    }

    public void setOrganizerService(OrganizerService organizerService) {
        this.m_organizerService = organizerService;
    }
    
    public OrganizerService getOrganizerService() {
        return m_organizerService;
    }
    
    public void setVisitorSynchronization(VisitorSynchronization visitorSynchronization) {
        m_visitorSynchronization = visitorSynchronization;        
    }
    
    public VisitorSynchronization getVisitorSynchronization() {
        return m_visitorSynchronization;
    }
}
