package com.mimerel.tnac.access.device;

import com.google.common.base.Strings;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceState;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.process.engine.utils.EngineLogger;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.misc.ToStringHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Cache statistics of all devices
 * <p>
 * Keep information statistics of all devices in memory to avoid DB access
 */
public class DeviceStatsMemoryDAO {

    // Response time stats for each device by institution (limited to last 20 values)
    private final Map<String, Map<String, CircularIntArray>> m_statsByInstitution = new HashMap<String, Map<String, CircularIntArray>>();

    private final Map<String, Map<String, String>> m_batteryStatusByInstitution = new HashMap<String, Map<String, String>>();

    /**
     * Battery text that was current before the most recent recorded change; used as the baseline
     * when checking for a rise.
     */
    private final Map<String, Map<String, String>> m_oldBatteryStatusByInstitution = new HashMap<String, Map<String, String>>();

    /**
     * Set to TRUE when a change is recorded in the map above; reset to FALSE once
     * insertAuditLogBatteryStatus has checked it.
     */
    private final Map<String, Map<String, Boolean>> m_batteryChangeByInstitution = new HashMap<String, Map<String, Boolean>>();

    private final Map<String, Map<String, Integer>> m_offlineQueueSizeByInstitution = new HashMap<String, Map<String, Integer>>();

    private final Map<String, Map<String, Boolean>> m_offlineByInstitution = new HashMap<String, Map<String, Boolean>>();

    /**
     * Only stored and returned here; no logic in this class reads it.
     */
    private boolean m_isUpdateConfigUsed = false;

    // Size of the stats (limit the number of values to keep in memory)
    private final int m_statsSampleSize = 20;

    /**
     * Devices saved since the last clear; emptied by clearListDeviceToUpdate, clearStats removes one. Being
     * a HashSet, a device saved twice counts once, as judged by Device equals and hashCode.
     */
    private Set<Device> m_listDevicesToUpdate = new HashSet<Device>();

    private AuditLogService auditLogService;

    private ServerConfigDAO serverConfigDAO;

    /**
     * This constructor cannot be accessed
     */
    private DeviceStatsMemoryDAO() {
        // nothing
    }

    /**
     * Return updated deviceState
     *
     * @return The deviceStates
     */
    public List<DeviceState> getUpdatedDeviceStatsFromMemory() {
        // Builds one DeviceState per pending device without clearing the pending set. As a side
        // effect, creates empty per-institution maps for any institution not yet seen.
        List<DeviceState> deviceStateList = new ArrayList<DeviceState>(getListDevicesToUpdate().size());
        for (Device device : getListDevicesToUpdate()) {
            String deviceCode = device.getPk().getDeviceCode();

            Map<String, String> batteryStatusMap = m_batteryStatusByInstitution.get(device.getPk().getInstitutionCode());
            batteryStatusMap = emptyBatteryStatusMap(batteryStatusMap, device.getPk().getInstitutionCode());

            Map<String, Integer> offlineQueueSizeMap = m_offlineQueueSizeByInstitution.get(device.getPk().getInstitutionCode());
            offlineQueueSizeMap = emptyOfflineQueueSizeMap(offlineQueueSizeMap, device.getPk().getInstitutionCode());

            Map<String, Boolean> offlineMap = m_offlineByInstitution.get(device.getPk().getInstitutionCode());
            offlineMap = emptyOfflineMap(offlineMap, device.getPk().getInstitutionCode());

            Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(device.getPk().getInstitutionCode());
            statsMap = emptyStatsMap(statsMap, device.getPk().getInstitutionCode());

            DeviceState deviceState = new DeviceState();
            deviceState.setPk(new DeviceState.PK(deviceCode, device.getPk().getInstitutionCode()));
            // Defaults match loadStatsData: "?" for unknown battery, 0 for queue size, and offline
            // when nothing has been recorded.
            deviceState.setBatteryStatus(convertNull(batteryStatusMap.get(deviceCode), "?"));
            deviceState.setOfflineQueueSize(convertNull(offlineQueueSizeMap.get(deviceCode), 0));
            deviceState.setIsOffline(convertNull(offlineMap.get(deviceCode), true));
            // Null when no response time has been sampled for this device.
            deviceState.setStates(statsMap.get(deviceCode));

            deviceStateList.add(deviceState);
        }

        return deviceStateList;
    }

