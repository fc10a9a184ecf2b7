package com.mimerel.tnac.service.report;

import com.mimerel.leafutils.Trace;
import com.mimerel.tnac.access.accessright.AccessRightDAO;
import com.mimerel.tnac.access.calendar.CalendarDAO;
import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileConstants;
import com.mimerel.tnac.util.misc.FileHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.MessageSource;

/**
 * Define methods to produce an export of the control history. It describes the parameters of checkin equipments in a
 * text file.
 */
public class RulesReportFormatterBean implements RulesReportFormatter {

    /**
     * end of line.
     */
    private static final String EOL = "\r\n";

    /**
     * the logger.
     */
    private static Log LOGGER = LogFactory.getLog(RulesReportFormatterBean.class);

    /**
     * the language.
     */
    private String m_lang;

    /**
     * the gate sectors.
     */
    private Map<String, GateSector> m_sectors;

    /**
     * the export path.
     */
    private String m_exportPath = null;

    /**
     * the sector service.
     */
    private SectorService m_sectorService = null;

    /**
     * the gate data access object.
     */
    private GateDAO m_gateDAO = null;

    /**
     * the calendar data access object.
     */
    private CalendarDAO m_calendarDAO = null;

    /**
     * the product data access object.
     */
    private ProductDAO m_productDAO = null;

    /**
     * the event data access object.
     */
    private EventDAO m_eventDAO = null;

    /**
     * the device data access object.
     */
    private DeviceDAO m_deviceDAO = null;

    /**
     * the access right data access object.
     */
    private AccessRightDAO m_accessRightDAO = null;

    /**
     * the message source.
     */
    private MessageSource m_message = null;

    /**
     * the default locale.
     */
    private Locale m_defaultLocale = null;

