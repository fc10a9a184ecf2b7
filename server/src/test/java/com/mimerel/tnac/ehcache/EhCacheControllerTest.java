package com.mimerel.tnac.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import javax.sql.DataSource;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;

/**
 * The SQL maps' ehcache caches (EhCacheController over ehcache/ehcache.xml), seen through the
 * ticketing providers' cache.
 */
public class EhCacheControllerTest {

    private static final String INSTITUTION = "DummyInst";

    private static final String ORGANIZER = "DummyOrg";

    private static final String CACHE = "ticketing_provider.ticketingProviderCache";

    /**
     * The configuration is loaded with the broker's address in place of its tokens; a read gives
     * the cached row, not one changed behind the DAO, until a write through the DAO flushes the
     * cache; the flush empties the same cache of another node on the broker.
     */
    @Test
    public void testCachedUntilFlushed() throws Exception {
        TicketingProviderService service = RunningServer.service(TicketingProviderService.class,
                "TicketingProviderService");
        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.context().getBean("dataSource", DataSource.class));
        String config = CacheManager.getCacheManager("tnac").getActiveConfigurationText();
        assertTrue(config, config.contains("providerURL=failover:tcp://" + TnACCacheHelper.getHost() + ":"
                + System.getProperty("tnac.activemq.port") + ","));
        assertFalse(config, config.contains("${"));

        Configuration otherConfig = ConfigurationFactory.parseConfiguration(new ByteArrayInputStream(config.getBytes()));
        otherConfig.setName("ehcacheTestOtherNode");
        CacheManager otherNode = new CacheManager(otherConfig);
        TicketingProvider provider = provider("EHCACHE_TP");
        TicketingProvider other = provider("EHCACHE_TP2");
        try {
            service.delete(Arrays.asList(provider, other));
            service.save(Collections.singletonList(provider), ORGANIZER, INSTITUTION);
            assertEquals("before", service.findByPK(provider.getPk()).getUsername());
            jdbc.update("UPDATE ticketing_provider SET username = 'behind' WHERE institution_code = ?"
                    + " AND organizer_code = ? AND ticketing_provider_code = ?", INSTITUTION, ORGANIZER, "EHCACHE_TP");
            assertEquals("cached", "before", service.findByPK(provider.getPk()).getUsername());

            // the flushes of the writes above have reached the other node by now
            Thread.sleep(1000);
            Cache otherCache = otherNode.getCache(CACHE);
            otherCache.put(new Element("key", "value"));
            // an insert into the table flushes the cache
            service.save(Collections.singletonList(other), ORGANIZER, INSTITUTION);
            assertEquals("behind", service.findByPK(provider.getPk()).getUsername());
            long end = System.currentTimeMillis() + 10000;
            while (otherCache.getSize() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals("flushed on the other node", 0, otherCache.getSize());
        } finally {
            service.delete(Arrays.asList(provider, other));
            otherNode.shutdown();
        }
    }

    private static TicketingProvider provider(String p_code) {
        TicketingProvider provider = new TicketingProvider();
        provider.setPk(new TicketingProvider.PK(p_code, ORGANIZER, INSTITUTION));
        provider.setInstitutionCode(INSTITUTION);
        provider.setUsername("before");
        return provider;
    }
}
