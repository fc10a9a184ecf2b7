/*
 * Snapshot of one institution's raw counts, passed from CounterDAOBean.getRawData to
 * BuildCounterTask. It holds three data maps keyed by gate, device and product code, plus the
 * active-device count per gate code.
 */
package com.mimerel.tnac.access.counter;

import com.google.common.collect.Maps;
import com.mimerel.tnac.object.counter.CounterPrivateData;

import java.util.Map;

public class CounterRawData {

    private final Map<String, CounterPrivateData> gateDataMap;
    private final Map<String, CounterPrivateData> deviceDataMap;
    private final Map<String, Integer> gateDeviceMap;
    private final Map<String, CounterPrivateData> productDataMap;

    public CounterRawData(Map<String, CounterPrivateData> gateDataMap,
                          Map<String, CounterPrivateData> deviceDataMap,
                          Map<String, CounterPrivateData> productDataMap,
                          Map<String, Integer> gateDeviceMap) {
        // Each map is copied into a new HashMap, so later additions or flushes in the DAO do not
        // change the snapshot's keys. The CounterPrivateData values themselves are shared, not
        // copied.
        this.gateDataMap = Maps.newHashMap(gateDataMap);
        this.deviceDataMap = Maps.newHashMap(deviceDataMap);
        this.gateDeviceMap = Maps.newHashMap(gateDeviceMap);
        this.productDataMap = Maps.newHashMap(productDataMap);
    }

    public Map<String, CounterPrivateData> getGateDataMap() {
        return gateDataMap;
    }

    public Map<String, CounterPrivateData> getDeviceDataMap() {
        return deviceDataMap;
    }

    public Map<String, Integer> getGateDeviceMap() {
        return gateDeviceMap;
    }

    public Map<String, CounterPrivateData> getProductDataMap() {
        return productDataMap;
    }
}
