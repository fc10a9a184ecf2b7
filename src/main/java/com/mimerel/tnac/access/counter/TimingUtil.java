package com.mimerel.tnac.access.counter;

import com.mimerel.model.type.STDateTime;

public class TimingUtil {

    /**
     * Returns the given time truncated to the start of its minute.
     */
    public static STDateTime getSlotStartTime(STDateTime currTime) {
        // Only whole seconds are subtracted, so 10:15:42 becomes 10:15:00.
        return currTime.substractSecond(currTime.getSecond());
    }
}
