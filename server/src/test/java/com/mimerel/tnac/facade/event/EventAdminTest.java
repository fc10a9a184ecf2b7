/*
 * Exercises the event admin services against the running server. Each test builds its own rows
 * through static helpers and then checks what the services return. The service proxies are looked
 * up once in connect, before any test or helper uses them. Every code passes through code(), so it
 * carries this run's RUN suffix, and event and product ids come from the one counter s_nextId;
 * together these keep a run apart from rows that earlier runs left in the shared database. The
 * tests create rows in dependency order: the event first, then calendar and product, then gate and
 * sector, then the access right that ties product, sector and calendar together.
 */
package com.mimerel.tnac.facade.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Admin of events, products, calendars, sectors, gates, gate sectors, access rights and
 * ticketing providers, as a caller reaches it over Hessian.
 */
public class EventAdminTest {

    /**
     * Institution and organizer codes shared by every key the tests build, so all rows of all
     * tests sit under one organizer.
     */
    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes and ids of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /**
     * Starts ids at the clock in seconds modulo 100000000, which always fits an int; for example,
     * 1712345678 seconds gives 12345678. Each event or product the helpers create takes the next
     * value, so ids never repeat within a run.
     */
    private static int s_nextId = (int) (System.currentTimeMillis() / 1000 % 100000000);

    /**
     * The service proxies are static and filled once by connect, and all tests and helpers share
     * them.
     */
    private static EventService s_events;

    private static ProductService s_products;

    private static CalendarService s_calendars;

    private static SectorService s_sectors;

    private static GateService s_gates;

    private static AccessRightService s_rights;

    /**
     * Runs once, before the first test; the static helpers below depend on these fields being set.
     */
    @BeforeClass
    public static void connect() throws Exception {
        s_events = RunningServer.service(EventService.class, "EventService");
        s_products = RunningServer.service(ProductService.class, "ProductService");
        s_calendars = RunningServer.service(CalendarService.class, "CalendarService");
        s_sectors = RunningServer.service(SectorService.class, "SectorService");
        s_gates = RunningServer.service(GateService.class, "GateService");
        s_rights = RunningServer.service(AccessRightService.class, "AccessRightService");
    }

    /**
     * Prefixes the name with "AJ" and RUN. With RUN "LX3K9A", name "EV_CRUD" gives
     * "AJLX3K9AEV_CRUD". Tests call code() again to compare instead of keeping the result, which
     * works because RUN is fixed for the class.
     */
    private static String code(String name) {
        return "AJ" + RUN + name;
    }

    /**
     * The key always combines the fixed organizer and institution with the given event code, so a
     * test can rebuild a lookup key from the code alone.
     */
    private static Event.PK eventPk(String eventCode) {
        return new Event.PK(ORG, eventCode, INST);
    }

    /** Inserts an event with a fresh event id. */
    private static Event.PK newEvent(String eventCode) throws Exception {
        Event event = new Event();
        event.setPk(eventPk(eventCode));
        event.setName("Event " + eventCode);
        // Takes a fresh id; anEventIdTakenByAnotherEventIsRefused shows that an id already in use
        // makes the insert fail.
        event.setEventId(s_nextId++);
        // insertEvent returns a boolean, and the test stops here if the insert is refused.
        assertTrue(s_events.insertEvent(event, true));
        return event.getPk();
    }

    /**
     * The product is keyed under the given event and saved as enabled. calendarCode may be null,
     * as in productIsSavedUpdatedAndDisabled, or name a calendar of the same event made by
     * newCalendar.
     */
    private static Product.PK newProduct(String eventCode, String productCode, String calendarCode) throws Exception {
        Product product = new Product();
        product.setPk(new Product.PK(ORG, eventCode, productCode, INST));
        product.setName("Product " + productCode);
        product.setProductId(s_nextId++);
        product.setCalendarCode(calendarCode);
        product.setIsEnabled(true);
        s_products.save(product);
        return product.getPk();
    }

