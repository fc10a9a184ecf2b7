/*
 * Checks the turnstile gateway engine end to end against the running server: the class-wide setup
 * builds one fixture of per-run codes and a Hessian proxy of the engine, and both tests share
 * them. Each test makes its turnstile rows through the fixture, calls the engine, then reads the
 * stored offline controls straight from control_history by JDBC and the device back through
 * ControlDeviceService. The device codes T1, SK1 and AX1 differ because each fixture turnstile
 * inserts a device row under the same prefix plus that name.
 */
package com.mimerel.tnac.process.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;


import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.gts.OfflineData;
import com.mimerel.tnac.object.gts.Side;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.remote.engine.GTSEngineService;
import com.mimerel.tnac.remote.engine.SkidataEngineService;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.device.ControlDeviceService;

/**
 * The turnstile gateway checks barcodes and hands over the barcodes its turnstiles let
 * through while offline, over Hessian.
 */
public class GTSEngineServiceBeanTest {

    /**
     * Shared by both tests, so every device they make carries the same prefix, built from "CTL"
     * and the run.
     */
    private static TurnstileFixture s_fixture;

    /**
     * Hessian proxy of /remoting/GTSEngineService, made once; building it starts the server if no
     * earlier test has.
     */
    private static GTSEngineService s_gtsEngineService;

    @BeforeClass
    public static void setUp() throws Exception {
        s_fixture = new TurnstileFixture("CTL");
        s_gtsEngineService = RunningServer.service(GTSEngineService.class, "GTSEngineService");
    }

    /**
     * A turnstile's control is accepted for a white listed barcode and refused for a black listed
     * one (or from an unknown turnstile; the gateway's fake turnstile only gets the server's
     * answer); the barcodes it controlled offline are saved as offline controls at their own time.
     */
    @Test
    public void testTurnstileControl() throws Exception {
        // Takes the fixture's next turnstile gate number, with reader 1 and side L, on a device
        // whose stored check flow is IN.
        TurnstileId turnstile = s_fixture.turnstile("T1", "AXES");

        // The check flow goes over as its enum ordinal, an int.
        VerificationResult accepted = s_gtsEngineService.control(turnstile, s_fixture.okBarcode, CheckFlow.IN.ordinal());
        assertEquals(ControlStatus.OK, accepted.getControlStatus());
        assertEquals(s_fixture.product, accepted.getProductCode());
        assertEquals(s_fixture.prefix + "T1", accepted.getDeviceCode());

        VerificationResult refused = s_gtsEngineService.control(turnstile, s_fixture.blackBarcode, CheckFlow.IN.ordinal());
        assertEquals(ControlStatus.FAIL, refused.getControlStatus());
        assertEquals(FailReason.FOUND_IN_BLACKLIST, refused.getFailReason());
        // Same gate but reader 2 and side R, for which no device row exists, so the engine finds
        // no device.
        TurnstileId unknown = new TurnstileId(turnstile.getGate(), 2, Side.R, TurnstileFixture.INSTITUTION);
        assertEquals(FailReason.UNKNOWN_DEVICE, s_gtsEngineService.control(unknown, s_fixture.okBarcode, 0).getFailReason());
        // Gate 999 lies below every gate number the fixture hands out (1000 and up), so it cannot
        // meet a fixture turnstile; it goes with an empty barcode.
        TurnstileId linkTest = new TurnstileId(999, 1, Side.L, TurnstileFixture.INSTITUTION);
        assertEquals(ControlStatus.SERVER_ANSWER, s_gtsEngineService.control(linkTest, "", 0).getControlStatus());

        // Cut to whole seconds, then ten minutes back: 1700000123456 ms becomes 1700000123000,
        // then 1699999523000. Whole seconds keep the later timestamp comparison exact even if the
        // column drops milliseconds.
        Date controlled = new Date(System.currentTimeMillis() / 1000 * 1000 - 600000L);
        // The offline declaration is one minute before the controls; the final 4 is the offline
        // queue size, read back from the device below.
        s_gtsEngineService.saveOfflineBarcodes(new Date(controlled.getTime() - 60000L), turnstile, new OfflineData[] {
                new OfflineData(s_fixture.okBarcode, controlled), new OfflineData(s_fixture.blackBarcode, controlled) }, 4);

        // The online controls above are not counted here because the query keeps only OFFLINE
        // statuses, and ordering by id puts the barcodes in the order they were sent.
        List<Map<String, Object>> offline = offlineControls(s_fixture.prefix + "T1");
        assertEquals(2, offline.size());
        assertEquals(s_fixture.okBarcode, offline.get(0).get("barcode"));
        assertEquals("OFFLINE_OK", offline.get(0).get("control_status"));
        assertEquals(controlled.getTime(), ((Timestamp) offline.get(0).get("device_timestamp")).getTime());
        assertEquals("OFFLINE_FAIL", offline.get(1).get("control_status"));
        assertEquals("FOUND_IN_BLACKLIST", offline.get(1).get("fail_reason"));
        assertEquals(4, device(s_fixture.prefix + "T1").getOfflineQueueSize());
    }

