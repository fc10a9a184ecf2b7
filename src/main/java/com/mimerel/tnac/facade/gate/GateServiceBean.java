/*
 * Gate management facade built on four collaborators: GateDAO for gate rows, DeviceDAO for
 * device-to-gate links, GateSectorDAO for sector links and TurnstileService for turnstile state.
 * save writes the gate row first, then the devices' gate codes, then each turnstile's assigned
 * flag. delete detaches a gate's devices before removing the gate. The device finders return null
 * rather than an empty array when nothing is found.
 */
package com.mimerel.tnac.facade.gate;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.gateSector.GateSectorDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.service.device.TurnstileService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GateServiceBean implements GateService
{
  /** logger */
  private static Log LOGGER = LogFactory.getLog(GateServiceBean.class);

  /** DAO */
  private DeviceDAO m_deviceDAO;
  
  /** DAO */
  private GateDAO m_gateDAO;
  
  /** DAO */
  private GateSectorDAO m_gatesectorDAO;
  
  
  /** Turn stile service */
  private TurnstileService turnstileService;

  public GateDAO getGateDAO()
  {
    return m_gateDAO;
  }

  public void setGateDAO( GateDAO p_gateDAO )
  {
    m_gateDAO = p_gateDAO;
  }


  public DeviceDAO getDeviceDAO()
  {
    return m_deviceDAO;
  }

  public void setDeviceDAO( DeviceDAO p_deviceDAO )
  {
    m_deviceDAO = p_deviceDAO;
  }
  
  public GateSectorDAO getGateSectorDAO() {
      return m_gatesectorDAO;
    }

    public void setGateSectorDAO(GateSectorDAO p_gatesectorDAO) {
        m_gatesectorDAO = p_gatesectorDAO;
    }

  /**
   * The gate row is written before the devices are touched, so their gate codes can refer to it.
   * isNew on the PK chooses between insert and update.
   */
  @Override
  public void save( GateDevice p_gate ) throws DuplicatedObjectException, ObjectDoesNotExistException
  {
    String message = LoggingHelper.log( "CREATE_GATE", "Gate service start: save" );
    LOGGER.info( message );

    // Only the PK and entrance barcode are copied into a plain Gate for GateDAO. The device list
    // is handled separately below.
    Gate gate = new Gate();
    gate.setPk( p_gate.getPk() );
    gate.setEntranceBarcodeId( p_gate.getEntranceBarcodeId() );
    if( p_gate.getPk().isNew() )
    {
      m_gateDAO.insert( gate );
    }
    else
    {
      m_gateDAO.update( gate );
    }

    List< Device > devices = p_gate.getDevices();
    // An empty or null list skips the DAO call. Each device goes to updateGateCode with whatever
    // fkGateCode it already carries.
    if( devices != null && devices.size() > 0 )
    {
      m_deviceDAO.updateGateCode( devices );
    }
    
    if( devices != null )
    {
      // Every device must have a non-null type, or equals throws. For turnstiles, the assigned
      // flag follows fkGateCode (non-null means assigned, null means free), and TurnstileService
      // stores it together with the device model.
      for (Device device :devices ) {
          if(device.getDeviceType().equals( DeviceType.TURNSTILE )) {
              device.getTurnstileId().setAssignedToAGate( device.getFkGateCode() != null );
              turnstileService.updateGate(device .getTurnstileId(), device.getModel());
          }
      }
    }
    
    
    message = LoggingHelper.log( "CREATE_GATE", "Gate service done: saved" );
    LOGGER.info( message );
  }

  
  /**
   * Returns null, not an empty array, when the DAO gives null or an empty list, so callers must
   * check for null.
   */
  @Override
  public Device[] findNotAssociatedDevices() throws ObjectDoesNotExistException
  {
    Device[] devices = null;
    List< Device > devicesList = m_deviceDAO.findNotAssociatedDevices();
    if( devicesList != null && devicesList.size() > 0 )
    {
      devices = devicesList.toArray( new Device[0] );
    }
    return devices;
  }

  /**
   * Uses the same null-for-empty rule as findNotAssociatedDevices, limited to devices linked to
   * p_gateCode.
   */
  @Override
  public Device[] findAssociatedDevices( String p_gateCode ) throws ObjectDoesNotExistException
  {
    Device[] devices = null;
    List< Device > devicesList = m_deviceDAO.findAssociatedDevices( p_gateCode );
    if( devicesList != null && devicesList.size() > 0 )
    {
      devices = devicesList.toArray( new Device[0] );
    }
    return devices;
  }

  /**
   * The raw list is read as Gate.PK elements, so any other element type throws ClassCastException
   * at next(). For each gate, linked devices get a null gate code and are saved before the gate is
   * deleted, so none still points at the removed gate.
   */
  @Override
  public void delete( List p_gatePKs ) throws ObjectDoesNotExistException {
    for (Iterator< Gate.PK > iterator = (Iterator< Gate.PK >) p_gatePKs.iterator(); iterator.hasNext();) {
        Gate.PK gatePK =  iterator.next();

        final List<Device> associatedDevices = m_deviceDAO.findAssociatedDevices( gatePK.getGateCode() );
        if ( CollectionUtils.isNotEmpty( associatedDevices ) ) {
            for ( int i = 0; i < associatedDevices.size(); i++ ) {
                associatedDevices.get(i).setFkGateCode( null );
            }
            m_deviceDAO.updateGateCode( associatedDevices );
        }
        m_gateDAO.delete( gatePK );
      }
  }

  @Override
  public List< Gate > findAll()
  {
    // Makes the same DAO call as findAllByQuery, but with a null NavigationQuery.
    return m_gateDAO.findAll( null );
  }
  
  @Override
  public List< Gate > findAllByQuery(NavigationQuery p_navQuery)
  {
    return m_gateDAO.findAll( p_navQuery );
  }

  @Override
  public List< String > findAllCode()
  {
    return m_gateDAO.findAllCode();
  }

  /**
   * Builds an edit view listing the devices already on the gate, followed by all unassigned
   * devices. Any ObjectDoesNotExistException from findByPK propagates.
   */
  @Override
  public GateDevice findGateDeviceByPK( Gate.PK p_pk ) throws ObjectDoesNotExistException
  {
    GateDevice gateDevice = new GateDevice();
    Gate gate = m_gateDAO.findByPK( p_pk );
    List< Device > devices = m_deviceDAO.findAssociatedDevices( gate.getPk().getGateCode() );
    List< Device > noAssociatedDevices = m_deviceDAO.findNotAssociatedDevices();
    if( noAssociatedDevices != null && noAssociatedDevices.size() > 0 )
    {
      devices.addAll( noAssociatedDevices );
    }
    gateDevice.setDevices( devices );
    gateDevice.setPk( gate.getPk() );
    gateDevice.setEntranceBarcodeId( gate.getEntranceBarcodeId() );
    return gateDevice;
  }

  @Override
  public Gate findByPK( Gate.PK p_pk ) throws ObjectDoesNotExistException
  {
    return m_gateDAO.findByPK( p_pk );
  }
  
   /**
    * An entry holding only the gate code is the search criterion. The result is true when at least
    * one gate-sector row comes back.
    */
   @Override
   public boolean checkGateSectorAssociated( Gate.PK p_gatePK )
   {
    GateSectorEntry entry = new GateSectorEntry();
    entry.setGate(p_gatePK.getGateCode());
    List< Gate > gateSectors = m_gatesectorDAO.findAllByEntry( entry );
    return gateSectors != null && !gateSectors.isEmpty();
   }

    public TurnstileService getTurnstileService() {
        return turnstileService;
    }

    public void setTurnstileService(TurnstileService turnstileService) {
        this.turnstileService = turnstileService;
    }
   
}
