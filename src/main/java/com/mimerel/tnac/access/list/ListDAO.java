package com.mimerel.tnac.access.list;

import com.mimerel.resa.object.core.CatalogQuery;
import com.mimerel.tnac.desk.DeleteResultEnum;
import com.mimerel.tnac.desk.InsertOrUpdateResultEnum;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.CountByEvent;
import com.mimerel.tnac.object.list.CountByFileName;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.ListExportQuery;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.list.ListProductsCriteria;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.tns.Account;

import java.sql.Timestamp;
import java.util.List;

/**
 * Access to the black list and white list entries.
 */
public interface ListDAO {

    /**
     * insert a black list entry in DB.
     *
     * @param pBlackListEntry
     *            the black list entry to insert
     * @return true if inserted , false otherwise
     */
    boolean insertBlackListEntry(final BlackListEntry pBlackListEntry);

    /**
     * Insert or update a black list entry in DB.
     *
     * @param pBlackListEntry
     *            the black list entry to insert/update
     * @param updateTimestamp
     *            true to update the server config list timestamp
     * @return InsertOrUpdateResultEnum
     */
    InsertOrUpdateResultEnum insertOrUpdateBlackListEntryFromInterface(final BlackListEntry pBlackListEntry,
            final boolean updateTimestamp);

    /**
     * Check in database if a black list entry exists.
     *
     * @param pBlacklistEntry the black list entry to check
     * @return true if exists false if not
     */
    boolean existBlacklistEntry(BlackListEntry pBlacklistEntry);

    /**
     * export Black List for a criteria query.
     *
     * @param pQuery
     *            the query
     * @return the export file name
     */
    String exportBl(final ListExportQuery pQuery);

    /**
     * export White List for a criteria query.
     *
     * @param pQuery
     *            the query
     * @return the export file name
     */
    String exportWl(final ListExportQuery pQuery);

    /**
     * This method returns a list of Black List Entries for a given organizer
     * code and device code.
     *
     * @param pLastUpdateDate
     *            The lastUpdateDate to get the next entries.
     * @param pOrganizerCode
     *            The organizer code associated to the black list entries.
     * @param lastBlackListBarcode
     *            The last black list barcode retrieved.
     * @param maxRows true to limit the result to the configured number of packets
     * @param institutionCode
     *            The institution code associated to the black list entries.
     * @return A list of Black List Entries or an empty List if no black list
     *         entries are present in DB.
     */
    List<BlackListEntry> findBlackListAfterDeviceTimestamp(
            Timestamp pLastUpdateDate, String pOrganizerCode,
            String lastBlackListBarcode,boolean maxRows, String institutionCode);

    /**
     * This method returns a list of Black List Entries for a given organizer
     * code.
     *
     * @param pOrganizerCode The organizer code to get the black list entries.
     * @param pInstitutionCode The inst code to get the black list entries.
     * @param pRealLastUpdateDateTmsp Timestamp.
     * @param packets Max number of List entries to retrieve.
     * @return A list of Black List Entries or an empty List if no black list
     *         entries are present in DB.
     */
    List<BlackListEntry> findBlackList(
            final int packets,
            final String pOrganizerCode,
            final Timestamp pRealLastUpdateDateTmsp,
            final String pInstitutionCode);

    /**
     * Retrieve black list for backup.
     *
     * @param pBackupDate timestamp
     * @param lastBlackListBarcode the last black list barcode retrieved
     * @param pNumberOfRows Max number of rows to retrieve
     * @return the list of blockListEntry for backup
     */
    List<BlackListEntry> findAllBlackListForBackup(final Timestamp pBackupDate,
            final int pNumberOfRows, final String lastBlackListBarcode);

    /** delete expired black list entries for a given organizer.
     * @param timeStampToCompare the timestamp
     * @param organizerCode the organizer code
     * @param pInstCode inst code
     */
    void deleteExpiredByComparingValidityDate(final Timestamp timeStampToCompare,
            final String organizerCode, final String pInstCode);

    /** Searches for the black list entry with the given pk.
     *
     * @param pPk the pk
     * @param pOrganizerCode the organizer code
     * @param pInstCode inst code
     * @return the black list entry retrieved
     */
    BlackListEntry findBlackListByPK(final ListEntry.PK pPk,
            final String pOrganizerCode, final String pInstCode);

