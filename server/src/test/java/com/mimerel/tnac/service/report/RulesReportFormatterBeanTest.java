/*
 * Builds a small control set-up for organizer DummyOrg through the server's services: an event, a
 * product, a PDA device, a gate holding the device, a sector holding the gate and two access
 * rights. It then asks RulesReportFormatter for the English control-rules report, which answers
 * with a file name. The test reads that file from the export directory and checks the text section
 * by section, with CRLF line ends and tab indentation. The codes are the same on every run; only
 * the event id changes from run to run.
 */
package com.mimerel.tnac.service.report;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;

/**
 * The control-rules report of the current organizer, written under the export path.
 */
public class RulesReportFormatterBeanTest {

    private static final String ORG = "DummyOrg";

    private static final String INST = "DummyInst";

    /**
     * Every check joins lines with CRLF, so a report written with bare newlines would match none
     * of them.
     */
    private static final String EOL = "\r\n";

    @Test
    public void theReportDescribesDevicesGatesSectorsAndTheRulesOfEachProduct() throws Exception {
        Event event = new Event();
        event.setPk(new Event.PK(ORG, "RJR_EVT", INST));
        event.setName("RJ report event");
        // Event id between 900000 and 989999 taken from the clock: 1,000,012,345 ms modulo 90000
        // is 22345, giving 922345.
        event.setEventId(900000 + (int) (System.currentTimeMillis() % 90000));
        // The end-of-day offset 2 reappears in the event line of the report.
        event.setDayTimeEndOffset(2);
        RunningServer.service(EventService.class, "EventService").insertEvent(event, false);
        Product product = new Product();
        product.setPk(new Product.PK(ORG, "RJR_EVT", "RJR_PRD", INST));
        product.setName("RJ product");
        // Minus one validity days is printed as "each day".
        product.setNbValidityDays(-1);
        product.setIsEnabled(true);
        RunningServer.service(ProductService.class, "ProductService").save(product);
        Device device = new Device();
        device.setPk(new Device.PK("RJR_DEV", INST));
        // The device key is flagged as new before its first save, as the gate key is below.
        device.getPk().setNew(true);
        device.setFkOrganizerCode(ORG);
        device.setDeviceType(DeviceType.PDA);
        device.setCheckflow(CheckFlow.IN);
        RunningServer.service(ControlDeviceService.class, "ControlDeviceService").save(device);
        GateDevice gate = new GateDevice();
        gate.setPk(new Gate.PK(ORG, "RJR_GATE", INST));
        gate.getPk().setNew(true);
        // The gate code is set on the device only after the device was saved; the gate is saved
        // with this device in its list, and the report is checked for the line RJR_GATE (RJR_DEV).
        device.setFkGateCode("RJR_GATE");
        gate.setDevices(Arrays.asList(device));
        RunningServer.service(GateService.class, "GateService").save(gate);
        GateSector sector = new GateSector();
        sector.setPk(new GateSector.PK(ORG, "RJR_SEC", "RJR_EVT", INST));
        // The sector refers to the gate by organizer and gate code only.
        sector.setGates(Arrays.asList(new Gate(ORG, "RJR_GATE")));
        RunningServer.service(SectorService.class, "SectorService").save(sector, "new");
        AccessRight right = new AccessRight();
        right.setPk(new AccessRight.PK(ORG, "RJR_EVT", "RJR_PRD", "RJR_SEC", INST));
        // Minus one accesses is printed as Unlimited; the 5-minute invalidity delay and the
        // 30-minute checkout period each add their own part to the access right's line.
        right.setNbAccess(-1);
        right.setInvalidityDelay(5);
        right.setIsCheckoutAllowed(true);
        right.setCheckoutPeriod(30);
        RunningServer.service(AccessRightService.class, "AccessRightService").save(right);
        // A second right of the same product points at a sector code with no sector row; with no
        // delay and checkout not allowed, its line holds only the count, the sector code and
        // "checkout allowed: no".
        AccessRight orphan = new AccessRight();
        orphan.setPk(new AccessRight.PK(ORG, "RJR_EVT", "RJR_PRD", "RJR_SEC_NONE", INST));
        orphan.setNbAccess(2);
        RunningServer.service(AccessRightService.class, "AccessRightService").save(orphan);

        // The answer is a file name, resolved below against the export path.
        String fileName = RunningServer.service(RulesReportFormatter.class, "RulesReportFormatter")
                .getControlRulesReport("EN");

        Properties settings = new Properties();
        settings.load(getClass().getResourceAsStream("/tnac.properties"));
        // A tnac.exportPath system property takes precedence over the value in tnac.properties.
        File exportPath = new File(System.getProperty("tnac.exportPath", settings.getProperty("tnac.exportPath")));
        String report = new String(Files.readAllBytes(new File(exportPath, fileName).toPath()), StandardCharsets.UTF_8);
        // Passing the report as the assertion message prints the whole text when a check fails.
        assertTrue(report, report.startsWith("Devices:" + EOL));
        assertTrue(report, report.contains(EOL + "\tRJR_DEV" + EOL + "\t\tType: PDA" + EOL + "\t\tCheck flow: IN" + EOL));
        assertTrue(report, report.contains(EOL + "Gates:" + EOL));
        assertTrue(report, report.contains(EOL + "\tRJR_GATE (RJR_DEV)" + EOL));
        assertTrue(report, report.contains(EOL + "Sectors:" + EOL));
        assertTrue(report, report.contains(EOL + "\tRJR_EVT.RJR_SEC (RJR_GATE)" + EOL));
        assertTrue(report, report.contains(EOL + "RJ report event (code: RJR_EVT; end of day offset: 2)" + EOL
                + "\tRJ product (code: RJR_PRD): " + EOL
                + "\t\tCalendar:  - " + EOL
                + "\t\tValidity days: each day" + EOL
                + "\t\tEnabled: yes" + EOL
                + "\t\tAccess rights:" + EOL
                + "\t\t\tUnlimited in sector RJR_SEC with an invalidity delay of 5 minutes checkout allowed: yes"
                + " (validity: 30 minutes)" + EOL));
        // a sector code without a sector row is printed as the access right holds it
        assertTrue(report, report.contains("\t\t\t2 in sector RJR_SEC_NONE checkout allowed: no" + EOL));
    }
}
