/*
 * Runs TnacVersion.main with standard output redirected into a buffer and checks the single line
 * it prints.
 */
package com.mimerel.tnac.desk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The version printed from version/version.properties.
 */
public class TnacVersionTest {

    @Test
    public void mainPrintsTagBuildAndRevision() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer replaces System.out only for the call, and the finally block restores it even
        // if main throws.
        System.setOut(new PrintStream(printed));
        try {
            TnacVersion.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("1.0 Build: 1 Revision: 1", printed.toString().trim());
    }
}
