/*
 * Exercises handheld device administration through the remote services, with codes unique to each
 * run. The tests cover: device create, update, find and delete; registry export to a file and a
 * string; ping reports; PDA configurations; cab packages; sounds; infrastructure import and
 * export; and the server network configuration. Shared state is the device service and the export
 * directory, both fetched once in connect before any test. Files written by the services are read
 * back from that export directory. Later tests check server-side rules: registry defaults,
 * cooperative partners, duplicate codes in device lists, sounds in use, and gate code validation.
 */
package com.mimerel.tnac.facade.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;

import com.mimerel.tnac.object.device.ActivePDACab;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.device.NetworkMode;
import com.mimerel.tnac.object.device.PDACab;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.object.device.PDAMode;
import com.mimerel.tnac.object.device.Sound;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.infrastructure.InfraConfig;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.device.ControlDeviceCabService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.device.DeviceListCreationResult;
import com.mimerel.tnac.service.device.PDAConfigurationService;
import com.mimerel.tnac.service.device.SoundService;
import com.mimerel.tnac.service.infrastructure.InfraConfigService;
import com.mimerel.tnac.service.serverconfig.ServerConfigService;
import com.mimerel.resa.util.exception.IllegalArgumentRTException;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Handheld configuration and device admin, as a caller reaches it over Hessian.
 */
public class DeviceAdminTest {

    /**
     * The institution and organizer the running server's data is set up for. Devices saved without
     * an organizer come back with ORG.
     */
    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /**
     * Shared by all tests and set once in connect.
     */
    private static ControlDeviceService s_devices;

    /**
     * The directory where the services write export files. read and the sound test look up
     * returned file names here.
     */
    private static String s_exportPath;

    @BeforeClass
    public static void connect() throws Exception {
        s_devices = RunningServer.service(ControlDeviceService.class, "ControlDeviceService");
        s_exportPath = RunningServer.service(InfraConfigService.class, "InfraConfigService").getExportPath();
    }

    /**
     * Prefixes a name with "AJ" and the run's base-36 timestamp. A timestamp of 1000 ms gives RUN
     * "RS", so code("DEV") is "AJRSDEV".
     */
    private static String code(String name) {
        return "AJ" + RUN + name;
    }

    /**
     * Builds a standalone inbound PDA whose key is marked new, as a row to create. The ip may be
     * null, and the netmask is fixed.
     */
    private static Device device(String deviceCode, String ip) {
        Device device = new Device();
        Device.PK pk = new Device.PK(deviceCode, INST);
        pk.setNew(true);
        device.setPk(pk);
        device.setDeviceType(DeviceType.PDA);
        device.setPdaMode(PDAMode.Standalone);
        device.setCheckflow(CheckFlow.IN);
        device.setIpAddress(ip);
        device.setNetmask("255.255.255.0");
        return device;
    }

