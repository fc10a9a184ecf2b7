/*
 * Axis handler that writes one shared action string into each message context it processes, under
 * the property name action.
 */
package com.mimerel.fnac;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class AxisServiceHandler extends BasicHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so setAction changes the value for every handler instance and every message
     * processed afterwards; it starts as an empty string.
     */
    private static String mAction = "";

    public void invoke(MessageContext context) throws AxisFault {
        context.setProperty("action", mAction);
    }

    public static void setAction(String action) {
        mAction = action;
    }
}
