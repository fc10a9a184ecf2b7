/*
 * Exercises the DAO beans of the running server's Spring context through three static fields that
 * setUp fills once, together with four gates coded RUN+"G0" to RUN+"G3" under ORG. The tests lean
 * on those gates: the paging test needs at least four rows, the duplicate check re-inserts
 * RUN+"G0", and the device lookup links its device to RUN+"G1".
 */
package com.mimerel.tnac.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.OptimisticLockingFailureException;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

/**
 * The DAOs over MariaDB, through the DAO beans of the running server: paging, the
 * concurrent-update and duplicate-key checks, and the list and device lookups of the control engine.
 */
public class MariaDbDaoTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one or of other tests. */
    private static final String RUN = "DA" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /**
     * Shared by every test and set only in setUp, so setUp must run before any test touches them.
     */
    private static GateDAO s_gates;

    private static ListDAO s_lists;

    private static DeviceDAO s_devices;

    @BeforeClass
    public static void setUp() throws Exception {
        s_gates = RunningServer.context().getBean("gateDAO", GateDAO.class);
        s_lists = RunningServer.context().getBean("listDAO", ListDAO.class);
        s_devices = RunningServer.context().getBean("deviceDAO", DeviceDAO.class);
        // subList(1, 4) in the paging test needs at least four gates in the table, which these
        // four rows ensure.
        for (int i = 0; i < 4; i++) {
            s_gates.insert(new Gate(ORG, RUN + "G" + i));
        }
    }

    @Test
    public void pagedFindAllReturnsTheRowsFromIndexFromToIndexTo() {
        // With indexFrom 1 and indexTo 4 the page must equal subList(1, 4), the second to fourth
        // rows: indexFrom counts from zero and indexTo is excluded, three rows in all. Both
        // findAll calls must return the gates in the same order.
        List<String> all = gateCodes(s_gates.findAll(null));
        NavigationQuery page = new NavigationQuery();
        page.setIndexFrom(1);
        page.setIndexTo(4);

        assertEquals(all.subList(1, 4), gateCodes(s_gates.findAll(page)));
    }

    @Test
    public void updateOfAMissingRowAndSecondInsertOfAKeyAreRefused() throws Exception {
        try {
            // The gate was never inserted, so the update changes no row, and the DAO reports that
            // with the same exception it uses for a concurrent change.
            s_gates.update(new Gate(ORG, RUN + "NONE"));
            fail("a missing gate was updated");
        } catch (OptimisticLockingFailureException expected) {
            // the row changed or went away since it was read
        }
        try {
            // RUN+"G0" was inserted by setUp, so this second insert is refused and the exception
            // names the gate code.
            s_gates.insert(new Gate(ORG, RUN + "G0"));
            fail("a gate was inserted twice");
        } catch (DuplicatedObjectException expected) {
            assertEquals(RUN + "G0", expected.getObjectName());
        }
    }

    @Test
    public void engineFindsListEntriesByBarcodeAndDevicesByCode() throws Exception {
        WhiteListEntry white = new WhiteListEntry();
        white.setPk(listPk(RUN + "W", null));
        white.setFkEventCode(RUN + "EV");
        white.setFkProductCode(RUN + "P");
        s_lists.insertWhiteListEntry(white);
        BlackListEntry black = new BlackListEntry();
        // The black entry carries its reason in its key; the white entry's key has none.
        black.setPk(listPk(RUN + "B", BlacklistReason.CANCELLED));
        black.setFkEventCode(RUN + "EV");
        s_lists.insertBlackListEntry(black);
        Device device = new Device();
        device.setPk(new Device.PK(RUN + "D", INST));
        device.setDeviceType(DeviceType.PDA);
        device.setCheckflow(CheckFlow.IN);
        device.setFkGateCode(RUN + "G1");
        s_devices.insert(device);

        // A barcode only on the white list gives white entries and a null black array; a barcode
        // on no list gives null, not an empty ListEntries.
        ListEntries whiteFound = s_lists.getListEntries(RUN + "W", null, ORG, INST);
        assertEquals(RUN + "P", whiteFound.getWhiteListEntries()[0].getFkProductCode());
        assertNull(whiteFound.getBlackListEntries());
        ListEntries blackFound = s_lists.getListEntries(RUN + "B", null, ORG, INST);
        assertEquals(BlacklistReason.CANCELLED, blackFound.getBlackListEntries()[0].getPk().getBlacklistReason());
        assertNull(s_lists.getListEntries(RUN + "X", null, ORG, INST));

        Device found = s_devices.findByPK(new Device.PK(RUN + "D", INST));
        // The device was given only its gate, yet ORG is expected as its organizer; the four
        // fields are joined into one string so a failure shows them all.
        assertEquals(ORG + "/" + RUN + "G1/PDA/IN", found.getFkOrganizerCode() + "/" + found.getFkGateCode() + "/"
                + found.getDeviceType() + "/" + found.getCheckflow());
        try {
            // Unlike getListEntries, findByPK throws for an unknown key instead of returning null.
            s_devices.findByPK(new Device.PK(RUN + "X", INST));
            fail("an unknown device was found");
        } catch (ObjectDoesNotExistException expected) {
            // no such device
        }
    }

    /**
     * Keeps the DAO's order, so pages compare by gate code.
     */
    private static List<String> gateCodes(List<Gate> gates) {
        List<String> codes = new ArrayList<String>();
        for (Gate gate : gates) {
            codes.add(gate.getPk().getGateCode());
        }
        return codes;
    }

    private static ListEntry.PK listPk(String barcode, BlacklistReason reason) {
        ListEntry.PK pk = new ListEntry.PK();
        pk.setBarcode(barcode);
        pk.setBlacklistReason(reason);
        return pk;
    }
}
