/*
 * Writes rows that an iBATIS query streams to this row handler into a UTF-8 text file, one
 * semicolon-separated line per black-list or white-list entry. Callers must call openResource
 * first, which records the list kind and creates the file. The query then feeds each row to
 * handleRow, and closeResource ends the export. The list-kind flag, the writer and the has-data
 * flag are instance state shared across these calls, so one instance serves one export at a time.
 * I/O failures are logged and rethrown as EventRTException with the IOException as cause.
 */
package com.mimerel.tnac.access.list;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.mimerel.tnac.object.event.EventRTException;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.DateUtil;
import com.mimerel.tnac.util.misc.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportListRowHandler implements RowHandler {
    private static final String SEPARATOR = ";";
    private static Log LOGGER = LogFactory.getLog(ExportListRowHandler.class);
    /**
     * Set in openResource and decides which entry type handleRow casts each row to. A query
     * returning the other type raises ClassCastException.
     */
    private boolean m_isBlackList = false;
    @SuppressWarnings("unused")
    private String m_exportFilePath = null;
    private FileOutputStream m_outStream = null;
    private OutputStreamWriter m_output = null;
    /**
     * Reset in openResource and set by every row written, so hasData tells an empty export apart
     * from one with rows.
     */
    private boolean m_hasData = false;

    /** {@inheritDoc} */
    public void handleRow(final Object pRowData) {
        if (m_isBlackList) {
            writeBlackList((BlackListEntry) pRowData);
        } else {
            writeWhiteList((WhiteListEntry) pRowData);
        }

    }

    /**
     *
     * @param pExportFilePath the name file
     * @param pIsBlackList is black list
     */
    public void openResource(final String pExportFilePath,
            final boolean pIsBlackList) {
        m_isBlackList = pIsBlackList;
        m_hasData = false;
        m_exportFilePath = pExportFilePath;
        FileHelper.createDirectoryOfFile(m_exportFilePath);

        final File file = new File(m_exportFilePath);
        try {
            // Opening a FileOutputStream on an existing path truncates that file, so a new export
            // replaces the previous one.
            m_outStream = new FileOutputStream(file);
            m_output = new OutputStreamWriter(m_outStream, "UTF-8");
            // Only white-list exports start with a header line containing ASCII. Black-list files
            // begin directly with data lines.
            if (!m_isBlackList) {
                m_output.write("ASCII");
                m_output.write(FileHelper.NEWLINE);
            }
        } catch (IOException e) {
            LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", e.getMessage(), e));
            throw new EventRTException("Can't create new file", e);
        }
    }

    /**
     * close resource.
     */
    public void closeResource() {
        try {
            // Closing the writer also closes the wrapped stream, so the second close below has no
            // further effect.
            if (m_output != null) {
                m_output.close();
            }
            if (m_outStream != null) {
                m_outStream.close();
                m_outStream = null;
            }
        } catch (IOException e) {
            LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", e.getMessage(), e));
            throw new EventRTException("Can't close file", e);
        }
    }

    private void writeBlackList(final BlackListEntry pBlackListEntry) {
        // The flag is set before writing, so it stays true even if the write below fails.
        m_hasData = true;
        try {
                // A black-list line has five fields: barcode;reason;event;product;date. Null
                // optional values leave an empty field, so a barcode B1 with reason R, no event,
                // product P2 and no date gives "B1;R;;P2;". Barcode and reason are written without
                // a null check and must be set.
                m_output.write(pBlackListEntry.getPk().getBarcode());
                m_output.write(SEPARATOR);
                m_output.write(pBlackListEntry.getPk().getBlacklistReason().toString());
                m_output.write(SEPARATOR);
                if (pBlackListEntry.getFkEventCode() != null) {
                    m_output.write(pBlackListEntry.getFkEventCode());
                }
                m_output.write(SEPARATOR);
                if (pBlackListEntry.getFkProductCode() != null) {
                    m_output.write(pBlackListEntry.getFkProductCode());
                }
                m_output.write(SEPARATOR);
                if (pBlackListEntry.getBlacklistedDate() != null) {
                    m_output.write(DateUtil.convertDateToString(pBlackListEntry.getBlacklistedDate(), "yyyy-MM-dd HH:mm:ss"));
                }
            m_output.write(FileHelper.NEWLINE);
        } catch (IOException e) {
            LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", e.getMessage(), e));
            throw new EventRTException("Can't write in Blacklist Export file",
                    e);
        }
    }

    private void writeWhiteList(final WhiteListEntry pWhiteListEntry) {
        m_hasData = true;
        try {
            // A white-list line has nine fields:
            // barcode;event;product;category;reduced;specimen;start date;tag;entrance barcode id.
            // Barcode, event and product codes are written unchecked and must be non-null.
            m_output.write(pWhiteListEntry.getPk().getBarcode());
            m_output.write(SEPARATOR);
            m_output.write(pWhiteListEntry.getFkEventCode());
            m_output.write(SEPARATOR);
            m_output.write(pWhiteListEntry.getFkProductCode());
            m_output.write(SEPARATOR);
            m_output.write(String.valueOf(pWhiteListEntry.getCategoryId()));
            m_output.write(SEPARATOR);
            // Zero is written as false and any other value as true, so 1 and 2 both give "true".
            // The specimen flag below follows the same rule.
            if (pWhiteListEntry.getIsReducedPrice() == 0) {
                m_output.write(String.valueOf(false));
            } else {
                m_output.write(String.valueOf(true));
            }
            m_output.write(SEPARATOR);
            if (pWhiteListEntry.getSpecimen() == 0) {
                m_output.write(String.valueOf(false));
            } else {
                m_output.write(String.valueOf(true));
            }
            m_output.write(SEPARATOR);
            if (pWhiteListEntry.getStartValidityDate() != null) {
                m_output.write(DateUtil.convertDateToString(pWhiteListEntry.getStartValidityDate(), "yyyy-MM-dd HH:mm:ss"));
            }
            m_output.write(SEPARATOR);
            if (pWhiteListEntry.getTag() != null) {
                m_output.write(pWhiteListEntry.getTag().toString());
            }
            m_output.write(SEPARATOR);
            if (pWhiteListEntry.getEntranceBarcodeId() != null) {
                m_output.write(pWhiteListEntry.getEntranceBarcodeId().toString());
            }
            m_output.write(FileHelper.NEWLINE);
        } catch (IOException e) {
            LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", e.getMessage(), e));
            throw new EventRTException("Can't write in Whitelist Export file",
                    e);
        }

    }

    /**
     *
     * @return true if data exported
     */
    public boolean hasData() {
        return m_hasData;
    }

}
