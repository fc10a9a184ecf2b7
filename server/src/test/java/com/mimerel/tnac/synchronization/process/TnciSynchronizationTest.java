/*
 * Runs every test once per TNCI minor version listed by versions(), each time switching the shared
 * DummyOrg organizer to that version in organizer() before the test. The tests feed seasons, list
 * entries and refusals into the TnciServer from TnciStandIn.get(), drive the server's import
 * services or the ControlledTicketsSynchronization job, and read the result back from the server's
 * services or from the tickets TnciServer recorded. remember() and restore() wrap the whole class
 * so the organizer row is left as it was found, or removed if there was none. Codes carry a
 * per-run suffix, and list reads are limited to entries stored after SINCE.
 */
package com.mimerel.tnac.synchronization.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.server.TnciStandIn;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.event.RemoteImportEventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.RemoteImportListService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.serverconfig.ServerConfigService;
import com.mimerel.tnac.standin.tnci.ListItem;
import com.mimerel.tnac.standin.tnci.Performance;
import com.mimerel.tnac.standin.tnci.CatalogItem;
import com.mimerel.tnac.standin.tnci.Season;
import com.mimerel.tnac.standin.tnci.TnciServer;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Lists and events with the remote ticketing system's TNCI service (product version S2), for each of its
 * versions: the catalog and the lists come in through RemoteImportEventService and
 * RemoteImportListService, as a caller reaches them; the controls go back with the periodic job.
 */
