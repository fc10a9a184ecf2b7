/*
 * Orders files by last-modified time, oldest first, comparing the longs directly so no subtraction
 * can overflow.
 */
package com.mimerel.tnac.util.misc;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        long t1 = o1.lastModified();
        long t2 = o2.lastModified();
        return (t1<t2)?-1:((t1==t2)?0:1);
    } 
}
