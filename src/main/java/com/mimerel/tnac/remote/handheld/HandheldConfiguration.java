package com.mimerel.tnac.remote.handheld;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.mapping.ResellerEventMappingService;
import com.mimerel.tnac.service.mapping.ResellerProductMappingService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Builds the configuration that a handheld loads with initConfigByDeviceCode, from what the
 * server holds for the device: its organizer's events, products, access rights, calendars and
 * reseller mappings, its gate and sectors, its organizer's decryptor and keys, its PDA settings
 * and the built-in barcode layouts. The parts are XML documents whose root the handheld does not
 * read; it finds each value by its element name, so every element it reads without a check is
 * always written, empty when the value is not known.
 * <p>
 * In the event and product elements the handheld keys its tables on eventName, productName,
 * calendarName and sectorName: these carry the codes, while eventCode and productCode carry the
 * names shown to the operator.
 */
public class HandheldConfiguration {

    /**
     * Index of the events, products and calendars (tEvent).
     */
    public static final int EVENTS = 0;

    /**
     * Index of the gate, sectors, check flow and operator of the device (tInfra).
     */
    public static final int INFRASTRUCTURE = 1;

    /**
     * Index of the decryptor and keys of the organizer (tEncrypt).
     */
    public static final int ENCRYPTION = 2;

    /**
     * Index of the device flags.
     */
    public static final int DEVICE = 3;

    /**
     * Index of the barcode layouts of the decryptors.
     */
    public static final int BARCODE_FORMATS = 4;

    /**
     * Index of the registry of the device (stored by the handheld).
     */
    public static final int REGISTRY = 5;

    /**
     * Index of the date the server last changed the configuration of the device.
     */
    public static final int ACCESS_CONTROL_DATE = 6;

    /**
     * Index of the timings of the device (mimerelConfig).
     */
    public static final int TIMINGS = 9;

    /**
     * The number of parts.
     */
    public static final int SIZE = 10;

    /**
     * Product tolerance and duration are kept in minutes; the handheld reads milliseconds.
     */
    private static final int MS_PER_MINUTE = 60000;

    /**
     * The logger.
     */
    private static final Log LOGGER = LogFactory.getLog(HandheldConfiguration.class);

    /**
     * The server's beans.
     */
    private final ListableBeanFactory m_beans;

    /**
     * @param p_beans the server's beans
     */
    public HandheldConfiguration(ListableBeanFactory p_beans) {
        m_beans = p_beans;
    }

    /**
     * @param p_organizer the organizer of the device
     * @param p_device the device
     * @param p_pdaConfiguration the settings of the device
     * @return the parts of the configuration, by the indexes of this class (7 and 8 are not used)
     */
    public String[] build(Organizer p_organizer, Device p_device, PDAConfiguration p_pdaConfiguration) {
        String[] parts = new String[SIZE];
        parts[EVENTS] = events(p_device);
        parts[INFRASTRUCTURE] = infrastructure(p_device, p_pdaConfiguration);
        parts[ENCRYPTION] = encryption(p_organizer);
        parts[DEVICE] = device(p_device);
        parts[BARCODE_FORMATS] = barcodeFormats();
        parts[REGISTRY] = registry(p_device);
        parts[ACCESS_CONTROL_DATE] = AbstractHandheldExporter.format(p_device.getServerLastUpdate(),
            AbstractHandheldExporter.FORMAT_DATE_TIME);
        parts[7] = AbstractHandheldExporter.NO_DATE;
        parts[8] = AbstractHandheldExporter.NO_DATE;
        parts[TIMINGS] = timings(p_device, p_pdaConfiguration);
        return parts;
    }

