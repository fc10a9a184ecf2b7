/*
 * Runs the TnCE event and black-list imports end to end. Setup switches the server's product
 * version to S1 and gives the shared organizer a TnCE slot and credentials. Each test then
 * registers a season, and for lists the list items, with s_tnce and calls the remote import
 * services, which read them from TnCE. The old version is kept in s_version and restored after all
 * tests, because the running server shares that setting. Event codes carry RUN and each season
 * gets a new id from s_eventId, so repeated runs on the same database stay apart.
 */
package com.mimerel.tnac.facade.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mimerel.tnac.common.util.MimeRelProductConfiguration;
import com.mimerel.tnac.constant.MimeRelProductVersionEnum;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.server.TnciStandIn;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.event.RemoteImportEventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.RemoteImportListService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.standin.tnci.ListItem;
import com.mimerel.tnac.standin.tnci.CatalogItem;
import com.mimerel.tnac.standin.tnci.Season;
import com.mimerel.tnac.standin.tnci.TnciServer;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Lists and events with the remote ticketing system's TnCE service (product version S1): an event and its
 * black list come in as files that TnCE exports over Hessian and converts to CSV.
 */
public class TnceImportTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** This run's codes: the runs and the tests share the database. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase();

    /** The list entries of this run are stored after this. */
    private static final Timestamp SINCE = new Timestamp(System.currentTimeMillis() - 60000);

    /** The last event id given: an organizer's events have distinct ids. */
    private static int s_eventId = (int) (System.currentTimeMillis() / 1000 % 10000000) * 10;

    /**
     * Holds the seasons and black-list items that the import services read from TnCE.
     */
    private static TnciServer s_tnce;

    /**
     * Organizer passed to every import; setup gives it this run's slot and the credentials.
     */
    private static Organizer s_organizer;

    private static MimeRelProductVersionEnum s_version;

    @BeforeClass
    public static void tnce() throws Exception {
        // the product version is a setting of the server (tnac.productVersion) that no caller changes
        MimeRelProductConfiguration product = RunningServer.context().getBean(MimeRelProductConfiguration.class);
        // Read before it is overwritten, so that version() can put it back.
        s_version = product.getVersion();
        product.setVersion(MimeRelProductVersionEnum.S1);
        s_tnce = TnciStandIn.get();
        OrganizerService organizers = RunningServer.service(OrganizerService.class, "OrganizerService");
        // Reuses the stored organizer if there is one and otherwise builds a new one with the same
        // key; either way, save writes the TnCE settings.
        try {
            s_organizer = organizers.findByPK(new Organizer.PK(ORG, INST));
        } catch (ObjectDoesNotExistException e) {
            s_organizer = new Organizer();
            s_organizer.setPk(new Organizer.PK(ORG, INST));
        }
        // The slot name carries RUN, so it differs from run to run.
        s_organizer.setTnceSlot("slot" + RUN);
        s_organizer.setTnceUsername("tnce-user");
        s_organizer.setTncePassword("tnce-password");
        organizers.save(s_organizer);
    }

    @AfterClass
    public static void version() throws Exception {
        RunningServer.context().getBean(MimeRelProductConfiguration.class).setVersion(s_version);
    }

    /** The event's configuration comes in with its products. */
    @Test
    public void importsEventFromTnCE() throws Exception {
        String code = importEvent("E");
        Event event = RunningServer.service(EventService.class, "EventService").findByPK(new Event.PK(ORG, code, INST));
        assertEquals("Season " + code, event.getName());
        // The id equals s_eventId because importEvent incremented it just before, and the tests of
        // this class run one after another.
        assertEquals(s_eventId, event.getEventId());
        ProductService products = RunningServer.service(ProductService.class, "ProductService");
        // The product id comes from its catalog item: P2 was registered with 2.
        assertEquals(2, products.findByPK(new Product.PK(ORG, code, "P2", INST)).getProductId());
    }

    /** The event's black list comes in. */
    @Test
    public void importsBlackListFromTnCE() throws Exception {
        String code = importEvent("L");
        // The items are added after the event import, so only the list import can bring them in.
        s_tnce.addBlack(new ListItem(code, "P1", code + "B1", "STOLEN"));
        s_tnce.addBlack(new ListItem(code, "P2", code + "B2", "CANCELLED"));
        assertTrue(RunningServer.service(RemoteImportListService.class, "RemoteImportListService")
                .importListFromTnCE(new String[] { code }, s_organizer));
        List<String> listed = new ArrayList<String>();
        // Reads every black-list entry stored since SINCE, a minute before the class loaded, and
        // keeps only this event's entries, so rows from other tests or runs are ignored.
        for (BlackListEntry entry : RunningServer.service(ListService.class, "ListService").findBlackListAfterDeviceTimestamp(SINCE, ORG,
                null, true, INST)) {
            if (code.equals(entry.getFkEventCode())) {
                listed.add(entry.getPk().getBarcode() + " " + entry.getPk().getBlacklistReason() + " " + entry.getFkProductCode());
            }
        }
        // Sorting makes the check independent of the order the service returns entries in.
        Collections.sort(listed);
        assertEquals(Arrays.asList(code + "B1 STOLEN P1", code + "B2 CANCELLED P2"), listed);
    }

    /**
     * Builds the code "TNCE" + kind + RUN; with RUN "AB12", kind "E" gives "TNCEEAB12". It
     * registers a season with the next event id and products P1 (id 1) and P2 (id 2), and the
     * import must return 0.
     */
    private static String importEvent(String kind) throws Exception {
        String code = "TNCE" + kind + RUN;
        // s_eventId starts at (seconds modulo 10000000) times 10; for example, 1712345678 seconds
        // gives 23456780, and the first season takes 23456781. A run started one second later
        // therefore starts ten ids higher.
        s_tnce.addSeason(new Season(code, ++s_eventId, "Season " + code).add(new CatalogItem("P1", 1, "Product one"))
                .add(new CatalogItem("P2", 2, "Product two")));
        assertEquals(0, RunningServer.service(RemoteImportEventService.class, "RemoteImportEventService").importTnCEEvent(code, s_organizer,
                false));
        return code;
    }
}
