/*
 * Reads and writes PDA configuration rows through the pda_configuration statements of the
 * inherited SQL map template. Inserts turn a DataIntegrityViolationException into a
 * DuplicatedObjectException keyed on the device code, and findByPK turns a missing row into
 * ObjectDoesNotExistException. Each update returns its row count and only logs a warning when that
 * count is zero. The per-device updates build the primary key from a Device's code, organizer code
 * and institution code, and updateByOrganizer writes that key into the configuration the caller
 * passed in.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * DAO bean for the table pda_configuration.
 * 
 * 
 */
public class PDAConfigurationDAOBean extends GenericSqlMapDao implements PDAConfigurationDAO {
    

    /**
     * LOGGER for this class.
     */
    private static Log LOGGER = LogFactory.getLog(PDAConfigurationDAOBean.class);
    
    
    /**
     * Database name.
     */
    private String m_dbName;

    /**
     * Gets m_dbName.
     * @return m_dbName.
     */
    public String getDbName() {
        return m_dbName;
    }

    /**
     * Sets dbName.
     * @param dbName dbName.
     */
    public void setDbName(String dbName) {
        m_dbName = dbName;
    }

    /**
     * Gets all the tables.
     * @return the {@link List} of {@link PDAConfiguration}.
     */
    @SuppressWarnings("unchecked")
    public List<PDAConfiguration> getAllTable() {
        // No parameter is passed, so the statement gets no organizer or institution to filter on.
        return getConvenienceSqlMapClientTemplate()
                .queryForList("pda_configuration.getAllTable");
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#insert(
     * com.mimerel.tnac.object.device.PDAConfiguration)
     */
    public void insert(PDAConfiguration configuration) throws DuplicatedObjectException {
        try {
                // Any integrity violation from this insert, such as a duplicate key, is caught
                // below and reported as a duplicate.
                getConvenienceSqlMapClientTemplate().insert("pda_configuration.insert", configuration);
        } catch (DataIntegrityViolationException dive) {

            // The exception is keyed on the configuration's device code and keeps the original
            // violation as its cause, so the database detail is not lost.
            DuplicatedObjectException el = new DuplicatedObjectException(configuration.getPk().getFkDeviceCode(), dive);
            LOGGER.warn(LoggingHelper.log("PDAConfigurationDAOBean ",
                    "This control device already exist", configuration,
                    el));
            throw el;
        }
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#insert(java.util.List)
     */
    public void insert(List<PDAConfiguration> configurations) throws DuplicatedObjectException {
        // i counts successful inserts, so when one fails it indexes the configuration that caused
        // the violation. For example, if the third insert fails, i is 2 and configurations.get(2)
        // is reported. Configurations before it stay inserted.
        int i = 0;
        try {
            for (PDAConfiguration configuration : configurations) {
                getConvenienceSqlMapClientTemplate().insert("pda_configuration.insert", configuration);
                i++;
            }
        } catch (DataIntegrityViolationException dive) {

            // The log names only the device code of the failing entry, while the single insert
            // logs the whole configuration.
            DuplicatedObjectException el = new DuplicatedObjectException(configurations.get(i).getPk().getFkDeviceCode(), dive);
            LOGGER.warn(LoggingHelper.log("PDAConfigurationDAOBean ",
                    "This control device already exist", configurations.get(i).getPk().getFkDeviceCode(),
                    el));
            throw el;
        }
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#findByPK(
     * com.mimerel.tnac.object.device.PDAConfiguration.PK)
     * @throws ObjectDoesNotExistException
     */
    public PDAConfiguration findByPK(PDAConfiguration.PK pk) throws ObjectDoesNotExistException {
        // queryForObject yields null when the statement finds no row, and that null is turned into
        // an exception below rather than returned.
        PDAConfiguration configuration = (PDAConfiguration) 
        getConvenienceSqlMapClientTemplate().queryForObject("pda_configuration.findByPK", pk);
        if (configuration == null) {
            ObjectDoesNotExistException nodae =
                    new ObjectDoesNotExistException("pdaConfiguration.PK ");
            LOGGER.warn(LoggingHelper
                .log(
                "PDAConfigurationDAOBean ",
                    "findByPK throws ObjectDoesNotExistException", pk, nodae));
            throw nodae;
        }

        return configuration;
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#delete(
     * com.mimerel.tnac.object.device.PDAConfiguration)
     */
    public int delete(PDAConfiguration configuration) {
        // A null configuration is skipped without touching the database.
        if (configuration != null) {
                getConvenienceSqlMapClientTemplate().delete("pda_configuration.delete", configuration.getPk());
        }
        // The result is 0 whether or not a row was deleted; the template's own count is not passed
        // on.
        return 0;
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#deleteAll()
     */
    public int deleteAll() {
       // Unlike delete, this passes on the count the template returns for the deleteAll statement.
       return getConvenienceSqlMapClientTemplate().delete("pda_configuration.deleteAll");
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#updateByDevice(
     * com.mimerel.tnac.object.device.PDAConfiguration)
     */
    public int updateByDevice(PDAConfiguration pdaConfiguration) {

        int  countUpdated = getConvenienceSqlMapClientTemplate().update("pda_configuration.updateByDevice",
                        pdaConfiguration);
        // A zero count is only logged and no exception follows, so a caller that needs the row to
        // exist has to check the returned value.
        if (countUpdated == 0) {
            LOGGER.warn(LoggingHelper
                   .log(
                   "PDAConfigurationDAOBean ",
                       "update control device with code "
                               + pdaConfiguration.getPk().getFkDeviceCode()
                               + "failed", pdaConfiguration, null));
        }

        return countUpdated;
    }
    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#updateListSynchro(
     * com.mimerel.tnac.object.device.Device)
     */
    public int updateListSynchro(Device device) throws DataAccessException {
        PDAConfiguration pdaConfiguration = new PDAConfiguration();
        // The key is built from the device code, the device's organizer code and the institution
        // code, in that constructor order.
        pdaConfiguration.setPk(new PDAConfiguration.PK(device.getPk().getDeviceCode(),
                device.getFkOrganizerCode(), device.getPk().getInstitutionCode()));
        // initializeList is set to 0 on this fresh object, so 0 is the value handed to the
        // updateListSynchro statement for this device.
        pdaConfiguration.setInitializeList(0);
        int countUpdated = getConvenienceSqlMapClientTemplate().update("pda_configuration.updateListSynchro",
                pdaConfiguration);
        // As in updateByDevice, no matching row gives only a warning and a returned 0.
        if (countUpdated == 0) {
            LOGGER.warn(LoggingHelper
                    .log(
                            "PDAConfigurationDAOBean ",
                            "update control device with code " + pdaConfiguration.getPk().getFkDeviceCode() + "failed",
                            pdaConfiguration, null));
        }
        return countUpdated;
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.access.device.PDAConfigurationDAO#updateByOrganizer(
     * com.mimerel.tnac.object.device.PDAConfiguration, java.util.List)
     */
    public int updateByOrganizer(PDAConfiguration pdaConfiguration, List<Device> devices) {

        // For example, devices D1, D2 and D3 updating 1, 0 and 1 rows give a total of 2 and one
        // warning for D2. An empty list runs no update and returns 0.
        int  countUpdated = 0;
        for (Device device : devices) {
            // The caller's configuration is reused: its PK is overwritten for every device, so
            // after the loop it holds the last device's key. Only the PK changes between updates.
            pdaConfiguration.setPk(new PDAConfiguration.PK(device.getPk().getDeviceCode(),
            device.getFkOrganizerCode(), device.getPk().getInstitutionCode()));

            // Each update adds to countUpdated, and a device with no updated row is warned about.
            int deviceUpdated = getConvenienceSqlMapClientTemplate().update("pda_configuration.updateByOrganizer",
                        pdaConfiguration);
            if (deviceUpdated == 0) {
                LOGGER.warn(LoggingHelper
                       .log(
                       "PDAConfigurationDAOBean ",
                           "update control device with code "
                                   + pdaConfiguration.getPk().getFkDeviceCode()
                                   + "failed", pdaConfiguration, null));
            }
            countUpdated += deviceUpdated;
        }

        return countUpdated;
    }

}
