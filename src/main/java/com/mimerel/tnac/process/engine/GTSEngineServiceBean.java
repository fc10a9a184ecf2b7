package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.TicketType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.gts.OfflineData;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.remote.engine.GTSEngineService;
import com.mimerel.tnac.util.TimeZoneHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The verification functionalities used by the turnstiles, over the control engine. A turnstile is
 * found by its turnstile id (gate, reader, side) in its institution. It lives in the engine's
 * package because the barcodes a turnstile let through while offline are checked with the
 * engine's dry run, then saved as offline controls.
 */
public class GTSEngineServiceBean implements GTSEngineService {

    /**
     * The model of the Skidata turnstiles; every other turnstile is an Axes turnstile.
     */
    public static final String SKIDATA_MODEL = "SKIDATA";

    /**
     * The logger.
     */
    private static Log LOGGER = LogFactory.getLog(GTSEngineServiceBean.class);

    /**
     * The control engine.
     */
    private ExternalEngineProcessingBean m_externalEngineProcessing;

    /**
     * The engine's DAO (database clock, organizers).
     */
    private EngineProcessingDAO m_engineProcessingDAO;

    /**
     * The device DAO.
     */
    private DeviceDAO m_deviceDAO;

    /**
     * The check flow is given by its ordinal (IN 0, OUT 1); any other value keeps the check flow
     * of the turnstile.
     * 
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#control(TurnstileId, String, int)
     */
    public VerificationResult control(TurnstileId p_turnstileId, String p_barcodeData, int p_checkFlowId) {
        Device device;
        try {
            device = findDevice(p_turnstileId);
        } catch (ObjectDoesNotExistException e) {
            VerificationResult result = new VerificationResult();
            result.setBarcode(p_barcodeData);
            result.setControlStatus(ControlStatus.FAIL);
            result.setFailReason(FailReason.UNKNOWN_DEVICE);
            return result;
        }

        // The DAO gives no device for the gateway's fake turnstile, which only tests the link.
        if (device == null) {
            VerificationResult result = new VerificationResult();
            result.setBarcode(p_barcodeData);
            result.setControlStatus(ControlStatus.SERVER_ANSWER);
            result.setFailReason(FailReason.CONNECTION_OK);
            return result;
        }

        if (p_checkFlowId >= 0 && p_checkFlowId < CheckFlow.values().length) {
            device.setCheckflow(CheckFlow.values()[p_checkFlowId]);
        }

        // A turnstile sends no clock of its own, so there is no device timestamp.
        return m_externalEngineProcessing.handleBarcode(p_barcodeData, device, false, null, false, false);
    }

