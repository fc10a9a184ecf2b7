package com.mimerel.tnac.remote.handheld;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.desk.InsertOrUpdateResultEnum;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.process.engine.ExternalEngineProcessingBean;
import com.mimerel.tnac.service.auditlog.AuditLogMessageCode;
import com.mimerel.tnac.service.device.PDAConfigurationService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;

/**
 * The configuration service of the handhelds (SOAP, namespace
 * http://namespaces.vendor.example/ConfigExporter, at &lt;server URL&gt;/ConfigExporter): loading
 * the configuration of a device, its white and black lists, and the changes a device makes to
 * itself (check flow, gate, operator) or to the black list.
 * <p>
 * The handheld posts changeCheckFlow, updateDeviceGate, updateDeviceInspector and putToBlackList
 * to the EngineExporter address, but in this service's namespace: Axis gives a request to the
 * service of its namespace, so they are answered here.
 */
public class ConfigExporter extends AbstractHandheldExporter {

    /**
     * First element of the configuration of a device the organizer does not have.
     */
    public static final String DEVICE_DOES_NOT_EXIST = "DEVICE_DOES_NOT_EXIST";

    /**
     * First element of the configuration of an unknown organizer.
     */
    public static final String NO_ORGANIZER = "NO_ORGANIZER";

    /**
     * The result code of an operation that was done.
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * The result code of an operation that could not be done.
     */
    public static final String FAILED = "FAILED";

    /**
     * The operator of a device nobody is logged on.
     */
    public static final String NO_OPERATOR = "-";

    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(ConfigExporter.class);

    /**
     * Builds the configurations.
     */
    private HandheldConfiguration m_configuration;

    /**
     * @see AbstractHandheldExporter#onInit()
     */
    @Override
    protected void onInit() {
        super.onInit();
        m_configuration = new HandheldConfiguration(getWebApplicationContext());
    }

