package com.mimerel.tnac.util.misc;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.util.exception.FileEncodingConversionRTException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to "do small things with a file".
 *
 */
public class FileHelper {
    /** English charset: ASCII */
    public static final String ASCII_ENCODING = "US-ASCII";

    /** French charset: Western European (ISO) */
    public static final String ISO_ENCODING = "ISO-8859-1";

    // Standard encoding
    /** Unicode Transformation Format, 16 bits encoding */
    public static final String UTF16_ENCODING = "UTF-16";

    /** UTF-16 big-endian */
    public static final String UTF16BE_ENCODING = "UTF-16BE";

    /** UTF-16 little-endian */
    public static final String UTF16LE_ENCODING = "UTF-16LE";

    /** 8-bit UCS Transformation Format */
    public static final String UTF8_ENCODING = "UTF-8";

    /** most used encoding by Oracle */
    public static final String ORACLE_ENCODING = "UTF-8";

    /** Unknown encoding (arbitrary given as no encoding) */
    public static final String UNKNOWN_ENCODING = "UNKNOWN_ENCODING";

    private static final String DOT = ".";

    /** The common name for the char file separator to use in paths for the current platform. */
    public static final String FILE_SEPERATOR = File.separator;

    /** The byte-order mark (BOM) for non-standard UTF-16 encoding. */
    public static final char BOM = '\ufeff';

    /** Underscore file separator. */
    private static final String UNDERSCORE = "_";

    /** New line string. */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * A simple regexp to match characters that are out of set a-zA-Z0-9.
     *
     */
    private static final String UPLOADED_FILE_NAME_NOT_MATCHED_PATTERN = "[^a-zA-Z0-9_]";

    /** Maximum number of bytes of string encoding */
    private static final int MAX_ENCODING_BYTES = 3;

    /**
     * Maximum number of trial to choose non-conflict temporary file name.
     */
    private static final int MAX_TEMP_FILE_NAME_TRIAL = 100;

    private static Log LOGGER = LogFactory.getLog(FileHelper.class);

    /** Used for conversion from byte array of digest to string. */
    private static final char[] HEXADECIMAL = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f'};

    /**
     * Returns true if the given charset name is supported by the environment.
     * @param someCharsetName
     *          a charset name
     * @return true if the given charset name is supported by the environment,
     *         or else it returns false.
     */
    public static boolean isCharsetSupported(String someCharsetName) {
        boolean result = true;
        try {
            // A malformed name throws IllegalCharsetNameException and counts as unsupported; a
            // null name is not caught here.
            result = Charset.isSupported(someCharsetName);
        } catch (IllegalCharsetNameException e) {
            result = false;
        }
        return result;
    }

    /**
     * @param aPrefix
     *            is one string which will be prepended
     * @param aDay
     *            is a string which will be prepended
     * @param aName
     *            is a string which will appended
     * @param aProductId
     *            is a string which will appended
     * @param aSuffix
     *            is a string which will appended
     * @return string
     */
    public static final String generateFileName(String aPrefix, String aDay, String aName, String aProductId,
        String aSuffix) {

        // Prefix et strings dynamic
        String prefix = "";
        String day = "";
        String name = "";
        String productId = "";
        String suffix = "";
        String fileName = "";

        if (aPrefix != null) {
            prefix = aPrefix + UNDERSCORE;
        }

        if (aDay != null) {
            day = aDay + UNDERSCORE;
        }

        if (aName != null) {
            name = aName + UNDERSCORE;
        }

        if (aProductId != null) {
            productId = aProductId + UNDERSCORE;
        }

        if (aSuffix != null) {
            suffix = DOT + aSuffix;
        }

        RandomStringGenerator rsg = new RandomStringGenerator(8);

        // Null parts are left out together with their underscore: ("inv", null, "list", "7",
        // "csv") gives "inv_list_7_" + random string + ".csv".
        fileName = prefix + day + name + productId + rsg.generateString() + suffix;

        return fileName.trim();
    }

    /**
     * Generate a report file name.
     *
     * @param aReportName
     *            is a string which will appended
     * @param aSuffix
     *            is a string which will appended
     * @return string
     */
    public static final String generateReportFileName(String aReportName, String aSuffix) {

        // Prefix et strings dynamic
        String day = "";
        String name = "";
        String suffix = "";
        String fileName = "";

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        StringBuilder dayBuilder = new StringBuilder();
        // Minute resolution in the default time zone, e.g. "yyyyMMdd-HHmm_sales_<random>.pdf", so
        // names of the same report in the same minute differ only in the random part. A new
        // SimpleDateFormat per call keeps this non-thread-safe class unshared.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd-HHmm");

        day = dayBuilder.append(simpleDate.format(timestamp)).append(UNDERSCORE).toString();

        if (aReportName != null) {
            name = aReportName + UNDERSCORE;
        }

        if (aSuffix != null) {
            suffix = DOT + aSuffix;
        }

        RandomStringGenerator rsg = new RandomStringGenerator(8);

        fileName = day + name + rsg.generateString() + suffix;

        return fileName.trim();
    }

