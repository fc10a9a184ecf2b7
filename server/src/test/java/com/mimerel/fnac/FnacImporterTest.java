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
import com.mimerel.tnac.access.event.EventDAO;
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

    private static final String ORG2 = "DummyOrg2";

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
        Map<String, ListEntry> white = new HashMap<String, ListEntry>();
        Map<String, ListEntry> black = new HashMap<String, ListEntry>();
        try {
            connect(importer, fnac.getUrl(), "fnac-" + RUN, "pw-" + RUN, false);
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
            connect(importer, RunningServer.setting("tnac.importer.fnac.host"),
                    RunningServer.setting("tnac.importer.fnac.user"), RunningServer.setting("tnac.importer.fnac.password"),
                    Boolean.parseBoolean(RunningServer.setting("tnac.importer.fnac.useDump")));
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

    /**
     * Each organizer mapped to a manifestation gets its sales, under its own names: in sequential mode
     * (the default) two organizers share a manifestation, in parallel mode each has its own, and the
     * list file of each query is named after the institution and organizer of its mapping.
     */
    @Test
    public void runWritesTheSalesOfEachMappedOrganizerUnderItsOwnNames() throws Exception {
        Map<String, WhiteListEntry> shared = importSales(true, RUN + "SM", RUN + "SM");
        assertTrue("sales of the shared manifestation not imported for both",
                shared.containsKey(ORG) && shared.containsKey(ORG2));
        Map<String, WhiteListEntry> own = importSales(false, RUN + "PM1", RUN + "PM2");
        assertTrue(own.get(ORG).getFkFileName().startsWith(INST + "_" + ORG + "_"));
        assertTrue(own.get(ORG2).getFkFileName().startsWith(INST + "_" + ORG2 + "_"));
    }

    /**
     * Runs the importer, sequential or not, on a Fnac that sold a ticket of each manifestation, the
     * first mapped by ORG and the second by ORG2, and gives each organizer's imported sale.
     */
    private static Map<String, WhiteListEntry> importSales(boolean p_sequential, String p_manifestation,
            String p_manifestation2) throws Exception {
        long now = System.currentTimeMillis();
        Timestamp start = new Timestamp(now - 60000L);
        FnacServer fnac = new FnacServer(0);
        fnac.setAccount("fnac-" + RUN, "pw-" + RUN);
        Date sold = new Date(now - 2 * 3600000L);
        for (String manifestation : new TreeSet<String>(Arrays.asList(p_manifestation, p_manifestation2))) {
            fnac.addManifestation(manifestation, "Show " + manifestation);
            fnac.addMovement(new Movement(manifestation, null, manifestation + "SOLD", "1009", "V", "ADULT", sold));
        }
        fnac.start();
        Event event = followedEvent(ORG, p_manifestation + "E", "P", (int) (now / 1000 % 100000000) + 400,
                p_manifestation, "1009");
        Event event2 = followedEvent(ORG2, p_manifestation2 + "E", "P", (int) (now / 1000 % 100000000) + 600,
                p_manifestation2, "1009");
        FnacImporterBean importer = RunningServer.context().getBean("fnacImporter", FnacImporterBean.class);
        ListService lists = RunningServer.service(ListService.class, "ListService");
        Map<String, WhiteListEntry> sales = new HashMap<String, WhiteListEntry>();
        try {
            importer.setSequential(p_sequential);
            connect(importer, fnac.getUrl(), "fnac-" + RUN, "pw-" + RUN, false);
            ImporterRuns.runNow(FnacImporterBean.class);
            for (int i = 0; i < 600 && sales.size() < 2; i++) {
                Thread.sleep(100);
                for (String[] mapped : new String[][] {{ORG, p_manifestation}, {ORG2, p_manifestation2}}) {
                    for (WhiteListEntry each : lists.findWhiteListAfterDeviceTimestamp(start, mapped[0], null, true, INST, null)) {
                        if (each.getPk().getBarcode().equals(mapped[1] + "SOLD")) {
                            sales.put(mapped[0], each);
                        }
                    }
                }
            }
        } finally {
            EventService events = RunningServer.service(EventService.class, "EventService");
            event.setFnacCronStatus("false");
            events.updateFnacCronStatus(Collections.singletonList(event));
            event2.setFnacCronStatus("false");
            events.updateFnacCronStatus(Collections.singletonList(event2));
            importer.setSequential(true);
            connect(importer, RunningServer.setting("tnac.importer.fnac.host"),
                    RunningServer.setting("tnac.importer.fnac.user"), RunningServer.setting("tnac.importer.fnac.password"),
                    Boolean.parseBoolean(RunningServer.setting("tnac.importer.fnac.useDump")));
            fnac.stop();
        }
        return sales;
    }

    /**
     * Points the importer at a Fnac; it builds its Axis ports once, when its thread starts, so they are
     * built again here.
     */
    private static void connect(FnacImporterBean p_importer, String p_host, String p_user, String p_password,
            boolean p_useDump) throws Exception {
        p_importer.setFnacHost(p_host);
        p_importer.setFnacUser(p_user);
        p_importer.setFnacPassword(p_password);
        p_importer.setUseDumpFnacService(p_useDump);
        Method ports = FnacImporterBean.class.getDeclaredMethod("initializeFnacService");
        ports.setAccessible(true);
        ports.invoke(p_importer);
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
        return followedEvent(ORG, p_eventCode, p_productCode, p_firstId, p_manifestation, p_rate);
    }

    private static Event followedEvent(String p_org, String p_eventCode, String p_productCode, int p_firstId,
            String p_manifestation, String p_rate) throws Exception {
        RunningServer.organizer(p_org, INST);
        EventService events = RunningServer.service(EventService.class, "EventService");
        Event event = new Event();
        event.setPk(new Event.PK(p_org, p_eventCode, INST));
        event.setName(RUN);
        int eventId = p_firstId;
        event.setEventId(eventId);
        if (ORG.equals(p_org)) {
            while (!events.insertEvent(event, true) && eventId < p_firstId + 100) {
                event.setEventId(++eventId);
            }
        } else {
            // the services act for the server's own organizer only
            RunningServer.context().getBean("eventDAO", EventDAO.class).insert(event);
        }
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setInstitutionCode(INST);
        pk.setFkOrganizerCode(p_org);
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
