package com.mimerel.tnac.server;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void starts() throws Exception {
        assertNotNull(RunningServer.context().getBean("externalEngineProcessing"));
    }
}
