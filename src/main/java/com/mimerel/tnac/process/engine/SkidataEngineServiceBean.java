package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.remote.engine.SkidataEngineService;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The verification functionalities used by the Skidata turnstiles. A Skidata turnstile is a
 * turnstile of the gateway (its device has the model SKIDATA), so this is the turnstiles' service
 * with the Skidata's own way of handing over its offline barcodes.
 */
public class SkidataEngineServiceBean extends GTSEngineServiceBean implements SkidataEngineService {

    /**
     * The logger.
     */
    private static Log LOGGER = LogFactory.getLog(SkidataEngineServiceBean.class);

    /**
     * The lists run in parallel: barcode i was controlled with check flow i at time stamp i. A
     * missing check flow keeps the turnstile's own, a missing time stamp is the offline
     * declaration time. The turnstile is then declared online or offline as it goes.
     * 
     * @see com.mimerel.tnac.remote.engine.SkidataEngineService#saveOfflineBarcodes(Date,
     *      TurnstileId, List, int, List, List, boolean)
     */
    public void saveOfflineBarcodes(Date p_offlineDeclarationTime, TurnstileId p_tID,
                                    List<String> p_offlineQueue, int p_offlineQueueSize,
                                    List<CheckFlow> p_checkflows, List<Timestamp> p_dividedTimeStamps,
                                    boolean p_isOnline) {
        Device device = findDeviceOrNull(p_tID);
        if (device == null) {
            return;
        }
        LOGGER.info("Skidata " + p_tID + " going " + (p_isOnline ? "online" : "offline") + ": "
                + (p_offlineQueue == null ? 0 : p_offlineQueue.size()) + " barcodes to save");

        CheckFlow turnstileCheckFlow = device.getCheckflow();
        if (p_offlineQueue != null) {
            for (int i = 0; i < p_offlineQueue.size(); i++) {
                CheckFlow checkFlow = p_checkflows != null && i < p_checkflows.size() ? p_checkflows.get(i) : null;
                Timestamp timeStamp = p_dividedTimeStamps != null && i < p_dividedTimeStamps.size()
                        ? p_dividedTimeStamps.get(i) : null;

                device.setCheckflow(checkFlow != null ? checkFlow : turnstileCheckFlow);
                saveOfflineBarcode(device, p_offlineQueue.get(i),
                        timeStamp != null ? timeStamp : p_offlineDeclarationTime);
            }
        }
        device.setCheckflow(turnstileCheckFlow);
        updateOfflineQueueSize(device, p_offlineQueueSize);

        if (p_isOnline) {
            getDeviceDAO().declareDeviceAsOnline(device);
        } else {
            getDeviceDAO().declareDeviceAsOffline(device);
        }
    }
}
