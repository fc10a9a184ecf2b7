package com.mimerel.tnac.process.engine;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;


import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.device.PDAMode;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.process.engine.decryptor.CAIXABarcodeDecryptProcess;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.encryption.BouncyCastleCryptographyBean;
import com.mimerel.tnac.util.encryption.CipherSet;
import com.mimerel.tnac.util.encryption.CryptographyAlgorithm;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * A handheld's barcode checked by the server's control engine, over data an administrator set
 * up through the services (the lists through their DAO, which no service offers for one entry).
 */
public class ExternalEngineProcessingTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one or of other tests. */
    private static final String RUN = "EN" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    private static final int PRODUCT_ID = 7;

    private static ControlDeviceService s_devices;

    private static OrganizerService s_organizers;

    /** The organizer as it was before the test gave it its decryptor and keys, null if there was none. */
    private static Organizer s_organizerBefore;

    /** The organizer as the test saved it. */
    private static Organizer s_organizer;

    /** The keys the barcodes of the decryptor test are encrypted with. */
    private static KeySet s_encryptionKeys;

    private static int s_eventId;

    private static ExternalEngineProcessing s_engine;

    @BeforeClass
    public static void setUp() throws Exception {
        s_devices = RunningServer.service(ControlDeviceService.class, "ControlDeviceService");
        s_organizers = RunningServer.service(OrganizerService.class, "OrganizerService");
        s_engine = RunningServer.context().getBean("externalEngineProcessing", ExternalEngineProcessing.class);

        // the organizer decrypts with the standard 24-digit decryptor and one Blowfish key of its own
        BouncyCastleCryptographyBean crypto = new BouncyCastleCryptographyBean();
        CipherSet cipherSet = crypto.addStage(crypto.createCipherSet(56), CryptographyAlgorithm.BLOWFISH, 0);
        s_encryptionKeys = cipherSet.getEncryptionKeySet();
        Organizer.PK orgPk = new Organizer.PK(ORG);
        orgPk.setInstitutionCode(INST);
        Organizer organizer;
        try {
            s_organizerBefore = s_organizers.findByPK(orgPk);
            organizer = s_organizers.findByPK(orgPk);
        } catch (ObjectDoesNotExistException e) {
            organizer = new Organizer();
            organizer.setPk(orgPk);
            organizer.setInstitutionCode(INST);
        }
        organizer.setBdpName("STANDARD_24");
        organizer.setKeySets(new KeySet[] { cipherSet.getDecryptionKeySet() });
        // the server's time zone, which the consecutive-day rule reads the first entry's day in
        organizer.setTimeZone(TimeZone.getDefault().getID());
        s_organizers.save(organizer);
        s_organizer = organizer;

        // an event with an id of its own, small enough for the barcode's 10 bits
        EventService events = RunningServer.service(EventService.class, "EventService");
        Set<Integer> usedIds = new HashSet<Integer>();
        for (Event e : events.findAll()) {
            usedIds.add(e.getEventId());
        }
        s_eventId = 1 + (int) (System.currentTimeMillis() % 1000);
        while (usedIds.contains(s_eventId)) {
            s_eventId = s_eventId % 1023 + 1;
        }
        Event event = new Event();
        event.setPk(new Event.PK(ORG, code("EV"), INST));
        event.setName(code("EV"));
        event.setEventId(s_eventId);
        assertEquals(true, events.insertEvent(event, true));

        // a product valid now, and one whose only validity period is over (the engine compares them
        // with the time of the organizer's time zone, some hours off the server's)
        long now = System.currentTimeMillis();
        long day = 86400000L;
        calendar("CAL", now - 2 * day, now + 2 * day);
        calendar("OLDCAL", now - 6 * day, now - 5 * day);
        product("P", "CAL", PRODUCT_ID, 1, 0);
        product("POLD", "OLDCAL", PRODUCT_ID + 1, 1, 0);
        product("PNOCAL", "NOCAL", PRODUCT_ID + 2, 1, 0);

        // products of 3 consecutive days, first entered on a day D 4 and 5 days ago, whose
        // calendar holds D, D+1 and D+4 to D+10: their last valid day is D+4
        for (int late : new int[] { 4, 5 }) {
            calendar("GAP" + late, midnight(-late), midnight(1 - late) + day / 2, midnight(4 - late),
                    midnight(10 - late));
            product("PGAP" + late, "GAP" + late, PRODUCT_ID + late - 1, 3, 1);
            VerificationResult first = new VerificationResult();
            first.setPk(new ControlEntry.PK(INST));
            first.setOrganizerCode(ORG);
            first.setBarcode(code("WGAP" + late));
            first.setControlDate(new Timestamp(midnight(-late) + day / 2));
            first.setEffectiveControlDate(new Timestamp(midnight(-late)));
            first.setControlStatus(ControlStatus.OK);
            first.setCheckFlow(CheckFlow.IN);
            RunningServer.context().getBean("engineProcessingDAO", EngineProcessingDAO.class)
                    .insertControlHistory(first);
        }

        // gate G1 opens the sector, gate G2 does not; one handheld at each
        GateService gates = RunningServer.service(GateService.class, "GateService");
        for (String gate : new String[] { "G1", "G2" }) {
            GateDevice gateDevice = new GateDevice();
            Gate.PK pk = new Gate.PK(ORG, code(gate), INST);
            pk.setNew(true);
            gateDevice.setPk(pk);
            gates.save(gateDevice);
        }
        GateSector sector = new GateSector();
        sector.setPk(new GateSector.PK(ORG, code("SEC"), code("EV"), INST));
        sector.setGates(new ArrayList<Gate>(Arrays.asList(new Gate(ORG, code("G1")))));
        RunningServer.service(SectorService.class, "SectorService").save(sector, "create");
        device("D1", "G1");
        device("D2", "G2");

        // one entry a day in the sector, for every product
        AccessRightService accessRights = RunningServer.service(AccessRightService.class, "AccessRightService");
        for (String product : new String[] { "P", "POLD", "PNOCAL", "PGAP4", "PGAP5" }) {
            AccessRight accessRight = new AccessRight();
            accessRight.setPk(new AccessRight.PK(ORG, code("EV"), code(product), code("SEC"), INST));
            accessRight.setNbAccess(1);
            accessRight.setCheckoutPeriod(-1);
            accessRights.save(accessRight);
        }

        // the lists
        ListDAO lists = RunningServer.context().getBean("listDAO", ListDAO.class);
        for (String[] white : new String[][] { { "W1", "P" }, { "W2", "P" }, { "W3", "POLD" },
                { "W4", "PNOCAL" }, { "WGAP4", "PGAP4" }, { "WGAP5", "PGAP5" } }) {
            WhiteListEntry entry = new WhiteListEntry();
            entry.setPk(listPk(code(white[0]), null));
            entry.setFkEventCode(code("EV"));
            entry.setFkProductCode(code(white[1]));
            assertEquals(true, lists.insertWhiteListEntry(entry));
        }
        BlackListEntry black = new BlackListEntry();
        black.setPk(listPk(code("B1"), BlacklistReason.STOLEN));
        black.setFkEventCode(code("EV"));
        black.setFkProductCode(code("P"));
        assertEquals(true, lists.insertBlackListEntry(black));
    }

    @AfterClass
    public static void restoreOrganizer() throws Exception {
        if (s_organizerBefore != null) {
            s_organizers.save(s_organizerBefore);
        } else if (s_organizer != null) {
            s_organizer.setBdpName(null);
            s_organizer.setKeySets(null);
            s_organizer.setTimeZone(null);
            s_organizers.save(s_organizer);
        }
    }

    private static String code(String name) {
        return RUN + name;
    }

    /** A calendar of the periods begin, end, begin, end... */
    private static void calendar(String name, long... bounds) throws Exception {
        ValidityPeriod[] periods = new ValidityPeriod[bounds.length / 2];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = new ValidityPeriod();
            periods[i].setValidityBegin(new Timestamp(bounds[2 * i]));
            periods[i].setValidityEnd(new Timestamp(bounds[2 * i + 1]));
        }
        Calendar calendar = new Calendar();
        calendar.setPk(new Calendar.PK(ORG, code(name), code("EV"), INST));
        calendar.getPk().setNew(true);
        calendar.setValidityPeriods(periods);
        RunningServer.service(CalendarService.class, "CalendarService").save(calendar);
    }

    /** Midnight of the day that many days after today, in the server's time zone. */
    private static long midnight(int days) {
        GregorianCalendar day = new GregorianCalendar();
        day.set(day.get(GregorianCalendar.YEAR), day.get(GregorianCalendar.MONTH),
                day.get(GregorianCalendar.DATE) + days, 0, 0, 0);
        day.set(GregorianCalendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static void product(String name, String calendar, int productId, int nbValidityDays,
            int consecutiveDays) throws Exception {
        Product product = new Product();
        product.setPk(new Product.PK(ORG, code("EV"), code(name), INST));
        product.setName(code(name));
        product.setCalendarCode(code(calendar));
        product.setProductId(productId);
        product.setIsEnabled(true);
        product.setNbValidityDays(nbValidityDays);
        product.setConsecutiveDays(consecutiveDays);
        RunningServer.service(ProductService.class, "ProductService").save(product);
    }

    private static void device(String name, String gate) throws Exception {
        Device device = new Device();
        Device.PK pk = new Device.PK(code(name), INST);
        pk.setNew(true);
        device.setPk(pk);
        device.setDeviceType(DeviceType.PDA);
        device.setPdaMode(PDAMode.Standalone);
        device.setCheckflow(CheckFlow.IN);
        device.setFkGateCode(code(gate));
        s_devices.save(device);
    }

    private static ListEntry.PK listPk(String barcode, BlacklistReason reason) {
        ListEntry.PK pk = new ListEntry.PK();
        pk.setBarcode(barcode);
        pk.setBlacklistReason(reason);
        return pk;
    }

    /**
     * Checks a barcode as the handheld's scan reaches the engine: the device as the server knows it,
     * with the control history and no bracelet exchange.
     */
    private static VerificationResult check(String barcode, String device) throws Exception {
        Device known = s_devices.findByPK(new Device.PK(code(device), INST));
        return s_engine.handleBarcode(barcode, known, true, new Timestamp(System.currentTimeMillis()), false, false);
    }

    private static void assertResult(ControlStatus status, FailReason reason, VerificationResult result) {
        assertEquals(result.getBarcode(), status + "/" + reason,
                result.getControlStatus() + "/" + result.getFailReason());
    }

    @Test
    public void whiteListedBarcodeIsAcceptedAndBlackListedOrUnknownOnesAreRefused() throws Exception {
        VerificationResult ok = check(code("W1"), "D1");
        assertResult(ControlStatus.OK, FailReason.NO_FAIL, ok);
        assertEquals(code("P"), ok.getProductCode());
        assertEquals(code("SEC"), ok.getSectorCode());
        assertEquals(1, ok.getEntered());

        VerificationResult black = check(code("B1"), "D1");
        assertResult(ControlStatus.FAIL, FailReason.FOUND_IN_BLACKLIST, black);
        assertEquals("STOLEN", black.getBlackListReason());

        assertResult(ControlStatus.FAIL, FailReason.INVALID_BARCODE, check("123456789012345678901234", "D1"));
    }

    @Test
    public void singleEntryWrongGateAndEndedValidityAreRefused() throws Exception {
        assertResult(ControlStatus.OK, FailReason.NO_FAIL, check(code("W2"), "D1"));
        assertResult(ControlStatus.FAIL, FailReason.NO_MORE_ENTRY_ALLOWED_TODAY, check(code("W2"), "D1"));

        assertResult(ControlStatus.FAIL, FailReason.WRONG_ZONE, check(code("W1"), "D2"));

        assertResult(ControlStatus.FAIL, FailReason.WRONG_DATE, check(code("W3"), "D1"));

        // a product whose calendar does not exist has no valid date either
        assertResult(ControlStatus.FAIL, FailReason.WRONG_DATE, check(code("W4"), "D1"));
    }

    @Test
    public void consecutiveDaysCountOnlyTheDaysOfTheCalendar() throws Exception {
        // first entry 4 days ago: today is its third calendar day
        assertResult(ControlStatus.OK, FailReason.NO_FAIL, check(code("WGAP4"), "D1"));
        // first entry 5 days ago: its third calendar day was yesterday
        assertResult(ControlStatus.FAIL, FailReason.NOT_CONSECUTIVE_DAY, check(code("WGAP5"), "D1"));
    }

    @Test
    public void barcodeOfTheOrganizersDecryptorIsDecodedByItsFormat() throws Exception {
        // BarcodeFormat.xml: formatId 2 | Blowfish block of specimenFlag 1, eventId 10, productId 10,
        // category 5, reducedPrice 1, issuerId 5, uniqueId 24 | hash 6
        String fields = bits(0, 1) + bits(s_eventId, 10) + bits(PRODUCT_ID, 10) + bits(3, 5) + bits(1, 1)
                + bits(2, 5) + bits(4242, 24);
        byte[] clear = pack(fields);
        CRC32 crc = new CRC32();
        crc.update(clear);
        byte[] encrypted = new BouncyCastleCryptographyBean().encrypt(clear, s_encryptionKeys);
        String barcode = code128C(bits(1, 2) + unpack(encrypted) + bits(crc.getValue() % 64, 6));

        VerificationResult result = check(barcode, "D1");

        assertResult(ControlStatus.OK, FailReason.NO_FAIL, result);
        assertEquals(code("EV") + "/" + code("P") + "/4242/true",
                result.getEventCode() + "/" + result.getProductCode() + "/" + result.getTicketID() + "/"
                        + result.getIsReducedPrice());
    }

    @Test
    public void caixaBarcodeWithWrongCheckDigitsIsInvalid() throws Exception {
        // the check digits 3 and 4 do not match the twelve digits before them
        VerificationResult entry = new VerificationResult();
        entry.setPk(new ControlEntry.PK(INST));
        entry.setOrganizerCode(ORG);
        entry.setBarcode("12345678901234");
        new CAIXABarcodeDecryptProcess(RunningServer.context().getBean("engineProcessingDAO",
                EngineProcessingDAO.class), null).extractAndCheckData(entry, null);
        assertResult(ControlStatus.FAIL, FailReason.INVALID_BARCODE, entry);
    }

    private static String bits(long value, int width) {
        StringBuilder s = new StringBuilder(Long.toBinaryString(value));
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    private static byte[] pack(String bits) {
        byte[] bytes = new byte[bits.length() / 8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
        }
        return bytes;
    }

    private static String unpack(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(bits(b & 0xFF, 8));
        }
        return s.toString();
    }

    /** The digits that Encoding.decodeCode128C reads back as these bits: 4 bytes per 10 digits. */
    private static String code128C(String bits) {
        byte[] bytes = pack(bits);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 4) {
            int count = Math.min(4, bytes.length - i);
            long group = 0;
            for (int j = 0; j < count; j++) {
                group |= (long) (bytes[i + j] & 0xFF) << (8 * j);
            }
            String text = Long.toString(group);
            int width = count == 4 ? 10 : 2 + 2 * count;
            while (text.length() < width) {
                text = "0" + text;
            }
            digits.append(text);
        }
        return digits.toString();
    }
}
