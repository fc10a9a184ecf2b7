package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for the code of the current season of the user with this login. A null login leaves the
 * element out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCurrentSeasonCode", propOrder = {
    "login"
})
public class GetCurrentSeasonCode {

    protected String login;

    public String getLogin() {
        return login;
    }

    public void setLogin(String value) {
        this.login = value;
    }

}
