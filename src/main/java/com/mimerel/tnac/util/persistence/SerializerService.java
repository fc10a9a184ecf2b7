package com.mimerel.tnac.util.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Defines the service provided for (de)serializing Vo classes in/from XML files.
 */
public interface SerializerService {
    
    /**
     * Deserializes the XML from the given reader to an object of the given clazz.
     * 
     * @param clazz
     *            the object's classname to produce
     * @param reader
     *            the reader to produce the XML from
     * @return the deserialized object
     * @throws SerializerException
     *             when the deserialization fails
     * @throws IOException
     *             when the reader fails
     */
    Object readObject(Class clazz, Reader reader) throws SerializerException, IOException;

    /**
     * Deserializes the XML from the given input stream to an object of the given clazz.
     * 
     * @param clazz
     *            the object's classname to produce
     * @param in
     *            the input stream to produce the XML from
     * @return the deserialized object
     * @throws SerializerException
     *             when the deserialization fails
     * @throws IOException
     *             when the reader fails
     */
    Object readObject(Class clazz, InputStream in) throws SerializerException, IOException;

    
    /**
     * Reads the binary content of the given input stream and produces an XML Object out of the
     * deserialized XML cotent from the stream.
     * 
     * @param clazz
     *            the class of the Object contained in the XML
     * @param in
     *            the input stream to read
     * @return an object created from XML serialized in the stream
     * @throws SerializerException
     *             when the serialization fails
     * @throws IOException
     *             when I/O errors occur
     */
    Object readObjectAsBinary(Class clazz, InputStream in) throws SerializerException, IOException;

    /**
     * Serializes the given object as XML and writes it to the specified writer.
     * 
     * @param object
     *            the object to serialize
     * @param writer
     *            the writer to write the XML to
     * @throws SerializerException
     *             when the serialization fails
     * @throws IOException
     *             when the writer fails
     */
    void writeObject(Object object, Writer writer) throws SerializerException, IOException;
    
    /**
     * Generates an XML string out of an object.
     * @param object
     *            the object to serialize
     * @return the generated XML.
     * @throws SerializerException
     *             if the object cannot be transformed in XML
     */
    String generateXMLString(Object object) throws SerializerException;
    
    /**
     * Generates an object from an XML string.
     * @param objectString
     *            the object representation in XML.
     * @return the generated object.
     * @throws SerializerException
     *             if the object cannot be created from the XML
     */
    Object getObjectFromXMLString(String objectString) throws SerializerException;

    
    /**
     * Serializes the given object as XML and writes it to the specified output stream.
     * 
     * @param object
     *            the object to serialize
     * @param out
     *            the target output stream to write to
     * @throws SerializerException
     *             when the serialization fails
     * @throws IOException
     *             when I/O errors occur
     */
    void writeObject(Object object, OutputStream out) throws SerializerException, IOException;

    /**
     * Serializes the given object as XML in binary format and writes it to the specified output stream.
     * 
     * @param object
     *            the object to serialize as binary
     * @param out
     *            the target output stream to write to
     * @throws SerializerException
     *             when the serialization fails
     * @throws IOException
     *             when I/O errors occur
     */
    void writeObjectAsBinary(Object object, OutputStream out) throws SerializerException, IOException;

    /**
     * Activates or deactivate debug on the serializer.
     * 
     * @param debug
     *            the status of the debug option- use <code>true</code> or <code>false</code>
     */
    void setDebug(boolean debug);
}
