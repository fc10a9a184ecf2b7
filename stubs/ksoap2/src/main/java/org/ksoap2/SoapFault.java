/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault (ksoap2 is served by no registry here): a SOAP 1.1 Fault
 * read from a response body. SoapSerializationEnvelope.getResponse() throws it; it is an IOException,
 * so the callers' IOException handling covers it.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    /** The fault code, e.g. "soapenv:Server". */
    private String m_faultcode;

    /** The human readable reason. */
    private String m_faultstring;

    /** The fault actor, or null. */
    private String m_faultactor;

    /**
     * Reads the Fault element the parser stands on, up to and including its end tag.
     *
     * @param parser a namespace-aware parser on the start tag of the Fault element
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Fault");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                m_faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                m_faultstring = parser.nextText();
            } else if ("faultactor".equals(name)) {
                m_faultactor = parser.nextText();
            } else {
                // detail (or any other child): skipped whole
                skipSubTree(parser);
            }
            parser.require(XmlPullParser.END_TAG, null, name);
        }
        parser.require(XmlPullParser.END_TAG, null, "Fault");
    }

    private static void skipSubTree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in Fault", parser, null);
            }
        }
    }

    @Override
    public String getMessage() {
        return m_faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + m_faultcode + "' faultstring: '" + m_faultstring
                + "' faultactor: '" + m_faultactor + "'";
    }
}
