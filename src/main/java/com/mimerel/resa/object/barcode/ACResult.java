package com.mimerel.resa.object.barcode;

import java.io.Serializable;

/**
 * Class to represent context access control result instance.
 */
public class ACResult implements Serializable {

    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Result of the validation.
     */
    private int m_result = 0;

    /**
     * Custom message.
     */
    private String m_message = "";

    /**
     * @return m_message
     */
    public String getMessage() {
        // Starts as an empty string, not null, and only becomes null if a caller sets it so.
        return m_message;
    }

    /**
     * @param message message
     */
    public void setMessage(String message) {
        m_message = message;
    }

    /**
     * @return m_result
     */
    public int getResult() {
        // Stays 0 until set; no other result codes are defined in this class.
        return m_result;
    }

    /**
     * @param result result
     */
    public void setResult(int result) {
        m_result = result;
    }
    
}
