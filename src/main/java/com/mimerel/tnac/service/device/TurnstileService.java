/*
 * Declares turnstile operations that take a TurnstileId and model string, plus removal of control
 * devices listed by their MAC address strings.
 */
package com.mimerel.tnac.service.device;

import com.mimerel.tnac.object.gts.TurnstileId;

import java.util.List;

public interface TurnstileService {

  public void deleteControlDevices(List<String> aListDeviceMacAddress);

  /**
   * The delay is given in seconds.
   */
  public void checkTurnstileStatusAndTryToReconnect(long delaySeconds);

  public void updateGate(TurnstileId turnstileId, String model);

  /**
   * Save a new gate for the turnstile.
   */
  public void setNewGate(TurnstileId turnstileId, String model);
}
