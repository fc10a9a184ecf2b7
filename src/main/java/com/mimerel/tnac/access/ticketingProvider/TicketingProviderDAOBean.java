/*
 * Implements ticketing provider persistence by running named SQL map statements through the
 * convenience template inherited from GenericSqlMapDao. Every write first stamps the current user
 * name onto the primary key as last update user, then runs its statement. Integrity violations on
 * insert become DuplicatedObjectException, and updates that change no row are logged and passed to
 * ExceptionHelper's concurrent-update path. Lookups by organizer pass the organizer and
 * institution codes in a two-entry map, and findByPK turns a missing row into
 * ObjectDoesNotExistException.
 */
package com.mimerel.tnac.access.ticketingProvider;

import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Implementation of TicketingProviderDAO.
 */
public class TicketingProviderDAOBean extends GenericSqlMapDao implements
		TicketingProviderDAO {

	private static Log LOGGER = LogFactory
			.getLog(TicketingProviderDAOBean.class);

	private String m_dbName;

	public String getDbName() {
		return m_dbName;
	}

	public void setDbName(String dbName) {
		m_dbName = dbName;
	}

	@Override
	public void insert(TicketingProvider object)
			throws DuplicatedObjectException {
		// The last update user is stored on the key before the statement runs, so the inserted row
		// carries whoever LoggingHelper reports as the current user.
		try {
			object.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
			getConvenienceSqlMapClientTemplate().insert(
					"ticketing_provider.insert", object);
		} catch (DataIntegrityViolationException ex) {
			DuplicatedObjectException drex = new DuplicatedObjectException(
					object.getPk().getTicketingProviderCode(), ex);
			LOGGER.warn(LoggingHelper.log("SAVE_CONTROL_TICKETING_PROVIDER",
					"This control ticketing provider already exist", object,
					drex));
			throw drex;
		}
	}

	@Override
	public void insert(List<TicketingProvider> objects)
			throws DuplicatedObjectException {
		// A null or empty list does nothing; otherwise each item goes through the single insert,
		// so the first duplicate ends the loop.
		if (objects == null || objects.size() <= 0) {
			return;
		}
		for (TicketingProvider pts : objects) {
			insert(pts);
		}

	}

	@Override
	public void update(TicketingProvider object)
			throws ObjectDoesNotExistException, SQLException {
		int nbRecordsUpdated;
		object.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		nbRecordsUpdated = getConvenienceSqlMapClientTemplate().update(
				"ticketing_provider.update", object);
		// A count of zero is treated as a concurrent update: the warning is logged first, then
		// ExceptionHelper is asked to throw, with the key for context.
		if (nbRecordsUpdated == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_TICKETING_PROVIDER",
					"update ticketing provider with code "
							+ object.getPk().getTicketingProviderCode()
							+ "failed", object, null));
			ExceptionHelper.throwConcurrentUpdateException(this, object.getPk());
		}
	}

	/**
	 * <p>
	 * active or deactive ticketingProvider by update datebase
	 * </p>
	 * 
	 * @param object
	 * @throws SQLException
	 */
	@Override
	public void activeTicketingProvider(TicketingProvider object)
			throws ObjectDoesNotExistException, SQLException {
		int nbRecordsUpdated;
		object.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		// Same flow as update, but through the activeTicketingProvider statement, which receives
		// the whole object; which columns change is set by that statement.
		nbRecordsUpdated = getConvenienceSqlMapClientTemplate().update(
				"ticketing_provider.activeTicketingProvider", object);
		if (nbRecordsUpdated == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_TICKETING_PROVIDER",
					"update ticketing provider with code "
							+ object.getPk().getTicketingProviderCode()
							+ "failed", object, null));
			ExceptionHelper.throwConcurrentUpdateException(this, object.getPk());
		}
	}

	/**
	 * @see com.mimerel.tnac.access.ticketingProvider.TicketingProviderDAO#findByOrganizerCode(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<TicketingProvider> findByOrganizerCode(String organizerCode,String instCode) {
		// The keys organizerCode and institutionCode must match the parameter names the mapped
		// statement reads; null codes go in as null values.
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", instCode);
		return getConvenienceSqlMapClientTemplate().queryForList(
				"ticketing_provider.findOrganizerCode", map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TicketingProvider> getAllTable() {
		return getConvenienceSqlMapClientTemplate().queryForList(
				"ticketing_provider.findAll");
	}

	@Override
	public void delete(TicketingProvider.PK pk)
			throws ObjectDoesNotExistException {
		// A null key is ignored, and the affected-row count is not checked, so deleting a missing
		// provider does not throw.
		if (pk != null) {
			getConvenienceSqlMapClientTemplate().delete(
					"ticketing_provider.delete", pk);
		}

	}

	@Override
	public void deleteByOrganizer(String organizerCode,String instCode) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", instCode);
		getConvenienceSqlMapClientTemplate().delete(
				"ticketing_provider.deleteByOrganizer", map);

	}

	@Override
	public void deleteAll() {
		getConvenienceSqlMapClientTemplate().delete(
				"ticketing_provider.deleteAll");

	}

	@Override
	public TicketingProvider findByPK(TicketingProvider.PK pk)
			throws ObjectDoesNotExistException {

		TicketingProvider result = (TicketingProvider) getConvenienceSqlMapClientTemplate()
				.queryForObject(
						"ticketing_provider.findByPK", pk);

		// A null result from queryForObject means no row matched; it is logged with the key and
		// raised as ObjectDoesNotExistException instead of returning null.
		if (result == null) {
			ObjectDoesNotExistException odneEx = new ObjectDoesNotExistException(
					"TicketingProvider.PK ");
			LOGGER.warn(LoggingHelper.log("FIND_TICKETING_PROVIDER_BY_PK",
					"findByPK throws ObjectDoesNotExistException", pk, odneEx));
			throw odneEx;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TicketingProvider> findActiveTicketingProvider(String organizerCode,String instCode) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("organizerCode", organizerCode);
		map.put("institutionCode", instCode);
		return getConvenienceSqlMapClientTemplate().queryForList(
				"ticketing_provider.findActiveTicketingProvider",
				map);
	}
}
