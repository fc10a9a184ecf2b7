package com.mimerel.tnac.synchronization.process;

import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.synchronization.process.object.ControlledTicketsResult;
import com.mimerel.tnac.util.masterslave.MasterSlaveHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Periodic job that sends the controls done here back to the remote ticketing system (TNCI), with
 * the synchronization process of each organizer's TNCI version. For every synchronised event
 * (cron status "true") of an organizer with a TNCI version, it sends the event's controls recorded
 * after the last one sent, oldest first. The id of the last control sent is kept on the event:
 * lastCtrlSynchroTnci on the master node, lastCtrlSynchroTnciSlave on the slave. It moves only when
 * the remote system took the call; the barcodes it refused are logged and not sent again.
 */
public class ControlledTicketsSynchronization extends GenericSqlMapDao implements Runnable {

    private static Log LOGGER = LogFactory.getLog(ControlledTicketsSynchronization.class);

    private OrganizerService m_organizerService;

    private EventDAO m_eventDAO;

    private MasterSlaveHelper m_masterSlaveHelper;

    private SynchronizationProcess m_synchronizationProcess;

    private SynchronizationProcessV12 m_synchronizationProcessV12;

    private SynchronizationProcessV13 m_synchronizationProcessV13;

    private SynchronizationProcessV14 m_synchronizationProcessV14;

    private SynchronizationProcessV16 m_synchronizationProcessV16;

    /** The most controls of an event sent in one call. */
    private int m_maxControls;

    /**
     * One pass over every organizer. A failure is logged and ends only the event, or the organizer
     * whose events could not be read, it happened on, so that the schedule keeps running.
     */
    @Override
    public synchronized void run() {
        List<Organizer> organizers;
        try {
            organizers = m_organizerService.findAll(null);
        } catch (RuntimeException e) {
            LOGGER.error("Controlled tickets not synchronized: organizers not read", e);
            return;
        }
        for (Organizer organizer : organizers) {
            if (organizer.getTnciVersion() == 0) {
                continue;
            }
            List<Event> events;
            try {
                events = m_eventDAO.findAllEventForSynchro(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
            } catch (RuntimeException e) {
                LOGGER.error("Controlled tickets of organizer " + organizer.getPk().getCode() + " not synchronized: events not read", e);
                continue;
            }
            for (Event event : events) {
                try {
                    synchronizeEvent(organizer, event);
                } catch (RuntimeException e) {
                    LOGGER.error("Controlled tickets of event " + event.getPk().getEventCode() + " not synchronized", e);
                }
            }
        }
    }

    private void synchronizeEvent(Organizer organizer, Event event) {
        boolean master = m_masterSlaveHelper.isMaster();
        Integer lastId = master ? m_eventDAO.findLastCtrlSynchroTnCI(event.getPk()) : m_eventDAO.findLastCtrlSynchroTnCISlave(event.getPk());
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("institutionCode", event.getPk().getInstitutionCode());
        query.put("organizerCode", event.getPk().getFkOrganizerCode());
        query.put("eventCode", event.getPk().getEventCode());
        query.put("lastId", lastId == null ? 0 : lastId);
        query.put("maxRows", m_maxControls);
        @SuppressWarnings("unchecked")
        List<ControlEntry> controls = getConvenienceSqlMapClientTemplate().queryForList("control_history.findForTnciSynchro", query);
        if (controls.isEmpty()) {
            return;
        }
        ControlledTicketsResult result = send(organizer, controls);
        if (!result.isResult()) {
            LOGGER.warn("Controlled tickets of event " + event.getPk().getEventCode() + " not taken by the remote system; sent again later");
            return;
        }
        if (!result.getSyncErrorBarcodes().isEmpty()) {
            LOGGER.warn("Controlled tickets refused by the remote system for event " + event.getPk().getEventCode() + ": "
                    + result.getSyncErrorBarcodes());
        }
        Event sent = new Event();
        sent.setPk(event.getPk());
        Integer sentId = controls.get(controls.size() - 1).getPk().getId();
        if (master) {
            sent.setLastCtrlSynchroTnci(sentId);
        } else {
            sent.setLastCtrlSynchroTnciSlave(sentId);
        }
        m_eventDAO.updateLastCtrlSynchroTnCI(sent);
    }

    /**
     * Sends the controls through the organizer's main configuration of its TNCI version.
     */
    private ControlledTicketsResult send(Organizer organizer, List<ControlEntry> controls) {
        String organizerCode = organizer.getPk().getCode();
        String institutionCode = organizer.getPk().getInstitutionCode();
        ControlledTicketsResult result;
        switch (organizer.getTnciVersion()) {
        case 1:
            m_synchronizationProcess.useMainConfiguration();
            result = new ControlledTicketsResult();
            result.setResult(m_synchronizationProcess.synchronizeControlledTickets(controls, null));
            break;
        case 2:
            m_synchronizationProcessV12.useMainConfiguration(organizerCode, institutionCode);
            result = m_synchronizationProcessV12.synchronizeControlledTickets(controls, null);
            break;
        case 3:
            m_synchronizationProcessV13.useMainConfiguration(organizerCode, institutionCode);
            result = m_synchronizationProcessV13.synchronizeControlledTickets(controls, null);
            break;
        case 4:
            m_synchronizationProcessV14.useMainConfiguration(organizerCode, institutionCode);
            result = m_synchronizationProcessV14.synchronizeControlledTickets(controls, null);
            break;
        case 6:
            m_synchronizationProcessV16.useMainConfiguration(organizerCode, institutionCode);
            result = m_synchronizationProcessV16.synchronizeControlledTickets(controls, null);
            break;
        default:
            LOGGER.warn("No TNCI version " + organizer.getTnciVersion() + " for organizer " + organizerCode);
            result = new ControlledTicketsResult();
        }
        return result;
    }

    public void setOrganizerService(OrganizerService organizerService) {
        m_organizerService = organizerService;
    }

    public void setEventDAO(EventDAO eventDAO) {
        m_eventDAO = eventDAO;
    }

    public void setMasterSlaveHelper(MasterSlaveHelper masterSlaveHelper) {
        m_masterSlaveHelper = masterSlaveHelper;
    }

    public void setSynchronizationProcess(SynchronizationProcess synchronizationProcess) {
        m_synchronizationProcess = synchronizationProcess;
    }

    public void setSynchronizationProcessV12(SynchronizationProcessV12 synchronizationProcessV12) {
        m_synchronizationProcessV12 = synchronizationProcessV12;
    }

    public void setSynchronizationProcessV13(SynchronizationProcessV13 synchronizationProcessV13) {
        m_synchronizationProcessV13 = synchronizationProcessV13;
    }

    public void setSynchronizationProcessV14(SynchronizationProcessV14 synchronizationProcessV14) {
        m_synchronizationProcessV14 = synchronizationProcessV14;
    }

    public void setSynchronizationProcessV16(SynchronizationProcessV16 synchronizationProcessV16) {
        m_synchronizationProcessV16 = synchronizationProcessV16;
    }

    /**
     * @param maxControls the most controls of an event sent in one call
     */
    public void setMaxControls(int maxControls) {
        m_maxControls = maxControls;
    }
}
