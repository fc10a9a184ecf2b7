package com.mimerel.tnac.util.remoting;

import com.caucho.hessian.io.AbstractDeserializer;
import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.SerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hessian serializer factory of the exporters whose services take a file as a stream. Hessian
 * hands a stream argument over as it reads the call, so it works only as the last argument and
 * cannot be reset; here the stream is read whole first, so that it may come before other
 * arguments (ListService.saveWhiteList(InputStream, String)) and be read twice
 * (ListService.isMimerelTxtFile resets it).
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
     * {@inheritDoc} A stream is read whole; any other type as Hessian reads it.
     */
    @Override
    public Deserializer getDeserializer(Class cl) throws HessianProtocolException {
        if (InputStream.class.equals(cl)) {
            return BUFFERED_STREAM;
        }
        return super.getDeserializer(cl);
    }
}
