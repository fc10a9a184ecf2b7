package com.mimerel.tnac.remote.engine;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.gts.OfflineData;
import com.mimerel.tnac.object.gts.TurnstileId;

import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * This interface defines the verification functionalities used by the turnstiles.
 */
public interface GTSEngineService {
   
   /**
    * Checks the barcode id.
    * 
    * @param turnstileId
    *           the turnstile id.
    * @param barcodeData
    *           the barcode data.
    * @param checkFlowId
    *           the check flow id
    * @return the result of the control.
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   VerificationResult control(TurnstileId turnstileId, String barcodeData, int checkFlowId);

   /**
    * Creates a minimal check-out for the given turnstile.
    * 
    * @param turnstileId
    *           the turnstile id.
    */
   void createOutCheck(TurnstileId turnstileId);

   /**
    * Declares the turnstile as offline.
    * 
    * @param turnstileId
    *           the turnstile ID for which the declaration is made.
    * @return the result of the declaration.
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   boolean declareDeviceAsOffline(TurnstileId turnstileId);

   /**
    * Declares the turnstile as online.
    * 
    * @param turnstileId
    *           the turnstile ID for which the declaration is made.
    * @return the result of the declaration.
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   boolean declareDeviceAsOnline(TurnstileId turnstileId);

   /**
    * Returns the free passage state of the given turnstile.
    * 
    * @param tID
    *           the turnstile id
    * @return the free passage state
    */
   boolean getFreePassage(TurnstileId tID);

   /**
    * Saves the barcodes controlled while the turnstile was offline.
    * 
    * @param offlineDeclarationTime
    *           the offline declaration time
    * @param turnstileId
    *           the turnstile id
    * @param offlineData
    *           the offline data
    * @param offlineQueueSize
    *           the offline queue size
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void saveOfflineBarcodes(Date offlineDeclarationTime, TurnstileId turnstileId,
      OfflineData[] offlineData, int offlineQueueSize);

   /**
    * Updates the offline queue size for the given turnstile.
    * 
    * @param turnstileId
    *           the turnstile id
    * @param offlineQueueSize
    *           the offline queue size
    */
   void updateOfflineQueueSize(TurnstileId turnstileId, int offlineQueueSize);

   /**
    * Returns the Skidata turnstiles.
    * 
    * @return the Skidata turnstiles.
    */
   List<TurnstileId> getSkidataTurnstiles();

   /**
    * Returns all the Axes turnstiles.
    * 
    * @return all the Axes turnstiles.
    */
   List<TurnstileId> getAllAxesTurnstiles();

   /**
    * Set the check flow of the turnstile.
    * 
    * @param checkFlow
    *           the check flow of the given turnstile.
    * @param turnstileId
    *           the turnstile id of the turnstile.
    */
   @RollbackConstraint(rollbackFor = { DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
   void setTurnstileCheckFlow(String checkFlow, TurnstileId turnstileId);
}
