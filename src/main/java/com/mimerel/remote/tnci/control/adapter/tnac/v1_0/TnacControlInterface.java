/*
 * Declares the client-side contract for a SOAP web service, where each method is one remote
 * operation. Callers get an implementation as a proxy from
 * TnacControlInterface_Service.getTnacControlInterfacePort, so every call goes over the network
 * and nothing runs locally. For each call, JAX-WS packs the arguments into the request wrapper
 * class named in @RequestWrapper and takes the single "return" element out of the @ResponseWrapper
 * class. @XmlSeeAlso on ObjectFactory brings those classes into the JAXB context. The interface
 * holds no state, and the export and import operations declare
 * ControlInterfaceTnacException_Exception as a checked fault.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace string is repeated in every wrapper annotation below and in the QNames that
 * TnacControlInterface_Service uses to find the port. The port lookup matches by QName and
 * interface, so all of these must stay identical to each other and to the WSDL, or the proxy
 * cannot be built.
 */
@WebService(targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "TnacControlInterface")
@XmlSeeAlso({ObjectFactory.class})
public interface TnacControlInterface {

    // The seven arguments become child elements of an exportBlackList element, in declaration
    // order and with no namespace, because targetNamespace is empty. Renaming a @WebParam name
    // changes the wire format, but renaming the Java parameter does not. The dates travel as
    // XMLGregorianCalendar, so callers build them with a DatatypeFactory. lastTicketId and
    // maxNumberOfEntries are primitive ints, so a value is always supplied and can never be null.
    // A fault the server maps to ControlInterfaceTnacException_Exception arrives as that checked
    // exception, and transport or other protocol failures surface as the unchecked
    // WebServiceException family.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportBlackList", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackList")
    @WebMethod
    @ResponseWrapper(localName = "exportBlackListResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackListResponse")
    public BlackListExportResultData exportBlackList(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "includeDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar includeDate,
        @WebParam(name = "validityDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityDate,
        @WebParam(name = "lastTicketId", targetNamespace = "")
        int lastTicketId,
        @WebParam(name = "maxNumberOfEntries", targetNamespace = "")
        int maxNumberOfEntries
    ) throws ControlInterfaceTnacException_Exception;

    // Unlike exportBlackList, this takes no validity date and no lastTicketId, and its include
    // date is a long named in milliseconds instead of a calendar. It returns the same
    // BlackListExportResultData type, so result-handling code can serve all three black-list
    // exports.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportBlackListTickets", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackListTickets")
    @WebMethod
    @ResponseWrapper(localName = "exportBlackListTicketsResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackListTicketsResponse")
    public BlackListExportResultData exportBlackListTickets(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "includeDateInMilliseconds", targetNamespace = "")
        long includeDateInMilliseconds,
        @WebParam(name = "maxNumberOfEntries", targetNamespace = "")
        int maxNumberOfEntries
    ) throws ControlInterfaceTnacException_Exception;

    // Parameters and order match exportBlackList except that includeDate is a long. It is a
    // separate operation with its own wrapper classes, so picking it over exportBlackList changes
    // which server operation runs, not only how the date is encoded. validityDate is still sent as
    // a calendar.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportBlackListWithLong", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackListWithLong")
    @WebMethod
    @ResponseWrapper(localName = "exportBlackListWithLongResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportBlackListWithLongResponse")
    public BlackListExportResultData exportBlackListWithLong(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "includeDate", targetNamespace = "")
        long includeDate,
        @WebParam(name = "validityDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityDate,
        @WebParam(name = "lastTicketId", targetNamespace = "")
        int lastTicketId,
        @WebParam(name = "maxNumberOfEntries", targetNamespace = "")
        int maxNumberOfEntries
    ) throws ControlInterfaceTnacException_Exception;

