package com.mimerel.tnac.object.counter;

import com.google.common.collect.Sets;
import com.mimerel.model.type.STDateTime;
import com.mimerel.model.type.STTimespan;
import com.mimerel.tnac.access.counter.TimingUtil;
import com.mimerel.tnac.access.device.CircularIntArray;

import java.util.Set;

/**
 * Circular int array that additionally handles a sliding time window. Timing
 * info is passed on as additional parameter when a value is added to the array.
 * The time window is for the last array items, i.e. without any entries no
 * window exists at all.
 *
 */
public class TimeAwaredCircularIntArray extends CircularIntArray {

    /**
     * Set of all minutes with an addition. Used for average calculation.
     */
    private final Set<String> activeTimeSlots;
    /**
     * Earliest minute for the data. This is not the earliest minute with an
     * addition. Time between this minute and maxSlotStartTime should not exceed
     * size of array minus 1.
     */
    private STDateTime minSlotStartTime;
    /**
     * Latest minute for the data. Subsequent data times are expected to be at
     * least this value. Slots of array get overwritten for older values.
     */
    private STDateTime maxSlotStartTime;
    /**
     * Total sum of ints added to this array since creation of the array
     */
    private int totalSinceStart;

    /**
     * Create, use the slot start of the given time as both minSlotStartTime
     * and maxSlotStartTime, and zero as totalSinceStart.
     *
     * @param maxSlotStartTime
     * @param size size of array to be created
     */
    public TimeAwaredCircularIntArray(final int size, final STDateTime maxSlotStartTime) {
        super(size);
        activeTimeSlots = Sets.newHashSet();
        // Times are cut to their slot start so that minute offsets and the keys in activeTimeSlots
        // compare exactly.
        this.maxSlotStartTime = TimingUtil.getSlotStartTime(maxSlotStartTime);
        this.minSlotStartTime = this.maxSlotStartTime;
        totalSinceStart = 0;
    }

    public TimeAwaredCircularIntArray(final int size) {
        this(size, STDateTime.now());
    }

    @Override
    public void addValue(int n) {
        addValue(n, STDateTime.now());
    }

    public void addValue(int n, final STDateTime currentTime) {
        // Counted even when the value is later dropped because its slot is no longer in the array.
        totalSinceStart += n;

        final STDateTime currentSlotStartTime = TimingUtil.getSlotStartTime(currentTime);
        // Keyed by the slot start string, so several checks in one minute count as one active
        // minute. Entries are never removed.
        activeTimeSlots.add(currentSlotStartTime.toString());

        // A negative span means the value is older than the newest slot.
        if (getTimespanInMinutes(maxSlotStartTime, currentSlotStartTime) < 0) {
            /*
             * Value belongs to an earlier slot; it is only stored if that slot
             * is still within the array.
             */
            final int offsetInSlots = Math.abs(getTimespanInMinutes(maxSlotStartTime, currentSlotStartTime));
            // With 31 slots, offsets up to 30 are stored. An offset of 31 would land on the
            // current slot, so the value is dropped from the array but kept in totalSinceStart.
            if (offsetInSlots <= m_data.length - 1) {
                int index = getCurrentSlot();
                // Walks back from m_end one slot per minute, wrapping at index 0.
                for (int i = 0; i < offsetInSlots; i++) {
                    index = getPreviousSlot(index);
                }
                // A slot before minSlotStartTime still holds leftover data from an earlier pass,
                // so it is overwritten rather than added to.
                if (currentSlotStartTime.isBefore(minSlotStartTime)) {
                    /*
                     * Slot is before the window: overwrite it and extend the
                     * window to this slot
                     */
                    m_data[index] = n;
                    minSlotStartTime = currentSlotStartTime;
                } else {
                    m_data[index] = m_data[index] + n;
                }
            }
        } else {
            /*
             * Advance the array to the current slot first, so that outdated
             * content of reused slots is cleared before the value is added.
             */
            rollTo(currentTime);
            /*
             * totalSinceStart was already updated at top of method
             */
            increaseValue(n);
        }

    }

    /**
     * Roll forward array to currentTime, clearing the slots passed over
     *
     * @param currentTime
     */
    public void rollTo(final STDateTime currentTime) {
        // A time at or before the newest slot changes nothing; the array never rolls backwards. A
        // time later in the same minute gives an offset of 0.
        if (maxSlotStartTime.isBefore(currentTime)) {
            final STDateTime curSlotStartTime = TimingUtil.getSlotStartTime(currentTime);
            final int offsetInSlots = getTimespanInMinutes(maxSlotStartTime, curSlotStartTime);

            // One zero per elapsed minute. For example, newest slot 10:00 and now 10:03 give an
            // offset of 3 and three zero entries.
            for (int i = 0; i < offsetInSlots; i++) {
                super.addValue(0);
            }

            /*
             * Move maxSlotStartTime to the current slot.
             */
            maxSlotStartTime = maxSlotStartTime.addMinute(offsetInSlots);

            /*
             * Advance minSlotStartTime until the window fits within the array.
             */
            while (minSlotStartTime.isBefore(maxSlotStartTime)
                    && (new STTimespan(minSlotStartTime, maxSlotStartTime).getMinutes() > m_data.length - 1)) {
                // Keeps the window at most length - 1 minutes. For example, with 31 slots, min
                // 10:00 and max 10:40 move min to 10:10.
                minSlotStartTime = minSlotStartTime.addMinute(1);
            }
        }
    }

