/*
 * Checks the minute slots and day boundaries computed by TimingUtil and the STDateTime, STDate,
 * STTime and STTimespan types; each case starts from a fixed Timestamp and compares the result's
 * toString or the span's seconds and minutes.
 */
package com.mimerel.model.type;

import static org.junit.Assert.assertEquals;

import com.mimerel.tnac.access.counter.TimingUtil;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The date arithmetic the counters rely on.
 */
public class STDateTimeTest {

    @Test
    public void slotsAreWholeMinutesWhateverTheMilliseconds() {
        // The slot start drops seconds and milliseconds: 10:15:42.345 gives 10:15:00.
        final STDateTime slot = TimingUtil.getSlotStartTime(new STDateTime(Timestamp.valueOf("2024-03-05 10:15:42.345")));
        assertEquals("2024-03-05 10:15:00", slot.toString());

        // Both ends are cut to their minute first, 10:00:59.900 to 10:00:00 and 10:03:00.100 to
        // 10:03:00, so the span is 180 seconds, or 3 minutes, though the raw instants are only 2
        // minutes 0.2 seconds apart.
        final STDateTime from = TimingUtil.getSlotStartTime(new STDateTime(Timestamp.valueOf("2024-03-05 10:00:59.900")));
        final STDateTime to = TimingUtil.getSlotStartTime(new STDateTime(Timestamp.valueOf("2024-03-05 10:03:00.100")));
        assertEquals(180, new STTimespan(from, to).getTimespan());
        assertEquals(3, new STTimespan(from, to).getMinutes());
    }

    @Test
    public void businessDayBoundaries() {
        // STDate keeps only the day of the timestamp, so the 15:00 is dropped and dayEnd is
        // 2024-03-05 23:59:59.
        final STDate day = new STDate(Timestamp.valueOf("2024-03-05 15:00:00"));
        final STDateTime dayEnd = new STDateTime(day, new STTime(23, 59, 59));
        // the previous day end plus one second is the start of the day
        assertEquals("2024-03-05 00:00:00", dayEnd.substractDay(1).addSecond(1).toString());
        // an end offset past midnight wraps to the next morning's time
        assertEquals("2024-03-05 01:59:59", new STDateTime(day, new STTime(23, 59, 59).addMinute(120)).toString());
    }

    @Test
    public void arithmeticLeavesTheInstantUnchanged() {
        final STDateTime start = new STDateTime(Timestamp.valueOf("2024-03-05 10:00:00"));
        assertEquals("2024-03-05 10:05:00", start.addMinute(5).toString());
        assertEquals("2024-03-05 10:00:00", start.toString());
    }
}