    /**
     * @param p_device the device
     * @return the events of the device's organizer, each with its products (and their access
     *         rights), the calendars of these products and its reseller mappings
     */
    private String events(Device p_device) {
        String organizerCode = p_device.getFkOrganizerCode();
        String institutionCode = p_device.getPk().getInstitutionCode();
        StringBuilder xml = new StringBuilder("<event-config>");
        for (Event event : getBean("eventService", EventService.class).findAllByOrg(organizerCode, institutionCode)) {
            String eventCode = event.getPk().getEventCode();
            xml.append("<event>");
            element(xml, "eventId", event.getEventId());
            element(xml, "eventName", eventCode);
            element(xml, "eventCode", event.getName());
            element(xml, "OLTimestamp", AbstractHandheldExporter.format(event.getTnceLastUpdateTimestamp(),
                AbstractHandheldExporter.FORMAT_DATE_TIME));
            element(xml, "dayTimeEndOffset", event.getDayTimeEndOffset());

            List<Product> products = products(organizerCode, eventCode, institutionCode);
            Map<String, Integer> productIds = new HashMap<String, Integer>();
            List<String> calendarCodes = new ArrayList<String>();
            for (Product product : products) {
                productIds.put(product.getPk().getProductCode(), Integer.valueOf(product.getProductId()));
                if (product.getCalendarCode() != null && !calendarCodes.contains(product.getCalendarCode())) {
                    calendarCodes.add(product.getCalendarCode());
                }
                product(xml, product);
            }
            for (String calendarCode : calendarCodes) {
                calendar(xml, organizerCode, calendarCode, eventCode, institutionCode);
            }
            resellerMappings(xml, event, productIds);
            xml.append("</event>");
        }
        return xml.append("</event-config>").toString();
    }

    /**
     * @param p_organizerCode the organizer
     * @param p_eventCode the event
     * @param p_institutionCode the institution
     * @return the products of the event
     */
    public List<Product> products(String p_organizerCode, String p_eventCode, String p_institutionCode) {
        return getBean("productService", ProductService.class).findAllByPK(
            new Product.PK(p_organizerCode, p_eventCode, null, p_institutionCode));
    }

    /**
     * @param p_device the device
     * @param p_pdaConfiguration the settings of the device
     * @return the gate, sectors, check flow, operator and last synchronization of the device
     */
    public String infrastructure(Device p_device, PDAConfiguration p_pdaConfiguration) {
        List<GateSector.PK> sectors = getBean("sectorService", SectorService.class).findAssociatedSectors(p_device);
        String interfaceElements = p_device.getInterfaceElements();
        if (StringUtils.isBlank(interfaceElements) && p_pdaConfiguration != null) {
            interfaceElements = p_pdaConfiguration.getInterfaceElements();
        }
        StringBuilder xml = new StringBuilder("<infra>");
        element(xml, "interfaceElements", interfaceElements);
        element(xml, "gateName", p_device.getFkGateCode());
        element(xml, "sectorName", sectors.isEmpty() ? null : sectors.get(0).getCode());
        element(xml, "checkflow", p_device.getCheckflow() == null ? null : p_device.getCheckflow().name());
        element(xml, "operator", p_device.getOperator() == null ? "-" : p_device.getOperator());
        element(xml, "lastSynchro", AbstractHandheldExporter.format(new Date(),
            AbstractHandheldExporter.FORMAT_DATE_TIME));
        element(xml, "deviceType", p_device.getDeviceType() == null ? null : p_device.getDeviceType().name());
        element(xml, "EmptyList", p_pdaConfiguration != null && p_pdaConfiguration.getInitializeList() == 1
            || p_device.getEmptyList() == 1 ? 1 : 0);
        element(xml, "entranceBarcodeId", entranceBarcodeId(p_device));
        xml.append("<sectors>");
        for (GateSector.PK sector : sectors) {
            xml.append("<sector>");
            element(xml, "sectorName", sector.getCode());
            element(xml, "eventCode", sector.getEventCode());
            xml.append("</sector>");
        }
        xml.append("</sectors>");
        return xml.append("</infra>").toString();
    }