    private static Calendar.PK newCalendar(String eventCode, String calendarCode) throws Exception {
        Calendar calendar = new Calendar();
        Calendar.PK pk = new Calendar.PK();
        pk.setOrganizerCode(ORG);
        pk.setInstitutionCode(INST);
        pk.setEventCode(eventCode);
        pk.setCalendarCode(calendarCode);
        // The key is flagged new before save, unlike the target key that calendarIsSavedAndCopied
        // hands to copyCalendar.
        pk.setNew(true);
        calendar.setPk(pk);
        // One period on a single fixed day, 08:00 to 23:00. calendarIsSavedAndCopied expects
        // exactly these bounds on the copy.
        ValidityPeriod period = new ValidityPeriod();
        period.setValidityBegin(Timestamp.valueOf("2030-06-01 08:00:00"));
        period.setValidityEnd(Timestamp.valueOf("2030-06-01 23:00:00"));
        calendar.setValidityPeriods(new ValidityPeriod[] {period});
        s_calendars.save(calendar);
        return pk;
    }

    private static Gate.PK newGate(String gateCode, Device... devices) throws Exception {
        GateDevice gate = new GateDevice();
        Gate.PK pk = new Gate.PK(ORG, gateCode, INST);
        pk.setNew(true);
        gate.setPk(pk);
        // The varargs are copied into a mutable ArrayList; with no devices, the gate is saved with
        // an empty list.
        gate.setDevices(new ArrayList<Device>(Arrays.asList(devices)));
        s_gates.save(gate);
        return pk;
    }

    private static GateSector.PK newSector(String eventCode, String sectorCode, Gate.PK... gates) throws Exception {
        GateSector sector = new GateSector();
        sector.setPk(new GateSector.PK(ORG, sectorCode, eventCode, INST));
        List<Gate> gateList = new ArrayList<Gate>();
        // Each gate is loaded back by its key, so the sector holds the stored gate objects and not
        // bare keys; the keys passed in are gates saved earlier by newGate.
        for (Gate.PK gatePk : gates) {
            gateList.add(s_gates.findByPK(gatePk));
        }
        sector.setGates(gateList);
        // The second argument is the mode string "create".
        s_sectors.save(sector, "create");
        return sector.getPk();
    }

    private static AccessRight.PK newAccessRight(Product.PK product, String sectorCode, String calendarCode) throws Exception {
        AccessRight right = new AccessRight();
        // Event and product codes are taken from the product key, so the right always belongs to
        // that product's event; the sector and calendar codes must exist under the same event.
        right.setPk(new AccessRight.PK(ORG, product.getFkEventCode(), product.getProductCode(), sectorCode, INST));
        right.setCalendarCode(calendarCode);
        right.setNbAccess(1);
        s_rights.save(right);
        return right.getPk();
    }

    @Test
    public void eventIsInsertedRenamedAndDeleted() throws Exception {
        Event.PK pk = newEvent(code("EV_CRUD"));

        Event event = s_events.findByPK(pk);
        event.setName("Renamed");
        // The ticketing provider code carries RUN, so the lookup below can expect exactly one
        // event with it.
        event.setTicketingProvider(code("TP"));
        s_events.update(event);
        assertEquals("Renamed", s_events.findByPK(pk).getName());
        assertTrue(s_events.findAllCode().contains(code("EV_CRUD")));
        assertEquals(1, s_events.findAllByticketingProvider(ORG, INST, null, code("TP")).size());

        s_events.delete(new ArrayList<Event.PK>(Arrays.asList(pk)));
        // After the delete, a lookup must throw ObjectDoesNotExistException; returning anything
        // counts as a failure.
        try {
            s_events.findByPK(pk);
            fail("a deleted event is still found");
        } catch (ObjectDoesNotExistException expected) {
            // gone
        }
    }

