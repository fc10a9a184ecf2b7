/*
 * Periodically rebuilds the displayed counters from the raw per-institution counts that CounterDAO
 * accumulates. For each institution code, run takes a snapshot with getRawData and turns its gate,
 * device and product maps into sorted Counter lists with toCounters. It then hands the three lists
 * back through setCounters. Only gates get an active-device figure, and that figure comes from the
 * per-gate device counts in the snapshot.
 */
package com.mimerel.tnac.access.counter;

import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.counter.CounterPrivateData;
import com.mimerel.tnac.service.institution.InstitutionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class can be though as the read-side of a CQRS system:
 * It uses the raw counter data and generates the Counter list (gate, device, product)
 * Raw data is altering using increaseCountersFromMessaging
 * Relatively to CQRS,
 *      - increaseCountersFromMessaging is the write side
 *      - this class corresponds to the read side
 */
public class BuildCounterTask extends TimerTask {
    private final static Log LOGGER = LogFactory.getLog(BuildCounterTask.class);

    private final CounterDAO counterDAO;

    private InstitutionService institutionService;

    public BuildCounterTask(CounterDAO counterDAO, InstitutionService institutionService) {
        this.counterDAO = counterDAO;
        this.institutionService = institutionService;
    }


    @Override
    public void run() {
        // The catch surrounds the whole loop, so an exception for one institution ends this run
        // for every institution after it. The exception is logged rather than thrown, because an
        // exception escaping run would cancel the Timer's thread.
        try {
            for (String institutionCode: getInstitutionService().findAllCodes()) {
                CounterRawData rawData = counterDAO.getRawData(institutionCode);
                counterDAO.setCounters(
                        toCounters(rawData.getGateDataMap(), rawData.getGateDeviceMap(), true),
                        toCounters(rawData.getDeviceDataMap(), null, false),
                        toCounters(rawData.getProductDataMap(), null, false),
                        institutionCode);
            }
        } catch (Exception e) {
            LOGGER.error("Error generation the Counters:", e);
        }
    }

    /**
     * Builds one Counter per map entry and sorts the result. gateDeviceMap is read only when
     * isGate is true, which is why the device and product calls may pass null.
     */
    private List<Counter> toCounters(Map<String, CounterPrivateData> dataMap, Map<String, Integer> gateDeviceMap, boolean isGate) {
        List<Counter> counters = new ArrayList<Counter>(dataMap.size());

        for (Map.Entry<String, CounterPrivateData> entry : dataMap.entrySet()) {
            String code = entry.getKey();
            int devices = 0;
            if (isGate) {
                // The lookup uses the key before it is normalised below, so the null total entry
                // picks up the null-key count. The DAO fills that count with every active device
                // of the institution, whatever its gate.
                Integer deviceByGate = gateDeviceMap.get(code);
                devices = deviceByGate != null ? deviceByGate.intValue() : 0;
            }
            CounterPrivateData val = entry.getValue();
            if (StringUtils.isBlank(code)) { // null (total) and blank keys become the empty string
                code = "";
            }
            counters.add(val.toCounter(code, devices));
        }

        // Orders the counters by ascending natural order of their counter IDs, so each rebuild
        // yields the same order for the same keys.
        Collections.sort(counters, new Comparator<Counter>() {
            @Override
            public int compare(Counter counter1, Counter counter2) {
                return counter1.getCounterID().compareTo(counter2.getCounterID());
            }
        });

        return counters;
    }

    public InstitutionService getInstitutionService() {
        return institutionService;
    }

    public void setInstitutionService(InstitutionService institutionService) {
        this.institutionService = institutionService;
    }
}
