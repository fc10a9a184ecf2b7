/*
 * Exercises the audit log through AuditLogService as a remote caller sees it. The tests cover:
 * finding entries by criteria, acknowledging them, and deleting expired ones in batches;
 * connection-delay entries that are added only on a change of level; the link to offline-check
 * synchronisation; and deletion scoped to one institution. Because entries are written
 * asynchronously, each test polls with awaitEntries until the expected count appears. INST and
 * awaitEntries are package-visible, and the migration test reuses them.
 */
package com.mimerel.tnac.facade.auditlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

import com.mimerel.tnac.access.auditlog.AuditLogCriteria;
import com.mimerel.tnac.access.auditlog.AuditLogDAO;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.auditlog.AuditLogService;

/**
 * The audit log as a caller reaches it over Hessian. Entries are written on a thread of their
 * own, so the tests wait for them.
 */
public class AuditLogServiceBeanTest {

    /**
     * The institution the running server keeps audit entries for; the migration test uses it too.
     */
    static final String INST = "DummyInst";

    @Test
    public void configurationChangeIsLoggedWithItsTextAndTheObjectDumped() throws Exception {
        AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
        Event event = new Event();
        event.setPk(new Event.PK("DummyOrg", "RJ_AUDIT_EVT", INST));
        event.setName("RJ audit event");
        event.setDayTimeEndOffset(4);

        // The entry's message names the object code and its class, and its details hold a dump of
        // the Event's fields.
        audit.addConfigChangedAuditLog(INST, "RJ_AUDIT_EVT", event);

        AuditLogCriteria criteria = new AuditLogCriteria();
        criteria.setIssueType(IssueType.CONFIGURATION);
        criteria.setIssuer("DummyUser");
        AuditLog log = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, until the asynchronously written
        // entry shows up.
        for (int i = 0; i < 100 && log == null; i++) {
            for (AuditLog each : audit.findByCriteria(INST, "DummyOrg", criteria, null)) {
                if ("Configuration changed: RJ_AUDIT_EVT (Event)".equals(each.getMessage())) {
                    log = each;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(log);
        assertEquals(Criticity.INFO, log.getCriticity());
        // A new entry starts unacknowledged, "F".
        assertEquals("F", log.getAcknowledge());
        // The details list the name, code and end-of-day offset of the event, ending in CRLF.
        assertEquals("RJ audit event (code: RJ_AUDIT_EVT; end of day offset: 4)\r\n", log.getDetails());
    }

    @Test
    public void entriesAreFoundByCriteriaAcknowledgedAndDeletedWhenExpired() throws Exception {
        AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
        String org = "RJ_AUDIT_ORG";
        // Starting from an empty organizer makes the counts below exact.
        audit.deleteAll(INST, org);
        audit.insertUsingMessageCode(INST, Criticity.ERROR, IssueType.EXTERNAL_SALES, org, "Server", null,
                "messages.auditLog.externalConnectionError", "RJ-Interface");
        audit.insertUsingMessageCode(INST, Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, org, null, null,
                "messages.auditLog.incrementalWLSucceed", 12);
        audit.insertUsingMessageCode(INST, Criticity.WARN, IssueType.PDA_BATTERY, org, "RJ_DEV1", null,
                "messages.auditLog.batteryWarningLimit", "RJ_DEV1", "G1", 9);
        // an institution that is unknown (or keeps no audit log in the database) keeps nothing
        audit.insertUsingMessageCode("RJ_NO_INST", Criticity.INFO, IssueType.OPERATION, org, "Server", null,
                "messages.auditLog.serverStart", "rj-host");
        // Only INST is queried, so the entry for RJ_NO_INST would not be counted even if it had
        // been kept.
        awaitEntries(audit, org, null, 3);

        AuditLogCriteria errorsAndWarnings = new AuditLogCriteria();
        errorsAndWarnings.setCriticity(EnumSet.of(Criticity.ERROR, Criticity.WARN));
        // The ERROR and WARN entries match; the INFO entry does not.
        assertEquals(2, audit.findByCriteria(INST, org, errorsAndWarnings, null).size());
        AuditLogCriteria byServer = new AuditLogCriteria();
        byServer.setIssuer("Server");
        // The white-list entry was inserted with a null issuer yet is found under "Server", so a
        // missing issuer is stored as "Server". Messages are sorted before comparing.
        assertEquals(Arrays.asList("Cannot connect to RJ-Interface", "White list synchronized: 12 entries"),
                messages(audit.findByCriteria(INST, org, byServer, null)));
        AuditLogCriteria battery = new AuditLogCriteria();
        battery.setIssueType(IssueType.PDA_BATTERY);
        assertEquals(Arrays.asList("Battery of device RJ_DEV1 at gate G1 is low: 9"),
                messages(audit.findByCriteria(INST, org, battery, null)));
        // Two distinct issuers remain, because the two "Server" entries collapse into one.
        assertEquals(Arrays.asList("RJ_DEV1", "Server"), audit.findIssuers(INST, org, null));
        assertTrue(audit.findAll("RJ_NO_INST", org, null).isEmpty());

        AuditLog error = audit.findByCriteria(INST, org, errorsAndWarnings, null).get(0);
        // The return value is the number of entries acknowledged.
        assertEquals(1, audit.acknowledgeSelected(Arrays.asList(error.getPk())));
        AuditLogCriteria notAcknowledged = new AuditLogCriteria();
        notAcknowledged.setAckStatus(false);
        assertEquals(2, audit.findByCriteria(INST, org, notAcknowledged, null).size());
        // acknowledgeAll counts only the two entries not yet acknowledged, not the one
        // acknowledged above.
        assertEquals(2, audit.acknowledgeAll(INST, org));

        long now = System.currentTimeMillis();
        // A cutoff an hour back is older than every entry, so nothing is deleted.
        assertEquals(0, audit.deleteExpiredAuditLog(new Timestamp(now - 3600000L), INST, org, 10));
        assertEquals(2, audit.deleteExpiredAuditLog(new Timestamp(now + 60000L), INST, org, 2));
        assertEquals(1, audit.findAll(INST, org, null).size());
        assertEquals(1, audit.deleteExpiredAuditLog(new Timestamp(now + 60000L), INST, org, 2));
    }

    @Test
    public void aDeviceConnectionIsLoggedOnChangeAndAcknowledgedWhenItsOfflineChecksAreIn() throws Exception {
        AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
        String org = "RJ_NET_ORG";
        String device = "RJ_NET_DEV";
        audit.deleteAll(INST, org);
        AuditLogCriteria network = new AuditLogCriteria();
        network.setIssueType(IssueType.NETWORK);
        network.setIssuer(device);

        // A WARN after 600 seconds offline is the first network entry for the device.
        audit.insertConnectionDelayAuditLog(INST, Criticity.WARN, org, device, "messages.auditLog.offlineTimeWarnMsg",
                device, 600);
        // This wait comes before the repeats below, so the first entry is stored before they are
        // checked against it.
        awaitEntries(audit, org, network, 1);
        // the same level again, or a lower one that is not the device coming back, adds nothing
        audit.insertConnectionDelayAuditLog(INST, Criticity.WARN, org, device, "messages.auditLog.offlineTimeWarnMsg",
                device, 600);
        audit.insertConnectionDelayAuditLog(INST, Criticity.INFO, org, device, "messages.auditLog.offlineTimeInfoMsg",
                device, 60);
        // Coming back online is logged even though INFO is below the WARN already recorded.
        audit.insertConnectionDelayAuditLog(INST, Criticity.INFO, org, device, "messages.auditLog.backToOnline", device);
        awaitEntries(audit, org, network, 2);
        // The extra pause gives any entry that should not have been added time to appear, before
        // the list is checked for exactly two.
        Thread.sleep(300);
        List<AuditLog> logs = audit.findByCriteria(INST, org, network, null);
        assertEquals(Arrays.asList("Device RJ_NET_DEV has been offline for more than 600 seconds",
                "Device RJ_NET_DEV is back online"), messages(logs));

        // After the device's offline checks are synchronised, the back-online entry is
        // acknowledged and the offline warning is not. A new OFFLINE_CHECKS entry is also written
        // asynchronously, hence the wait below.
        audit.notifyOfflineCheckSyncCompleted(INST, org, device);
        logs = audit.findByCriteria(INST, org, network, null);
        // The test expects findByCriteria to return the warning first and the back-online entry
        // second.
        assertEquals("F", logs.get(0).getAcknowledge());
        assertEquals("T", logs.get(1).getAcknowledge());
        AuditLogCriteria offlineChecks = new AuditLogCriteria();
        offlineChecks.setIssueType(IssueType.OFFLINE_CHECKS);
        offlineChecks.setIssuer(device);
        assertEquals(Arrays.asList("All offline checks synchronized"),
                messages(awaitEntries(audit, org, offlineChecks, 1)));
    }

    @Test
    public void deleteAllKeepsTheEntriesOfTheSameOrganizerCodeInAnotherInstitution() throws Exception {
        AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
        // The DAO writes the other institution's row synchronously, with no wait.
        AuditLogDAO dao = RunningServer.context().getBean("auditLogDAO", AuditLogDAO.class);
        String org = "RJ_DEL_ORG";
        dao.deleteAll("RJ_OTHER_INST", org);
        AuditLog other = new AuditLog();
        other.setPk(new AuditLog.PK(org, 0, "RJ_OTHER_INST"));
        other.setCriticity(Criticity.INFO);
        other.setIssueType(IssueType.OPERATION);
        other.setMessage("kept");
        dao.insert(other);

        // The service call targets INST, so the row under RJ_OTHER_INST with the same organizer
        // code must survive.
        audit.deleteAll(INST, org);
        assertEquals(1, dao.findAll("RJ_OTHER_INST", org, null).size());
    }

    /**
     * Waits until the organizer has the given number of entries matching the criteria.
     */
    static List<AuditLog> awaitEntries(AuditLogService audit, String org, AuditLogCriteria criteria, int count)
            throws InterruptedException {
        // Queries once, then retries every 100 ms for at most 100 more tries while fewer than
        // count entries are found. The exact-count assertion also fails when there are too many.
        List<AuditLog> logs = audit.findByCriteria(INST, org, criteria, null);
        for (int i = 0; i < 100 && logs.size() < count; i++) {
            Thread.sleep(100);
            logs = audit.findByCriteria(INST, org, criteria, null);
        }
        assertEquals(count, logs.size());
        return logs;
    }

    /**
     * Sorting makes comparisons independent of the order the query returns.
     */
    private static List<String> messages(List<AuditLog> logs) {
        List<String> messages = new ArrayList<String>();
        for (AuditLog log : logs) {
            messages.add(log.getMessage());
        }
        Collections.sort(messages);
        return messages;
    }
}
