package com.mimerel.tnac.service.device;

import com.mimerel.tnac.facade.device.MessagingServiceBean;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.gts.TurnstileId;

import java.util.List;

/**
* Service Bean representing the Messaging service.
* A messaging service allows to exchange message between 2 elements : elink-tnacd or tnacd-gateway
*/
public interface MessagingService {

  /**
   * Targets one turnstile with the given model; the action type comes from the facade bean's enum.
   */
  public void sendTurnstileMessage(TurnstileId turnstileId, String model, List<String> deviceCodes, MessagingServiceBean.MessagingActionEnum action);

  public void increaseCounter(ControlEntry controlEntry);

}