    /**
     * Get index in array that represents current slot.
     */
    private int getCurrentSlot() {
        // m_end is the index of the slot for maxSlotStartTime.
        return m_end;
    }

    /**
     * Get index of previous slot in array, wrapping around at the start.
     *
     * @param currentSlot index in array for which to find index of previous
     * slot.
     * @return index of the previous slot
     */
    private int getPreviousSlot(final int currentSlot) {
        int prevSlot = currentSlot - 1;
        if (prevSlot < 0) {
            prevSlot = m_data.length - 1;
        }
        return prevSlot;
    }

    /**
     * Get timespan between two dates expressed in minutes.
     *
     * @param lower if lower is after upper, then negative span is returned.
     * @param upper if upper is after lower, then non-negative span is returned.
     * @return timespan in minutes
     */
    private int getTimespanInMinutes(final STDateTime lower, final STDateTime upper) {
        // Division by 60 turns the span into minutes and truncates toward zero. Equal times give 0
        // through the second branch.
        return ((lower.isBefore(upper))
                ? new STTimespan(lower, upper).getTimespan()
                : -new STTimespan(upper, lower).getTimespan()) / 60;
    }

    /**
     * Check whether a particular slot in the array is still within the sliding
     * window.
     *
     * @param index slot which needs to be checked.
     * @return true is valid, false otherwise
     */
    private boolean isValid(int index) {
        boolean ret = false;
        if ((index >= 0) && (index < m_data.length)) {
            final int endValue = getCurrentSlot();
            // Counts back from the newest slot by the window length. For example, with length 31,
            // end 2 and a 5 minute window, begin is -3, which becomes 28.
            int beginValue = endValue - getTimespanInMinutes(minSlotStartTime, maxSlotStartTime);
            /*
             * Normalize beginvalue
             */
            if (beginValue < 0) {
                beginValue += m_data.length;
            }
            // After normalising, begin greater than end means the window wraps. In the example
            // above, valid indices are 28 to 30 and 0 to 2.
            if (beginValue <= endValue) {
                /*
                 * Value is valid when within range
                 */
                ret = (beginValue <= index) && (index <= endValue);
            } else { // beginValue > endValue
                /*
                 * When beginvalue is larger than endvalue, the range wraps
                 * around the end of the array.
                 */
                ret = (index >= 0) && (index <= endValue)
                        || (beginValue <= index) && (index < m_data.length);
            }
        }
        return ret;
    }

    /**
     * @return total sum since beginning, irrespectively of sliding size of
     * array.
     */
    public int getTotalSinceStart() {
        return totalSinceStart;
    }

    /**
     * @return the number of actively used minutes. Active minute in this
     * context means that at least one check has been done this minute.
     */
    private int getNbOfActiveMinutes() {
        return activeTimeSlots.size();
    }

    /**
     * Get the sum over the current sliding window.
     */
    @Override
    public int getSum() {
        int total = 0;

        for (int index = 0; index < m_data.length; index++) {
            if (isValid(index)) {
                total += m_data[index];
            }
        }

        return total;
    }

    /**
     * Get the sum of the last slotCount items.
     *
     * @param slotCount number of slots to sum up.
     */
    public int getSumOfLastSlots(int slotCount) {
        // At most length - 1 slots are summed; with 31 slots that is 30.
        if (slotCount > m_data.length - 1) {
            slotCount = m_data.length - 1;
        }

        int total = 0;
        int index = getCurrentSlot();

        // Stops at the first slot outside the window, so a young array sums only the minutes it
        // actually covers.
        while ((slotCount > 0) && (isValid(index))) {
            total += m_data[index];
            index = getPreviousSlot(index);
            slotCount--;
        }

        return total;
    }

    /**
     * Get the average over active slots.
     */
    @Override
    public int getAverage() {
        final int activeMinutes = getNbOfActiveMinutes();
        // With no active minute, the total is also 0, since every addValue records a minute. The
        // result is truncated and covers the whole lifetime: 7 checks over 2 minutes give 3.
        return activeMinutes == 0 ? getTotalSinceStart() : getTotalSinceStart() / getNbOfActiveMinutes();
    }

    /**
     * Get minimum over sliding window.
     */
    @Override
    public int getMin() {
        int min = Integer.MAX_VALUE;

        for (int index = 0; index < m_data.length; index++) {
            if (isValid(index) && (m_data[index] < min)) {
                min = m_data[index];
            }
        }

        return min;
    }

    /**
     * Get maximum over sliding window.
     */
    @Override
    public int getMax() {
        int max = Integer.MIN_VALUE;

        for (int index = 0; index < m_data.length; index++) {
            if (isValid(index) && (m_data[index] > max)) {
                max = m_data[index];
            }
        }

        return max;
    }

}
