/*
 * Response wrapper whose single field is written as an element named return and holds a primitive
 * boolean answer.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isInstitutionAdministratorResponse", propOrder = {
    "_return"
})
public class IsInstitutionAdministratorResponse {

    // This is a primitive boolean, unlike the boxed Boolean in the other two response classes
    // here. An absent return element therefore reads as false and cannot be told apart from an
    // explicit false.
    @XmlElement(name = "return")
    protected boolean _return;

    public boolean isReturn() {
        return _return;
    }

    public void setReturn(boolean value) {
        this._return = value;
    }

}
