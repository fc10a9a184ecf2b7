package com.mimerel.tnac.object.counter;

import com.mimerel.model.type.STDateTime;

public class CounterPrivateData {

    /**
     * Internal representation of counter with a circular array over a 30 minute
     * period.
     */
    private final TimeAwaredCircularIntArray circularArray;
    /**
     * Maximum sum over 30 minute period during the day.
     */
    private int maxSum30;

    /**
     * Create a counter.
     *
     * @param currentDateTime used to initialize the array.
     */
    public CounterPrivateData(final STDateTime currentDateTime) {
        maxSum30 = 0;
        // One slot more than 30 because getSumOfLastSlots caps its count at length - 1. With 31
        // slots, a 30-slot sum is possible; with 30 slots it would stop at 29.
        circularArray = new TimeAwaredCircularIntArray(30 + 1, currentDateTime);
    }

    /**
     * Add a new verification to the counter
     *
     * @param nbOfChecks number of checks to add
     * @param timeToAdd is the newest verification time
     * @param updateMax is set to true if the max should be recomputed from the
     * new sum
     */
    public void addCheck(int nbOfChecks, final STDateTime timeToAdd, final boolean updateMax) {
        circularArray.addValue(nbOfChecks, timeToAdd);

        // When updateMax is false, maxSum30 only catches up at the next toCounter call, through
        // getMax(sumLast30).
        if (updateMax) {
            final int sum = getSumLast30();
            if (sum > maxSum30) {
                maxSum30 = sum;
            }
        }
    }

    /**
     * Get the sum of the lifespan of the counter.
     */
    private int getSumAll() {
        return circularArray.getTotalSinceStart();
    }

    /**
     * Get the sum of the last 30 minutes.
     */
    private int getSumLast30() {
        return circularArray.getSumOfLastSlots(30);
    }

    /**
     * Get the sum of the last 5 minutes.
     */
    private int getSumLast5() {
        return circularArray.getSumOfLastSlots(5);
    }

    /**
     * Get the maximum, raised to the given value if that is larger.
     *
     * @param newMax candidate for the maximum
     * @return the updated maximum
     */
    private int getMax(int newMax) {
        // maxSum30 never decreases. A smaller candidate leaves it unchanged.
        maxSum30 = maxSum30 > newMax ? maxSum30 : newMax;
        return maxSum30;
    }

    /**
     * Get the running average, calculated from active minutes.
     */
    private int getAvg() {
        return circularArray.getAverage();
    }

    /**
     * Convert from private data to externally exposed public data.
     *
     * @param counterID id of the counter
     * @param countOfActive number of active devices
     * @return the public counter data
     */
    public Counter toCounter(final String counterID, final int countOfActive) {
        // Rolls to now first so that minutes without checks are zeroed and dropped from the
        // window. Otherwise old slots would still count in the 5 and 30 minute sums.
        circularArray.rollTo(STDateTime.now());

        final Counter cnt = new Counter(counterID);
        cnt.setAverage(getAvg());
        final int sumLast30 = getSumLast30();
        cnt.setSumLast30(sumLast30);
        cnt.setMax(getMax(sumLast30));
        cnt.setSumLast5(getSumLast5());
        // Lifetime total, never reduced by the sliding window.
        cnt.setTotalChecksToday(getSumAll());
        cnt.setActiveDevice(countOfActive);

        return cnt;
    }
}
