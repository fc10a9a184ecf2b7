/*
 * Enumerates the categories that classify each audit log entry, alongside its criticity.
 */
package com.mimerel.tnac.object.auditlog;

/**
 * Used in {@link AuditLog#getIssueType()}.
 */
public enum IssueType {
    /**
     * Constant names become stored event types, for example ERROR and NETWORK give
     * "ERROR-NETWORK".
     */
    BLACK_AND_WHITE_LIST, CONFIGURATION, EXTERNAL_SALES, NETWORK, OFFLINE_CHECKS, OPERATION, PDA_BATTERY, REPORTING, UPDATE_TICKETING;
}