    @Test
    public void eventConfigurationIsExportedAndImportedBack() throws Exception {
        String ev = code("EV_EXP");
        // Builds a full chain of event, calendar, product on that calendar, gate, sector holding
        // the gate, and access right, so the export has every kind of dependent row to carry.
        Event.PK event = newEvent(ev);
        Calendar.PK calendar = newCalendar(ev, "CAL");
        Product.PK product = newProduct(ev, "PRD", "CAL");
        Gate.PK gate = newGate(code("G_EXP"));
        newSector(ev, "SEC", gate);
        newAccessRight(product, "SEC", "CAL");

        // exportEvents returns only a file name, and the file is opened under getExportPath(), so
        // this test reads the same directory the server writes to.
        String fileName = s_events.exportEvents(new ArrayList<Event.PK>(Arrays.asList(event)));
        // The event is deleted before the import, because importing an event that still exists
        // throws DuplicatedObjectException, as importingAnExistingEventReportsItAsDuplicated
        // shows.
        s_events.delete(new ArrayList<Event.PK>(Arrays.asList(event)));
        InputStream in = new FileInputStream(new File(s_events.getExportPath(), fileName));
        try {
            s_events.importEventList(in);
        } finally {
            in.close();
        }

        // Each assertion reads back one kind of row the import brought in: the event, the product,
        // the calendar's single period, the sector's gate and the access right's calendar.
        assertEquals("Event " + ev, s_events.findByPK(event).getName());
        assertEquals("Product PRD", s_products.findByPK(product).getName());
        assertEquals(1, s_calendars.findByPK(calendar).getValidityPeriods().length);
        assertEquals(gate.getGateCode(), s_sectors.findByPK(new GateSector.PK(ORG, "SEC", ev, INST)).getGates().get(0)
                .getPk().getGateCode());
        assertEquals("CAL", s_rights.findAllByPK(product).get(0).getCalendarCode());
    }

    @Test
    public void productIsSavedUpdatedAndDisabled() throws Exception {
        String ev = code("EV_PRD");
        newEvent(ev);
        Product.PK pk = newProduct(ev, "PRD", null);

        Product product = s_products.findByPK(pk);
        product.setNbValidityDays(3);
        s_products.update(product);
        // The status change comes after the update, and the product is then reloaded, so both
        // changes are checked as stored and not on the local object.
        s_products.updateProductStatus(new ArrayList<Product.PK>(Arrays.asList(pk)), false);

        product = s_products.findByPK(pk);
        assertEquals(3, product.getNbValidityDays());
        assertFalse(product.getIsEnabled());
    }

    @Test
    public void calendarIsSavedAndCopied() throws Exception {
        String ev = code("EV_CAL");
        newEvent(ev);
        Calendar.PK source = newCalendar(ev, "CAL");
        // This target key is not flagged new; copyCalendar gets only the key, and the findByPK
        // below shows that the copy was stored under it.
        Calendar.PK target = new Calendar.PK();
        target.setOrganizerCode(ORG);
        target.setInstitutionCode(INST);
        target.setEventCode(ev);
        target.setCalendarCode("COPY");

        s_calendars.copyCalendar(source, target);

        // Index 0 is there because the source calendar has exactly one period.
        ValidityPeriod period = s_calendars.findByPK(target).getValidityPeriods()[0];
        assertEquals(Timestamp.valueOf("2030-06-01 08:00:00"), period.getValidityBegin());
        assertEquals(Timestamp.valueOf("2030-06-01 23:00:00"), period.getValidityEnd());
    }

    @Test
    public void gateIsSavedWithItsDevices() throws Exception {
        ControlDeviceService devices = RunningServer.service(ControlDeviceService.class, "ControlDeviceService");
        Device device = new Device();
        Device.PK devicePk = new Device.PK(code("DEV_G"), INST);
        device.setPk(devicePk);
        device.setDeviceType(DeviceType.PDA);
        device.setCheckflow(CheckFlow.IN);
        // The device is created before the gate, and only then is it given the gate code, so the
        // copy handed to the gate save names G_DEV.
        devices.createDeviceList(new ArrayList<Device>(Arrays.asList(device)));
        device.setFkGateCode(code("G_DEV"));

        Gate.PK gate = newGate(code("G_DEV"), device);

        // The lookup takes the bare gate code, not the key.
        Device[] associated = s_gates.findAssociatedDevices(gate.getGateCode());
        assertEquals(1, associated.length);
        assertEquals(code("DEV_G"), associated[0].getPk().getDeviceCode());
    }

    @Test
    public void sectorIsSavedWithItsGates() throws Exception {
        String ev = code("EV_SEC");
        newEvent(ev);
        Gate.PK first = newGate(code("G_S1"));
        Gate.PK second = newGate(code("G_S2"));

        GateSector.PK pk = newSector(ev, "SEC", first, second);

        List<Gate> gates = s_sectors.findByPK(pk).getGates();
        assertEquals(2, gates.size());
        // A gate inside a sector reports true, while a freshly saved gate that belongs to no
        // sector reports false.
        assertTrue(s_gates.checkGateSectorAssociated(first));
        assertFalse(s_gates.checkGateSectorAssociated(newGate(code("G_S3"))));
    }

