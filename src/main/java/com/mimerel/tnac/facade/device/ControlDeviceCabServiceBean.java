package com.mimerel.tnac.facade.device;

import com.mimerel.tnac.access.device.PDACabDAO;
import com.mimerel.tnac.object.device.ActivePDACab;
import com.mimerel.tnac.object.device.PDACab;
import com.mimerel.tnac.service.device.ControlDeviceCabService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see ControlDeviceCabService.
 */
public class ControlDeviceCabServiceBean
    implements ControlDeviceCabService {

  /**
   * Logger.
   */
  private static Log LOGGER = LogFactory.getLog(ControlDeviceServiceBean.class);

  /** PDACabDAO. */
  private PDACabDAO m_pdaCabDAO;

  /**
   * Setter.
   * 
   * @param pdaCabDAO
   *          the pdaCabDAO to set
   */
  public void setPdaCabDAO(final PDACabDAO pdaCabDAO) {
    this.m_pdaCabDAO = pdaCabDAO;
  }

  /**
   * @throws ObjectDoesNotExistException
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService
   *      #save(com.mimerel.tnac.object.device.PDACab)
   */
  public void save(final PDACab cab) throws DuplicatedObjectException,
      ObjectDoesNotExistException, SQLException {
    // Only a null lookup result leads to the insert. A found cab raises DuplicatedObjectException
    // carrying its cab code, and an ObjectDoesNotExistException from the lookup propagates out of
    // save.
    final PDACab thecab = this.m_pdaCabDAO.findByPK(cab.getPk());
    if (thecab != null) {
      throw new DuplicatedObjectException(cab.getPk().getDeviceCabCode());

    } else {
      this.m_pdaCabDAO.insert(cab);
    }
  }

  /**
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService#findAll(java.lang.String)
   */
  public List<PDACab> findAll(final String criteria) {
    // The criteria string is handed to the DAO unchanged.
    return this.m_pdaCabDAO.findAll(criteria);
  }

  /**
   * @throws ObjectDoesNotExistException
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService
   *      #delete(com.mimerel.tnac.object.device.PDACab)
   */
  public void delete(final PDACab cab) throws ObjectDoesNotExistException {
    // The whole cab object is passed, not just its key.
    this.m_pdaCabDAO.delete(cab);
  }

  /**
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService#findByPK(com.mimerel.tnac.object.device.PDACab.PK)
   */
  public PDACab findByPK(final PDACab.PK key)
      throws ObjectDoesNotExistException {
    return this.m_pdaCabDAO.findByPK(key);
  }
  
  /**
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService#activeCab(java.lang.String, java.lang.String, java.lang.String)
   */
  public void activeCab(final String organizerCode, final String cabCode, final String institutionCode) {
    // Organizer code, cab code and institution code reach the DAO in this order, with no checks made
    // here.
    this.m_pdaCabDAO.activeCab(organizerCode, cabCode, institutionCode);
  }
  
  /**
   * @see com.mimerel.tnac.service.device.ControlDeviceCabService#findActiveCabByPK(java.lang.String, java.lang.String)
   */
  public ActivePDACab findActiveCabByPK(final String organizerCode, final String institutionCode) {
    // Looked up by organizer code and institution code, not by a PDACab key.
    return this.m_pdaCabDAO.findActiveCabByPK(organizerCode, institutionCode);
  }
}
