package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.sql.Timestamp;
import java.util.List;

/**
 * Access to list_file rows. The bulk deletes and deleteAll report 0 rather than a row count, so
 * callers must not rely on it. delete(ListFile.PK) returns the real count. insert methods stop
 * with DuplicatedObjectException on a conflict, while insertBackup carries on and returns the
 * names that failed. deleteAlone keeps only list files whose name still appears in black or white
 * list entry counts. Overloads that take an organizer and institution code use them directly. The
 * others work in the current user's scope. Methods may write scope and user values back into the
 * PK objects they receive.
 */
public interface ListFileDAO {
    /**
     * Delete many pks.
     * @param listPks pks to delete
     * @return 0
     */
    int delete(List<ListFile.PK> listPks);

    /**
     * Delete one pk.
     * @param pks pk to delete
     * @return the number of rows deleted
     */
    int delete(ListFile.PK pks);

    /**
     * Operation for deleting all list files locally.
     *
     * @param organizerCode the organizer code
     * @param pInstCode the institution code
     * @return the number of deleted rows
     */
    int deleteAll(final String organizerCode, final String pInstCode);

    /**
     * Delete all entries from table list_file.
     * @return 0
     */
    int deleteAllFromTable();

    /** Delete all lists that won't be associated to any list entries.
     */
    void deleteAlone();

    /**
     * Find the list file corresponding to the pk.
     * @param pk key
     * @return the list file corresponding to the pk.
     */
    ListFile findByPK(ListFile.PK pk);

    /**
     * Find the list file corresponding to the pk.
     *
     * @param pk key
     * @param organizerCode the organizer code
     * @param pInstCode the institution code the user is working for
     * @return the list file corresponding to the pk.
     */
    ListFile findByPK(ListFile.PK pk, String organizerCode,
                      String pInstCode);


    /** Returns list files for an organizer.
     * @param organizerCode the organizer code
     * @param pInstCode institution code
     * @return List<ListFile> list files
     */
    List<ListFile> findAll(final String organizerCode, final String pInstCode);

    /**
     * Select all files sent to device for an organizer and  institution .
     *
     * @param organizerCode the organizer code
     * @param pInstCode the id of the institution the user is working for
     * @return List of file name as a string sent to devices for
     * an organizer and an institution
     */
    List<String> findFileNameSentToDevices(final String organizerCode,
                                           final String pInstCode);

    /**
     * Select all list files not sent to device(external program) .
     * @return List of file name that are not send to devices
     */
    List<ListFile> findNotSentToDevices();

    /**
     * Find all sent files(used in TNAC desktop).
     * @return List of ListFile
     */
    List<ListFile> findSentToDevices();

    /**
     * Method to get all table list_file from the BD.
     * @return a list of list file
     */
    List<ListFile> getAllTable();

    /**
     * Retrieve the list files updated after a timestamp.
     *
     * @param pLastUpdateDate the timestamp
     * @param pInstitutionCode inst code
     * @return list of list files
     */
    List<ListFile> findAllListFileAfterTimestamp(final Timestamp pLastUpdateDate,
                                                 final String pInstitutionCode);

    /**
     * Get the last updated date from all the tables related to folders
     * (white and black list).
     *
     * @return The timestamp value of the last updated_date from all ListFile
     */
    Timestamp getLastTimestamp();

    /**
     * Insert the ListFile in BD.
     * @param file the file
     * @throws DuplicatedObjectException if the list file already exists
     */
    void insert(final ListFile file)
            throws DuplicatedObjectException;

    /**
     * Insert the ListFile(s) comming from backup in BD.
     * @param file the file
     * @param organizerCode the organizer code
     * @param pInstCode the institution code
     * @throws DuplicatedObjectException if the list file already exists
     */
    void insert(final ListFile file, final String organizerCode,
                final String pInstCode) throws DuplicatedObjectException;

    /** Insert all files.
     * @param listFiles the files
     * @throws DuplicatedObjectException if a list file already exists
     */
    void insert(final List<ListFile> listFiles)
            throws DuplicatedObjectException;

    /**
     * Insert all list files from BL.
     *
     * @param listFiles the list files to insert
     * @return the list of fileName not inserted
     */
    List<String> insertBackup(final List<ListFile> listFiles);

    /** Update the list file.
     * @param listFile the file
     * @return the number of modified rows
     */
    int update(final ListFile listFile);

}