@RunWith(Parameterized.class)
public class TnciSynchronizationTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** This run's codes: the runs and the tests share the database. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase();

    /** The list entries of this run are stored after this. */
    private static final Timestamp SINCE = new Timestamp(System.currentTimeMillis() - 60000);

    /** DummyOrg as it was before these tests, put back after them: other jobs read its time zone. */
    private static Organizer s_found;

    private final int m_version;

    /**
     * Taken from TnciStandIn.get() before each test; seasons, list entries and rejections added to
     * it are what the imports and the job read.
     */
    private TnciServer m_tnci;

    /**
     * The organizer saved for this test with its version, credentials, non-theater flag and UTC
     * zone, and passed to the import services.
     */
    private Organizer m_organizer;

    /**
     * @param version the minor TNCI version of the organizer
     */
    public TnciSynchronizationTest(int version) {
        m_version = version;
    }

    @Parameters(name = "TNCI 1.{0}")
    public static Collection<Object[]> versions() {
        // Five versions, 1, 2, 3, 4 and 6; each test method runs once for each and is named TNCI
        // 1.x.
        return Arrays.asList(new Object[][] { { 1 }, { 2 }, { 3 }, { 4 }, { 6 } });
    }

    @BeforeClass
    public static void remember() throws Exception {
        try {
            // A missing organizer makes findByPK throw rather than return null, so absence is
            // caught and remembered as null.
            s_found = organizers().findByPK(new Organizer.PK(ORG, INST));
        } catch (ObjectDoesNotExistException e) {
            s_found = null;
        }
    }

    @AfterClass
    public static void restore() throws Exception {
        // The row found before the class is saved back; if there was none, the row the tests
        // created is deleted.
        if (s_found != null) {
            organizers().save(s_found);
        } else {
            organizers().delete(Collections.singletonList(new Organizer.PK(ORG, INST)));
        }
    }

    @Before
    public void organizer() throws Exception {
        m_tnci = TnciStandIn.get();
        try {
            // An existing row is reused so its other columns keep their values; otherwise a new
            // organizer with only a key is filled in.
            m_organizer = organizers().findByPK(new Organizer.PK(ORG, INST));
        } catch (ObjectDoesNotExistException e) {
            m_organizer = new Organizer();
            m_organizer.setPk(new Organizer.PK(ORG, INST));
        }
        m_organizer.setTnciVersion(m_version);
        m_organizer.setTnceUsername("tnci-user");
        m_organizer.setTncePassword("tnci-password");
        m_organizer.setIsTheater(false);
        // Every test starts from UTC, so catalogSynchronization can tell whether the import
        // changed the zone.
        m_organizer.setTimeZone("UTC");
        // Saved before each test so that the server works with this test's version.
        organizers().save(m_organizer);
    }

    /** A season comes in as an event with its products; from 1.2 the organizer takes the remote time zone. */
    @Test
    public void catalogSynchronization() throws Exception {
        // Set before the import, so versions from 1.2 on can carry this zone over to the
        // organizer.
        m_tnci.setTimeZone("America/Montreal");
        String season = importSeason("C");
        Event event = events().findByPK(new Event.PK(ORG, season, INST));
        assertEquals("Season " + season, event.getName());
        // The event id is the season id given in importSeason, version times ten, e.g. 30 for 1.3.
        assertEquals(m_version * 10, event.getEventId());
        Product product = products().findByPK(new Product.PK(ORG, season, "P2", INST));
        assertEquals("Product two", product.getName());
        assertEquals(2, product.getProductId());
        // Read back from the server: 1.1 keeps the UTC set in organizer(), later versions take the
        // zone given to the TNCI server.
        assertEquals(m_version == 1 ? "UTC" : "America/Montreal", organizers().findByPK(new Organizer.PK(ORG, INST)).getTimeZone());
    }

    /** Theater organizer: each product comes in as an event, each performance as a product. */
    @Test
    public void theaterCatalogSynchronization() throws Exception {
        String season = "TNCI" + m_version + "T" + RUN;
        // The start is rounded down to the whole minute and moved two days (2880 minutes) ahead,
        // so its minute-precision product code below matches exactly.
        Date start = new Date((System.currentTimeMillis() / 60000 + 2 * 1440) * 60000);
        // Season id 90 plus the version, one catalog item SHOW with id 5, and one performance
        // whose id is the version times 1000 plus 7.
        m_tnci.addSeason(new Season(season, 90 + m_version, "Theater").add(new CatalogItem("SHOW", 5, "Show")
                .add(new Performance(m_version * 1000 + 7, start, "H" + RUN))));
        // The theater flag is set only on the object passed to the import, not saved; organizer()
        // sets it back to false for the next test.
        m_organizer.setIsTheater(true);
        assertEquals(0, RunningServer.service(RemoteImportEventService.class, "RemoteImportEventService").importTnCEEvent(season,
                m_organizer, false));
        Event event = events().findByPK(new Event.PK(ORG, "SHOW_" + season, INST));
        // The event id here is the season id followed by 005 for item 5, e.g. 93005 for 1.3.
        assertEquals((90 + m_version) + "005", String.valueOf(event.getEventId()));
        assertEquals("Show_Theater", event.getName());
        // Each performance becomes a product whose code is its start formatted as dd-MM-yyyy
        // HH:mm.
        Product.PK performance = new Product.PK(ORG, "SHOW_" + season, new SimpleDateFormat("dd-MM-yyyy HH:mm").format(start), INST);
        assertEquals(m_version * 1000 + 7, products().findByPK(performance).getProductId());
    }

    /** The white and black lists of the synchronised events come in page by page, then what changed. */
    @Test
    public void listSynchronization() throws Exception {
        String season = importSeason("L");
        // With pages of two, the three white entries span two pages, so all three are listed only
        // if the import follows the paging.
        m_tnci.setPageSize(2);
        m_tnci.addWhite(new ListItem(season, "P1", season + "W1", "NO_REASON"));
        m_tnci.addWhite(new ListItem(season, "P1", season + "W2", "NO_REASON"));
        m_tnci.addWhite(new ListItem(season, "P2", season + "W3", "NO_REASON"));
        m_tnci.addBlack(new ListItem(season, "P1", season + "B1", "STOLEN"));
        RemoteImportListService lists = RunningServer.service(RemoteImportListService.class, "RemoteImportListService");
        lists.importListFromTnCE(new String[0], m_organizer);
        // listed() sorts its result, so the order the entries were stored in does not matter.
        assertEquals(Arrays.asList(season + "W1", season + "W2", season + "W3"), listed(true, season));
        assertEquals(Arrays.asList(season + "B1 STOLEN"), listed(false, season));
        ServerConfig.PK config = new ServerConfig.PK(INST);
        config.setOrganizerCode(ORG);
        ServerConfigService configs = RunningServer.service(ServerConfigService.class, "ServerConfigService");
        // The white list timestamp is remembered before the second import so the change can be
        // compared with it.
        Timestamp whiteListChanged = configs.findByPK(config).getOlWlTimestamp();
        m_tnci.addWhite(new ListItem(season, "P2", season + "W4", "NO_REASON"));
        // The second import only has the new entry W4 to bring in, which makes four white entries
        // for the season.
        lists.importListFromTnCE(new String[0], m_organizer);
        assertEquals(4, listed(true, season).size());
        // the devices are told that the white list changed
        assertTrue(configs.findByPK(config).getOlWlTimestamp().after(whiteListChanged));
    }

    /**
     * The controls of a synchronised event go back once. A refusal fails the whole call in 1.1,
     * so that the controls go again; from 1.2 the refused barcodes are only reported.
     */
    @Test
    public void controlledTicketsGoBack() throws Exception {
        String season = importSeason("P");
        String accepted = "OTI" + season;
        String refused = "R" + season;
        // The TNCI server refuses this barcode when the job sends it back.
        m_tnci.reject(refused);
        // Controls are written straight into the control history through the DAO bean of the
        // server's context; the job picks them up from there.
        EngineProcessingDAO history = RunningServer.context().getBean("engineProcessingDAO", EngineProcessingDAO.class);
        history.insertControlHistory(control(season, accepted, ControlStatus.OK, FailReason.NO_FAIL, CheckFlow.IN));
        history.insertControlHistory(control(season, refused, ControlStatus.FAIL, FailReason.WRONG_DATE, CheckFlow.OUT));
        ControlledTicketsSynchronization job = RunningServer.context().getBean(ControlledTicketsSynchronization.class);
        job.run();
        Map<String, String> ok = received(accepted).get(0);
        Map<String, String> ko = received(refused).get(0);
        // The version field carries the minor version as 1_x, e.g. 1_3.
        assertEquals("1_" + m_version, ok.get("version"));
        assertEquals("OK", ok.get("controlResult"));
        assertEquals("FAIL", ko.get("controlResult"));
        assertEquals("WRONG_DATE", ko.get("failureReason"));
        // The season code is sent only from 1.4 on and the check flow only in 1.6, where the
        // refused control's OUT appears.
        assertEquals(m_version >= 4 ? season : null, ok.get("seasonCode"));
        assertEquals(m_version == 6 ? "OUT" : null, ko.get("checkFlow"));
        // The second run shows whether anything is sent again: in 1.1 the accepted control reaches
        // the server at least twice, from 1.2 each barcode stays at one copy.
        job.run();
        if (m_version == 1) {
            assertTrue(received(accepted).size() >= 2);
        } else {
            assertEquals(1, received(accepted).size());
            assertEquals(1, received(refused).size());
        }
    }

    /**
     * Gives the stand-in a season of two products and imports it as an event (synchronised, as every
     * new event is).
     */
    private String importSeason(String kind) throws Exception {
        // E.g. TNCI3L followed by the run suffix for the list test of version 1.3.
        String season = "TNCI" + m_version + kind + RUN;
        // Season id version times ten; P1 carries a gate code and the current date through at(),
        // P2 carries neither.
        m_tnci.addSeason(new Season(season, m_version * 10, "Season " + season)
                .add(new CatalogItem("P1", 1, "Product one").at("G" + RUN, new Date()))
                .add(new CatalogItem("P2", 2, "Product two")));
        // The import is expected to answer 0.
        assertEquals(0, RunningServer.service(RemoteImportEventService.class, "RemoteImportEventService").importTnCEEvent(season,
                m_organizer, false));
        return season;
    }

    /**
     * @return the barcodes of the event's white list entries, or of its black list entries with their reason
     */
    private static List<String> listed(boolean white, String event) throws Exception {
        ListService lists = RunningServer.service(ListService.class, "ListService");
        // Both lists are read for the organizer from SINCE on, then narrowed to the event, since
        // other tests and runs store entries in the same database.
        List<? extends ListEntry> entries = white ? lists.findWhiteListAfterDeviceTimestamp(SINCE, ORG, null, true, INST, null)
                : lists.findBlackListAfterDeviceTimestamp(SINCE, ORG, null, true, INST);
        List<String> listed = new ArrayList<String>();
        for (ListEntry entry : entries) {
            if (event.equals(entry.getFkEventCode())) {
                // Black list entries get their reason after a space, e.g. the B1 barcode followed
                // by STOLEN.
                listed.add(entry.getPk().getBarcode() + (white ? "" : " " + entry.getPk().getBlacklistReason()));
            }
        }
        // Sorting makes the result comparable with a fixed list whatever order the entries came
        // in.
        Collections.sort(listed);
        return listed;
    }

    private static VerificationResult control(String event, String barcode, ControlStatus status, FailReason reason, CheckFlow flow) {
        VerificationResult control = new VerificationResult();
        // Every control is for product P1 with gate, sector and device codes of this run; only
        // event, barcode, status, reason and flow vary.
        control.setPk(new ControlEntry.PK(INST));
        control.setOrganizerCode(ORG);
        control.setEventCode(event);
        control.setProductCode("P1");
        control.setGateCode("G" + RUN);
        control.setSectorCode("S" + RUN);
        control.setDeviceCode("D" + RUN);
        control.setBarcode(barcode);
        control.setControlDate(new Timestamp(System.currentTimeMillis()));
        control.setControlStatus(status);
        control.setFailReason(reason);
        control.setCheckFlow(flow);
        return control;
    }

    private List<Map<String, String>> received(String barcode) {
        List<Map<String, String>> tickets = new ArrayList<Map<String, String>>();
        // Keeps every ticket the TNCI server recorded for this barcode, so the size tells how many
        // times the control was sent.
        for (Map<String, String> ticket : m_tnci.getControlledTickets()) {
            if (barcode.equals(ticket.get("barcode"))) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    private static EventService events() throws Exception {
        // Each helper fetches a service proxy on every call; nothing is cached.
        return RunningServer.service(EventService.class, "EventService");
    }

    private static OrganizerService organizers() throws Exception {
        return RunningServer.service(OrganizerService.class, "OrganizerService");
    }

    private static ProductService products() throws Exception {
        return RunningServer.service(ProductService.class, "ProductService");
    }
}
