package com.mimerel.tnac.object.counter;

/**
 * Plain snapshot of counter statistics, filled by CounterPrivateData.toCounter. The fields are set
 * independently and nothing keeps them consistent with each other.
 */
public class Counter {

    // total checks of the current day
    private int totalChecksToday;
    private final String counterID;
    // history related
    private int average;
    /**
     * Highest sumLast30 seen so far. It only grows within the CounterPrivateData that produced it.
     */
    private int max;
    /**
     * Sum over the newest 5 one-minute slots, including the current one.
     */
    private int sumLast5;
    private int sumLast30;
    // counter + deviceIDs related
    private int activeDevice;

    /**
     * All statistics start at zero. counterID is taken as given, even if it is null.
     */
    public Counter(String counterID) {
        average = 0;
        max = 0;
        activeDevice = 0;
        sumLast5 = 0;
        sumLast30 = 0;
        totalChecksToday = 0;
        this.counterID = counterID;
    }

    /**
     * @return the counterID
     */
    public String getCounterID() {
        return counterID;
    }

    /**
     * @return the average
     */
    public int getAverage() {
        return average;
    }

    /**
     * @param average the average to set
     */
    public void setAverage(int average) {
        this.average = average;
    }

    /**
     * @return the max
     */
    public int getMax() {
        return max;
    }

    /**
     * @param max the max to set
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * @return the activeDevice
     */
    public int getActiveDevice() {
        return activeDevice;
    }

    /**
     * @param activeDevice the activeDevice to set
     */
    public void setActiveDevice(int activeDevice) {
        this.activeDevice = activeDevice;
    }

    /**
     * @return the sumLast5
     */
    public int getSumLast5() {
        return sumLast5;
    }

    /**
     * @param sumLast5 the sumLast5 to set
     */
    public void setSumLast5(int sumLast5) {
        this.sumLast5 = sumLast5;
    }

    /**
     * @return the sumLast30
     */
    public int getSumLast30() {
        return sumLast30;
    }

    /**
     * @param sumLast30 the sumLast30 to set
     */
    public void setSumLast30(int sumLast30) {
        this.sumLast30 = sumLast30;
    }

    /**
     * @return the totalChecksToday
     */
    public int getTotalChecksToday() {
        return totalChecksToday;
    }

    /**
     * @param totalChecksToday the totalChecksToday to set
     */
    public void setTotalChecksToday(int totalChecksToday) {
        this.totalChecksToday = totalChecksToday;
    }

    @Override
    public String toString() {
        return counterID + ": (totalChecksToday: " + totalChecksToday
                + "sumLast30: " + sumLast30 + "max: " + max + "average: " + average
                + "sumLast5: " + sumLast5 + "activeDevice: " + activeDevice + ")";
    }
}
