// Stands in for Fnac's access-control services (ctrlacces v09_11: PrepareCtrlAcces and GetCtrlAcces).
package com.mimerel.tnac.standin.fnac;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Fnac's access-control services on one local HTTP port, at the paths of the client's locators,
 * serving the manifestations and movements a test gives it (or a file, with {@link FnacMain}):
 * <ul>
 * <li>/ctrlAccesWS/services/v09_11/PrepareCtrlAcces: listeSeances (every manifestation with its
 * seances), prepareCtrlAccesByDatesMvts (keeps, under a new request id, the movements of a manifestation
 * and seance, or of all its seances when the seance is empty, dated in the period asked for),
 * infoCtrlAcces (such a request is ready at once: its number of movements) and finCtrlAcces (drops
 * it);</li>
 * <li>/ctrlAccesWS/services/v09_11/GetCtrlAcces: getCtrlAcces, the movements from..to (1-based) of a
 * request as a movement file, &lt;mvts&gt; holding one &lt;mvt cab ttar type catcli dtMvt&gt; a
 * movement, in base64.</li>
 * </ul>
 * Requests are document/literal, SOAP 1.1 or 1.2 (answered in the same version). Each must carry a
 * wsse:Security header with a wsu:Timestamp and the UsernameToken (plain-text password) of the account
 * set, or it gets a fault; each other answer carries a wsse:Security header with a fresh wsu:Timestamp, as the
 * client's WS-Security receiver demands. A request id that is not open is answered with error code 101
 * (expired).
 */
public class FnacServer {

    /** The path of the services, as the generated locators have it. */
    private static final String PATH = "/ctrlAccesWS/services/v09_11/";

    private static final String PREPARE_NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";

    private static final String GET_NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces";

    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    private static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

    /** The format of the seances and of the period in requests, and of dtMvt: local time, as the client sends them. */
    private static final String LOCAL_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** The error code of a request id that is not open. */
    private static final int EXPIRED = 101;

    /** The error code of a request that cannot be served (unknown manifestation, bad date). */
    private static final int REFUSED = 1;

    /** How long the timestamp of an answer is valid, in ms. */
    private static final long TIME_TO_LIVE = 300000L;

    private final HttpServer m_server;

    private String m_user;

    private String m_password;

    /** The seances of each manifestation, by code. */
    private final Map<String, List<Date>> m_manifestations = new LinkedHashMap<String, List<Date>>();

    /** The titles of the manifestations, by code. */
    private final Map<String, String> m_titles = new HashMap<String, String>();

    private final List<Movement> m_movements = new ArrayList<Movement>();

    /** The open requests: their movements, by request id. */
    private final Map<String, List<Movement>> m_requests = new HashMap<String, List<Movement>>();

    private int m_lastRequest;

