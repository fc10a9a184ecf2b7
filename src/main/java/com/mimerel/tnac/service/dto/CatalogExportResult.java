package com.mimerel.tnac.service.dto;

import java.io.Serializable;

/**
 * Keeps the result of a catalog export. Exactly one of the two data sets is filled: the season
 * data, or in performance mode the event data. Both stay null when the export failed.
 */
public class CatalogExportResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** season based result. */
    private CatalogExportResultData catalogExportResultData;

    /** performance based result. */
    private CatalogExportPerformanceResultData catalogExportPerformanceResultData;

    /**
     * @return the season based result
     */
    public CatalogExportResultData getCatalogExportResultData() {
        return catalogExportResultData;
    }

    /**
     * @param catalogExportResultData the season based result
     */
    public void setCatalogExportResultData(CatalogExportResultData catalogExportResultData) {
        this.catalogExportResultData = catalogExportResultData;
    }

    /**
     * @return the performance based result
     */
    public CatalogExportPerformanceResultData getCatalogExportPerformanceResultData() {
        return catalogExportPerformanceResultData;
    }

    /**
     * @param catalogExportPerformanceResultData the performance based result
     */
    public void setCatalogExportPerformanceResultData(
            CatalogExportPerformanceResultData catalogExportPerformanceResultData) {
        this.catalogExportPerformanceResultData = catalogExportPerformanceResultData;
    }
}
