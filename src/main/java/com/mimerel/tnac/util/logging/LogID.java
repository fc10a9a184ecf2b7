package com.mimerel.tnac.util.logging;

/**
 * Holds constants (and javadoc, of course) about the identifier of the log.
 * These should be used as the first parameter for a log call, in order to
 * provide a logical grouping of log type, packaging events with the right
 * granularity.
 * It would be a good thing to have a corresponding constant per log type (and
 * possibly refer them directly when setting the log level for each group).
 * 
 *  
 */
public interface LogID {

}
