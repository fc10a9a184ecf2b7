/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): a partner ticket. Only the
 * type's name is used (by the dump service, in operations the importer does not call), so it has no
 * fields.
 */
package com.digitick.ssl.wssoap;

public class SOAPDACpartnerTicket implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
