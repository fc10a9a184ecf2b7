/*
 * Implements CounterDAO with fixed data. getGateCounters returns the same six gate counters on
 * each call, while getDeviceCounters, getProductCounters and getRawData return null. Every write
 * method ignores its input. Callers of this implementation must therefore handle null lists and a
 * null snapshot.
 */
package com.mimerel.tnac.access.counter;

import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.engine.ControlEntry;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Stub counter DAO.
 */
public class DummyCounterDaoBean implements CounterDAO {

    /**
     * Builds a counter from its arguments in this order: totalChecksToday, sumLast30, max,
     * average, sumLast5 and activeDevice.
     */
    private Counter getCounter(String counterID, int totalChecksToday, int sumLast30, int max, int average,
                               int sumLast5, int activeDevice) {
        Counter counter = new Counter(counterID);
        counter.setTotalChecksToday(totalChecksToday);
        counter.setSumLast30(sumLast30);
        counter.setMax(max);
        counter.setAverage(average);
        counter.setSumLast5(sumLast5);
        counter.setActiveDevice(activeDevice);
        return counter;
    }


    @Override
    public List<Counter> getGateCounters(String institutionCode) {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls; the institution code is ignored.
        List<Counter> gateCounterList = new ArrayList<Counter>();
        gateCounterList.add(getCounter("MAIN_ENTRY", 18075, 945, 1894, 1506, 234, 6));
        gateCounterList.add(getCounter("SOUTH_ENTRY", 5093, 215, 1019, 833, 32, 3));
        gateCounterList.add(getCounter("NORTH_ENTRY", 6137, 387, 1300, 1227, 178, 4));
        gateCounterList.add(getCounter("WEST_ENTRY", 8721, 505, 1744, 1225, 253, 6));
        gateCounterList.add(getCounter("EXHIBITOR_ENTRY", 514, 389, 429, 103, 61, 1));
        gateCounterList.add(getCounter("CONGRESS_ENTRY", 6534, 1307, 1624, 1307, 232, 6));
        return gateCounterList;
    }

    @Override
    public List<Counter> getDeviceCounters(String institutionCode) {
        // Returns null rather than an empty list, unlike CounterDAOBean, which creates an empty
        // list.
        return null;
    }

    @Override
    public List<Counter> getProductCounters(String institutionCode) {
        return null;
    }

    @Override
    public void increaseCounter(ControlEntry controlEntry) {}

    /**
     * Increase a record count
     * @param gateCode gate code of the record
     * @param deviceID device ID
     * @param productCode product code
     */
    @Override
    public void increaseCounter(String gateCode, String deviceID, String productCode, String institutionCode) {}

    @Override
    public CounterRawData getRawData(String institutionCode) {
        // Returns null, so a caller must check the result before reading its maps.
        return null;
    }

    @Override
    public void setCounters(List<Counter> gateCounterList, List<Counter> deviceCounterList, List<Counter> productCounterList, String institutionCode) {

    }

    @Override
    public void increaseCounterTest(ControlEntry controlEntry) {

    }

    @Override
    public void increaseCountersFromMessaging(String gateCode, Timestamp controlDate, String deviceCode, String productCode, int counter, boolean repeatTimeCntOnHour, String instCode) {

    }
}
