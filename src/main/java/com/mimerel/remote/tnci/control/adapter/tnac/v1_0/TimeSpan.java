package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A length of time in seconds, used for the opening time and the duration of a performance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timeSpan", propOrder = {
    "timeSpan"
})
public class TimeSpan {

    protected long timeSpan;

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long value) {
        this.timeSpan = value;
    }

}
