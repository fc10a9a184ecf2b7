package com.mimerel.tnac.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the result of a white list export.
 */
public class WhiteListExportResultData extends ListExportResultData {

    private static final long serialVersionUID = 1L;

    /**
     * white list entry data list.
     */
    private List<WhiteListEntryData> whiteListElementDataDTOs = new ArrayList<WhiteListEntryData>();

    /**
     * @param whiteListElementDataDTOs
     *            the whiteListElementDataDTOs to set
     */
    public void setWhiteListEntryDatas(List<WhiteListEntryData> whiteListElementDataDTOs) {
        // Replaces the list reference; passing null makes the getter return null instead of the
        // initial empty list.
        this.whiteListElementDataDTOs = whiteListElementDataDTOs;
    }

    /**
     * @return the whiteListElementDataDTOs
     */
    public List<WhiteListEntryData> getWhiteListEntryDatas() {
        // Returns the held list itself, so callers adding entries change this result.
        return whiteListElementDataDTOs;
    }
}
