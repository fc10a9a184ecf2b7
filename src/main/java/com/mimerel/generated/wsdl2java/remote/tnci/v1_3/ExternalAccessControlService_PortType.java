/**
 * ExternalAccessControlService_PortType.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;

/**
 * Remote contract for the access-control service. Callers obtain an implementation from the
 * service locator, which hands back a binding stub. Every method declares RemoteException for
 * calls that fail.
 */
public interface ExternalAccessControlService_PortType extends java.rmi.Remote {
    /**
     * Looks up the catalog by season, event and a Calendar date range. All arguments are object
     * types, so any of them may be passed as null.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.CatalogResult getCatalog(java.lang.Integer requestId, java.lang.String seasonCode, java.lang.String eventCode, java.util.Calendar fromDate, java.util.Calendar toDate) throws java.rmi.RemoteException;
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.TimeZoneResult getTimeZone(java.lang.Integer requestId, java.lang.String institutionCode, java.lang.String organizerCode) throws java.rmi.RemoteException;
    /**
     * Export is paged: paginationStart is a String value and pageSize a Long, sent together with
     * the list and ticket kinds and an array of product codes.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.AccessControlListResult exportList(java.lang.Integer requestId, com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ListType listType, com.mimerel.generated.wsdl2java.remote.tnci.v1_3.TicketType ticketType, java.lang.String eventCode, java.lang.String[] productCodes, java.lang.String resellerCode, java.lang.String paginationStart, java.lang.Long pageSize) throws java.rmi.RemoteException;
    /**
     * Sends a whole array of controlled tickets in one call, together with the requestId.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.WebMethodResult importControlledTicket(java.lang.Integer requestId, com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlledTicket[] controlledTickets) throws java.rmi.RemoteException;
}