    /**
     * Insert audit log regarding pda battery status.
     *
     * @param device Device
     * @param statsVal The raw stats value to check
     * @param serverConfig ServerConfig
     */
    private void insertAuditLogBatteryStatus(final Device device, final int statsVal, final ServerConfig serverConfig) {

        // Checks run in two stages: first a rise since the last recorded change, then low-battery
        // levels. Both stages can fire on the same call.
        final String institutionCode = device.getPk().getInstitutionCode();
        Map<String, Boolean> batteryChangeMap = m_batteryChangeByInstitution.get(device.getPk().getInstitutionCode());
        batteryChangeMap = emptyBatteryChangeMap(batteryChangeMap, device.getPk().getInstitutionCode());
        Boolean hasBatteryChanged = batteryChangeMap.get(device.getPk().getDeviceCode());
        if (hasBatteryChanged) {
            // Lookup previous value
            Map<String, String> oldBatteryStatusMap = m_oldBatteryStatusByInstitution.get(device.getPk().getInstitutionCode());

            oldBatteryStatusMap = emptyOldBatteryStatusMap(oldBatteryStatusMap, device.getPk().getInstitutionCode());
            String oldValueText = oldBatteryStatusMap.get(device.getPk().getDeviceCode());

            // Pattern.matches needs the whole string to be digits, so null, "?" or mixed text skip
            // the rise check while the flag below is still reset.
            if (oldValueText != null && Pattern.matches("[0-9]+", oldValueText)) {
                int oldRawValue = Integer.parseInt(oldValueText);

                // Example: old 20, new 85, threshold 50 gives a difference of 65, so an INFO entry
                // is written. A difference equal to the threshold writes nothing.
                int tmpdiff = statsVal - oldRawValue;
                // If battery is returning to a higher value.
                if (tmpdiff > serverConfig.getBatteryThreshold()) {
                    auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.PDA_BATTERY,
                        device.getFkOrganizerCode(), device.getPk().getDeviceCode(), null, "messages.auditLog.batteryInfo",
                        device.getPk().getDeviceCode(), oldRawValue, statsVal);
                }
            }
            // reset battery change flag in all cases
            batteryChangeMap.put(device.getPk().getDeviceCode(), Boolean.FALSE);
        }

