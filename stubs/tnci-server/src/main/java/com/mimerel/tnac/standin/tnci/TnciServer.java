// Stands in for the remote ticketing system (TNCI SOAP service, TnCE Hessian service and CSV conversion).
package com.mimerel.tnac.standin.tnci;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The remote ticketing system on one local HTTP port, serving the data a test gives it (or a file,
 * with {@link TnciMain}):
 * <ul>
 * <li>the TNCI SOAP service of versions 1.1, 1.2, 1.3, 1.4 and 1.6 at the addresses of the generated
 * locators, /tnci/services/v1_N/ExternalAccessControlService (getCatalog, getTimeZone, exportList,
 * importControlledTicket; see {@link TnciSoap});</li>
 * <li>the TnCE Hessian service at &lt;slot&gt;/remoting/ExternalAccessControlService
 * (exportCatalogConfiguration, exportBlackListWithoutProduct), which answers with the name of a file;</li>
 * <li>the conversion URL &lt;slot&gt;/convert?fileName=&lt;file&gt;&amp;exportType=CSV, which serves that
 * file as CSV.</li>
 * </ul>
 * The lists are paged by the date each entry got when it was added; the controlled tickets it
 * receives are kept for the test to read, and printed to {@link #m_ticketsOut} if set.
 */
public class TnciServer {

    /** The path of the SOAP service of a version, as the generated locators have it. */
    private static final Pattern SOAP_PATH = Pattern.compile("/tnci/services/v1_([12346])/ExternalAccessControlService");

    /** The format of a list entry's date: in pagination starts and ends, and in the CSV black list. */
    static final String LIST_DATE = "yyyy-MM-dd HH:mm:ss.SSS";

    private final HttpServer m_server;

    private final HessianSkeleton m_tnce = new HessianSkeleton(new Tnce(), TnceService.class);

    /** Hessian reads the queries as maps: it does not see the server's classes, only the JDK's. */
    private final SerializerFactory m_serializerFactory = new SerializerFactory(ClassLoader.getSystemClassLoader().getParent());

    final Map<String, Season> m_seasons = new HashMap<String, Season>();

    final List<ListItem> m_whiteList = new ArrayList<ListItem>();

    final List<ListItem> m_blackList = new ArrayList<ListItem>();

    final List<Map<String, String>> m_controlledTickets = new ArrayList<Map<String, String>>();

    final Set<String> m_rejectedBarcodes = new HashSet<String>();

    /** Where each controlled ticket received is printed as it arrives, or null. */
    PrintStream m_ticketsOut;

    String m_timeZone = "Europe/Paris";

    int m_pageSize = Integer.MAX_VALUE;

    /** The exported files, by name. */
    private final Map<String, String> m_files = new HashMap<String, String>();

    /** The date of the last list entry added: each one gets the time it is added, and a later one. */
    private long m_clock;

    /**
     * @param port the local port to listen on (0 for any free one)
     * @throws IOException when the port cannot be opened
     */
    public TnciServer(int port) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts serving. */
    public void start() {
        m_server.start();
    }

    /**
     * @return the port it listens on
     */
    public int getPort() {
        return m_server.getAddress().getPort();
    }

    /**
     * @param season a season of the catalog; replaces the one of the same code
     */
    public synchronized void addSeason(Season season) {
        m_seasons.put(season.m_code, season);
    }

    /**
     * @param item an entry of the white list, dated now (and after every entry added before)
     */
    public synchronized void addWhite(ListItem item) {
        item.m_modified = new Date(m_clock = Math.max(m_clock + 1, System.currentTimeMillis()));
        m_whiteList.add(item);
    }

    /**
     * @param item an entry of the black list, dated now (and after every entry added before)
     */
    public synchronized void addBlack(ListItem item) {
        item.m_modified = new Date(m_clock = Math.max(m_clock + 1, System.currentTimeMillis()));
        m_blackList.add(item);
    }

    /**
     * @param pageSize the most entries a list page holds, whatever page size the caller asks for
     */
    public synchronized void setPageSize(int pageSize) {
        m_pageSize = pageSize;
    }

    /**
     * @param timeZone the time zone getTimeZone answers
     */
    public synchronized void setTimeZone(String timeZone) {
        m_timeZone = timeZone;
    }

    /**
     * @param barcodes barcodes whose controls importControlledTicket refuses
     */
    public synchronized void reject(String... barcodes) {
        for (String barcode : barcodes) {
            m_rejectedBarcodes.add(barcode);
        }
    }

    /**
     * @return the controlled tickets received, in order: their fields by element name, and "version"
     *         (such as 1_6)
     */
    public synchronized List<Map<String, String>> getControlledTickets() {
        return new ArrayList<Map<String, String>>(m_controlledTickets);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher soap = SOAP_PATH.matcher(path);
        byte[] body;
        int status = 200;
        String type;
        if (soap.matches()) {
            String[] reply;
            synchronized (this) {
                reply = TnciSoap.answer(this, Integer.parseInt(soap.group(1)), exchange.getRequestBody());
            }
            status = Integer.parseInt(reply[0]);
            body = reply[1].getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (path.endsWith("/remoting/ExternalAccessControlService")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                m_tnce.invoke(exchange.getRequestBody(), out, m_serializerFactory);
            } catch (Exception e) {
                throw new IOException(e);
            }
            body = out.toByteArray();
            type = "x-application/hessian";
        } else {
            String file = path.endsWith("/convert") ? query(exchange.getRequestURI().getRawQuery(), "fileName") : null;
            synchronized (this) {
                file = file == null ? null : m_files.get(file);
            }
            if (file == null) {
                status = 404;
                file = "not found: " + exchange.getRequestURI();
            }
            body = file.getBytes(StandardCharsets.UTF_8);
            type = "text/csv; charset=utf-8";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String query(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /**
     * Keeps a file for the conversion URL.
     *
     * @return its name
     */
    private synchronized String export(String kind, String code, StringBuilder csv) {
        String name = kind + "-" + code + "-" + (m_files.size() + 1) + ".csv";
        m_files.put(name, csv.toString());
        return name;
    }

    /**
     * The TnCE service's methods the server calls. They take its CatalogQuery, read as a map of its
     * fields (m_eventCode, m_from, ...).
     */
    public interface TnceService {

        /**
         * @param query the query: m_eventCode is the season code
         * @return the file of the season as CSV: "barcodeId;name;code", then one such line a product
         */
        String exportCatalogConfiguration(Object query);

        /**
         * @param query the query: m_eventCode, and m_from (the entries changed after it, or all)
         * @return the file of the event's black list as CSV: "barcode;cause;event;product;date" lines
         */
        String exportBlackListWithoutProduct(Object query);
    }

    /**
     * The TnCE service over the test's data.
     */
    private class Tnce implements TnceService {

        @Override
        public String exportCatalogConfiguration(Object query) {
            String code = (String) ((Map<?, ?>) query).get("m_eventCode");
            StringBuilder csv = new StringBuilder();
            synchronized (TnciServer.this) {
                Season season = m_seasons.get(code);
                if (season != null) {
                    csv.append(season.m_barcodeId).append(';').append(season.m_name).append(';').append(season.m_code).append('\n');
                    for (CatalogItem product : season.m_products) {
                        csv.append(product.m_barcodeId).append(';').append(product.m_name).append(';').append(product.m_code).append('\n');
                    }
                }
            }
            return export("catalog", code, csv);
        }

        @Override
        public String exportBlackListWithoutProduct(Object query) {
            String code = (String) ((Map<?, ?>) query).get("m_eventCode");
            Date from = (Date) ((Map<?, ?>) query).get("m_from");
            StringBuilder csv = new StringBuilder();
            SimpleDateFormat format = new SimpleDateFormat(LIST_DATE);
            synchronized (TnciServer.this) {
                for (ListItem item : m_blackList) {
                    if (item.m_eventCode.equals(code) && (from == null || item.m_modified.after(from))) {
                        csv.append(item.m_barcode).append(';').append(item.m_cause).append(';').append(item.m_eventCode).append(';')
                                .append(item.m_productCode).append(';').append(format.format(item.m_modified)).append('\n');
                    }
                }
            }
            return export("blacklist", code, csv);
        }
    }
}
