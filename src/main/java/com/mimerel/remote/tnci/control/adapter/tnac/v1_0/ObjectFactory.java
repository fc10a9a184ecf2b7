package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.mimerel.remote.tnci.control.adapter.tnac.v1_0 package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ExportCatalog_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportCatalog");
    private final static QName _ExportPerformanceCatalogResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportPerformanceCatalogResponse");
    /**
     * This local part and the one in _GetVisitorData_QNAME differ by one letter and are two
     * separate elements, each with its own class and its own factory methods. Merging or renaming
     * either one removes that element name from the registry, and documents that carry it would no
     * longer map to a class here.
     */
    private final static QName _GetVisistorData_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getVisistorData");
    /**
     * The local part is spelled exactly as the element appears in the XML, and XML names are
     * compared exactly. It must stay as written even where related class names here spell the word
     * differently, for example ImportControlledEntryResultData.
     */
    private final static QName _ImportControledTickets_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "importControledTickets");
    private final static QName _ExportBlackListTicketsResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackListTicketsResponse");
    private final static QName _GetCurrentSeasonCodeResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getCurrentSeasonCodeResponse");
    private final static QName _ExportBlackListResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackListResponse");
    private final static QName _ExportBlackListWithLong_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackListWithLong");
    private final static QName _ExportWhiteListWithLongResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteListWithLongResponse");
    private final static QName _GetVisitorDataResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getVisitorDataResponse");
    private final static QName _GetCurrentSeasonCode_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getCurrentSeasonCode");
    private final static QName _ExportWhiteListTicketsResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteListTicketsResponse");
    private final static QName _IsRunningProduct_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isRunningProduct");
    private final static QName _ExportWhiteListTickets_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteListTickets");
    private final static QName _IsAccessControlTypeMimerel_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isAccessControlTypeMimerel");
    private final static QName _ExportWhiteListWithLong_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteListWithLong");
    private final static QName _ExportBlackListTickets_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackListTickets");
    private final static QName _ExportCatalogResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportCatalogResponse");
    private final static QName _GetVisitorData_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getVisitorData");
    /**
     * This local part starts with a capital letter, unlike the operation elements around it. XML
     * names are case-sensitive, so changing it to lower case would give a different element.
     */
    private final static QName _ControlInterfaceTnacException_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "ControlInterfaceTnacException");
    private final static QName _IsInstitutionAdministrator_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isInstitutionAdministrator");
    private final static QName _ExportWhiteList_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteList");
    private final static QName _GetOrgCodeOfInstitutionResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getOrgCodeOfInstitutionResponse");
    private final static QName _ImportControledTicketsResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "importControledTicketsResponse");
    private final static QName _ExportPerformanceCatalog_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportPerformanceCatalog");
    private final static QName _ExportBlackList_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackList");
    /**
     * Like ControlInterfaceTnacException, this name keeps its leading capital letter, because the
     * element is matched by its exact case.
     */
    private final static QName _NotRunningProductException_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "NotRunningProductException");
    private final static QName _ExportBlackListWithLongResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportBlackListWithLongResponse");
    private final static QName _IsAccessControlTypeMimerelResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isAccessControlTypeMimerelResponse");
    private final static QName _IsRunningProductResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isRunningProductResponse");
    private final static QName _IsInstitutionAdministratorResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "isInstitutionAdministratorResponse");
    private final static QName _GetProductData_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getProductData");
    private final static QName _GetOrgCodeOfInstitution_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getOrgCodeOfInstitution");
    private final static QName _GetVisistorDataResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getVisistorDataResponse");
    private final static QName _GetProductDataResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "getProductDataResponse");
    private final static QName _ExportWhiteListResponse_QNAME = new QName("http://v1_0.TnacControlInterface.service.mimerel.com/", "exportWhiteListResponse");
    /**
     * The empty namespace makes statusCode, statusDetail and requestId unqualified names. They are
     * declared only inside the scope of WebMethodResult, so the same local name elsewhere does not
     * match these declarations.
     */
    private final static QName _WebMethodResultStatusCode_QNAME = new QName("", "statusCode");
    private final static QName _WebMethodResultStatusDetail_QNAME = new QName("", "statusDetail");
    /**
     * requestId is the only one of the three scoped names whose value type is Integer rather than
     * String. See createWebMethodResultRequestId.
     */
    private final static QName _WebMethodResultRequestId_QNAME = new QName("", "requestId");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.mimerel.remote.tnci.control.adapter.tnac.v1_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ExportPerformanceCatalogResponse }
     * 
     */
    public ExportPerformanceCatalogResponse createExportPerformanceCatalogResponse() {
        // Each no-argument create method returns a new, empty instance on every call and keeps no
        // reference to it. The factory has no instance fields, only static final names, so one
        // ObjectFactory can serve any number of callers.
        return new ExportPerformanceCatalogResponse();
    }

    /**
     * Create an instance of {@link ExportWhiteList }
     * 
     */
    public ExportWhiteList createExportWhiteList() {
        return new ExportWhiteList();
    }

    /**
     * Create an instance of {@link GetVisitorData }
     * 
     */
    public GetVisitorData createGetVisitorData() {
        return new GetVisitorData();
    }

    /**
     * Create an instance of {@link GetProductDataResponse }
     * 
     */
    public GetProductDataResponse createGetProductDataResponse() {
        return new GetProductDataResponse();
    }

    /**
     * Create an instance of {@link GetProductData }
     * 
     */
    public GetProductData createGetProductData() {
        return new GetProductData();
    }

    /**
     * Create an instance of {@link ExportBlackList }
     * 
     */
    public ExportBlackList createExportBlackList() {
        return new ExportBlackList();
    }

    /**
     * Create an instance of {@link PerformanceData }
     * 
     */
    public PerformanceData createPerformanceData() {
        return new PerformanceData();
    }

    /**
     * Create an instance of {@link GetVisistorDataResponse }
     * 
     */
    public GetVisistorDataResponse createGetVisistorDataResponse() {
        return new GetVisistorDataResponse();
    }

    /**
     * Create an instance of {@link ExportBlackListTickets }
     * 
     */
    public ExportBlackListTickets createExportBlackListTickets() {
        return new ExportBlackListTickets();
    }

    /**
     * Create an instance of {@link ImportControledTickets }
     * 
     */
    public ImportControledTickets createImportControledTickets() {
        return new ImportControledTickets();
    }

    /**
     * Create an instance of {@link WebMethodResult }
     * 
     */
    public WebMethodResult createWebMethodResult() {
        // This is the bean that holds statusCode, statusDetail and requestId. The scoped element
        // methods at the end of this class are declared against this class.
        return new WebMethodResult();
    }

    /**
     * Create an instance of {@link TimeSpan }
     * 
     */
    public TimeSpan createTimeSpan() {
        return new TimeSpan();
    }

    /**
     * Create an instance of {@link ExportWhiteListWithLong }
     * 
     */
    public ExportWhiteListWithLong createExportWhiteListWithLong() {
        return new ExportWhiteListWithLong();
    }

    /**
     * Create an instance of {@link ExportWhiteListTicketsResponse }
     * 
     */
    public ExportWhiteListTicketsResponse createExportWhiteListTicketsResponse() {
        return new ExportWhiteListTicketsResponse();
    }

    /**
     * Create an instance of {@link BlackListEntryData }
     * 
     */
    public BlackListEntryData createBlackListEntryData() {
        return new BlackListEntryData();
    }

    /**
     * Create an instance of {@link ExportBlackListResponse }
     * 
     */
    public ExportBlackListResponse createExportBlackListResponse() {
        return new ExportBlackListResponse();
    }

    /**
     * Create an instance of {@link WhiteListEntryData }
     * 
     */
    public WhiteListEntryData createWhiteListEntryData() {
        return new WhiteListEntryData();
    }

    /**
     * Create an instance of {@link CatalogExportPerformanceResultData }
     * 
     */
    public CatalogExportPerformanceResultData createCatalogExportPerformanceResultData() {
        return new CatalogExportPerformanceResultData();
    }

    /**
     * Create an instance of {@link ExportPerformanceCatalog }
     * 
     */
    public ExportPerformanceCatalog createExportPerformanceCatalog() {
        return new ExportPerformanceCatalog();
    }

    /**
     * Create an instance of {@link BlackListExportResultData }
     * 
     */
    public BlackListExportResultData createBlackListExportResultData() {
        return new BlackListExportResultData();
    }

    /**
     * Create an instance of {@link ImportControlledEntryResultData }
     * 
     */
    public ImportControlledEntryResultData createImportControlledEntryResultData() {
        return new ImportControlledEntryResultData();
    }

    /**
     * Create an instance of {@link WhiteListExportResultData }
     * 
     */
    public WhiteListExportResultData createWhiteListExportResultData() {
        return new WhiteListExportResultData();
    }

    /**
     * Create an instance of {@link IsRunningProductResponse }
     * 
     */
    public IsRunningProductResponse createIsRunningProductResponse() {
        return new IsRunningProductResponse();
    }

    /**
     * Create an instance of {@link IsInstitutionAdministrator }
     * 
     */
    public IsInstitutionAdministrator createIsInstitutionAdministrator() {
        return new IsInstitutionAdministrator();
    }

    /**
     * Create an instance of {@link ImportControlledEntryErrorData }
     * 
     */
    public ImportControlledEntryErrorData createImportControlledEntryErrorData() {
        return new ImportControlledEntryErrorData();
    }

    /**
     * Create an instance of {@link SeasonData }
     * 
     */
    public SeasonData createSeasonData() {
        return new SeasonData();
    }

    /**
     * Create an instance of {@link CatalogExportResultData }
     * 
     */
    public CatalogExportResultData createCatalogExportResultData() {
        return new CatalogExportResultData();
    }

    /**
     * Create an instance of {@link ListExportResultData }
     * 
     */
    public ListExportResultData createListExportResultData() {
        return new ListExportResultData();
    }

    /**
     * Create an instance of {@link ExportBlackListWithLongResponse }
     * 
     */
    public ExportBlackListWithLongResponse createExportBlackListWithLongResponse() {
        return new ExportBlackListWithLongResponse();
    }

    /**
     * Create an instance of {@link GetVisitorDataResponse }
     * 
     */
    public GetVisitorDataResponse createGetVisitorDataResponse() {
        return new GetVisitorDataResponse();
    }

    /**
     * Create an instance of {@link IsAccessControlTypeMimerel }
     * 
     */
    public IsAccessControlTypeMimerel createIsAccessControlTypeMimerel() {
        return new IsAccessControlTypeMimerel();
    }

    /**
     * Create an instance of {@link GetCurrentSeasonCodeResponse }
     * 
     */
    public GetCurrentSeasonCodeResponse createGetCurrentSeasonCodeResponse() {
        return new GetCurrentSeasonCodeResponse();
    }

    /**
     * Create an instance of {@link ControlledEntryData }
     * 
     */
    public ControlledEntryData createControlledEntryData() {
        return new ControlledEntryData();
    }

    /**
     * Create an instance of {@link NotRunningProductException }
     * 
     */
    public NotRunningProductException createNotRunningProductException() {
        return new NotRunningProductException();
    }

    /**
     * Create an instance of {@link GetVisistorData }
     * 
     */
    public GetVisistorData createGetVisistorData() {
        return new GetVisistorData();
    }

    /**
     * Create an instance of {@link ExportWhiteListResponse }
     * 
     */
    public ExportWhiteListResponse createExportWhiteListResponse() {
        return new ExportWhiteListResponse();
    }

    /**
     * Create an instance of {@link IsRunningProduct }
     * 
     */
    public IsRunningProduct createIsRunningProduct() {
        return new IsRunningProduct();
    }

    /**
     * Create an instance of {@link ExportBlackListWithLong }
     * 
     */
    public ExportBlackListWithLong createExportBlackListWithLong() {
        return new ExportBlackListWithLong();
    }

    /**
     * Create an instance of {@link ImportControledTicketsResponse }
     * 
     */
    public ImportControledTicketsResponse createImportControledTicketsResponse() {
        return new ImportControledTicketsResponse();
    }

    /**
     * Create an instance of {@link GetOrgCodeOfInstitutionResponse }
     * 
     */
    public GetOrgCodeOfInstitutionResponse createGetOrgCodeOfInstitutionResponse() {
        return new GetOrgCodeOfInstitutionResponse();
    }

    /**
     * Create an instance of {@link ExportWhiteListTickets }
     * 
     */
    public ExportWhiteListTickets createExportWhiteListTickets() {
        return new ExportWhiteListTickets();
    }

    /**
     * Create an instance of {@link GetCurrentSeasonCode }
     * 
     */
    public GetCurrentSeasonCode createGetCurrentSeasonCode() {
        return new GetCurrentSeasonCode();
    }

    /**
     * Create an instance of {@link ExportCatalogResponse }
     * 
     */
    public ExportCatalogResponse createExportCatalogResponse() {
        return new ExportCatalogResponse();
    }

    /**
     * Create an instance of {@link ControlInterfaceTnacException }
     * 
     */
    public ControlInterfaceTnacException createControlInterfaceTnacException() {
        return new ControlInterfaceTnacException();
    }

    /**
     * Create an instance of {@link IsAccessControlTypeMimerelResponse }
     * 
     */
    public IsAccessControlTypeMimerelResponse createIsAccessControlTypeMimerelResponse() {
        return new IsAccessControlTypeMimerelResponse();
    }

    /**
     * Create an instance of {@link GetOrgCodeOfInstitution }
     * 
     */
    public GetOrgCodeOfInstitution createGetOrgCodeOfInstitution() {
        return new GetOrgCodeOfInstitution();
    }

    /**
     * Create an instance of {@link ExportBlackListTicketsResponse }
     * 
     */
    public ExportBlackListTicketsResponse createExportBlackListTicketsResponse() {
        return new ExportBlackListTicketsResponse();
    }

    /**
     * Create an instance of {@link IsInstitutionAdministratorResponse }
     * 
     */
    public IsInstitutionAdministratorResponse createIsInstitutionAdministratorResponse() {
        return new IsInstitutionAdministratorResponse();
    }

    /**
     * Create an instance of {@link ExportCatalog }
     * 
     */
    public ExportCatalog createExportCatalog() {
        return new ExportCatalog();
    }

    /**
     * Create an instance of {@link ExportWhiteListWithLongResponse }
     * 
     */
    public ExportWhiteListWithLongResponse createExportWhiteListWithLongResponse() {
        return new ExportWhiteListWithLongResponse();
    }

    /**
     * Create an instance of {@link VisitorData }
     * 
     */
    public VisitorData createVisitorData() {
        return new VisitorData();
    }

    /**
     * Create an instance of {@link EventData }
     * 
     */
    public EventData createEventData() {
        return new EventData();
    }

    /**
     * Create an instance of {@link ProductData }
     * 
     */
    public ProductData createProductData() {
        return new ProductData();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportCatalog }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportCatalog")
    public JAXBElement<ExportCatalog> createExportCatalog(ExportCatalog value) {
        // The two createExportCatalog methods differ only in their parameters. The no-argument one
        // builds the bare bean. This one wraps an existing bean with the exportCatalog element
        // name, so it can be marshalled as a top-level element under that name. The third
        // constructor argument is null, which marks a global element rather than one scoped to a
        // class. The declared type ExportCatalog.class is what the marshaller compares the value
        // against, so a subclass value is written with its own type marked on the element. The
        // wrapper holds the given object itself, so changes made to the bean before marshalling
        // are written out.
        return new JAXBElement<ExportCatalog>(_ExportCatalog_QNAME, ExportCatalog.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportPerformanceCatalogResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportPerformanceCatalogResponse")
    public JAXBElement<ExportPerformanceCatalogResponse> createExportPerformanceCatalogResponse(ExportPerformanceCatalogResponse value) {
        // Same pattern as createExportCatalog(ExportCatalog): the QName constant, the declared
        // class and the annotation must all name the same element. A wrapper whose QName differs
        // from its @XmlElementDecl name writes a tag that this registry would not map back to this
        // class.
        return new JAXBElement<ExportPerformanceCatalogResponse>(_ExportPerformanceCatalogResponse_QNAME, ExportPerformanceCatalogResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVisistorData }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getVisistorData")
    public JAXBElement<GetVisistorData> createGetVisistorData(GetVisistorData value) {
        // This wraps a GetVisistorData bean under the getVisistorData name only. A GetVisitorData
        // bean needs createGetVisitorData(GetVisitorData) to get its own element name.
        return new JAXBElement<GetVisistorData>(_GetVisistorData_QNAME, GetVisistorData.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImportControledTickets }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "importControledTickets")
    public JAXBElement<ImportControledTickets> createImportControledTickets(ImportControledTickets value) {
        // The element name comes from _ImportControledTickets_QNAME, so the tag written is
        // importControledTickets exactly as spelled there.
        return new JAXBElement<ImportControledTickets>(_ImportControledTickets_QNAME, ImportControledTickets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackListTicketsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackListTicketsResponse")
    public JAXBElement<ExportBlackListTicketsResponse> createExportBlackListTicketsResponse(ExportBlackListTicketsResponse value) {
        return new JAXBElement<ExportBlackListTicketsResponse>(_ExportBlackListTicketsResponse_QNAME, ExportBlackListTicketsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCurrentSeasonCodeResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getCurrentSeasonCodeResponse")
    public JAXBElement<GetCurrentSeasonCodeResponse> createGetCurrentSeasonCodeResponse(GetCurrentSeasonCodeResponse value) {
        return new JAXBElement<GetCurrentSeasonCodeResponse>(_GetCurrentSeasonCodeResponse_QNAME, GetCurrentSeasonCodeResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackListResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackListResponse")
    public JAXBElement<ExportBlackListResponse> createExportBlackListResponse(ExportBlackListResponse value) {
        // Request and response elements are declared in pairs, such as exportBlackList and
        // exportBlackListResponse. Each one wraps its own class, and the two cannot stand in for
        // each other because the declared types differ.
        return new JAXBElement<ExportBlackListResponse>(_ExportBlackListResponse_QNAME, ExportBlackListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackListWithLong }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackListWithLong")
    public JAXBElement<ExportBlackListWithLong> createExportBlackListWithLong(ExportBlackListWithLong value) {
        // The WithLong variants are separate elements from exportBlackList and exportWhiteList,
        // each with its own request and response class. A bean of one kind cannot be wrapped under
        // another kind's name, because the generic type fixes which class is accepted.
        return new JAXBElement<ExportBlackListWithLong>(_ExportBlackListWithLong_QNAME, ExportBlackListWithLong.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteListWithLongResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteListWithLongResponse")
    public JAXBElement<ExportWhiteListWithLongResponse> createExportWhiteListWithLongResponse(ExportWhiteListWithLongResponse value) {
        return new JAXBElement<ExportWhiteListWithLongResponse>(_ExportWhiteListWithLongResponse_QNAME, ExportWhiteListWithLongResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVisitorDataResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getVisitorDataResponse")
    public JAXBElement<GetVisitorDataResponse> createGetVisitorDataResponse(GetVisitorDataResponse value) {
        return new JAXBElement<GetVisitorDataResponse>(_GetVisitorDataResponse_QNAME, GetVisitorDataResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCurrentSeasonCode }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getCurrentSeasonCode")
    public JAXBElement<GetCurrentSeasonCode> createGetCurrentSeasonCode(GetCurrentSeasonCode value) {
        return new JAXBElement<GetCurrentSeasonCode>(_GetCurrentSeasonCode_QNAME, GetCurrentSeasonCode.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteListTicketsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteListTicketsResponse")
    public JAXBElement<ExportWhiteListTicketsResponse> createExportWhiteListTicketsResponse(ExportWhiteListTicketsResponse value) {
        return new JAXBElement<ExportWhiteListTicketsResponse>(_ExportWhiteListTicketsResponse_QNAME, ExportWhiteListTicketsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsRunningProduct }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isRunningProduct")
    public JAXBElement<IsRunningProduct> createIsRunningProduct(IsRunningProduct value) {
        return new JAXBElement<IsRunningProduct>(_IsRunningProduct_QNAME, IsRunningProduct.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteListTickets }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteListTickets")
    public JAXBElement<ExportWhiteListTickets> createExportWhiteListTickets(ExportWhiteListTickets value) {
        return new JAXBElement<ExportWhiteListTickets>(_ExportWhiteListTickets_QNAME, ExportWhiteListTickets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsAccessControlTypeMimerel }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isAccessControlTypeMimerel")
    public JAXBElement<IsAccessControlTypeMimerel> createIsAccessControlTypeMimerel(IsAccessControlTypeMimerel value) {
        return new JAXBElement<IsAccessControlTypeMimerel>(_IsAccessControlTypeMimerel_QNAME, IsAccessControlTypeMimerel.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteListWithLong }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteListWithLong")
    public JAXBElement<ExportWhiteListWithLong> createExportWhiteListWithLong(ExportWhiteListWithLong value) {
        return new JAXBElement<ExportWhiteListWithLong>(_ExportWhiteListWithLong_QNAME, ExportWhiteListWithLong.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackListTickets }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackListTickets")
    public JAXBElement<ExportBlackListTickets> createExportBlackListTickets(ExportBlackListTickets value) {
        return new JAXBElement<ExportBlackListTickets>(_ExportBlackListTickets_QNAME, ExportBlackListTickets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportCatalogResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportCatalogResponse")
    public JAXBElement<ExportCatalogResponse> createExportCatalogResponse(ExportCatalogResponse value) {
        return new JAXBElement<ExportCatalogResponse>(_ExportCatalogResponse_QNAME, ExportCatalogResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVisitorData }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getVisitorData")
    public JAXBElement<GetVisitorData> createGetVisitorData(GetVisitorData value) {
        // This is the counterpart to createGetVisistorData(GetVisistorData): a separate element
        // name and a separate bean class, though the names are close.
        return new JAXBElement<GetVisitorData>(_GetVisitorData_QNAME, GetVisitorData.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControlInterfaceTnacException }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "ControlInterfaceTnacException")
    public JAXBElement<ControlInterfaceTnacException> createControlInterfaceTnacException(ControlInterfaceTnacException value) {
        // The fault element is wrapped like any other global element, with a null scope and the
        // capitalised local name from _ControlInterfaceTnacException_QNAME.
        return new JAXBElement<ControlInterfaceTnacException>(_ControlInterfaceTnacException_QNAME, ControlInterfaceTnacException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsInstitutionAdministrator }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isInstitutionAdministrator")
    public JAXBElement<IsInstitutionAdministrator> createIsInstitutionAdministrator(IsInstitutionAdministrator value) {
        return new JAXBElement<IsInstitutionAdministrator>(_IsInstitutionAdministrator_QNAME, IsInstitutionAdministrator.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteList")
    public JAXBElement<ExportWhiteList> createExportWhiteList(ExportWhiteList value) {
        return new JAXBElement<ExportWhiteList>(_ExportWhiteList_QNAME, ExportWhiteList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetOrgCodeOfInstitutionResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getOrgCodeOfInstitutionResponse")
    public JAXBElement<GetOrgCodeOfInstitutionResponse> createGetOrgCodeOfInstitutionResponse(GetOrgCodeOfInstitutionResponse value) {
        return new JAXBElement<GetOrgCodeOfInstitutionResponse>(_GetOrgCodeOfInstitutionResponse_QNAME, GetOrgCodeOfInstitutionResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImportControledTicketsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "importControledTicketsResponse")
    public JAXBElement<ImportControledTicketsResponse> createImportControledTicketsResponse(ImportControledTicketsResponse value) {
        return new JAXBElement<ImportControledTicketsResponse>(_ImportControledTicketsResponse_QNAME, ImportControledTicketsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportPerformanceCatalog }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportPerformanceCatalog")
    public JAXBElement<ExportPerformanceCatalog> createExportPerformanceCatalog(ExportPerformanceCatalog value) {
        return new JAXBElement<ExportPerformanceCatalog>(_ExportPerformanceCatalog_QNAME, ExportPerformanceCatalog.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackList")
    public JAXBElement<ExportBlackList> createExportBlackList(ExportBlackList value) {
        return new JAXBElement<ExportBlackList>(_ExportBlackList_QNAME, ExportBlackList.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link NotRunningProductException }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "NotRunningProductException")
    public JAXBElement<NotRunningProductException> createNotRunningProductException(NotRunningProductException value) {
        // NotRunningProductException is declared as its own global element with its own
        // capitalised name, apart from ControlInterfaceTnacException.
        return new JAXBElement<NotRunningProductException>(_NotRunningProductException_QNAME, NotRunningProductException.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportBlackListWithLongResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportBlackListWithLongResponse")
    public JAXBElement<ExportBlackListWithLongResponse> createExportBlackListWithLongResponse(ExportBlackListWithLongResponse value) {
        return new JAXBElement<ExportBlackListWithLongResponse>(_ExportBlackListWithLongResponse_QNAME, ExportBlackListWithLongResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsAccessControlTypeMimerelResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isAccessControlTypeMimerelResponse")
    public JAXBElement<IsAccessControlTypeMimerelResponse> createIsAccessControlTypeMimerelResponse(IsAccessControlTypeMimerelResponse value) {
        return new JAXBElement<IsAccessControlTypeMimerelResponse>(_IsAccessControlTypeMimerelResponse_QNAME, IsAccessControlTypeMimerelResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsRunningProductResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isRunningProductResponse")
    public JAXBElement<IsRunningProductResponse> createIsRunningProductResponse(IsRunningProductResponse value) {
        return new JAXBElement<IsRunningProductResponse>(_IsRunningProductResponse_QNAME, IsRunningProductResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IsInstitutionAdministratorResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "isInstitutionAdministratorResponse")
    public JAXBElement<IsInstitutionAdministratorResponse> createIsInstitutionAdministratorResponse(IsInstitutionAdministratorResponse value) {
        return new JAXBElement<IsInstitutionAdministratorResponse>(_IsInstitutionAdministratorResponse_QNAME, IsInstitutionAdministratorResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetProductData }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getProductData")
    public JAXBElement<GetProductData> createGetProductData(GetProductData value) {
        return new JAXBElement<GetProductData>(_GetProductData_QNAME, GetProductData.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetOrgCodeOfInstitution }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getOrgCodeOfInstitution")
    public JAXBElement<GetOrgCodeOfInstitution> createGetOrgCodeOfInstitution(GetOrgCodeOfInstitution value) {
        return new JAXBElement<GetOrgCodeOfInstitution>(_GetOrgCodeOfInstitution_QNAME, GetOrgCodeOfInstitution.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetVisistorDataResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getVisistorDataResponse")
    public JAXBElement<GetVisistorDataResponse> createGetVisistorDataResponse(GetVisistorDataResponse value) {
        return new JAXBElement<GetVisistorDataResponse>(_GetVisistorDataResponse_QNAME, GetVisistorDataResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetProductDataResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "getProductDataResponse")
    public JAXBElement<GetProductDataResponse> createGetProductDataResponse(GetProductDataResponse value) {
        return new JAXBElement<GetProductDataResponse>(_GetProductDataResponse_QNAME, GetProductDataResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExportWhiteListResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://v1_0.TnacControlInterface.service.mimerel.com/", name = "exportWhiteListResponse")
    public JAXBElement<ExportWhiteListResponse> createExportWhiteListResponse(ExportWhiteListResponse value) {
        return new JAXBElement<ExportWhiteListResponse>(_ExportWhiteListResponse_QNAME, ExportWhiteListResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "statusCode", scope = WebMethodResult.class)
    public JAXBElement<String> createWebMethodResultStatusCode(String value) {
        // The scope argument WebMethodResult.class matches the scope in the annotation above. Both
        // must agree for this declaration to apply to statusCode inside WebMethodResult. Passing
        // null as the value gives a wrapper that JAXBElement reports as nil. That differs from
        // leaving the element out altogether.
        return new JAXBElement<String>(_WebMethodResultStatusCode_QNAME, String.class, WebMethodResult.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "statusDetail", scope = WebMethodResult.class)
    public JAXBElement<String> createWebMethodResultStatusDetail(String value) {
        // statusDetail follows the same scoped pattern as statusCode. It has the empty namespace,
        // it applies only within WebMethodResult, and a null value yields a nil element rather
        // than an absent one.
        return new JAXBElement<String>(_WebMethodResultStatusDetail_QNAME, String.class, WebMethodResult.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "requestId", scope = WebMethodResult.class)
    public JAXBElement<Integer> createWebMethodResultRequestId(Integer value) {
        // The value is a boxed Integer rather than an int, so a null can be passed. The wrapper
        // then reports nil, which a primitive field could not express. Any value in the Integer
        // range is accepted here, and for example 42 is written as the text 42 inside requestId.
        return new JAXBElement<Integer>(_WebMethodResultRequestId_QNAME, Integer.class, WebMethodResult.class, value);
    }

}