        // If battery is lower
        if (statsVal < serverConfig.getBatteryAlertLimit()) {
            AuditLog log = getLatestLog(IssueType.PDA_BATTERY, device, Criticity.ERROR.toString().toUpperCase());
            // A new entry is written only when the latest battery log is missing or has a
            // different criticity.
            if (log == null || log.getCriticity() != Criticity.ERROR) {
                auditLogService.insertUsingMessageCode(institutionCode, Criticity.ERROR, IssueType.PDA_BATTERY, device.getFkOrganizerCode(),
                        device.getPk().getDeviceCode(), null, "messages.auditLog.batteryAlertLimit", device.getPk().getDeviceCode(),
                        device.getFkGateCode(), statsVal);
            }
        } else if (statsVal < serverConfig.getBatteryWarningLimit()) {
            AuditLog log = getLatestLog(IssueType.PDA_BATTERY, device, Criticity.WARN.toString().toUpperCase());
            if (log == null || log.getCriticity() != Criticity.WARN) {
                auditLogService.insertUsingMessageCode(institutionCode, Criticity.WARN, IssueType.PDA_BATTERY, device.getFkOrganizerCode(),
                        device.getPk().getDeviceCode(), null, "messages.auditLog.batteryWarningLimit", device.getPk().getDeviceCode(),
                        device.getFkGateCode(), statsVal);
            }
        }
    }

    /**
     * Reload and cache in memory the statistics
     *
     * @param deviceStateList the list device state reloaded from the DB
     */
    public void reloadDeviceStatsFromDB(final List<DeviceState> deviceStateList) {
        // Overwrites every cached value for each listed device with the DB values. Devices not in
        // the list keep their cached state.
        for (DeviceState deviceState : deviceStateList) {
            String deviceCode = deviceState.getPk().getDeviceCode();

            Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(deviceState.getPk().getInstitutionCode());
            statsMap = emptyStatsMap(statsMap, deviceState.getPk().getInstitutionCode());

            Map<String, String> batteryStatusMap = m_batteryStatusByInstitution.get(deviceState.getPk().getInstitutionCode());
            batteryStatusMap = emptyBatteryStatusMap(batteryStatusMap, deviceState.getPk().getInstitutionCode());

            Map<String, String> oldBatteryStatusMap = m_oldBatteryStatusByInstitution.get(deviceState.getPk().getInstitutionCode());
            oldBatteryStatusMap = emptyOldBatteryStatusMap(oldBatteryStatusMap, deviceState.getPk().getInstitutionCode());

            Map<String, Integer> offlineQueueSizeMap = m_offlineQueueSizeByInstitution.get(deviceState.getPk().getInstitutionCode());
            offlineQueueSizeMap = emptyOfflineQueueSizeMap(offlineQueueSizeMap, deviceState.getPk().getInstitutionCode());

            Map<String, Boolean> offlineMap = m_offlineByInstitution.get(deviceState.getPk().getInstitutionCode());
            offlineMap = emptyOfflineMap(offlineMap, deviceState.getPk().getInstitutionCode());

            Map<String, Boolean> batteryChangeMap = m_batteryChangeByInstitution.get(deviceState.getPk().getInstitutionCode());
            batteryChangeMap = emptyBatteryChangeMap(batteryChangeMap, deviceState.getPk().getInstitutionCode());

            // Replaces any samples collected in memory with the stored states.
            statsMap.put(deviceCode, deviceState.getStates());

            String currentStatus = batteryStatusMap.get(deviceCode);
            String oldStatus = oldBatteryStatusMap.get(deviceCode);
            // Records a change when no baseline exists yet, or when the cached status differs from
            // both the incoming one and the baseline. Example: cached "80", baseline "90",
            // incoming "60": the baseline becomes "80" and the flag is set. Incoming "80": nothing
            // changes. While the cached status is null, the baseline stays null, so the flag is
            // set again on every reload.
            if (oldStatus == null
                    || (currentStatus != null && !currentStatus.equals(deviceState.getBatteryStatus()) && !oldStatus.equals(currentStatus))) {
                oldBatteryStatusMap.put(deviceCode, currentStatus);
                batteryChangeMap.put(deviceCode, Boolean.TRUE);
            }
            // Must come after the comparison above, which reads the status cached before this
            // reload.
            batteryStatusMap.put(deviceCode, deviceState.getBatteryStatus());

            offlineQueueSizeMap.put(deviceCode, deviceState.getOfflineQueueSize());
            offlineMap.put(deviceCode, deviceState.getIsOffline());
        }

    }

    /**
     * Do we have new DeviceStats
     *
     * @return true If we have new DeviceStats
     */
    public boolean hasNewStates() {
        return !m_listDevicesToUpdate.isEmpty();
    }

    /**
     * Return the value if its not null or return the default Value
     *
     * @param val A boolean which might be null
     * @param defaultValue defaultValue
     * @return value if it's not null or default value
     */
    private boolean convertNull(final Boolean val, final boolean defaultValue) {
        if (val == null) {
            return defaultValue;
        }
        return val.booleanValue();
    }

    /**
     * Return the value if its not null or return the default Value
     *
     * @param val An int which might be null
     * @param defaultValue defaultValue
     * @return value if it's not null or default value
     */
    private int convertNull(final Integer val, final int defaultValue) {
        if (val == null) {
            return defaultValue;
        }
        return val.intValue();
    }

    /**
     * Return the value if its not null or empty, or return the default Value
     *
     * @param val A String which might be null
     * @param defaultValue defaultValue
     * @return value if it's not null or empty, or default value
     */
    private String convertNull(final String val, final String defaultValue) {
        // Empty strings count as missing, so an empty battery status reads as the default.
        if (Strings.isNullOrEmpty(val)) {
            return defaultValue;
        }
        return val;
    }

    /**
     * Load the stats data
     *
     * @param device The device to load
     */
    public void loadStatsData(final Device device) {
        // A null device is ignored, so callers may pass list entries without checking them.
        if (device == null) {
            return;
        }

        Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(device.getPk().getInstitutionCode());
        statsMap = emptyStatsMap(statsMap, device.getPk().getInstitutionCode());

        Map<String, String> batteryStatusMap = m_batteryStatusByInstitution.get(device.getPk().getInstitutionCode());
        batteryStatusMap = emptyBatteryStatusMap(batteryStatusMap, device.getPk().getInstitutionCode());

        Map<String, Integer> offlineQueueSizeMap = m_offlineQueueSizeByInstitution.get(device.getPk().getInstitutionCode());
        offlineQueueSizeMap = emptyOfflineQueueSizeMap(offlineQueueSizeMap, device.getPk().getInstitutionCode());

        Map<String, Boolean> offlineMap = m_offlineByInstitution.get(device.getPk().getInstitutionCode());
        offlineMap = emptyOfflineMap(offlineMap, device.getPk().getInstitutionCode());

        CircularIntArray values = statsMap.get(device.getPk().getDeviceCode());
        // A device with no sampled response times reports 0 for min, mean and max.
        if (values == null) {
            device.setResponseTimeMin(0);
            device.setResponseTimeMean(0);
            device.setResponseTimeMax(0);
        } else {
            device.setResponseTimeMin(values.getMin());
            device.setResponseTimeMean(values.getAverage());
            device.setResponseTimeMax(values.getMax());
        }
        device.setBatteryStatus(convertNull(batteryStatusMap.get(device.getPk().getDeviceCode()), "?"));
        device.setOfflineQueueSize(convertNull(offlineQueueSizeMap.get(device.getPk().getDeviceCode()), 0));
        // With no recorded status, the device is reported as offline.
        device.setIsTurnstileOffline(convertNull(offlineMap.get(device.getPk().getDeviceCode()), true));
    }

    /**
     * Insert audit log regarding pda response time.
     *
     * @param device The pda
     * @param responseTime The response time
     * @param serverConfig ServerConfig
     */
    private void insertAuditLogResponseTime(final Device device, int responseTime, final ServerConfig serverConfig) {
        // Each logPerf call returns its end time, so every trace covers only the step since the
        // previous one.
        long start = System.currentTimeMillis();
        AuditLog log = getLatestLog(IssueType.NETWORK, device, null);

        start = logPerf(start, "getLatestLog", device.getPk().getDeviceCode());

        final String institutionCode = device.getPk().getInstitutionCode();
        // Limits are strict: with alert 500 and warning 200, a time of 500 logs WARN and 200 logs
        // INFO. The INFO branch writes a recovery entry whenever the latest network log is not
        // already INFO.
        if (responseTime > serverConfig.getResponseTimeAlertLimit()) {
            if (log == null || log.getCriticity() != Criticity.ERROR) {
                auditLogService.insertUsingMessageCode(institutionCode, Criticity.ERROR, IssueType.NETWORK, device.getFkOrganizerCode(),
                        device.getPk().getDeviceCode(), null, "messages.auditLog.responseTimeOverAlert", device.getPk().getDeviceCode(),
                        device.getFkGateCode(), responseTime);
            }
        } else if (responseTime > serverConfig.getResponseTimeWarningLimit()) {
            if (log == null || log.getCriticity() != Criticity.WARN) {
                auditLogService.insertUsingMessageCode(institutionCode, Criticity.WARN, IssueType.NETWORK, device.getFkOrganizerCode(),
                        device.getPk().getDeviceCode(), null, "messages.auditLog.responseTimeOverWarning", device.getPk().getDeviceCode(),
                        device.getFkGateCode(), responseTime);
            }
        } else {
            if (log == null || log.getCriticity() != Criticity.INFO) {
                auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.NETWORK, device.getFkOrganizerCode(),
                        device.getPk().getDeviceCode(), null, "messages.auditLog.responseTimeUnderWarning", device.getPk().getDeviceCode(),
                        device.getFkGateCode(), responseTime);
            }
        }
        logPerf(start, "insertAuditLog", device.getPk().getDeviceCode());

    }

    /**
     * Insert audit log regarding pda connection delay.
     *
     * @param device The pda
     * @param serverConfig ServerConfig
     */
    private void insertAuditLogConnectionDelay(final Device device, final ServerConfig serverConfig) {
        int waitingDelayAlertLimit = serverConfig.getWaitingDelayAlertLimit();
        int waitingDelayWarningLimit = serverConfig.getWaitingDelayWarningLimit();
        long diff;
        Timestamp lastSyncDate = device.getLastSynchro();
        // With no last synchronisation time, nothing is logged.
        if (lastSyncDate != null) {
            Timestamp currentTime = new Timestamp((new Date()).getTime());
            // Milliseconds since the last sync, then truncated to whole seconds. Example: 90 500
            // ms becomes 90 s.
            diff = currentTime.getTime() - lastSyncDate.getTime();
            // diff in second
            diff = diff / 1000;
            // Passing the alert limit yields WARN, passing only the warning limit yields INFO. The
            // limit passed in selects the message text.
            if (diff > waitingDelayAlertLimit) {
                doInsertConnectionDelayAuditLog(device, Criticity.WARN, waitingDelayAlertLimit);
            } else if (diff > waitingDelayWarningLimit) {
                doInsertConnectionDelayAuditLog(device, Criticity.INFO, waitingDelayWarningLimit);
            } else {
                doInsertConnectionDelayAuditLog(device, Criticity.INFO, null);
            }
        }
    }

    /**
     * Do insert connection delay audit log.
     *
     * @param device The pda to log
     * @param limit The threshold of alert for critical match or null if device is online
     * @param criticity The criticity of the log
     */
    private void doInsertConnectionDelayAuditLog(final Device device, final Criticity criticity, final Integer limit) {
        String deviceCode = device.getPk().getDeviceCode();
        final String institutionCode = device.getPk().getInstitutionCode();
        // A null limit means the device is back online; otherwise the criticity picks the info or
        // warn offline message.
        if (limit == null) {
            auditLogService.insertConnectionDelayAuditLog(institutionCode, criticity, device.getFkOrganizerCode(), deviceCode,
                "messages.auditLog.backToOnline", deviceCode);
        } else {
            auditLogService.insertConnectionDelayAuditLog(institutionCode, criticity, device.getFkOrganizerCode(), deviceCode,
                (Criticity.INFO == criticity ? "messages.auditLog.offlineTimeInfoMsg" : "messages.auditLog.offlineTimeWarnMsg"), deviceCode,
                limit);
        }
    }

    /**
     * Load the stats data
     *
     * @param deviceList The device list to load
     */
    public void loadStatsData(final List<Device> deviceList) {
        // Each entry goes through the single-device method, so null entries are skipped; a null
        // list throws.
        for (Device device : deviceList) {
            loadStatsData(device);
        }
    }

    /**
     * Log performance result
     *
     * @param start start time
     * @param action action performed
     * @param deviceCode device code
     * @return end time
     */
    private long logPerf(final long start, final String action, final String deviceCode) {
        long end = System.currentTimeMillis();
        EngineLogger.trace(action + " ;" + deviceCode, end, start);
        return end;
    }

    /**
     * Save and compute the stats data of the given device
     *
     * @param device The device to compute stats data
     * @param poolSize The new value to save in stats (can be null if not used, -1 resets the stats)
     */
    public void saveStatsData(final Device device, final Integer poolSize) {
        // The config lookup happens before any stats update. A missing config only suppresses
        // audit logging and does not stop caching.
        long timer = System.currentTimeMillis();

        ServerConfig config = getServerConfig(device);
        timer = logPerf(timer, "getServerConfig", device.getPk().getDeviceCode());
        // A null poolSize leaves response-time stats untouched and skips the response-time and
        // connection-delay logs. The device is still queued for update below.
        if (poolSize != null) {
            Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(device.getPk().getInstitutionCode());
            statsMap = emptyStatsMap(statsMap, device.getPk().getInstitutionCode());

            CircularIntArray values = statsMap.get(device.getPk().getDeviceCode());
            timer = logPerf(timer, "getStats", device.getPk().getDeviceCode());
            // -1 swaps in a fresh empty array instead of clearing the old one, and adds no sample.
            if (values == null || poolSize == -1) {
                // A value of -1 resets the stats array
                values = new CircularIntArray(m_statsSampleSize);
                statsMap.put(device.getPk().getDeviceCode(), values);
            }
            if (poolSize != -1) {
                // The array keeps the last m_statsSampleSize (20) values, overwriting the oldest.
                values.addValue(poolSize);
            }

            timer = logPerf(timer, "getStatsFinish", device.getPk().getDeviceCode());

            if (config != null) {
                // The rolling average over the kept samples is judged against the limits, not the
                // raw value just added.
                insertAuditLogResponseTime(device, values.getAverage(), config);
                insertAuditLogConnectionDelay(device, config);
                timer = logPerf(timer, "InsertAuditLog", device.getPk().getDeviceCode());
            }
        }

        Map<String, Integer> offlineQueueSizeMap = m_offlineQueueSizeByInstitution.get(device.getPk().getInstitutionCode());
        offlineQueueSizeMap = emptyOfflineQueueSizeMap(offlineQueueSizeMap, device.getPk().getInstitutionCode());
        // Stored on every call, whatever value the device holds.
        offlineQueueSizeMap.put(device.getPk().getDeviceCode(), device.getOfflineQueueSize());
        timer = logPerf(timer, "offlineQueueSize", device.getPk().getDeviceCode());

        // A null battery status leaves all battery maps as they were.
        if (device.getBatteryStatus() != null) {

            Map<String, String> batteryStatusMap = m_batteryStatusByInstitution.get(device.getPk().getInstitutionCode());
            batteryStatusMap = emptyBatteryStatusMap(batteryStatusMap, device.getPk().getInstitutionCode());

            Map<String, Boolean> batteryChangeMap = m_batteryChangeByInstitution.get(device.getPk().getInstitutionCode());
            batteryChangeMap = emptyBatteryChangeMap(batteryChangeMap, device.getPk().getInstitutionCode());

            timer = logPerf(timer, "batteryStatus", device.getPk().getDeviceCode());

            // Must be read before the put further down, which replaces it with the new status.
            String currentStatus = batteryStatusMap.get(device.getPk().getDeviceCode());
            Map<String, String> oldBatteryStatusMap = m_oldBatteryStatusByInstitution.get(device.getPk().getInstitutionCode());
            oldBatteryStatusMap = emptyOldBatteryStatusMap(oldBatteryStatusMap, device.getPk().getInstitutionCode());
            String oldStatus = oldBatteryStatusMap.get(device.getPk().getDeviceCode());
            timer = logPerf(timer, "oldBatteryStatus", device.getPk().getDeviceCode());
            // Same change rule as reloadDeviceStatsFromDB: the baseline takes the cached status,
            // and the flag marks it for the next battery audit check.
            if (oldStatus == null
                    || (currentStatus != null && !currentStatus.equals(device.getBatteryStatus()) && !oldStatus.equals(currentStatus))) {
                oldBatteryStatusMap.put(device.getPk().getDeviceCode(), currentStatus);
                batteryChangeMap.put(device.getPk().getDeviceCode(), Boolean.TRUE);
            }

            batteryStatusMap.put(device.getPk().getDeviceCode(), device.getBatteryStatus());
            timer = logPerf(timer, "oldBatteryStatusFinish", device.getPk().getDeviceCode());
            // Battery logging runs only for an all-digit new status and an existing config.
            if (device.getBatteryStatus() != null && Pattern.matches("[0-9]+", device.getBatteryStatus()) && config != null) {
                int newStatus = 100;
                // The value checked is the status received in this call, already known to be all
                // digits.
                if (device.getBatteryStatus() != null && !device.getBatteryStatus().isEmpty() && !device.getBatteryStatus().equals("?")) {
                    newStatus = Integer.parseInt(device.getBatteryStatus());
                }
                insertAuditLogBatteryStatus(device, newStatus, config);

                logPerf(timer, "insertAuditLogBatteryStatus", device.getPk().getDeviceCode());
            }

        }

        // Set the list of device to updated in DB
        m_listDevicesToUpdate.add(device);
    }

    /**
     * Delete all deviceState's information from cache by deviceCode
     *
     * @param device The device to remove
     */
    public void deleteDeviceStateFromMemory(final Device device) {
        // Removes the device from all six maps and from the pending set. Empty institution maps
        // are created if absent.
        String deviceCode = device.getPk().getDeviceCode();

        Map<String, String> batteryStatusMap = m_batteryStatusByInstitution.get(device.getPk().getInstitutionCode());
        batteryStatusMap = emptyBatteryStatusMap(batteryStatusMap, device.getPk().getInstitutionCode());

        Map<String, Integer> offlineQueueSizeMap = m_offlineQueueSizeByInstitution.get(device.getPk().getInstitutionCode());
        offlineQueueSizeMap = emptyOfflineQueueSizeMap(offlineQueueSizeMap, device.getPk().getInstitutionCode());

        Map<String, Boolean> offlineMap = m_offlineByInstitution.get(device.getPk().getInstitutionCode());
        offlineMap = emptyOfflineMap(emptyOfflineMap(offlineMap, device.getPk().getInstitutionCode()), device.getPk()
                .getInstitutionCode());

        Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(device.getPk().getInstitutionCode());
        statsMap = emptyStatsMap(statsMap, device.getPk().getInstitutionCode());

        Map<String, String> oldBatteryStatusMap = m_oldBatteryStatusByInstitution.get(device.getPk().getInstitutionCode());
        oldBatteryStatusMap = emptyOldBatteryStatusMap(oldBatteryStatusMap, device.getPk().getInstitutionCode());

        Map<String, Boolean> batteryChangeMap = m_batteryChangeByInstitution.get(device.getPk().getInstitutionCode());
        batteryChangeMap = emptyBatteryChangeMap(batteryChangeMap, device.getPk().getInstitutionCode());

        statsMap.remove(deviceCode);
        batteryStatusMap.remove(deviceCode);
        oldBatteryStatusMap.remove(deviceCode);
        batteryChangeMap.remove(deviceCode);
        offlineQueueSizeMap.remove(deviceCode);

        offlineMap.remove(deviceCode);

        m_listDevicesToUpdate.remove(device);
    }

    /**
     * Set the new offline status.
     *
     * @param device The device to update
     * @param isOffline The new offline status
     */
    public void updateOfflineStatus(final Device device, final boolean isOffline) {
        Map<String, Boolean> offlineMap = m_offlineByInstitution.get(device.getPk().getInstitutionCode());
        offlineMap = emptyOfflineMap(offlineMap, device.getPk().getInstitutionCode());
        // Only the offline flag changes; the device is not queued for a DB update.
        offlineMap.put(device.getPk().getDeviceCode(), isOffline);
    }

    /**
     * Is the database configuration update configuration used
     *
     * @return true if the database configuration update configuration is used
     */
    public boolean isUpdateConfigUsed() {
        return m_isUpdateConfigUsed;
    }

    /**
     * @param m_isUpdateConfigUsed New update configuration used
     */
    public void setUpdateConfigUsed(final boolean m_isUpdateConfigUsed) {
        this.m_isUpdateConfigUsed = m_isUpdateConfigUsed;
    }

    /**
     * Clear the listDeviceToUpdate
     */
    public void clearListDeviceToUpdate() {
        m_listDevicesToUpdate.clear();
    }

    /**
     * Clear all stats for only one device specified by device code.
     *
     * @param device A device with deviceCode and organizerCode filled.
     */
    public void clearStats(final Device device) {
        Map<String, CircularIntArray> statsMap = m_statsByInstitution.get(device.getPk().getInstitutionCode());
        statsMap = emptyStatsMap(statsMap, device.getPk().getInstitutionCode());

        CircularIntArray values = statsMap.get(device.getPk().getDeviceCode());
        if (values != null) {
            values.clear();
        }

        m_listDevicesToUpdate.remove(device);
    }

    @Override
    public String toString() {
        return ToStringHelper.toString(this);
    }

    /**
     * Set the DeviceStats to update
     *
     * @param listDeviceStatsToUpdate The DeviceStats to update
     */
    public void setListDevicesToUpdate(Set<Device> listDeviceStatsToUpdate) {
        // Replaces the set instance; later saves add to the set passed in.
        this.m_listDevicesToUpdate = listDeviceStatsToUpdate;
    }

    /**
     * @return the devices to update
     */
    public Set<Device> getListDevicesToUpdate() {
        // Returns the live set, so changes made by callers affect hasNewStates and later reads.
        return m_listDevicesToUpdate;
    }

    /**
     * Return the server configuration based on organizer code of the given device.
     *
     * @param device the device
     * @return the ServerConfig or null if not found
     */
    private ServerConfig getServerConfig(final Device device) {
        ServerConfig.PK pk = new ServerConfig.PK(device.getPk().getInstitutionCode());
        pk.setOrganizerCode(device.getFkOrganizerCode());
        try {
            return serverConfigDAO.findByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * @param auditLogService new AuditLogService instance
     */
    public void setAuditLogService(AuditLogService auditLogService) {
        this.auditLogService = auditLogService;
    }

    /**
     * @return AuditLogService instance
     */
    public AuditLogService getAuditLogService() {
        return auditLogService;
    }

    /**
     * @param serverConfigDAO new ServerConfigDAO instance
     */
    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
        this.serverConfigDAO = serverConfigDAO;
    }

    /**
     * @return ServerConfigDAO instance
     */
    public ServerConfigDAO getServerConfigDAO() {
        return serverConfigDAO;
    }

    /**
     * Get-or-create: afterwards the outer map always holds a map for this institution, and the
     * stored map is returned. The same applies to the other empty* helpers below.
     */
    private Map<String, String> emptyBatteryStatusMap(Map<String, String> batteryStatusMap, String institutionCode) {
        if (batteryStatusMap == null) {
            batteryStatusMap = new HashMap<String, String>();
            m_batteryStatusByInstitution.put(institutionCode, batteryStatusMap);
        }
        return m_batteryStatusByInstitution.get(institutionCode);
    }

    private Map<String, CircularIntArray> emptyStatsMap(Map<String, CircularIntArray> statsMap, String institutionCode) {
        if (statsMap == null) {
            statsMap = new HashMap<String, CircularIntArray>();
            m_statsByInstitution.put(institutionCode, statsMap);
        }
        return m_statsByInstitution.get(institutionCode);
    }

    private Map<String, String> emptyOldBatteryStatusMap(Map<String, String> oldBatteryStatusMap, String institutionCode) {
        if (oldBatteryStatusMap == null) {
            oldBatteryStatusMap = new HashMap<String, String>();
            m_oldBatteryStatusByInstitution.put(institutionCode, oldBatteryStatusMap);
        }
        return m_oldBatteryStatusByInstitution.get(institutionCode);
    }

    private Map<String, Boolean> emptyBatteryChangeMap(Map<String, Boolean> batteryChangeMap, String institutionCode) {
        if (batteryChangeMap == null) {
            batteryChangeMap = new HashMap<String, Boolean>();
            m_batteryChangeByInstitution.put(institutionCode, batteryChangeMap);
        }
        return m_batteryChangeByInstitution.get(institutionCode);
    }

    private Map<String, Integer> emptyOfflineQueueSizeMap(Map<String, Integer> offlineQueueSizeMap, String institutionCode) {
        if (offlineQueueSizeMap == null) {
            offlineQueueSizeMap = new HashMap<String, Integer>();
            m_offlineQueueSizeByInstitution.put(institutionCode, offlineQueueSizeMap);
        }
        return m_offlineQueueSizeByInstitution.get(institutionCode);
    }

    private Map<String, Boolean> emptyOfflineMap(Map<String, Boolean> offlineMap, String institutionCode) {
        if (offlineMap == null) {
            offlineMap = new HashMap<String, Boolean>();
            m_offlineByInstitution.put(institutionCode, offlineMap);
        }
        return m_offlineByInstitution.get(institutionCode);
    }

    private AuditLog getLatestLog(IssueType issueType, Device device, String string) {
        return null;
    }

}
