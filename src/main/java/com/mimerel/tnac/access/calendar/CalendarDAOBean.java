/*
 * Maps calendars to and from rows through named SQL-map statements, storing each calendar's
 * validity periods as one binary blob that the injected SerializerService writes and reads. Writes
 * go through getSerializedObject, and finders come back through readObject and
 * updateAttributeValues, with an absent blob turned into an empty period array. Several operations
 * fill the key's organizer and institution codes from LoggingHelper's current context before the
 * statement runs. After inserts, updates and event deletes, the devices tied to the calendar or
 * event are looked up through the ControlDeviceService and marked for a server update, so the
 * serializer and the device service must be set before those calls.
 */
package com.mimerel.tnac.access.calendar;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.google.common.collect.Lists;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.CalendarSerialization;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.util.CollectionUtils;

public class CalendarDAOBean extends GenericSqlMapDao implements CalendarDAO {
    /**
     * the LOGGER
     */
    private static Log LOGGER = LogFactory.getLog(CalendarDAOBean.class);

    private String m_dbName;

    /**
     * @see com.mimerel.tnac.util.persistence.SerializerService
     */
    private SerializerService m_serializerService;

    /**
     * used to update good serverupdate in device
     */
    private ControlDeviceService m_controlDevice = null;

    /**
     * @return the m_controlDevice
     */
    public ControlDeviceService getControlDevice() {
        return m_controlDevice;
    }

    /**
     * @param controlDevice the m_controlDevice to set
     */
    public void setControlDevice(ControlDeviceService controlDevice) {
        m_controlDevice = controlDevice;
    }

    public String getDbName() {
        return m_dbName;
    }
    public void setDbName(String name) {
        m_dbName = name;
    }

