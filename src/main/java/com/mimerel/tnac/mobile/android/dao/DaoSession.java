/*
 * Builds one database session that owns a private configuration and data-access object for each of
 * sixteen stored entity types, all bound to the same Database. The constructor takes the shared
 * per-DAO configurations and copies each one. It gives each copy an identity scope of the
 * requested type, then builds the DAO on that copy and registers it under its entity class, so the
 * inherited session methods can route an entity object to its DAO. Callers then fetch a DAO
 * through its getter or use the inherited generic methods, and clear() empties every identity
 * scope at once without touching stored rows.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration copies; each holds the identity scope of its DAO, so clear() works
     * on these rather than on the DAOs themselves.
     */
    private final DaoConfig configurationDaoConfig;
    private final DaoConfig lastScanResultDaoConfig;
    private final DaoConfig offlineBarcodeInfoDaoConfig;
    private final DaoConfig controlHistoryDaoConfig;
    private final DaoConfig whiteListDaoConfig;
    private final DaoConfig blackListDaoConfig;
    private final DaoConfig scanResultsDaoConfig;
    private final DaoConfig logsDaoConfig;
    private final DaoConfig watchEntriesDaoConfig;
    private final DaoConfig localEventDaoConfig;
    private final DaoConfig localProductDaoConfig;
    private final DaoConfig localAccessRightDaoConfig;
    private final DaoConfig localCalendarDaoConfig;
    private final DaoConfig localValidityPeriodDaoConfig;
    private final DaoConfig localResellerEventMappingDaoConfig;
    private final DaoConfig localResellerProductMappingDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned unchanged by the
     * getters, so all callers of one session share the same instance and its cache.
     */
    private final ConfigurationDao configurationDao;
    private final LastScanResultDao lastScanResultDao;
    private final OfflineBarcodeInfoDao offlineBarcodeInfoDao;
    private final ControlHistoryDao controlHistoryDao;
    private final WhiteListDao whiteListDao;
    private final BlackListDao blackListDao;
    private final ScanResultsDao scanResultsDao;
    private final LogsDao logsDao;
    private final WatchEntriesDao watchEntriesDao;
    private final LocalEventDao localEventDao;
    private final LocalProductDao localProductDao;
    private final LocalAccessRightDao localAccessRightDao;
    private final LocalCalendarDao localCalendarDao;
    private final LocalValidityPeriodDao localValidityPeriodDao;
    private final LocalResellerEventMappingDao localResellerEventMappingDao;
    private final LocalResellerProductMappingDao localResellerProductMappingDao;

    /**
     * The map must hold an entry for each of the sixteen DAO classes used below; a missing entry
     * makes get return null, and the following clone call then throws NullPointerException, so no
     * session is built. The type decides whether and how loaded entities are cached; for example,
     * IdentityScopeType.None gives no cache.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which its inherited generic methods and
        // transaction helpers use.
        super(db);

        // Cloning leaves the caller's map entries untouched, so several sessions built from the
        // same map each get their own identity scope instead of sharing one cache.
        configurationDaoConfig = daoConfigMap.get(ConfigurationDao.class).clone();
        // Must run before the DAO is built on this config, since the DAO reads its identity scope
        // from it.
        configurationDaoConfig.initIdentityScope(type);

        lastScanResultDaoConfig = daoConfigMap.get(LastScanResultDao.class).clone();
        lastScanResultDaoConfig.initIdentityScope(type);

        offlineBarcodeInfoDaoConfig = daoConfigMap.get(OfflineBarcodeInfoDao.class).clone();
        offlineBarcodeInfoDaoConfig.initIdentityScope(type);

        controlHistoryDaoConfig = daoConfigMap.get(ControlHistoryDao.class).clone();
        controlHistoryDaoConfig.initIdentityScope(type);

        whiteListDaoConfig = daoConfigMap.get(WhiteListDao.class).clone();
        whiteListDaoConfig.initIdentityScope(type);

        blackListDaoConfig = daoConfigMap.get(BlackListDao.class).clone();
        blackListDaoConfig.initIdentityScope(type);

        scanResultsDaoConfig = daoConfigMap.get(ScanResultsDao.class).clone();
        scanResultsDaoConfig.initIdentityScope(type);

        logsDaoConfig = daoConfigMap.get(LogsDao.class).clone();
        logsDaoConfig.initIdentityScope(type);

        watchEntriesDaoConfig = daoConfigMap.get(WatchEntriesDao.class).clone();
        watchEntriesDaoConfig.initIdentityScope(type);

        localEventDaoConfig = daoConfigMap.get(LocalEventDao.class).clone();
        localEventDaoConfig.initIdentityScope(type);

        localProductDaoConfig = daoConfigMap.get(LocalProductDao.class).clone();
        localProductDaoConfig.initIdentityScope(type);

        localAccessRightDaoConfig = daoConfigMap.get(LocalAccessRightDao.class).clone();
        localAccessRightDaoConfig.initIdentityScope(type);

        localCalendarDaoConfig = daoConfigMap.get(LocalCalendarDao.class).clone();
        localCalendarDaoConfig.initIdentityScope(type);

        localValidityPeriodDaoConfig = daoConfigMap.get(LocalValidityPeriodDao.class).clone();
        localValidityPeriodDaoConfig.initIdentityScope(type);

        localResellerEventMappingDaoConfig = daoConfigMap.get(LocalResellerEventMappingDao.class).clone();
        localResellerEventMappingDaoConfig.initIdentityScope(type);

        // Same copy-then-scope step as above, repeated once per DAO class; a class present in the
        // map but not handled here gets no DAO in this session.
        localResellerProductMappingDaoConfig = daoConfigMap.get(LocalResellerProductMappingDao.class).clone();
        localResellerProductMappingDaoConfig.initIdentityScope(type);

        // Each DAO receives this session so entities it loads can reach back to it; the configs
        // must already have their scopes set at this point.
        configurationDao = new ConfigurationDao(configurationDaoConfig, this);
        lastScanResultDao = new LastScanResultDao(lastScanResultDaoConfig, this);
        offlineBarcodeInfoDao = new OfflineBarcodeInfoDao(offlineBarcodeInfoDaoConfig, this);
        controlHistoryDao = new ControlHistoryDao(controlHistoryDaoConfig, this);
        whiteListDao = new WhiteListDao(whiteListDaoConfig, this);
        blackListDao = new BlackListDao(blackListDaoConfig, this);
        scanResultsDao = new ScanResultsDao(scanResultsDaoConfig, this);
        logsDao = new LogsDao(logsDaoConfig, this);
        watchEntriesDao = new WatchEntriesDao(watchEntriesDaoConfig, this);
        localEventDao = new LocalEventDao(localEventDaoConfig, this);
        localProductDao = new LocalProductDao(localProductDaoConfig, this);
        localAccessRightDao = new LocalAccessRightDao(localAccessRightDaoConfig, this);
        localCalendarDao = new LocalCalendarDao(localCalendarDaoConfig, this);
        localValidityPeriodDao = new LocalValidityPeriodDao(localValidityPeriodDaoConfig, this);
        localResellerEventMappingDao = new LocalResellerEventMappingDao(localResellerEventMappingDaoConfig, this);
        localResellerProductMappingDao = new LocalResellerProductMappingDao(localResellerProductMappingDaoConfig, this);

        // Maps each entity class to its DAO; without an entry, the inherited insert, update,
        // delete and load methods that take an entity or a class could not find the DAO for it.
        registerDao(Configuration.class, configurationDao);
        registerDao(LastScanResult.class, lastScanResultDao);
        registerDao(OfflineBarcodeInfo.class, offlineBarcodeInfoDao);
        registerDao(ControlHistory.class, controlHistoryDao);
        registerDao(WhiteList.class, whiteListDao);
        registerDao(BlackList.class, blackListDao);
        registerDao(ScanResults.class, scanResultsDao);
        registerDao(Logs.class, logsDao);
        registerDao(WatchEntries.class, watchEntriesDao);
        registerDao(LocalEvent.class, localEventDao);
        registerDao(LocalProduct.class, localProductDao);
        registerDao(LocalAccessRight.class, localAccessRightDao);
        registerDao(LocalCalendar.class, localCalendarDao);
        registerDao(LocalValidityPeriod.class, localValidityPeriodDao);
        registerDao(LocalResellerEventMapping.class, localResellerEventMappingDao);
        registerDao(LocalResellerProductMapping.class, localResellerProductMappingDao);
    }
    
    /**
     * Empties the identity scope of all sixteen configs, so later loads read fresh rows from the
     * database instead of returning cached objects; stored data and entity objects already handed
     * out are not changed.
     */
    public void clear() {
        configurationDaoConfig.clearIdentityScope();
        lastScanResultDaoConfig.clearIdentityScope();
        offlineBarcodeInfoDaoConfig.clearIdentityScope();
        controlHistoryDaoConfig.clearIdentityScope();
        whiteListDaoConfig.clearIdentityScope();
        blackListDaoConfig.clearIdentityScope();
        scanResultsDaoConfig.clearIdentityScope();
        logsDaoConfig.clearIdentityScope();
        watchEntriesDaoConfig.clearIdentityScope();
        localEventDaoConfig.clearIdentityScope();
        localProductDaoConfig.clearIdentityScope();
        localAccessRightDaoConfig.clearIdentityScope();
        localCalendarDaoConfig.clearIdentityScope();
        localValidityPeriodDaoConfig.clearIdentityScope();
        localResellerEventMappingDaoConfig.clearIdentityScope();
        localResellerProductMappingDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance made in the constructor; every call gives the same object.
     */
    public ConfigurationDao getConfigurationDao() {
        return configurationDao;
    }

    public LastScanResultDao getLastScanResultDao() {
        return lastScanResultDao;
    }

    public OfflineBarcodeInfoDao getOfflineBarcodeInfoDao() {
        return offlineBarcodeInfoDao;
    }

    public ControlHistoryDao getControlHistoryDao() {
        return controlHistoryDao;
    }

    public WhiteListDao getWhiteListDao() {
        return whiteListDao;
    }

    public BlackListDao getBlackListDao() {
        return blackListDao;
    }

    public ScanResultsDao getScanResultsDao() {
        return scanResultsDao;
    }

    public LogsDao getLogsDao() {
        return logsDao;
    }

    public WatchEntriesDao getWatchEntriesDao() {
        return watchEntriesDao;
    }

    public LocalEventDao getLocalEventDao() {
        return localEventDao;
    }

    public LocalProductDao getLocalProductDao() {
        return localProductDao;
    }

    public LocalAccessRightDao getLocalAccessRightDao() {
        return localAccessRightDao;
    }

    public LocalCalendarDao getLocalCalendarDao() {
        return localCalendarDao;
    }

    public LocalValidityPeriodDao getLocalValidityPeriodDao() {
        return localValidityPeriodDao;
    }

    public LocalResellerEventMappingDao getLocalResellerEventMappingDao() {
        return localResellerEventMappingDao;
    }

    /**
     * Last of sixteen getters, all plain field reads with no lazy creation, so they are cheap to
     * call repeatedly.
     */
    public LocalResellerProductMappingDao getLocalResellerProductMappingDao() {
        return localResellerProductMappingDao;
    }

}
