package com.mimerel.tnac.service.device;

import com.mimerel.tnac.access.device.DuplicatedIpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This object is a wrapper for multiple object used to create a list of device.
 */
public class DeviceListCreationResult implements Serializable {
  /**
   * The list of device that have duplicate IP.
   */
  private final List<DuplicatedIpException> m_duplicatedIpExceptions;
  /**
   * List of duplicated codes used when synchronizing PDAs.
   */
  private final List<String> m_duplicatedCodes;

  /**
   * Default constructor.
   */
  public DeviceListCreationResult() {
    m_duplicatedIpExceptions = new ArrayList<DuplicatedIpException>();
    m_duplicatedCodes = new ArrayList<String>();
  }

  /**
   * Returns the list of duplicated IP exceptions.
   * @return the list of duplicated IP exceptions.
   */
  public List<DuplicatedIpException> getDuplicatedIpExceptions() {
    // Returns the internal list itself, not a copy, so callers record duplicated IPs by adding to
    // it.
    return m_duplicatedIpExceptions;
  }

  /**
   * Returns the list of duplicated codes.
   * @return the list of duplicated codes.
   */
  public List<String> getDuplicatedCodes() {
    // Same live list as the field; additions here change hasDuplicated().
    return m_duplicatedCodes;
  }

  /**
   * Return true if the result list has duplicated.
   * @return true if the result has duplicated.
   */
  public boolean hasDuplicated() {
    // Either non-empty list counts; a fresh result reports false until something is added.
    return !m_duplicatedIpExceptions.isEmpty() || !m_duplicatedCodes.isEmpty();
  }

}
