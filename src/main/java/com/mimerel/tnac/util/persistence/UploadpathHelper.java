package com.mimerel.tnac.util.persistence;

/**
 * This class is used to set and get the path where the application saves all
 * uploaded image.
 */

public class UploadpathHelper {

    /**
     * image uploadpath.
     */
    private static String s_uploadpath;

    /**
     * setter.
     * @param uploadpath defines the path
     */
    public static void setUploadpath(String uploadpath) {
        s_uploadpath = uploadpath;
        if (s_uploadpath != null) {
            s_uploadpath = s_uploadpath.trim();
        }
    }

    /**
     * getter.
     * @return uploadpath it returns the path
     */
    public static String getUploadpath() {
        return s_uploadpath;
    }
}
