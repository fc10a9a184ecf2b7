/*
 * Stores and queries white-list and black-list barcode entries through named iBatis statements in
 * the "list" namespace. Blank organizer and institution codes are filled in from the current
 * session through LoggingHelper. Several write methods finish by locking the matching server
 * configuration row through ServerConfigDAO and writing a fixed list timestamp into it. Inserts
 * first resolve any attached visitor through VisitorDAO, and batch inserts collect the entries
 * rejected by a data integrity violation instead of stopping. The export methods stream query rows
 * into a CSV file under the export path, and one method fetches a black-list file name from a
 * remote service through a Hessian proxy.
 */
package com.mimerel.tnac.access.list;

import com.caucho.hessian.client.HessianProxyFactory;
import com.google.common.base.Strings;
import com.mimerel.resa.object.core.CatalogQuery;
import com.mimerel.resa.service.barcode.ExternalAccessControlService;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.access.visitor.VisitorDAO;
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
import com.mimerel.tnac.object.list.ListSynchroQuery;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.object.serverconfig.ServerTimestampConfig;
import com.mimerel.tnac.object.tns.Account;
import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.misc.StringUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

/**
 * Implementation of the ListDAO component
 */
public class ListDAOBean extends GenericSqlMapDao implements ListDAO, BeanFactoryAware {

	/**
	 * Extension passed to FileHelper.generateFileName by both exportBl and exportWl, so every
	 * export file name ends with it.
	 */
	private static final String EXPORT_FILE_EXTENSION = "csv";
	/**
	 * Sentinel entrance id: when getListEntries receives exactly this value, it skips the check
	 * that compares the white-list entry's entrance with the requesting entrance.
	 */
	public static final Integer SKIP_FILTER_ENTRANCE_BARCODE_ID = -1;
	/**
	 * Stored as fkFileName on black-list entries by insertOrUpdateBlackListEntryFromInterface and
	 * existBlacklistEntry; until its setter runs it is null, and that null is what gets stored.
	 */
	private String m_blBarcodesFromInterfaceFileName;
	/**
	 * List-name parts of the export file names, passed to FileHelper.generateFileName by exportWl
	 * and exportBl.
	 */
	private static final String WHITE_LIST_FILENAME = "WhiteList";
	private static final String BLACK_LIST_FILENAME = "BlackList";

	/**
	 * Sets the file name attached to blacklist barcodes coming from an
	 * external interface
	 */
	public void setBlBarcodesFromInterfaceFileName(String m_blBarcodesFromInterfaceFileName) {
		this.m_blBarcodesFromInterfaceFileName = m_blBarcodesFromInterfaceFileName;
	}

	/**
	 * URL of the web service
	 */
	private String m_url;
	/**
	 * Service URL of the web service
	 */
	private String m_serviceUrl;
	/**
	 * Convert URL of the web service
	 */
	private String m_convertUrl;
	/**
	 * Bean factory providing the Hessian proxy factory
	 */
	private BeanFactory m_beanfactory;

	/**
	 * Absolute path to the export folder
	 */
	private String m_exportPath;

	/**
	 * The number of list entries to return
	 */
	private Integer m_packets;

	/**
	 * Logger
	 */
	private static Log LOGGER = LogFactory.getLog(ListDAOBean.class);

	/**
	 * Constant for timestamp attached to server config
	 */
	private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01";

	public String getUrl() {
		return m_url;
	}

	public void setUrl(String url) {
		this.m_url = url;
	}

	/**
	 * Page size the AfterDeviceTimestamp finders apply when their maxRows flag is true; it may be
	 * null if setPackets was never called.
	 */
	@Override
	public Integer getPackets() {
		return m_packets;
	}

	public void setPackets(Integer m_packets) {
		this.m_packets = m_packets;
	}

	public String getServiceUrl() {
		return m_serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.m_serviceUrl = serviceUrl;
	}

	@Override
	public void setBeanFactory(BeanFactory beanfactory) throws BeansException {
		this.m_beanfactory = beanfactory;
	}

	/** Db Name */
	private String m_dbName;

	/** Server configuration DAO */
	private ServerConfigDAO m_serverConfigDAO;

	/** ListDAO referent VisitorDAO */
	private VisitorDAO m_visitorDAO;

	/**
	 * Getter
	 * 
	 * @return the m_dbName
	 */
	public String getDbName() {
		return m_dbName;
	}

	/**
	 * Setter
	 * 
	 * @param dbName the m_dbName to set
	 */
	public void setDbName(String dbName) {
		this.m_dbName = dbName;
	}

	/**
	 * Getter
	 * 
	 * @return the m_serverConfigDAO
	 */
	public ServerConfigDAO getServerConfigDAO() {
		return m_serverConfigDAO;
	}