    /**
     * The check-out has no barcode: it is saved with the engine, which decreases the counters of
     * the turnstile's gate and device.
     * 
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#createOutCheck(TurnstileId)
     */
    public void createOutCheck(TurnstileId p_turnstileId) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device == null) {
            return;
        }

        Organizer organizer = null;
        try {
            organizer = m_engineProcessingDAO.getOrganizerByPk(new Organizer.PK(device.getFkOrganizerCode(), device
                    .getPk().getInstitutionCode()));
        } catch (ObjectDoesNotExistException e) {
            // The control date then stays in the server's time zone.
        }

        VerificationResult outCheck = new VerificationResult();
        outCheck.setPk(new ControlEntry.PK(device.getPk().getInstitutionCode()));
        outCheck.setOrganizerCode(device.getFkOrganizerCode());
        outCheck.setDeviceCode(device.getPk().getDeviceCode());
        outCheck.setGateCode(device.getFkGateCode());
        outCheck.setOperator(device.getOperator());
        outCheck.setControlDate(TimeZoneHelper.convertTimeToOrgTimezone(organizer, m_engineProcessingDAO.now()));
        outCheck.setCheckFlow(CheckFlow.OUT);
        outCheck.setTicketType(TicketType.BARCODE);
        outCheck.setControlStatus(ControlStatus.OK);
        outCheck.setFailReason(FailReason.NO_FAIL);

        m_externalEngineProcessing.saveCheck(outCheck);
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#declareDeviceAsOffline(TurnstileId)
     */
    public boolean declareDeviceAsOffline(TurnstileId p_turnstileId) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device == null) {
            return false;
        }
        m_deviceDAO.declareDeviceAsOffline(device);
        return true;
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#declareDeviceAsOnline(TurnstileId)
     */
    public boolean declareDeviceAsOnline(TurnstileId p_turnstileId) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device == null) {
            return false;
        }
        m_deviceDAO.declareDeviceAsOnline(device);
        return true;
    }

    /**
     * The free passage flag is the one of the turnstile's organizer; an unknown turnstile or
     * organizer has none.
     * 
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#getFreePassage(TurnstileId)
     */
    public boolean getFreePassage(TurnstileId p_tID) {
        Device device = findDeviceOrNull(p_tID);
        if (device == null) {
            return false;
        }
        try {
            return m_engineProcessingDAO.getOrganizerByPk(
                    new Organizer.PK(device.getFkOrganizerCode(), device.getPk().getInstitutionCode())).getFreePassage();
        } catch (ObjectDoesNotExistException e) {
            return false;
        }
    }

    /**
     * Each barcode is saved at its own time, or at the offline declaration time when it has none.
     * 
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#saveOfflineBarcodes(Date, TurnstileId,
     *      OfflineData[], int)
     */
    public void saveOfflineBarcodes(Date p_offlineDeclarationTime, TurnstileId p_turnstileId,
                                    OfflineData[] p_offlineData, int p_offlineQueueSize) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device == null) {
            return;
        }
        LOGGER.info(p_turnstileId + " offline since " + p_offlineDeclarationTime + ": "
                + (p_offlineData == null ? 0 : p_offlineData.length) + " barcodes to save");

        if (p_offlineData != null) {
            for (OfflineData offlineData : p_offlineData) {
                saveOfflineBarcode(device, offlineData.getBarcode(),
                        offlineData.getTime() != null ? offlineData.getTime() : p_offlineDeclarationTime);
            }
        }
        updateOfflineQueueSize(device, p_offlineQueueSize);
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#updateOfflineQueueSize(TurnstileId, int)
     */
    public void updateOfflineQueueSize(TurnstileId p_turnstileId, int p_offlineQueueSize) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device != null) {
            updateOfflineQueueSize(device, p_offlineQueueSize);
        }
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#getSkidataTurnstiles()
     */
    public List<TurnstileId> getSkidataTurnstiles() {
        return findTurnstiles(true);
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#getAllAxesTurnstiles()
     */
    public List<TurnstileId> getAllAxesTurnstiles() {
        return findTurnstiles(false);
    }

    /**
     * @see com.mimerel.tnac.remote.engine.GTSEngineService#setTurnstileCheckFlow(String, TurnstileId)
     */
    public void setTurnstileCheckFlow(String p_checkFlow, TurnstileId p_turnstileId) {
        Device device = findDeviceOrNull(p_turnstileId);
        if (device == null) {
            return;
        }
        device.setCheckflow(CheckFlow.valueOf(p_checkFlow));
        m_deviceDAO.updateFromGTS(device);
    }

    /**
     * Finds the device of a turnstile, in the turnstile's institution or else the current one.
     * 
     * @param p_turnstileId the turnstile id
     * @return the device, or null for the gateway's fake turnstile
     * @throws ObjectDoesNotExistException if no device has this turnstile id
     */
    protected Device findDevice(TurnstileId p_turnstileId) throws ObjectDoesNotExistException {
        String institutionCode = p_turnstileId.getInstitutionCode() != null ? p_turnstileId.getInstitutionCode()
                : LoggingHelper.getCurrentInstCode();
        return m_deviceDAO.findByTurnstileId(p_turnstileId, institutionCode);
    }

    /**
     * @param p_turnstileId the turnstile id
     * @return the device of the turnstile, or null if there is none
     */
    protected Device findDeviceOrNull(TurnstileId p_turnstileId) {
        try {
            return findDevice(p_turnstileId);
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * Saves a barcode that the turnstile let through while it was offline: the engine checks it
     * without counting an entry, the result becomes OFFLINE_OK or OFFLINE_FAIL, and it is saved
     * with the turnstile's time as device timestamp (the counters follow the engine's rule).
     * 
     * @param p_device the turnstile's device, with the check flow of the barcode
     * @param p_barcode the barcode
     * @param p_time the time the turnstile controlled it
     */
    protected void saveOfflineBarcode(Device p_device, String p_barcode, Date p_time) {
        VerificationResult result = m_externalEngineProcessing.handleBarcode(p_barcode, p_device, false,
                p_time == null ? null : new Timestamp(p_time.getTime()), true, false, false);
        result.setControlStatus(ControlStatus.OK == result.getControlStatus() ? ControlStatus.OFFLINE_OK
                : ControlStatus.OFFLINE_FAIL);
        m_externalEngineProcessing.saveCheck(result);
    }

    /**
     * @param p_device the turnstile's device
     * @param p_offlineQueueSize the barcodes still queued on the turnstile
     */
    protected void updateOfflineQueueSize(Device p_device, int p_offlineQueueSize) {
        p_device.setOfflineQueueSize(p_offlineQueueSize);
        m_deviceDAO.updateOfflineQueueSize(p_device);
    }

    /**
     * @param p_skidata true for the Skidata turnstiles, false for the others
     * @return the turnstile ids of the turnstiles of every institution
     */
    private List<TurnstileId> findTurnstiles(boolean p_skidata) {
        List<TurnstileId> turnstileIds = new ArrayList<TurnstileId>();
        for (Device device : m_deviceDAO.getAllTable()) {
            if (DeviceType.TURNSTILE == device.getDeviceType()
                    && SKIDATA_MODEL.equals(device.getModel()) == p_skidata) {
                turnstileIds.add(device.getTurnstileId());
            }
        }
        return turnstileIds;
    }

    /**
     * @param p_externalEngineProcessing the control engine to set
     */
    public void setExternalEngineProcessing(ExternalEngineProcessingBean p_externalEngineProcessing) {
        m_externalEngineProcessing = p_externalEngineProcessing;
    }

    /**
     * @param p_engineProcessingDAO the engine's DAO to set
     */
    public void setEngineProcessingDAO(EngineProcessingDAO p_engineProcessingDAO) {
        m_engineProcessingDAO = p_engineProcessingDAO;
    }

    /**
     * @return the device DAO
     */
    public DeviceDAO getDeviceDAO() {
        return m_deviceDAO;
    }

    /**
     * @param p_deviceDAO the device DAO to set
     */
    public void setDeviceDAO(DeviceDAO p_deviceDAO) {
        m_deviceDAO = p_deviceDAO;
    }
}
