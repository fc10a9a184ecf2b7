// Stands in for the remote ticketing system: the operations of its TNCI SOAP service, versions 1.1 to 1.6.
package com.mimerel.tnac.standin.tnci;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The TNCI SOAP operations (document/literal, SOAP 1.1) over the data of a {@link TnciServer}, in
 * plain XML. Each answer holds only the elements that the WSDL of the asked version declares
 * (server/src/main/resources/wsdl/tnci/v1_N), so that the Axis client of that version reads it.
 */
final class TnciSoap {

    private static final String SUCCESS = "SUCCESS";

    private TnciSoap() {
    }

    /**
     * Answers one SOAP request; the caller holds the server's lock.
     *
     * @param server the data
     * @param version the minor version (1, 2, 3, 4 or 6)
     * @param request the SOAP envelope
     * @return the HTTP status and the SOAP envelope of the answer
     */
    static String[] answer(TnciServer server, int version, InputStream request) {
        String operation = "?";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(request).getDocumentElement(), "Body");
            Element call = firstElement(body);
            operation = call.getLocalName();
            String result;
            if ("getCatalog".equals(operation)) {
                result = getCatalog(server, version, call);
            } else if ("getTimeZone".equals(operation) && version >= 2) {
                result = element("statusCode", SUCCESS) + element("timeZone", server.m_timeZone);
            } else if ("exportList".equals(operation)) {
                result = exportList(server, call);
            } else if ("importControlledTicket".equals(operation)) {
                result = importControlledTicket(server, version, call);
            } else {
                throw new IllegalArgumentException("no operation " + operation + " in version 1." + version);
            }
            return new String[] { "200", envelope("<ns:" + operation + "Response xmlns:ns=\"http://v1_" + version
                    + ".remote.tnci.service.mimerel.com/\"><return>" + result + "</return></ns:" + operation + "Response>") };
        } catch (Exception e) {
            return new String[] { "500", envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
                    + escape(operation + ": " + e) + "</faultstring></soapenv:Fault>") };
        }
    }

    /**
     * The season asked for, with its products (only eventCode's if given) and their performances
     * between fromDate and toDate.
     */
    private static String getCatalog(TnciServer server, int version, Element call) throws Exception {
        Season season = server.m_seasons.get(text(call, "seasonCode"));
        if (season == null) {
            return element("statusCode", "ERROR.SEASON.NOT.FOUND");
        }
        String eventCode = text(call, "eventCode");
        Date from = dateTime(text(call, "fromDate"));
        Date to = dateTime(text(call, "toDate"));
        StringBuilder result = new StringBuilder(element("statusCode", SUCCESS));
        result.append(element("barcodeID", season.m_barcodeId)).append(element("seasonCode", season.m_code))
                .append(element("internalName", season.m_name));
        for (CatalogItem product : season.m_products) {
            if (eventCode != null && !eventCode.equals(product.m_code)) {
                continue;
            }
            result.append("<itemControlDatas><productControlData>").append(element("barcodeId", product.m_barcodeId))
                    .append(element("code", product.m_code)).append(element("internalName", product.m_name));
            if (!product.m_performances.isEmpty()) {
                // an array up to 1.2, a single element from 1.3
                String holder = version <= 2 ? "eventControlData" : "eventData";
                result.append('<').append(holder).append('>');
                for (Performance performance : product.m_performances) {
                    if ((from == null || !performance.m_start.before(from)) && (to == null || !performance.m_start.after(to))) {
                        result.append("<performances>").append(element("performanceId", performance.m_id))
                                .append(element("start", dateTime(performance.m_start))).append(element("space", performance.m_space))
                                .append(element("tolerance", 0)).append("</performances>");
                    }
                }
                result.append("</").append(holder).append('>');
            }
            if (version == 6) {
                // single entry tickets
                result.append(element("numOfEntries", 1));
            }
            result.append("</productControlData>");
            if (product.m_entrance != null) {
                result.append("<entrancesControlData>").append(element("code", product.m_entrance)).append("</entrancesControlData>");
            }
            if (product.m_start != null) {
                // 1.1 sends a text that java.util.Date(String) reads
                SimpleDateFormat text = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                text.setTimeZone(TimeZone.getTimeZone("GMT"));
                result.append(element("performanceStartDateTime", version == 1 ? text.format(product.m_start) : dateTime(product.m_start)));
            }
            result.append("</itemControlDatas>");
        }
        return result.toString();
    }

    /**
     * One page of a list: the entries of the event (and of the given products, if any) dated after
     * paginationStart, oldest first; paginationEnd is the date of the page's last entry.
     */
    private static String exportList(TnciServer server, Element call) throws ParseException {
        List<ListItem> list = "BLACK".equals(text(call, "listType")) ? server.m_blackList : server.m_whiteList;
        String event = text(call, "eventCode");
        List<String> products = texts(call, "productCodes");
        String start = text(call, "paginationStart");
        // with or without milliseconds
        Date after = start == null ? null
                : new SimpleDateFormat(start.length() > 19 ? TnciServer.LIST_DATE : "yyyy-MM-dd HH:mm:ss").parse(start);
        long size = Math.min(server.m_pageSize, text(call, "pageSize") == null ? Long.MAX_VALUE : Long.parseLong(text(call, "pageSize")));
        StringBuilder items = new StringBuilder();
        String end = start;
        int count = 0;
        for (ListItem item : list) {
            if (count < size && item.m_eventCode.equals(event) && (products.isEmpty() || products.contains(item.m_productCode))
                    && (after == null || item.m_modified.after(after))) {
                count++;
                end = new SimpleDateFormat(TnciServer.LIST_DATE).format(item.m_modified);
                items.append("<accessControlListItems>").append(element("barcode", item.m_barcode))
                        .append(element("productCode", item.m_productCode)).append(element("cancellationCause", item.m_cause))
                        .append("</accessControlListItems>");
            }
        }
        return element("statusCode", SUCCESS) + "<accessControlListData>" + element("paginationEnd", end) + items
                + "</accessControlListData>";
    }

    /**
     * Keeps the controlled tickets; refuses those of the rejected barcodes, named in statusDetail
     * from 1.2.
     */
    private static String importControlledTicket(TnciServer server, int version, Element call) {
        List<String> refused = new ArrayList<String>();
        for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "controlledTickets".equals(node.getLocalName())) {
                Map<String, String> ticket = new LinkedHashMap<String, String>();
                ticket.put("version", "1_" + version);
                for (Node field = node.getFirstChild(); field != null; field = field.getNextSibling()) {
                    if (field instanceof Element) {
                        ticket.put(field.getLocalName(), field.getTextContent());
                    }
                }
                server.m_controlledTickets.add(ticket);
                if (server.m_ticketsOut != null) {
                    server.m_ticketsOut.println("controlled ticket " + ticket);
                }
                if (server.m_rejectedBarcodes.contains(ticket.get("barcode"))) {
                    refused.add(ticket.get("barcode"));
                }
            }
        }
        if (refused.isEmpty()) {
            return element("statusCode", SUCCESS);
        }
        StringBuilder detail = new StringBuilder();
        for (String barcode : refused) {
            detail.append(detail.length() == 0 ? "" : ",").append(barcode);
        }
        return element("statusCode", "ERROR.IMPORT.TICKET.INVALID") + (version >= 2 ? element("statusDetail", detail) : "");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    /** An unqualified element, or nothing for a null value. */
    private static String element(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An xs:dateTime in UTC. */
    private static String dateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date dateTime(String text) throws Exception {
        return text == null ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar().getTime();
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty " + parent.getLocalName());
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of a child element, or null when absent or nil. */
    private static String text(Element parent, String name) {
        Element child = child(parent, name);
        return child == null || "true".equals(child.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
                ? null : child.getTextContent();
    }

    private static List<String> texts(Element parent, String name) {
        List<String> texts = new ArrayList<String>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName())) {
                texts.add(node.getTextContent());
            }
        }
        return texts;
    }
}
