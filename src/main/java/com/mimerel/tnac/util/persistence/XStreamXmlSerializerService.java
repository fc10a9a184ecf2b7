package com.mimerel.tnac.util.persistence;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Implementation of {@link SerializerService} based on Xstream.
 */
public class XStreamXmlSerializerService implements SerializerService {

    /**
     * name for zip entry - value: "zipEntry".
     */
    private static final String ZIP_ENTRY = "zipEntry";

    /**
     * Xstream instance.
     */
    private XStream m_xstream = null;

    /**
     * encoding of the serialization used.
     */
    private String m_encoding = "UTF-8";

    /**
     * buffer size for binary input/output.
     */
    private int m_bufferSize = 40960;

    /**
     * flag indicating whether binary content should be zipped or not.
     */
    private boolean m_zipContent = false;

    /**
     * Default Constructor.
     */
    @SuppressWarnings("deprecation")
    public XStreamXmlSerializerService() {
        super();
        m_xstream = new XStream();

        m_xstream.setMode(XStream.NO_REFERENCES);
        // XStream 1.4.18+ reads back only the types it is allowed to: the application's own.
        m_xstream.allowTypesByWildcard(new String[] {"com.mimerel.**"});
    }

    /**
     * sets the buffer size to be used for reading/writing of binary data.
     * 
     * @param bufferSize
     *            the size of the buffer to use
     */
    public void setBufferSize(int bufferSize) {
        m_bufferSize = bufferSize;
    }

    /**
     * sets the encoding profile of serialization.
     * 
     * @param encoding
     *            defines the desired encoding profile
     */
    public void setEncoding(String encoding) {
        m_encoding = encoding;
    }

    /**
     * sets whether the output should be compressed (zip) or not.
     * 
     * @param b
     *            defines whether the output should be compressed or not.
     */
    public void setZipContent(boolean b) {
        m_zipContent = b;
    }

    /**
     * Reads XML from a reader. {@inheritDoc}
     */
    public Object readObject(Class clazz, Reader reader)
            throws SerializerException, IOException {
        return m_xstream.fromXML(reader);
    }

    /**
     * Reads XML from an input stream. {@inheritDoc}
     */
    public Object readObject(Class clazz, InputStream in)
            throws SerializerException, IOException {
        final InputStreamReader reader = new InputStreamReader(in, m_encoding);
        return m_xstream.fromXML(reader);
    }


    /**
     * {@inheritDoc}
     */
    public Object readObjectAsBinary(Class clazz, InputStream in)
            throws SerializerException, IOException {
        
        final byte[] data = readBinaryStream(in);
        final byte[] xmlData = m_zipContent ? unzip(data) : data;
        final String xml = new String(xmlData, m_encoding);
        return m_xstream.fromXML(xml);
    }

    /**
     * {@inheritDoc}
     */
    public void writeObject(Object object, Writer writer)
            throws SerializerException, IOException {
        m_xstream.toXML(object, writer);
    }
    
    /**
     * {@inheritDoc}
     */
    public String generateXMLString(Object object) throws SerializerException {
        return  m_xstream.toXML(object);      
    }
    
    /**
     * {@inheritDoc}
     */
    public Object getObjectFromXMLString(String objectString) throws SerializerException {
        return m_xstream.fromXML(objectString);        
    }

    /**
     * {@inheritDoc}
     */
    public void writeObject(Object object, OutputStream out)
            throws SerializerException, IOException {
        final OutputStreamWriter writer = new OutputStreamWriter(out,
                m_encoding);

        m_xstream.toXML(object, writer);
    }

    /**
     * {@inheritDoc}
     */
    public void writeObjectAsBinary(Object object, OutputStream out)
            throws SerializerException, IOException {
        
        final String xml = m_xstream.toXML(object);
        final byte[] xmlData = xml.getBytes(m_encoding);
        final byte[] outData = m_zipContent ? zip(xmlData) : xmlData;
        out.write(outData);
    }

    /**
     * read a binary stream into a byte[].
     * 
     * @param in
     *            the stream to read from
     * @return a bytearray with the content of the stream
     * @throws IOException
     *             when reading fails
     */
    private byte[] readBinaryStream(InputStream in) throws IOException {

        final BufferedInputStream bis = new BufferedInputStream(in);
        final byte[] buffer = new byte[m_bufferSize];
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        int r = 0;

        // read until the end of the stream, partial reads included
        do {
            r = bis.read(buffer);
            if (r > 0) {
                os.write(buffer, 0, r);
            }
        }
        while (r > 0);
        return os.toByteArray();
    }

    /**
     * zips the content of a byte array.
     * 
     * @param arr
     *            defines the byte array to zip
     * @return a zipped array (the array with some internal zip magic inserted)
     * @throws IOException
     *             when zipping fails
     */
    private byte[] zip(final byte[] arr) throws IOException {

        // create a stream for getting the result..
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // ..and a zipper wrapping it

        final ZipOutputStream zipper = new ZipOutputStream(bos);

        // put one entry (and one only) into the zip; unzip looks for this name
        zipper.putNextEntry(new ZipEntry(ZIP_ENTRY));

        // put the input array into the zip
        zipper.write(arr);

        // close the zip entry and the zipper to ensure that
        // the internally buffered data is flushed into the result
        zipper.closeEntry();
        zipper.close();

        // get the result array..
        final byte[] result = bos.toByteArray();
        // ..and close the output stream
        bos.close();

        return result;
    }

    /**
     * unzips a zipped file.
     * 
     * @param arr
     *            the data with the zip magic
     * @return the unzipped bytearray
     * @throws IOException
     *             when unzipping fails
     */
    private byte[] unzip(byte[] arr) throws IOException {

        // create a stream and wrap it into a zip stream
        final ByteArrayInputStream bis = new ByteArrayInputStream(arr);
        final ZipInputStream unzipper = new ZipInputStream(bis);
        byte[] result = null;

        // read each entry and pick the interesting one (see creation above)
        ZipEntry ze = null;
        while ((ze = unzipper.getNextEntry()) != null) {
            if (ZIP_ENTRY.equals(ze.getName())) {
                result = readBinaryStream(unzipper);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void setDebug(boolean b) {
    }

}