    /**
     * Check a file exists and is readable with the given minimized number of lines.
     * @param aFileName
     *            is a string which will appended
     * @param aMinimizedNumLines
     *            is an integer which will be number of lines of a file
     * @return true when a file is existed with number of lines
     * @throws IOException
     *            ioe
     */
    public static boolean checkFileStatus(String aFileName, int aMinimizedNumLines) throws IOException {
        boolean res = false;
        // A null name only logs a warning and returns false, while a missing file throws
        // FileNotFoundException.
        if (aFileName == null) {
            LOGGER.warn("FileHelper.CheckFileStatus(): fileName is null");
            return res;
        }

        BufferedReader in = null;
        int lineCount = 0;
        FileReader fr = null;

        try {
            fr = new FileReader(aFileName);
            in = new BufferedReader(fr);

            // Reading stops once aMinimizedNumLines lines are counted, so large files are not read
            // to the end; a minimum of zero or less succeeds for any existing file, even an empty
            // one.
            while (in.readLine() != null && (lineCount < aMinimizedNumLines)) {
                lineCount++;
            }
            if (lineCount < aMinimizedNumLines) {
                LOGGER.warn("FileHelper.CheckFileStatus(): file " + aFileName + " has " + lineCount
                    + " lines. expecting " + aMinimizedNumLines + " lines");
            } else {
                res = true;
            }

        } catch (FileNotFoundException fnfe) {
            LOGGER.error("checkFileStatus(): FileNotFoundException", fnfe);
            throw fnfe;
        } catch (IOException ioe) {
            LOGGER.error("checkFileStatus(): IOException", ioe);
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                LOGGER.error("checkFileStatus(): IOException", ioe);
                throw ioe;
            }
        }
        return res;
    }

    /**
     * Convert a file to MD5 string.
     *
     * @param aPathFile
     *            path of file
     * @return a MD5 string of file
     */
    public static String encodeFileToMD5String(String aPathFile) {
        File file = new File(aPathFile);
        byte[] hashValue = null;
        MessageDigest mdEngine;
        // The file is digested in 8 KB chunks, so memory use does not grow with file size; every
        // failure is rethrown as an unchecked BaseRTException.
        byte[] inputBuf = new byte[8192];

        InputStream inputStream = null;
        BufferedInputStream fis = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            mdEngine = MessageDigest.getInstance("MD5");

            fis = new BufferedInputStream(inputStream);
            int length;

            while ((length = fis.read(inputBuf)) != -1) {
                mdEngine.update(inputBuf, 0, length);
            }
            hashValue = mdEngine.digest();

        } catch (NoSuchAlgorithmException e) {
            BaseRTException bre = new BaseRTException(e.getMessage(), e);
            LOGGER.warn("encodeFileToMD5String():" + e.getMessage(), e);
            throw bre;
        } catch (FileNotFoundException e) {
            BaseRTException bre = new BaseRTException(e.getMessage(), e);
            LOGGER.warn("encodeFileToMD5String():" + e.getMessage(), e);
            throw bre;
        } catch (IOException e) {
            BaseRTException bre = new BaseRTException("Can not read File: " + aPathFile, e);
            LOGGER.warn("encodeFileToMD5String():" + e.getMessage(), e);
            throw bre;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                BaseRTException bre = new BaseRTException("Can not close File: " + aPathFile, e);
                LOGGER.warn("encodeFileToMD5String():" + e.getMessage(), e);
                throw bre;
            }
        }
        return md5(hashValue);
    }

    /**
     * Converts a byte array of message digest to string.
     *
     * @param aDigest
     *            byte array of message digest
     * @return string of message digest
     */
    private static String md5(byte[] aDigest) {
        StringBuffer strBuf = new StringBuffer();

        // MD5 always yields 16 bytes; any other length gives an empty string rather than an error.
        if (aDigest.length == 16) {
            int j;

            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = aDigest[i];
                // Masking turns a negative byte into 0..255 before the shift, so (byte) 0xAB gives
                // "ab" and a 16-byte digest gives 32 lowercase hex characters.
                j = byte0 & 0x0f;
                // high nibble first, then low nibble
                str[k++] = HEXADECIMAL[(byte0 & 0xf0) >> 4];
                str[k++] = HEXADECIMAL[j];
            }
            strBuf.append(str);

        }
        return strBuf.toString();
    }

    /**
     * Gets name of file.
     *
     * @param aPathFile
     *            path file
     * @return Name of file
     */
    public static String getFileName(String aPathFile) {
        if (aPathFile == null) {
            return null;
        }
        File file = new File(aPathFile);
        return file.getName();
    }

    /**
     * Gets parent directory of file.
     *
     * @param aPathFile
     *            path file
     * @return parent directory
     */
    public static String getParentDirFile(String aPathFile) {
        if (aPathFile == null) {
            return null;
        }
        // Resolving to an absolute path first means a bare name like "a.txt" yields the working
        // directory instead of null.
        File file = new File(getAbsolutePath(aPathFile));
        return file.getParent();
    }

    /**
     * Create directory of file.
     *
     * @param aPathFile
     *            path file
     * @return whether to create successfully or not
     */
    public static boolean createDirectoryOfFile(String aPathFile) {
        if (aPathFile == null) {
            return false;
        }
        File file = new File(getAbsolutePath(aPathFile));
        // Creates every missing ancestor directory of the file, never the file itself.
        return createDirectory(file.getParent());
    }

    /**
     * Create directory.
     *
     * @param aDirectory
     *            path of directory
     * @return whether to create successfully or not
     */
    public static boolean createDirectory(String aDirectory) {
        if (aDirectory == null) {
            return false;
        }
        File file = new File(aDirectory);
        // mkdirs returns false when the directory already exists, so false alone does not mean the
        // directory is missing.
        return file.mkdirs();
    }

    /**
     * Gets resource as URL.
     *
     * @param anObject
     *            the object has resource
     * @param aResourcePath
     *            path of resource
     * @return URL of resource
     */
    public static URL getResourceAsURL(Object anObject, String aResourcePath) {
        ClassLoader classLoader = anObject.getClass().getClassLoader();

        URL url = null;
        if (classLoader != null) {
            // A class loader resolves aResourcePath from the classpath root without a leading
            // slash; a null loader means a bootstrap class, so the system loader is used instead.
            url = classLoader.getResource(aResourcePath);
        } else {
            url = ClassLoader.getSystemResource(aResourcePath);
        }

        // The resource was not found. Try a class-relative resource
        if (url == null) {
            // Class.getResource resolves a name without a leading "/" relative to the object's
            // package, so "x.xml" is looked up next to its class.
            url = anObject.getClass().getResource(aResourcePath);
        }

        return url;
    }

    /**
     * Filters non-standard characters from file name.
     * @param aFileName
     *            a string. ex pdv.opt.xml
     * @return a string. fileName has only a-zA-Z0-9_ and  "." characters
     */
    public static String filterNonStandardCharsFromFileName(String aFileName) {
        StringBuffer fileNameBuilder = new StringBuffer();
        // Only the part before the last dot is filtered and the extension is kept as is: "my
        // report.v2.pdf" becomes "my_report_v2.pdf". A null name throws NullPointerException.
        int extensionIndex = aFileName.lastIndexOf(DOT);

        if (extensionIndex != -1) {
            // we have an extensions
            String extension = aFileName.substring(extensionIndex + 1);
            // filter the fileName w/o  extension
            String name = aFileName.substring(0, extensionIndex).replaceAll(UPLOADED_FILE_NAME_NOT_MATCHED_PATTERN,
                UNDERSCORE);
            //create filtered fileName
            fileNameBuilder.append(name).append(DOT).append(extension);
        } else {
            fileNameBuilder.append(aFileName.replaceAll(UPLOADED_FILE_NAME_NOT_MATCHED_PATTERN, UNDERSCORE));
        }
        return fileNameBuilder.toString();
    }

    /**
     * Gets absolute path.
     *
     * @param aPathFile
     *            path of file
     * @return absolute path
     */
    public static String getAbsolutePath(String aPathFile) {
        File file = new File(aPathFile);
        return file.getAbsolutePath();
    }

    /**
     * Converts encoding of a file.
     *
     * @param aPathFile
     *            path of file
     * @param anInputEncoding
     *            encoding of file
     * @param anOutputEncoding
     *            encoding which desired to convert to
     * @throws IOException
     *             something wrong
     */
    public static void convertFileEncoding(String aPathFile, String anInputEncoding, String anOutputEncoding)
        throws IOException {

        String inputEncoding = anInputEncoding;
        // A byte-order mark found at the start of the file overrides the caller's input encoding;
        // only files without one are read as anInputEncoding.
        final String fileEncoding = getEncoding(aPathFile);
        if (!fileEncoding.equals(UNKNOWN_ENCODING)) {
            inputEncoding = fileEncoding;
        }

        final String filePath = getAbsolutePath(aPathFile);

        // output
        String newline = "";
        // The converted text goes to a sibling temp file (the path plus "0", "1", ...), so the
        // original stays untouched until writing has finished.
        final String tmpFile = chooseTempFileName(filePath);
        final File file = new File(filePath);
        final File tmpFile2 = new File(tmpFile);
        FileInputStream fis = null;
        InputStreamReader isReader = null;
        BufferedReader bReader = null;
        FileOutputStream fos = null;
        OutputStreamWriter osWriter = null;

        try {
            // input
            fis = new FileInputStream(file);
            isReader = new InputStreamReader(fis, inputEncoding);
            bReader = new BufferedReader(isReader);

            // output
            fos = new FileOutputStream(tmpFile2);
            osWriter = new OutputStreamWriter(fos, anOutputEncoding);

            // line
            String str;

            // Lines are rejoined with the platform line separator and nothing follows the last
            // line, so "a\r\nb\n" becomes "a" + NEWLINE + "b". An empty file gives empty output
            // without any BOM.
            while ((str = bReader.readLine()) != null) {
                // don't add newline at the beginning
                if (newline.equals("")) {
                    // Only on the first line: UTF-16LE and UTF-16BE get one explicit BOM (the
                    // UTF-16 encoder writes its own), and a U+FEFF decoded from the input's own
                    // mark is dropped so it is not carried over.
                    if (UTF16LE_ENCODING.equals(anOutputEncoding) || UTF16BE_ENCODING.equals(anOutputEncoding)) {
                        osWriter.write(BOM);
                    }
                    // remove BOM code
                    str = removeBom(str);
                }
                osWriter.write(newline + str);
                newline = NEWLINE;

            }
            // All streams are closed before the swap so the temp file is fully flushed and no open
            // handle blocks the delete or rename; references set to null are skipped by the
            // finally block.
            if (bReader != null) {
                bReader.close();
                bReader = null;
            }
            if (isReader != null) {
                isReader.close();
                isReader = null;
            }
            if (fis != null) {
                fis.close();
                fis = null;
            }
            if (osWriter != null) {
                osWriter.close();
                osWriter = null;
            }
            if (fos != null) {
                fos.close();
            }

            // replace original file
            if (file.delete()) {
                // The original is deleted first because File.renameTo does not reliably replace an
                // existing target; if that delete fails, the original remains and the finally
                // block removes the temp file.
                if (tmpFile2.renameTo(file)) {
                    tmpFile2.delete();
                }
            }

        } finally {
            if (bReader != null) {
                bReader.close();
            }
            if (isReader != null) {
                isReader.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (osWriter != null) {
                osWriter.close();
            }
            if (fos != null) {
                fos.close();
            }
            // no need to free objects
            tmpFile2.delete();
        }
    }

    /**
     * Get encoding of a file.
     *
     * @param aPathFile
     *            path of a file
     * @return encoding
     */
    public static String getEncoding(String aPathFile) {
        String res = UNKNOWN_ENCODING;
        File fi = new File(aPathFile);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fi);
            // FileInputStream cannot mark, so the reset in getEncoding(InputStream) fails quietly;
            // this does not matter because the stream is closed right after.
            res = getEncoding(fis);
        } catch (Exception e) {
            // Any failure, including a missing file, is reported as UNKNOWN_ENCODING rather than
            // thrown.
            res = UNKNOWN_ENCODING;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
        return res;
    }

    /**
     * Get encoding of a input stream.
     *
     * @param anInputStream
     *            input stream
     * @return encoding
     */
    public static String getEncoding(InputStream anInputStream) {
        // The mark limit covers the three bytes inspected below. On a stream without mark support
        // the reset fails quietly and up to three bytes stay consumed, so such a stream should not
        // be read again afterwards.
        anInputStream.mark(MAX_ENCODING_BYTES);
        String res = getEncodingWithoutMarking(anInputStream);
        try {
            anInputStream.reset();
        } catch (IOException e) {
            // we cannot do anything
        }
        return res;
    }

    /**
     * Get encoding without marking input stream.
     *
     * @param anInputStream
     *            input stream
     * @return encoding
     */
    private static String getEncodingWithoutMarking(InputStream anInputStream) {
        String res;
        try {
            // read() returns -1 at end of stream, so too short a file never matches and comes back
            // as UNKNOWN_ENCODING. The UTF-16 checks need two bytes, the UTF-8 check all three.
            int byte1 = anInputStream.read();
            int byte2 = anInputStream.read();
            int byte3 = anInputStream.read();
            res = UNKNOWN_ENCODING;
            if (byte1 == 0xFF && byte2 == 0xFE) {
                res = UTF16LE_ENCODING;
            } else if (byte1 == 0xFE && byte2 == 0xFF) {
                res = UTF16BE_ENCODING;
            } else if (byte1 == 0xEF && byte2 == 0xBB && byte3 == 0xBF) {
                res = UTF8_ENCODING;
            }
        } catch (Exception e) {
            res = UNKNOWN_ENCODING;
        }
        return res;
    }

    /**
     * Chooses new temporary file name.
     *
     * @param aPathName
     *            name (or path + name) of file which want to find non-conflict
     *            temporary file name
     * @return non-conflict temporary file name
     * @exception FileEncodingConversionRTException
     *                Can not choose temporary file name
     */
    private static String chooseTempFileName(String aPathName) {
        // Tries aPathName + "0" through aPathName + "99" (100 names) and throws once all of them
        // exist.
        String res = aPathName + "0";
        int cnt = 1;
        while (new File(res).exists()) { // file already exist
            if (cnt >= MAX_TEMP_FILE_NAME_TRIAL) {
                throw new FileEncodingConversionRTException("Can not choose temporary file name when converting"
                    + " encoding of the file " + aPathName + ".", null);
            }
            res = aPathName + cnt;
            cnt++;
        }
        return res;
    }

    /**
     * Removes BOM character in head.
     *
     * @param aString
     *            string
     * @return modified string
     */
    private static String removeBom(String aString) {
        String res = aString;
        // Only one leading U+FEFF is removed; an empty string is returned unchanged.
        if (res.length() > 0) {
            if (res.charAt(0) == BOM) {
                res = res.substring(1);
            }
        }
        return res;
    }

    /**
     * Gets extension of file.
     *
     * @param aFileName
     *            name of file
     * @return extension
     */
    public static String getFileExtension(String aFileName) {
        String extension = "";
        if (aFileName != null) {
            int extensionIndex = aFileName.lastIndexOf(DOT);
            if (extensionIndex != -1) {
                // Text after the last dot: "archive.tar.gz" gives "gz", ".bashrc" gives "bashrc",
                // and a null name or one without a dot gives "".
                extension = aFileName.substring(extensionIndex + 1);
            }
        }
        return extension;
    }

    /**
     * Writes a string to a file with UTF-8 encoding.
     *
     * @param aFile
     *            File object
     * @param aString
     *            string
     * @return the path of the file written
     * @throws IOException
     *             something goes wrong
     */
    public static String writeToFile(File aFile, String aString) throws IOException {
        return writeToFile(aFile, aString, UTF8_ENCODING);
    }

    /**
     * Writes a string to a file with specific encoding.
     *
     * @param aFile
     *            File object
     * @param aString
     *            string
     * @param aEncoding
     *            encoding
     * @return path of file
     * @throws IOException
     *             something goes wrong
     */
    public static String writeToFile(File aFile, String aString, String aEncoding) throws IOException {
        FileOutputStream fileOutput = new FileOutputStream(aFile);
        OutputStreamWriter writer = null;
        try {
            // The file is already created or truncated before the encoding name is checked, so an
            // unsupported encoding leaves it empty.
            writer = new OutputStreamWriter(fileOutput, aEncoding);
            if (UTF16LE_ENCODING.equals(aEncoding) || UTF16BE_ENCODING.equals(aEncoding)) {
                // add BOM character
                writer.write(BOM);
            }
            // A leading BOM already in aString is dropped so it is not written a second time after
            // the one above.
            writer.write(removeBom(aString));
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (fileOutput != null) {
                fileOutput.close();
            }
        }
        // Returns the path as given to the File, not an absolute one.
        return aFile.getPath();
    }

    /**
     * Check if a file exists.
     *
     * @param aPathFile
     *            path of the file
     * @return true or false
     */
    public static boolean checkFile(String aPathFile) {
        File file = new File(aPathFile);
        return file.exists();
    }

    /**
     * Delete a file if already exists.
     *
     * @param aPathFile
     *            path of the file
     */
    public static void deleteFile(String aPathFile) {
        File file = new File(aPathFile);
        // The delete result is ignored, so a missing or undeletable file passes silently.
        file.delete();
    }

}