    /**
     * Gives a device its configuration, and records that it has loaded it (and the version of its
     * application).
     * 
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param deviceCabVersion the version of the application, with the sizes of its lists, or
     *            empty
     * @param institutionCode the institution
     * @return the parts of the configuration (see HandheldConfiguration), or one error code
     */
    public ConfigurationResult initConfigByDeviceCode(String orgCode, String deviceCode, String deviceCabVersion,
                                                      String institutionCode) {
        ConfigurationResult result = new ConfigurationResult();
        Organizer organizer;
        try {
            useContext(orgCode, institutionCode);
            organizer = getBean("organizerService", OrganizerService.class).findByPK(
                new Organizer.PK(orgCode, institutionCode));
        } catch (ObjectDoesNotExistException e) {
            result.setConfiguration(new String[] { NO_ORGANIZER });
            return result;
        }
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            result.setConfiguration(new String[] { DEVICE_DOES_NOT_EXIST });
            return result;
        }
        if (StringUtils.isNotBlank(deviceCabVersion) && !deviceCabVersion.equals(device.getcabVersion())) {
            device.setcabVersion(deviceCabVersion);
            getControlDeviceService().updateCabVersion(device);
        }
        result.setConfiguration(m_configuration.build(organizer, device, findPdaConfiguration(device)));
        getControlDeviceService().updateDeviceLastSynchro(device);
        return result;
    }

    /**
     * Called by a device before it repeats a check the server answered with SERVER_ANSWER (its
     * configuration changed on the server): the device is marked as up to date and gets the parts
     * of its configuration that change while it works.
     * 
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param institutionCode the institution
     * @return its timings and infrastructure, both null for an unknown device
     */
    public UpdateConfigResult updateConfig(String orgCode, String deviceCode, String institutionCode) {
        UpdateConfigResult result = new UpdateConfigResult();
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device != null) {
            PDAConfiguration pdaConfiguration = findPdaConfiguration(device);
            result.setMimerelConfig(m_configuration.timings(device, pdaConfiguration));
            result.setInfrastructure(m_configuration.infrastructure(device, pdaConfiguration));
            getControlDeviceService().updateDeviceLastSynchro(device);
        }
        return result;
    }

    /**
     * Gives a device the next page of its black and white lists: the entries changed after the
     * timestamps it has, oldest first. The device asks again with the timestamps it gets until
     * both pages are empty; the server keeps the last barcode it sent at each timestamp, so that a
     * page that ends among entries of the same timestamp goes on after it. Without timestamps the
     * device loads its lists from the start, and the request to empty them is then done.
     * 
     * @param deviceCode the device
     * @param orgCode the organizer of the device
     * @param bListTimestamp the timestamp of the last black entry the device has, or none
     * @param wListTimestamp the timestamp of the last white entry the device has, or none
     * @param institutionCode the institution
     * @return the black entries (barcode;eventId;productId;reason), the white entries
     *         (barcode;eventId;productId;tag;validityDate;entranceBarcodeId), one per line, and
     *         the timestamps to ask from next; null for an unknown device
     */
    public String[] SyncWhiteBlackLists(String deviceCode, String orgCode, String bListTimestamp,
                                        String wListTimestamp, String institutionCode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            return null;
        }
        ListService listService = getBean("listService", ListService.class);
        Timestamp blackFrom = parse(bListTimestamp, FORMAT_DATE_TIME_MS);
        Timestamp whiteFrom = parse(wListTimestamp, FORMAT_DATE_TIME_MS);
        if (blackFrom == null && whiteFrom == null && findPdaConfiguration(device).getInitializeList() == 1) {
            // the device emptied its lists as asked, and loads them again
            getBean("pdaConfigurationService", PDAConfigurationService.class).updateListSynchro(device);
        }

        // the last parameters: the paging (false pages, by the configured packet size), the
        // institution and, for the white list, the gate whose entrance the entries must match
        List<BlackListEntry> blackEntries = listService.findBlackListAfterDeviceTimestamp(blackFrom, orgCode,
            blackFrom != null && blackFrom.equals(device.getLastlinebl()) ? device.getbarcode_blist() : null, false,
            institutionCode);
        List<WhiteListEntry> whiteEntries = listService.findWhiteListAfterDeviceTimestamp(whiteFrom, orgCode,
            whiteFrom != null && whiteFrom.equals(device.getLastlinewl()) ? device.getbarcode_wlist() : null, false,
            institutionCode, device.getFkGateCode());

        StringBuilder blackList = new StringBuilder();
        Map<String, Integer> eventIds = null;
        Map<String, Integer> productIds = new HashMap<String, Integer>();
        for (BlackListEntry entry : blackEntries) {
            if (eventIds == null) {
                eventIds = eventIds(orgCode, institutionCode);
            }
            if (blackList.length() > 0) {
                blackList.append('\n');
            }
            blackList.append(entry.getPk().getBarcode()).append(';')
                .append(id(eventIds, entry.getFkEventCode())).append(';')
                .append(productId(productIds, orgCode, entry.getFkEventCode(), entry.getFkProductCode(),
                    institutionCode)).append(';')
                .append(entry.getPk().getBlacklistReason() == null ? "" : entry.getPk().getBlacklistReason().name());
        }
        StringBuilder whiteList = new StringBuilder();
        for (WhiteListEntry entry : whiteEntries) {
            if (whiteList.length() > 0) {
                whiteList.append('\n');
            }
            whiteList.append(entry.getPk().getBarcode()).append(';').append(entry.getEventId()).append(';')
                .append(entry.getProductId()).append(';').append(entry.getTag() == null ? "" : entry.getTag())
                .append(';').append(format(entry.getStartValidityDate(), FORMAT_DATE_TIME_MS)).append(';')
                .append(entry.getEntranceBarcodeId() == null ? 0 : entry.getEntranceBarcodeId().intValue());
        }

        if (!blackEntries.isEmpty() || !whiteEntries.isEmpty()) {
            if (!blackEntries.isEmpty()) {
                BlackListEntry last = blackEntries.get(blackEntries.size() - 1);
                blackFrom = last.getTimestampList();
                device.setLastlinebl(blackFrom);
                device.setbarcode_blist(last.getPk().getBarcode());
            }
            if (!whiteEntries.isEmpty()) {
                WhiteListEntry last = whiteEntries.get(whiteEntries.size() - 1);
                whiteFrom = last.getTimestampList();
                device.setLastlinewl(whiteFrom);
                device.setbarcode_wlist(last.getPk().getBarcode());
            }
            getBean("deviceDAO", DeviceDAO.class).updatebarcode_list(device);
        }
        return new String[] { blackList.toString(), whiteList.toString(),
            blackFrom == null ? "" : format(blackFrom, FORMAT_DATE_TIME_MS),
            whiteFrom == null ? "" : format(whiteFrom, FORMAT_DATE_TIME_MS) };
    }

    /**
     * Turns the check flow of a device over (IN to OUT, OUT to IN).
     * 
     * @param institutionCode the institution
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @return the new check flow, with ";FAILS" when it could not be saved, or FAILS for an unknown
     *         device
     */
    public String changeCheckFlow(String institutionCode, String orgCode, String deviceCode) {
        useContext(orgCode, institutionCode);
        // the service hands its codes to the device DAO, which reads them as device, organizer,
        // institution
        return getControlDeviceService().updateCheckFlow(deviceCode, orgCode, institutionCode);
    }

    /**
     * Puts a device at the gate whose badge its operator scanned.
     * 
     * @param institutionCode the institution
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param gateLoginCode the gate code, as on the badge ("G" and the rest)
     * @return SUCCESS, or FAILED for an unknown device or gate
     */
    public OperationResult updateDeviceGate(String institutionCode, String orgCode, String deviceCode,
                                            String gateLoginCode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            return result(FAILED);
        }
        Gate gate;
        try {
            gate = getBean("gateService", GateService.class).findByPK(new Gate.PK(orgCode, gateLoginCode,
                institutionCode));
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("Handheld " + deviceCode + ": no gate " + gateLoginCode);
            return result(FAILED);
        }
        String oldGateCode = device.getFkGateCode();
        device.setFkGateCode(gate.getPk().getGateCode());
        if (!save(device)) {
            return result(FAILED);
        }
        audit(device, device.getOperator(), AuditLogMessageCode.CF_PDA_GATE_CHANGED, deviceCode + ": " + oldGateCode
            + " -> " + device.getFkGateCode());
        return result(SUCCESS);
    }

    /**
     * Logs an operator on a device, or off it.
     * 
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param inspectorLoginCode the operator code from the operator's badge, empty to log off
     * @param institutionCode the institution
     * @return SUCCESS, or FAILED for an unknown device
     */
    public OperationResult updateDeviceInspector(String orgCode, String deviceCode, String inspectorLoginCode,
                                                 String institutionCode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            return result(FAILED);
        }
        String oldOperator = device.getOperator();
        boolean logOff = StringUtils.isBlank(inspectorLoginCode);
        device.setOperator(logOff ? NO_OPERATOR : inspectorLoginCode);
        if (!save(device)) {
            return result(FAILED);
        }
        if (logOff) {
            audit(device, oldOperator, AuditLogMessageCode.CF_PDA_OPERATOR_LOGGED_OFF, deviceCode + ": " + oldOperator);
        } else {
            audit(device, inspectorLoginCode, AuditLogMessageCode.CF_PDA_OPERATOR_CHANGED, deviceCode + ": "
                + oldOperator + " -> " + inspectorLoginCode);
        }
        return result(SUCCESS);
    }

    /**
     * Puts a barcode on the black list, cancelled by the operator of a device; the event and
     * product of the entry are those of the last control of the barcode.
     * 
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param userCode the operator
     * @param barcode the barcode
     * @param institutionCode the institution
     * @return SUCCESS, or why the barcode could not be put on the black list
     */
    public OperationResult putToBlackList(String orgCode, String deviceCode, String userCode, String barcode,
                                          String institutionCode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null || StringUtils.isBlank(barcode)) {
            return result(FAILED);
        }
        BlackListEntry entry = new BlackListEntry();
        entry.getPk().setBarcode(barcode);
        entry.getPk().setBlacklistReason(BlacklistReason.PDA_CANCELLED);
        entry.getPk().setFkOrganizerCode(orgCode);
        entry.getPk().setInstitutionCode(institutionCode);
        entry.getPk().setLastUpdateUser(userCode);
        ControlEntry[] controls = getBean("externalEngineProcessing", ExternalEngineProcessingBean.class)
            .getBarcodeHistory(orgCode, institutionCode, barcode);
        if (controls.length > 0) {
            entry.setFkEventCode(controls[0].getEventCode());
            entry.setFkProductCode(controls[0].getProductCode());
            entry.setResellerCode(controls[0].getResellerCode());
        }
        entry.setBlacklistedDate(new Timestamp(System.currentTimeMillis()));
        InsertOrUpdateResultEnum inserted = getBean("listService", ListService.class)
            .insertOrUpdateBlackListEntryFromInterface(orgCode, entry);
        if (inserted != InsertOrUpdateResultEnum.INSERT_SUCCESS && inserted != InsertOrUpdateResultEnum.UPDATE_SUCESS) {
            return result(inserted.name());
        }
        audit(device, userCode, AuditLogMessageCode.CF_PDA_BLACK_LIST_BARCODE, deviceCode + ": " + barcode);
        return result(SUCCESS);
    }

    /**
     * @param p_device a device
     * @return its settings; a device without settings gets the default ones
     */
    private PDAConfiguration findPdaConfiguration(Device p_device) {
        PDAConfigurationService service = getBean("pdaConfigurationService", PDAConfigurationService.class);
        PDAConfiguration.PK pk = new PDAConfiguration.PK(p_device.getPk().getDeviceCode(),
            p_device.getFkOrganizerCode(), p_device.getPk().getInstitutionCode());
        try {
            return service.findByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            // device, institution, organizer
            service.setDefaultConfiguration(pk.getFkDeviceCode(), pk.getInstitutionCode(), pk.getFkOrganizerCode());
        }
        try {
            return service.findByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            throw new IllegalStateException("No settings for the handheld " + pk.getFkDeviceCode(), e);
        }
    }

    /**
     * @param p_device a device, changed
     * @return true if it was saved
     */
    private boolean save(Device p_device) {
        try {
            getControlDeviceService().save(p_device);
            return true;
        } catch (DuplicatedObjectException e) {
            LOGGER.warn("Handheld " + p_device.getPk().getDeviceCode() + " not saved", e);
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("Handheld " + p_device.getPk().getDeviceCode() + " not saved", e);
        } catch (SQLException e) {
            LOGGER.warn("Handheld " + p_device.getPk().getDeviceCode() + " not saved", e);
        } catch (DataAccessException e) {
            LOGGER.warn("Handheld " + p_device.getPk().getDeviceCode() + " not saved", e);
        }
        return false;
    }

    /**
     * Logs a change a device made, in the audit log of its organizer.
     * 
     * @param p_device the device
     * @param p_userName the operator
     * @param p_messageCode the message
     * @param p_details what changed
     */
    private void audit(Device p_device, String p_userName, String p_messageCode, String p_details) {
        // the service's parameters are, in order: institution, criticity, issue type, organizer,
        // user, details, message code
        getAuditLogService().insertUsingMessageCode(p_device.getPk().getInstitutionCode(), Criticity.INFO,
            IssueType.CONFIGURATION, p_device.getFkOrganizerCode(), StringUtils.isBlank(p_userName)
                || NO_OPERATOR.equals(p_userName) ? p_device.getPk().getDeviceCode() : p_userName, p_details,
            p_messageCode, p_details);
    }

    /**
     * @param p_organizerCode the organizer
     * @param p_institutionCode the institution
     * @return the ids of its events, by event code
     */
    private Map<String, Integer> eventIds(String p_organizerCode, String p_institutionCode) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        for (Event event : getBean("eventService", EventService.class).findAllByOrg(p_organizerCode,
            p_institutionCode)) {
            ids.put(event.getPk().getEventCode(), Integer.valueOf(event.getEventId()));
        }
        return ids;
    }

    /**
     * @param p_productIds the ids of the products looked up so far, by event and product code
     * @param p_organizerCode the organizer
     * @param p_eventCode the event of the product
     * @param p_productCode the product
     * @param p_institutionCode the institution
     * @return the id of the product, 0 if unknown
     */
    private int productId(Map<String, Integer> p_productIds, String p_organizerCode, String p_eventCode,
                          String p_productCode, String p_institutionCode) {
        if (p_eventCode == null || p_productCode == null) {
            return 0;
        }
        if (!p_productIds.containsKey(p_eventCode)) {
            // the event's products are looked up once; the key of the event marks it
            p_productIds.put(p_eventCode, Integer.valueOf(0));
            for (Product product : m_configuration.products(p_organizerCode, p_eventCode, p_institutionCode)) {
                p_productIds.put(p_eventCode + ';' + product.getPk().getProductCode(),
                    Integer.valueOf(product.getProductId()));
            }
        }
        return id(p_productIds, p_eventCode + ';' + p_productCode);
    }

    /**
     * @param p_ids ids by code
     * @param p_code a code
     * @return its id, 0 if unknown
     */
    private static int id(Map<String, Integer> p_ids, String p_code) {
        Integer id = p_code == null ? null : p_ids.get(p_code);
        return id == null ? 0 : id.intValue();
    }

    /**
     * @param p_resultCode a result code
     * @return the answer
     */
    private static OperationResult result(String p_resultCode) {
        OperationResult result = new OperationResult();
        result.setResultCode(p_resultCode);
        return result;
    }
}
