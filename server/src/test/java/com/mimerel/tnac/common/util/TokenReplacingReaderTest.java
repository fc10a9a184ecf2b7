package com.mimerel.tnac.common.util;

import static org.junit.Assert.assertEquals;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Replacement of the ${token}s of the Ehcache configuration.
 */
public class TokenReplacingReaderTest {

    @Test
    public void replacesKnownTokensAndKeepsTheRest() throws Exception {
        final Map<String, String> values = new HashMap<String, String>();
        values.put("activeMQHost", "broker");
        values.put("activeMQPort", "61616");
        final Reader reader = new TokenReplacingReader(
            new StringReader("failover:tcp://${activeMQHost}:${activeMQPort} ${other} $x ${open"),
            new MapTokenResolver(values));

        final StringBuilder text = new StringBuilder();
        final char[] buffer = new char[4];
        int count;
        while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
            text.append(buffer, 0, count);
        }
        assertEquals("failover:tcp://broker:61616 ${other} $x ${open", text.toString());
    }
}
