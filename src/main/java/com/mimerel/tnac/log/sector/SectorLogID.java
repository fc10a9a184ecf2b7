/*
 * Log identifiers for sector operations, including the lookup of gates associated with a sector.
 * Each value matches its name.
 */
package com.mimerel.tnac.log.sector;

import com.mimerel.tnac.util.logging.LogID;

public interface SectorLogID extends LogID {

    String FIND_SECTOR_BY_PK = "FIND_SECTOR_BY_PK";

    String CREATE_SECTOR = "CREATE_SECTOR";

    String UPDATE_SECTOR = "UPDATE_SECTOR";

    String SAVE_SECTOR = "SAVE_SECTOR";

    String FIND_ALL_SECTOR = "FIND_ALL_SECTOR";

    String FIND_ASSOCIATED_GATES_TO_SECTOR = "FIND_ASSOCIATED_GATES_TO_SECTOR";
}
