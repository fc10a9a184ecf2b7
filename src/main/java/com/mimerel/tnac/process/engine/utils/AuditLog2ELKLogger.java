package com.mimerel.tnac.process.engine.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Log Utility class to write Map to ELK format
 * 
 */

public class AuditLog2ELKLogger {
   /**
    * The logger.
    */
   private static Log LOGGER = LogFactory.getLog(AuditLog2ELKLogger.class);

   /**
    * Method to trace logs json Map Object to log file
    * 
    * @param logMap
    *           Log map output
    */
   public static void trace(Map<String, Object> logMap) {
      ObjectMapper om = new ObjectMapper();
      String json;
      try {
         json = om.writeValueAsString(logMap);
         // The markers let a log collector cut the JSON payload out of the surrounding log line.
         LOGGER.info("json-event-log-start " + json + " json-event-log-end");
      }
      catch (JsonProcessingException e) {
         // A map that cannot be serialized is logged as an error and dropped, not rethrown.
         LOGGER.error("Parsing json error", e);
      }
   }
}
