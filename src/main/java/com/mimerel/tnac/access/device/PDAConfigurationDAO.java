package com.mimerel.tnac.access.device;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * DAO interface for the table pda_configuration.
 * 
 * 
 */
public interface PDAConfigurationDAO {
    /**
     * Gets all the tables.
     * @return the {@link List} of {@link PDAConfiguration}.
     */
    List<PDAConfiguration> getAllTable();



    /**
     * Inserts a PDAConfiguration.
     * @param configuration the {@link PDAConfiguration} to insert.
     * @throws DuplicatedObjectException exception thrown if the PDAConfiguration already exists
     */
    void insert(PDAConfiguration configuration) throws DuplicatedObjectException;

    /**
     * Insertion of a list of PDAConfiguration.
     * @param configurations the {@link List} of {@link PDAConfiguration} to insert.
     * @throws DuplicatedObjectException if one of the PDAConfiguration already exists
     */
    void insert(List<PDAConfiguration> configurations) throws DuplicatedObjectException;

    /**
     * Find a PDAConfiguration by its primary key.
     * @param pk the PDAConfiguration PK.
     * @return The {@link PDAConfiguration} matching the PK.
     * @throws {@link ObjectDoesNotExistException} if the PDAConfiguration does not exists.
     */
    PDAConfiguration findByPK(PDAConfiguration.PK pk) throws ObjectDoesNotExistException;

    /**
     * Delete the pdaConfiguration .
     * @param pdaConfiguration {@link PDAConfiguration} to delete.
     * @return int
     */
    int delete(PDAConfiguration pdaConfiguration);

     /**
     * Delete all pdaConfiguration .
     * @return int
     */
    int deleteAll();

    /**
     * Update whole {@link PDAConfiguration}
     * @param {@link PDAConfiguration}
     * @return int
     * @throws DataAccessException
     */
    int updateByDevice(PDAConfiguration pdaConfiguration)throws DataAccessException;

    /**
     * Update whole {@link PDAConfiguration}
     * @param pdaConfiguration a PDAconfiguration.
     * @param devices a list of devices
     * @return int
     * @throws DataAccessException
     */
     int updateByOrganizer(PDAConfiguration pdaConfiguration, List<Device> devices)throws DataAccessException;

     /**
      * Updates the configuration of one device, keyed by its code, organizer and institution, with
      * initializeList set to 0 through the pda_configuration.updateListSynchro statement. Returns
      * the number of rows updated. The bean only logs a warning when that number is zero, so
      * callers that need the row to exist must check for 0. Database failures surface as Spring's
      * DataAccessException.
      */
     int updateListSynchro(Device device) throws DataAccessException;
}