    /**
     * @param p_device the device
     * @param p_pdaConfiguration the settings of the device
     * @return its timings, and the positions of its lists
     */
    public String timings(Device p_device, PDAConfiguration p_pdaConfiguration) {
        StringBuilder xml = new StringBuilder("<mimerelConfig>");
        element(xml, "timeBeforeSkeleton", p_pdaConfiguration == null ? null
            : p_pdaConfiguration.getTimeBeforeSkeleton());
        element(xml, "timeDoubleScanning", p_pdaConfiguration == null ? null
            : p_pdaConfiguration.getTimeDoubleScanning());
        element(xml, "TimeOuthandleBarcode", p_pdaConfiguration == null ? null
            : p_pdaConfiguration.getTimeoutHanldebarcode());
        element(xml, "TimeOutisAlive", p_pdaConfiguration == null ? null : p_pdaConfiguration.getTimeoutIsAlive());
        element(xml, "timeSleepSaveOfflineCheck", p_pdaConfiguration == null ? null
            : p_pdaConfiguration.getSleepSaveOfflineCheck());
        if (p_pdaConfiguration != null && p_pdaConfiguration.getPeriodToKeepScanHistory() != null) {
            element(xml, "periodToKeepScanHistory", p_pdaConfiguration.getPeriodToKeepScanHistory());
        }
        element(xml, "blackListTimestamp", p_device.getLastlinebl() == null ? null : AbstractHandheldExporter.format(
            p_device.getLastlinebl(), AbstractHandheldExporter.FORMAT_DATE_TIME_MS));
        element(xml, "whiteListTimestamp", p_device.getLastlinewl() == null ? null : AbstractHandheldExporter.format(
            p_device.getLastlinewl(), AbstractHandheldExporter.FORMAT_DATE_TIME_MS));
        return xml.append("</mimerelConfig>").toString();
    }

    /**
     * @param p_organizer the organizer
     * @return the name of its decryptor and its keys (one Blowfish key per key set)
     */
    private String encryption(Organizer p_organizer) {
        StringBuilder xml = new StringBuilder("<encrypt>");
        element(xml, "decryptor", p_organizer.getBdpName());
        if (p_organizer.getKeySets() != null) {
            for (KeySet keySet : p_organizer.getKeySets()) {
                if (keySet.getKeyData() == null || keySet.getKeyData().length == 0) {
                    continue;
                }
                xml.append("<encryptionKey>");
                element(xml, "key", hex(keySet.getKeyData()[0]));
                element(xml, "size", keySet.getDecryptedSizes() == null || keySet.getDecryptedSizes().length == 0 ? 0
                    : keySet.getDecryptedSizes()[0]);
                xml.append("</encryptionKey>");
            }
        }
        return xml.append("</encrypt>").toString();
    }

    /**
     * @param p_device the device
     * @return its flags
     */
    private String device(Device p_device) {
        StringBuilder xml = new StringBuilder("<deviceConfig>");
        element(xml, "isOtipassEnabled", Boolean.toString(p_device.IsOtipassEnabled()));
        // the server has no setting that keeps a handheld from checking offline
        element(xml, "isForceOnlineControl", Boolean.FALSE.toString());
        return xml.append("</deviceConfig>").toString();
    }

    /**
     * @return the layouts of the built-in decryptors, by the names of their files (the handheld
     *         asks for each by that name)
     */
    private String barcodeFormats() {
        StringBuilder xml = new StringBuilder("<barcodeFormats>");
        for (BarcodeFormat format : m_beans.getBeansOfType(BarcodeFormat.class).values()) {
            xml.append("<barcodeFormatDecryptor fileName=\"").append(StringEscapeUtils.escapeXml(format.getFileName()))
                .append("\">");
            element(xml, "seasonId", format.getSeasonId());
            element(xml, "eventId", format.getEventId());
            element(xml, "formatId", format.getFormatID());
            element(xml, "hash", format.getHash());
            element(xml, "issuerId", format.getIssuerId());
            element(xml, "productId", format.getProductId());
            element(xml, "reducedPrice", format.getReducedPrice());
            element(xml, "specimenFlag", format.getSpecimenFlag());
            element(xml, "uniqueId", format.getUniqueId());
            element(xml, "entranceBarcodeId", format.getEntranceBarcodeId());
            element(xml, "validityStartDate", format.getValidityStartDate());
            if (format.getNoRelevantData() != null) {
                for (Integer noRelevantData : format.getNoRelevantData()) {
                    element(xml, "noRelevantData", noRelevantData);
                }
            }
            element(xml, "nbOfParticipants", format.getNbOfParticipants());
            element(xml, "issuerIdRemain", format.getIssuerIdRemain());
            xml.append("</barcodeFormatDecryptor>");
        }
        return xml.append("</barcodeFormats>").toString();
    }

