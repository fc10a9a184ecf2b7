package com.mimerel.tnac.service.device;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * This interface defines a service layer to manage configurations pushed to the devices
 */
public interface PDAConfigurationService
{

  /**
   * Find a configuration corresponding to given primary key.
   * @param configurationPK the primary key of PDAConfiguration
   * @return the retrieved configuration
   * @throws ObjectDoesNotExistException if there is no configuration matching this primary key
   */
  public PDAConfiguration findByPK (PDAConfiguration.PK configurationPK) throws ObjectDoesNotExistException;

  /**
   * Create and insert a new configuration.
   * @param configuration the configuration to save.
   * @throws DuplicatedObjectException if the configuration already exists in the database
   */
  public void insert(PDAConfiguration configuration) throws DuplicatedObjectException;

  /**
   * Update configuration for a specific Device
   * @param configuration the formatted configuration to update
   * @return number of row on success
   */
  public int updateByDevice(PDAConfiguration configuration) throws DataAccessException, DuplicatedObjectException;

  /**
   * Update configuration for the list of given devices
   * @param configuration the configuration to save
   * @param devices list of devices
   * @return number of row on success
   */
  public int updateByOrganizer(PDAConfiguration configuration, List<Device> devices) throws DataAccessException, DuplicatedObjectException;

  /**
   * Update configuration of a delivery PDA
   * @param device the device
   * @throws DataAccessException
   */
  public int updateListSynchro(Device device) throws DataAccessException;

  /**
   * Delete a configuration
   * @param configuration the configuration to delete
   * @return number of row on success
   */
  public int delete(PDAConfiguration configuration);

  /**
   * Delete all configurations
   * @return number of row on success
   */
  public int deleteAll();

  /**
   * Set default configuration for the device
   * @param devCode the code of the device to push configuration
   * @param instCode institution of the received device
   * @param orgCode organizer of the device
   */
  public void setDefaultConfiguration(String devCode, String instCode, String orgCode);
}
