/*
 * Stand-in for the turnstile gateway (GTS), which commands the turnstile devices: there is no device
 * here, so it keeps in memory what it was told (the model each turnstile gate runs, the deleted control
 * devices, whether the Skidata turnstiles are started) for the server's code to run against. It is
 * compiled into the server module (server/pom.xml adds this folder), as it uses the server's TurnstileId.
 */
package com.mimerel.tnac.gts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.mimerel.tnac.object.gts.TurnstileId;

public class GTS {

    private static final Log LOGGER = LogFactory.getLog(GTS.class);

    /** The model (gate configuration) each turnstile runs, by turnstile. */
    private final Map<String, String> m_gates = new ConcurrentHashMap<String, String>();

    /** The control devices deleted, in order. */
    private final List<String> m_deletedDevices = Collections.synchronizedList(new ArrayList<String>());

    /** Whether Skidata turnstiles are configured on this gateway. */
    private boolean m_skidataTurnstile;

    /** Whether this gateway drives the Skidata turnstiles now. */
    private volatile boolean m_skidataConnected;

    public void setNewGate(TurnstileId turnstileId, String model) {
        LOGGER.info("Turnstile " + key(turnstileId) + ": new gate " + model);
        m_gates.put(key(turnstileId), model);
    }

    public void updateGate(TurnstileId turnstileId, String model) {
        LOGGER.info("Turnstile " + key(turnstileId) + ": gate updated " + model);
        m_gates.put(key(turnstileId), model);
    }

    public void deleteControlDevices(String[] deviceCodes) {
        for (String deviceCode : deviceCodes) {
            LOGGER.info("Control device deleted: " + deviceCode);
            m_deletedDevices.add(deviceCode);
        }
    }

    public boolean hasSkidataTurnstile() {
        return m_skidataTurnstile;
    }

    public boolean hasSkidataTurnstileConnected() {
        return m_skidataConnected;
    }

    public void startSkidataTurnstiles() {
        m_skidataConnected = m_skidataTurnstile;
    }

    public void stopSkidataTurnstiles() {
        m_skidataConnected = false;
    }

    /** Setting: whether Skidata turnstiles are configured. */
    public void setSkidataTurnstile(boolean skidataTurnstile) {
        m_skidataTurnstile = skidataTurnstile;
    }

    /** @return the model the given turnstile runs, or null. */
    public String getGate(TurnstileId turnstileId) {
        return m_gates.get(key(turnstileId));
    }

    /** @return the control devices deleted so far. */
    public List<String> getDeletedDevices() {
        return new ArrayList<String>(m_deletedDevices);
    }

    private static String key(TurnstileId id) {
        return id.getInstitutionCode() + "/" + id.getGate() + "/" + id.getReader() + "/" + id.getSide();
    }
}
