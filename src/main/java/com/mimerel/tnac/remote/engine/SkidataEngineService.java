package com.mimerel.tnac.remote.engine;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.gts.TurnstileId;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * This interface defines the verification functionalities used the Skidata turnstiles.
 */
public interface SkidataEngineService {
   
   /**
    * Saves the offline barcodes of a Skidata turnstile.
    * 
    * @param offlineDeclarationTime
    *           The time of the offline barcodes.
    * @param tID
    *           The turnstile id.
    * @param offlineQueue
    *           The offline barcodes to store.
    * @param offlineQueueSize
    *           The offline queue size of the Skidata.
    * @param checkflows
    *           The check flows for each turnstile.
    * @param dividedTimeStamps
    *           The time stamps for each turnstile.
    * @param isOnline
    *           False if the Skidata is going offline, true if it is going online.
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void saveOfflineBarcodes(Date offlineDeclarationTime, TurnstileId tID,
      List<String> offlineQueue, int offlineQueueSize,
      List<CheckFlow> checkflows, List<Timestamp> dividedTimeStamps,
      boolean isOnline);
}