	/**
	 * Setter
	 * 
	 * @param serverConfigDAO the m_serverConfigDAO to set
	 */
	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		this.m_serverConfigDAO = serverConfigDAO;
	}

	/**
	 * Fills only the organizer code from the session when it is blank; the institution code goes
	 * to the statement as given. A null pk does nothing and stamps nothing, and the result is 0
	 * whatever the delete removed.
	 */
	@Override
	public int delete(ListEntry.PK pk, boolean updateTimestamp) {
		if (pk != null) {
			if (pk.getFkOrganizerCode() == null || pk.getFkOrganizerCode().length() == 0) {
				// This changes the caller's pk object, so the caller sees the session organizer
				// code afterwards.
				pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			getConvenienceSqlMapClientTemplate().delete("list.delete", pk);
			if (updateTimestamp) {
				updateServerConfigTimestamp();
			}
		}
		return 0;
	}

	/**
	 * Counts matching rows before deleting so that it can tell a missing barcode apart from a
	 * failure. A null or empty barcode returns FAIL before any query runs. A count of 0 returns
	 * NOT_EXISTS without deleting, and a positive count deletes and returns SUCCESS. Any exception
	 * from the count or the delete is turned into FAIL. The server config timestamp is not
	 * touched.
	 */
	@Override
	public DeleteResultEnum deleteBlackListEntries(String barcode) {
		ListEntry.PK pk = new ListEntry.PK();
		if (barcode == null || barcode.length() == 0) {
			return DeleteResultEnum.FAIL;
		}
		pk.setBarcode(barcode);
		// Both codes always come from the session, so only the current organizer and institution
		// can be affected.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		SqlMapClientTemplate sqlClient;
		try {
			sqlClient = getConvenienceSqlMapClientTemplate();
			Integer numberEntry = (Integer) sqlClient.queryForObject("list.getNumberBlackListRow", pk);
			if (numberEntry > 0) {
				sqlClient.delete("list.deleteBlackListEntries", pk);
			}
			return numberEntry > 0 ? DeleteResultEnum.SUCCESS : DeleteResultEnum.NOT_EXISTS;
		} catch (Exception e) {
			return DeleteResultEnum.FAIL;
		}
	}

	/**
	 * Replaces both codes, but only when the organizer code is blank. If the organizer code is
	 * set, a blank institution code stays blank. The entry's pk must not be null. Nothing is
	 * stamped and the result is 0.
	 */
	@Override
	public int deleteBackup(ListEntry entry) {
		if (entry != null) {
			if (entry.getPk().getFkOrganizerCode() == null || entry.getPk().getFkOrganizerCode().length() == 0) {
				entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			}
			getConvenienceSqlMapClientTemplate().delete("list.deleteBackup", entry);
		}
		return 0;
	}

	/**
	 * Each blank code falls back to the session on its own. For example, orgCode "" with instCode
	 * "X" deletes with the session organizer and institution "X".
	 */
	@Override
	public int deleteAll(String orgCode, boolean updateTimestamp, String instCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (orgCode == null || orgCode.length() == 0) {
			orgCode = LoggingHelper.getCurrentOrgCode();
		}
		if (instCode == null || instCode.length() == 0) {
			instCode = LoggingHelper.getCurrentInstCode();
		}
		parameters.put("organizerCode", orgCode);
		parameters.put("institutionCode", instCode);
		getConvenienceSqlMapClientTemplate().delete("list.deleteAll", parameters);
		if (updateTimestamp) {
			updateServerConfigTimestamp();
		}
		return 0;
	}

	/**
	 * Runs one list.deleteAllListFile per pk, the same statement that deleteAllListFile uses. The
	 * timestamp is stamped even when the list is null or empty, because that check sits outside
	 * the loop.
	 */
	@Override
	public int deleteByListFile(List<ListFile.PK> listFilePks, boolean updateTimestamp) {
		if (listFilePks != null && listFilePks.size() > 0) {
			for (ListFile.PK pk : listFilePks) {
				getConvenienceSqlMapClientTemplate().delete("list.deleteAllListFile", pk);
			}
		}
		if (updateTimestamp) {
			updateServerConfigTimestamp();
		}
		return 0;
	}

	/**
	 * The organizer key here is fkOrganizerCode, not organizerCode as in deleteAll, and neither
	 * code falls back to the session. As in deleteByListFile, the stamp happens even when the list
	 * is empty.
	 */
	@Override
	public int deleteByEvent(List<String> eventCodeList, String orgCode, boolean updateTimestamp, String instCode) {
		if (eventCodeList != null && eventCodeList.size() > 0) {
			for (String eventCode : eventCodeList) {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("eventCode", eventCode);
				parameters.put("fkOrganizerCode", orgCode);
				parameters.put("institutionCode", instCode);
				getConvenienceSqlMapClientTemplate().delete("list.deleteAllByEvent", parameters);
			}
		}
		if (updateTimestamp) {
			updateServerConfigTimestamp();
		}
		return 0;
	}

	/**
	 * Convenience overload that always stamps the server config timestamp.
	 */
	@Override
	public int deleteAllListFile(ListFile.PK pk) {
		return deleteAllListFile(pk, true);
	}

	@Override
	public int deleteAllListFile(ListFile.PK pk, boolean updateTimestamp) {
		if (pk != null) {
			getConvenienceSqlMapClientTemplate().delete("list.deleteAllListFile", pk);
			if (updateTimestamp) {
				updateServerConfigTimestamp();
			}
		}
		return 0;
	}

	/**
	 * Unboxes the Integer result of list.getNumberRows into the int return value.
	 */
	@Override
	public int getNumberRows() {
		return (Integer) getConvenienceSqlMapClientTemplate().queryForObject("list.getNumberRows");
	}

	/**
	 * The file name is built from the session institution and organizer codes, "BlackList", the
	 * current epoch milliseconds and "csv", and the file is placed under m_exportPath with the
	 * platform separator. Rows are streamed through the handler instead of being loaded into a
	 * list. Only the bare file name is returned, not the full path, or null when the handler
	 * reports no data.
	 */
	@Override
	public String exportBl(ListExportQuery listExportQuery) {
		ExportListRowHandler exportListRowHandler = new ExportListRowHandler();
		String exportFileName = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(),
				LoggingHelper.getCurrentOrgCode(), BLACK_LIST_FILENAME, Long.toString(System.currentTimeMillis()),
				EXPORT_FILE_EXTENSION);
		// The handler is opened with true here and with false in exportWl; it must be open before
		// the query feeds rows into it.
		exportListRowHandler.openResource(m_exportPath + File.separator + exportFileName, true);
		try {
			getConvenienceSqlMapClientTemplate().queryWithRowHandler("list.findAllBlExport", listExportQuery,
					exportListRowHandler);
		} finally {
			// The finally block closes the file even if the query throws; the exception still
			// propagates, and then no name is returned.
			exportListRowHandler.closeResource();
		}
		if (exportListRowHandler.hasData()) {
			return exportFileName;
		} else {
			return null;
		}
	}

	/**
	 * Same flow as exportBl, using the white-list name part, the false flag on openResource and
	 * list.findAllWlExport.
	 */
	@Override
	public String exportWl(ListExportQuery listExportQuery) {
		ExportListRowHandler exportListRowHandler = new ExportListRowHandler();
		String exportFileName = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(),
				LoggingHelper.getCurrentOrgCode(), WHITE_LIST_FILENAME, Long.toString(System.currentTimeMillis()),
				EXPORT_FILE_EXTENSION);
		exportListRowHandler.openResource(m_exportPath + File.separator + exportFileName, false);
		try {
			getConvenienceSqlMapClientTemplate().queryWithRowHandler("list.findAllWlExport", listExportQuery,
					exportListRowHandler);
		} finally {
			exportListRowHandler.closeResource();
		}
		if (exportListRowHandler.hasData()) {
			return exportFileName;
		} else {
			return null;
		}
	}

	/**
	 * The page limit goes in only when maxRows is true, using m_packets; otherwise maxRows is
	 * null. The barcode of the previous page's last entry is passed with the query as
	 * lastBlackListBarcode.
	 */
	@Override
	public List<BlackListEntry> findBlackListAfterDeviceTimestamp(Timestamp st, String organizerCode,
			String lastBlackListBarcode, boolean maxRows, String institutionCode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setInstitutionCode(institutionCode);
		parameters.setOrganizerCode(organizerCode);
		parameters.setTimestamp(st);
		parameters.setMaxRows(maxRows ? m_packets : null);
		parameters.setLastBlackListBarcode(lastBlackListBarcode);
		return (List<BlackListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findBlackListAfterDeviceTimestamp", parameters);
	}

	/**
	 * Organizer and institution are set to null explicitly instead of taken from the session, and
	 * the caller supplies the row limit directly instead of m_packets.
	 */
	@Override
	public List<BlackListEntry> findAllBlackListForBackup(Timestamp st, int maxRows, String lastBlackListBarcode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setInstitutionCode(null);
		parameters.setOrganizerCode(null);
		parameters.setTimestamp(st);
		parameters.setMaxRows(maxRows);
		parameters.setLastBlackListBarcode(lastBlackListBarcode);
		return (List<BlackListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findBlackListAfterDeviceTimestampForBackup", parameters);
	}

	/**
	 * Parameters go in a plain map holding the last entry object itself and the row limit, not a
	 * ListSynchroQuery.
	 */
	@Override
	public List<BlackListEntry> findLmtBlackList(int packets, ListEntry lastBlackListEntry) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("lastBlackListEntry", lastBlackListEntry);
		parameters.put("maxRows", packets);
		return (List<BlackListEntry>) getConvenienceSqlMapClientTemplate().queryForList("list.findLmtBlackList",
				parameters);
	}

	/**
	 * Builds a ListSynchroQuery with only organizer, institution and timestamp: no maxRows and no
	 * last barcode are set on it.
	 */
	@Override
	public List<BlackListEntry> findBlackList(final int packets, String organizerCode, Timestamp st, String institutionCode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setOrganizerCode(organizerCode);
		parameters.setInstitutionCode(institutionCode);
		parameters.setTimestamp(st);
		return (List<BlackListEntry>) getConvenienceSqlMapClientTemplate().queryForList("list.findBlackList",
				parameters);
	}

	/**
	 * White-list counterpart of findBlackList, with the same three query fields.
	 */
	@Override
	public List<WhiteListEntry> findWhiteList(final int packets, String organizerCode, Timestamp st, String institutionCode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setOrganizerCode(organizerCode);
		parameters.setInstitutionCode(institutionCode);
		parameters.setTimestamp(st);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList("list.findWhiteList",
				parameters);
	}

	/**
	 * Same paging rule as the black-list finder, plus gateCode, which only the white-list query
	 * carries.
	 */
	@Override
	public List<WhiteListEntry> findWhiteListAfterDeviceTimestamp(Timestamp st, String organizerCode,
			String lastWhiteListBarcode, boolean maxRows, String institutionCode, String gateCode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setOrganizerCode(organizerCode);
		parameters.setInstitutionCode(institutionCode);
		parameters.setTimestamp(st);
		parameters.setMaxRows(maxRows ? m_packets : null);
		parameters.setLastWhiteListBarcode(lastWhiteListBarcode);
		parameters.setGateCode(gateCode);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findWhiteListAfterDeviceTimestamp", parameters);
	}

	/**
	 * Backup counterpart with null organizer and institution and a caller-given row limit, as in
	 * findAllBlackListForBackup.
	 */
	@Override
	public List<WhiteListEntry> findAllWhiteListForBackup(Timestamp st, int maxRows, String lastWhiteListBarcode) {
		ListSynchroQuery parameters = new ListSynchroQuery();
		parameters.setOrganizerCode(null);
		parameters.setInstitutionCode(null);
		parameters.setTimestamp(st);
		parameters.setMaxRows(maxRows);
		parameters.setLastWhiteListBarcode(lastWhiteListBarcode);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findWhiteListAfterDeviceTimestampForBackup", parameters);
	}

	/**
	 * Same map-based parameters as findLmtBlackList, keyed lastWhiteListEntry.
	 */
	@Override
	public List<WhiteListEntry> findLmtWhiteList(int packets, ListEntry lastWhiteListEntry) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("lastWhiteListEntry", lastWhiteListEntry);
		parameters.put("maxRows", packets);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList("list.findLmtWhiteList",
				parameters);
	}

	/**
	 * recovers the Institution id of a gate in an organizer generally the
	 * institution_id should be the same as the organizer code
	 * 
	 * @param organizerCode the organizer code
	 * @param institutionCode the institution code
	 * @return the institution id
	 */
	private String getInstitution(String organizerCode, String institutionCode) {
		// Returns the single value of list.findInstitutionCodeByOrganizerCode, passed through
		// StringUtil.getNotNullString with null as the second argument.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("organizerCode", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return StringUtil.getNotNullString(
				getConvenienceSqlMapClientTemplate().queryForObject(
						"list.findInstitutionCodeByOrganizerCode", parameters), null);
	}

	/**
	 * Blank codes are resolved from the session and then written into the caller's pk. When
	 * several rows match, the latest blacklisted date is kept. A null result is null when no row
	 * matches.
	 */
	@Override
	public BlackListEntry findBlackListByPK(ListEntry.PK pk, String organizerCode, String institutionCode) {
		if (organizerCode == null || organizerCode.length() == 0) {
			organizerCode = LoggingHelper.getCurrentOrgCode();
		}
		if (institutionCode == null || institutionCode.length() == 0) {
			institutionCode = LoggingHelper.getCurrentInstCode();
		}
		pk.setFkOrganizerCode(organizerCode);
		pk.setInstitutionCode(institutionCode);
		BlackListEntry result = null;
		List<BlackListEntry> listResult = (List<BlackListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findBlackListEntryByPK", pk);
		if (CollectionUtils.isNotEmpty(listResult)) {
			// Scan rule: a null-dated current pick is replaced by the next row, while a dated pick
			// is replaced only by a later, non-null date. Example with dates [null, T2, T1], where
			// T1 is before T2: the pick starts at null, takes T2 at i=1, and keeps T2 at i=2.
			if (listResult.size() > 1) {
				result = listResult.get(0);
				for (int i = 1; i < listResult.size(); i++) {
					if (result.getBlacklistedDate() == null
							|| (listResult.get(i).getBlacklistedDate() != null
							&& result.getBlacklistedDate().before(listResult.get(i).getBlacklistedDate()))) {
						result = listResult.get(i);
					}
				}
			} else {
				result = listResult.get(0);
			}
		}
		return result;
	}

	/**
	 * Resolves blank codes like findBlackListByPK and writes them into the pk. It reads a single
	 * object, with no choice among several rows.
	 */
	@Override
	public WhiteListEntry findWhiteListByPK(ListEntry.PK pk, String organizerCode, String instCode) {
		if (organizerCode == null || organizerCode.length() == 0) {
			organizerCode = LoggingHelper.getCurrentOrgCode();
		}
		if (instCode == null || instCode.length() == 0) {
			instCode = LoggingHelper.getCurrentInstCode();
		}
		pk.setFkOrganizerCode(organizerCode);
		pk.setInstitutionCode(instCode);
		return (WhiteListEntry) getConvenienceSqlMapClientTemplate().queryForObject("list.findWhiteListEntryByPK", pk);
	}

	/**
	 * Looks up the barcode in the white list and then in the black list with the same pk. It
	 * returns null when neither list has it, and otherwise a ListEntries holding one-element
	 * arrays only for the lists that matched.
	 */
	@Override
	public ListEntries getListEntries(String barcodeId, Integer entranceBarcodeId, String organizerCode, String instCode) {
		ListEntry.PK pk = new ListEntry.PK();
		pk.setBarcode(barcodeId);
		pk.setInstitutionCode(instCode);
		// findWhiteListByPK overwrites the pk's organizer and institution codes with the resolved
		// values, and the black-list lookup below reuses that pk.
		WhiteListEntry wl = findWhiteListByPK(pk, organizerCode, instCode);

		// check if the barcode is in whitelist, controlled by another entrance
		// if the entrance code is not specify in terminal id the entrance
		// control is skip
		if (!SKIP_FILTER_ENTRANCE_BARCODE_ID.equals(entranceBarcodeId)) {
			// A mismatched entrance is only logged as a warning; the white-list entry is still
			// returned.
			if (wl != null && wl.getEntranceBarcodeId() != null && !wl.getEntranceBarcodeId().equals(entranceBarcodeId)) {
				LOGGER.warn("Barcode " + barcodeId + " in white list for entrance " + wl.getEntranceBarcodeId()
						+ " tried to enter through entrance " + entranceBarcodeId);
			}
		}
		ListEntries result = null;
		// findBlackListByPK resolves the codes again from the same arguments, so both lookups use
		// the same organizer and institution.
		BlackListEntry bl = findBlackListByPK(pk, organizerCode, instCode);
		if (wl == null && bl == null) {
			return result;
		}
		result = new ListEntries();
		if (wl != null) {
			result.setWhiteListEntries(new WhiteListEntry[] {wl});
		}
		if (bl != null) {
			result.setBlackListEntries(new BlackListEntry[] {bl});

		}
		return result;
	}

	/**
	 * Convenience overload that always stamps the server config timestamp.
	 */
	@Override
	public List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList) {
		return insertBlackList(blackList, true);
	}

	/**
	 * Fills blank codes from the session, resolves the visitor, trims the barcode and inserts.
	 * Entries whose barcode is null or only whitespace are skipped without being reported. Only a
	 * DataIntegrityViolationException puts an entry in the returned list; any other exception
	 * stops the loop and propagates.
	 */
	@Override
	public List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList, boolean updateTimestamp) {
		List<BlackListEntry> listNotInsert = new ArrayList<BlackListEntry>();
		BlackListEntry entry = null;
		Iterator<BlackListEntry> iter = blackList.iterator();
		while (iter.hasNext()) {
			try {
				entry = iter.next();
				if (entry.getPk().getFkOrganizerCode() == null || entry.getPk().getFkOrganizerCode().length() == 0) {
					entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				}
				if (entry.getPk().getInstitutionCode() == null || entry.getPk().getInstitutionCode().length() == 0) {
					entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				}
				// The visitor is resolved before the barcode check, so a visitor can be inserted
				// for an entry that is then skipped.
				entry.setFkVisitorId(getVisitorIdForListEntry(entry));
				String barcode = entry.getPk().getBarcode();
				if (barcode != null) {
					final String barcodeWithoutWhiteSpaceAtBothEnds = barcode.trim();
					if (!"".equals(barcodeWithoutWhiteSpaceAtBothEnds)) {
						entry.getPk().setBarcode(barcodeWithoutWhiteSpaceAtBothEnds);
						getConvenienceSqlMapClientTemplate().insert("list.insertBlackListEntry", entry);
					}
				}
			} catch (DataIntegrityViolationException e) {
				// entry still points to the element just taken from the iterator, so the rejected
				// entry is the one reported.
				listNotInsert.add(entry);
			}
		}
		if (updateTimestamp) {
			updateServerConfigTimestamp();
		}
		return listNotInsert;
	}

	/**
	 * Convenience overload that stamps the timestamp for the given organizer.
	 */
	@Override
	public List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList, String organizerCode,
			String institutionCode) {
		return insertBlackList(blackList, true, organizerCode, institutionCode);
	}

	/**
	 * Unlike the session-based overload, blank codes come from the arguments, and the barcode is
	 * neither trimmed nor checked. No visitor is resolved either.
	 */
	@Override
	public List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList, boolean updateTimestamp,
			String organizerCode, String institutionCode) {
		List<BlackListEntry> listNotInsert = new ArrayList<BlackListEntry>();
		BlackListEntry entry = null;
		Iterator<BlackListEntry> iter = blackList.iterator();
		while (iter.hasNext()) {
			try {
				entry = iter.next();
				if (entry.getPk().getFkOrganizerCode() == null || entry.getPk().getFkOrganizerCode().length() == 0) {
					entry.getPk().setFkOrganizerCode(organizerCode);
				}
				if (entry.getPk().getInstitutionCode() == null || entry.getPk().getInstitutionCode().length() == 0) {
					entry.getPk().setInstitutionCode(institutionCode);
				}
				getConvenienceSqlMapClientTemplate().insert("list.insertBlackListEntry", entry);
			} catch (DataIntegrityViolationException e) {
				listNotInsert.add(entry);
			}
		}
		// The stamp uses the institution code of the last entry iterated. For example, entries
		// carrying A and then B stamp B even when institutionCode is C.
		if (updateTimestamp) {
			// an empty list leaves no entry, fall back to the given institution
			updateServerConfigTimestamp(organizerCode,
					entry != null ? entry.getPk().getInstitutionCode() : institutionCode);
		}
		return listNotInsert;
	}

	/**
	 * Backup insert: session defaults and visitor resolution as in insertBlackList, but with no
	 * trim or barcode check and no timestamp stamp. It returns the rejected barcodes rather than
	 * the entries.
	 */
	@Override
	public List<String> insertBlackListBackup(List<BlackListEntry> blackList) {
		List<String> listNotInsert = new ArrayList<String>();
		BlackListEntry entry = null;
		Iterator<BlackListEntry> iter = blackList.iterator();
		while (iter.hasNext()) {
			try {
				entry = iter.next(); // NOSONAR
				if (entry.getPk().getFkOrganizerCode() == null || entry.getPk().getFkOrganizerCode().length() == 0) {
					entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				}
				if (entry.getPk().getInstitutionCode() == null || entry.getPk().getInstitutionCode().length() == 0) {
					entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				}
				entry.setFkVisitorId(getVisitorIdForListEntry(entry));
				getConvenienceSqlMapClientTemplate().insert("list.insertBlackListEntryBackup", entry);
			} catch (DataIntegrityViolationException e) {
				// entry cannot be null here, because the exception can only come after iter.next()
				// has assigned it.
				listNotInsert.add(entry.getPk().getBarcode());
			}
		}
		return listNotInsert;
	}

	/**
	 * An upsert keyed on the session codes: it counts the row, updates the reason when the barcode
	 * exists and inserts the whole entry otherwise. The stamp runs only after the write succeeds.
	 */
	@Override
	public InsertOrUpdateResultEnum insertOrUpdateBlackListEntryFromInterface(BlackListEntry blackListEntry,
			boolean updateTimestamp) {
		try {
			final SqlMapClientTemplate template = getConvenienceSqlMapClientTemplate();

			// Blacklists from interface barcodes for now are linked to the file
			// that generates them
			blackListEntry.setFkFileName(m_blBarcodesFromInterfaceFileName);
			// buildBlacklistPK writes the session codes into the entry's own pk, so the inserted
			// entry carries them as well.
			final ListEntry.PK pk = buildBlacklistPK(blackListEntry);
			Integer numberEntry = (Integer) template.queryForObject("list.getNumberBlackListRow", pk);
			if (numberEntry > 0) {
				template.update("list.updateBlackListEntryReasonFromInterface", pk);
			} else {
				// this barcode was not in the blacklist yet, insert it with the
				// reason code
				template.insert("list.insertBlackListEntryFromInterface", blackListEntry);
			}
			if (updateTimestamp) {
				updateServerConfigTimestamp();
			}
			// The returned enum depends on the count read before the write, not on how many rows
			// the write touched.
			return numberEntry > 0 ? InsertOrUpdateResultEnum.UPDATE_SUCESS : InsertOrUpdateResultEnum.INSERT_SUCCESS;
		} catch (DataIntegrityViolationException e) {
			return InsertOrUpdateResultEnum.INSERT_FAIL;
		}
	}

	/**
	 * Has side effects: it sets the interface file name on the entry and overwrites its pk codes
	 * with the session codes before counting.
	 */
	@Override
	public boolean existBlacklistEntry(BlackListEntry blacklistEntry) {
		final SqlMapClientTemplate template = getConvenienceSqlMapClientTemplate();
		blacklistEntry.setFkFileName(m_blBarcodesFromInterfaceFileName);
		return ((Integer) template.queryForObject("list.getNumberBlackListRow", buildBlacklistPK(blacklistEntry)))
				.intValue() > 0;
	}

	/**
	 * Returns the entry's own pk object, not a copy, after overwriting its organizer and
	 * institution codes with the session values. Any codes already present are discarded.
	 */
	private ListEntry.PK buildBlacklistPK(BlackListEntry blackListEntry) {
		final ListEntry.PK pk = blackListEntry.getPk();
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return pk;
	}

	/**
	 * Always uses the session codes, with no visitor resolution or trim. The stamp only happens
	 * after a successful insert, and a duplicate returns false without stamping.
	 */
	@Override
	public boolean insertBlackListEntry(BlackListEntry blackList) {
		try {
			blackList.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			blackList.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			getConvenienceSqlMapClientTemplate().insert("list.insertBlackListEntry", blackList);
			updateServerConfigTimestamp();
			return true;
		} catch (DataIntegrityViolationException e) {
			return false;
		}
	}

	/**
	 * Delegates with stamping on and updateExisting off.
	 */
	@Override
	public List<WhiteListEntry> insertWhiteList(List<WhiteListEntry> whiteList) {
		return insertWhiteList(whiteList, true);
	}

	/**
	 * Returns null when no visitor is attached. An existing visitor is found by stx id and stx
	 * institution code and its id is reused; otherwise the visitor is inserted and its id is read
	 * back from the same object. m_visitorDAO must be set before any entry with a visitor arrives.
	 */
	private Integer getVisitorIdForListEntry(ListEntry listEntry) {
		final Visitor visitor = listEntry.getVisitor();
		if (listEntry.getVisitor() == null) {
			return null;
		}

		final Visitor existingVisitor = m_visitorDAO.findByStxId(visitor.getStxId(), visitor.getStxInstitCode());
		if (existingVisitor != null) {
			return existingVisitor.getPkVisitorId();
		}
		m_visitorDAO.insertVisitor(visitor);
		return visitor.getPkVisitorId();
	}

	/**
	 * Fills blank codes with StringUtils.isEmpty, trims the barcode and resolves the visitor
	 * before each insert. Every rejected entry is added to the returned list, including those that
	 * were then updated.
	 */
	@Override
	public List<WhiteListEntry> insertWhiteList(List<WhiteListEntry> whiteList, boolean updateTimestamp,
			boolean updateExisting) {
		List<WhiteListEntry> listNotInsert = new ArrayList<WhiteListEntry>();
		for (WhiteListEntry entry : whiteList) {
			if (StringUtils.isEmpty(entry.getPk().getFkOrganizerCode())) {
				entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (StringUtils.isEmpty(entry.getPk().getInstitutionCode())) {
				entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			}
			// The barcode must not be null, since it is trimmed without a check.
			entry.getPk().setBarcode(entry.getPk().getBarcode().trim());
			// The visitor is resolved before the insert, so a visitor row remains even when the
			// list insert is rejected.
			entry.setFkVisitorId(getVisitorIdForListEntry(entry));
			try {
				getConvenienceSqlMapClientTemplate().insert("list.insertWhiteListEntry", entry);
			} catch (DataIntegrityViolationException e) {
				// An existing row is overwritten only when updateExisting is true and the entry
				// has a non-empty tag.
				if (updateExisting && StringUtils.isNotEmpty(entry.getTag())) {
					getConvenienceSqlMapClientTemplate().update("list.updateWhiteListEntry", entry);
				}
				listNotInsert.add(entry);
			}
		}
		if (updateTimestamp) {
			updateServerConfigTimestamp();
		}
		return listNotInsert;
	}

	/**
	 * Plain insert without updating duplicates.
	 */
	@Override
	public List<WhiteListEntry> insertWhiteList(final List<WhiteListEntry> whiteList, final boolean updateTimestamp) {
		return insertWhiteList(whiteList, updateTimestamp, false);
	}

	/**
	 * White-list backup insert: session defaults and visitor resolution, but no trim and no stamp.
	 * It returns the barcodes of rejected entries.
	 */
	@Override
	public List<String> insertWhiteListBackup(List<WhiteListEntry> whiteList) {
		List<String> listNotInsert = new ArrayList<String>();
		WhiteListEntry entry = null;
		Iterator<WhiteListEntry> iter = whiteList.iterator();
		while (iter.hasNext()) {
			try {
				entry = iter.next(); // NOSONAR
				if (entry.getPk().getFkOrganizerCode() == null || entry.getPk().getFkOrganizerCode().length() == 0) {
					entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				}
				if (StringUtils.isEmpty(entry.getPk().getInstitutionCode())) {
					entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				}
				entry.setFkVisitorId(getVisitorIdForListEntry(entry));
				getConvenienceSqlMapClientTemplate().insert("list.insertWhiteListEntryBackup", entry);
			} catch (DataIntegrityViolationException e) {
				listNotInsert.add(entry.getPk().getBarcode());
			}
		}
		return listNotInsert;
	}

	/**
	 * Same contract as insertBlackListEntry, for the white list.
	 */
	@Override
	public boolean insertWhiteListEntry(WhiteListEntry whiteList) {
		try {
			whiteList.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			whiteList.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			getConvenienceSqlMapClientTemplate().insert("list.insertWhiteListEntry", whiteList);
			updateServerConfigTimestamp();
			return true;
		} catch (DataIntegrityViolationException e) {
			return false;
		}
	}

	/**
	 * Update timestamp for this gate
	 */
	private void updateServerConfigTimestamp() {
		// Locks the session's server config row with findByPKWithLock, then writes the fixed list
		// timestamp using the pk read back from that row. A missing row is only logged as a
		// warning, so the calling insert or delete still completes normally.
		ServerConfig.PK pk = new ServerConfig.PK(LoggingHelper.getCurrentInstCode());
		pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		ServerTimestampConfig serverTimestampConfig = new ServerTimestampConfig();
		// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form that the constant uses; a value in
		// another form would throw IllegalArgumentException.
		serverTimestampConfig.setListTimestamp(Timestamp.valueOf(DUMMY_TIMESTAMP));
		try {
			ServerConfig serv = m_serverConfigDAO.findByPKWithLock(pk);
			serverTimestampConfig.setPk(serv.getPk());
			m_serverConfigDAO.updateServerTimestamp(serverTimestampConfig);
		} catch (ObjectDoesNotExistException e) {
			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getOrganizerCode(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
		}
	}

	/**
	 * Update timestamp for the given organizer and institution
	 */
	private void updateServerConfigTimestamp(String organizerCode, String institutionCode) {
		// Same steps as the session-based overload, but for explicit codes, which may be null if
		// the caller passed nulls.
		ServerConfig.PK pk = new ServerConfig.PK(institutionCode);
		pk.setOrganizerCode(organizerCode);
		ServerTimestampConfig serverTimestampConfig = new ServerTimestampConfig();
		serverTimestampConfig.setListTimestamp(Timestamp.valueOf(DUMMY_TIMESTAMP));
		try {
			ServerConfig serv = m_serverConfigDAO.findByPKWithLock(pk);
			serverTimestampConfig.setPk(serv.getPk());
			m_serverConfigDAO.updateServerTimestamp(serverTimestampConfig);
		} catch (ObjectDoesNotExistException e) {
			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getOrganizerCode(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
		}
	}

	/**
	 * These three tag finders use the key "organizer", not "organizerCode", and pass the codes
	 * exactly as given, without session fallback.
	 */
	@Override
	public List<WhiteListEntry> findWhiteListEntriesForTag(String barcode, String institutionCode, String organizerCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("barcode", barcode);
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findWhiteListEntriesForTag", parameters);
	}

	@Override
	public List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String barcode, String institutionCode,
			String organizerCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("barcode", barcode);
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findWhiteListEntriesForTagTheaterMode", parameters);
	}

	@Override
	public List<WhiteListEntry> findWhiteListEntriesForTagNotInBlackList(String barcode, String institutionCode,
			String organizerCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("barcode", barcode);
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<WhiteListEntry>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.findWhiteListEntriesForTagNotInBlackList", parameters);
	}

	/**
	 * Per-event counts restricted to the given organizer and institution; the two count-by-file
	 * methods below take the same parameters.
	 */
	@Override
	public List<CountByEvent> countWlEntriesForEvent(String organizerCode, String institutionCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<CountByEvent>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.countWlEntriesForEvent", parameters);
	}

	@Override
	public List<CountByEvent> countBlEntriesForEvent(String organizerCode, String institutionCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<CountByEvent>) getConvenienceSqlMapClientTemplate().queryForList("list.countBlEntriesForEvent",
				parameters);
	}

	@Override
	public List<CountByFileName> countBlEntriesForListFile(String organizerCode, String institutionCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<CountByFileName>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.countBlEntriesForListFile", parameters);
	}

	@Override
	public List<CountByFileName> countWlEntriesForListFile(String organizerCode, String institutionCode) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("organizer", organizerCode);
		parameters.put("institutionCode", institutionCode);
		return (List<CountByFileName>) getConvenienceSqlMapClientTemplate().queryForList(
				"list.countWlEntriesForListFile", parameters);
	}

	/**
	 * Calls the remote service for a black-list export and returns a two-element array: the
	 * returned file name and the convert URL, which is built but not called here. Any failure is
	 * logged and gives null instead of an array.
	 */
	@Override
	public String[] getListFileFromTnCE(CatalogQuery catalogQuery, Account tnceAccount) {
		String[] result = new String[2];
		try {
			// The "factory" bean is fetched from the bean factory and given the account's
			// credentials before the proxy is created.
			HessianProxyFactory factory = (HessianProxyFactory) m_beanfactory.getBean("factory");
			factory.setUser(tnceAccount.getTnceUsername());
			factory.setPassword(tnceAccount.getTncePassword());
			// Each URL is m_url, then the account slot, then the suffix. For example, base B, slot
			// S and service suffix V give "BSV", so any separators must already be in the
			// configured parts.
			String ws = m_url + tnceAccount.getTnceSlot() + m_serviceUrl;
			String wsConvert = m_url + tnceAccount.getTnceSlot() + m_convertUrl;
			ExternalAccessControlService exportBarcode = (ExternalAccessControlService) factory
					.create(ExternalAccessControlService.class, ws);
			String fileName = exportBarcode.exportBlackListWithoutProduct(catalogQuery);
			result[0] = fileName;
			result[1] = wsConvert;
			return result;
		} catch (Exception e) {
			LOGGER.error("impossible to call the Web services", e);
			return null;
		}
	}

	/**
	 * Reads one Timestamp from list.getLastTimestamp.
	 */
	@Override
	public Timestamp getLastTimestamp() {
		return (Timestamp) getConvenienceSqlMapClientTemplate().queryForObject("list.getLastTimestamp");
	}

	/**
	 * @return the convertUrl
	 */
	public String getConvertUrl() {
		return m_convertUrl;
	}

	/**
	 * @param convertUrl the convertUrl to set
	 */
	public void setConvertUrl(String convertUrl) {
		this.m_convertUrl = convertUrl;
	}

	public String getExportPath() {
		return m_exportPath;
	}

	public void setExportPath(String exportPath) {
		this.m_exportPath = exportPath;
	}

	@Override
	public String getBlBarcodesFromInterfaceFileName() {
		return m_blBarcodesFromInterfaceFileName;
	}

	/**
	 * Sets the VisitorDAO used by this component
	 * 
	 * @param visitorDAO The VisitorDAO used by the component
	 */
	public void setVisitorDAO(VisitorDAO visitorDAO) {
		this.m_visitorDAO = visitorDAO;
	}

	/**
	 * Retrieves the VisitorDAO used by this component
	 * 
	 * @return the VisitorDAO used by this component
	 */
	public VisitorDAO getVisitorDAO() {
		return m_visitorDAO;
	}

	/**
	 * @see ListDAO#deleteListEntriesByProduct(ListProductsCriteria criteria)
	 */
	@Override
	public void deleteListEntriesByProduct(final ListProductsCriteria criteria) {
		// Deletes by the criteria object as given, with no session fallback and no timestamp
		// stamp.
		getConvenienceSqlMapClientTemplate().delete("list.deleteListEntriesByProducts", criteria);
	}

	/**
	 * @see ListDAO#updateListEntriesWithNewProductCode(String organizerCode, String
	 *      eventCode, String productCodeToMatch, String newProductCode,
	 *      Timestamp newStartValidityDate, String instCode)
	 */
	@Override
	public void updateListEntriesWithNewProductCode(final String organizerCode, final String eventCode,
			final String productCodeToMatch, final String newProductCode, final Timestamp newStartValidityDate,
			final String instCode) {
		// Codes are used as given, without session fallback, and the server config timestamp is
		// not stamped after the update.
		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("organizerCode", organizerCode);
		parameters.put("institutionCode", instCode);
		parameters.put("eventCode", eventCode);
		parameters.put("oldProductCode", productCodeToMatch);
		parameters.put("newProductCode", newProductCode);
		parameters.put("newStartValidityDate", newStartValidityDate);

		getConvenienceSqlMapClientTemplate().update("list.updateListEntriesWithNewProductCode", parameters);
	}

	/**
	 * @see ListDAO
	 *      #deleteExpiredByComparingValidityDate(java.sql.Timestamp,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public void deleteExpiredByComparingValidityDate(final Timestamp timeStampToCompare, final String organizerCode,
			final String instCode) {
		ListSynchroQuery query = new ListSynchroQuery();
		// Guava's isNullOrEmpty treats null and "" alike, so either one falls back to the session
		// code.
		query.setOrganizerCode(Strings.isNullOrEmpty(organizerCode) ? LoggingHelper.getCurrentOrgCode() : organizerCode);
		query.setInstitutionCode(Strings.isNullOrEmpty(instCode) ? LoggingHelper.getCurrentInstCode() : instCode);
		query.setTimestamp(timeStampToCompare);

		// Deletes with the resolved codes and the comparison timestamp, without stamping the
		// server config.
		getConvenienceSqlMapClientTemplate().delete("list.deleteExpiredByComareValidityDate", query);
	}
}
