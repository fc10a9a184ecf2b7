package com.mimerel.fnac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.mimerel.extticket.ImporterRuns;
import com.mimerel.tnac.access.auditlog.AuditLogCriteria;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.ResellerAccessDateService;
import com.mimerel.tnac.standin.fnac.FnacServer;
import com.mimerel.tnac.standin.fnac.Movement;

/**
 * The running server's Fnac importer. Pointed at the stand-in of Fnac's access-control services, a
 * run imports, through the organizer's reseller mapping, the tickets sold and cancelled in its period
 * into the white and the black list. On its dump services (the server's settings), which answer every
 * movement file with text that is not XML, a run fails to read the movements of the mapped manifestation
 * and says so in the audit log.
 */
public class FnacImporterTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    private static final String RUN = "FN" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    @Test
    public void runAuditsTheFailedImportOfTheMappedManifestationAndKeepsItsPeriod() throws Exception {
        long before = System.currentTimeMillis();
        EventService events = RunningServer.service(EventService.class, "EventService");
        Event event = followedEvent(RUN + "EV", RUN + "PR", (int) (before / 1000 % 100000000), "GRE09", RUN);
        try {
            ImporterRuns.runNow(FnacImporterBean.class);

            AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
            AuditLogCriteria errors = new AuditLogCriteria();
            errors.setIssueType(IssueType.EXTERNAL_SALES);
            errors.setCriticity(EnumSet.of(Criticity.ERROR));
            Set<String> expected = new TreeSet<String>(Arrays.asList(
                    "The black list import from FNAC failed for event " + RUN + "EV",
                    "The white list import from FNAC failed for event " + RUN + "EV"));
            Set<String> messages = new TreeSet<String>();
            for (int i = 0; i < 600 && !messages.equals(expected); i++) {
                Thread.sleep(100);
                messages.clear();
                for (AuditLog each : audit.findByCriteria(INST, ORG, errors, null)) {
                    if (each.getMessage().endsWith(" event " + RUN + "EV")) {
                        messages.add(each.getMessage());
                    }
                }
            }
            assertEquals(expected, messages);
            // the period asked for is not moved on, so the next run asks for it again
            ResellerAccessDateService dates = RunningServer.context().getBean("resellerAccessDateService",
                    ResellerAccessDateService.class);
            assertTrue(dates.getAccessDate("FNAC", "GRE09").getLastAccessDate().getTime() < before);
        } finally {
            event.setFnacCronStatus("false");
            events.updateFnacCronStatus(Collections.singletonList(event));
        }
    }

    /**
     * The sale of a seance's ticket lands on the white list and a cancellation on the black list; a
     * movement of the last hour (the importer's ticket delay) is left to a later run, and the period
     * of the manifestation moves on.
     */
    @Test
    public void runImportsTheSalesAndCancellationsOfTheMappedSeanceFromFnac() throws Exception {
        long now = System.currentTimeMillis();
        Timestamp start = new Timestamp(now - 60000L);
        String manifestation = RUN + "M";
        Date seance = new Date((now / 60000L + 24 * 60) * 60000L);
        FnacServer fnac = new FnacServer(0);
        fnac.setAccount("fnac-" + RUN, "pw-" + RUN);
        fnac.addManifestation(manifestation, "Show " + RUN, seance);
        Date sold = new Date(now - 2 * 3600000L);
        fnac.addMovement(new Movement(manifestation, seance, RUN + "SOLD", "1009", "V", "ADULT", sold));
        fnac.addMovement(new Movement(manifestation, seance, RUN + "CANCELLED", "1009", "A", "ADULT", sold));
        fnac.addMovement(new Movement(manifestation, seance, RUN + "LATE", "1009", "V", "ADULT", new Date(now - 600000L)));
        fnac.start();

        EventService events = RunningServer.service(EventService.class, "EventService");
        ListService lists = RunningServer.service(ListService.class, "ListService");
        // a rate of a seance: its date and time, then the rate code
        Event event = followedEvent(RUN + "SE", RUN + "SP", (int) (now / 1000 % 100000000) + 200, manifestation,
                new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(seance) + "_1009");

        FnacImporterBean importer = RunningServer.context().getBean("fnacImporter", FnacImporterBean.class);
        ResellerAccessDateService dates = RunningServer.context().getBean("resellerAccessDateService",
                ResellerAccessDateService.class);
        // the importer builds its Axis ports once, when its thread starts: they are built again here
        Method ports = FnacImporterBean.class.getDeclaredMethod("initializeFnacService");
        ports.setAccessible(true);
        Map<String, ListEntry> white = new HashMap<String, ListEntry>();
        Map<String, ListEntry> black = new HashMap<String, ListEntry>();
        try {
            importer.setFnacHost(fnac.getUrl());
            importer.setFnacUser("fnac-" + RUN);
            importer.setFnacPassword("pw-" + RUN);
            importer.setUseDumpFnacService(false);
            ports.invoke(importer);
            ImporterRuns.runNow(FnacImporterBean.class);

            for (int i = 0; i < 600 && dates.getAccessDate("FNAC", manifestation).getLastAccessDate().getTime() == 0; i++) {
                Thread.sleep(100);
            }
            for (WhiteListEntry each : lists.findWhiteListAfterDeviceTimestamp(start, ORG, null, true, INST, null)) {
                white.put(each.getPk().getBarcode(), each);
            }
            for (BlackListEntry each : lists.findBlackListAfterDeviceTimestamp(start, ORG, null, true, INST)) {
                black.put(each.getPk().getBarcode(), each);
            }
        } finally {
            event.setFnacCronStatus("false");
            events.updateFnacCronStatus(Collections.singletonList(event));
            importer.setFnacHost(RunningServer.setting("tnac.importer.fnac.host"));
            importer.setFnacUser(RunningServer.setting("tnac.importer.fnac.user"));
            importer.setFnacPassword(RunningServer.setting("tnac.importer.fnac.password"));
            importer.setUseDumpFnacService(Boolean.parseBoolean(RunningServer.setting("tnac.importer.fnac.useDump")));
            ports.invoke(importer);
            fnac.stop();
        }
        assertEntry(white.get(RUN + "SOLD"));
        assertEntry(black.get(RUN + "CANCELLED"));
        assertEquals(BlacklistReason.CANCELLED, ((BlackListEntry) black.get(RUN + "CANCELLED")).getPk().getBlacklistReason());
        assertFalse(white.containsKey(RUN + "CANCELLED") || black.containsKey(RUN + "SOLD"));
        assertFalse(white.containsKey(RUN + "LATE"));
        // the next run asks from the end of this one's period: an hour (the ticket delay) before it ran
        long next = dates.getAccessDate("FNAC", manifestation).getLastAccessDate().getTime();
        assertTrue(next >= now - 3600000L && next < System.currentTimeMillis() - 3600000L + 1000);
    }

    private static void assertEntry(ListEntry p_entry) {
        assertTrue("not imported", p_entry != null);
        assertEquals(RUN + "SE", p_entry.getFkEventCode());
        assertEquals(RUN + "SP", p_entry.getFkProductCode());
        assertEquals("FNAC", p_entry.getResellerCode());
    }

    /**
     * An event of the organizer (made if missing), with an id of its own from p_firstId on, whose
     * product is mapped to a Fnac manifestation and rate, and which the Fnac importer follows.
     */
    private static Event followedEvent(String p_eventCode, String p_productCode, int p_firstId,
            String p_manifestation, String p_rate) throws Exception {
        RunningServer.organizer(ORG, INST);
        EventService events = RunningServer.service(EventService.class, "EventService");
        Event event = new Event();
        event.setPk(new Event.PK(ORG, p_eventCode, INST));
        event.setName(RUN);
        int eventId = p_firstId;
        event.setEventId(eventId);
        while (!events.insertEvent(event, true) && eventId < p_firstId + 100) {
            event.setEventId(++eventId);
        }
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setInstitutionCode(INST);
        pk.setFkOrganizerCode(ORG);
        pk.setResellerCode("FNAC");
        pk.setResellerEventCode(p_manifestation);
        pk.setResellerProductCode(p_rate);
        mapping.setPk(pk);
        mapping.setFkMimerelEventCode(p_eventCode);
        mapping.setFkMimerelProductCode(p_productCode);
        RunningServer.service(ListService.class, "ListService").newEntryMappingTable(mapping);
        event.setFnacCronStatus("true");
        events.updateFnacCronStatus(Collections.singletonList(event));
        return event;
    }
}