    @Test
    public void accessRightIsSavedAndFoundByItsProduct() throws Exception {
        String ev = code("EV_AR");
        newEvent(ev);
        newCalendar(ev, "CAL");
        Product.PK product = newProduct(ev, "PRD", "CAL");
        newSector(ev, "SEC", newGate(code("G_AR")));

        AccessRight.PK pk = newAccessRight(product, "SEC", "CAL");

        List<AccessRight> rights = s_rights.findAllByPK(product);
        assertEquals(1, rights.size());
        // The product reaches gate G_AR only through its access right on SEC, which holds that
        // gate, so this count checks the link. Note that the argument order here is institution
        // first, then organizer.
        assertEquals(1, s_products.findAllProductsByGate(INST, ORG, code("G_AR")).size());
        assertEquals("SEC", rights.get(0).getPk().getFkSectorCode());
        // Deleting the only right leaves the product with none.
        s_rights.delete(new ArrayList<AccessRight.PK>(Arrays.asList(pk)));
        assertTrue(s_rights.findAllByPK(product).isEmpty());
    }

    @Test
    public void ticketingProvidersAreSavedFoundAndDeleted() throws Exception {
        TicketingProviderService service = RunningServer.service(TicketingProviderService.class,
                "TicketingProviderService");
        // The organizer code carries RUN, so the active-provider list of this organizer can hold
        // only the provider saved here.
        String org = code("ORG_TP");
        TicketingProvider provider = new TicketingProvider();
        // The key is given no organizer; save receives the organizer and institution separately,
        // and the lookup below uses the full three-part key.
        provider.setPk(new TicketingProvider.PK("TNS2", null));
        provider.setTicketingProviderHost("127.0.0.1");
        provider.setIsActive(true);

        service.save(new ArrayList<TicketingProvider>(Arrays.asList(provider)), org, INST);

        assertEquals("127.0.0.1", service.findByPK(new TicketingProvider.PK("TNS2", org, INST)).getTicketingProviderHost());
        assertEquals(Collections.singletonList("TNS2"), service.findActiveTicketingProvider(org, INST));
        service.deleteByOrganizer(org, INST);
        assertTrue(service.findByOrganizerCode(org, INST).isEmpty());
    }

    // The rules the jobs rest on.

    @Test
    public void anEventIdTakenByAnotherEventIsRefused() throws Exception {
        newEvent(code("EV_ID1"));
        Event other = new Event();
        other.setPk(eventPk(code("EV_ID2")));
        // Copies the id of EV_ID1 onto a second event with a different code.
        other.setEventId(s_events.findByPK(eventPk(code("EV_ID1"))).getEventId());

        // The refusal shows up as a false result, not as an exception, and the lookup that follows
        // proves that no row was written.
        assertFalse(s_events.insertEvent(other, false));
        try {
            s_events.findByPK(other.getPk());
            fail("an event with a taken id is inserted");
        } catch (ObjectDoesNotExistException expected) {
            // refused
        }
    }

    @Test
    public void deletingACalendarDetachesAndDisablesItsProducts() throws Exception {
        String ev = code("EV_DCAL");
        newEvent(ev);
        Calendar.PK calendar = newCalendar(ev, "CAL");
        Product.PK product = newProduct(ev, "PRD", "CAL");

        // Deleting the calendar leaves its product in place, but with no calendar code and
        // disabled.
        s_calendars.delete(new ArrayList<Calendar.PK>(Arrays.asList(calendar)));

        Product after = s_products.findByPK(product);
        assertNull(after.getCalendarCode());
        assertFalse(after.getIsEnabled());
    }

    @Test
    public void importingAnExistingEventReportsItAsDuplicated() throws Exception {
        String ev = code("EV_DUP");
        Event.PK event = newEvent(ev);
        // The event still exists when its own export is imported, which is the duplicate case.
        String fileName = s_events.exportEvents(new ArrayList<Event.PK>(Arrays.asList(event)));
        InputStream in = new FileInputStream(new File(s_events.getExportPath(), fileName));
        try {
            s_events.importEventList(in);
            fail("an existing event is imported again");
        } catch (DuplicatedObjectException expected) {
            // The object name is also used as the assertion message, so a failure shows what the
            // exception named.
            assertTrue(expected.getObjectName(), expected.getObjectName().contains(ev));
        } finally {
            in.close();
        }
    }
}