    // Uses organizationCode and a single eventProductCode, whereas the list exports use orgCode
    // and a productCodes list. Because the element names differ, request-building code cannot be
    // shared with those exports by name. supportMultiSite is a primitive boolean, so a value is
    // always supplied.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportCatalog", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportCatalog")
    @WebMethod
    @ResponseWrapper(localName = "exportCatalogResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportCatalogResponse")
    public CatalogExportResultData exportCatalog(
        @WebParam(name = "organizationCode", targetNamespace = "")
        java.lang.String organizationCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "eventProductCode", targetNamespace = "")
        java.lang.String eventProductCode,
        @WebParam(name = "validityStartDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityStartDate,
        @WebParam(name = "validityEndDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityEndDate,
        @WebParam(name = "supportMultiSite", targetNamespace = "")
        boolean supportMultiSite
    ) throws ControlInterfaceTnacException_Exception;

    // Parameter names, types and order are the same as exportCatalog; only the operation and the
    // result type differ. Both catalog result types are listed in WebMethodResult's @XmlSeeAlso,
    // and WebMethodResult carries requestId, statusCode and statusDetail as JAXBElement fields.
    // Callers therefore check the JAXBElement for null before calling getValue().
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportPerformanceCatalog", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportPerformanceCatalog")
    @WebMethod
    @ResponseWrapper(localName = "exportPerformanceCatalogResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportPerformanceCatalogResponse")
    public CatalogExportPerformanceResultData exportPerformanceCatalog(
        @WebParam(name = "organizationCode", targetNamespace = "")
        java.lang.String organizationCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "eventProductCode", targetNamespace = "")
        java.lang.String eventProductCode,
        @WebParam(name = "validityStartDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityStartDate,
        @WebParam(name = "validityEndDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityEndDate,
        @WebParam(name = "supportMultiSite", targetNamespace = "")
        boolean supportMultiSite
    ) throws ControlInterfaceTnacException_Exception;

    // onlyThirdPartyTickets is a Boolean object rather than a primitive, so a caller may pass
    // null, which the int and boolean parameters elsewhere cannot take. The limit here is named
    // maxNumberOfTickets, not maxNumberOfEntries, and that name is what goes on the wire.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportWhiteList", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteList")
    @WebMethod
    @ResponseWrapper(localName = "exportWhiteListResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteListResponse")
    public WhiteListExportResultData exportWhiteList(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "printDateFrom", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar printDateFrom,
        @WebParam(name = "validityDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityDate,
        @WebParam(name = "onlyThirdPartyTickets", targetNamespace = "")
        java.lang.Boolean onlyThirdPartyTickets,
        @WebParam(name = "lastTicketId", targetNamespace = "")
        int lastTicketId,
        @WebParam(name = "maxNumberOfTickets", targetNamespace = "")
        int maxNumberOfTickets
    ) throws ControlInterfaceTnacException_Exception;

    // Mirrors exportBlackListTickets for the white list. It takes a millisecond long and has no
    // validity date, no lastTicketId and no third-party flag, so those filters of exportWhiteList
    // are not available through this operation.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportWhiteListTickets", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteListTickets")
    @WebMethod
    @ResponseWrapper(localName = "exportWhiteListTicketsResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteListTicketsResponse")
    public WhiteListExportResultData exportWhiteListTickets(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "printDateFromInMilliseconds", targetNamespace = "")
        long printDateFromInMilliseconds,
        @WebParam(name = "maxNumberOfTickets", targetNamespace = "")
        int maxNumberOfTickets
    ) throws ControlInterfaceTnacException_Exception;

    // Same parameters and order as exportWhiteList except that printDateFrom is a long. Like the
    // black-list pair, it is its own operation with its own request and response wrappers, not an
    // overload that the runtime resolves locally.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "exportWhiteListWithLong", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteListWithLong")
    @WebMethod
    @ResponseWrapper(localName = "exportWhiteListWithLongResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ExportWhiteListWithLongResponse")
    public WhiteListExportResultData exportWhiteListWithLong(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCodes", targetNamespace = "")
        java.util.List<java.lang.String> productCodes,
        @WebParam(name = "printDateFrom", targetNamespace = "")
        long printDateFrom,
        @WebParam(name = "validityDate", targetNamespace = "")
        javax.xml.datatype.XMLGregorianCalendar validityDate,
        @WebParam(name = "onlyThirdPartyTickets", targetNamespace = "")
        java.lang.Boolean onlyThirdPartyTickets,
        @WebParam(name = "lastTicketId", targetNamespace = "")
        int lastTicketId,
        @WebParam(name = "maxNumberOfTickets", targetNamespace = "")
        int maxNumberOfTickets
    ) throws ControlInterfaceTnacException_Exception;

    // Declares no checked exception, so a server fault reaches the caller as an unchecked
    // SOAPFaultException, and only a try around the call will catch it. The String comes from the
    // "return" element and is null when the response carries none.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getCurrentSeasonCode", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetCurrentSeasonCode")
    @WebMethod
    @ResponseWrapper(localName = "getCurrentSeasonCodeResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetCurrentSeasonCodeResponse")
    public java.lang.String getCurrentSeasonCode(
        @WebParam(name = "login", targetNamespace = "")
        java.lang.String login
    );

    // Has no @WebParam, so the getOrgCodeOfInstitution request element has no children. The result
    // is read the same way as getCurrentSeasonCode, and no checked fault is declared.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getOrgCodeOfInstitution", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetOrgCodeOfInstitution")
    @WebMethod
    @ResponseWrapper(localName = "getOrgCodeOfInstitutionResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetOrgCodeOfInstitutionResponse")
    public java.lang.String getOrgCodeOfInstitution();

    // stx2ProductId is an Integer object, so null can be passed. This is the only method here that
    // declares NotRunningProductException_Exception, and it does not declare
    // ControlInterfaceTnacException_Exception, so its catch blocks differ from those of the
    // exports.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getProductData", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetProductData")
    @WebMethod
    @ResponseWrapper(localName = "getProductDataResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetProductDataResponse")
    public ProductData getProductData(
        @WebParam(name = "stx2ProductId", targetNamespace = "")
        java.lang.Integer stx2ProductId
    ) throws NotRunningProductException_Exception;

    // Despite the similar name, this is a different operation from getVisitorData, and its
    // spelling in the method name, localNames and wrapper class names is part of the wire contract
    // with the server. It takes a list of Integer ids and returns a list of VisitorData, one call
    // instead of one per id.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getVisistorData", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetVisistorData")
    @WebMethod
    @ResponseWrapper(localName = "getVisistorDataResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetVisistorDataResponse")
    public java.util.List<VisitorData> getVisistorData(
        @WebParam(name = "ids", targetNamespace = "")
        java.util.List<java.lang.Integer> ids
    );

    // Takes one Integer id and returns one VisitorData, which adds visitorId to the requestId,
    // statusCode and statusDetail inherited from WebMethodResult. visitorId is a plain Integer
    // field, while the inherited three are JAXBElement wrappers, so the two are read differently.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getVisitorData", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetVisitorData")
    @WebMethod
    @ResponseWrapper(localName = "getVisitorDataResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.GetVisitorDataResponse")
    public VisitorData getVisitorData(
        @WebParam(name = "id", targetNamespace = "")
        java.lang.Integer id
    );

    // The only operation that sends a list of records in, each a ControlledEntryData. The method
    // name, both localNames and both wrapper class names use the same spelling, and they must
    // match the server's WSDL together. The result type is listed in WebMethodResult's
    // @XmlSeeAlso, so it carries the same three status fields.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "importControledTickets", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ImportControledTickets")
    @WebMethod
    @ResponseWrapper(localName = "importControledTicketsResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ImportControledTicketsResponse")
    public ImportControlledEntryResultData importControledTickets(
        @WebParam(name = "controlledTickets", targetNamespace = "")
        java.util.List<com.mimerel.remote.tnci.control.adapter.tnac.v1_0.ControlledEntryData> controlledTickets
    ) throws ControlInterfaceTnacException_Exception;

    // Returns a Boolean object that can be null when no "return" element comes back, so
    // Boolean.TRUE.equals on the result avoids the NullPointerException that unboxing would throw.
    // The parameter is named organizationCode, like exportCatalog, not orgCode.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "isAccessControlTypeMimerel", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsAccessControlTypeMimerel")
    @WebMethod
    @ResponseWrapper(localName = "isAccessControlTypeMimerelResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsAccessControlTypeMimerelResponse")
    public java.lang.Boolean isAccessControlTypeMimerel(
        @WebParam(name = "organizationCode", targetNamespace = "")
        java.lang.String organizationCode
    );

    // Returns a primitive boolean, unlike the two other is-methods, so the result cannot be null.
    // The login parameter has the same wire name as in getCurrentSeasonCode.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "isInstitutionAdministrator", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsInstitutionAdministrator")
    @WebMethod
    @ResponseWrapper(localName = "isInstitutionAdministratorResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsInstitutionAdministratorResponse")
    public boolean isInstitutionAdministrator(
        @WebParam(name = "login", targetNamespace = "")
        java.lang.String login
    );

    // Takes orgCode, seasonCode and a single productCode, all Strings that may be null. It returns
    // a Boolean object, so the same null check as for isAccessControlTypeMimerel applies before
    // using the result in a condition.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "isRunningProduct", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsRunningProduct")
    @WebMethod
    @ResponseWrapper(localName = "isRunningProductResponse", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", className = "com.mimerel.remote.tnci.control.adapter.tnac.v1_0.IsRunningProductResponse")
    public java.lang.Boolean isRunningProduct(
        @WebParam(name = "orgCode", targetNamespace = "")
        java.lang.String orgCode,
        @WebParam(name = "seasonCode", targetNamespace = "")
        java.lang.String seasonCode,
        @WebParam(name = "productCode", targetNamespace = "")
        java.lang.String productCode
    );
}
