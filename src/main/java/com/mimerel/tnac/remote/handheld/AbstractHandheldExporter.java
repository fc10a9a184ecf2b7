package com.mimerel.tnac.remote.handheld;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.jaxrpc.ServletEndpointSupport;

/**
 * What the two SOAP services of the handheld application share: the server's beans, found in the
 * web application context when Axis creates the service, the lookup of the calling device and the
 * text forms of dates that the handheld reads.
 * <p>
 * The exported methods name their parameters after the request elements of the handheld (Axis
 * matches the elements to the parameters by these names), so they do not follow the p_ prefix of
 * the other parameters.
 */
public abstract class AbstractHandheldExporter extends ServletEndpointSupport {

    /**
     * Date and time of a control, as the handheld reads it.
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Date and time with milliseconds (device clock, list timestamps, offline checks).
     */
    public static final String FORMAT_DATE_TIME_MS = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * A day.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * A time of day.
     */
    public static final String FORMAT_TIME = "HH:mm";

    /**
     * The text the handheld reads as "no date".
     */
    public static final String NO_DATE = "0";

    /**
     * The text an empty string of an Axis answer becomes in the handheld (ksoap2 reads an empty
     * soapenc:string as an object named string); it comes back in requests that echo a value.
     */
    public static final String EMPTY_STRING_WORK_AROUND = "string{}";

    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(AbstractHandheldExporter.class);

    /**
     * The device service.
     */
    private ControlDeviceService m_controlDeviceService;

    /**
     * The audit log service.
     */
    private AuditLogService m_auditLogService;

    /**
     * Finds the server's beans once Axis has created the service.
     */
    @Override
    protected void onInit() {
        m_controlDeviceService = getBean("controlDeviceService", ControlDeviceService.class);
        m_auditLogService = getBean("auditLogService", AuditLogService.class);
    }

    /**
     * @param p_name the bean name
     * @param p_type the type of the bean
     * @param <T> the type of the bean
     * @return the bean of the server's context
     */
    protected <T> T getBean(String p_name, Class<T> p_type) {
        return getWebApplicationContext().getBean(p_name, p_type);
    }

    /**
     * Finds the calling device, and makes its organizer and institution the current ones for the
     * services that read them from the user context.
     * 
     * @param p_organizerCode the organizer of the device
     * @param p_deviceCode the device code
     * @param p_institutionCode the institution of the device
     * @return the device
     * @throws ObjectDoesNotExistException if the organizer has no such device
     */
    protected Device findDevice(String p_organizerCode, String p_deviceCode, String p_institutionCode)
        throws ObjectDoesNotExistException {
        useContext(p_organizerCode, p_institutionCode);
        return m_controlDeviceService.findByPK(new Device.PK(p_deviceCode, p_institutionCode), p_organizerCode,
            p_institutionCode);
    }

    /**
     * @param p_organizerCode the organizer of the device
     * @param p_deviceCode the device code
     * @param p_institutionCode the institution of the device
     * @return the device, or null if the organizer has no such device
     */
    protected Device findDeviceOrNull(String p_organizerCode, String p_deviceCode, String p_institutionCode) {
        try {
            return findDevice(p_organizerCode, p_deviceCode, p_institutionCode);
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("Unknown handheld " + p_deviceCode + " of " + p_organizerCode + "/" + p_institutionCode);
            return null;
        }
    }

    /**
     * Makes the organizer and institution of a request the current ones (the user context decides
     * whether it takes them).
     * 
     * @param p_organizerCode the organizer
     * @param p_institutionCode the institution
     */
    protected void useContext(String p_organizerCode, String p_institutionCode) {
        LoggingHelper.setCurrentOrgCode(p_organizerCode);
        LoggingHelper.setCurrentInstCode(p_institutionCode);
    }

    /**
     * The status names of the handheld are those of the engine, but for the ones it does not know:
     * a barcode the engine did not decide on (NOT_SET) is not let in.
     * 
     * @param p_status a control status
     * @return the name the handheld knows for it
     */
    protected static String toHandheldStatus(ControlStatus p_status) {
        if (p_status == null) {
            return ControlStatus.FAIL.name();
        }
        switch (p_status) {
        case NEVER_CONTROLLED:
            return "NEVER_SCANNED";
        case NOT_SET:
        case REMOVED_FROM_BLACKLIST:
        case UNCHECK_OUT:
            return ControlStatus.FAIL.name();
        default:
            return p_status.name();
        }
    }

    /**
     * @param p_date a date, or null
     * @param p_format the format
     * @return the date in the format, or "0" for none
     */
    protected static String format(Date p_date, String p_format) {
        return p_date == null ? NO_DATE : new SimpleDateFormat(p_format).format(p_date);
    }

    /**
     * @param p_text a date sent by the handheld: empty, "0" or "string{}" for none
     * @param p_format its format
     * @return the date, or null when there is none or it cannot be read
     */
    protected static Timestamp parse(String p_text, String p_format) {
        if (StringUtils.isBlank(p_text) || NO_DATE.equals(p_text) || EMPTY_STRING_WORK_AROUND.equals(p_text)) {
            return null;
        }
        try {
            return new Timestamp(new SimpleDateFormat(p_format).parse(p_text.trim()).getTime());
        } catch (ParseException e) {
            LOGGER.warn("Unreadable date from a handheld: " + p_text);
            return null;
        }
    }

    /**
     * @return the device service
     */
    protected ControlDeviceService getControlDeviceService() {
        return m_controlDeviceService;
    }

    /**
     * @return the audit log service
     */
    protected AuditLogService getAuditLogService() {
        return m_auditLogService;
    }
}
