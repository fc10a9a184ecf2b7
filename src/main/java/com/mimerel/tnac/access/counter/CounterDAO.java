/*
 * Contract between the writers of raw control counts (the increase methods) and the readers of the
 * built counter lists. getRawData exposes the accumulated per-institution data, setCounters stores
 * the lists built from it, and the get*Counters methods return those lists by institution code.
 */
package com.mimerel.tnac.access.counter;

import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.engine.ControlEntry;

import java.sql.Timestamp;
import java.util.List;

public interface CounterDAO {
    List<Counter> getDeviceCounters(String instCode);

    List<Counter> getGateCounters(String instCode);

    void setCounters(List<Counter> gateCounterList, List<Counter> deviceCounterList,
                     List<Counter> productCounterList, String instCode);

    List<Counter> getProductCounters(String instCode);

    void increaseCounter(ControlEntry controlEntry);

    void increaseCounter(String gateCode, String deviceID, String productCode, String institutionCode);

    CounterRawData getRawData(String instCode);

    void increaseCounterTest(ControlEntry controlEntry);

    void increaseCountersFromMessaging(String gateCode, Timestamp controlDate, String deviceCode, String productCode,
                                       int counter, boolean repeatTimeCntOnHour, String institCode);

}
