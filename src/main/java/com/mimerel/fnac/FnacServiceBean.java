/*
 * Stores white list or black list entries for an organizer. It tags logging with the organizer
 * code, makes sure a list file row exists for the file named by the first entry, then inserts all
 * entries through the list DAO and returns the size of the list the DAO returns. The list file key
 * always uses the fixed update user FnacImporter, so there is one row per file name and organizer.
 * Both DAOs are injected through setters and must be set before either insert runs.
 */
package com.mimerel.fnac;

import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.list.ListFileDAO;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FnacServiceBean implements FnacService {

    private static Log LOGGER = LogFactory.getLog(FnacServiceBean.class);

    ListDAO mListDAO;
    ListFileDAO mListFileDAO;

    public void setListDAO(ListDAO listDAO) {
        this.mListDAO = listDAO;
    }

    public ListDAO getListDAO() {
        return mListDAO;
    }

    public void setListFileDAO(ListFileDAO listFileDAO) {
        this.mListFileDAO = listFileDAO;
    }

    public ListFileDAO getListFileDAO() {
        return mListFileDAO;
    }

    @Override
    public int insertWhiteListEntries(String organizerCode,
            List<WhiteListEntry> whiteListEntries) {
        LoggingHelper.setCurrentOrgCode(organizerCode);
        // get(0) throws IndexOutOfBoundsException on an empty list before any row is written, and
        // only the first entry's file name is registered.
        insertListFile(whiteListEntries.get(0).getFkFileName(), organizerCode,
                "FnacImporter");
        // The count is the size of the DAO's returned list, so it reports what the DAO gives back
        // rather than the input size.
        return mListDAO.insertWhiteList(whiteListEntries).size();
    }

    @Override
    public int insertBlackListEntries(String organizerCode, List<BlackListEntry> blackListEntries) {
        LoggingHelper.setCurrentOrgCode(organizerCode);
        insertListFile(blackListEntries.get(0).getFkFileName(), organizerCode,
                "FnacImporter");
        return mListDAO.insertBlackList(blackListEntries).size();
    }

    private void insertListFile(String fileName, String organizerCode,
            String lastUpdateUser) {
        ListFile.PK pk = new ListFile.PK();
        pk.setFileName(fileName);
        pk.setFkOrganizerCode(organizerCode);
        pk.setLastUpdateUser(lastUpdateUser);
        // Checking first means a repeated file and organizer reuse the existing row and the insert
        // is skipped.
        ListFile listFile = mListFileDAO.findByPK(pk);
        if (listFile == null) {
            listFile = new ListFile();
            listFile.setPk(pk);
            listFile.setSentToDevices(true);
            try {
                mListFileDAO.insert(listFile);
            } catch (Exception ex) {
                LOGGER.error("Error inserting list file", ex);
                // Every failure, checked or runtime, is logged and rethrown as a new
                // RuntimeException with the original as its cause, so callers see RuntimeException
                // rather than the DAO's own exception type.
                throw new RuntimeException("Error inserting list file", ex);
            }
        }
    }

}
