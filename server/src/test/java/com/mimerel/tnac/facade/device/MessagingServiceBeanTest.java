package com.mimerel.tnac.facade.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mimerel.tnac.gts.GTS;
import com.mimerel.tnac.object.gts.Side;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.device.TurnstileService;

/**
 * Messaging: a turnstile action goes over the ActiveMQ topic to every node, which applies
 * it to its turnstile gateway.
 */
public class MessagingServiceBeanTest {

    /**
     * A new gate set through the turnstile service reaches this node's gateway by the topic.
     */
    @Test
    public void testGateChangeReachesTheGateway() throws Exception {
        TurnstileId turnstile = new TurnstileId(100 + (int) (System.nanoTime() % 100000), 2, Side.R, "DummyInst");
        String model = "TSMSG" + System.currentTimeMillis();
        GTS gts = RunningServer.context().getBean("gts", GTS.class);

        RunningServer.service(TurnstileService.class, "TurnstileService").setNewGate(turnstile, model);

        for (int i = 0; i < 100 && gts.getGate(turnstile) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(model, gts.getGate(turnstile));
    }
}
