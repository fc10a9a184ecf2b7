/*
 * Calls the handheld's SOAP exporters on the running server the way the app calls them, over data
 * that an administrator would set up through the Hessian services. The class-wide setup saves the
 * organizer if it is missing, then an event, calendar, product, gate, sector, access right, a
 * standalone PDA and one white listed barcode, all under this run's code prefix. The call helper
 * wraps each operation in a SOAP 1.1 envelope with a username token header and returns the parsed
 * response. The tests rely on that setup but not on one another: one loads the configuration and
 * checks barcodes, one pages through the lists, and one uses a device code that was never saved.
 */
package com.mimerel.tnac.remote.handheld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;


import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.device.PDAMode;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * The handheld's SOAP services, called as the app's AccessControlService calls them (with the
 * ksoap2 stand-in): a device set up by an administrator through the services loads its
 * configuration and has barcodes checked online.
 */
public class HandheldExportersTest {

    /**
     * A request element's namespace is this plus the service name, and the SOAP action is this
     * plus the service and the method.
     */
    private static final String NAMESPACE = "http://namespaces.vendor.example/";

    /**
     * The configuration exporter's name, which is also its path under the server's URL.
     */
    private static final String CONFIG = "ConfigExporter";

    /**
     * The engine exporter's name and path, used for barcode checks and offline checks.
     */
    private static final String ENGINE = "EngineExporter";

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one or of other tests. */
    private static final String RUN = "HH" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    @BeforeClass
    public static void setUp() throws Exception {
        // Other tests may already have saved this organizer, so a missing one is the only case
        // that saves.
        OrganizerService organizers = RunningServer.service(OrganizerService.class, "OrganizerService");
        Organizer.PK orgPk = new Organizer.PK(ORG, INST);
        try {
            organizers.findByPK(orgPk);
        } catch (ObjectDoesNotExistException e) {
            Organizer organizer = new Organizer();
            organizer.setPk(orgPk);
            organizer.setInstitutionCode(INST);
            organizers.save(organizer);
        }

        // an event with an id no other event of the organizer has
        EventService events = RunningServer.service(EventService.class, "EventService");
        // Takes the lowest id from 1 up that no event returned by findAll has: with ids {1, 2, 4}
        // in use the loop stops at 3.
        Set<Integer> usedIds = new HashSet<Integer>();
        for (Event known : events.findAll()) {
            usedIds.add(known.getEventId());
        }
        int eventId = 1;
        while (usedIds.contains(eventId)) {
            eventId++;
        }
        Event event = new Event();
        event.setPk(new Event.PK(ORG, code("EV"), INST));
        event.setName("Handheld event");
        event.setEventId(eventId);
        // The insert must report success, or later steps would rest on an event that does not
        // exist.
        assertEquals(true, events.insertEvent(event, true));

        // valid from two days ago to in two days, whatever time zone the organizer has
        ValidityPeriod period = new ValidityPeriod();
        // Two days on each side of now, so the product is valid today whatever the offset between
        // server and organizer time.
        period.setValidityBegin(new Timestamp(System.currentTimeMillis() - 2 * 86400000L));
        period.setValidityEnd(new Timestamp(System.currentTimeMillis() + 2 * 86400000L));
        Calendar calendar = new Calendar();
        calendar.setPk(new Calendar.PK(ORG, code("CAL"), code("EV"), INST));
        // The key is flagged new before saving, as for the gate and the device below.
        calendar.getPk().setNew(true);
        calendar.setValidityPeriods(new ValidityPeriod[] { period });
        RunningServer.service(CalendarService.class, "CalendarService").save(calendar);

        Product product = new Product();
        product.setPk(new Product.PK(ORG, code("EV"), code("P"), INST));
        product.setName("Handheld product");
        product.setCalendarCode(code("CAL"));
        // The product id 31 shows up again in the white list line the paging test matches.
        product.setProductId(31);
        product.setIsEnabled(true);
        RunningServer.service(ProductService.class, "ProductService").save(product);

        GateDevice gate = new GateDevice();
        gate.setPk(new Gate.PK(ORG, code("G"), INST));
        gate.getPk().setNew(true);
        RunningServer.service(GateService.class, "GateService").save(gate);
        GateSector sector = new GateSector();
        sector.setPk(new GateSector.PK(ORG, code("SEC"), code("EV"), INST));
        // The sector's only gate is this run's gate, which ties the device's gate to the event's
        // sector.
        sector.setGates(new ArrayList<Gate>(Arrays.asList(new Gate(ORG, code("G")))));
        // The sector service takes a mode; "create" saves a new sector.
        RunningServer.service(SectorService.class, "SectorService").save(sector, "create");

        AccessRight accessRight = new AccessRight();
        accessRight.setPk(new AccessRight.PK(ORG, code("EV"), code("P"), code("SEC"), INST));
        accessRight.setNbAccess(-1);
        accessRight.setCheckoutPeriod(-1);
        RunningServer.service(AccessRightService.class, "AccessRightService").save(accessRight);

        Device device = new Device();
        device.setPk(new Device.PK(code("PDA"), INST));
        device.getPk().setNew(true);
        device.setFkOrganizerCode(ORG);
        device.setDeviceType(DeviceType.PDA);
        // A standalone PDA checking in at this run's gate, so product P's access right on that
        // gate's sector covers the barcodes it checks.
        device.setPdaMode(PDAMode.Standalone);
        device.setCheckflow(CheckFlow.IN);
        device.setFkGateCode(code("G"));
        RunningServer.service(ControlDeviceService.class, "ControlDeviceService").save(device);

        // no service takes a single list entry: the white list through its DAO
        WhiteListEntry white = new WhiteListEntry();
        // The key holds only the barcode; the entry names this run's event and product.
        ListEntry.PK pk = new ListEntry.PK();
        pk.setBarcode(code("W1"));
        white.setPk(pk);
        white.setFkEventCode(code("EV"));
        white.setFkProductCode(code("P"));
        // The DAO is fetched from the server's Spring context because no remote service inserts a
        // single entry.
        assertEquals(true, RunningServer.context().getBean("listDAO", ListDAO.class).insertWhiteListEntry(white));
    }

