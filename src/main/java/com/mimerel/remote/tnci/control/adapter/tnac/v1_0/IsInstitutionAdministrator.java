package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request asking whether the user with this login administers the institution. A null login leaves
 * the element out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isInstitutionAdministrator", propOrder = {
    "login"
})
public class IsInstitutionAdministrator {

    protected String login;

    public String getLogin() {
        return login;
    }

    public void setLogin(String value) {
        this.login = value;
    }

}
