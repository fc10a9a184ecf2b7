package com.mimerel.tnac.utils;

/**
 * User name and password used to log in to a remote web service.
 */
public class Credentials {

    private String m_userName;

    private String m_password;

    /**
     * @return the user name
     */
    public String getUserName() {
        return m_userName;
    }

    /**
     * @param userName the user name to set
     */
    public void setUserName(String userName) {
        this.m_userName = userName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return m_password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.m_password = password;
    }
}
