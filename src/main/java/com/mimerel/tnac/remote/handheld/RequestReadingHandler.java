package com.mimerel.tnac.remote.handheld;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * Reads each SOAP request whole before it goes to its service, one request at a time (the global
 * request flow of server-config.wsdd). While Axis 1.4 reads a request, it finds the operation by
 * sorting a list that every request of that operation shares (JavaServiceDesc
 * .getOperationsByQName), without a lock: two requests read at once could fail with a
 * ConcurrentModificationException. The services themselves still run side by side.
 */
public class RequestReadingHandler extends BasicHandler {

    private static final long serialVersionUID = 1L;

    private static final Object READING = new Object();

    @Override
    public void invoke(MessageContext p_context) throws AxisFault {
        synchronized (READING) {
            p_context.getRequestMessage().getSOAPEnvelope().getFirstBody();
        }
    }
}
