package com.mimerel.tnac.access.counter;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.process.engine.TurnstileFixture;
import com.mimerel.tnac.remote.engine.GTSEngineService;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.institution.InstitutionService;

/**
 * The dashboard counters. A successful control is sent over the messaging topic to the
 * counters of its gate, device and product; the counter task builds the lists the dashboard reads.
 */
public class CounterDAOBeanTest {

    /**
     * An accepted entry adds one to the counters of its gate, device and product; a check-out
     * takes one off its gate and device. A server that starts now rebuilds the same counters from
     * the control history.
     */
    @Test
    public void testCountersFollowTheTurnstileControls() throws Exception {
        TurnstileFixture fixture = new TurnstileFixture("CNT");
        TurnstileId turnstile = fixture.turnstile("T1", "AXES");
        GTSEngineService gtsEngineService = RunningServer.service(GTSEngineService.class, "GTSEngineService");
        CounterDAO counterDAO = RunningServer.context().getBean("counterDAO", CounterDAO.class);
        BuildCounterTask counterTask = new BuildCounterTask(counterDAO,
                RunningServer.context().getBean("institutionService", InstitutionService.class));

        assertEquals(ControlStatus.OK,
                gtsEngineService.control(turnstile, fixture.okBarcode, CheckFlow.IN.ordinal()).getControlStatus());
        assertEquals(1, total(counterTask, counterDAO, "gate", fixture.gate, 1));
        assertEquals(1, total(counterTask, counterDAO, "device", fixture.prefix + "T1", 1));
        assertEquals(1, total(counterTask, counterDAO, "product", fixture.product, 1));

        gtsEngineService.createOutCheck(turnstile);
        assertEquals(0, total(counterTask, counterDAO, "gate", fixture.gate, 0));
        assertEquals(0, total(counterTask, counterDAO, "device", fixture.prefix + "T1", 0));

        // the counter DAO as the server makes it at start (its initDao reads the history)
        ConfigurableApplicationContext context = (ConfigurableApplicationContext) RunningServer.context();
        DefaultListableBeanFactory startingServer = new DefaultListableBeanFactory(context.getBeanFactory());
        startingServer.registerBeanDefinition("counterDAO", context.getBeanFactory().getMergedBeanDefinition("counterDAO"));
        CounterDAO restartedCounterDAO = startingServer.getBean("counterDAO", CounterDAO.class);
        BuildCounterTask restartedCounterTask = new BuildCounterTask(restartedCounterDAO,
                RunningServer.context().getBean("institutionService", InstitutionService.class));
        assertEquals(0, total(restartedCounterTask, restartedCounterDAO, "gate", fixture.gate, 0));
        assertEquals(1, total(restartedCounterTask, restartedCounterDAO, "product", fixture.product, 1));

        // a device that controlled ten minutes ago and again now is active on its gate
        long now = System.currentTimeMillis();
        restartedCounterDAO.increaseCountersFromMessaging("CNT-G2", new Timestamp(now - 600000L), "CNT-D2", "CNT-P2", 1, false,
                TurnstileFixture.INSTITUTION);
        restartedCounterDAO.increaseCountersFromMessaging("CNT-G2", new Timestamp(now), "CNT-D2", "CNT-P2", 1, false,
                TurnstileFixture.INSTITUTION);
        restartedCounterTask.run();
        int active = -1;
        for (Counter counter : restartedCounterDAO.getGateCounters(TurnstileFixture.INSTITUTION)) {
            active = "CNT-G2".equals(counter.getCounterID()) ? counter.getActiveDevice() : active;
        }
        assertEquals(1, active);
    }

    /**
     * @return today's total of the counter, as the dashboard reads it once the counter task ran,
     *         waiting up to 10 s for the expected value (the counters are fed asynchronously)
     */
    private static int total(BuildCounterTask p_task, CounterDAO p_counterDAO, String p_kind, String p_code,
                             int p_expected) throws InterruptedException {
        int total = -1;
        for (int i = 0; i < 100 && total != p_expected; i++) {
            if (i > 0) {
                Thread.sleep(100);
            }
            p_task.run();
            List<Counter> counters = "gate".equals(p_kind) ? p_counterDAO.getGateCounters(TurnstileFixture.INSTITUTION)
                    : "device".equals(p_kind) ? p_counterDAO.getDeviceCounters(TurnstileFixture.INSTITUTION)
                            : p_counterDAO.getProductCounters(TurnstileFixture.INSTITUTION);
            total = -1;
            for (Counter counter : counters) {
                if (p_code.equals(counter.getCounterID())) {
                    total = counter.getTotalChecksToday();
                }
            }
        }
        return total;
    }
}
