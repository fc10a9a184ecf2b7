/*
 * Wraps method calls as AOP Alliance around-advice. When debug logging is on, it writes an entry
 * line with the method signature and its arguments, runs the target, then writes a leave line and
 * returns the target's result unchanged. If the target throws, the exception propagates and no
 * leave line is written.
 */
package com.mimerel.tnac.util.logging;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs entering and leaving of intercepted methods at debug level.
 */
public class MethodLoggingInterceptor implements MethodInterceptor {
    private static Log LOGGER = LogFactory.getLog(MethodLoggingInterceptor.class);

    public Object invoke(MethodInvocation invocation) throws Throwable {
        String methodCalled = invocation.getMethod().toString();
        // Checking first skips building the message when debug is off.
        if (LOGGER.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("Enter method: ");
            sb.append(methodCalled);
            // Without this check, logParameters would fail on a null argument array.
            if (invocation.getArguments() != null) {
                sb.append("\n    ");
                logParameters(sb, invocation.getArguments());
            }
            LOGGER.debug(sb.toString());
        }

        // Proceed to the real method
        Object result = invocation.proceed();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Leave method: " + methodCalled);
        }

        return result;
    }

    /**
     * Writes arguments in order, separated by commas; for example, arguments 1 and null give
     * "Parameters: [1, null]".
     */
    private void logParameters(StringBuffer sb, Object[] parameters) {
        sb.append("Parameters: [");
        try {
            for (int i = 0; i < parameters.length; i++) {
                Object object = parameters[i];
                if (object != null) {
                    sb.append(object.toString());
                } else {
                    sb.append("null");
                }
                if (i < parameters.length - 1) {
                    sb.append(", ");
                }
            }
            sb.append("]");
        } catch (Exception e) {
            // If an argument's toString throws, the rest are skipped and the entry line keeps only
            // what was appended, without the closing bracket.
            LOGGER.debug("An error occured when logging the information of the method parameters", e);
        }
    }
}
