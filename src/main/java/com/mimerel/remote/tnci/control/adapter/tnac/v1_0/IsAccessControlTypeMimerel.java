/*
 * Request wrapper whose only XML element is an organization code, bound through field access.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isAccessControlTypeMimerel", propOrder = {
    "organizationCode"
})
public class IsAccessControlTypeMimerel {

    // This is null unless set, and JAXB then leaves the element out.
    protected String organizationCode;

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String value) {
        this.organizationCode = value;
    }

}