    /**
     * Puts the run's prefix before a name: code("EV") is RUN followed by "EV", the same for every
     * call of a run.
     */
    private static String code(String name) {
        return RUN + name;
    }

    /**
     * Calls an operation as AccessControlService.callSoapService does: SOAP 1.1, the operator's
     * WS-Security header, untyped parameters, posted to the service's address; the request element
     * is in the namespace of requestService.
     */
    private static Object call(String service, String requestService, String method, Object... nameValues)
            throws Exception {
        // The request element takes the method's name and the requestService namespace, which may
        // differ from the service the request is posted to.
        SoapObject request = new SoapObject(NAMESPACE + requestService, method);
        // Names and values alternate: index 0 is a name and index 1 its value, and so on; an odd
        // count throws on the missing value.
        for (int i = 0; i < nameValues.length; i += 2) {
            request.addProperty((String) nameValues[i], nameValues[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // Username and Password are made with no namespace and a literal prefixed name, while
        // UsernameToken and Security sit in the WS-Security namespace.
        Element username = new Element().createElement(null, "n0:Username");
        username.addChild(Node.IGNORABLE_WHITESPACE, "operator");
        Element password = new Element().createElement(null, "n0:Password");
        password.setAttribute(null, "Type",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
        password.addChild(Element.TEXT, "secret");
        String wsse = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
        Element token = new Element().createElement(wsse, "UsernameToken");
        token.setAttribute(null, "Id", "UsernameToken-5C241539186233C3AD144429215024793");
        token.addChild(Node.ELEMENT, username);
        token.addChild(Node.ELEMENT, password);
        Element security = new Element().createElement(wsse, "Security");
        security.addChild(Node.ELEMENT, token);
        // The Security element is the only header block sent.
        envelope.headerOut = new Element[] { security };
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        // Posted to the service's path with a 20000 ms timeout; the action is built from the
        // service, not from requestService.
        new HttpTransportSE(RunningServer.url() + "/" + service, 20000).call(NAMESPACE + service + "/" + method,
                envelope);
        // The body's result: a SoapObject for structured answers, and otherwise whatever the
        // envelope parsed, which the callers cast.
        return envelope.getResponse();
    }

    /**
     * The battery status, response time and device time stamp are fixed, and isForceBarcode is
     * false, so only the barcode and the device vary.
     */
    private static SoapObject handleBarcode(String barcode, String device) throws Exception {
        return (SoapObject) call(ENGINE, ENGINE, "handleBarcode", "institutionCode", INST, "orgCode", ORG, "barcode",
                barcode, "deviceCode", device, "batteryStatus", "80", "responseTime", Long.valueOf(120L),
                "deviceTimeStamp", "2024-05-01 10:00:00.000", "isForceBarcode", Boolean.FALSE);
    }

    @Test
    public void configuredDeviceLoadsItsConfigurationAndGetsWhiteListedBarcodesAccepted() throws Exception {
        // The configuration answer's first property is a Vector of 10 strings, each an XML
        // fragment.
        SoapObject configuration = (SoapObject) call(CONFIG, CONFIG, "initConfigByDeviceCode", "orgCode", ORG,
                "deviceCode", code("PDA"), "deviceCabVersion", "2.3 (rev: 45; wl:0; bl:0)", "institutionCode", INST);
        // Index 0 holds the events, index 1 the gates and sectors, and index 9 the double scanning
        // time.
        Vector<?> parts = (Vector<?>) configuration.getProperty(0);
        assertEquals(10, parts.size());
        String events = parts.get(0).toString();
        assertTrue(events, events.contains("<eventName>" + code("EV") + "</eventName>")
                && events.contains("<productName>" + code("P") + "</productName>")
                && events.contains("<calendarName>" + code("CAL") + "</calendarName><validityPeriod>"));
        String infrastructure = parts.get(1).toString();
        assertTrue(infrastructure, infrastructure.contains("<gateName>" + code("G") + "</gateName>")
                && infrastructure.contains("<sectorName>" + code("SEC") + "</sectorName><eventCode>" + code("EV")));
        assertTrue(parts.get(9).toString(), parts.get(9).toString().contains("<timeDoubleScanning>5000<"));

        SoapObject accepted = handleBarcode(code("W1"), code("PDA"));
        // The status is the answer's fifth property; the fail reason is shown in the message if it
        // is not OK.
        assertEquals(accepted.getProperty("failReason").toString(), "OK", accepted.getProperty(4).toString());
        // Product, sector and device are joined with slashes so that one assert checks all three.
        assertEquals(code("P") + "/" + code("SEC") + "/" + code("PDA"), accepted.getProperty("productCode") + "/"
                + accepted.getProperty("sectorCode") + "/" + accepted.getProperty("deviceCode"));

        // A barcode on no list is refused online.
        SoapObject refused = handleBarcode(code("NOT-LISTED"), code("PDA"));
        assertEquals("FAIL", refused.getProperty(4).toString());
    }

    @Test
    public void whiteListComesInPagesUntilEmpty() throws Exception {
        // Empty timestamps go out as null on the first page; after that, each page's returned
        // timestamps ask for the next one.
        String black = "";
        String white = "";
        String lists = "";
        // At most 100 pages, so a server that never sends an empty page cannot keep the test
        // looping.
        for (int page = 0; page < 100; page++) {
            Vector<?> answer = (Vector<?>) call(CONFIG, CONFIG, "SyncWhiteBlackLists", "deviceCode", code("PDA"),
                    "orgCode", ORG, "bListTimestamp", black.length() == 0 ? null : black, "wListTimestamp",
                    white.length() == 0 ? null : white, "institutionCode", INST);
            // Items 0 and 1 are the black and white lines of the page, and items 2 and 3 the
            // timestamps to send next.
            String blackLines = text(answer.get(0));
            String whiteLines = text(answer.get(1));
            // Both lists empty means no more pages; a page with only black lines still goes on.
            if (blackLines.length() == 0 && whiteLines.length() == 0) {
                break;
            }
            // Each page is wrapped in newlines so that the pattern can match a whole line.
            lists += "\n" + whiteLines + "\n";
            black = text(answer.get(2));
            white = text(answer.get(3));
        }
        // With (?s) the dots cross newlines; the line must start with the W1 barcode and carry the
        // product id 31 from the setup.
        assertTrue(lists, lists.matches("(?s).*\n" + code("W1") + ";\\d+;31;;0;0\n.*"));
    }

    @Test
    public void unknownDeviceGetsNoConfigurationAndIsNotAlive() throws Exception {
        // This device code was never saved.
        SoapObject configuration = (SoapObject) call(CONFIG, CONFIG, "initConfigByDeviceCode", "orgCode", ORG,
                "deviceCode", code("NONE"), "deviceCabVersion", "", "institutionCode", INST);
        // The first part of the configuration carries the error in place of the events.
        assertEquals("DEVICE_DOES_NOT_EXIST", ((Vector<?>) configuration.getProperty(0)).get(0).toString());

        // An isAlive check names the device after the semicolon; the queue size goes as -1.
        SoapObject alive = (SoapObject) call(ENGINE, ENGINE, "saveOfflineChecks", "institutionCode", INST, "checks",
                "isAlive;" + code("NONE"), "deviceTimeStamp", "2024-05-01 10:00:00", "orgCode", ORG,
                "offlineQueueSize", Integer.valueOf(-1));
        // The unknown device is not reported alive.
        assertEquals(Boolean.FALSE, alive.getProperty("alive"));

        // posted to the engine's address in the configuration's namespace, as the app does
        assertEquals("FAILS", call(ENGINE, CONFIG, "changeCheckFlow", "institutionCode", INST, "orgCode", ORG,
                "deviceCode", code("NONE")).toString());
    }

    /** An empty string of the answer reaches the app as "string{}". */
    private static String text(Object value) {
        // Null and "string{}" both become "", which the paging loop reads as empty.
        String text = value == null ? "" : value.toString();
        return text.equals("string{}") ? "" : text;
    }
}