    /**
     * @param p_device the device
     * @return the registry of the device, empty when it cannot be made (no network mode)
     */
    private String registry(Device p_device) {
        try {
            return getBean("controlDeviceService", ControlDeviceService.class).exportToRegistryString(p_device.getPk());
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("No registry for the handheld " + p_device.getPk().getDeviceCode() + ": " + e.getMessage());
        } catch (RuntimeException e) {
            LOGGER.warn("No registry for the handheld " + p_device.getPk().getDeviceCode() + ": " + e.getMessage());
        }
        return "";
    }

    /**
     * @param p_device the device
     * @return the entrance barcode id of its gate, 0 for none
     */
    private int entranceBarcodeId(Device p_device) {
        if (p_device.getFkGateCode() == null || p_device.getFkGateCode().length() == 0) {
            return 0;
        }
        try {
            Gate gate = getBean("gateService", GateService.class).findByPK(new Gate.PK(p_device.getFkOrganizerCode(),
                p_device.getFkGateCode(), p_device.getPk().getInstitutionCode()));
            return gate.getEntranceBarcodeId() == null ? 0 : gate.getEntranceBarcodeId().intValue();
        } catch (ObjectDoesNotExistException e) {
            return 0;
        }
    }

    /**
     * @param p_xml the document
     * @param p_product a product, with its access rights
     */
    private void product(StringBuilder p_xml, Product p_product) {
        p_xml.append("<product>");
        element(p_xml, "productId", p_product.getProductId());
        element(p_xml, "productName", p_product.getPk().getProductCode());
        element(p_xml, "productCode", p_product.getName());
        element(p_xml, "calendarName", p_product.getCalendarCode());
        element(p_xml, "isEnabled", Boolean.toString(p_product.getIsEnabled()));
        element(p_xml, "isCounter", Boolean.toString(p_product.getIsCounter()));
        element(p_xml, "consecutiveDays", p_product.getConsecutiveDays());
        element(p_xml, "expirationDelayFirstEntry", p_product.getExpirationDelayFirstEntry());
        element(p_xml, "nbValidityDays", p_product.getNbValidityDays());
        element(p_xml, "expirationDelay", p_product.getExpirationDelay());
        element(p_xml, "tolerance", p_product.getTolerance() * MS_PER_MINUTE);
        element(p_xml, "duration", p_product.getDuration() * MS_PER_MINUTE);
        element(p_xml, "sectorRights", p_product.getSectorRights());
        element(p_xml, "multiplier", p_product.getMultiplier());
        element(p_xml, "isMultiEntry", Boolean.toString(p_product.getIsMultiEntry()));
        element(p_xml, "numOfEntries", p_product.getNumOfEntries());
        for (AccessRight accessRight : getBean("accessRightService", AccessRightService.class).findAllByPK(
            p_product.getPk())) {
            p_xml.append("<accessRight>");
            element(p_xml, "sectorName", accessRight.getPk().getFkSectorCode());
            element(p_xml, "nbAccess", accessRight.getNbAccess());
            element(p_xml, "invalidityDelay", accessRight.getInvalidityDelay());
            element(p_xml, "checkoutAllowed", Boolean.toString(accessRight.getIsCheckoutAllowed()));
            element(p_xml, "checkoutPeriod", accessRight.getCheckoutPeriod());
            p_xml.append("</accessRight>");
        }
        p_xml.append("</product>");
    }

