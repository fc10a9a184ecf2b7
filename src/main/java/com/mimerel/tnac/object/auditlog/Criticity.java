package com.mimerel.tnac.object.auditlog;

/**
 * Used in {@link AuditLog#getCriticity()}.
 */
public enum Criticity
{
   /**
    * An error occurred, requiring an interaction from support.
    */
   ERROR,
   /**
    * A problem was detected but nothing was lost. Support could need to analyze pb, later or now.
    */
   WARN,
   /**
    * Informative, nothing should be done by the customer.
    */
   INFO;
}
