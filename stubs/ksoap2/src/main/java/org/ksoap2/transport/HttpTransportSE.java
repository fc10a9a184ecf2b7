/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is served by no registry here):
 * POSTs an envelope to a URL over HTTP(S) with a SOAPAction header and reads the response envelope
 * into it. An HTTP status other than 200/202 is an IOException, unless the body is XML (a SOAP Fault
 * comes with 500), which is then read so that getResponse() throws the fault.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private static final String ENCODING = "UTF-8";

    /** The service URL. */
    private final String m_url;

    /** The connect and read timeout in ms; 0 waits without limit. */
    private final int m_timeout;

    /**
     * @param url the service URL
     * @param timeout the connect and read timeout in ms; 0 waits without limit
     */
    public HttpTransportSE(String url, int timeout) {
        m_url = url;
        m_timeout = timeout;
    }

    /**
     * Sends the envelope's request and reads the response into the envelope.
     *
     * @param soapAction the SOAPAction header value
     * @param envelope the envelope: its request is written, its response set
     * @throws IOException on a connection failure, a timeout or an HTTP error status
     * @throws XmlPullParserException when the response is not a SOAP envelope
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);

        HttpURLConnection connection = (HttpURLConnection) new URL(m_url).openConnection();
        try {
            connection.setConnectTimeout(m_timeout);
            connection.setReadTimeout(m_timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("Connection", "close");
            connection.setFixedLengthStreamingMode(request.length);

            OutputStream os = connection.getOutputStream();
            try {
                os.write(request);
                os.flush();
            } finally {
                os.close();
            }

            int status = connection.getResponseCode();
            InputStream is;
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_ACCEPTED) {
                is = connection.getInputStream();
            } else {
                String contentType = connection.getContentType();
                is = connection.getErrorStream();
                if (is == null || contentType == null || !contentType.toLowerCase().contains("xml")) {
                    if (is != null) {
                        is.close();
                    }
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
            }
            try {
                parseResponse(envelope, is);
            } finally {
                is.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] createRequestData(SoapSerializationEnvelope envelope) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(bos, ENCODING);
        envelope.write(writer);
        writer.flush();
        bos.write('\r');
        bos.write('\n');
        return bos.toByteArray();
    }

    private static void parseResponse(SoapSerializationEnvelope envelope, InputStream is)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(is, null);
        envelope.parse(parser);
    }
}
