/*
 * Keeps the current day's control counts in memory per institution and serves the counter lists
 * built from them. Controls arrive through increaseCountersFromMessaging, which bumps the gate
 * (plus a gate total under the null key), device and product entries and records when each device
 * was last seen. getRawData clears the counts once the computed day end passes, drops idle devices
 * and returns a copy for BuildCounterTask, whose lists come back through setCounters. At start-up
 * initDao replays the day's successful controls from the database. The synchronized methods share
 * one lock on this bean.
 */
package com.mimerel.tnac.access.counter;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mimerel.model.type.STDate;
import com.mimerel.model.type.STDateTime;
import com.mimerel.model.type.STTime;
import com.mimerel.model.type.STTimespan;
import com.mimerel.tnac.access.calendar.CalendarDAO;
import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.counter.Counter;
import com.mimerel.tnac.object.counter.CounterPrivateData;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlInfo;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.device.MessagingService;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

public class CounterDAOBean extends GenericSqlMapDao implements CounterDAO {

    /**
     * Converts m_deviceMaxIdle minutes into seconds for the idle test in cleanUpDeviceInfos.
     */
    private final static int SECOND_IN_A_MINUTE = 60;
    private static Log LOGGER = LogFactory.getLog(CounterDAOBean.class);
    /**
     * Day end used when no current calendar event gives an offset; calculateDayEndTime adds the
     * largest event offset to this time.
     */
    private static final STTime DEFAULT_DAY_END_TIME = new STTime(23, 59, 59);

    private AuditLogService auditLogService;

    private CalendarDAO calendarDAO;
    private EventDAO eventDAO;

    /**
     * Minutes a device may go without a control before cleanUpDeviceInfos removes it; zero or less
     * turns the removal off.
     */
    private int m_deviceMaxIdle = 5;

    private InstitutionService m_institutionService;

    public InstitutionService getInstitutionService() {
        return m_institutionService;
    }

    public void setInstitutionService(InstitutionService m_institutionService) {
        this.m_institutionService = m_institutionService;
    }

    private MessagingService messagingService;


    /**
     * Moment at which flushOldData next clears the counts. It is set in initDao, set lazily in
     * flushOldData if still null, and moved forward one day per flush.
     */
    private STDateTime todayEndTime;


    /**
     * The gate data map. Key: gate code.
     */
    private final Map<String, Map<String, CounterPrivateData>> m_institutionGateDataMap = Maps.newHashMap();

    /**
     * The gate device map. Key: gate code.
     */
    private final Map<String, Map<String, Set<DeviceInfo>>> m_institutionGateDeviceMap = Maps.newHashMap();

    /**
     * The product data map. Key: product code.
     */
    private final Map<String, Map<String,CounterPrivateData>> m_institutionProductDataMap = Maps.newHashMap();

    /**
     * The device data map. Key: device code.
     */
    private final Map<String, Map<String,CounterPrivateData>> m_institutiondeviceDataMap = Maps.newHashMap();



    /**
     * Lists built by BuildCounterTask, keyed by institution code. setCounters replaces them only
     * as a whole, and this class never edits their contents.
     */
    private final Map<String,List<Counter>> gateCounters = Maps.newHashMap();
    private final Map<String,List<Counter>> deviceCounters = Maps.newHashMap();
    private final Map<String,List<Counter>> productCounters = Maps.newHashMap();



    /**
     * Replays summary rows with repeatTimeCntOnHour set to true. Each row adds its own count
     * instead of the single increment used for live controls.
     */
    private void initIncreaseCounters(List<ControlInfo> controlInfoList) {
        if (CollectionUtils.isEmpty(controlInfoList)) {
            return;
        }
        for (ControlInfo controlInfo : controlInfoList) {
            increaseCountersFromMessaging(controlInfo.getGateCode(), controlInfo.getControlDate(), controlInfo
                            .getDeviceCode(), controlInfo.getProductCode(), controlInfo.getCount(), true,
                    controlInfo.getInstitutionCode());
        }
    }