    /**
     * @param p_xml the document
     * @param p_organizerCode the organizer
     * @param p_calendarCode the calendar
     * @param p_eventCode the event
     * @param p_institutionCode the institution
     */
    private void calendar(StringBuilder p_xml, String p_organizerCode, String p_calendarCode, String p_eventCode,
                          String p_institutionCode) {
        Calendar.PK pk = new Calendar.PK(p_organizerCode, p_calendarCode, p_eventCode);
        pk.setInstitutionCode(p_institutionCode);
        Calendar calendar;
        try {
            calendar = getBean("calendarService", CalendarService.class).findByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("Calendar " + p_calendarCode + " of the event " + p_eventCode + " not found");
            return;
        }
        p_xml.append("<calendar>");
        element(p_xml, "calendarName", p_calendarCode);
        if (calendar.getValidityPeriods() != null) {
            for (ValidityPeriod period : calendar.getValidityPeriods()) {
                p_xml.append("<validityPeriod>");
                element(p_xml, "validityBegin", AbstractHandheldExporter.format(period.getValidityBegin(),
                    AbstractHandheldExporter.FORMAT_DATE_TIME));
                element(p_xml, "validityEnd", AbstractHandheldExporter.format(period.getValidityEnd(),
                    AbstractHandheldExporter.FORMAT_DATE_TIME));
                p_xml.append("</validityPeriod>");
            }
        }
        p_xml.append("</calendar>");
    }

    /**
     * The reseller's ids of the event and of its products, by reseller.
     * 
     * @param p_xml the document
     * @param p_event the event
     * @param p_productIds the ids of the event's products, by product code
     */
    private void resellerMappings(StringBuilder p_xml, Event p_event, Map<String, Integer> p_productIds) {
        String eventCode = p_event.getPk().getEventCode();
        String organizerCode = p_event.getPk().getFkOrganizerCode();
        String institutionCode = p_event.getPk().getInstitutionCode();
        Map<String, StringBuilder> byReseller = new LinkedHashMap<String, StringBuilder>();
        // both services hand their three codes to their DAO, which reads them as event,
        // organizer, institution
        for (ResellerEventMapping mapping : getBean("resellerEventMappingService", ResellerEventMappingService.class)
            .findByEvent(eventCode, organizerCode, institutionCode)) {
            StringBuilder xml = reseller(byReseller, mapping.getPk().getResellerCode());
            xml.append("<resellerEventMapping>");
            element(xml, "resellerEventMappingId", mapping.getMappingId());
            element(xml, "resellerEventMappingEvent", p_event.getEventId());
            xml.append("</resellerEventMapping>");
        }
        for (ResellerProductMapping mapping : getBean("resellerProductMappingService",
            ResellerProductMappingService.class).findByEvent(eventCode, organizerCode, institutionCode)) {
            Integer productId = p_productIds.get(mapping.getProductCode());
            if (productId == null) {
                continue;
            }
            StringBuilder xml = reseller(byReseller, mapping.getPk().getResellerCode());
            xml.append("<resellerProductMapping>");
            element(xml, "resellerProductMappingId", mapping.getPk().getMappingId());
            element(xml, "resellerProductMappingProduct", productId);
            xml.append("</resellerProductMapping>");
        }
        for (Map.Entry<String, StringBuilder> reseller : byReseller.entrySet()) {
            p_xml.append("<resellerMapping>");
            element(p_xml, "resellerMappingName", reseller.getKey());
            p_xml.append(reseller.getValue()).append("</resellerMapping>");
        }
    }

    /**
     * @param p_byReseller the mappings written so far, by reseller
     * @param p_resellerCode a reseller
     * @return the mappings of the reseller
     */
    private static StringBuilder reseller(Map<String, StringBuilder> p_byReseller, String p_resellerCode) {
        StringBuilder xml = p_byReseller.get(p_resellerCode);
        if (xml == null) {
            xml = new StringBuilder();
            p_byReseller.put(p_resellerCode, xml);
        }
        return xml;
    }

    /**
     * Writes an element, empty for a null value.
     * 
     * @param p_xml the document
     * @param p_name the element name
     * @param p_value the value
     */
    private static void element(StringBuilder p_xml, String p_name, Object p_value) {
        p_xml.append('<').append(p_name).append('>');
        if (p_value != null) {
            p_xml.append(StringEscapeUtils.escapeXml(p_value.toString()));
        }
        p_xml.append("</").append(p_name).append('>');
    }

    /**
     * @param p_bytes bytes
     * @return the bytes in hexadecimal
     */
    private static String hex(byte[] p_bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : p_bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString().toUpperCase();
    }

    /**
     * @param p_name the bean name
     * @param p_type its type
     * @param <T> its type
     * @return the server's bean
     */
    private <T> T getBean(String p_name, Class<T> p_type) {
        return m_beans.getBean(p_name, p_type);
    }
}
