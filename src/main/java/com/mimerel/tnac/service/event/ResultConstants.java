package com.mimerel.tnac.service.event;

/**
 * Import return result.
 */
public interface ResultConstants {
    
    /** Empty result. */
    int TNCE_EMPTY_RESULT = -1;
    
    /** Import season OK. */
    int IMPORT_SEASON_OK = 0;
    
    /** Season exists already. */
    int IMPORT_EXISTED_SEASON = -2;
    
    /** MainSeason is not found in system. */
    int MAIN_SEASON_NOT_FOUND = -3;
    
    /** MainSeason is not running in system. */
    int MAIN_SEASON_NOT_RUNNING = -4;
    
    /** Duplicated performances found on TnCs server. */
    int DUPLICATED_PERFORMANCE = -5;
    
    /** Connection failed. */
    int CONNECTION_IS_FAILED = -6;
}
