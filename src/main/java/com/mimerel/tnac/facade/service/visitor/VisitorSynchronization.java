/*
 * Background loop that runs while its start flag is on. It wakes every two minutes and updates the
 * visitors of each organizer whose visitor cron status is on. An in-memory map from organizer code
 * to the time of its last successful update limits each organizer to one update per its cron
 * frequency, in minutes. Failures in the organizer lookup or for one organizer are logged and do
 * not stop the loop.
 */
package com.mimerel.tnac.facade.service.visitor;

import com.mimerel.tnac.object.engine.AbstractSynchronization;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.visitor.VisitorService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VisitorSynchronization extends AbstractSynchronization {

    private static Log LOGGER = LogFactory.getLog(VisitorSynchronization.class);

    /**
     * volatile, so a setStart(false) from another thread is seen by the running loop. It is false
     * by default, so run exits at once unless setStart(true) came first.
     */
    private volatile boolean m_start = false;

    private VisitorService m_visitorService;
    
    private OrganizerService m_organizerService;
    
    @Override
    public void run() {
        // The history is local to run, so a restarted loop updates every eligible organizer again
        // on its first cycle.
        Map<String, Date> organizerHistories = new HashMap<String, Date>();
        sleepForClustering();
        while (m_start) {
            setLastUpdateThread(new Timestamp(System.currentTimeMillis()));
            try {
                LOGGER.info("Visitor synchronizing will sleep 2 minutes");
                // 120000 ms is two minutes. If the sleep is interrupted, the error is logged and
                // the cycle still goes on to the update step.
                Thread.sleep(120000);
            } catch (Exception e) {
                LOGGER.error("Thread was interruptted during sleeping.", e);
            }
            doUpdatingForOrgs(organizerHistories);
        }
    }
    
    public void setStart(boolean start) {
        m_start = start;
    }
    
    public boolean getStart(){
        return m_start;
    }
    
    private void doUpdatingForOrgs(Map<String, Date> organizerHistories) {
        List<Organizer> organizers = getOrganizersQuietly();
        StringBuilder log = new StringBuilder();
        for (Organizer org : organizers) {
            try {
                Date lastUpdateTimestamp = organizerHistories.get(org.getPk().getCode());
                Date currentTimestamp = new Date();
                if (lastUpdateTimestamp != null) {
                    // Example: with cronFrequency 15 and a last update at 10:00, the next sync is
                    // due at 10:15. A cycle at 10:10 skips the organizer, and one at 10:16 updates
                    // it.
                    Date nextTimeToSync = DateUtils.addMinutes(lastUpdateTimestamp, org.getCronFrequency());
                    //it has just been updated, will go to next org
                    if (nextTimeToSync.compareTo(currentTimestamp) > 0) {
                        continue;
                    }
                }
                //in case of the first time visitors are updated or it has expired.
                m_visitorService.updateVisitorFromTns2(org, null, true);
                // The timestamp is taken before the update but recorded only after it succeeds. An
                // organizer whose update fails gets no new entry and is retried on the next cycle.
                organizerHistories.put(org.getPk().getCode(), currentTimestamp);
                log.append(org.getPk().getCode()).append(",");
            } catch (Exception e) {
                LOGGER.error("Error during synchronizing visitor for org " + org.getPk().getCode(), e);
            }
        }
        LOGGER.info("Called to update visitor information for \"" + log.toString() + "\"");
    }
    
    private List<Organizer> getOrganizersQuietly(){
        try{
            // Fetches every organizer and keeps only those whose cron status is on. On any error
            // an empty list is returned, so that cycle updates nothing.
            List<Organizer> organizers = getOrganizerService().findAll(null);
            List<Organizer> mustUpdateOrgs = new ArrayList<Organizer>();
            for(Organizer org : organizers){
                if(Boolean.valueOf(org.getVisitorCronStatus())){
                    mustUpdateOrgs.add(org);
                }
            }
            return mustUpdateOrgs;
        }catch(Exception ex){
            LOGGER.error("Error during find orgs for synchronize visitor.", ex);
            return Collections.emptyList();
        }
    }

    public void setVisitorService(VisitorService visitorService) {
        m_visitorService = visitorService;
    }

    public void setOrganizerService(OrganizerService organizerService) {
        m_organizerService = organizerService;
    }
    
    public OrganizerService getOrganizerService() {
        return m_organizerService;
    }
    
}