    @Override
    protected void initDao() throws Exception {
        super.initDao();

        // Init in-memory count
        todayEndTime = getTodayEndTime();
        // Replays successful controls from one second after the previous day end up to the coming
        // day end, so the in-memory counts start from the current counting day. Example: with an
        // end of 23:59:59 on a date, the window runs from 00:00:00 to 23:59:59 of that date.
        initIncreaseCounters(this.getControlSummaryInformation(((STDateTime) todayEndTime.substractDay(1)).addSecond(1), todayEndTime));

        // audit log service
        String hostName = "Unknown host";
        // The host name only labels the start-up audit entry; if it cannot be resolved, the
        // placeholder string is logged instead.
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // use the default hostname
        }

        // Writes one server-start audit entry per institution code.
        for (String institutionCode : m_institutionService.findAllCodes()) {
            auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.OPERATION, null,
                    "Server", null, "messages.auditLog.serverStart", hostName);
        }
    }

    private STDateTime getTodayEndTime() {
        // Example: with a day end of 23:59:59 and a start at 10:00, the result is 23:59:59 today.
        // If the computed end time has already passed, the same time tomorrow is used.
        STDateTime dayEndTime = new STDateTime(STDate.today(), calculateDayEndTime());
        return dayEndTime.isBefore(STDateTime.now()) ? (STDateTime) dayEndTime.addDay(1) : dayEndTime;
    }

    /**
     * Return the end time of today based on calendar day time end offset in event.<br>
     */
    private STTime calculateDayEndTime() {
        // Collects the event key of each calendar that has a validity period containing now. The
        // labelled continue stops after the first matching period of a calendar, and the set drops
        // repeated keys.
        List<Calendar> calendarList = this.getCalendarDAO().getAllTable();
        Set<Event.PK> eventPKSet = Sets.newHashSet();
        if (!CollectionUtils.isEmpty(calendarList)) {
            main_loop: for (Calendar calendar : calendarList) {
                for (ValidityPeriod period : calendar.getValidityPeriods()) {
                    if (new STDateTime(period.getValidityBegin()).isBeforeOrEqual(STDateTime.now())
                            && new STDateTime(period.getValidityEnd()).isAfterOrEqual(STDateTime.now())) {
                        eventPKSet.add(new Event.PK(calendar.getPk().getOrganizerCode(), calendar.getPk()
                                .getEventCode(), calendar.getPk().getInstitutionCode()));
                        continue main_loop;
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(eventPKSet)) {
            return DEFAULT_DAY_END_TIME;
        }

        // MIN_VALUE marks that no event has been loaded yet, so any real offset replaces it and
        // the largest offset wins. Example: offsets 30 and -60 give 30, so the end becomes
        // 23:59:59 plus 30 minutes.
        int dayTimeEndOffsetMinutes = Integer.MIN_VALUE;
        for (Event.PK eventPK : eventPKSet) {
            try {
                Event event = this.eventDAO.findByPK(eventPK);
                if (dayTimeEndOffsetMinutes < event.getDayTimeEndOffset()) {
                    dayTimeEndOffsetMinutes = event.getDayTimeEndOffset();
                }
            } catch (ObjectDoesNotExistException e) {
                LOGGER.warn(LoggingHelper.log("FIND_EVENT_BY_PK", "findByPK throws ObjectDoesNotExistException",
                        eventPK.getEventCode(), e));
            }
        }

        // no event could be loaded
        if (dayTimeEndOffsetMinutes == Integer.MIN_VALUE) {
            return DEFAULT_DAY_END_TIME;
        }

        return DEFAULT_DAY_END_TIME.addMinute(dayTimeEndOffsetMinutes);
    }

    /**
     * Gets the control summary information for a particular period of time.
     */
    @SuppressWarnings("unchecked")
    private List<ControlInfo> getControlSummaryInformation(STDateTime from, STDateTime to) {

        // A null start means no lower bound, and a null end means now.
        STDateTime fromDateTime = from == null ? STDateTime.pastInfinity() : from;
        STDateTime toDateTime = to == null ? STDateTime.now() : to;

        Map parameterMap = Maps.newHashMapWithExpectedSize(2);
        parameterMap.put("dateFrom", fromDateTime.getDateTime());
        parameterMap.put("dateTo", toDateTime.getDateTime());

        // The result is used as ControlInfo rows without a type check, hence the unchecked
        // suppression.
        return getSqlMapClientTemplate().queryForList("control_history.getSuccessControlSummaryInformation", parameterMap);
    }

    @Override
    public void increaseCounter(ControlEntry controlEntry) {
        // Passes the entry to the messaging service; the in-memory maps are not touched here.
        messagingService.increaseCounter(controlEntry);
    }

    @Override
    public void increaseCounterTest(ControlEntry controlEntry) {
        // Updates the maps directly, bypassing messaging, with a count of one and no hourly repeat
        // flag.
        increaseCountersFromMessaging(controlEntry.getGateCode(), controlEntry.getControlDate(), controlEntry
                .getDeviceCode(), controlEntry.getProductCode(), 1, false, controlEntry.getPk().getInstitCode());
    }

    @Override
    public void increaseCounter(String gateCode, String deviceID, String productCode, String institutionCode) {
        // Same single-count update as the test path, but stamped with the current time instead of
        // a control date.
        increaseCountersFromMessaging(gateCode, new Timestamp(STDateTime.now().getDateTime().getTime()), deviceID,
                productCode, 1, false, institutionCode);
    }

    /**
     * Creates only the three data maps; the gate-device map is created on demand in addDevice.
     */
    private void initMapData(String institutionCode) {
        if (m_institutionGateDataMap.get(institutionCode) == null) {
            Map<String, CounterPrivateData> gateDataMap = Maps.newHashMap();
            m_institutionGateDataMap.put(institutionCode, gateDataMap);
        }

        if (m_institutiondeviceDataMap.get(institutionCode) == null) {
            Map<String, CounterPrivateData> deviceDataMap = Maps.newHashMap();
            m_institutiondeviceDataMap.put(institutionCode, deviceDataMap);
        }

        if (m_institutionProductDataMap.get(institutionCode) == null) {
            Map<String, CounterPrivateData> productDataMap = Maps.newHashMap();
            m_institutionProductDataMap.put(institutionCode, productDataMap);
        }
    }

    @Override
    public synchronized void increaseCountersFromMessaging(String gateCode,
                                              Timestamp controlDate,
                                              String deviceID,
                                              String productCode,
                                              int counter,
                                              boolean repeatTimeCntOnHour,
                                              String institCode) {
        // The maps are written here (messaging listener) while getRawData reads them (counter
        // task): both hold the lock.
        // The per-institution maps must exist before increaseData fetches them.
        initMapData(institCode);
        // Only the gate call passes addTotal, so each control also counts toward the institution
        // total kept under the null gate key.
        increaseData(m_institutionGateDataMap.get(institCode), gateCode,controlDate, counter, repeatTimeCntOnHour, true);
        increaseData(m_institutiondeviceDataMap.get(institCode),deviceID, controlDate, counter, repeatTimeCntOnHour, false);
        increaseData(m_institutionProductDataMap.get(institCode),productCode, controlDate, counter, repeatTimeCntOnHour, false);
        // Each device is recorded twice. The entry under its gate feeds that gate's active-device
        // count, and the entry under the null key feeds the total row's count.
        addDevice(deviceID, gateCode, controlDate, institCode);
        addDevice(deviceID, null, controlDate, institCode);
    }

    private void increaseData(Map<String, CounterPrivateData> dataMap, String key, Timestamp controlDate, int counter, boolean repeatTimeCntOnHour, boolean addTotal) {
        STDateTime controlDateTime = new STDateTime(controlDate);
        CounterPrivateData data = getCounterData(dataMap, key, controlDateTime);
        data.addCheck(counter, controlDateTime, repeatTimeCntOnHour);
        if (addTotal) {
            // The total reuses the same map under the null key. For a control at gate A with count
            // 1, both entry A and the null entry receive addCheck(1, ...).
            data = getCounterData(dataMap, null, controlDateTime);
            data.addCheck(counter, controlDateTime, repeatTimeCntOnHour);
        }
    }

    /**
     * Creates the entry on first use, stamped with the time of the control that created it, so the
     * result is never null and addCheck can always be called on it.
     */
    private CounterPrivateData getCounterData(Map<String, CounterPrivateData> dataMap, String key, STDateTime controlDateTime) {
        CounterPrivateData data = dataMap.get(key);
        if (data == null) {
            data = new CounterPrivateData(controlDateTime);
            dataMap.put(key, data);
        }
        return data;
    }

    private void addDevice(String deviceID, String gateCode, Timestamp controlDate, String institutionCode) {
        if (m_institutionGateDeviceMap.get(institutionCode) == null) {
            Map<String, Set<DeviceInfo>> devicMap = Maps.newHashMap();
            m_institutionGateDeviceMap.put(institutionCode, devicMap);
        }

        // gateCode is null for the set that holds the devices of all gates.
        Set<DeviceInfo> deviceInfos = m_institutionGateDeviceMap.get(institutionCode).get(gateCode);
        if (deviceInfos == null) {
            deviceInfos = new HashSet<DeviceInfo>();
            m_institutionGateDeviceMap.get(institutionCode).put(gateCode, deviceInfos);
        }
        DeviceInfo deviceInfo = new DeviceInfo(deviceID, new STDateTime(controlDate));
        // The set holds one entry a device: it keeps the time of the device's latest control.
        for (DeviceInfo known : deviceInfos) {
            // Because DeviceInfo equality uses only the code, this finds the stored entry for the
            // same device. If its time is equal or later, nothing changes. Example: with 10:05
            // stored, an incoming 10:03 returns here, while an incoming 10:07 goes on.
            if (known.equals(deviceInfo) && known.getLastActiveTime().isAfterOrEqual(deviceInfo.getLastActiveTime())) {
                return;
            }
        }
        // HashSet.add does nothing when an equal element is already present, so the old entry must
        // be removed first for the later time to replace it.
        deviceInfos.remove(deviceInfo);
        deviceInfos.add(deviceInfo);
    }

    @Override
    public synchronized List<Counter> getGateCounters(String instCode) {
        // Stores an empty list on the first request so callers never get null; the stored list
        // itself is returned.
        if (gateCounters.get(instCode) == null) {
            gateCounters.put(instCode, new ArrayList<Counter>());
        }
        return gateCounters.get(instCode);
    }


    @Override
    public void setCounters(List<Counter> gateCounterList, List<Counter> deviceCounterList, List<Counter> productCounterList, String instCode) {
        // All three lists of one institution are swapped under the same lock as the getters, so a
        // reader never sees gate lists from one build and device lists from another.
        synchronized (this) {
            gateCounters.put(instCode, gateCounterList);
            deviceCounters.put(instCode, deviceCounterList);
            productCounters.put(instCode, productCounterList);
        }
    }

    @Override
    public synchronized List<Counter> getDeviceCounters(String instCode) {
        if (deviceCounters.get(instCode) == null) {
            deviceCounters.put(instCode, new ArrayList<Counter>());
        }
        return deviceCounters.get(instCode);
    }

    @Override
    public synchronized List<Counter> getProductCounters(String institutionCode) {
        if (productCounters.get(institutionCode) == null) {
            productCounters.put(institutionCode, new ArrayList<Counter>());
        }
        return productCounters.get(institutionCode);
    }

    @Override
    public synchronized CounterRawData getRawData(String institutionCode) {
        // Flushing first means a snapshot taken after the day end never shows the previous day's
        // counts.
        flushOldData();
        Map<String, Integer> deviceCount = Maps.newHashMap();
        // Ensures the three data maps exist, so CounterRawData copies non-null maps even for an
        // institution with no controls yet.
        initMapData(institutionCode);
        if (m_institutionGateDeviceMap.get(institutionCode) != null) {
            for (String gateCode : m_institutionGateDeviceMap.get(institutionCode).keySet()){
                Set<DeviceInfo> deviceInfos = m_institutionGateDeviceMap.get(institutionCode).get(gateCode);
                // Idle devices are removed from the stored sets before counting, so each count
                // covers only devices seen within m_deviceMaxIdle minutes. The null gate key
                // yields the count for all gates.
                cleanUpDeviceInfos(deviceInfos);
                deviceCount.put(gateCode, deviceInfos.size());
            }
        }
        // CounterRawData copies the maps while the lock is still held, so BuildCounterTask can
        // read the copies without the lock.
        return new CounterRawData(m_institutionGateDataMap.get(institutionCode), m_institutiondeviceDataMap.get(institutionCode), m_institutionProductDataMap.get(institutionCode), deviceCount);
    }

    private void flushOldData() {
        if (todayEndTime == null) {
            todayEndTime = getTodayEndTime();
        }

        // Clears the data maps of every institution, not only the one asked for. The device sets
        // are not cleared here and are left to the idle clean-up.
        if (STDateTime.now().isAfterOrEqual(todayEndTime)) {
            LOGGER.info("Flush old data at the end of day - current time=" + STDateTime.now() + " ;today end time="
                    + todayEndTime);

            for (Map.Entry<String, Map<String, CounterPrivateData>> entry : m_institutionGateDataMap.entrySet()) {
                entry.getValue().clear();
            }

            for (Map.Entry<String, Map<String, CounterPrivateData>> entry : m_institutiondeviceDataMap.entrySet()) {
                entry.getValue().clear();
            }

            for (Map.Entry<String, Map<String, CounterPrivateData>> entry : m_institutionProductDataMap.entrySet()) {
                entry.getValue().clear();
            }
            // Moves the end forward exactly one day from the previous end, not from now.
            todayEndTime = (STDateTime) todayEndTime.addDay(1);
        }
    }

    private void cleanUpDeviceInfos(Collection<DeviceInfo> deviceInfos) {
        Iterator<DeviceInfo> iterator = deviceInfos.iterator();
        while (iterator.hasNext()) {
            DeviceInfo deviceInfo = iterator.next();
            if (m_deviceMaxIdle > 0) {
                // Test the difference only to the minute
                STTimespan diff = new STTimespan(TimingUtil.getSlotStartTime(deviceInfo.getLastActiveTime()), TimingUtil.getSlotStartTime(STDateTime.now()));
                if (diff.getTimespan() > m_deviceMaxIdle * SECOND_IN_A_MINUTE) {
                    LOGGER.info("Clean up device information: device code=" + deviceInfo.getCode()
                            + "; current time=" + STDateTime.now() + " ;last active time="
                            + deviceInfo.getLastActiveTime());
                    iterator.remove();
                }
            }
        }
    }

    public void setCalendarDAO(CalendarDAO calendarDAO) {
        this.calendarDAO = calendarDAO;
    }

    public CalendarDAO getCalendarDAO() {
        return calendarDAO;
    }

    public void setEventDAO(EventDAO eventDAO) {
        this.eventDAO = eventDAO;
    }

    public void setAuditLogService(AuditLogService auditLogService) {
        this.auditLogService = auditLogService;
    }

    public AuditLogService getAuditLogService() {
        return auditLogService;
    }

    /**
     * Set the m_deviceMaxIdle property.
     * @param deviceMaxIdle the m_deviceMaxIdle to set
     */
    public void setDeviceMaxIdle(int deviceMaxIdle) {
        // A value of zero or less disables device removal in cleanUpDeviceInfos.
        m_deviceMaxIdle = deviceMaxIdle;
    }


    public MessagingService getMessagingService() {
        return messagingService;
    }

    public void setMessagingService(MessagingService messagingService) {
        this.messagingService = messagingService;
    }
}
