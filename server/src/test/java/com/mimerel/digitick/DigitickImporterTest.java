package com.mimerel.digitick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mimerel.extticket.AbstractExtTicketImporterBean;
import com.mimerel.extticket.ImporterRuns;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;

/**
 * The running server's Digitick importer imports, through the organizer's reseller mapping, the
 * tickets that its dump service reads from the data folder (tnac.importer.digitick.dataPath) into the
 * white list (valid) and the black list (cancelled).
 */
public class DigitickImporterTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = "DT" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /** The Digitick event and date of this run. */
    private static final int DIGITICK_ID = (int) (System.currentTimeMillis() / 1000 % 1000000000);

    private static final long MINUTE = 60000L;

    private static EventService s_events;

    private static Event s_event;

    private static Map<String, WhiteListEntry> s_white = new HashMap<String, WhiteListEntry>();

    private static Map<String, BlackListEntry> s_black = new HashMap<String, BlackListEntry>();

    @BeforeClass
    public static void importTickets() throws Exception {
        Timestamp start = new Timestamp(System.currentTimeMillis() - MINUTE);
        long now = System.currentTimeMillis();
        File folder = new File(RunningServer.setting("tnac.importer.digitick.dataPath"));
        folder.mkdirs();
        // tickets first: the importer only asks for them once the event and its mapping exist
        append(folder, "ticket.txt", RUN + "VALID;false;" + DIGITICK_ID + ";" + digitickTime(now - 60 * MINUTE),
                RUN + "CANCELLED;true;" + DIGITICK_ID + ";" + digitickTime(now - 60 * MINUTE),
                RUN + "TOO_OLD;false;" + DIGITICK_ID + ";" + digitickTime(now - 20 * 24 * 60 * MINUTE),
                RUN + "TOO_NEW;false;" + DIGITICK_ID + ";" + digitickTime(now - MINUTE));
        append(folder, "date.txt", DIGITICK_ID + ";" + DIGITICK_ID + ";" + digitickTime(now + 24 * 60 * MINUTE));
        append(folder, "event.txt", DIGITICK_ID + ";Show " + RUN + ";;");

        RunningServer.organizer(ORG, INST);
        s_events = RunningServer.service(EventService.class, "EventService");
        s_event = new Event();
        s_event.setPk(new Event.PK(ORG, RUN + "EV", INST));
        s_event.setName(RUN);
        int eventId = DIGITICK_ID % 100000000;
        s_event.setEventId(eventId);
        while (!s_events.insertEvent(s_event, true) && eventId < DIGITICK_ID % 100000000 + 100) {
            s_event.setEventId(++eventId);
        }
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setInstitutionCode(INST);
        pk.setFkOrganizerCode(ORG);
        pk.setResellerCode("DIGITICK");
        pk.setResellerEventCode(String.valueOf(DIGITICK_ID));
        // a ticket of a date of a single-date event, with one seat
        pk.setResellerProductCode(DIGITICK_ID + "_1");
        mapping.setPk(pk);
        mapping.setFkMimerelEventCode(RUN + "EV");
        mapping.setFkMimerelProductCode(RUN + "PR");
        ListService lists = RunningServer.service(ListService.class, "ListService");
        lists.newEntryMappingTable(mapping);
        s_event.setDigitickCronStatus("true");
        s_events.updateDigitickCronStatus(Collections.singletonList(s_event));

        ImporterRuns.runNow(AbstractExtTicketImporterBean.class);
        for (int i = 0; i < 600 && !(s_white.containsKey(RUN + "VALID") && s_black.containsKey(RUN + "CANCELLED")); i++) {
            Thread.sleep(100);
            for (WhiteListEntry each : lists.findWhiteListAfterDeviceTimestamp(start, ORG, null, true, INST, null)) {
                s_white.put(each.getPk().getBarcode(), each);
            }
            for (BlackListEntry each : lists.findBlackListAfterDeviceTimestamp(start, ORG, null, true, INST)) {
                s_black.put(each.getPk().getBarcode(), each);
            }
        }
    }

    @AfterClass
    public static void stopImporting() throws Exception {
        if (s_event != null) {
            s_event.setDigitickCronStatus("false");
            s_events.updateDigitickCronStatus(Collections.singletonList(s_event));
        }
    }


    private static String digitickTime(long p_time) {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date(p_time));
    }

    /** Adds whole lines in one write, so the importer, which reads the files at any time, sees whole rows. */
    private static void append(File p_folder, String p_file, String... p_lines) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : p_lines) {
            text.append(line).append('\n');
        }
        Files.write(new File(p_folder, p_file).toPath(), text.toString().getBytes("UTF-8"), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
    }

    @Test
    public void validTicketLandsOnTheWhiteListAndCancelledOneOnTheBlackList() {
        assertEntry(s_white.get(RUN + "VALID"));
        assertEntry(s_black.get(RUN + "CANCELLED"));
        assertEquals(BlacklistReason.CANCELLED, s_black.get(RUN + "CANCELLED").getPk().getBlacklistReason());
        assertFalse(s_white.containsKey(RUN + "CANCELLED"));
        assertFalse(s_black.containsKey(RUN + "VALID"));
    }

    private static void assertEntry(ListEntry p_entry) {
        assertTrue("not imported", p_entry != null);
        assertEquals(RUN + "EV", p_entry.getFkEventCode());
        assertEquals(RUN + "PR", p_entry.getFkProductCode());
        assertEquals("DIGITICK", p_entry.getResellerCode());
    }

    /**
     * A mapping deleted after a run is no longer imported through: a ticket bought since that run
     * stays off the white list.
     */
    @Test
    public void ticketsOfADeletedMappingAreNotImported() throws Exception {
        Timestamp start = new Timestamp(System.currentTimeMillis() - MINUTE);
        ListService lists = RunningServer.service(ListService.class, "ListService");
        lists.deleteAllentryMapping();
        // bought after the end of the period of the last run, and before the end of the next one's
        Thread.sleep(1000);
        append(new File(RunningServer.setting("tnac.importer.digitick.dataPath")), "ticket.txt",
                RUN + "UNMAPPED;false;" + DIGITICK_ID + ";" + digitickTime(System.currentTimeMillis() - 5 * MINUTE));

        ImporterRuns.runNow(AbstractExtTicketImporterBean.class);
        Thread.sleep(1000);
        // the run is over once the importer waits for the next one
        ImporterRuns.runNow(AbstractExtTicketImporterBean.class);
        for (WhiteListEntry each : lists.findWhiteListAfterDeviceTimestamp(start, ORG, null, true, INST, null)) {
            assertFalse("imported through a deleted mapping", each.getPk().getBarcode().equals(RUN + "UNMAPPED"));
        }
    }

    /**
     * A run asks for the tickets bought since the last run (the first one: since about 17 days) up to
     * five minutes ago: one bought before, or in the last five minutes (left to a later run), is not
     * imported.
     */
    @Test
    public void ticketsBoughtOutsideThePeriodOfTheRunAreLeftOut() {
        assertTrue(s_white.containsKey(RUN + "VALID"));
        assertFalse(s_white.containsKey(RUN + "TOO_OLD"));
        assertFalse(s_white.containsKey(RUN + "TOO_NEW"));
    }
}
