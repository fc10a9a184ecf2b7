package com.mimerel.tnac.object.list;

/**
 * Data class to hold the number of entries of one list (black or white) for a given file name.
 */
public class CountByFileName {

    /** The file name. */
    private String fileName;

    /** The entries count. */
    private int count;

    /**
     * This is the getter of the file name.
     *
     * @return file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * This is the setter of the file name.
     *
     * @param fileName
     *            file name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This is the getter of the count. This value is the amount of list entries from the file.
     *
     * @return count value
     */
    public int getCount() {
        return count;
    }

    /**
     * This is the setter of the count.
     *
     * @param count
     *            count value
     */
    public void setCount(int count) {
        this.count = count;
    }

}