    /**
     * Allow to have an indentation representing the current device.
     * 
     * @param indent the indentation level
     * @return the indentation
     */
    private String getIndent(int indent) {
        // Returns one tab per level, for example 2 gives two tabs and 0 gives "".
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            ret.append("\t");
        }
        return ret.toString();
    }

    /**
     * Initializes the object.
     */
    private void init() {
        m_sectors = new HashMap<String, GateSector>();
        List<GateSector> sectors = m_sectorService.findAll(LoggingHelper.getCurrentOrgCode(), null, LoggingHelper
                .getCurrentInstCode());
        for (GateSector sector : sectors) {
            // The key is the event code and the sector code joined by a dot, for example event
            // "E1" and sector "S2" give "E1.S2". dumpAllSectors prints it.
            m_sectors.put(sector.getPk().getEventCode() + "." + sector.getPk().getCode(), sector);
        }
    }

    /**
     * Describes the calendar.
     * 
     * @param res the text stream
     * @param calendar the calendar
     * @param indentLevel the indentation level
     * @param isOverloaded tells if the calendar has been overloaded
     */
    private void dumpCalendar(StringBuffer res, Calendar calendar, int indentLevel, boolean isOverloaded) {
        res.append(getIndent(indentLevel));
        // The overloaded label is used for calendars reached through an access right. The plain
        // label is used for a product's own calendar.
        if (isOverloaded) {
            res.append(getText("admin.label.event.exportText.overloadedCalendar"));
        } else {
            res.append(getText("admin.label.event.exportText.calendar"));
        }
        res.append(" ");
        if (calendar == null) {
            // With the label and the space above, a missing calendar prints as the label followed
            // by "  - ".
            res.append(" - ");
            res.append(EOL);
        } else {
            res.append(calendar.getPk().getCalendarCode());
            res.append(EOL);
            ValidityPeriod[] periods = calendar.getValidityPeriods();
            // Only a null array prints the "no periods" label. An empty array prints the calendar
            // code with no period lines under it.
            if (periods == null) {
                res.append(getIndent(indentLevel + 1));
                res.append(getText("admin.label.event.exportText.noPeriods"));
                res.append(EOL);
            } else {
                for (ValidityPeriod period : periods) {
                    res.append(getIndent(indentLevel + 1));
                    res.append(period.getValidityBegin());
                    res.append(" - ");
                    res.append(period.getValidityEnd());
                    res.append(EOL);
                }
            }
        }
    }

    /**
     * Describes the access rigts.
     * 
     * @param res the text stream
     * @param rights the rights
     * @param indentLevel the indentation level
     */
    private void dumpAccessRights(StringBuffer res, List<AccessRight> rights, int indentLevel) {
        String indent = getIndent(indentLevel);
        if (rights == null) {
            res.append(indent);
            res.append(getText("admin.label.event.exportText.noAccessRightsDefined"));
            res.append(EOL);
        } else {
            for (AccessRight right : rights) {
                String sectorCode = right.getPk().getFkSectorCode();
                res.append(indent);
                // An access count of -1 is printed as the "unlimited" label. Any other value is
                // printed as a number, for example "3 in sector S2".
                res.append(right.getNbAccess() == -1 ? getText("admin.label.event.exportText.unlimited") : "" + right
                        .getNbAccess());
                res.append(" ");
                res.append(getText("admin.label.event.exportText.inSector"));
                res.append(" ");
                res.append(sectorCode);
                res.append(" ");
                // The invalidity delay is only written when it is above zero. A value of 0 or
                // below leaves it out of the line.
                if (right.getInvalidityDelay() > 0) {
                    res.append(getText("admin.label.event.exportText.withInvalidityDelay"));
                    res.append(" ");
                    res.append(right.getInvalidityDelay());
                    res.append(" ");
                    res.append(getText("admin.label.event.exportText.minutes"));
                    res.append(" ");
                }
                res.append(getText("admin.label.event.exportText.checkoutAllowed"));
                res.append(" ");
                res.append(right.getIsCheckoutAllowed() ? getText("admin.label.event.exportText.yes") : getText(
                        "admin.label.event.exportText.no"));
                // The checkout validity is only shown when checkout is allowed and the period is
                // not -1. Otherwise only the yes/no flag appears.
                if (right.getIsCheckoutAllowed() && right.getCheckoutPeriod() != -1) {
                    res.append(" (");
                    res.append(getText("admin.label.event.exportText.validity"));
                    res.append(": ");
                    res.append(right.getCheckoutPeriod());
                    res.append(" ");
                    res.append(getText("admin.label.event.exportText.minutes"));
                    res.append(")");
                }
                res.append(EOL);
                // A right with its own calendar code is printed with the "overloaded" label, one
                // level deeper than the right. Rights without a calendar code print no calendar
                // line.
                if (right.getCalendarCode() != null) {
                    dumpCalendar(res, getCalendar(right.getCalendarCode(), right.getPk().getFkEventCode()),
                            indentLevel + 1, true);
                }
            }
        }
    }

    /**
     * Get the calendar.
     * 
     * @param calendarCode the calendar code
     * @param fkEventCode the event code
     * @return the calendar
     */
    private Calendar getCalendar(String calendarCode, String fkEventCode) {
        // A calendar that is not found gives null rather than an exception. dumpCalendar then
        // prints " - ".
        try {
            return m_calendarDAO.findByPK(new Calendar.PK(null, calendarCode, fkEventCode));
        } catch (ObjectDoesNotExistException ex) {
            return null;
        }
    }

    /**
     * Describes a product.
     * 
     * @param res the text stream
     * @param product the product
     * @param indentLevel the indentation level
     */
    private void dumpProduct(StringBuffer res, Product product, int indentLevel) {
        // Detail lines under a product are indented one level deeper than the product name.
        int indentLevelPlus1 = indentLevel + 1;
        String indent = getIndent(indentLevelPlus1);
        res.append(getIndent(indentLevel));
        res.append(product.getName());
        res.append(" (");
        res.append(getText("admin.label.event.exportText.code"));
        res.append(": ");
        res.append(product.getPk().getProductCode());
        res.append("): ");
        res.append(EOL);
        dumpCalendar(res, getCalendar(product.getCalendarCode(), product.getPk().getFkEventCode()), indentLevelPlus1,
                false);
        res.append(indent);
        res.append(getText("admin.label.event.exportText.validityDays"));
        res.append(" ");
        // A value of -1 means the product is valid on each day. Any other value is printed as the
        // number of days.
        if (product.getNbValidityDays() == -1) {
            res.append(getText("admin.label.event.exportText.eachDay"));
        } else {
            res.append(product.getNbValidityDays());
        }
        res.append(EOL);
        res.append(indent);
        res.append(getText("admin.label.event.exportText.enabled"));
        res.append(" ");
        res.append(product.getIsEnabled() ? getText("admin.label.event.exportText.yes") : getText(
                "admin.label.event.exportText.no"));
        res.append(EOL);
        res.append(indent);
        res.append(getText("admin.label.event.exportText.accessRights"));
        res.append(EOL);
        // The rights sit two levels below the product name, which is one level below the "access
        // rights" label written at indentLevel + 1.
        dumpAccessRights(res, m_accessRightDAO.findAllByPK(product.getPk()), indentLevel + 2);
    }

    /**
     * Describes an event.
     * 
     * @param res the text stream
     * @param event the event
     * @param indentLevel the indentation level
     */
    private void dumpEvent(StringBuffer res, Event event, int indentLevel) {
        res.append(getIndent(indentLevel));
        res.append(event.getName());
        res.append(" (");
        res.append(getText("admin.label.event.exportText.code"));
        res.append(": ");
        res.append(event.getPk().getEventCode());
        res.append("; ");
        res.append(getText("admin.label.event.exportText.endOfDayOffset"));
        res.append(": ");
        res.append(event.getDayTimeEndOffset());
        res.append(")");
        res.append(EOL);
        // Products are looked up with the event's organizer code and event code, with the product
        // code left null.
        List<Product> products = m_productDAO.findAllByPK(new Product.PK(event.getPk().getFkOrganizerCode(), event
                .getPk().getEventCode(), null));
        for (Product product : products) {
            dumpProduct(res, product, indentLevel + 1);
        }

    }

    /**
     * Produces a description of a device.
     * 
     * @param res the text stream
     * @param device the device
     * @param indentLevel the indentation level
     */
    private void dumpDevice(StringBuffer res, Device device, int indentLevel) {
        DeviceType deviceType = device.getDeviceType();
        // A device with no type is skipped completely, including its code.
        if (deviceType == null) {
            return;
        }
        res.append(getIndent(indentLevel));
        res.append(device.getPk().getDeviceCode());
        res.append(EOL);
        int indentLevelPlus1 = indentLevel + 1;
        res.append(getIndent(indentLevelPlus1));
        res.append(getText("admin.label.event.exportText.type"));
        res.append(" ");
        res.append(deviceType);
        res.append(EOL);
        // Entry and reader numbers are only written for turnstiles.
        if (deviceType == DeviceType.TURNSTILE) {
            res.append(getIndent(indentLevelPlus1));
            res.append(getText("admin.label.event.exportText.entryNumber"));
            res.append(" ");
            res.append(device.getTurnstileId().getGate());
            res.append(getText("admin.label.event.exportText.readerNumber"));
            res.append(" ");
            res.append(device.getTurnstileId().getReader());
            res.append(EOL);
        }
        res.append(getIndent(indentLevelPlus1));
        res.append(getText("admin.label.event.exportText.checkFlow"));
        res.append(" ");
        res.append(device.getCheckflow());
        res.append(EOL);
    }

    /**
     * Produces a description of the devices.
     * 
     * @param res the text stream
     * @param indentLevel the indentation level
     */
    private void dumpAllDevices(StringBuffer res, int indentLevel) {
        res.append(getIndent(indentLevel));
        res.append(getText("admin.label.event.exportText.devices"));
        res.append(EOL);
        List<Device> devices = m_deviceDAO.findAllPerOrganizer(null);
        for (Device device : devices) {
            dumpDevice(res, device, indentLevel + 1);
        }
    }

    /**
     * Produces a description of all gates.
     * 
     * @param res the text stream
     * @param indentLevel the indentation level
     */
    private void dumpAllGates(StringBuffer res, int indentLevel) {
        List<Gate> gates = m_gateDAO.findAll(null);
        res.append(getIndent(indentLevel));
        res.append(getText("admin.label.event.exportText.gates"));
        res.append(EOL);
        for (Gate gate : gates) {
            boolean firstDevice = true;
            res.append(getIndent(indentLevel + 1));
            res.append(gate.getPk().getGateCode());
            res.append(" (");
            List<Device> devices = null;
            try {
                // A "not found" result is treated like an empty list, so the gate shows "(-)".
                devices = m_deviceDAO.findAssociatedDevices(gate.getPk().getGateCode());
            } catch (ObjectDoesNotExistException e) {
                // no associated devices: shown as "-"
            }
            if (devices == null || devices.size() == 0) {
                res.append("-");
            } else {
                for (Device d : devices) {
                    // The separator goes before every device but the first, for example "(D1,
                    // D2)".
                    if (!firstDevice) {
                        res.append(", ");
                    } else {
                        firstDevice = false;
                    }
                    res.append(d.getPk().getDeviceCode());
                }
            }
            res.append(")");
            res.append(EOL);
        }
    }

    /**
     * Produces a description of all sectors.
     * 
     * @param res the text stream
     * @param indentLevel the indentation level
     */
    private void dumpAllSectors(StringBuffer res, int indentLevel) {
        res.append(getIndent(indentLevel));
        res.append(getText("admin.label.event.exportText.sectors"));
        res.append(EOL);
        for (GateSector sector : m_sectors.values()) {
            boolean firstGate = true;
            res.append(getIndent(indentLevel + 1));
            res.append(sector.getPk().getEventCode() + "." + sector.getPk().getCode());
            res.append(" (");
            List<Gate> gates = sector.getGates();
            // Null gates are treated as an empty list, so the sector prints "()".
            if (gates == null) {
                gates = new ArrayList<Gate>();
            }
            for (Gate gate : gates) {
                if (firstGate) {
                    firstGate = false;
                } else {
                    res.append(", ");
                }
                res.append(gate.getPk().getGateCode());
            }
            res.append(")");
            res.append(EOL);
        }
    }

    /**
     * Get a text.
     * 
     * @param label the label of the text
     * @return the text
     */
    private String getText(String label) {
        // Messages take no arguments. They are resolved in the locale chosen by
        // getControlRulesReport.
        return m_message.getMessage(label, null, m_defaultLocale);
    }

    /**
     * Produces the control history report in the given language and writes it to the export path. English uses the
     * default (empty) locale.
     * 
     * @param lang the language code
     * @return the report file name
     */
    @Override
    public String getControlRulesReport(String lang) {
        // m_lang keeps the lowercased code as given, even for English. Only the local lang is
        // changed below.
        m_lang = lang.toLowerCase();
        Trace.debug(this, "getControlRulesReport", "lang: " + lang + ", m_lang: " + m_lang);
        // The check ignores case, so "EN" also gets the empty locale. m_lang was set above and
        // still keeps the lowercased code.
        if (lang.equalsIgnoreCase("en")) {
            lang = "";
        }
        // Every getText() call reads m_defaultLocale, so it must be set before any dump method
        // runs. The "en" case has already been turned into an empty language here.
        m_defaultLocale = new Locale(lang);
        // init() must run before dumpAllSectors, which reads m_sectors.
        // It rebuilds the map on every call for the current organizer and institution.
        init();
        // 20480 is only the starting capacity. The buffer grows if the report is longer.
        StringBuffer res = new StringBuffer(20480);

        // Sections are written in a fixed order: devices, gates, sectors, then events. Each of the
        // first three is followed by a blank line.
        dumpAllDevices(res, 0);
        res.append(EOL);

        dumpAllGates(res, 0);
        res.append(EOL);

        dumpAllSectors(res, 0);
        res.append(EOL);

        List<Event> events = m_eventDAO.findAll(null);
        for (Event event : events) {
            dumpEvent(res, event, 0);
        }

        String reportFileName = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(), LoggingHelper
                .getCurrentOrgCode(), null, "ControlHistory", "txt");
        // The path is the export path, the separator, then the generated name. Only the name is
        // returned, not the full path.
        String filepath = this.m_exportPath + FileConstants.FILE_SEPARATOR + reportFileName;
        try {
            File file = new File(filepath);
            FileOutputStream fOut = new FileOutputStream(file);
            // The file is always written as UTF-8, whatever the platform default charset is.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut, "UTF-8"));
            try {
                writer.write(res.toString());
            } finally {
                // Closing flushes the buffered text to the file. The name is returned only after that.
                writer.close();
            }
            return reportFileName;
        } catch (IOException io) {
            // The error is logged first, then rethrown unchecked, so callers get no file name on
            // failure.
            LOGGER.warn(LoggingHelper.log("EXPORT_CONTROL_HISTORY", io.getMessage(), io));
            throw new RuntimeException(io);
        }
    }

    /**
     * Sets the access right data access object.
     * 
     * @param accessRightDAO the object to set
     */
    public void setAccessRightDAO(AccessRightDAO accessRightDAO) {
        m_accessRightDAO = accessRightDAO;
    }

    /**
     * Sets the calendar data access object.
     * 
     * @param calendarDAO the object to set
     */
    public void setCalendarDAO(CalendarDAO calendarDAO) {
        m_calendarDAO = calendarDAO;
    }

    /**
     * Sets the device data access object.
     * 
     * @param deviceDAO the object to set
     */
    public void setDeviceDAO(DeviceDAO deviceDAO) {
        m_deviceDAO = deviceDAO;
    }

    /**
     * Sets the event data access object.
     * 
     * @param eventDAO the object to set
     */
    public void setEventDAO(EventDAO eventDAO) {
        m_eventDAO = eventDAO;
    }

    /**
     * Sets the gate data access object.
     * 
     * @param gateDAO the object to set
     */
    public void setGateDAO(GateDAO gateDAO) {
        m_gateDAO = gateDAO;
    }

    /**
     * Sets the product data access object.
     * 
     * @param productDAO the object to set
     */
    public void setProductDAO(ProductDAO productDAO) {
        m_productDAO = productDAO;
    }

    /**
     * Sets the sector service.
     * 
     * @param sectorService the object to set
     */
    public void setSectorService(SectorService sectorService) {
        m_sectorService = sectorService;
    }

    /**
     * Sets the export path.
     * 
     * @param pathFile the export path
     */
    public void setExportPath(String pathFile) {
        m_exportPath = pathFile;
    }

    /**
     * Gets the message source.
     * 
     * @return the message source
     */
    public MessageSource getMessage() {
        return m_message;
    }

    /**
     * Sets the message source.
     * 
     * @param msg the message source
     */
    public void setMessage(MessageSource msg) {
        m_message = msg;
    }

}
