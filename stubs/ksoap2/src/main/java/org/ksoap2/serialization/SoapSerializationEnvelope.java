/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is served by no
 * registry here). It writes and reads SOAP 1.1 RPC/encoded envelopes the way ksoap2 does:
 * - request: prefixes i (XMLSchema-instance), d (XMLSchema), c (SOAP encoding), v (SOAP envelope); a
 *   Header holding headerOut; the body element in the request's namespace with id="o0" c:root="1";
 *   one unqualified child per property, typed with i:type="d:string|int|long|boolean" unless
 *   implicitTypes is set, a null value written as i:null="true";
 * - response: a Fault becomes a SoapFault; otherwise each top-level body element is read, the one with
 *   c:root="1" (else the first) being the body. A leaf typed xsd:string/int/long/boolean becomes a
 *   String/Integer/Long/Boolean, a soapenc:Array (or an element with c:arrayType) a Vector, a nil
 *   element null, another leaf a SoapPrimitive, an element with children (or an empty one) a
 *   SoapObject. href="#id" references to multiRef elements are resolved.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

    private static final int VER11 = 110;
    private static final int VER12 = 120;

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";
    private static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    private static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";

    /** The header elements written into the request's Header. */
    public Element[] headerOut;

    /** When set, a property whose value has the class it was added with is written without i:type. */
    public boolean implicitTypes;

    /** When set, the body element is written in the default namespace (xmlns="..."), as .NET wants. */
    public boolean dotNet;

    /** The SOAP version: 100, 110 or 120. */
    private final int m_version;
    private final String m_xsi;
    private final String m_xsd;
    private final String m_enc;
    private final String m_env;

    /** The request body. */
    private SoapObject m_bodyOut;

    /** The response body: a SoapFault, a SoapObject, another value or null. */
    private Object m_bodyIn;

    /** While reading: id → object read, or the list of places waiting for it. */
    private Map<String, Object> m_idMap;

    /**
     * A place (property of a SoapObject, element of a Vector) waiting for the element of an id.
     */
    private static final class ForwardRef {
        final Object m_owner;
        final int m_index;

        ForwardRef(Object owner, int index) {
            m_owner = owner;
            m_index = index;
        }
    }

    /** A marker list of forward references (kept in the id map until the id is read). */
    private static final class ForwardRefs extends ArrayList<ForwardRef> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * @param version 100 (SOAP 1.0), 110 (SOAP 1.1) or 120 (SOAP 1.2)
     */
    public SoapSerializationEnvelope(int version) {
        m_version = version;
        m_xsi = version < VER11 ? XSI1999 : XSI;
        m_xsd = version < VER11 ? XSD1999 : XSD;
        m_enc = version < VER12 ? ENC : ENC2003;
        m_env = version < VER12 ? ENV : ENV2003;
    }

    /**
     * @param soapObject the request: its namespace and name give the body element
     */
    public void setOutputSoapObject(Object soapObject) {
        m_bodyOut = (SoapObject) soapObject;
    }

    /**
     * @return the content of the response's body element: null when it has no child, the child's value
     *         when it has one, a Vector of the children's values when it has several
     * @throws SoapFault when the response was a SOAP Fault
     */
    public Object getResponse() throws SoapFault {
        if (m_bodyIn instanceof SoapFault) {
            throw (SoapFault) m_bodyIn;
        }
        if (!(m_bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) m_bodyIn;
        int count = body.getPropertyCount();
        if (count == 0) {
            return null;
        } else if (count == 1) {
            return body.getProperty(0);
        }
        Vector<Object> values = new Vector<Object>();
        for (int i = 0; i < count; i++) {
            values.add(body.getProperty(i));
        }
        return values;
    }

    /**
     * Writes the request envelope.
     *
     * @param writer a serializer with its output set
     */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", m_xsi);
        writer.setPrefix("d", m_xsd);
        writer.setPrefix("c", m_enc);
        writer.setPrefix("v", m_env);
        writer.startTag(m_env, "Envelope");
        writer.startTag(m_env, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(writer);
            }
        }
        writer.endTag(m_env, "Header");
        writer.startTag(m_env, "Body");
        if (m_bodyOut != null) {
            String namespace = dotNet ? "" : m_bodyOut.getNamespace();
            writer.startTag(namespace, m_bodyOut.getName());
            if (dotNet) {
                writer.attribute(null, "xmlns", m_bodyOut.getNamespace());
            }
            writer.attribute(null, "id", "o0");
            writer.attribute(m_enc, "root", "1");
            writeObjectBody(writer, m_bodyOut);
            writer.endTag(namespace, m_bodyOut.getName());
        }
        writer.endTag(m_env, "Body");
        writer.endTag(m_env, "Envelope");
    }

    private void writeObjectBody(XmlSerializer writer, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            SoapObject.Property property = object.getPropertyInfo(i);
            writer.startTag(property.m_namespace, property.m_name);
            writeProperty(writer, property.m_value);
            writer.endTag(property.m_namespace, property.m_name);
        }
    }

    private void writeProperty(XmlSerializer writer, Object value) throws IOException {
        if (value == null) {
            writer.attribute(m_xsi, m_version >= VER12 ? "nil" : "null", "true");
            return;
        }
        if (value instanceof SoapObject) {
            SoapObject nested = (SoapObject) value;
            if (!implicitTypes) {
                writer.attribute(m_xsi, "type", writer.getPrefix(nested.getNamespace(), true) + ":" + nested.getName());
            }
            writeObjectBody(writer, nested);
            return;
        }
        // Properties keep the class they were added with, so with implicitTypes no type is written.
        if (!implicitTypes) {
            writer.attribute(m_xsi, "type", writer.getPrefix(m_xsd, true) + ":" + xsdTypeOf(value));
        }
        writer.text(value.toString());
    }

    private static String xsdTypeOf(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof String) {
            return "string";
        }
        return "anyType";
    }

    /**
     * Reads a response envelope.
     *
     * @param parser a namespace-aware parser before the Envelope start tag
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, m_env, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && m_env.equals(parser.getNamespace())
                && "Header".equals(parser.getName())) {
            // the response header is not used: skipped whole
            skipSubTree(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, m_env, "Body");
        parseBody(parser);
        parser.require(XmlPullParser.END_TAG, m_env, "Body");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, m_env, "Envelope");
    }

    private void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        m_bodyIn = null;
        m_idMap = new HashMap<String, Object>();
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && m_env.equals(parser.getNamespace())
                && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            parser.nextTag();
            m_bodyIn = fault;
            return;
        }
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            String root = parser.getAttributeValue(m_enc, "root");
            Object value = read(parser, null, -1, parser.getNamespace(), parser.getName());
            if ("1".equals(root) || m_bodyIn == null) {
                m_bodyIn = value;
            }
            parser.nextTag();
        }
    }

    /**
     * Reads the element the parser stands on, up to its end tag.
     *
     * @param owner the SoapObject or Vector that will hold the value (null at the top level)
     * @param index the value's position in its owner
     * @param namespace the namespace of the expected type (the element's own at the top level)
     * @param name the name of the expected type, or null
     */
    private Object read(XmlPullParser parser, Object owner, int index, String namespace, String name)
            throws IOException, XmlPullParserException {
        String elementName = parser.getName();
        String href = parser.getAttributeValue(null, "href");
        Object value;
        if (href != null) {
            if (owner == null) {
                throw new XmlPullParserException("href at root level", parser, null);
            }
            String id = href.substring(1);
            Object known = m_idMap.get(id);
            if (known instanceof ForwardRefs || (known == null && !m_idMap.containsKey(id))) {
                ForwardRefs waiting = known == null ? new ForwardRefs() : (ForwardRefs) known;
                waiting.add(new ForwardRef(owner, index));
                m_idMap.put(id, waiting);
                value = null;
            } else {
                value = known;
            }
            parser.nextTag();
        } else {
            String id = parser.getAttributeValue(null, "id");
            String nil = parser.getAttributeValue(m_xsi, "nil");
            if (nil == null) {
                nil = parser.getAttributeValue(m_xsi, "null");
            }
            if (nil != null && isTrue(nil)) {
                value = null;
                parser.nextTag();
            } else {
                String type = parser.getAttributeValue(m_xsi, "type");
                String typeNamespace = namespace;
                String typeName = name;
                if (type != null) {
                    int cut = type.indexOf(':');
                    typeName = type.substring(cut + 1);
                    typeNamespace = parser.getNamespace(cut == -1 ? "" : type.substring(0, cut));
                } else if (typeName == null && typeNamespace == null) {
                    if (parser.getAttributeValue(m_enc, "arrayType") != null) {
                        typeNamespace = m_enc;
                        typeName = "Array";
                    } else {
                        // an untyped child: ksoap2 names its value xsd:anyType
                        typeNamespace = m_xsd;
                        typeName = "anyType";
                    }
                }
                value = readInstance(parser, typeNamespace, typeName);
            }
            if (id != null) {
                resolveReference(id, value);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return value;
    }

    private Object readInstance(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        if (m_xsd.equals(namespace) && name != null) {
            if ("string".equals(name)) {
                return parser.nextText();
            } else if ("int".equals(name)) {
                return Integer.valueOf(parser.nextText().trim());
            } else if ("long".equals(name)) {
                return Long.valueOf(parser.nextText().trim());
            } else if ("boolean".equals(name)) {
                return Boolean.valueOf(isTrue(parser.nextText()));
            }
        }
        if (m_enc.equals(namespace) && "Array".equals(name)) {
            return readVector(parser);
        }
        return readUnknown(parser, namespace, name);
    }

    private Vector<Object> readVector(XmlPullParser parser) throws IOException, XmlPullParserException {
        Vector<Object> vector = new Vector<Object>();
        String itemNamespace = null;
        String itemName = null;
        boolean dynamic = true;
        String arrayType = parser.getAttributeValue(m_enc, "arrayType");
        if (arrayType != null) {
            int cut0 = arrayType.indexOf(':');
            int cut1 = arrayType.indexOf('[', cut0);
            itemName = arrayType.substring(cut0 + 1, cut1);
            itemNamespace = parser.getNamespace(cut0 == -1 ? "" : arrayType.substring(0, cut0));
            int size = getIndex(arrayType, cut1, -1);
            if (size != -1) {
                vector.setSize(size);
                dynamic = false;
            }
        }
        parser.nextTag();
        int position = getIndex(parser.getAttributeValue(m_enc, "offset"), 0, 0);
        while (parser.getEventType() != XmlPullParser.END_TAG) {
            position = getIndex(parser.getAttributeValue(m_enc, "position"), 0, position);
            if (dynamic && position >= vector.size()) {
                vector.setSize(position + 1);
            }
            vector.setElementAt(read(parser, vector, position, itemNamespace, itemName), position);
            position++;
            parser.nextTag();
        }
        return vector;
    }

    /** "[n]" at start → n; otherwise dflt. */
    private static int getIndex(String value, int start, int dflt) {
        if (value == null || value.length() - start < 3) {
            return dflt;
        }
        return Integer.parseInt(value.substring(start + 1, value.length() - 1));
    }

    private Object readUnknown(XmlPullParser parser, String typeNamespace, String typeName)
            throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        parser.next();
        Object result = null;
        String text = null;
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            result = new SoapPrimitive(typeNamespace, typeName, text);
            parser.next();
        } else if (parser.getEventType() == XmlPullParser.END_TAG) {
            result = new SoapObject(typeNamespace, typeName);
        }
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new XmlPullParserException("Malformed input: mixed content", parser, null);
            }
            SoapObject object = new SoapObject(typeNamespace, typeName);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                String childNamespace = parser.getNamespace();
                String childName = parser.getName();
                int childIndex = object.getPropertyCount();
                object.addProperty(childNamespace, childName, null);
                object.setProperty(childIndex, read(parser, object, childIndex, null, null));
                parser.nextTag();
            }
            result = object;
        }
        parser.require(XmlPullParser.END_TAG, namespace, name);
        return result;
    }

    /** Records the value of an id and fills in the places that referred to it before. */
    private void resolveReference(String id, Object value) {
        Object known = m_idMap.get(id);
        m_idMap.put(id, value);
        if (known instanceof ForwardRefs) {
            for (ForwardRef ref : (ForwardRefs) known) {
                if (ref.m_owner instanceof SoapObject) {
                    ((SoapObject) ref.m_owner).setProperty(ref.m_index, value);
                } else {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) ref.m_owner;
                    list.set(ref.m_index, value);
                }
            }
        }
    }

    private static boolean isTrue(String value) {
        String v = value.trim().toLowerCase();
        return v.equals("1") || v.equals("true");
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
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}