    /**
     * @param port the local port to listen on (0 for any free one)
     * @throws IOException when the port cannot be opened
     */
    public FnacServer(int port) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_server.createContext(PATH, new HttpHandler() {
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

    /** Stops serving. */
    public void stop() {
        m_server.stop(0);
    }

    /**
     * @return the scheme, host and port it serves at (such as http://127.0.0.1:4711), the client's
     *         Fnac host
     */
    public String getUrl() {
        return "http://127.0.0.1:" + m_server.getAddress().getPort();
    }

    /**
     * @param user the user name the requests' UsernameToken must hold
     * @param password its password (plain text)
     */
    public synchronized void setAccount(String user, String password) {
        m_user = user;
        m_password = password;
    }

    /**
     * @param code the code of a manifestation listed by listeSeances
     * @param title its title
     * @param seances its seances (none for a manifestation without seances)
     */
    public synchronized void addManifestation(String code, String title, Date... seances) {
        List<Date> dates = new ArrayList<Date>();
        for (Date seance : seances) {
            dates.add(seance);
        }
        m_manifestations.put(code, dates);
        m_titles.put(code, title);
    }

    /**
     * @param movement a movement served to the queries that hold it
     */
    public synchronized void addMovement(Movement movement) {
        m_movements.add(movement);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] request = read(exchange.getRequestBody());
        String soap = SOAP11;
        String reply;
        int status = 200;
        try {
            Document document = parse(request);
            soap = document.getDocumentElement().getNamespaceURI();
            Element operation = firstElement(child(document.getDocumentElement(), soap, "Body"));
            synchronized (this) {
                checkSecurity(child(document.getDocumentElement(), soap, "Header"));
                reply = answer(operation);
            }
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault>" + (SOAP12.equals(soap)
                    ? "<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
                            + escape(String.valueOf(e.getMessage())) + "</soap:Text></soap:Reason>"
                    : "<faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                            + "</faultstring>")
                    + "</soap:Fault>";
        }
        byte[] body = envelope(soap, reply, status == 200).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                (SOAP12.equals(soap) ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Refuses a request without a timestamp or without the UsernameToken of the account. */
    private void checkSecurity(Element header) {
        Element security = header == null ? null : child(header, WSSE, "Security");
        if (security == null || child(security, WSU, "Timestamp") == null) {
            throw new IllegalArgumentException("wsse:InvalidSecurity: no Security header with a Timestamp");
        }
        Element token = child(security, WSSE, "UsernameToken");
        if (token == null || !text(token, WSSE, "Username").equals(m_user)
                || !text(token, WSSE, "Password").equals(m_password)) {
            throw new IllegalArgumentException("wsse:FailedAuthentication: unknown user or wrong password");
        }
    }

    /** @return the body of the answer to an operation */
    private String answer(Element operation) throws ParseException {
        String name = operation.getLocalName();
        if ("requestListeSeancesCtrlAcces".equals(name)) {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            StringBuilder body = new StringBuilder("<codeErreur>0</codeErreur>");
            for (Map.Entry<String, List<Date>> each : m_manifestations.entrySet()) {
                body.append("<manifestation><code>").append(escape(each.getKey())).append("</code><titre>")
                        .append(escape(m_titles.get(each.getKey()))).append("</titre>");
                for (Date seance : each.getValue()) {
                    body.append("<dateSeance>").append(utc.format(seance)).append("</dateSeance>");
                }
                body.append("</manifestation>");
            }
            return response(PREPARE_NS, "responseListeSeancesCtrlAcces", body.toString());
        } else if ("requestPrepareCtrlAccesByDatesMvts".equals(name)) {
            return response(PREPARE_NS, "responsePrepareCtrlAccesByDatesMvts", prepare(operation));
        } else if ("requestInfoCtrlAcces".equals(name)) {
            List<Movement> movements = m_requests.get(text(operation, null, "requestId"));
            return response(PREPARE_NS, "responseInfoCtrlAcces", movements == null
                    ? "<codeErreur>" + EXPIRED + "</codeErreur><nbEnregistrements>0</nbEnregistrements><delai>0</delai>"
                    : "<codeErreur>0</codeErreur><nbEnregistrements>" + movements.size()
                            + "</nbEnregistrements><delai>0</delai>");
        } else if ("requestGetCtrlAcces".equals(name)) {
            List<Movement> movements = m_requests.get(text(operation, null, "requestId"));
            if (movements == null) {
                return response(GET_NS, "responseGetCtrlAcces", "<codeErreur>" + EXPIRED + "</codeErreur>");
            }
            int from = Math.max(1, Integer.parseInt(text(operation, null, "from")));
            int to = Math.min(movements.size(), Integer.parseInt(text(operation, null, "to")));
            SimpleDateFormat local = new SimpleDateFormat(LOCAL_DATE);
            StringBuilder file = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mvts>");
            for (Movement movement : movements.subList(Math.min(from - 1, to), to)) {
                file.append("<mvt dtMvt=\"").append(local.format(movement.m_date)).append("\" ttar=\"")
                        .append(escape(movement.m_rate)).append("\" type=\"").append(escape(movement.m_type))
                        .append("\" catcli=\"").append(escape(movement.m_category)).append("\" cab=\"")
                        .append(escape(movement.m_barcode)).append("\"/>");
            }
            file.append("</mvts>");
            return response(GET_NS, "responseGetCtrlAcces", "<codeErreur>0</codeErreur><fileContent>"
                    + Base64.getEncoder().encodeToString(file.toString().getBytes(StandardCharsets.UTF_8))
                    + "</fileContent>");
        } else if ("requestFinCtrlAcces".equals(name)) {
            boolean open = m_requests.remove(text(operation, null, "requestId")) != null;
            return response(PREPARE_NS, "responseFinCtrlAcces", "<codeErreur>" + (open ? 0 : EXPIRED) + "</codeErreur>");
        }
        throw new IllegalArgumentException("unknown operation " + name);
    }

    /** Opens a request on the movements of a manifestation and seance dated in the period asked for. */
    private String prepare(Element operation) {
        String code = text(operation, null, "codeManifestation");
        String seance = text(operation, null, "seance");
        SimpleDateFormat local = new SimpleDateFormat(LOCAL_DATE);
        Date start;
        Date end;
        try {
            start = local.parse(text(operation, null, "debutIntervalleDateMvt"));
            end = local.parse(text(operation, null, "finIntervalleDateMvt"));
        } catch (ParseException e) {
            return "<codeErreur>" + REFUSED + "</codeErreur>";
        }
        if (!m_manifestations.containsKey(code)) {
            return "<codeErreur>" + REFUSED + "</codeErreur>";
        }
        List<Movement> movements = new ArrayList<Movement>();
        for (Movement movement : m_movements) {
            if (movement.m_manifestation.equals(code)
                    && (seance.length() == 0 || movement.m_seance != null && seance.equals(local.format(movement.m_seance)))
                    && !movement.m_date.before(start) && movement.m_date.before(end)) {
                movements.add(movement);
            }
        }
        String id = "REQ" + (++m_lastRequest);
        m_requests.put(id, movements);
        return "<codeErreur>0</codeErreur><requestId>" + id + "</requestId>";
    }

    private static String response(String namespace, String name, String body) {
        return "<ns:" + name + " xmlns:ns=\"" + namespace + "\">" + body + "</ns:" + name + ">";
    }

    /**
     * @return the envelope of an answer, with a Security header holding a fresh timestamp unless it is a
     *         fault (the client does not process the header of a fault, so it would refuse it as not understood)
     */
    private static String envelope(String soap, String body, boolean secured) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        if (!secured) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + soap + "\"><soap:Body>"
                    + body + "</soap:Body></soap:Envelope>";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + soap + "\"><soap:Header>"
                + "<wsse:Security xmlns:wsse=\"" + WSSE + "\" soap:mustUnderstand=\"" + (SOAP12.equals(soap) ? "true" : "1")
                + "\"><wsu:Timestamp xmlns:wsu=\"" + WSU + "\" wsu:Id=\"Timestamp-" + now + "\"><wsu:Created>"
                + utc.format(new Date(now)) + "</wsu:Created><wsu:Expires>" + utc.format(new Date(now + TIME_TO_LIVE))
                + "</wsu:Expires></wsu:Timestamp></wsse:Security></soap:Header><soap:Body>" + body
                + "</soap:Body></soap:Envelope>";
    }

    private static Document parse(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
    }

    /** @return the first child element of that name (any namespace when null), or null */
    private static Element child(Element parent, String namespace, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName())
                    && (namespace == null || namespace.equals(node.getNamespaceURI()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty body");
    }

    /** @return the text of a child element, empty when there is none */
    private static String text(Element parent, String namespace, String name) {
        Element child = child(parent, namespace, name);
        return child == null ? "" : child.getTextContent().trim();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
