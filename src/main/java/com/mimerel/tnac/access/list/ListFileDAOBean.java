/*
 * Stores and reads list-file records through named statements in the list_file SQL map namespace.
 * Delete and the inserts fill a null or empty organizer or institution code in the key from
 * LoggingHelper's current codes, and deleteAll does the same for its arguments. The findByPK
 * variants and update overwrite those key fields outright. Insert, for a single file or a list,
 * turns a DataIntegrityViolationException into a DuplicatedObjectException; insertBackup instead
 * collects the failed file names and carries on. deleteAlone needs the ListDAO injected through
 * setListDAO to learn which files still have entries.
 */
package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.CountByFileName;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

public class ListFileDAOBean extends GenericSqlMapDao implements ListFileDAO {

    private static Log LOGGER = LogFactory.getLog(ListFileDAOBean.class);

    /**
     * Only deleteAlone uses this field. If setListDAO was never called it is null and deleteAlone
     * throws NullPointerException.
     */
    ListDAO m_listDAO = null;

    /**
     * {@inheritDoc}
     */
    public int delete(final List<ListFile.PK> pListFiles) {
        // A null list is ignored. Each key is deleted separately and the per-key row counts are
        // dropped, so the result is always 0.
        if (pListFiles != null) {
            for (int i = 0; i < pListFiles.size(); i++) {
                delete(pListFiles.get(i));
            }
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public int delete(final ListFile.PK pk) {
        // The caller's key object is changed in place: a null or empty organizer or institution
        // code is replaced by the current one, and the caller sees the new value afterwards.
        if (pk.getFkOrganizerCode() == null
                || pk.getFkOrganizerCode().length() == 0) {
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        }
        if (pk.getInstitutionCode() == null
                || pk.getInstitutionCode().length() == 0) {
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        return getConvenienceSqlMapClientTemplate().delete("list_file.delete",
                pk);
    }



    /**
     * {@inheritDoc}
     */
    public List<ListFile> getAllTable() {
        // No parameter object is passed, so nothing here limits the rows to one organizer or
        // institution.
        final List<ListFile> listFiles = getConvenienceSqlMapClientTemplate()
                .queryForList("list_file.getAllTable");
        return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public List<ListFile> findAll(final String organizerCode,
            final String pInstCode) {
        // Both codes are passed exactly as given. Unlike deleteAll, a null or empty code is not
        // replaced by the current context's code.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("organizerCode", organizerCode);
        params.put("institutionCode", pInstCode);
        final List<ListFile> listFiles = getConvenienceSqlMapClientTemplate()
                .queryForList("list_file.findAllListFile", params);
        return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public List<ListFile> findAllListFileAfterTimestamp(
            final Timestamp pLastUpdateDate,
            final String pInstitutionCode) {
            final Map<String, Object> params = new HashMap<String, Object>();
            // The statement reads the timestamp under the key "value" and the institution under
            // "institutionCode".
            params.put("value", pLastUpdateDate);
            params.put("institutionCode", pInstitutionCode);
            final List<ListFile> listFiles = getConvenienceSqlMapClientTemplate()
            .queryForList("list_file.findAllListFileAfterTimestamp", params);
            return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public List findNotSentToDevices() {
        // Organizer and institution come from LoggingHelper rather than from parameters, so the
        // result depends on the codes it currently reports. findSentToDevices below works the same
        // way.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("organizerCode",
                LoggingHelper.getCurrentOrgCode());
        params.put("institutionCode",
                LoggingHelper.getCurrentInstCode());
        final List<ListFile> listFiles = getConvenienceSqlMapClientTemplate()
                .queryForList("list_file.findNotSentToDevices", params);
        return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public List findSentToDevices() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("organizerCode",
                LoggingHelper.getCurrentOrgCode());
        params.put("institutionCode",
                LoggingHelper.getCurrentInstCode());
        final List<ListFile> listFiles = getConvenienceSqlMapClientTemplate()
                .queryForList("list_file.findSentToDevices", params);
        return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public List<String> findFileNameSentToDevices(final String organizerCode,
                                                  final String pInstCode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("organizerCode", organizerCode);
        params.put("institutionCode", pInstCode);
        final List<String> listFiles = getConvenienceSqlMapClientTemplate()
                .queryForList("list_file.findFileNameSentToDevices", params);
        return listFiles;
    }

    /**
     * {@inheritDoc}
     */
    public ListFile findByPK(final ListFile.PK pPk) {
        // The caller's key is overwritten with the current codes even if it already held other
        // codes. The lookup is therefore always scoped to the current organizer and institution.
        pPk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pPk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        final ListFile listFile = (ListFile) getConvenienceSqlMapClientTemplate()
                .queryForObject("list_file.findByPK", pPk);

        return listFile;
    }

    /**
     * {@inheritDoc}
     */
    public ListFile findByPK(final ListFile.PK pPk, final String organizerCode,
            final String pInstCode) {

        // Same lookup as the single-argument version but with explicit codes. They are stored in
        // the key as given, including null.
        pPk.setFkOrganizerCode(organizerCode);
        pPk.setInstitutionCode(pInstCode);
        final ListFile listFile = (ListFile) getConvenienceSqlMapClientTemplate()
                .queryForObject("list_file.findByPK", pPk);
        return listFile;
    }

    /**
     * {@inheritDoc}
     */
    public void insert(final ListFile pListFile)
    throws DuplicatedObjectException {
        try {
            // Only blank fields are filled. The last update user is replaced only when null, so an
            // empty user name is kept.
            if (pListFile.getPk().getFkOrganizerCode() == null
                    || pListFile.getPk().getFkOrganizerCode().length() == 0) {
                pListFile.getPk().setFkOrganizerCode(
                        LoggingHelper.getCurrentOrgCode());
            }
            if (pListFile.getPk().getLastUpdateUser() == null) {
                pListFile.getPk().setLastUpdateUser(
                        LoggingHelper.getCurrentUserName());
            }
            if (pListFile.getPk().getInstitutionCode() == null
                    || pListFile.getPk().getInstitutionCode().length() == 0) {
                pListFile.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            // Any DataIntegrityViolationException from this insert is reported below as a
            // duplicate, named by the file name.
            getConvenienceSqlMapClientTemplate().insert("list_file.insert",
                    pListFile);
        } catch (DataIntegrityViolationException e) {
            final DuplicatedObjectException dupe = new DuplicatedObjectException(
                    pListFile.getPk().getFileName(), e);
            LOGGER.warn(LoggingHelper.log("CREATE_LIST_FILE",
                    "This list file already exist", pListFile, dupe));
            throw dupe;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void insert(final ListFile pListFile, final String organizerCode,
            final String pInstCode) throws DuplicatedObjectException {
        try {
            if (pListFile.getPk().getFkOrganizerCode() == null
                    || pListFile.getPk().getFkOrganizerCode().length() == 0) {
                // The explicit organizer and institution codes apply only where the key's own
                // field is null or empty.
                pListFile.getPk().setFkOrganizerCode(organizerCode);
            }
            if (pListFile.getPk().getLastUpdateUser() == null) {
                // When no user is set, this variant records the fixed name administrator instead
                // of the current user.
                pListFile.getPk().setLastUpdateUser("administrator");
            }
            if (pListFile.getPk().getInstitutionCode() == null
                    || pListFile.getPk().getInstitutionCode().length() == 0) {
                pListFile.getPk().setInstitutionCode(pInstCode);
            }
            getConvenienceSqlMapClientTemplate().insert("list_file.insert",
                    pListFile);
        } catch (DataIntegrityViolationException e) {
            final DuplicatedObjectException dupe = new DuplicatedObjectException(
                    pListFile.getPk().getFileName(), e);
            LOGGER.warn(LoggingHelper.log("CREATE_LIST_FILE",
                    "This list file already exist", pListFile, dupe));
            throw dupe;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void insert(final List<ListFile> pListFiles)
    throws DuplicatedObjectException {
        // Declared outside the try so the catch block can name the file whose insert failed.
        ListFile eachListFile = null;
        // The loop stops at the first violation. Files inserted before it stay inserted as far as
        // this method is concerned, and the files after it are not tried.
        try {
            final Iterator<ListFile> iteratorListFiles = pListFiles.iterator();
            while (iteratorListFiles.hasNext()) {
                eachListFile = iteratorListFiles.next();
                if (eachListFile.getPk().getFkOrganizerCode() == null
                        || eachListFile.getPk().getFkOrganizerCode().length() == 0) {
                    eachListFile.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
                }
                if (eachListFile.getPk().getLastUpdateUser() == null) {
                    eachListFile.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
                }
                if (eachListFile.getPk().getInstitutionCode() == null
                        || eachListFile.getPk().getInstitutionCode().length() == 0) {
                    eachListFile.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
                }
                getConvenienceSqlMapClientTemplate().insert("list_file.insert", eachListFile);
            }
        } catch (DataIntegrityViolationException e) {
            final DuplicatedObjectException dupe = new DuplicatedObjectException(eachListFile
                    .getPk().getFileName(), e);
            LOGGER.warn(LoggingHelper.log("CREATE_LIST_FILE", "This List File already exist",
                    eachListFile, dupe));
            throw dupe;
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<String> insertBackup(final List<ListFile> pListFiles) {
        // Unlike insert, a violation does not stop the loop: the file's name is recorded and the
        // next file is tried. For files A, B and C where B already exists, the result is [B] and A
        // and C are inserted.
        final List<String> fileFullNameFailed = new ArrayList<String>();
        Iterator<ListFile> it = pListFiles.iterator();
        ListFile eachListFile = null;
        while (it.hasNext()) {
            try {
                eachListFile = it.next();
                if (eachListFile.getPk().getFkOrganizerCode() == null
                        || eachListFile.getPk().getFkOrganizerCode().length() == 0) {
                    eachListFile
                            .getPk()
                            .setFkOrganizerCode(
                                    LoggingHelper.getCurrentOrgCode());
                }
                if (eachListFile.getPk().getInstitutionCode() == null
                        || eachListFile.getPk().getInstitutionCode().length() == 0) {
                    eachListFile.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
                }
                if (eachListFile.getPk().getLastUpdateUser() == null) {
                    eachListFile.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
                }
                // Uses the separate insertBackup statement with the same key filling as insert,
                // except the institution is checked before the user here.
                getConvenienceSqlMapClientTemplate().insert("list_file.insertBackup",
                        eachListFile);
            } catch (DataIntegrityViolationException e) {
                fileFullNameFailed.add(eachListFile.getPk().getFileName());
            }
        }
        return fileFullNameFailed;
    }

    /**
     * {@inheritDoc}
     */

    public int update(final ListFile pListFile) {
        // All three fields are overwritten from the current context, so an update can only reach a
        // row keyed to the current organizer and institution.
        pListFile.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
        pListFile.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pListFile.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int nbRows = 0;
        nbRows = getConvenienceSqlMapClientTemplate().update(
                "list_file.update", pListFile);
        // Zero updated rows means no row matched the key. It is logged and passed to
        // ExceptionHelper as a concurrent update on this key.
        if (nbRows == 0) {
            LOGGER.warn(LoggingHelper.log("CREATE_LIST_FILE",
                    "update list file with code " + pListFile.getPk().getFileName()
                    + "failed", pListFile, null));
            ExceptionHelper.throwConcurrentUpdateException(this, pListFile.getPk());
        }
        return nbRows;
    }

    /**
     * Deletes all list files that are not referenced by any black or
     * white list entry.
     */
    public void deleteAlone() {
        // Works in memory: every list file is loaded, then the file names from the black-list and
        // white-list entry counts, both requested with null organizer and institution codes.
        final List<ListFile> listFiles = getAllTable();
        final List<String> fileNameSet = new ArrayList<String>();
        final List<CountByFileName> listDeletePks = m_listDAO
                .countBlEntriesForListFile(null, null);
        // addAll changes the list returned by countBlEntriesForListFile, so that list must be
        // modifiable.
        listDeletePks
                .addAll(m_listDAO.countWlEntriesForListFile(null, null));
        Iterator<CountByFileName> it = listDeletePks.iterator();
        CountByFileName count;
        while (it.hasNext()) {
            count = it.next();
            fileNameSet.add(count.getFileName());
        }
        List<ListFile.PK> fileNameSetDel = new ArrayList<ListFile.PK>();
        ListFile eachListFile;
        Iterator<ListFile> eachListFileIt = listFiles.iterator();
        while (eachListFileIt.hasNext()) {
            eachListFile = eachListFileIt.next();
            // A file is kept if any count names it, so duplicates in fileNameSet do no harm. For
            // files A, B and C, with black-list counts for A and white-list counts for A and C,
            // the set is [A, A, C] and only B is deleted. contains is linear, so the cost grows as
            // files times referenced names.
            if (!fileNameSet.contains(eachListFile.getPk().getFileName())) {
                fileNameSetDel.add(eachListFile.getPk());
            }
        }
        // Goes through delete(List), so any key with a blank organizer or institution code gets
        // the current codes before its row is deleted.
        delete(fileNameSetDel);
    }

    /**
     * {@inheritDoc}
     */
    public int deleteAll(final String pOrganizerCode, final String pInstCode) {
        int nbRows = 0;
        final Map<String, String> params = new HashMap<String, String>();
        // A null or empty argument falls back to the current code. With a null organizer and
        // institution I1, rows of the current organizer in I1 are deleted.
        final String organizerCode = (pOrganizerCode == null || pOrganizerCode
                .length() == 0) ? LoggingHelper.getCurrentOrgCode()
                : pOrganizerCode;
        final String instCode = (pInstCode == null || pInstCode
                .length() == 0) ? LoggingHelper.getCurrentInstCode()
                : pInstCode;
        params.put("organizerCode", organizerCode);
        params.put("institutionCode", instCode);
        nbRows = getConvenienceSqlMapClientTemplate().delete("list_file.deleteAll",
                params);
        // nbRows holds the row count returned by the delete.
        return nbRows;
    }

    /**
     * {@inheritDoc}
     */
    public int deleteAllFromTable() {
        // The statement gets no parameters, so it is not limited by organizer or institution. Its
        // row count is dropped and 0 is returned.
        getConvenienceSqlMapClientTemplate().delete(
                "list_file.deleteAllFromTable");
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public Timestamp getLastTimestamp() {
        Timestamp lastUptade = (Timestamp) getConvenienceSqlMapClientTemplate()
                .queryForObject("list_file.getLastTimestamp");
        return lastUptade;
    }

    /**
     * Sets the list DAO.
     *
     * @param listDAO the new list DAO
     */
    public void setListDAO(final ListDAO listDAO) {
        m_listDAO = listDAO;
    }

}
