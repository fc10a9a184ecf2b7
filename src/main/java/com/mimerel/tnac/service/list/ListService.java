/*
 * Declares the service for black-list and white-list entries and list files: counting, loading
 * list files from input streams, deleting by list file or event, exporting lists as strings,
 * finding entries after a device timestamp, importing lists from TnCE or TnS2, and managing
 * reseller mappings. Most methods that load, delete, import or update carry a RollbackConstraint
 * naming Spring data-access exceptions. The finders, exporters, counters and boolean checks carry
 * none.
 */
package com.mimerel.tnac.service.list;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.desk.InsertOrUpdateResultEnum;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.CountEntriesByEvent;
import com.mimerel.tnac.object.list.CountEntriesByFilename;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ForeignKeyViolationException;
import com.mimerel.tnac.util.exception.InvalidArgumentRTException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ListService {
    /**
     * The two counters take no arguments, so any organizer or institution scoping must come from
     * the implementation.
     */
    List<CountEntriesByEvent> countEntriesForEvent();

    List<CountEntriesByFilename> countEntriesForListFile();

    List<ResellerMapping> findAllResellerMapping();

    /**
     * Takes no organizer argument, so the current organizer must come from context the
     * implementation reads.
     */
    List<ResellerMapping> findForCurrentOrganizer();

    List<ListFile> findAllListFile(String organizerCode, String institutionCode);

    /**
     * This method and findNotSentToDevices take no arguments, unlike findAllListFile, which takes
     * organizer and institution codes.
     */
    List<ListFile> findSentToDevices();

    List<ListFile> findNotSentToDevices();

    /**
     * Selects mappings by an ExternalResellerType constant rather than returning the full set as
     * findAllResellerMapping does.
     */
    List<ResellerMapping> findResellerMappingByResellerType(ExternalResellerType type);

    /**
     * Inserts one mapping and declares DuplicatedObjectException; deleteAllentryMapping is the
     * only removal declared for mappings.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void newEntryMappingTable(ResellerMapping reseller) throws DuplicatedObjectException;

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void deleteAllentryMapping();

    /**
     * Takes no filter, unlike deleteByListFile and deleteByEvent, which take the list files or
     * event codes to delete by.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void delete();

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void deleteByListFile(List<ListFile> listFile);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void deleteByEvent(List<String> eventCodes);

    /**
     * Each stream loader takes the stream together with its file name and carries the same
     * RollbackConstraint, so a listed data-access exception thrown during the load marks the
     * call's transaction for rollback.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void loadFileExternList(InputStream inputStream, String filename)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException, ObjectDoesNotExistException;

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void parseFileTN(InputStream inputStream, String fileName)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException, ObjectDoesNotExistException;

    /**
     * Declares no ObjectDoesNotExistException, while saveWhiteListTxt, saveBlackListTxt,
     * parseFileTN and loadFileExternList do.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void saveWhiteList(InputStream whiteListFile, String fileName)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException;

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void saveWhiteListTxt(InputStream inputStream, String fileName)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException, ObjectDoesNotExistException;

    /**
     * Unlike saveWhiteListTxt, which returns nothing, both black-list loaders return a list of
     * BlackListEntry.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    List<BlackListEntry> saveBlackListTxt(InputStream inputStream, String fileName)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException, ObjectDoesNotExistException;

    /**
     * The two saveBlackList overloads order their parameters differently. This one takes
     * institutionCode first and adds organizerCode and fileURL. The other takes institutionCode
     * last.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    List<BlackListEntry> saveBlackList(String institutionCode, InputStream inputStream,
            String fileName, boolean detectEncoding, String organizerCode,
            String fileURL) throws InvalidArgumentRTException,
            DuplicatedObjectException, ForeignKeyViolationException;

    /**
     * Declares no ObjectDoesNotExistException and takes the same detectEncoding flag as the
     * six-parameter overload.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    List<BlackListEntry> saveBlackList(InputStream blackListFile, String fileName,
            boolean detectEncoding, String institutionCode)
            throws InvalidArgumentRTException, DuplicatedObjectException,
            ForeignKeyViolationException;

    /**
     * Takes an int packets value with organizer, timestamp and institution and returns one entry;
     * findBlackListAfterDeviceTimestamp returns a list instead.
     */
    BlackListEntry findBlackList(int packets, String organizerCode,
            Timestamp timestamp, String institutionCode);

    /**
     * Exporters return their result as a String; the ByFilename and ByEvent variants take a list
     * of file names or event codes.
     */
    String exportBlackList();

    String exportBlackListByFilename(List<String> filenames);

    String exportBlackListByEvent(List<String> listEvent);

    List<BlackListEntry> findBlackListAfterDeviceTimestamp(Timestamp timestamp,
            String organizerCode, String lastBlackListBarcode, boolean unlimited,
            String institutionCode);

    WhiteListEntry findWhiteList(int packets, String organizerCode, Timestamp timestamp,
            String institutionCode);

    /**
     * Takes the same arguments as findBlackListAfterDeviceTimestamp plus a gate code, which the
     * black-list finder does not take.
     */
    List<WhiteListEntry> findWhiteListAfterDeviceTimestamp(Timestamp timestamp,
            String organizerCode, String lastWhiteListBarcode, boolean unlimited,
            String institutionCode, String gateCode);

    /**
     * Both imports return a boolean and declare no checked exceptions. The TnCE variant takes
     * event codes with organizer and institution codes; the TnS2 variant takes a whole Organizer.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    boolean importListFromTnCE(String[] eventCodes, String organizerCode,
            String institutionCode);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    boolean importListFromTnS2(Organizer organizer);

    boolean isMimerelTxtFile(InputStream inputStream, String fileName);

    String exportWhiteList();

    String exportWhiteListByFilename(List<String> filenames);

    String exportWhiteListByEvent(List<String> listEvent);

    boolean shouldServerSynchronizeLists();

    /**
     * Neither this method nor emptyListEntryNotValid takes arguments or carries a
     * RollbackConstraint, so any state they share lives inside the implementation.
     */
    List<String> getListEntryNotValid();

    void emptyListEntryNotValid();

    /**
     * Takes an expiration Timestamp together with organizer and institution codes.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void deleteExpiredListEntries(Timestamp expirationDate,
            String organizerCode, String institutionCode);

    /**
     * The only method here that takes both list files and products.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updateFilter(List<ListFile> listFile, List<Product> products);

    /**
     * Exposes the ListDAO itself; calls made directly on it do not pass through this interface's
     * RollbackConstraint annotations.
     */
    ListDAO getListDAO();

    /**
     * Returns an InsertOrUpdateResultEnum, so the caller reads the outcome from the result rather
     * than catching an exception; it declares no checked exceptions.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    InsertOrUpdateResultEnum insertOrUpdateBlackListEntryFromInterface(String currentOrganizerCode,
            BlackListEntry blackListEntry);

    /**
     * Takes a product code to match, a new product code and a new start validity Timestamp, with
     * organizer, event and institution codes.
     */
    void updateListEntriesWithNewProductCode(String organizerCode,
            String eventCode, String productCodeToMatch, String newProductCode,
            Timestamp newStartValidityDate, String institutionCode);

    /**
     * Returns an Integer, so a caller unboxing it must handle null if the implementation returns
     * one.
     */
    Integer getPackets();

    boolean checkExistBlacklistEntry(BlackListEntry blackListEntry);
}
