/*
 * Response wrapper whose single field is written as an element named return and holds a boxed
 * boolean answer.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isRunningProductResponse", propOrder = {
    "_return"
})
public class IsRunningProductResponse {

    // A boxed Boolean, so a missing element leaves it null and unboxing isReturn() would throw
    // NullPointerException.
    @XmlElement(name = "return")
    protected Boolean _return;

    public Boolean isReturn() {
        return _return;
    }

    public void setReturn(Boolean value) {
        this._return = value;
    }

}
