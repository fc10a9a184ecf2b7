package com.mimerel.tnac.remote.handheld;

import com.mimerel.tnac.access.counter.CounterDAO;
import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.TicketType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.process.engine.ExternalEngineProcessingBean;
import com.mimerel.tnac.service.auditlog.AuditLogMessageCode;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.util.ControlDateHelper;
import com.mimerel.tnac.util.TimeZoneHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The control service of the handhelds (SOAP, namespace
 * http://namespaces.vendor.example/EngineExporter, at &lt;server URL&gt;/EngineExporter): online
 * checks with the server's engine, the help desk, the checks a device made offline, its liveness
 * and the dashboard counters.
 */
public class EngineExporter extends AbstractHandheldExporter {

    /**
     * The check field that makes a saveOfflineChecks call a liveness probe: "isAlive;" and the
     * device code.
     */
    public static final String IS_ALIVE = "isAlive";

    /**
     * The fields of an offline check, separated by ";".
     */
    private static final int OFFLINE_CHECK_FIELDS = 26;

    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(EngineExporter.class);

    /**
     * The control engine.
     */
    private ExternalEngineProcessingBean m_engine;

    /**
     * @see AbstractHandheldExporter#onInit()
     */
    @Override
    protected void onInit() {
        super.onInit();
        m_engine = getBean("externalEngineProcessing", ExternalEngineProcessingBean.class);
    }

    /**
     * Checks a barcode scanned by a device, and saves the control. While the server's
     * configuration of the device has changed and the devices load it on demand (updateConfig),
     * the answer is SERVER_ANSWER, without a check.
     * 
     * @param institutionCode the institution
     * @param orgCode the organizer of the device
     * @param barcode the barcode
     * @param deviceCode the device
     * @param batteryStatus the battery level of the device, 0 to 100
     * @param responseTime the time the device waited for its previous answer, in ms
     * @param deviceTimeStamp the device clock (yyyy-MM-dd HH:mm:ss.SSS)
     * @param isForceBarcode the engine's allowWarning: false lets the engine force the entry of a
     *            sector that reached its warning threshold
     * @return the control
     */
    public ControlResult handleBarcode(String institutionCode, String orgCode, String barcode, String deviceCode,
                                       String batteryStatus, long responseTime, String deviceTimeStamp,
                                       boolean isForceBarcode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            return unknownDevice(barcode, deviceCode);
        }
        device.setBatteryStatus(batteryStatus);
        getControlDeviceService().updateBatteryStatus(device);
        getControlDeviceService().updateResponseTime(device, (int) responseTime);

        if (device.getHasToUpdate() && getControlDeviceService().isUpdateConfigUsed()) {
            ControlEntry serverAnswer = newControl(device, barcode, deviceTimeStamp);
            serverAnswer.setControlStatus(ControlStatus.SERVER_ANSWER);
            serverAnswer.setFailReason(FailReason.CONFIG_NOT_UP_TO_DATE);
            return toResult(serverAnswer);
        }
        return toResult(m_engine.handleBarcode(barcode, device, false, parse(deviceTimeStamp, FORMAT_DATE_TIME_MS),
            false, isForceBarcode));
    }

    /**
     * The help desk's view of a barcode: first its current state, which is its last control (or
     * NEVER_SCANNED for a barcode never controlled), then its controls, newest first.
     * 
     * @param institutionCode the institution
     * @param orgCode the organizer
     * @param barcode the barcode
     * @return the state of the barcode, then its controls
     */
    public ControlResult[] sendBarcodeHistory(String institutionCode, String orgCode, String barcode) {
        useContext(orgCode, institutionCode);
        ControlEntry[] controls = m_engine.getBarcodeHistory(orgCode, institutionCode, barcode);
        ControlResult[] results = new ControlResult[controls.length + 1];
        if (controls.length == 0) {
            ControlEntry neverControlled = new ControlEntry();
            neverControlled.setBarcode(barcode);
            neverControlled.setOrganizerCode(orgCode);
            neverControlled.setControlStatus(ControlStatus.NEVER_CONTROLLED);
            neverControlled.setFailReason(FailReason.NO_FAIL);
            results[0] = toResult(neverControlled);
        } else {
            results[0] = toResult(controls[0]);
        }
        for (int i = 0; i < controls.length; i++) {
            results[i + 1] = toResult(controls[i]);
        }
        return results;
    }

    /**
     * The help desk lets a ticket in for a product of an event: the entry is saved as an OK
     * control forced by the device, and counted.
     * 
     * @param institutionCode the institution
     * @param orgCode the organizer of the device
     * @param deviceCode the device
     * @param eventCode the event
     * @param productCode the product of the event
     * @param batteryStatus the battery level of the device
     * @param deviceTimeStamp the device clock (yyyy-MM-dd HH:mm:ss.SSS)
     * @param responseTime the time the device waited for its previous answer, in ms
     * @param barcode the barcode
     * @return the control: OK, or FAIL for an unknown device or product
     */
    public ControlResult helpdeskForceCheckBarcode(String institutionCode, String orgCode, String deviceCode,
                                                   String eventCode, String productCode, String batteryStatus,
                                                   String deviceTimeStamp, long responseTime, String barcode) {
        Device device = findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (device == null) {
            return unknownDevice(barcode, deviceCode);
        }
        device.setBatteryStatus(batteryStatus);
        getControlDeviceService().updateBatteryStatus(device);
        getControlDeviceService().updateResponseTime(device, (int) responseTime);

        VerificationResult control = newControl(device, barcode, deviceTimeStamp);
        control.setEventCode(eventCode);
        control.setProductCode(productCode);
        try {
            getBean("productService", ProductService.class).findByPK(
                new Product.PK(orgCode, eventCode, productCode, institutionCode));
        } catch (ObjectDoesNotExistException e) {
            control.setControlStatus(ControlStatus.FAIL);
            control.setFailReason(FailReason.WRONG_PRODUCT);
            return toResult(control);
        }
        // the day and sector of the entry, as the engine sets them: the sector of the access right
        // the engine picks among the product's for the device's gate
        control.setEffectiveControlDate(effectiveControlDate(control));
        EngineProcessingDAO engineDAO = getBean("engineProcessingDAO", EngineProcessingDAO.class);
        AccessRight right = m_engine.getAccessRight(engineDAO.getAccessRights(orgCode, eventCode, productCode, institutionCode),
            engineDAO.getSectorList(device, eventCode));
        control.setSectorCode(right == null ? null : right.getPk().getFkSectorCode());
        control.setControlStatus(ControlStatus.OK);
        control.setFailReason(FailReason.FORCE_TO_ENTRY_PDA);
        control.setEntered(CheckFlow.OUT == control.getCheckFlow() ? 0 : 1);
        m_engine.saveCheck(control);
        return toResult(control);
    }

    /**
     * Saves the checks a device made offline, as OFFLINE_OK or OFFLINE_FAIL controls; or, for
     * "isAlive;" and the device code, tells the device that the server hears it.
     * 
     * @param institutionCode the institution
     * @param checks the checks, one per line, 26 fields separated by ";" (see
     *            {@link #toOfflineControl(String)}), or the liveness probe
     * @param deviceTimeStamp the device clock
     * @param orgCode the organizer of the device
     * @param offlineQueueSize the checks still queued on the device, negative when not known
     * @return alive, and the number of checks saved
     */
    public OfflineChecksResult saveOfflineChecks(String institutionCode, String checks, String deviceTimeStamp,
                                                 String orgCode, int offlineQueueSize) {
        OfflineChecksResult result = new OfflineChecksResult();
        if (checks != null && checks.startsWith(IS_ALIVE + ';')) {
            Device device = findDeviceOrNull(orgCode, checks.substring(IS_ALIVE.length() + 1), institutionCode);
            storeQueueSize(device, offlineQueueSize);
            result.setAlive(device != null);
            return result;
        }

        useContext(orgCode, institutionCode);
        String[] lines = StringUtils.isBlank(checks) ? new String[0] : checks.split("\n");
        int saved = 0;
        String deviceCode = null;
        for (String line : lines) {
            VerificationResult control = toOfflineControl(line);
            if (control == null) {
                LOGGER.warn("Unreadable offline check: " + line);
                continue;
            }
            m_engine.saveCheck(control);
            deviceCode = control.getDeviceCode();
            saved++;
        }
        if (saved > 0) {
            // the service's parameters are, in order: institution, criticity, issue type, organizer,
            // user, details, message code
            String details = deviceCode + ": " + saved;
            getAuditLogService().insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.OFFLINE_CHECKS,
                orgCode, deviceCode, details, AuditLogMessageCode.OC_SYNC_DONE, details);
        }
        Device device = deviceCode == null ? null : findDeviceOrNull(orgCode, deviceCode, institutionCode);
        if (storeQueueSize(device, offlineQueueSize) && offlineQueueSize == 0) {
            // the device's queue is empty: its network warnings are acknowledged
            getAuditLogService().notifyOfflineCheckSyncCompleted(institutionCode, orgCode, deviceCode);
        }
        result.setNumberSuccessBarcodes(saved);
        result.setAlive(saved == lines.length);
        return result;
    }

    /**
     * Stores the size of the device's offline queue, when both are known.
     * 
     * @return whether it was stored
     */
    private boolean storeQueueSize(Device device, int offlineQueueSize) {
        if (device == null || offlineQueueSize < 0) {
            return false;
        }
        device.setOfflineQueueSize(offlineQueueSize);
        getControlDeviceService().updateOfflineQueueSize(device);
        return true;
    }

    /**
     * @param institutionCode the institution
     * @param orgCode the organizer
     * @return the counters of the institution's controls by device, gate and product
     */
    public DashboardResult getDashboard(String institutionCode, String orgCode) {
        useContext(orgCode, institutionCode);
        CounterDAO counterDAO = getBean("counterDAO", CounterDAO.class);
        DashboardResult result = new DashboardResult();
        result.setByDevice(toArray(counterDAO.getDeviceCounters(institutionCode)));
        result.setByGate(toArray(counterDAO.getGateCounters(institutionCode)));
        result.setByProduct(toArray(counterDAO.getProductCounters(institutionCode)));
        return result;
    }

    /**
     * Reads an offline check of a device: barcode; ticketType; controlStatus; failReason;
     * startValidityDate (yyyy-MM-dd or 0); controlDate (yyyy-MM-dd HH:mm:ss.SSS); day of the
     * control; checkFlow; tag; True; productCode; eventCode; sectorCode; gateCode; deviceCode;
     * deviceTimestamp; resellerCode; operator (- for none); entered; ticketId; isReducedPrice
     * (0/1); isSpecimen (0/1); institutionCode; validation time (ms); total time (ms);
     * nbOfParticipants.
     * 
     * @param p_line the check
     * @return the control to save, OK becoming OFFLINE_OK and any other status OFFLINE_FAIL; null
     *         if the check cannot be read
     */
    private VerificationResult toOfflineControl(String p_line) {
        String[] fields = p_line.split(";", -1);
        if (fields.length < OFFLINE_CHECK_FIELDS) {
            return null;
        }
        try {
            VerificationResult control = new VerificationResult();
            control.setBarcode(fields[0]);
            control.setTicketType(TicketType.valueOf(fields[1]));
            ControlStatus status = ControlStatus.valueOf(fields[2]);
            control.setControlStatus(ControlStatus.OK == status || ControlStatus.OFFLINE_OK == status
                ? ControlStatus.OFFLINE_OK : ControlStatus.OFFLINE_FAIL);
            control.setFailReason(FailReason.valueOf(fields[3]));
            control.setStartValidityDate(parse(fields[4], FORMAT_DATE));
            control.setControlDate(parse(fields[5], FORMAT_DATE_TIME_MS));
            control.setCheckFlow(CheckFlow.valueOf(fields[7]));
            control.setTag(fields[8]);
            control.setProductCode(emptyToNull(fields[10]));
            control.setEventCode(emptyToNull(fields[11]));
            control.setSectorCode(emptyToNull(fields[12]));
            control.setGateCode(emptyToNull(fields[13]));
            control.setDeviceCode(fields[14]);
            control.setDeviceTimestamp(parse(fields[15], FORMAT_DATE_TIME_MS));
            control.setResellerCode(emptyToNull(fields[16]));
            control.setOperator(ConfigExporter.NO_OPERATOR.equals(fields[17]) ? null : fields[17]);
            control.setEntered(Integer.parseInt(fields[18]));
            control.setTicketID(Integer.parseInt(fields[19]));
            control.setIsReducedPrice(!"0".equals(fields[20]));
            control.setIsSpecimen(!"0".equals(fields[21]));
            control.setPk(new ControlEntry.PK(fields[22]));
            control.setPdaScanTime(Integer.parseInt(fields[23]));
            control.setPdaTotalScanTime(Integer.parseInt(fields[24]));
            control.setNbOfParticipants(Integer.valueOf(fields[25]));
            String organizerCode = findOrganizerCode(control);
            if (control.getControlDate() == null || organizerCode == null) {
                return null;
            }
            control.setOrganizerCode(organizerCode);
            control.setEffectiveControlDate(effectiveControlDate(control));
            return control;
        } catch (IllegalArgumentException e) {
            // also the NumberFormatException of a number field
            return null;
        }
    }

    /**
     * @param p_control an offline control
     * @return the organizer of its device, null for an unknown device
     */
    private String findOrganizerCode(ControlEntry p_control) {
        return getControlDeviceService().findOrganizerCode(new Device.PK(p_control.getDeviceCode(),
            p_control.getPk().getInstitCode()));
    }

    /**
     * @param p_control a control of an organizer
     * @return the day the engine counts the control in: by its event's day end, by midnight
     *         without an event
     */
    private Date effectiveControlDate(ControlEntry p_control) {
        int dayEnd = 0;
        try {
            if (p_control.getEventCode() != null) {
                dayEnd = getBean("engineProcessingDAO", EngineProcessingDAO.class).getEventByPK(new Event.PK(
                    p_control.getOrganizerCode(), p_control.getEventCode(), p_control.getPk().getInstitCode())).getDayTimeEndOffset();
            }
        } catch (ObjectDoesNotExistException e) {
            // counted by midnight
        }
        return ControlDateHelper.getEffectiveControlDate(p_control.getControlDate(), dayEnd);
    }

    /**
     * @param p_device the device
     * @param p_barcode the barcode
     * @param p_deviceTimeStamp the device clock
     * @return a control of the device, now, in its organizer's time zone, not yet decided
     */
    private VerificationResult newControl(Device p_device, String p_barcode, String p_deviceTimeStamp) {
        Organizer organizer = null;
        try {
            organizer = getBean("organizerService", OrganizerService.class).findByPK(
                new Organizer.PK(p_device.getFkOrganizerCode(), p_device.getPk().getInstitutionCode()));
        } catch (ObjectDoesNotExistException e) {
            // the control date then stays in the server's time zone
        }
        VerificationResult control = new VerificationResult();
        control.setPk(new ControlEntry.PK(p_device.getPk().getInstitutionCode()));
        control.setBarcode(p_barcode);
        control.setOrganizerCode(p_device.getFkOrganizerCode());
        control.setDeviceCode(p_device.getPk().getDeviceCode());
        control.setGateCode(p_device.getFkGateCode());
        control.setOperator(p_device.getOperator());
        control.setCheckFlow(p_device.getCheckflow());
        control.setTicketType(TicketType.BARCODE);
        control.setControlDate(TimeZoneHelper.convertTimeToOrgTimezone(organizer,
            new Timestamp(System.currentTimeMillis())));
        control.setDeviceTimestamp(parse(p_deviceTimeStamp, FORMAT_DATE_TIME_MS));
        return control;
    }

    /**
     * @param p_barcode the barcode
     * @param p_deviceCode the device
     * @return the failed control of an unknown device
     */
    private static ControlResult unknownDevice(String p_barcode, String p_deviceCode) {
        ControlEntry control = new ControlEntry();
        control.setBarcode(p_barcode);
        control.setDeviceCode(p_deviceCode);
        control.setControlStatus(ControlStatus.FAIL);
        control.setFailReason(FailReason.UNKNOWN_DEVICE);
        return toResult(control);
    }

    /**
     * @param p_control a control of the engine
     * @return the control as the handheld reads it
     */
    private static ControlResult toResult(ControlEntry p_control) {
        ControlResult result = new ControlResult();
        result.setBarcode(p_control.getBarcode());
        result.setBlackListReason(p_control.getBlackListReason());
        result.setCheckFlow(p_control.getCheckFlow() == null ? null : p_control.getCheckFlow().name());
        result.setControlDate(format(p_control.getControlDate(), FORMAT_DATE_TIME));
        result.setControlStatus(toHandheldStatus(p_control.getControlStatus()));
        result.setDeviceCode(p_control.getDeviceCode());
        result.setDeviceTimestamp(format(p_control.getDeviceTimestamp(), FORMAT_DATE_TIME_MS));
        result.setEventCode(p_control.getEventCode());
        result.setFailReason(p_control.getFailReason() == null ? null : p_control.getFailReason().name());
        result.setGateCode(p_control.getGateCode());
        if (p_control instanceof VerificationResult) {
            result.setHistory(history(((VerificationResult) p_control).getHistoryEntries()));
        }
        result.setIsReducedPrice(Boolean.TRUE.equals(p_control.getIsReducedPrice()) ? 1 : 0);
        result.setIsSpecimen(p_control.getIsSpecimen() ? 1 : 0);
        result.setNbOfParticipants(p_control.getNbOfParticipants() == null ? 0 : p_control.getNbOfParticipants()
            .intValue());
        result.setOperator(p_control.getOperator());
        result.setOrganizerCode(p_control.getOrganizerCode());
        result.setProductCode(p_control.getProductCode());
        result.setResellerCode(p_control.getResellerCode());
        result.setSeatName(p_control.getSeatName());
        result.setSectorCode(p_control.getSectorCode());
        result.setStartTime(p_control.getStartTime() == null ? null : format(p_control.getStartTime(), FORMAT_TIME));
        result.setStartValidityDate(format(p_control.getStartValidityDate(), FORMAT_DATE));
        result.setTag(p_control.getTag());
        result.setTicketID(p_control.getTicketID());
        result.setTicketType(p_control.getTicketType() == null ? null : p_control.getTicketType().name());
        return result;
    }

    /**
     * @param p_controls the controls a result rests on, or null
     * @return one line per control: date;status;device;gate
     */
    private static String history(ControlEntry[] p_controls) {
        if (p_controls == null) {
            return null;
        }
        StringBuilder history = new StringBuilder();
        for (ControlEntry control : p_controls) {
            if (history.length() > 0) {
                history.append('\n');
            }
            history.append(format(control.getControlDate(), FORMAT_DATE_TIME)).append(';')
                .append(toHandheldStatus(control.getControlStatus())).append(';').append(control.getDeviceCode())
                .append(';').append(control.getGateCode());
        }
        return history.toString();
    }

    /**
     * @param p_counters counters
     * @return them in an array
     */
    private static Counter[] toArray(List<Counter> p_counters) {
        return p_counters.toArray(new Counter[p_counters.size()]);
    }

    /**
     * @param p_text a field
     * @return the field, null when empty
     */
    private static String emptyToNull(String p_text) {
        return StringUtils.isEmpty(p_text) ? null : p_text;
    }
}
