package com.mimerel.tnac.remote.handheld;

/**
 * The answer to an operation the handheld asks the server to carry out (gate, operator, black
 * list): SUCCESS, or the reason it was not done.
 */
public class OperationResult {

    /**
     * SUCCESS, or why the operation was not done.
     */
    private String m_resultCode;

    /**
     * @return the resultCode
     */
    public String getResultCode() {
        return m_resultCode;
    }

    /**
     * @param p_resultCode the resultCode to set
     */
    public void setResultCode(String p_resultCode) {
        m_resultCode = p_resultCode;
    }
}
