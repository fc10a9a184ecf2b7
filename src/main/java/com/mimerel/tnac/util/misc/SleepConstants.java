package com.mimerel.tnac.util.misc;

/**
 * Marker of the background jobs that sleep between their iterations.
 */
public interface SleepConstants {
}