    /**
     * Reads an exported file from the export directory as UTF-8 text.
     */
    private static String read(String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(s_exportPath, fileName).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void devicesAreCreatedUpdatedFoundAndDeleted() throws Exception {
        s_devices.save(device(code("DEV_CRUD"), null));
        Device found = s_devices.findByPK(new Device.PK(code("DEV_CRUD"), INST));
        // No organizer was set on the device, yet it comes back with ORG, so the server fills it
        // in.
        assertEquals(ORG, found.getFkOrganizerCode());
        assertEquals(DeviceType.PDA, found.getDeviceType());

        found.setEssid(code("ESSID"));
        s_devices.save(found);
        assertEquals(code("ESSID"), s_devices.findByPK(new Device.PK(code("DEV_CRUD"), INST)).getEssid());
        assertTrue(s_devices.findAllCode(INST, ORG).contains(code("DEV_CRUD")));

        s_devices.delete(new ArrayList<Device.PK>(Arrays.asList(new Device.PK(code("DEV_CRUD"), INST))));
        try {
            s_devices.findByPK(new Device.PK(code("DEV_CRUD"), INST));
            // Finding a deleted device throws ObjectDoesNotExistException rather than returning
            // null.
            fail("deleted device still found");
        } catch (ObjectDoesNotExistException expected) {
            // gone
        }
    }

    @Test
    public void registryExportWritesTheRegFileOfTheDevice() throws Exception {
        Device device = device(code("DEV_REG"), null);
        device.setEssid(code("WIFI"));
        s_devices.save(device);

        String fileName = s_devices.exportToRegistryFile(s_devices.findByPK(new Device.PK(code("DEV_REG"), INST)));

        // The file name is built from the organizer and device code:
        // tnac_<organizer>_<device>.reg.
        assertEquals("tnac_" + ORG + "_" + code("DEV_REG") + ".reg", fileName);
        String reg = read(fileName);
        assertTrue(reg, reg.startsWith("[HKEY_CURRENT_USER\\Software\\Symbol\\Startup\\Programs\\Prog12]"));
        assertTrue(reg, reg.contains("\"ESS_ID\"=\"" + code("WIFI") + "\""));
        // The string export must match the file byte for byte once decoded.
        assertEquals(reg, s_devices.exportToRegistryString(new Device.PK(code("DEV_REG"), INST)));
    }

    @Test
    public void pingWritesTheStatusOfEachFoundDevice() throws Exception {
        Device.PK pk = new Device.PK(code("DEV_PING"), INST);
        // The loopback address gives the ping a reachable host. The device is deleted in finally
        // whatever the ping does.
        s_devices.save(device(pk.getDeviceCode(), "127.0.0.1"));
        String path;
        try {
            // The list also holds a code with no device, which the report must leave out.
            path = s_devices.Ping(new ArrayList<Device.PK>(Arrays.asList(pk, new Device.PK(code("DEV_NONE"), INST))));
        } finally {
            s_devices.delete(new ArrayList<Device.PK>(Arrays.asList(pk)));
        }

        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        // The header is fixed-width text; each device line follows it.
        assertEquals("Name          Type          Connected          Time", lines.get(0));
        String report = String.join("\n", lines);
        // (?s) lets .* cross newlines. The device's line must start with its code followed by
        // "PDA", eleven spaces, True or False, spaces, and a time made of digits and dots.
        assertTrue(report, report.matches("(?s).*\\n" + pk.getDeviceCode() + "PDA {11}(True|False) +[0-9.]+(\\n.*)?"));
        assertFalse(report, report.contains(code("DEV_NONE")));
    }

    @Test
    public void pdaConfigurationIsInsertedUpdatedAndRead() throws Exception {
        PDAConfigurationService service = RunningServer.service(PDAConfigurationService.class, "PDAConfigurationService");
        s_devices.save(device(code("DEV_CONF"), null));
        PDAConfiguration.PK pk = new PDAConfiguration.PK(code("DEV_CONF"), ORG, INST);
        PDAConfiguration conf = new PDAConfiguration();
        conf.setPk(pk);
        conf.setTimeDoubleScanning(3000);
        service.insert(conf);

        conf.setTimeDoubleScanning(7000);
        // The return value is the number of configuration rows updated.
        assertEquals(1, service.updateByDevice(conf));

        assertEquals(7000, service.findByPK(new PDAConfiguration.PK(code("DEV_CONF"), ORG, INST)).getTimeDoubleScanning());

        // a device without a configuration gets one from its first update
        s_devices.save(device(code("DEV_CONF2"), null));
        // The device saved above has no configuration yet; updateByDevice must create it with
        // 4000.
        PDAConfiguration first = new PDAConfiguration();
        first.setPk(new PDAConfiguration.PK(code("DEV_CONF2"), ORG, INST));
        first.setTimeDoubleScanning(4000);
        service.updateByDevice(first);
        assertEquals(4000, service.findByPK(new PDAConfiguration.PK(code("DEV_CONF2"), ORG, INST)).getTimeDoubleScanning());
    }

    @Test
    public void cabPackagesAreSavedActivatedAndDeleted() throws Exception {
        ControlDeviceCabService service = RunningServer.service(ControlDeviceCabService.class, "ControlDeviceCabService");
        PDACab cab = new PDACab();
        cab.setPk(new PDACab.PK(code("CAB_1"), "aj_tnac_1.cab", INST));
        service.save(cab);
        try {
            // Saving the same cab code a second time must raise DuplicatedObjectException.
            service.save(cab);
            fail("a cab code is saved twice");
        } catch (DuplicatedObjectException expected) {
            // one cab per code
        }
        // The lookup key has a null cab file, so the cab is found by its code alone.
        assertEquals("aj_tnac_1.cab", service.findByPK(new PDACab.PK(code("CAB_1"), null, INST)).getPk().getCabFile());

        // Activating a second cab for the organizer replaces the first as its active cab. CAB_2 is
        // never saved as a cab.
        service.activeCab(code("CAB_ORG"), code("CAB_1"), INST);
        service.activeCab(code("CAB_ORG"), code("CAB_2"), INST);
        ActivePDACab active = service.findActiveCabByPK(code("CAB_ORG"), INST);
        assertEquals(code("CAB_2"), active.getPk().getDeviceCabCode());

        service.delete(cab);
        // Unlike devices, a missing cab comes back as null instead of an exception.
        assertNull(service.findByPK(new PDACab.PK(code("CAB_1"), null, INST)));
    }

    @Test
    public void soundIsUploadedAndExportedToAFile() throws Exception {
        SoundService service = RunningServer.service(SoundService.class, "SoundService");
        byte[] wav = "RIFF-aj-sound".getBytes(StandardCharsets.US_ASCII);
        saveSound(service, code("SND_UP"), wav);

        // The sound is written to a file in the export directory, and its file name is returned.
        String fileName = service.downloadSound(code("SND_UP"));

        // The file name is the sound code plus the extension getFilterExtension reports.
        assertEquals(code("SND_UP") + "." + service.getFilterExtension(), fileName);
        assertArrayEquals(wav, Files.readAllBytes(new File(s_exportPath, fileName).toPath()));
    }

    private static void saveSound(SoundService service, String soundCode, byte[] data) throws Exception {
        Sound sound = new Sound();
        Sound.PK pk = new Sound.PK(ORG, soundCode, INST);
        pk.setNew(true);
        sound.setPk(pk);
        sound.setSerializedSound(data);
        service.save(sound);
    }

    @Test
    public void infrastructureIsImportedAndExported() throws Exception {
        InfraConfigService service = RunningServer.service(InfraConfigService.class, "InfraConfigService");
        // The import reads XStream XML, the same form infrastructure() builds.
        service.importInfrastructureConfig(infrastructure(code("GATE_INFRA")));

        String export = read(service.exportInfrastructureConfig());
        assertTrue(export, export.contains(code("GATE_INFRA")));
    }

    /** An infrastructure file as exportInfrastructureConfig writes it, with one gate. */
    private static ByteArrayInputStream infrastructure(String gateCode) {
        InfraConfig config = new InfraConfig();
        config.setGates(new ArrayList<Gate>(Arrays.asList(new Gate(ORG, gateCode))));
        return new ByteArrayInputStream(new XStream().toXML(config).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void serverNetworkConfigIsSavedAndRead() throws Exception {
        ServerConfigService service = RunningServer.service(ServerConfigService.class, "ServerConfigService");
        ServerConfig.PK pk = new ServerConfig.PK(INST);
        pk.setOrganizerCode(ORG);
        // The current ESSID is kept so the finally block can restore it, leaving the shared server
        // configuration as it was.
        ServerConfig config = service.findByPK(pk);
        String essid = config.getEssid();
        try {
            config.setEssid(code("NET"));
            service.saveNetworkConfig(config);
            assertEquals(code("NET"), service.findByPK(pk).getEssid());
        } finally {
            ServerConfig back = service.findByPK(pk);
            back.setEssid(essid);
            service.saveNetworkConfig(back);
        }
        // Saving the network config with only a new ESSID leaves the network mode at
        // INFRASTRUCTURE.
        assertEquals(NetworkMode.INFRASTRUCTURE, service.findByPK(pk).getNetworkMode());
    }

    // The rules the jobs rest on.

    @Test
    public void registryValuesMissingOnTheDeviceComeFromTheServerConfig() throws Exception {
        // The device is saved without an ESSID, so its registry export has to take the one from
        // the organizer's server configuration.
        s_devices.save(device(code("DEV_DEF"), null));
        ServerConfig.PK pk = new ServerConfig.PK(INST);
        pk.setOrganizerCode(ORG);
        String essid = RunningServer.service(ServerConfigService.class, "ServerConfigService").findByPK(pk).getEssid();

        String reg = s_devices.exportToRegistryString(new Device.PK(code("DEV_DEF"), INST));

        assertTrue(reg, reg.contains("\"ESS_ID\"=\"" + essid + "\""));
    }

    @Test
    public void aCooperativePdaIsLinkedToItsPartnerUntilItIsDeletedWithItsConfiguration() throws Exception {
        PDAConfigurationService configurations = RunningServer.service(PDAConfigurationService.class,
                "PDAConfigurationService");
        Device.PK partnerPk = new Device.PK(code("DEV_B"), INST);
        // B is saved standalone first, then A names B as its cooperative partner.
        s_devices.save(device(partnerPk.getDeviceCode(), null));
        Device pda = device(code("DEV_A"), null);
        pda.setPdaMode(PDAMode.Cooperative);
        pda.setPartner(partnerPk.getDeviceCode());
        s_devices.save(pda);
        // Creates A's default configuration, whose double-scan time is checked as 5000 below.
        configurations.setDefaultConfiguration(code("DEV_A"), INST, ORG);

        Device partner = s_devices.findByPK(partnerPk);
        // Saving A made B point back to A and switched B to Cooperative.
        assertEquals(code("DEV_A"), partner.getPartner());
        assertEquals(PDAMode.Cooperative, partner.getPdaMode());
        PDAConfiguration.PK configurationPk = new PDAConfiguration.PK(code("DEV_A"), ORG, INST);
        assertEquals(5000, configurations.findByPK(configurationPk).getTimeDoubleScanning());

        // Deleting A must return B to Standalone with an empty partner, and also delete A's
        // configuration.
        s_devices.delete(new ArrayList<Device.PK>(Arrays.asList(new Device.PK(code("DEV_A"), INST))));

        partner = s_devices.findByPK(partnerPk);
        assertEquals(PDAMode.Standalone, partner.getPdaMode());
        assertEquals("", partner.getPartner());
        try {
            configurations.findByPK(configurationPk);
            fail("the configuration of a deleted PDA is kept");
        } catch (ObjectDoesNotExistException expected) {
            // deleted with its device
        }
    }

    @Test
    public void aDeviceListReportsTheDuplicatedCodesAndCreatesTheOthers() throws Exception {
        s_devices.save(device(code("DEV_DUP"), null));

        // DEV_DUP already exists and DEV_NEW does not.
        DeviceListCreationResult result = s_devices.createDeviceList(new ArrayList<Device>(Arrays.asList(
                device(code("DEV_DUP"), null), device(code("DEV_NEW"), null))));

        // Only the existing code is reported; the other device is created with the server's
        // organizer.
        assertEquals(Collections.singletonList(code("DEV_DUP")), result.getDuplicatedCodes());
        assertEquals(ORG, s_devices.findByPK(new Device.PK(code("DEV_NEW"), INST)).getFkOrganizerCode());
    }

    @Test
    public void aSoundThatADeviceUsesIsKeptWhenTheOthersAreDeleted() throws Exception {
        SoundService service = RunningServer.service(SoundService.class, "SoundService");
        saveSound(service, code("SND_OK"), new byte[] {1});
        saveSound(service, code("SND_FREE"), new byte[] {2});
        Device device = device(code("DEV_SND"), null);
        device.setOkSound(code("SND_OK"));
        s_devices.save(device);

        // false tells the caller that not every sound was deleted: SND_OK stays because DEV_SND
        // uses it as its OK sound.
        assertFalse(service.delete(new ArrayList<Sound.PK>(Arrays.asList(new Sound.PK(ORG, code("SND_OK"), INST),
                new Sound.PK(ORG, code("SND_FREE"), INST)))));

        assertNotNull(service.findByPK(new Sound.PK(ORG, code("SND_OK"), INST)));
        try {
            service.findByPK(new Sound.PK(ORG, code("SND_FREE"), INST));
            fail("an unused sound is kept");
        } catch (ObjectDoesNotExistException expected) {
            // deleted
        }
    }

    @Test
    public void anInfrastructureWithABadOrAKnownGateCodeIsRefused() throws Exception {
        InfraConfigService service = RunningServer.service(InfraConfigService.class, "InfraConfigService");
        try {
            // The gate code contains '-', which the import rejects with IllegalArgumentRTException
            // before storing anything.
            service.importInfrastructureConfig(infrastructure(code("GATE-BAD")));
            fail("a gate code with '-' is imported");
        } catch (IllegalArgumentRTException expected) {
            // only A-Z, 0-9, '_' and ':'
        }
        service.importInfrastructureConfig(infrastructure(code("GATE_TWICE")));
        try {
            // Importing a gate code already stored fails with DuplicatedObjectException, which
            // names the gate code.
            service.importInfrastructureConfig(infrastructure(code("GATE_TWICE")));
            fail("a gate is imported twice");
        } catch (DuplicatedObjectException expected) {
            assertEquals(code("GATE_TWICE"), expected.getObjectName());
        }
    }
}
