package com.mimerel.tnac.mobile.android.helpers;

import org.apache.commons.logging.LogFactory;

/**
 * Static logging entry points of the app. Each call goes to the commons-logging log named after
 * the calling class; on the device, commons-logging is routed to android.util.Log through
 * org.apache.commons.logging.impl.AndroidLog.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Logs a debug message.
     *
     * @param clazz the class that logs
     * @param message the message
     */
    public static void debug(Class<?> clazz, String message) {
        LogFactory.getLog(clazz).debug(message);
    }

    /**
     * Logs an information message.
     *
     * @param clazz the class that logs
     * @param message the message
     */
    public static void info(Class<?> clazz, String message) {
        LogFactory.getLog(clazz).info(message);
    }

    /**
     * Logs a warning with its cause.
     *
     * @param clazz the class that logs
     * @param throwable the cause
     * @param message the message
     */
    public static void warn(Class<?> clazz, Throwable throwable, String message) {
        LogFactory.getLog(clazz).warn(message, throwable);
    }

    /**
     * Logs an error.
     *
     * @param clazz the class that logs
     * @param message the message
     */
    public static void error(Class<?> clazz, String message) {
        LogFactory.getLog(clazz).error(message);
    }

    /**
     * Logs an error with its cause.
     *
     * @param clazz the class that logs
     * @param throwable the cause
     * @param message the message
     */
    public static void error(Class<?> clazz, Throwable throwable, String message) {
        LogFactory.getLog(clazz).error(message, throwable);
    }
}
