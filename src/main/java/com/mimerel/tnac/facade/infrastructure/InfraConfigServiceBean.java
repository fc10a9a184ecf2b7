/*
 * Exports the current organizer's gates to a binary-serialized file under m_exportPath, imports
 * gates from such a stream after checking every gate code, and deletes an organizer's
 * infrastructure. Deletion removes gate sectors and gates, then resets the network fields of the
 * server config. Organizer, institution and user come from LoggingHelper's current context. I/O
 * and serializer failures are logged and turned into InfraConfigRTException.
 */
package com.mimerel.tnac.facade.infrastructure;

import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.gateSector.GateSectorDAO;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Country;
import com.mimerel.tnac.object.device.NetworkMode;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.object.infrastructure.InfraConfig;
import com.mimerel.tnac.object.infrastructure.InfraConfigRTException;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.service.infrastructure.InfraConfigService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ForeignKeyViolationException;
import com.mimerel.resa.util.exception.IllegalArgumentRTException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InfraConfigServiceBean implements InfraConfigService {
    /** Logger. */
    private static Log LOGGER = LogFactory.getLog(InfraConfigServiceBean.class);


    /** Path where to put export file. */
    private String m_exportPath;

    /** DAO. */
    private GateDAO m_gateDAO;

    /** DAO. */
    private GateSectorDAO m_gatesectorDAO;

    /** DAO. */
    private ServerConfigDAO m_serverConfigDAO;

    /** Serializer. */
    private SerializerService m_serializerService;


  /** {@inheritDoc} */
  @Override
  public String getExportPath()
  {
    return m_exportPath;
  }

  /** Set {@link #m_exportPath} */
  public void setExportPath( String p_exportPath )
  {
    m_exportPath = p_exportPath;
  }

  public GateDAO getGateDAO()
  {
    return m_gateDAO;
  }

  public void setGateDAO( GateDAO p_gateDAO )
  {
    m_gateDAO = p_gateDAO;
  }

  public GateSectorDAO getGateSectorDAO() {
    return m_gatesectorDAO;
  }

  public void setGateSectorDAO(GateSectorDAO p_gatesectorDAO) {
      m_gatesectorDAO = p_gatesectorDAO;
  }

  /** {@inheritDoc} */
  @Override
  public String exportInfrastructureConfig()
  {
    final String organizerCode = LoggingHelper.getCurrentOrgCode();

    // This list is what gets written. With no gates, no file is created and the method returns
    // null.
    final List<Gate> gates = m_gateDAO.findAll(null);
    final InfraConfig infraConfig = new InfraConfig();
    infraConfig.setGates(gates);

    String outputFileName = null;
    if (gates.size() > 0) {
        // Write file.
        outputFileName = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(), // instCode
                organizerCode, // orgCode
                "InfraConfigExport", // prefix
                Long.toString(System.currentTimeMillis()), // nonce
                "xml" // extension
                );
        final String filePath = m_exportPath + File.separator + outputFileName;
        final File outputFile = new File(filePath);
        FileOutputStream outputStream = null;
        // The inner finally closes the stream even when writeObject throws. writeObject converts
        // its own failures, so this catch only sees IOExceptions from opening or closing the file.
        try {
            try {
                outputStream = new FileOutputStream(outputFile);
                writeObject(infraConfig, outputStream);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            final String message = LoggingHelper.log("EXPORT_INFRA_CONFIG", e.getMessage(), e);
            LOGGER.warn(message);
            // FileNotFoundException comes from opening the file and is reported as a create
            // failure. Any other IOException here is reported as a close failure.
            if (e instanceof FileNotFoundException) {
                throw new InfraConfigRTException("Can't create new file", e);
            }
            throw new InfraConfigRTException("Can't close file", e);
        }
    }

    return outputFileName;
  }

  /** {@inheritDoc} */
  @Override
  public void importInfrastructureConfig( InputStream p_inputStream) throws DuplicatedObjectException
  {
    final InfraConfig config = readObject(p_inputStream);
    final List<Gate> gates = config.getGates();
    // A config with no gate list is rejected before anything is inserted.
    if (gates == null) {
        final IllegalArgumentRTException e = new IllegalArgumentRTException("Gates config is missing");
        final String message = LoggingHelper.log("IMPORT_INFRA_CONFIG", e.getMessage(), e);
        LOGGER.warn(message);
        throw e;
    }

    // Validate gates.
    for (Gate gate : gates) {
        validateGateCode(gate.getPk().getGateCode());
    }

    // Import.
    String duplicateGateCode = null;
    // The whole list goes to the DAO in one call. On a duplicate, the object name reported by the
    // DAO is logged and rethrown in a new DuplicatedObjectException.
    try {
        m_gateDAO.insert(gates);
        LOGGER.info(LoggingHelper.log("IMPORT_INFRA_CONFIG", "Insert gate list OK"));
    } catch (DuplicatedObjectException ex) {
        duplicateGateCode = ex.getObjectName();
    }
    if (duplicateGateCode != null) {
        final DuplicatedObjectException e = new DuplicatedObjectException(duplicateGateCode);
        final String message = LoggingHelper.log("IMPORT_INFRA_CONFIG", e.getMessage(), e);
        LOGGER.warn(message);
        throw e;
    }
  }

  private void validateGateCode(String p_gateCode) {
  // The anchored pattern makes find() behave like a full match, allowing only uppercase letters,
  // digits, underscore and colon. For example, GATE_1:A passes while Gate-1 and GATE 1 fail. An
  // empty code passes.
  final Pattern pattern = Pattern.compile( "^[A-Z0-9_:]*$" );
  final Matcher matcher = pattern.matcher( p_gateCode );
  final boolean noWrongChar = matcher.find();
  if( ! noWrongChar ) {
      throw new IllegalArgumentRTException("Gate name must not contain '-'");
  }
  }

  @Override
  public boolean isForeignKeyViolated()
  {
    // Check if gatesector is associated to gate
    GateSectorEntry gateSectorEntry = new GateSectorEntry();
    // A GateSector PK carrying only the current organizer code serves as the filter. The result is
    // true when any gate-sector row is found for that organizer.
    GateSector.PK pk = new GateSector.PK();
    pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
    gateSectorEntry.setPk(pk);
    List< Gate > gateSectors = m_gatesectorDAO.findAllByEntry( gateSectorEntry );
    return !(gateSectors == null || gateSectors.size() == 0);
  }

  /** {@inheritDoc} */
  @Override
  public void deleteInfrastructureConfig() throws ForeignKeyViolationException
  {
    final String organizerCode = LoggingHelper.getCurrentOrgCode();

    // Log method.
    final String messageParam = "Delete infra config of organizer " + organizerCode;
    final String message = LoggingHelper.log("DELETE_INFRA_CONFIG", messageParam);
    LOGGER.info(message);

    // Check foreign key violation.
    final boolean isFkViolated = isForeignKeyViolated();

    // Delete gates and gates sectors of the organizer.
    if(isFkViolated) {
        GateSector.PK pk = new GateSector.PK();
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        // The organizer's gate sectors are deleted before deleteAll removes the gates.
        m_gatesectorDAO.delete(pk, true);
    }
    m_gateDAO.deleteAll();

    // Reset wifi data to initial values.
    try {
        // Get initial server config of the organizer.
        ServerConfig.PK serverConfigPK = new ServerConfig.PK(LoggingHelper.getCurrentInstCode());
        serverConfigPK.setOrganizerCode(organizerCode);
        // Reads the organizer's server config with a lock. A missing row is logged and becomes
        // InfraConfigRTException after the gates have already been deleted.
        final ServerConfig serverConfig = m_serverConfigDAO.findByPKWithLock(serverConfigPK);

        // Prepare data for update.
        serverConfigPK.setLastUpdateDate(serverConfig.getPk().getLastUpdateDate());
        serverConfigPK.setLastUpdateUser(LoggingHelper.getCurrentUserName());
        serverConfig.setPk(serverConfigPK);
        serverConfig.setEssid("ETicketing");
        serverConfig.setWepkey("WEP_KEY_PLACEHOLDER");
        serverConfig.setCountry(Country.SWITZERLAND);
        serverConfig.setNetworkMode(NetworkMode.INFRASTRUCTURE);

        // Update.
        m_serverConfigDAO.updateNetworkConfig(serverConfig);
    } catch (ObjectDoesNotExistException e) {
        LOGGER.warn(LoggingHelper.log("DELETE_INFRA_CONFIG",
                "Initial server config of organizer must exist", e));
        throw new InfraConfigRTException(e);
    }

    if (isFkViolated) {
        // Thrown after the sector and gate deletes and the network reset have been issued, so
        // callers get this exception whenever gate sectors existed.
        final ForeignKeyViolationException exception = new ForeignKeyViolationException("GateSector");
        LOGGER.info(LoggingHelper.log("DELETE_INFRA_CONFIG",
                "Constraints violation when delete infra config"));
        throw exception;
    }
  }

  /** Serializes the infra config as binary into the given stream. */
  private void writeObject(InfraConfig infraConfig, OutputStream outputStream) {
      // Serializer and I/O errors both become InfraConfigRTException, which passes through the
      // IOException catch in exportInfrastructureConfig.
      try {
          m_serializerService.writeObjectAsBinary(infraConfig, outputStream);
      } catch (SerializerException e) {
          LOGGER.warn(LoggingHelper.log("EXPORT_INFRA_CONFIG", "SerializerException was thrown", e));
          throw new InfraConfigRTException(e);
      } catch (IOException e) {
          LOGGER.warn(LoggingHelper.log("EXPORT_INFRA_CONFIG", "Can't write data to file", e));
          throw new InfraConfigRTException(e);
      }
  }

  /** Reads a binary serialized infra config from the given stream. */
  private InfraConfig readObject(InputStream inputStream) {
      try {
          LOGGER.info("inputStream: " + inputStream.toString());
          // The cast relies on the serializer returning an InfraConfig for the class argument.
          // Read failures become InfraConfigRTException, so importInfrastructureConfig never sees
          // a checked read error.
          final InfraConfig config = (InfraConfig) m_serializerService.readObjectAsBinary(
                  InfraConfig.class, inputStream);
          return config;
      } catch (SerializerException e) {
          LOGGER.warn(LoggingHelper.log("IMPORT_INFRA_CONFIG", "SerializerException was thrown", e));
          throw new InfraConfigRTException(e);
      } catch (IOException e) {
          LOGGER.warn(LoggingHelper.log("IMPORT_INFRA_CONFIG", "Can't read data from  file", e));
          throw new InfraConfigRTException(e);
      }
  }

    /** Get {@link #m_serverConfigDAO}. */
    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }

    /** Set {@link #m_serverConfigDAO}. */
    public void setServerConfigDAO(ServerConfigDAO p_serverConfigDAO) {
        m_serverConfigDAO = p_serverConfigDAO;
    }

    /** Get {@link #m_serializerService}. */
    public SerializerService getSerializerService() {
        return m_serializerService;
    }

    /** Set {@link #m_serializerService}. */
    public void setSerializerService(SerializerService p_serializerService) {
        m_serializerService = p_serializerService;
    }
}
