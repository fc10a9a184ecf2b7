package com.mimerel.tnac.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The generated locator address is moved onto the host, port and scheme of the configuration.
 */
public class AxisConfigurationTest {

    private static final String GENERATED = "http://localhost:8080/tnci/services/ExternalAccessControlService?wsdl";

    private static String relative(String host, String port, String scheme) {
        AxisConfiguration configuration = new AxisConfiguration();
        configuration.setHost(host);
        configuration.setPort(port);
        configuration.setScheme(scheme);
        return configuration.getPortRelativeToHost(GENERATED);
    }

    @Test
    public void hostPortAndSchemeReplaceThoseOfTheGeneratedAddress() {
        assertEquals("https://tnci.example:8443/tnci/services/ExternalAccessControlService?wsdl",
            relative("tnci.example", "8443", "https"));
    }

    @Test
    public void hostWithoutPortUsesTheDefaultPortOfTheScheme() {
        assertEquals("http://tnci.example/tnci/services/ExternalAccessControlService?wsdl",
            relative("tnci.example", null, null));
    }

    @Test
    public void nothingConfiguredKeepsTheGeneratedAddress() {
        assertEquals(GENERATED, relative(null, "", " "));
    }

    @Test
    public void portAloneMovesOnlyThePort() {
        assertEquals("http://localhost:9000/tnci/services/ExternalAccessControlService?wsdl",
            relative(null, "9000", null));
    }
}
