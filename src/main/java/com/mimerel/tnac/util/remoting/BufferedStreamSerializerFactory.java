package com.mimerel.tnac.util.remoting;

import com.caucho.hessian.io.AbstractDeserializer;
import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.Serializer;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.io.StringValueDeserializer;
import com.caucho.hessian.io.StringValueSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Hessian serializer factory of the exporters whose services take a file as a stream. Hessian
 * hands a stream argument over as it reads the call, so it works only as the last argument and
 * cannot be reset; here the stream is read whole first, so that it may come before other
 * arguments (ListService.saveWhiteList(InputStream, String)) and be read twice
 * (ListService.isMimerelTxtFile resets it).
 * A URL goes as its string form, on both ends (the mail attachments of MailService): Java 17 does
 * not let Hessian rebuild one from its fields.
 */
public class BufferedStreamSerializerFactory extends SerializerFactory {

    /**
     * Reads a binary argument into memory and gives it as a stream.
     */
    private static final Deserializer BUFFERED_STREAM = new AbstractDeserializer() {

        @Override
        public Object readObject(AbstractHessianInput in) throws IOException {
            byte[] data = in.readBytes();
            return (data == null) ? null : new ByteArrayInputStream(data);
        }
    };

    /**
     * {@inheritDoc} A URL is written as its string form; any other type as Hessian writes it.
     */
    @Override
    public Serializer getSerializer(Class cl) throws HessianProtocolException {
        if (URL.class.equals(cl)) {
            return StringValueSerializer.SER;
        }
        return super.getSerializer(cl);
    }

    /**
     * {@inheritDoc} A stream is read whole, a URL from its string form; any other type as Hessian
     * reads it.
     */
    @Override
    public Deserializer getDeserializer(Class cl) throws HessianProtocolException {
        if (InputStream.class.equals(cl)) {
            return BUFFERED_STREAM;
        }
        if (URL.class.equals(cl)) {
            return new StringValueDeserializer(URL.class);
        }
        return super.getDeserializer(cl);
    }
}
