package com.mimerel.tnac.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the result of a black list export.
 */
public class BlackListExportResultData extends ListExportResultData {

    private static final long serialVersionUID = 1L;

    /**
     * black list entry data list.
     */
    private List<BlackListEntryData> blackListEntryDatas = new ArrayList<BlackListEntryData>();

    /**
     * @param blackListEntryDatas
     *            the blackListEntryDatas to set
     */
    public void setBlackListEntryDatas(List<BlackListEntryData> blackListEntryDatas) {
        this.blackListEntryDatas = blackListEntryDatas;
    }

    /**
     * @return the blackListEntryDatas
     */
    public List<BlackListEntryData> getBlackListEntryDatas() {
        return blackListEntryDatas;
    }
}