    /**
     * Find a limited number of black list entries.
     *
     * @param packets the max number of results
     * @param lastListEntryRetrieved the last list entry retrieved
     * @return the black list entries
     */
    List<BlackListEntry> findLmtBlackList(int packets,
            ListEntry lastListEntryRetrieved);

    /**
     * Find a limited number of white list entries.
     *
     * @param packets the max number of results
     * @param lastWhiteListEntry the last list entry retrieved
     * @return the white list entries
     */
    List<WhiteListEntry> findLmtWhiteList(int packets,
            ListEntry lastWhiteListEntry);

    /** Insert white list.
     *
     * @param pWhiteListEntries the white list entries
     * @return the entries inserted
     */
    List<WhiteListEntry> insertWhiteList(List<WhiteListEntry> pWhiteListEntries);

    /** Insert black list.
     *
     * @param blackList the black list entries
     * @return the entries inserted
     */
    List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList);
    /** Insert black list.
    *
    * @param blackList the black list entries
    * @param organizerCode the organizer code
    * @param instCode the institution code
    * @return the entries inserted
    */
   List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList, final String organizerCode, final String instCode);

    /** Insert black list.
     *
     * @param pBlackListEntries the black list entries
     * @param updateTimestamp true to update the server config list timestamp
     * @param organizerCode the organizer code
     * @param instCode the institution code
     * @return the entries inserted
     */
    List<BlackListEntry> insertBlackList(List<BlackListEntry> pBlackListEntries,
            final boolean updateTimestamp, final String organizerCode, final String instCode);

    /**
     * insert a white list entry in DB.
     *
     * @param pWhiteListEntry
     *            the white list entry to insert
     * @return true if inserted , false otherwise
     */
    boolean insertWhiteListEntry(WhiteListEntry pWhiteListEntry);

    /** Insert white list entries.
     *
     * @param pWhiteListEntry the white list entries
     * @param updateTimestamp true to update the server config list timestamp
     * @return the entries inserted
     */
    List<WhiteListEntry> insertWhiteList(final List<WhiteListEntry> pWhiteListEntry,
            final boolean updateTimestamp);

    /** Insert white list entries.
     *
     * @param pWhiteListEntry the white list entries
     * @param updateTimestamp true to update the server config list timestamp
     * @param updateExisting true to update an existing entry that has a tag
     * @return the entries inserted
     */
    List<WhiteListEntry> insertWhiteList(final List<WhiteListEntry> pWhiteListEntry,
            final boolean updateTimestamp, final boolean updateExisting);

    /**
     * Insert a blackListEntry for Backup only ; uses insertBlackList.
     *
     * @param pBlackListEntry
     *            the black list entries to insert
     * @return the entries not inserted
     */
    List<String> insertBlackListBackup(final List<BlackListEntry> pBlackListEntry);

    /**
     * Insert a WhiteListEntry for Backup only; uses insertWhiteList.
     *
     * @param pWhiteListEntry
     *            the white list entries to insert
     * @return the entries not inserted
     */

    List<String> insertWhiteListBackup(final List<WhiteListEntry> pWhiteListEntry);

    /**
     * Insert black list.
     *
     * @param pslitedList the black list entries
     * @param updateTimestamp true to update the server config list timestamp
     * @return the entries inserted
     */
    List<BlackListEntry> insertBlackList(List<BlackListEntry> pslitedList,
            final boolean updateTimestamp);

    /** Delete all black list entries corresponding to barcodes.
     * @param pBarcode the barcode
     * @return the result of the deletion
     */
    DeleteResultEnum deleteBlackListEntries(final String pBarcode);

    /** delete all list entries matching the given products criteria.
     * @param pCriteria the products criteria
     */
    void deleteListEntriesByProduct(final ListProductsCriteria pCriteria);


    /** This method returns a list of White List Entries for a given organizer
     * code and device code.
     *
     * @param pLastUpdateDate
     *            The last update date of the last retrieved white list.
     * @param pOrganizerCode
     *            The organizer code associated to the white list entries.
     * @param lastWhiteListBarcode
     *            The last white list barcode retrieved.
     * @param maxRows true to limit the result to the configured number of packets
     * @param institutionCode
     *            The institution code associated to the white list entries.
     * @param gateCode the gate code or null.
     * @return A list of White List Entries or an empty List if no white list
     *         are present in DB.
     */
    List<WhiteListEntry> findWhiteListAfterDeviceTimestamp(
            Timestamp pLastUpdateDate, String pOrganizerCode,
            String lastWhiteListBarcode, boolean maxRows,
            String institutionCode, String gateCode);

    /** Searches for the white list entry with the given pk.
     *
     * @param pPk the pk
     * @param pOrganizerCode the organizer code
     * @param pInstCode the inst code
     * @return the white list entry retrieved
     */
    WhiteListEntry findWhiteListByPK(final ListEntry.PK pPk,
            final String pOrganizerCode, final String pInstCode);

    /**
     * Find all White List Entries for a given tag (in standard mode).
     * @param barcode
     *            the barcode
     * @param institutionCode the institution Code
     * @param organizerCode
     *            the organizer Code
     * @return the white list entries
     */
    List<WhiteListEntry> findWhiteListEntriesForTag(String barcode,
            String institutionCode, String organizerCode);

    /**
     * Find all White list entries for a given tag in theater mode.
     * @param barcode
     *            the barcode
     * @param institutionCode the institution Code
     * @param organizerCode
     *            the organizer Code
     * @return the white list entries
     */
    List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String barcode,
            String institutionCode, String organizerCode);

    /**
     * Find all White list entries for a given tag which barcode is not in black list.
     * @param barcode
     *            the barcode
     * @param institutionCode the institution Code
     * @param organizerCode
     *            the organizer Code
     * @return the white list entries
     */
    List<WhiteListEntry> findWhiteListEntriesForTagNotInBlackList(
            String barcode, String institutionCode, String organizerCode);

    /**
     * Return The white list entries for a given organizer code.
     * @param packets The number of results
     * @param pOrganizerCode The organizer code to get the white lists.
     * @param pRealLastUpdateDateTmsp Timestamp
     * @param pInstitutionCode the inst code
     * @return A list of White List Entries or an empty List if no white lists
     *         are present in DB.
     */
    List<WhiteListEntry> findWhiteList(int packets,
            String pOrganizerCode, Timestamp pRealLastUpdateDateTmsp,
            String pInstitutionCode);

    /**
     * Retrieve white list for backup.
     *
     * @param pRealLastUpdateDateTmsp timestamp
     * @param maxRows Max number of rows to retrieve
     * @param lastWhiteListBarcode the last white list barcode retrieved
     * @return the list of WhiteListEntry for backup
     */
    List<WhiteListEntry> findAllWhiteListForBackup(Timestamp pRealLastUpdateDateTmsp, int maxRows, String lastWhiteListBarcode);

    /**
     * Deletes all entries for a given list (identified through its pk).
     * It includes local tables : "black_list" et "white_list"
     *
     * @param listFilePk pk of the list
     * @param updateTimestamp true to update the server config list timestamp, false otherwise
     * @return number of entries deleted
     */
    int deleteAllListFile(ListFile.PK listFilePk, boolean updateTimestamp);

    /**
     * Deletes all entries for a given list (referenced by its pk) from the backup tables.
     * @param listFilePk pk of the list
     * @return number of entries deleted
     */
    int deleteAllListFile(ListFile.PK listFilePk);

    /**
     * Deletes all entries for a list of event codes. It includes local tables : "black_list" et "white_list"
     *
     * @param eventCodes the codes of the events to delete
     * @param orgCode the organizer code
     * @param updateTimestamp true to update the server config list timestamp, false otherwise
     * @param institutionCode the id of the institution the user is working for
     * @return number of entries deleted
     */
    int deleteByEvent(List<String> eventCodes, String orgCode, boolean updateTimestamp, final String institutionCode);

    /**
     * Deletes all entries linked to listFile identified by eachPk. It includes local tables : "black_list" et "white_list".
     *
     * @param listFilePk the list of pk of the listFile to delete.
     * @param updateTimestamp true to update the server config list timestamp, false otherwise
     * @return number of entries deleted
     */
    int deleteByListFile(List<ListFile.PK> listFilePk, boolean updateTimestamp);

    /**
     * Deletes all entries from a given organizer.
     *
     * @param organizerCode the code of the organizer
     * @param updateTimestamp true to update the server config list timestamp, false otherwise
     * @param institutionCode the id of the institution the user is working for
     * @return number of entries deleted
     */
    int deleteAll(final String organizerCode, final boolean updateTimestamp, final String institutionCode);

    /**
     * Delete a list entry.
     *
     * @param pListEntryPk the pk
     * @param updateTimestamp true to update the server config list timestamp
     * @return number of entries deleted
     */
    int delete(ListEntry.PK pListEntryPk, boolean updateTimestamp);

    /**
     * return the number of rows of the dataBase.
     * @return the number of rows of the dataBase
     */
    int getNumberRows();

    /**
     * Get the number of packets to send to organizer.
     * @return the number of packets to send to organizer
     */
    Integer getPackets();

    /**
     * Retrieve max MSD value from the black_list, black_list_vto , white_list and white_list_vto tables.
     *
     * @return the max MSD value from the black_list, black_list_vto , white_list and white_list_vto tables
     */
    Timestamp getLastTimestamp();

    /**
     * Count Black entries for event that have entries.
     *
     * @param organizerCode the organizer code
     * @param pInstitutionCode the id of the institution the user is working for
     * @return a list of CountByEvent
     */
    List<CountByEvent> countBlEntriesForEvent(
            String organizerCode, String pInstitutionCode);

    /**
     * Count WhiteList entries for event that have entries.
     *
     * @param organizerCode the organizer code
     * @param pInstitutionCode the id of the institution the user is working for
     * @return a list of CountByEvent
     */
    List<CountByEvent> countWlEntriesForEvent(
            String organizerCode, final String pInstitutionCode);

    /**
     * Count BlackList entry for list_file that have entries.
     * @param organizerCode the organizer code
     * @param pInstitutionCode the id of the institution the user is working for
     * @return a list of CountByFileName
     */
    List<CountByFileName> countBlEntriesForListFile(
            String organizerCode, final String pInstitutionCode);

    /**
     * Count WhiteList entry for list_file that have entries.
     * @param organizerCode the organizer code
     * @param pInstitutionCode the id of the institution the user is working for
     * @return a list of CountByFileName
     */
    List<CountByFileName> countWlEntriesForListFile(
            String organizerCode, final String pInstitutionCode);

    /**
     * delete a list entry form backup table.
     *
     * @param pListEntry the ListEntry to delete
     * @return 1 if one entry deleted
     */
    int deleteBackup(ListEntry pListEntry);

    /**
     * return a concatenate string of all blBarcode form Interface table.
     * @return a concatenate string of all blBarcode form Interface table
     */
    String getBlBarcodesFromInterfaceFileName();

    /**
     * Update the product code for all list entries linked to a given product code.
     * @param organizerCode the organizer code
     * @param eventCode the event code
     * @param productCodeToMatch the old product code to be modified
     * @param newProductCode the new product code
     * @param newStartValidityDate the new start validity date
     * @param instCode the institution code
     */
    void updateListEntriesWithNewProductCode(final String organizerCode,
                                             final String eventCode,
                                             final String productCodeToMatch,
                                             final String newProductCode,
                                             final Timestamp newStartValidityDate,
                                             final String instCode);

    /**
     * Get the ListEntries for the list file.
     *
     * @param barcodeId the barcode
     * @param entranceBarcodeId the entrance barcode id
     * @param pOrganizerCode the organizer code
     * @param pInstitutionCode the id of the institution the user is working for
     * @return ListEntries
     */
    ListEntries getListEntries(String barcodeId, final Integer entranceBarcodeId,
                               final String pOrganizerCode, final String pInstitutionCode);

    /**
     * Get list file name from TnCE.
     *
     * @param query the catalog query
     * @param tnceAccount the account
     * @return the list of list file names
     */
    String[] getListFileFromTnCE(CatalogQuery query, Account tnceAccount);

}
