/*
 * Adapts the Commons Logging Log interface to Android logging, using the stored name as the tag on
 * every call. Each isXxxEnabled check asks android.util.Log.isLoggable for the matching priority,
 * and each write forwards to v, d, i, w or e. The fatal methods use the same ERROR priority and e
 * call as the error methods.
 */
package org.apache.commons.logging.impl;

import java.io.Serializable;

import org.apache.commons.logging.Log;

public class AndroidLog implements Log, Serializable {
    private static final long serialVersionUID = -6608881763908916154L;
    protected String name;

    /**
     * With this constructor name stays null, and that null is passed unchanged as the tag in every
     * call.
     */
    public AndroidLog() {
    }

    public AndroidLog(String name) {
        this.name = name;
    }

    @Override
    public boolean isTraceEnabled() {
        return android.util.Log.isLoggable(name, android.util.Log.VERBOSE);
    }

    @Override
    public void trace(Object message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        android.util.Log.v(name, String.valueOf(message));
    }

    @Override
    public void trace(Object message, Throwable t) {
        android.util.Log.v(name, String.valueOf(message), t);
    }

    @Override
    public boolean isDebugEnabled() {
        return android.util.Log.isLoggable(name, android.util.Log.DEBUG);
    }

    @Override
    public void debug(Object message) {
        android.util.Log.d(name, String.valueOf(message));
    }

    @Override
    public void debug(Object message, Throwable t) {
        android.util.Log.d(name, String.valueOf(message), t);
    }

    @Override
    public boolean isInfoEnabled() {
        return android.util.Log.isLoggable(name, android.util.Log.INFO);
    }

    @Override
    public void info(Object message) {
        android.util.Log.i(name, String.valueOf(message));
    }

    @Override
    public void info(Object message, Throwable t) {
        android.util.Log.i(name, String.valueOf(message), t);
    }

    @Override
    public boolean isWarnEnabled() {
        return android.util.Log.isLoggable(name, android.util.Log.WARN);
    }

    @Override
    public void warn(Object message) {
        android.util.Log.w(name, String.valueOf(message));
    }

    @Override
    public void warn(Object message, Throwable t) {
        android.util.Log.w(name, String.valueOf(message), t);
    }

    @Override
    public boolean isErrorEnabled() {
        return android.util.Log.isLoggable(name, android.util.Log.ERROR);
    }

    @Override
    public void error(Object message) {
        android.util.Log.e(name, String.valueOf(message));
    }

    @Override
    public void error(Object message, Throwable t) {
        android.util.Log.e(name, String.valueOf(message), t);
    }

    @Override
    public boolean isFatalEnabled() {
        // Fatal is checked against ERROR, so it is enabled exactly when isErrorEnabled is.
        return android.util.Log.isLoggable(name, android.util.Log.ERROR);
    }

    @Override
    public void fatal(Object message) {
        // Because this uses the same e call as error, fatal entries cannot be told apart from
        // error entries by priority.
        android.util.Log.e(name, String.valueOf(message));
    }

    @Override
    public void fatal(Object message, Throwable t) {
        android.util.Log.e(name, String.valueOf(message), t);
    }
}
