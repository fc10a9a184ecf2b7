package com.mimerel.tnac.service.dto;

/**
 * Warnings a catalog export can carry when not all events could be exported.
 */
public enum ExportCatalogWarning {

    /** the main season is not running. */
    MAIN_SEASON_NOT_RUNNING,
    /** the main season was not found. */
    MAIN_SEASON_NOT_FOUND,
    /** the access control type is not valid. */
    INVALID_ACCESS_CONTROL_TYPE;

}