    /**
     * A Skidata hands over its offline barcodes with a check flow and a time stamp each (the
     * turnstile's own check flow, as the gateway set it, and the offline declaration time when it
     * has none), and is declared online when it comes back. Skidata and Axes turnstiles are told
     * apart by their model.
     */
    @Test
    public void testSkidataOfflineBarcodes() throws Exception {
        // The model decides the list a turnstile falls in; the second turnstile's model is
        // anything but the bean's Skidata model.
        TurnstileId skidata = s_fixture.turnstile("SK1", GTSEngineServiceBean.SKIDATA_MODEL);
        TurnstileId axes = s_fixture.turnstile("AX1", "AXES");
        assertTrue(s_gtsEngineService.getSkidataTurnstiles().contains(skidata));
        assertFalse(s_gtsEngineService.getSkidataTurnstiles().contains(axes));
        assertTrue(s_gtsEngineService.getAllAxesTurnstiles().contains(axes));
        assertFalse(s_gtsEngineService.getAllAxesTurnstiles().contains(skidata));

        // Whole seconds, five minutes back, so the stored timestamp compares exactly; the
        // declaration is one minute after it.
        Timestamp first = new Timestamp(System.currentTimeMillis() / 1000 * 1000 - 300000L);
        Date declaration = new Date(first.getTime() + 60000L);
        // Overrides the IN check flow the fixture stored, so a barcode without its own flow must
        // come out as OUT.
        s_gtsEngineService.setTurnstileCheckFlow(CheckFlow.OUT.name(), skidata);
        // Two barcodes but one check flow and one time stamp: the first uses IN and its own time,
        // the second falls back to the turnstile's flow and the declaration time, as the asserts
        // below check.
        RunningServer.service(SkidataEngineService.class, "SkidataEngineService").saveOfflineBarcodes(declaration,
                skidata, Arrays.asList(s_fixture.okBarcode, s_fixture.okBarcode), 0, Arrays.asList(CheckFlow.IN),
                Arrays.asList(first), true);

        List<Map<String, Object>> offline = offlineControls(s_fixture.prefix + "SK1");
        assertEquals(2, offline.size());
        assertEquals("IN", offline.get(0).get("check_flow"));
        assertEquals(first.getTime(), ((Timestamp) offline.get(0).get("device_timestamp")).getTime());
        assertEquals("OUT", offline.get(1).get("check_flow"));
        assertEquals(declaration.getTime(), ((Timestamp) offline.get(1).get("device_timestamp")).getTime());
        // After the call with the final true, the device is not marked offline.
        assertFalse(device(s_fixture.prefix + "SK1").getIsTurnstileOffline());
    }

    /**
     * Only offline statuses of the fixture's institution and that device, oldest id first.
     */
    private static List<Map<String, Object>> offlineControls(String p_deviceCode) {
        return s_fixture.jdbc.queryForList("SELECT barcode, control_status, fail_reason, check_flow, device_timestamp"
                + " FROM control_history WHERE institution_code = ? AND device_code = ? AND control_status LIKE 'OFFLINE%'"
                + " ORDER BY id", TurnstileFixture.INSTITUTION, p_deviceCode);
    }

    /**
     * Reads the device over Hessian by its code and the fixture's institution.
     */
    private static Device device(String p_deviceCode) throws Exception {
        ControlDeviceService devices = RunningServer.service(ControlDeviceService.class, "ControlDeviceService");
        return devices.findByPK(new Device.PK(p_deviceCode, TurnstileFixture.INSTITUTION));
    }
}