    /**
     * @see com.mimerel.tnac.access.serverconfig.ServerConfigDAO
     */
    private ServerConfigDAO m_serverConfigDAO;
    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }
    public void setServerConfigDAO(ServerConfigDAO configDAO) {
        m_serverConfigDAO = configDAO;
    }

    /**
     * Inject the manager
     * 
     * @param serializerService the serializerService to set
     */
    public void setSerializerService(SerializerService serializerService) {
        this.m_serializerService = serializerService;
    }

    /**
     * Get the serializerService
     * 
     * @return the serializerService
     */
    public SerializerService getSerializerService() {
        return this.m_serializerService;
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#delete(List)
     */
    public int delete(List<Calendar.PK> pks) {
        // Sums the per-key counts from delete(Calendar.PK), so two keys that each match one row
        // give 2. A null list returns 0, while a null element fails inside delete(Calendar.PK)
        // when codes are set on it.
        int result = 0;
        if (pks != null) {
            for (int i = 0; i < pks.size(); i++) {
                result += this.delete(pks.get(i));
            }
        }
        return result;
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#delete(com.mimerel.tnac.object.calendar.Calendar.PK)
     */
    public int delete(Calendar.PK pk) {
        // The caller's key is changed in place: organizer and institution codes are always
        // replaced by the current context, whatever the caller set, so only calendars of the
        // logged-in organizer and institution can match.
        pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        return getConvenienceSqlMapClientTemplate().delete("calendar.delete", pk);
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#deleteAll()
     */
    public int deleteAll() {
        // Passes no parameter, so the calendar.deleteAll statement alone decides what is removed;
        // the return value is its row count.
        return getConvenienceSqlMapClientTemplate().delete("calendar.deleteAll");
    }

/*
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#copy()
     */
    public void copy(Calendar.PK destPK, Calendar.PK srcPK) throws DuplicatedObjectException {
        // get fields from the logging tool
        destPK.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        // Both keys are forced to the current organizer and institution, so a copy never crosses
        // organizers; only the destination, the row being written, gets the last update user.
        destPK.setInstitutionCode(LoggingHelper.getCurrentInstCode());

        // last update user
        destPK.setLastUpdateUser(LoggingHelper.getCurrentUserName());

        srcPK.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        srcPK.setInstitutionCode(LoggingHelper.getCurrentInstCode());

        // The two keys are wrapped in one CalendarCopy so the single calendar.insertCopy statement
        // can read both as properties of its parameter object. Unlike insert, no device is marked
        // for update after a copy.
        CalendarCopy copy = new CalendarCopy();
        copy.setDestPK(destPK);
        copy.setSrcPK(srcPK);

        try {
            this.getConvenienceSqlMapClientTemplate().insert("calendar.insertCopy", copy);
        }
        catch (DataIntegrityViolationException e) {
            // A constraint violation on the copy is reported as a duplicate of the destination
            // calendar code, logged, and rethrown as the checked DuplicatedObjectException.
            DuplicatedObjectException duplicatedException = new DuplicatedObjectException(destPK.getCalendarCode(), e);
            LOGGER.warn(LoggingHelper.log("DUPLICATE_CALENDAR", "This calendar already exist", destPK,
                    duplicatedException));
            throw duplicatedException;
        }

    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findAll(NavigationQuery, String, String, String)
     */
    public List<Calendar> findAll(NavigationQuery navigationQuery, String organizerCode, String eventCode,
            String institutionCode) {
        // Builds the named parameters for calendar.findAll. With a navigation query from 20 to 30,
        // indexFrom is 20, indexTo is 30 and nbrRows is 10; without one, all three are stored as
        // null.
        Map map = new HashMap();
        Integer indexFrom = null;
        Integer indexTo;
        Integer nbrRows;
        if (navigationQuery != null) {
            indexFrom = navigationQuery.getIndexFrom();
            indexTo = navigationQuery.getIndexTo();
            nbrRows = indexTo - indexFrom;
        }
        else {
            indexTo = null;
            nbrRows = null;
        }
        map.put("organizerCode", organizerCode);
        map.put("institutionCode", institutionCode);
        map.put("indexFrom", indexFrom);
        map.put("indexTo", indexTo);
        map.put("nbrRows", nbrRows);
        map.put("eventCode", eventCode);

        // Each row comes back as a CalendarSerialization, and convertToCalendar turns its blob
        // back into validity periods; a null list from the template yields an empty ArrayList, not
        // null.
        List lst = getConvenienceSqlMapClientTemplate().queryForList("calendar.findAll", map);
        List result = new ArrayList();
        if (lst != null) {
            Iterator it = lst.iterator();
            while (it.hasNext()) {
                result.add(convertToCalendar((CalendarSerialization) it.next()));
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findAllPKs(java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    @SuppressWarnings("unchecked")
    public List<com.mimerel.tnac.object.calendar.Calendar.PK> findAllPKs(String organizerCode, String eventCode,
            String institutionCode) {
        // Unlike findAll, the rows are returned exactly as calendar.findAllPks maps them, with no
        // conversion and no blob read.
        Map parameters = new HashMap();
        parameters.put("organizerCode", organizerCode);
        parameters.put("eventCode", eventCode);
        parameters.put("institutionCode", institutionCode);
        return getConvenienceSqlMapClientTemplate().queryForList("calendar.findAllPks", parameters);
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#getAllTable()
     */
    public List<Calendar> getAllTable() {
        // Reads every row with no parameter and converts each one, so every blob in the table is
        // deserialized; a failure on any blob ends the whole call with the BaseRTException from
        // readObject.
        List<CalendarSerialization> lst = getConvenienceSqlMapClientTemplate().queryForList("calendar.getAllTable");
        List<Calendar> result = new ArrayList<Calendar>();
        if (lst != null) {
            for (CalendarSerialization serialization : lst) {
                result.add(convertToCalendar(serialization));
            }
        }
        return result;
    }

    /**
     * Convert a CalendarSerialization to a Calendar
     * 
     * @param pojo the CalendarSerialization
     * @return the Calendar
     */
    private Calendar convertToCalendar(CalendarSerialization pojo) {
        Calendar obj = new Calendar();
        // Only this conversion copies the constraint flag; findByPK, findByOrganizerAndCode and
        // findByPKWithConstraint build their Calendar through updateAttributeValues alone, which
        // sets just the key and the periods.
        obj.setHasConstraint(pojo.isHasConstraint());
        ValidityPeriod[] periods = null;
        if (pojo.getSerializedValidityPeriod() != null) {
            periods = readObject(new ByteArrayInputStream(pojo.getSerializedValidityPeriod()));
        }
        // A null blob becomes an empty array, never null, so callers can iterate the periods
        // without a null check.
        return updateAttributeValues(obj, (periods == null) ? new ValidityPeriod[0] : periods, pojo);
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findByOrganizerAndCode(java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    public Calendar findByOrganizerAndCode(String organizerId, String calendarCode, String institutionCode)
            throws ObjectDoesNotExistException {
        Calendar obj = new Calendar();
        // The three codes are used exactly as given, with no fallback to the current context.
        Map map = new HashMap(3);
        map.put("organizerCode", organizerId);
        map.put("institutionCode", institutionCode);
        map.put("calendarCode", calendarCode);

        CalendarSerialization pojo = (CalendarSerialization) getConvenienceSqlMapClientTemplate().queryForObject(
                "calendar.findByOrganizerAndCode", map);
        // A missing row is logged under the calendar code and raised as
        // ObjectDoesNotExistException, so this method never returns null.
        if (pojo == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("calendar.PK");
            LOGGER.warn(LoggingHelper.log("FIND_CALENDAR_BY_PK", "findByPK throws ObjectDoesNotExistException",
                    calendarCode, e));
            throw e;
        }
        ValidityPeriod[] periods = null;
        if (pojo.getSerializedValidityPeriod() != null) {
            periods = readObject(new ByteArrayInputStream(pojo.getSerializedValidityPeriod()));
        }
        return updateAttributeValues(obj, (periods == null) ? new ValidityPeriod[0] : periods, pojo);
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findByPK(Calendar.PK)
     */
    public Calendar findByPK(Calendar.PK pk, boolean theaterMode) throws ObjectDoesNotExistException {
        Calendar obj = new Calendar();
        // Only null or empty organizer and institution codes are filled from the current context,
        // so codes set by the caller are kept; delete and update overwrite them instead.
        if (pk.getOrganizerCode() == null || pk.getOrganizerCode().length() == 0) {
            pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        }
        if (pk.getInstitutionCode() == null || pk.getInstitutionCode().length() == 0) {
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        CalendarSerialization pojo = (CalendarSerialization) getConvenienceSqlMapClientTemplate().queryForObject(
                "calendar.findByPK", pk);
        if (pojo != null) {
            ValidityPeriod[] periods = null;
            if (pojo.getSerializedValidityPeriod() != null) {
                periods = readObject(new ByteArrayInputStream(pojo.getSerializedValidityPeriod()));
            }
            return updateAttributeValues(obj, (periods == null) ? new ValidityPeriod[0] : periods, pojo);
        }
        ObjectDoesNotExistException e = new ObjectDoesNotExistException("calendar.PK");
        // Theater mode only suppresses the warning log. The exception is still thrown, so callers
        // of findByPKWithTheaterMode must still catch it.
        if (!theaterMode) {
            LOGGER.warn(LoggingHelper.log("FIND_CALENDAR_BY_PK", "findByPK throws ObjectDoesNotExistException", pk, e));
        }
        throw e;
    }

    public Calendar findByPK(Calendar.PK pk) throws ObjectDoesNotExistException {
        // Normal lookup, where a miss is logged at warn level before the exception is thrown.
        return findByPK(pk, false);
    }

    public Calendar findByPKWithTheaterMode(Calendar.PK pk) throws ObjectDoesNotExistException {
        return findByPK(pk, true);
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findByPKWithConstraint(Calendar.PK)
     */
    public List<Calendar> findByPKWithConstraint(Calendar.PK pk) throws ObjectDoesNotExistException {
        List<Calendar> result = new ArrayList<Calendar>();
        // Codes are overwritten from the current context, as in delete. The statement may return
        // several rows for one key, and each becomes its own Calendar through
        // updateAttributeValues.
        pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());

        List lst = getConvenienceSqlMapClientTemplate().queryForList("calendar.findByPKWithConstraint", pk);
        if (lst != null && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                ValidityPeriod[] periods = null;
                CalendarSerialization pojo = (CalendarSerialization) lst.get(i);
                
                if (pojo.getSerializedValidityPeriod() != null) {
                    periods = readObject(new ByteArrayInputStream(pojo.getSerializedValidityPeriod()));
                }
                if (periods == null) {
                    periods = new ValidityPeriod[0];
                }
                Calendar calendar = updateAttributeValues(new Calendar(), periods, pojo);
                result.add(calendar);
            }
            
            return result;
        }
        else {
            // A null or empty result counts as not found: it is logged at info level rather than
            // warn as in findByPK, then raised, so this method never returns an empty list.
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("calendar.PK");
            LOGGER.info(LoggingHelper.log("FIND_CALENDAR_BY_PK", "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;

        }
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#insert(Calendar)
     */
    public void insert(Calendar calendar) throws DuplicatedObjectException {
        // by default we consider that we want to update the server counter
        this.insert(calendar, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#insert(com.mimerel.tnac.object.calendar.Calendar,
     *      boolean)
     */
    public void insert(Calendar calendar, boolean updateServerCounter) throws DuplicatedObjectException {
        try {
            // The blob is written first, so a serializer failure surfaces as BaseRTException
            // before any row is inserted.
            CalendarSerialization pojo = getSerializedObject(calendar);

            // get some elements from the logging helper
            if (pojo.getPk().getLastUpdateUser() == null) {
                // Caller-supplied values are kept: only a null last update user or an empty
                // organizer or institution code is filled from the current context, whereas update
                // overwrites all three.
                pojo.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }
            if (pojo.getPk().getOrganizerCode() == null || pojo.getPk().getOrganizerCode().length() == 0) {
                pojo.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }
            if (pojo.getPk().getInstitutionCode() == null || pojo.getPk().getInstitutionCode().length() == 0) {
                pojo.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            this.getConvenienceSqlMapClientTemplate().insert("calendar.insert", pojo);
            // Devices are marked only after the insert succeeds; on a violation the exception
            // leaves the try block before this point.
            if (updateServerCounter) {
                this.updateServerConfigTimestamp(calendar.getPk());
            }
        }
        catch (DataIntegrityViolationException e) {
            // Every DataIntegrityViolationException from the insert is reported as
            // DuplicatedObjectException carrying the calendar code, and is logged with the whole
            // calendar.
            DuplicatedObjectException duplicatedException = new DuplicatedObjectException(calendar.getPk()
                    .getCalendarCode(), e);
            LOGGER.warn(LoggingHelper.log("CREATE_CALENDAR", "This calendar already exist", calendar,
                    duplicatedException));
            throw duplicatedException;
        }
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#insert(List)
     */
    public void insert(List<Calendar> calendars) throws DuplicatedObjectException {
        // by default we consider that we want to update the server counter
        this.insert(calendars, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#insert(java.util.List, boolean)
     */
    public void insert(List<Calendar> calendars, boolean updateServerCounter) throws DuplicatedObjectException {
        // Duplicates do not stop the loop. With calendars A, B and C where B already exists, A and
        // C each reach the insert and have their devices marked, and only B's code is collected
        // for the exception thrown after the loop. A null list fails at the iterator call.
        List duplicateCodes = new ArrayList();
        Iterator it = calendars.iterator();
        while (it.hasNext()) {
            Calendar calendar = (Calendar) it.next();
            // Serialization runs outside the per-row try, so a serializer failure ends the loop
            // with BaseRTException before later calendars are attempted and before any duplicate
            // report.
            CalendarSerialization pojo = getSerializedObject(calendar);
            // get some elements from the logging helper
            if (pojo.getPk().getLastUpdateUser() == null) {
                pojo.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }
            if (pojo.getPk().getOrganizerCode() == null || pojo.getPk().getOrganizerCode().length() == 0) {
                pojo.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }
            if (pojo.getPk().getInstitutionCode() == null || pojo.getPk().getInstitutionCode().length() == 0) {
                pojo.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            try {
                this.getConvenienceSqlMapClientTemplate().insert("calendar.insert", pojo);
                if (updateServerCounter) {
                    this.updateServerConfigTimestamp(calendar.getPk());
                }
            }
            catch (DataIntegrityViolationException e) {
                duplicateCodes.add(calendar.getPk().getCalendarCode());
            }
        }
        if (duplicateCodes.size() > 0) {
            // The collected codes are joined by CollectionUtil.toString into one message, which is
            // logged together with the whole input list.
            String codes = CollectionUtil.toString(duplicateCodes);
            DuplicatedObjectException e = new DuplicatedObjectException(codes);
            LOGGER.warn(LoggingTool.log("CREATE_CALENDAR", codes, "These calendars already exist", calendars, e));
            throw e;
        }
    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#update(com.mimerel.tnac.object.calendar.Calendar)
     */
    public int update(Calendar calendar) {
        // Organizer, institution and last update user are always overwritten from the current
        // context before serializing, so the row written belongs to the logged-in organizer and
        // institution.
        calendar.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        // update last update user
        calendar.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        calendar.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());

        CalendarSerialization pojo = getSerializedObject(calendar);

        int result = getConvenienceSqlMapClientTemplate().update("calendar.update", pojo);
        // Devices are marked right after the statement and before the zero-row check, so marking
        // happens even when no row matched.
        updateServerConfigTimestamp(calendar.getPk());
        // Zero updated rows is treated as a concurrent modification: the calendar is logged and
        // its key is handed to ExceptionHelper.throwConcurrentUpdateException.
        if (result == 0) {
            LOGGER.warn(LoggingHelper.log("UPDATE_CALENDAR", "update calendar throws ConcurrentModificationException",
                    calendar));
            ExceptionHelper.throwConcurrentUpdateException(this, calendar.getPk());
        }
        return result;
    }

    /**
     * Read object from an InputStream.
     * 
     * @param in the <code>InputStream</code> from which the object has to be read.
     * @return the read object.
     */
    private ValidityPeriod[] readObject(InputStream in) {
        ValidityPeriod[] result = null;
        try {
            // The stored bytes are read with Calendar.class as the type argument and cast to
            // ValidityPeriod[]. Serializer and I/O errors are logged with the current user and
            // rethrown unchecked as BaseRTException, so a finder never returns a partly read
            // calendar.
            result = (ValidityPeriod[]) m_serializerService.readObjectAsBinary(Calendar.class, in);
        }
        catch (SerializerException e) {
            String error = LoggingTool.log("READ_OBJECT", LoggingHelper.getCurrentUserName(),
                    "SerializerException was thrown", in, e);
            LOGGER.error(error);
            throw new BaseRTException(e);
        }
        catch (IOException e) {
            String error = LoggingTool.log("READ_OBJECT", LoggingHelper.getCurrentUserName(),
                    "IOException was thrown", in, e);
            LOGGER.error(error);
            throw new BaseRTException(e);
        }
        return result;
    }

    /**
     * Writes the object in a serialized state to the OutputStream.
     * 
     * @param object the validity period.
     * @param out the <code>OutputStream</code> in which to write the object.
     */
    private void writeObject(ValidityPeriod[] object, OutputStream out) {
        // Writes into the caller's stream. Failures are logged and rethrown as BaseRTException,
        // which aborts insert or update before any statement runs, because getSerializedObject is
        // called first.
        try {
            //The outputStream should be closed by the caller.
            m_serializerService.writeObjectAsBinary(object, out);
        }
        catch (SerializerException e) {
            String error = LoggingTool.log("WRITE_VALIDITY_PERIOD", LoggingHelper.getCurrentUserName(),
                    "SerializerException was thrown", null, e);
            LOGGER.error(error);
            throw new BaseRTException(e);
        }
        catch (IOException e) {
            String error = LoggingTool.log("WRITE_VALIDITY_PERIOD", LoggingHelper.getCurrentUserName(),
                    "IOException was thrown", null, e);
            LOGGER.error(error);
            throw new BaseRTException(e);
        }
    }

    /**
     * Update Calendar attribute values
     * 
     * @param dst Calendar object whose attribute values have to be altered
     * @param serialValidityPeriod the array of validity period to be added
     * @param pojo values to update with
     * @return updated Calendar object
     */
    private Calendar updateAttributeValues(Calendar dst, ValidityPeriod[] serialValidityPeriod,
            CalendarSerialization pojo) {

        // Sets only the key and the validity periods on dst and returns the same instance; every
        // other Calendar property keeps the value dst already had.
        dst.setPk(pojo.getPk());
        dst.setValidityPeriods(serialValidityPeriod);
        return dst;
    }

    /**
     * Gets a serialized copy of a calendar
     * 
     * @param calendar that has to be saved
     * @return a pojo
     */
    private CalendarSerialization getSerializedObject(Calendar calendar) {
        CalendarSerialization pojo = new CalendarSerialization();
        pojo.setPk(calendar.getPk());
        // The in-memory stream needs no closing, and once writeObject returns, toByteArray holds
        // the complete serialized periods that calendar.insert and calendar.update store as the
        // blob.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writeObject(calendar.getValidityPeriods(), outputStream);
        pojo.setSerializedValidityPeriod(outputStream.toByteArray());
        return pojo;
    }

    /**
     * Updates the server update timestamp of the devices using the given calendar
     * 
     * @param pk the calendar primary key
     */
    private void updateServerConfigTimestamp(Calendar.PK pk) {
        // Looks devices up by the calendar key's event, organizer, calendar and institution codes,
        // with the third argument null. Only the marking call is guarded: a failed marking is just
        // logged and the calendar change stands, while a failure in this lookup propagates to the
        // caller.
        List<Device> deviceList = m_controlDevice.findByCalendarOrProduct(pk.getEventCode(), pk.getOrganizerCode(),
                null, pk.getCalendarCode(), pk.getInstitutionCode());
        if (deviceList != null && deviceList.size() != 0) {
            try {
                m_controlDevice.updateServerUpdate(deviceList, pk.getOrganizerCode(), pk.getInstitutionCode());

            }
            catch (Exception e) {
                LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getOrganizerCode(),
                        "updateServerUpdate failed, devices were not marked for update", pk, e));
            }
        }
    }

    private void updateServerConfigTimestamp(Event.PK pk) {
        // Does the same marking for an event key. It looks devices up by the event code, the key's
        // foreign organizer code and the institution code, with the third and fourth arguments
        // null.
        List<Device> deviceList = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), null,
                null, pk.getInstitutionCode());

        if (deviceList != null && deviceList.size() != 0) {
            try {
                m_controlDevice.updateServerUpdate(deviceList, pk.getFkOrganizerCode(), pk.getInstitutionCode());
            }
            catch (Exception e) {
                LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(),
                        "updateServerUpdate failed, devices were not marked for update", pk, e));
            }
        }

    }

    /**
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#deleteByEvent(Event.PK)
     */
    public int deleteByEvent(Event.PK pk) {
        // A null key deletes nothing and returns 0. Otherwise the event's devices are marked
        // before calendar.deleteByEvent runs, and its row count is returned; the event key's codes
        // are used as given.
        if (pk != null) {
            updateServerConfigTimestamp(pk);
            return getConvenienceSqlMapClientTemplate().delete("calendar.deleteByEvent", pk);
        }
        else {
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mimerel.tnac.access.calendar.CalendarDAO#findAllByOrganizerCodes(java.util.List, java.lang.String)
     */
    public List<Calendar> findAllByOrganizerCodes(List<String> list, String institutionCode) {
        HashMap map = new HashMap();
        // The organizer code list is passed whole as one statement parameter, next to the
        // institution code.
        map.put("organizerCodes", list);
        map.put("institutionCode", institutionCode);

        List lst = this.getConvenienceSqlMapClientTemplate().queryForList("calendar.findAllByOrganizerCodes", map);

        // An empty or null result returns the immutable Collections.emptyList(), so callers must
        // not add to it; a non-empty result goes into a list sized to the row count.
        if (!CollectionUtils.isEmpty(lst)) {
            List<Calendar> result = Lists.newArrayListWithCapacity(lst.size());

            for (Object obj : lst) {
                CalendarSerialization pojo = (CalendarSerialization) obj;
                result.add(convertToCalendar(pojo));
            }
            return result;
        }
        return Collections.emptyList();
    }

}
