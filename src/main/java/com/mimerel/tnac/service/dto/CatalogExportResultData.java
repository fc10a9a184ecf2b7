package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the seasons of a catalog export, with the warnings raised by the export.
 */
public class CatalogExportResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** season data list. */
    private List<SeasonData> seasonDatas = new ArrayList<SeasonData>();

    /** warnings raised by the export. */
    private List<ExportCatalogWarning> exportCatalogWarnings = new ArrayList<ExportCatalogWarning>();

    /**
     * @return the season data list
     */
    public List<SeasonData> getSeasonDatas() {
        return seasonDatas;
    }

    /**
     * @param seasonDatas the season data list to set
     */
    public void setSeasonDatas(List<SeasonData> seasonDatas) {
        this.seasonDatas = seasonDatas;
    }

    /**
     * @return the warnings raised by the export (the held list itself)
     */
    public List<ExportCatalogWarning> getExportCatalogWarnings() {
        return exportCatalogWarnings;
    }
}
