package com.mimerel.tnac.access.event;

import com.google.common.base.Strings;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.tns.Account;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Data Access Object for events, sql_map implementation.
 *
 */
public class EventDAOBean extends GenericSqlMapDao implements EventDAO {



    private static Log LOGGER = LogFactory.getLog(EventDAOBean.class);


    /** the target database name. */
    private String m_dbName;

    /** reference to the server config DAO. */
    private ServerConfigDAO m_serverConfigDAO;

    /** Control Device Service.
    * @uml.property  name="m_controlDevice"
    * @uml.associationEnd  
    */
    private ControlDeviceService m_controlDevice = null;

    /**
    * Getter of the property <tt>m_controlDevice</tt>
    * @return Returns the m_controlDevice.
    * @uml.property  name="m_controlDevice"
    */
    public ControlDeviceService getControlDevice() {
    return m_controlDevice;
    }

    /**
    * Setter of the property <tt>m_controlDevice</tt>
    * @param controlDevice The m_controlDevice to set.
    * @uml.property  name="m_controlDevice"
    */
    public void setControlDevice(ControlDeviceService controlDevice) {
    this.m_controlDevice = controlDevice;
    }


    /**
     * returns the dbName.
     * @return Returns the dbName.
     * @uml.property  name="m_dbName"
     */
    public String getDbName() {
        return m_dbName;
    }
    /**
     * sets the dbName.
     * @param dbName The dbName to set.
     * @uml.property  name="m_dbName"
     */
    public void setDbName(String dbName) {
        m_dbName = dbName;
    }
    /**
     * returns server config dao.
     * @return Returns the serverConfigDAO.
     * @uml.property  name="m_serverConfigDAO"
     */
    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }
    /**
     * sets server config dao.
     * @param serverConfigDAO The serverConfigDAO to set.
     * @uml.property  name="m_serverConfigDAO"
     */
    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
        m_serverConfigDAO = serverConfigDAO;
    }
    /**
     * Delete the event list passed in parameter .
     *
     * @param events event list to delete.
     *
     * @return always 0.
     */
    public int delete(final List events) {
        // A null list is a no-op. Every element must be an Event.PK or the cast fails. The result
        // is always 0, not the number of rows removed.
        if ( events != null ) {
            for (int i = 0; i < events.size(); i++) {
                delete((Event.PK) events.get(i));
            }
        }
        return 0;
    }


    /**
     * Delete event with the PK passed in parameter .
     *
     * @param pk event with the PK to delete.
     *
     * @return the number of rows affected.
     */
    public int delete(final Event.PK pk) {
        // Organizer and institution are always overwritten with the current context on the
        // caller's own pk object, so the caller sees the changed codes after the call.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        // Runs before the delete, so the device lookup happens while the event row still exists.
        updateServerConfigTimestamp(pk);
        return getConvenienceSqlMapClientTemplate().delete("event.delete", pk);
    }

    /**
     * Delete all records in the Event entity and return the number of lines affected.
     *
     * @return the number of lines affected.
     */
    public int deleteAll() {
        // No organizer or institution is passed, so this is not limited to the current organizer.
        return getConvenienceSqlMapClientTemplate().delete("event.deleteAll");
    }

    /** {@inheritDoc} */
    public List<Event> findAllByTicketingProvider(final NavigationQuery query,
        final String orgCode, final String ticketingProvider,
        final boolean synchroFnacEnable, final String instCode) {

        // Without a query, all three paging values stay null and the second fetch below is
        // skipped, so the whole filtered result comes back in one call.
        final Map paramMap = new HashMap(6);

        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;

        if (query != null) {
            indexFrom = query.getIndexFrom();
            // The exclusive end index becomes inclusive, and this main query fetches one row fewer
            // than the page. For indexFrom 0 and indexTo 10 it asks for indexFrom 0, indexTo 9,
            // nbrRows 9, and the second query below supplies the last row.
            indexTo = query.getIndexTo() - 1;
            nbrRows = indexTo - indexFrom;
        }

        paramMap.put("institutionCode", instCode);
        paramMap.put("organizerCode", orgCode);
        paramMap.put("indexFrom", indexFrom);
        paramMap.put("indexTo", indexTo);
        paramMap.put("nbrRows", nbrRows);

        // The ticketingProvider key is left out of the map entirely when the provider is null or
        // empty, rather than being put with a null value.
        if (ticketingProvider != null && !ticketingProvider.equals("")) {
            paramMap.put("ticketingProvider", ticketingProvider);
        }
        // synchroEnable carries the string "true" when set and null otherwise; the string "false"
        // is never passed.
        if (synchroFnacEnable) {
            paramMap.put("synchroEnable",
                           String.valueOf(synchroFnacEnable));
        }  else {
            paramMap.put("synchroEnable", null);
        }

        final List events =
                getConvenienceSqlMapClientTemplate().queryForList(
                    "event.findAllByTicketingProvider", paramMap);

        if (query != null) {
            // appends the last record
            paramMap.put("indexFrom", indexTo);
            // The final row of the page is fetched on its own as a one-row window starting at
            // indexTo. With indexTo 9 this asks for indexFrom 9, indexTo 10, nbrRows 1. The same
            // map is reused, so every other filter stays as in the first query.
            paramMap.put("indexTo", indexTo + 1);
            paramMap.put("nbrRows", 1);
            events.addAll(getConvenienceSqlMapClientTemplate()
                .queryForList(
                            "event.findAllByTicketingProvider", paramMap));
        }

        return events;
    }

    /**

     * @param query indicates from which row and to which row we return the answer
     * @return  the list of all the events
     */
    public List<Event> findAll(final NavigationQuery query) {

        final Map paramMap = new HashMap(4);

        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;

        if (query != null) {
            indexFrom = query.getIndexFrom();
            // Same paging split as findAllByTicketingProvider: the main query reads indexFrom to
            // indexTo-1, and one more row is appended below.
            indexTo = query.getIndexTo() - 1;
            nbrRows = indexTo - indexFrom;
        }

        paramMap.put("organizerCode", LoggingHelper.getCurrentOrgCode());
        paramMap.put("institutionCode", LoggingHelper.getCurrentInstCode());
        paramMap.put("indexFrom", indexFrom);
        paramMap.put("indexTo", indexTo);
        paramMap.put("nbrRows", nbrRows);

        final List events =
                getConvenienceSqlMapClientTemplate().queryForList(
                    "event.findAll", paramMap);

        if (query != null) {
            // appends the last record
            paramMap.put("indexFrom", indexTo);
            paramMap.put("indexTo", indexTo + 1);
            paramMap.put("nbrRows", 1);
            events.addAll(getConvenienceSqlMapClientTemplate()
                .queryForList(
                            "event.findAll", paramMap));
        }

        return events;
    }

    /** {@inheritDoc} */
    public List<Event> findAllByOrg(final String orgCode, final String instCode) {
        final Map paramMap = new HashMap(5);

        // Uses the same mapped statement as findAll, with explicit codes and null paging, so every
        // matching event is returned in one query.
        paramMap.put("organizerCode", orgCode);
        paramMap.put("institutionCode", instCode);
        paramMap.put("indexFrom", null);
        paramMap.put("indexTo", null);
        paramMap.put("nbrRows", null);

        return getConvenienceSqlMapClientTemplate().queryForList("event.findAll", paramMap);

    }

    /** {@inheritDoc} */
    public List<Event> findAllEventForSynchro(final String orgCode, final String instCode) {
        final Map paramMap = new HashMap(5);

        paramMap.put("organizerCode", orgCode);
        paramMap.put("institutionCode", instCode);
        paramMap.put("indexFrom", null);
        paramMap.put("indexTo", null);
        paramMap.put("nbrRows", null);

        return getConvenienceSqlMapClientTemplate().queryForList(
                "event.findAllEventForSynchro",paramMap);
    }


    /**
     * No organizer or institution filter is passed to this statement.
     */
    public List<Event> getAllTable() {
        return getConvenienceSqlMapClientTemplate().queryForList("event.getAllTable");
    }


    /**
     * Returns the codes of the current organizer and institution only.
     */
    public List<String> findAllCode() {

        final Map paramMap = new HashMap(2);
        paramMap.put("institutionCode", LoggingHelper.getCurrentInstCode());
        paramMap.put("organizerCode", LoggingHelper.getCurrentOrgCode());
        return getConvenienceSqlMapClientTemplate().queryForList(
            "event.findAllCode", paramMap);
    }

    /**
     * Find the event by pk.
     *
     * @param pk the pk of the event to find
     *
     * @return the event whose PK is passed in parameter
     *
     * @throws ObjectDoesNotExistException thrown whenever an event with this
     *                                     code does not exist in the database
     */
    public Event findByPK(final Event.PK pk)
            throws ObjectDoesNotExistException {

        // By default, the current organizer is set every time this method is called
        // with organizer equals to null.
        if (pk.getFkOrganizerCode() == null
                || pk.getFkOrganizerCode().length() == 0) {
            // Empty or null codes are filled from the current context on the caller's pk itself,
            // so the caller sees the defaults after the call. A null pk throws
            // NullPointerException.
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        }
        if (pk.getInstitutionCode() == null
                || pk.getInstitutionCode().length() == 0) {
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        Event event = (Event) getConvenienceSqlMapClientTemplate()
                .queryForObject("event.findByPK", pk);

        if (event == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException(
                    "event.PK");
            LOGGER.warn(LoggingHelper.log("FIND_EVENT_BY_PK",
                    "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;
        } else {
            return event;
        }
    }

    /**
     * Find the event by id.
     *
     * @param id the id of the event to find
     * @param organizerCode the organizer code, the current one if empty
     * @param instCode the institution code, the current one if empty
     *
     * @return the event whose id is passed in parameter
     *
     * @throws ObjectDoesNotExistException thrown whenever an event with this
     *                                     id does not exist in the database
     */
    public Event findByID(final int id,final String organizerCode, final String instCode)
            throws ObjectDoesNotExistException {

        // By default, the current organizer is set every time this method is called
        // with organizer equals to null.
        final String currentOrganizerCode = Strings.isNullOrEmpty(organizerCode) ? LoggingHelper.getCurrentOrgCode() : organizerCode;
        // Defaults go into local values, so unlike findByPK nothing the caller passed is changed.
        final String currentInstitutionCode = Strings.isNullOrEmpty(instCode) ? LoggingHelper.getCurrentInstCode() : instCode;

        final Map paramMap = new HashMap(3);
        paramMap.put("institutionCode", currentInstitutionCode);
        paramMap.put("organizerCode", currentOrganizerCode);
        paramMap.put("id", id);

        Event event = (Event) getConvenienceSqlMapClientTemplate()
        .queryForObject("event.findByID", paramMap);

        if (event == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException(
                    "event.PK");
            LOGGER.warn("EventLogID.FIND_EVENT_BY_PKfindByID throws ObjectDoesNotExistException " + id);
            throw e;
        } else {
            return event;
        }
    }
    /**
     * Find the event by pk and return it's perforance infos if needed.
     *
     * @param withPerformance return performance infos (default=false)
     *
     * @return the event whose PK is passed in parameter
     *
     * @throws ObjectDoesNotExistException thrown whenever an event with this
     *                                     code does not exist in the database
     */
    public Event findByPK(final Event.PK pk, final boolean withPerformance)
            throws ObjectDoesNotExistException {

        // By default, the current organizer is set every time this method is called
        // with organizer equals to null.
        if (pk.getFkOrganizerCode() == null
                || pk.getFkOrganizerCode().length() == 0) {
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        }
        if (pk.getInstitutionCode() == null
                || pk.getInstitutionCode().length() == 0) {
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        Event event = null;
        List performances = null;
        // Only one of the two queries runs. With performances, the first row of that list is
        // returned as the event. The exception below is thrown only when the chosen query finds
        // nothing.
        if (withPerformance) {
            performances = getConvenienceSqlMapClientTemplate()
            .queryForList("event.findByPKPerformance", pk);
        } else {
            event = (Event) getConvenienceSqlMapClientTemplate()
                    .queryForObject("event.findByPK", pk);
        }

        if (event == null && CollectionUtils.isEmpty(performances)) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException(
                    "event.PK");
            LOGGER.warn(LoggingHelper.log("FIND_EVENT_BY_PK",
                    "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;
        } else {
            return CollectionUtils.isNotEmpty(performances)
                   ? (Event)performances.get(0)
                   : event;
        }
    }

    /**
     * Find TNS configuration of the current organizer.
     *
     * @return the TNS account
     */
    public Account findTnsConfiguration() {

            // Returns null, without an exception, when no account matches.
            final Map paramMap = new HashMap(2);
            paramMap.put("institutionCode", LoggingHelper.getCurrentInstCode());
            paramMap.put("organizerCode", LoggingHelper.getCurrentOrgCode());
           return  (Account)  getConvenienceSqlMapClientTemplate().queryForObject(
                   "event.findTnsConfiguration", paramMap);
    }

    /**
     * Find TNS configuration of the given organizer.
     *
     * @return the TNS account
     */
    public Account findTnsConfiguration(final String organizerCode, final String instCode) {

            final Map paramMap = new HashMap(2);
            paramMap.put("institutionCode", instCode);
            paramMap.put("organizerCode", organizerCode);
           return  (Account)  getConvenienceSqlMapClientTemplate().queryForObject(
                   "event.findTnsConfiguration", paramMap);
    }

    /**
     * Get the event code of eventId passed in parameter.
     * @param organizerCode organizerCode
     * @param eventId   eventId
     * @param instCode   instCode

     * @return the event code
     * @throws ObjectDoesNotExistException if not found
     */
    public String getEventCode(final String organizerCode,
        final int eventId, final String instCode) throws ObjectDoesNotExistException {

        // Organizer and institution are used exactly as given, with no fallback to the current
        // context. A null code from the query throws ObjectDoesNotExistException.
        Event event = new Event();
        event.setEventId(eventId);
        event.setPk(new Event.PK());
        event.getPk().setFkOrganizerCode(organizerCode);
        event.getPk().setInstitutionCode(instCode);

        String code = (String) getConvenienceSqlMapClientTemplate()
            .queryForObject("event.findEventCode", event);

        if (code == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException(
                    "event.PK");
            LOGGER.warn(LoggingHelper.log("FIND_EVENT_BY_PK",
                    "findByPK throws ObjectDoesNotExistException",
                    eventId,
                    null));
            throw e;
        } else {
            return code;
        }
    }

    /**
     * Create new event.
     *
     * @param event the event to create
     * @throws DuplicatedObjectException if an object with the same pk exists in the db
     *
     */
    public void insert(final Event event)  throws  DuplicatedObjectException {
        insert(event, true);
    }

    /**
     * Create new event.
     *
     * @param event the event to create
     * @param updateTimestamp set to true to update the server config timestamp,
     * set to false to avoid doing the timestamp update
     * @throws DuplicatedObjectException if an object with the same pk exists in the db
     *
     */
    public void insert(final Event event, final boolean updateTimestamp)  throws  DuplicatedObjectException {
        try  {
            // Only a null user is replaced; an empty string is kept. Organizer and institution, by
            // contrast, are filled when null or empty.
            if ( event.getPk().getLastUpdateUser() == null ) {
                event.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }
            if ( event.getPk().getFkOrganizerCode() == null ||
                    event.getPk().getFkOrganizerCode().length() == 0) {
                event.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }
            if ( event.getPk().getInstitutionCode() == null ||
                    event.getPk().getInstitutionCode().length() == 0) {
                event.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            // Both cron statuses are forced to "true" on every insert, overriding whatever the
            // caller set.
            event.setCronStatus(Boolean.TRUE.toString());
            event.setBlackListCronStatus(Boolean.TRUE.toString());
            getConvenienceSqlMapClientTemplate().insert("event.insert", event);
            // Timestamps move only after the insert succeeded; a rejected insert skips this step.
            if (updateTimestamp) {
                updateServerConfigTimestamp(event.getPk());
            }

            LOGGER.info(LoggingHelper.log("CREATE_EVENT",
                "event inserted successfully: " + event.getPk().getEventCode()));

        } catch (DataIntegrityViolationException  e) {
            // Any DataIntegrityViolationException from the insert, not only a duplicate key, is
            // reported as DuplicatedObjectException carrying the event code.
            final DuplicatedObjectException e1 =
                new DuplicatedObjectException(event.getPk().getEventCode(), e);
            LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk().getEventCode(),
                "This event already exist", event, e1));
            throw e1;

        }
    }



    /**
     * Create a list of events.
     *
     * @param events list of evenemnts to create
     * @throws DuplicatedObjectException if duplicated object exception occurs
     */
    public void insert( final List<Event> events)
            throws  DuplicatedObjectException {
        insert(events, true);
    }

    /**
     * Create a list of events.
     *
     * @param events list of evenemnts to create
     * @param updateTimestamp unused
     * @throws DuplicatedObjectException if duplicated object exception occurs
     */
    public void insert( final List<Event> events, final boolean updateTimestamp)
            throws  DuplicatedObjectException {
        // Unlike the single insert, this loop keeps going after a rejected event. The other events
        // are still inserted, the rejected codes are collected, and one exception listing them is
        // thrown at the end. The last update user is not defaulted here. updateTimestamp is
        // ignored, so device timestamps never move. A null list throws NullPointerException; an
        // empty one does nothing.
        final List duplicatedEvents = new ArrayList();
        for (Event event : events) {

            try  {
                if ( event.getPk().getFkOrganizerCode() == null ||
                     event.getPk().getFkOrganizerCode().length() == 0) {
                    event.getPk().setFkOrganizerCode(
                            LoggingHelper.getCurrentOrgCode());
                }
                if ( event.getPk().getInstitutionCode() == null ||
                        event.getPk().getInstitutionCode().length() == 0) {
                    event.getPk().setInstitutionCode(
                           LoggingHelper.getCurrentInstCode());
                }
                event.setCronStatus(Boolean.TRUE.toString());
                event.setBlackListCronStatus(Boolean.TRUE.toString());
                getConvenienceSqlMapClientTemplate().insert("event.insert", event);

            } catch (DataIntegrityViolationException  e) {
                LOGGER.warn(LoggingHelper.log("CREATE_EVENT",
                        "This event already exist", event.getPk().getEventCode(), e));
                duplicatedEvents.add(event.getPk().getEventCode());
            }
        }
        if ( duplicatedEvents.size() > 0 ) {
            final DuplicatedObjectException ce = new DuplicatedObjectException(
                    CollectionUtil.toString(duplicatedEvents));
            LOGGER.warn(
                LoggingHelper.log("CREATE_EVENT",
                    "This event already exist", events, ce));
            throw ce;
        }

    }

    /**
     * Update the given event with specific organizer.
     * @param event the event to update
     */
    public void updateWithSpecificOrganizer(final Event event) {
        // The last update user is always overwritten with the current user, whatever the event
        // carries.
        event.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int nb = getConvenienceSqlMapClientTemplate().update("event.update",
                                                             event);
        // The device timestamps are updated before the row count is checked, so they move even
        // when the update matched no row and an exception follows.
        updateServerConfigTimestamp(event.getPk());
        // One row is the expected result. Zero is treated as a concurrent modification, and any
        // count above one returns silently.
        if (nb == 1) { // ok
            return;
        } else if (nb == 0) { // concurrent modifications
            LOGGER.warn(LoggingHelper.log("UPDATE_EVENT",
                    "update event throws ConcurrentModificationException", event));
            ExceptionHelper.throwConcurrentUpdateException(this, event.getPk());
        }
    }

    /**
     * Update the synchro data of the given event with specific organizer.
     * @param event the event to update
     */
    public void updateSynchroWithSpecificOrganizer(final Event event) {
        event.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int nb = getConvenienceSqlMapClientTemplate().update("event.updateSynchro",
                                                             event);
        // Same order as updateWithSpecificOrganizer: timestamps move before the count check, and
        // only zero rows raises.
        updateServerConfigTimestamp(event.getPk());
        if (nb == 1) { // ok
            return;
        } else if (nb == 0) { // concurrent modifications
            LOGGER.warn(LoggingHelper.log("UPDATE_EVENT",
                    "update event throws ConcurrentModificationException", event));
            ExceptionHelper.throwConcurrentUpdateException(this, event.getPk());
        }
    }

    /**
     * Update the given event.
     * @param event the event to update
     */
    public void update(final Event event) {
        // Both codes are always replaced by the current context, even when the event already
        // carries others; updateWithSpecificOrganizer keeps them.
        event.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        event.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
       updateWithSpecificOrganizer(event);
    }

    public Timestamp findLastUpdateS2(String orgCode, String instCode) {

        final Map paramMap = new HashMap(2);
        // This statement and updateLastUpdateListFromTnCE2 expect the organizer under "orgCode",
        // not "organizerCode" as the other event statements do.
        paramMap.put("orgCode", orgCode);
        paramMap.put("institutionCode", instCode);

        return (Timestamp) getConvenienceSqlMapClientTemplate()
            .queryForObject("event.findLastUpdateListFromTnCE2", paramMap);
    }

    public void updateLastUpdateFieldForS2(String orgCode,
                                           Date date,
                                           String instCode) {
        final Map paramMap = new HashMap(3);
        paramMap.put("orgCode", orgCode);
        paramMap.put("institutionCode", instCode);
        paramMap.put("lastUpdate", date);

        getConvenienceSqlMapClientTemplate().update("event.updateLastUpdateListFromTnCE2", paramMap);

    }

    /**
     * return the last tnce update of the event.
     * @param eventCode the event code
     * @param organizerCode the orgid
     * @param instCode the institution code
     * @return the Date containing the last tnce update
     */
    public Timestamp findLastUpdate(final String eventCode,
                                    final String organizerCode,
                                    final String instCode) {
        Event.PK pk = new Event.PK();
        pk.setFkOrganizerCode(organizerCode);
        pk.setEventCode(eventCode);
        pk.setInstitutionCode(instCode);
        return (Timestamp) getConvenienceSqlMapClientTemplate()
            .queryForObject("event.findLastUpdate", pk);
    }

    /**
     * set the last tnce update of the event.
     * @param eventCode the event code
     * @param organizerCode the orgid
     * @param date the Date containing the last tnce update
     * @param instCode the institution code
     */
    public void  updateLastUpdateFiled(final String eventCode,
                                       final String organizerCode,
                                       final Date   date,
                                       final String instCode) {
        Event event = new Event();
        event.setPk(new Event.PK());
        event.getPk().setEventCode(eventCode);
        event.getPk().setFkOrganizerCode(organizerCode);
        event.getPk().setInstitutionCode(instCode);
        // A null date throws NullPointerException here, before any update is sent.
        event.setTnceLastUpdateTimestamp(new Timestamp(date.getTime()));

        getConvenienceSqlMapClientTemplate()
            .update("event.updateLastUpdateField", event);
    }

    /**
     * set the value of lasttnceupdate field to current date.
     */
    public void  updateLastUpdateFiled(
            final String eventCode, final String organizerCode,
            final String instCode) {
        // Uses the current time of this JVM, not a database clock.
        updateLastUpdateFiled(eventCode, organizerCode, new Date(), instCode);
    }

    /** {@inheritDoc} */
    public void updatecronStatus(final List<Event> events) {
        // A null list is a no-op; one update statement is sent per event.
        if (events != null) {
            for (Event event : events) {
                updatecronStatus(event);
            }
        }
    }


     private void updatecronStatus(final Event event) {
        getConvenienceSqlMapClientTemplate()
            .update("event.updatecronStatus", event);
    }

    /**
     * Method updates black list cron status of specified event.
     * @param events events to be updated.
     */
    public void updateblackListCronStatus(List<Event> events) {
        if (events != null) {
            for (Event event : events) {
                updateblackListCronStatus(event);
            }
        }
    }
    /**
     * Update the blacklist cron status of a given event.
     * @param event event to be updated
     */
    private void updateblackListCronStatus(final Event event) {
        getConvenienceSqlMapClientTemplate()
           .update("event.updateblackListCronStatus", event);
   }

    public void updateFnacCronStatus(final List<Event> events) {
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                updateFnacCronStatus(events.get(i));
            }
        }
    }

    private void updateFnacCronStatus(final Event event) {
        getConvenienceSqlMapClientTemplate()
            .update("event.updateFnacCronStatus", event);

    }

    /**
     * Same per-event loop as updatecronStatus, with the update done inline.
     */
    public void updateDigitickCronStatus(final List<Event> events) {
        if (events != null) {
            for (Event event : events) {
                getConvenienceSqlMapClientTemplate()
 				.update("event.updateDigitickCronStatus", event);
    		}
        }

    }
    /**
     * reset the value of lasttnceupdate field for all events of the current organizer.
     */
    public void  updateAllLastUpdateFiled() {
        List<String> allCode = findAllCode();
        // One Event is reused for every code, but it gets a fresh PK on each pass. The null
        // timestamp clears the stored value. One update is sent per event code, so the cost grows
        // with the number of events.
        Event event = new Event();

        int size = allCode.size();
        for (int i = 0; i < size; i++) {
            event.setPk(new Event.PK());
            event.getPk().setEventCode(allCode.get(i));
            event.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            event.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            event.setTnceLastUpdateTimestamp(null);

            getConvenienceSqlMapClientTemplate()
                .update("event.updateLastUpdateField", event);
        }
    }

    /**
    * Find the day time end offset of an event of the current organizer.
    * @param pk of the event
    * @return the day time end offset
    */
    public String findDayTimeEndOffset(final Event.PK pk) {
       // The caller's pk is changed: user, organizer and institution are all replaced by the
       // current context.
       pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
       pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
       pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
       return (String)getConvenienceSqlMapClientTemplate()
       .queryForObject("event.findDayTimeEndOffset", pk);
   }
   /**
    * local method thats updates the server update of the devices of the event.
    * @param pk the pk of the event to change its configuration
    */
   private void updateServerConfigTimestamp(final Event.PK pk) {
       // m_controlDevice must be set, or this throws NullPointerException. Exceptions from this
       // lookup are not caught and reach the caller.
       List<Device> devices = m_controlDevice.findByEventOrSector(
           pk.getEventCode(), pk.getFkOrganizerCode(), null, null, pk.getInstitutionCode());
       // No devices for the event means nothing to update; a null or empty list returns without
       // calling the service again.
       if (devices == null || devices.size() == 0) {
           // no server config to update
           return;
       }
       // Failures while updating the devices are logged and swallowed, so the insert, update or
       // delete that called this still completes. The caller gets no sign that the device
       // timestamps did not move.
       try {
           m_controlDevice.updateServerUpdate(
               devices, pk.getFkOrganizerCode(), pk.getInstitutionCode());
       } catch (Exception e) {
           LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK",
                   pk.getFkOrganizerCode(),
                   "updateServerUpdate failed, device timestamps not updated", pk, e));
           return;
       }

   }

   /**
    *  Find the last control synchro of the event.
    *  @param pk the identifier of the event
    *  @return last synchro tnce
    */
   public Integer findLastCtrlSynchroTnCI(final Event.PK pk) {
       return (Integer)getConvenienceSqlMapClientTemplate()
       .queryForObject("event.findLastCtrlSynchroTnCI", pk);
   }

   /**
    *  Find the last control synchro of the event for Slave.
    *  @param pk the identifier of the event
    *  @return last synchro tnce for Slave
    */
   public Integer findLastCtrlSynchroTnCISlave(final Event.PK pk) {
       return (Integer)getConvenienceSqlMapClientTemplate()
       .queryForObject("event.findLastCtrlSynchroTnCISlave", pk);
   }
   /**
    * Update the last control synchro of the event.
    * @param event the event
    */
   public void updateLastCtrlSynchroTnCI(final Event event) {
       getConvenienceSqlMapClientTemplate()
       .update("event.updateLastCtrlSynchroTnCI", event);
   }

   public Timestamp findLastUpdateWhiteListTimestamp(Event.PK pk) {
       return (Timestamp) getConvenienceSqlMapClientTemplate()
           .queryForObject("event.findLastUpdateWhiteList", pk);
   }
   public void updateLastUpdateWhiteListTimestamp(Event event) {
       getConvenienceSqlMapClientTemplate()
           .update("event.updateLastUpdateWhiteList",
               event);
   }
   public Timestamp findLastUpdateBlackListTimestamp(Event.PK pk) {
       return (Timestamp) getConvenienceSqlMapClientTemplate()
           .queryForObject("event.findLastUpdateBlackList", pk);
   }
   public void updateLastUpdateBlackListTimestamp(Event event) {
       getConvenienceSqlMapClientTemplate()
           .update("event.updateLastUpdateBlackList",
               event);
   }


    /** {@inheritDoc} */
    public void updateVisitorCronStatus(final String[] eventCodes,
        final String organizerCode,
        final String institutionCode) {

        // The map is reused for both statements, and only status changes between them. The listed
        // events are set to "true" first, then the statement for the other events runs with
        // "false". These are two separate update calls.
        Map paramMap = new HashMap(4);
        paramMap.put("orgCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        paramMap.put("eventCodes", eventCodes);
        paramMap.put("status", Boolean.TRUE.toString());
        getConvenienceSqlMapClientTemplate().update("event.updateVisitorControlStatus", paramMap);

        paramMap.put("status", Boolean.FALSE.toString());
        getConvenienceSqlMapClientTemplate().update("event.updateVisitorControlStatusForOtherEvents", paramMap);
    }

}
