package com.mimerel.tnac.util.misc;

import java.io.File;

/**
 * File system constants.
 */
public interface FileConstants {

    /**
     * Separator between the parts of a file path on this system ("/" or "\").
     */
    public static final String FILE_SEPARATOR = File.separator;
}
