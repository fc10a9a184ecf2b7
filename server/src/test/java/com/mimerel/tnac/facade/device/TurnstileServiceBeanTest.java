package com.mimerel.tnac.facade.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.mimerel.tnac.gts.GTS;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.device.TurnstileService;

/**
 * The Skidata turnstiles are driven by one node of the cluster, the one that pinged last; the
 * ownership is decided under the lock of the connection row.
 */
public class TurnstileServiceBeanTest {

    private static final String OTHER_NODE = "other-node";

    /**
     * Another node that pinged within the delay keeps the turnstiles, even when its ping is
     * written while this node waits for the lock; once its ping is older than the delay, this node
     * takes them and pings.
     */
    @Test
    public void testSkidataOwnership() throws Exception {
        final TurnstileService turnstileService = RunningServer.service(TurnstileService.class, "TurnstileService");
        GTS gts = RunningServer.context().getBean("gts", GTS.class);
        DataSource dataSource = RunningServer.context().getBean("dataSource", DataSource.class);
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        gts.setSkidataTurnstile(true);
        gts.stopSkidataTurnstiles();
        Connection otherNode = dataSource.getConnection();
        try {
            ping(jdbc, OTHER_NODE, 0);
            turnstileService.checkTurnstileStatusAndTryToReconnect(60);
            assertFalse(gts.hasSkidataTurnstileConnected());

            // the other node's ping is old, but it holds the lock while it pings again
            ping(jdbc, OTHER_NODE, 600);
            otherNode.setAutoCommit(false);
            otherNode.createStatement().executeQuery("SELECT host FROM skidata_turnstile_connection WHERE id = 1 FOR UPDATE");
            Thread check = new Thread() {
                public void run() {
                    turnstileService.checkTurnstileStatusAndTryToReconnect(60);
                }
            };
            check.start();
            check.join(1500);
            assertTrue("waits for the lock", check.isAlive());
            otherNode.createStatement().executeUpdate(
                    "UPDATE skidata_turnstile_connection SET last_ping = CURRENT_TIMESTAMP WHERE id = 1");
            otherNode.commit();
            check.join(30000);
            assertFalse(gts.hasSkidataTurnstileConnected());

            ping(jdbc, OTHER_NODE, 600);
            turnstileService.checkTurnstileStatusAndTryToReconnect(60);
            assertTrue(gts.hasSkidataTurnstileConnected());
            assertEquals(InetAddress.getLocalHost().getHostName(),
                    jdbc.queryForObject("SELECT host FROM skidata_turnstile_connection WHERE id = 1", String.class));
        } finally {
            otherNode.close();
            gts.setSkidataTurnstile(false);
            gts.stopSkidataTurnstiles();
            jdbc.update("UPDATE skidata_turnstile_connection SET host = NULL, last_ping = NULL WHERE id = 1");
        }
    }

    /**
     * Writes the ping of a node, some seconds ago.
     */
    private static void ping(JdbcTemplate p_jdbc, String p_host, int p_secondsAgo) {
        p_jdbc.update("UPDATE skidata_turnstile_connection SET host = ?, last_ping = CURRENT_TIMESTAMP - INTERVAL ? SECOND"
                + " WHERE id = 1", p_host, p_secondsAgo);
    }
}
