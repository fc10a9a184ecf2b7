/*
 * Stores white list or black list entries for an organizer in one service call. It first tags
 * logging with the organizer code, then makes sure a list file row exists for the file named by
 * the first entry, then hands the whole list to the list DAO. The list file key joins file name,
 * organizer code and the caller-supplied update user, so the same file sent by another user gets
 * its own row. Both DAOs are injected through setters and must be set before either insert runs.
 */
package com.mimerel.extticket.service;

import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.list.ListFileDAO;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExternalListServiceBean implements ExternalListService {

    private static Log LOGGER = LogFactory
            .getLog(ExternalListServiceBean.class);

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
    public List<WhiteListEntry> insertWhiteListEntries(String organizerCode, List<WhiteListEntry> whiteListEntries, String lastUpdateUser) {
        LoggingHelper.setCurrentOrgCode(organizerCode);
        // Only the first entry's file name is registered; an empty list makes get(0) throw
        // IndexOutOfBoundsException before anything is written.
        insertListFile(whiteListEntries.get(0).getFkFileName(), organizerCode, lastUpdateUser);
        return mListDAO.insertWhiteList(whiteListEntries);
    }

    @Override
    public List<BlackListEntry> insertBlackListEntries(String organizerCode, List<BlackListEntry> blackListEntries, String lastUpdateUser) {
        LoggingHelper.setCurrentOrgCode(organizerCode);
        insertListFile(blackListEntries.get(0).getFkFileName(), organizerCode, lastUpdateUser);
        return mListDAO.insertBlackList(blackListEntries);
    }

    /**
     * Looks the file up by its three-part key and inserts it only when missing, so repeated calls
     * for the same file, organizer and user leave one row.
     */
    private void insertListFile(String fileName, String organizerCode, String lastUpdateUser){
        ListFile.PK pk = new ListFile.PK();
        pk.setFileName(fileName);
        pk.setFkOrganizerCode(organizerCode);
        pk.setLastUpdateUser(lastUpdateUser);
        ListFile listFile = mListFileDAO.findByPK(pk);
        if (listFile == null) {
            listFile = new ListFile();
            listFile.setPk(pk);
            listFile.setSentToDevices(true);
            try {
                mListFileDAO.insert(listFile);
            } catch (Exception ex) {
                LOGGER.error("Error inserting white lists", ex);
                // Runtime exceptions, including Spring's DataAccessException family, are rethrown
                // unchanged so the rollback rules on the interface can still match them; only
                // checked exceptions are wrapped.
                if (ex instanceof RuntimeException) {
                    throw (RuntimeException) ex;
                }
                throw new RuntimeException(ex);
            }
        }
    }
}
