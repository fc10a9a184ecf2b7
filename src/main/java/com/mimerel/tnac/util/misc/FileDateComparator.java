package com.mimerel.tnac.util.misc;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last modification time, oldest first.
 */
public class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        return (o1.lastModified()<o2.lastModified())?-1:1;
    } 
}
