package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events, with their performances, of a catalog export in performance mode, with the
 * warnings raised by the export.
 */
public class CatalogExportPerformanceResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** event data list. */
    private List<EventData> eventDatas = new ArrayList<EventData>();

    /** warnings raised by the export. */
    private List<ExportCatalogWarning> exportCatalogWarnings = new ArrayList<ExportCatalogWarning>();

    /**
     * @return the event data list
     */
    public List<EventData> getEventDatas() {
        return eventDatas;
    }

    /**
     * @param eventDatas the event data list to set
     */
    public void setEventDatas(List<EventData> eventDatas) {
        this.eventDatas = eventDatas;
    }

    /**
     * @return the warnings raised by the export (the held list itself)
     */
    public List<ExportCatalogWarning> getExportCatalogWarnings() {
        return exportCatalogWarnings;
    }
}
