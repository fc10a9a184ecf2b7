package com.mimerel.tnac.util.logging;

import com.thoughtworks.xstream.XStream;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds formatted log messages.
 * 
 */
public class LoggingTool {
    private static String CARIAGE_RETURN = "\n";

    private static String FOUR_SPACE_WITH_RETURN = "\n    ";

    private static String SPACE = " ";

    /**
     * Initial capacity only; the buffer grows past 4096 characters for large objects or stack
     * traces.
     */
    private static int STRING_BUFFER_SIZE = 4096;

    private static XStream s_xstream;

    /**
     * Builds a log message for an error, warning, or debug information. This
     * method serializes the provided object as a readable XML and appends the
     * stack trace to the output. The latter feature is performed only if
     * throwable is not null.
     * 
     * @param prefix text placed after the context
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theError describes the kind of error or the failing statement
     * @param theObject the object from which we want to see content in the log
     * @param theException the exception to wrap
     * @return the log message
     */
    public static String log(String prefix, String theContext, String theError,
            Object theObject, Throwable theException) {
        // Despite its name, prefix is written after theContext: log("P", "Ctx", "Err", null, null)
        // returns "Ctx P Err".
        StringBuffer output = new StringBuffer(STRING_BUFFER_SIZE);
        output.append(theContext);
        output.append(SPACE);
        output.append(prefix);
        output.append(SPACE);
        output.append(theError);
        if (theObject != null) {
            String objectInfo = getXStream().toXML(theObject);
            output.append(FOUR_SPACE_WITH_RETURN);
            output.append(indentText(objectInfo));
            // The object block ends with a newline; the stack trace block adds none of its own.
            output.append(CARIAGE_RETURN);
        }
        if (theException != null) {
            StringWriter stringWriter = new StringWriter();
            // printStackTrace also prints the cause chain, so wrapped causes appear in the
            // message.
            theException.printStackTrace(new PrintWriter(stringWriter));
            String exceptionInfo = stringWriter.toString();
            output.append(FOUR_SPACE_WITH_RETURN);
            output.append(indentText(exceptionInfo));
        }
        return output.toString();
    }

    /**
     * Builds a log message for an error, warning, or debug information. This
     * method serializes the provided object as a readable XML and appends the
     * stack trace to the output. The latter feature is performed only if
     * throwable is not null.
     * 
     * @param prefix text placed at the start of the message
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theObject the object from which we want to see content in the log
     * @param theException the exception to wrap
     * @return the log message
     */
    public static String log(String prefix, String theContext, Object theObject,
            Throwable theException) {
        // Here prefix comes first: log("P", "Ctx", null, null) returns "P Ctx".
        StringBuffer output = new StringBuffer(STRING_BUFFER_SIZE);
        output.append(prefix);
        output.append(SPACE);
        output.append(theContext);
        if (theObject != null) {
            String objectInfo = getXStream().toXML(theObject);
            output.append(FOUR_SPACE_WITH_RETURN);
            output.append(indentText(objectInfo));
            output.append(CARIAGE_RETURN);
        }
        if (theException != null) {
            StringWriter stringWriter = new StringWriter();
            theException.printStackTrace(new PrintWriter(stringWriter));
            String exceptionInfo = stringWriter.toString();
            output.append(FOUR_SPACE_WITH_RETURN);
            output.append(indentText(exceptionInfo));
        }
        return output.toString();
    }

    /**
     * Indents a text to be shown in the log output
     * 
     * @param text the text
     * @return the indented text
     */
    private static String indentText(String text) {
        // The pattern is a regex, but a plain newline matches itself. Each line break gains four
        // spaces, so "a\nb" becomes "a\n    b"; the first line is indented by the caller.
        return text.replaceAll(CARIAGE_RETURN, FOUR_SPACE_WITH_RETURN);
    }

    /**
     * Returns the XML object to use for logging
     * 
     * @return the xstream described above
     * @see {@link LoggingTool#s_xstream}
     */
    private static synchronized XStream getXStream() {
        // Built on first use and reused afterwards.
        if (s_xstream == null) {
            s_xstream = new XStream();
            // Repeated objects are written out in full instead of as references, so each entry
            // reads on its own; an object graph with a cycle makes toXML throw.
            s_xstream.setMode(XStream.NO_REFERENCES);
        }
        return s_xstream;
    }
}
