/*
 * Runs one server request per start command on a shared thread pool and reports each outcome to
 * the rest of the app as a local broadcast. onStartCommand reads credentials, timeout and a
 * ServiceMethod name from the intent, prepares the shared AccessControlService, and callAsyncTask
 * builds the matching AbstractAsyncTask subclass. Each subclass makes its SOAP calls in
 * callService on a background thread, records a result enum of its own type, may write the local
 * database, and packs its fields into a broadcast intent in onPostExecute. storeTEventXMLToLocalDB
 * turns the event configuration XML into rows of the local event, product, access right, calendar,
 * validity period and reseller mapping tables.
 */
package com.mimerel.tnac.mobile.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.BlackList;
import com.mimerel.tnac.mobile.android.dao.BlackListDao;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.LocalAccessRight;
import com.mimerel.tnac.mobile.android.dao.LocalAccessRightDao;
import com.mimerel.tnac.mobile.android.dao.LocalCalendar;
import com.mimerel.tnac.mobile.android.dao.LocalCalendarDao;
import com.mimerel.tnac.mobile.android.dao.LocalEvent;
import com.mimerel.tnac.mobile.android.dao.LocalEventDao;
import com.mimerel.tnac.mobile.android.dao.LocalProduct;
import com.mimerel.tnac.mobile.android.dao.LocalProductDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerEventMapping;
import com.mimerel.tnac.mobile.android.dao.LocalResellerEventMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerProductMapping;
import com.mimerel.tnac.mobile.android.dao.LocalResellerProductMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalValidityPeriod;
import com.mimerel.tnac.mobile.android.dao.LocalValidityPeriodDao;
import com.mimerel.tnac.mobile.android.dao.WhiteList;
import com.mimerel.tnac.mobile.android.dao.WhiteListDao;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class NetworkService extends Service {

    /**
     * Set in onCreate and used by every task's onPostExecute, so tasks depend on onCreate having
     * run, which the framework does before any onStartCommand.
     */
    private LocalBroadcastManager broadcaster;
    /**
     * Replaced on every start command and read by the tasks at the moment they make a call, so a
     * task that is still running uses the instance prepared by the most recent start, not
     * necessarily the one current when it was created.
     */
    private AccessControlService tnacService;
    /**
     * Each task field keeps only the latest task of its kind. callAsyncTask overwrites the
     * reference on each new request without cancelling the previous task, except for the black and
     * white list task, so an earlier task keeps running and can no longer be reached through these
     * fields.
     */
    private ChangeCheckFlowAsyncTask changeCheckFlowTask;
    private GetConfigAsyncTask getConfigTask;
    private HandleBarcodeAsyncTask handleBarcodeTask;
    private SendBarcodeHistoryAsyncTask sendBarcodeHistoryTask;
    private UpdateConfigAsyncTask updateConfigTask;
    private UpdateGateAsyncTask updateGateServiceTask;
    private UpdateOperatorAsyncTask updateOperatorServiceTask;
    private PutToBlackListAsyncTask putToBlackListTask;
    private HelpdeskForceCheckBarcodeAsyncTask helpdeskForceCheckBarcodeTask;
    private CheckIsAliveAsyncTask checkIsAliveAsyncTask;
    private SaveOfflineChecksAsyncTask saveOfflineChecksAsyncTask;
    private GetBlackAndWhiteListAsyncTask getBlackAndWhiteListAsyncTask;
    private GetDashboardAsyncTask getDashboardAsyncTask;

    /**
     * Passed to syncWhiteBlackLists in place of the timeout taken from the intent, for the first
     * batch and for every following batch of the list sync.
     */
    public static final int SYNC_WBLIST_TIMEOUT = 600000;
    /**
     * Value the server sends for an empty list payload or an empty timestamp;
     * GetBlackAndWhiteListAsyncTask turns it into an empty payload or a null timestamp before
     * using it.
     */
    public static final String EMPTY_STRING_WORK_AROUND = "string{}";
    public static final String EXCEPTION_SERVER_CAN_NOT_REACH = "HTTP request failed, HTTP status: 430";

    /**
     * Static, so shared by all service instances: at most 20 tasks run at once and further ones
     * wait in the pool's queue. Starting tasks with executeOnExecutor on this pool lets different
     * requests overlap instead of running one after another, as they would on AsyncTask's default
     * serial executor.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(20);
    /**
     * Date-time pattern for control dates, the config's access control date and device timestamps;
     * the millisecond variant below is used only for whitelist validity dates, the time pattern
     * only for startTime and the date pattern only for startValidityDate.
     */
    private static final String TNAC_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String TNAC_FORMAT_DATE_TIME_IN_MILLISECONDS = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String TNAC_FORMAT_TIME = "HH:mm";
    private static final String TNAC_FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Default request timeout when the start intent carries no timeout extra, and the fixed
     * timeout of the updateConfig refresh calls made after a SERVER_ANSWER.
     */
    private static final int SERVICE_REQUEST_TIMEOUT_MILISECONDS = 20000;

    public NetworkService(){}

    /**
     * Names accepted in the serviceMethod extra; onStartCommand converts the extra with valueOf,
     * so a name outside this list or a missing extra throws before any task is created.
     */
    public enum ServiceMethod{
        GET_CONFIG, UPDATE_CONFIG, HANDLE_BARCODE, SEND_BARCODE_HISTORY,
        CHANGE_CHECK_FLOW, UPDATE_DEVICE_GATE, UPDATE_DEVICE_OPERATOR,
        PUT_IN_BLACK_LIST, FORCE_CHECK_BARCODE, CHECK_ALIVE,
        SAVE_OFFLINE_CHECKS, GET_BLACK_AND_WHITE_LIST, GET_DASHBOARD
    }

    /**
     * Outcome of the connection: doInBackground sets ERROR when the device is offline,
     * CONNECTION_WARNING on any exception, and SUCCESS or WARNING from the boolean callService
     * returns. IS_NOT_ALIVE only suppresses sendConnectionStatus; no task in this class sets it.
     */
    public enum ResultCode { ERROR, WARNING, CONNECTION_WARNING, SUCCESS, IS_NOT_ALIVE }
    /**
     * Ticket check outcome parsed from the server's controlStatus. SERVER_ANSWER makes the
     * barcode, history and helpdesk tasks refresh the device config and ask again once; OFFLINE_OK
     * and OFFLINE_FAIL are folded into OK and FAIL by the history task. The enum has no WARNING or
     * SUCCESS, so tasks using it set taskResult themselves on the success path.
     */
    public enum TicketResult { SERVER_ANSWER, FAIL, OK, CONNECTION_WARNING, ERROR, OFFLINE_FAIL, OFFLINE_OK, NEVER_SCANNED, REDUCED, ADDED_TO_BLACKLIST }

    /**
     * Server fail reasons. The only one this class assigns itself is NO_CONNECTION_TO_SERVER, used
     * when a barcode or history request cannot reach the server; other values arrive as text in
     * the failReason property and are forwarded unchanged.
     */
    public enum FailReason {
        NO_FAIL, INVALID_BARCODE, FOUND_IN_BLACKLIST, WRONG_EVENT, WRONG_PRODUCT, WRONG_DATE, WRONG_GATE,
        DEVICE_CANNOT_PERFORM_CHECKFLOW, WRONG_ZONE, WRONG_CHECKFLOW, PRODUCT_DISABLED, SPECIMEN, UNKNOWN_DEVICE,
        INVALID_DECRYPTOR, NO_MORE_ENTRY_ALLOWED, NO_MORE_ENTRY_ALLOWED_TODAY,
        NO_MORE_ENTRY_ALLOWED_TODAY_EXCHANGE_BRACELET, LAST_ENTRY_TOO_RECENT, CONFIG_NOT_UP_TO_DATE,
        DEVICE_NOT_REGISTERED, COUNTER_PRODUCT, CHECK_OUT_TOO_OLD, CHECK_OUT_NOT_ALLOWED, CONNECTION_OK,
        UNKNOWN_ORGANIZER, OUT_OF_VALIDITY_DATE, OUT_OF_VALIDITY_DATE_FROM_FIRST_ENTRY, WARNING_NO_MORE_ACCESS,
        INVALID_TAG, NOT_CONSECUTIVE_DAY, CONSECUTIVE_DAY, SECTOR_MAX_VAL_REACHED_PERSONS,
        SECTOR_MAX_VAL_REACHED_PERHOUR, SECTOR_WARNING_VAL_REACHED_PERSONS, SECTOR_WARNING_VAL_REACHED_PERHOUR,
        FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERSONS, FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERHOUR,
        FORCE_TO_ENTRY_PDA, SECTOR_INFORMATIVE_VAL_REACHED_PERSONS, SECTOR_INFORMATIVE_VAL_REACHED_PERHOUR,
        NOT_SET, WRONG_PERFORMANCE_DATETIME, NO_CONNECTION_TO_SERVER
    }

    /**
     * Result enums for check flow, operator and gate tasks. Each must contain ERROR and
     * CONNECTION_WARNING, because mapConnectionResultToTaskResult converts connection results to
     * them by name; having no WARNING, their tasks set taskResult before callService returns.
     */
    public enum CheckFlowResult { ERROR, FAILS, CONNECTION_WARNING, SUCCESS }
    public enum UpdateDeviceOperatorResult { ERROR, FAILED, CONNECTION_WARNING, SUCCESS }
    public enum UpdateDeviceGateResult { ERROR, FAILED, CONNECTION_WARNING, SUCCESS }

    /**
     * Parses the event configuration XML and inserts one LocalEvent per event element, followed by
     * that event's products, access rights, calendars, validity periods and reseller mappings.
     * Tags are found with getElementsByTagName, which searches all descendants, and item(0) takes
     * the first match in document order. Any failure, such as a required tag missing (a null item)
     * or a non-numeric id, is logged and ends the whole parse; rows already inserted for earlier
     * events, and the event row of the current one, stay in the tables. A null XML string inserts
     * nothing.
     */
    public static void storeTEventXMLToLocalDB(LocalEventDao localEventDao, LocalProductDao localProductDao,
                                               LocalAccessRightDao localAccessRightDao, LocalCalendarDao localCalendarDao,
                                               LocalValidityPeriodDao localValidityPeriodDao, LocalResellerEventMappingDao localResellerEventMappingDao,
                                               LocalResellerProductMappingDao localResellerProductMappingDao, String tEventXml){
        NodeList eventList, productList, accessRightList, calendarList, validityPeriodList, resellerMappingList,
                resellerEventMappingList, resellerProductMappingList;
        Document doc = null;
        try{
            if (tEventXml != null){
                doc = ConfigurationWrapper.createXmlDocument(tEventXml);
                eventList = doc.getElementsByTagName("event");
                for (int j=0; j < eventList.getLength(); j++){
                    org.w3c.dom.Element event = (org.w3c.dom.Element) eventList.item(j);
                    NodeList eventId = event.getElementsByTagName("eventId");
                    NodeList eventName = event.getElementsByTagName("eventName");
                    NodeList eventCode = event.getElementsByTagName("eventCode");
                    NodeList oLTimestamp = event.getElementsByTagName("OLTimestamp");
                    NodeList dayTimeEndOffset = event.getElementsByTagName("dayTimeEndOffset");

                    LocalEvent localEvent = new LocalEvent();
                    localEvent.setEventId(Long.parseLong(eventId.item(0).getTextContent()));
                    localEvent.setEventName(eventName.item(0).getTextContent());
                    localEvent.setEventCode(eventCode.item(0).getTextContent());
                    localEvent.setOLTimestamp(oLTimestamp.item(0).getTextContent());
                    localEvent.setDayTimeEndOffset(dayTimeEndOffset.item(0).getTextContent());
                    // Inserted on its own before any child is parsed, so an error later in the
                    // same event leaves this row without its products or calendars.
                    localEventDao.insert(localEvent);

                    productList = event.getElementsByTagName("product");
                    List<LocalProduct> localProducts = new ArrayList<LocalProduct>();
                    List<LocalAccessRight> localAccessRights = new ArrayList<LocalAccessRight>();
                    // Products and their access rights are gathered for the whole event and
                    // written together after the loop, so an exception inside the loop loses every
                    // product of this event.
                    for (int i=0; i < productList.getLength(); i++){
                        org.w3c.dom.Element product = (org.w3c.dom.Element)productList.item(i);
                        NodeList productId = product.getElementsByTagName("productId");
                        NodeList productName = product.getElementsByTagName("productName");
                        NodeList productCode = product.getElementsByTagName("productCode");
                        NodeList calendarName = product.getElementsByTagName("calendarName");
                        NodeList isEnabled = product.getElementsByTagName("isEnabled");
                        NodeList isCounter = product.getElementsByTagName("isCounter");
                        NodeList consecutiveDays = product.getElementsByTagName("consecutiveDays");
                        NodeList expirationDelayFirstEntry = product.getElementsByTagName("expirationDelayFirstEntry");
                        NodeList nbValidityDays = product.getElementsByTagName("nbValidityDays");
                        NodeList expirationDelay = product.getElementsByTagName("expirationDelay");
                        NodeList tolerance = product.getElementsByTagName("tolerance");
                        NodeList duration = product.getElementsByTagName("duration");
                        NodeList sectorRights = product.getElementsByTagName("sectorRights");
                        NodeList multiplier = product.getElementsByTagName("multiplier");
                        NodeList isMultiEntry = product.getElementsByTagName("isMultiEntry");
                        NodeList numOfEntries = product.getElementsByTagName("numOfEntries");
                        LocalProduct localProduct = new LocalProduct();
                        // Each product repeats its event's id and name so rows can be read without
                        // the event table. Every field except the two multi-entry values is
                        // required: a missing tag gives a null item and a NullPointerException.
                        // Booleans use Boolean.parseBoolean, so any text other than true, in any
                        // letter case, becomes false.
                        localProduct.setProductId(Long.parseLong(productId.item(0).getTextContent()));
                        localProduct.setProductName(productName.item(0).getTextContent());
                        localProduct.setProductCode(productCode.item(0).getTextContent());
                        localProduct.setEventName(eventName.item(0).getTextContent());
                        localProduct.setEventId(Long.parseLong(eventId.item(0).getTextContent()));
                        localProduct.setCalendarName(calendarName.item(0).getTextContent());
                        localProduct.setIsEnabled(Boolean.parseBoolean(isEnabled.item(0).getTextContent()));
                        localProduct.setIsCounter(Boolean.parseBoolean(isCounter.item(0).getTextContent()));
                        localProduct.setConsecutiveDays(Integer.parseInt(consecutiveDays.item(0).getTextContent()));
                        localProduct.setExpirationDelayFirstEntry(Integer.parseInt(expirationDelayFirstEntry.item(0).getTextContent()));
                        localProduct.setNbValidityDays(Integer.parseInt(nbValidityDays.item(0).getTextContent()));
                        localProduct.setExpirationDelay(Integer.parseInt(expirationDelay.item(0).getTextContent()));
                        localProduct.setTolerance(Integer.parseInt(tolerance.item(0).getTextContent()));
                        localProduct.setDuration(Integer.parseInt(duration.item(0).getTextContent()));
                        localProduct.setSectorRights(Integer.parseInt(sectorRights.item(0).getTextContent()));
                        localProduct.setMultiplier(Integer.parseInt(multiplier.item(0).getTextContent()));
                        
                        // Multi entry values are optional: set them only if present
                        Node isMultiEntryNode = isMultiEntry.item(0);
                        if (isMultiEntryNode != null) {
                        	localProduct.setIsMultiEntry(Boolean.parseBoolean(isMultiEntryNode.getTextContent()));
                        }
                        
                        // An absent numOfEntries leaves the product's default value; present but
                        // non-numeric text still throws and ends the parse.
                        Node numOfEntriesNode = numOfEntries.item(0);
                        if (numOfEntriesNode != null) {
                        	localProduct.setNumOfEntries(Integer.parseInt(numOfEntriesNode.getTextContent()));
                        }
                        
                        localProducts.add(localProduct);

                        // Access rights are searched inside this product only, and each one copies
                        // the product's id, name and calendar name, plus the event's id and name,
                        // from the enclosing loops.
                        accessRightList = product.getElementsByTagName("accessRight");
                        for (int k=0; k < accessRightList.getLength(); k++){
                            org.w3c.dom.Element accessRight = (org.w3c.dom.Element)accessRightList.item(k);
                            NodeList sectorName = accessRight.getElementsByTagName("sectorName");
                            NodeList nbAccess = accessRight.getElementsByTagName("nbAccess");
                            NodeList invalidityDelay = accessRight.getElementsByTagName("invalidityDelay");
                            NodeList checkoutAllowed = accessRight.getElementsByTagName("checkoutAllowed");
                            NodeList checkoutPeriod = accessRight.getElementsByTagName("checkoutPeriod");

                            LocalAccessRight localAccessRight = new LocalAccessRight();
                            localAccessRight.setEventId(Long.parseLong(eventId.item(0).getTextContent()));
                            localAccessRight.setEventName(eventName.item(0).getTextContent());
                            localAccessRight.setProductId(Long.parseLong(productId.item(0).getTextContent()));
                            localAccessRight.setProductName(productName.item(0).getTextContent());
                            localAccessRight.setCalendarName(calendarName.item(0).getTextContent());
                            localAccessRight.setSectorName(sectorName.item(0).getTextContent());
                            localAccessRight.setNbAccess(Integer.parseInt(nbAccess.item(0).getTextContent()));
                            localAccessRight.setInvalidityDelay(Integer.parseInt(invalidityDelay.item(0).getTextContent()));
                            localAccessRight.setCheckoutAllowed(Boolean.parseBoolean(checkoutAllowed.item(0).getTextContent()));
                            localAccessRight.setCheckoutPeriod(Integer.parseInt(checkoutPeriod.item(0).getTextContent()));
                            localAccessRights.add(localAccessRight);
                        }
                    }
                    // Access rights are written before products; both lists hold the current
                    // event's rows only and are rebuilt for the next event.
                    localAccessRightDao.insertInTx(localAccessRights);
                    localProductDao.insertInTx(localProducts);


                    // Calendars are looked up from the event element, so calendar tags nested
                    // anywhere under the event are included, each with the validity periods found
                    // inside it.
                    calendarList = event.getElementsByTagName("calendar");
                    List<LocalCalendar> localCalendars = new ArrayList<LocalCalendar>();
                    List<LocalValidityPeriod> localValidityPeriods = new ArrayList<LocalValidityPeriod>();
                    for (int i = 0; i < calendarList.getLength(); i++){
                        org.w3c.dom.Element calendar = (org.w3c.dom.Element)calendarList.item(i);
                        NodeList calendarName = calendar.getElementsByTagName("calendarName");
                        LocalCalendar localCalendar = new LocalCalendar();
                        localCalendar.setEventId(Long.parseLong(eventId.item(0).getTextContent()));
                        localCalendar.setEventName(eventName.item(0).getTextContent());
                        localCalendar.setCalendarName(calendarName.item(0).getTextContent());
                        localCalendars.add(localCalendar);

                        validityPeriodList = calendar.getElementsByTagName("validityPeriod");
                        for (int k = 0; k < validityPeriodList.getLength(); k++){
                            org.w3c.dom.Element validityPeriod = (org.w3c.dom.Element)validityPeriodList.item(k);
                            NodeList validityBegin = validityPeriod.getElementsByTagName("validityBegin");
                            NodeList validityEnd = validityPeriod.getElementsByTagName("validityEnd");
                            LocalValidityPeriod localValidityPeriod = new LocalValidityPeriod();
                            localValidityPeriod.setCalendarName(calendarName.item(0).getTextContent());
                            localValidityPeriod.setEventName(eventName.item(0).getTextContent());
                            Date validityBeginDate, validityEndDate;
                            // The text 0 stands for an open bound and becomes null; any other text
                            // must start with a yyyy-MM-dd HH:mm:ss value in the default locale,
                            // or the ParseException ends the parse. A begin of 0 with a full end
                            // timestamp gives a period with no start.
                            validityBeginDate = "0".equalsIgnoreCase(validityBegin.item(0).getTextContent()) ?
                                    null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(validityBegin.item(0).getTextContent());
                            localValidityPeriod.setValidityBegin(validityBeginDate);
                            validityEndDate = "0".equalsIgnoreCase(validityEnd.item(0).getTextContent()) ?
                                    null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(validityEnd.item(0).getTextContent());
                            localValidityPeriod.setValidityEnd(validityEndDate);
                            localValidityPeriods.add(localValidityPeriod);
                        }
                    }
                    localCalendarDao.insertInTx(localCalendars);
                    localValidityPeriodDao.insertInTx(localValidityPeriods);

                    // Each resellerMapping yields event mappings and product mappings that both
                    // carry the mapping's name and the current event name; their ids are parsed as
                    // int.
                    resellerMappingList = event.getElementsByTagName("resellerMapping");
                    List<LocalResellerEventMapping> localResellerEventMappings = new ArrayList<LocalResellerEventMapping>();
                    List<LocalResellerProductMapping> localResellerProductMappings = new ArrayList<LocalResellerProductMapping>();
                    for (int i=0; i < resellerMappingList.getLength(); i++){
                        org.w3c.dom.Element resellerMapping = (org.w3c.dom.Element)resellerMappingList.item(i);
                        NodeList resellerMappingName = resellerMapping.getElementsByTagName("resellerMappingName");
                        resellerEventMappingList = resellerMapping.getElementsByTagName("resellerEventMapping");
                        LocalResellerEventMapping localResellerEventMapping;
                        for (int k = 0; k < resellerEventMappingList.getLength(); k++){
                            org.w3c.dom.Element resellerEventMapping = (org.w3c.dom.Element)resellerEventMappingList.item(k);
                            NodeList resellerEventMappingId = resellerEventMapping.getElementsByTagName("resellerEventMappingId");
                            NodeList resellerEventMappingEvent = resellerEventMapping.getElementsByTagName("resellerEventMappingEvent");
                            localResellerEventMapping = new LocalResellerEventMapping();
                            localResellerEventMapping.setEventName(eventName.item(0).getTextContent());
                            localResellerEventMapping.setResellerMappingName(resellerMappingName.item(0).getTextContent());
                            localResellerEventMapping.setResellerEventMappingId(Integer.parseInt(resellerEventMappingId.item(0).getTextContent()));
                            localResellerEventMapping.setResellerEventMappingEvent(resellerEventMappingEvent.item(0).getTextContent());
                            localResellerEventMappings.add(localResellerEventMapping);
                        }
                        resellerProductMappingList = resellerMapping.getElementsByTagName("resellerProductMapping");

                        for (int k = 0; k < resellerProductMappingList.getLength(); k++){
                            org.w3c.dom.Element resellerProductMapping = (org.w3c.dom.Element)resellerProductMappingList.item(k);
                            NodeList resellerProductMappingId = resellerProductMapping.getElementsByTagName("resellerProductMappingId");
                            NodeList resellerProductMappingProduct = resellerProductMapping.getElementsByTagName("resellerProductMappingProduct");
                            LocalResellerProductMapping localResellerProductMapping = new LocalResellerProductMapping();
                            localResellerProductMapping.setEventName(eventName.item(0).getTextContent());
                            localResellerProductMapping.setResellerMappingName(resellerMappingName.item(0).getTextContent());
                            localResellerProductMapping.setResellerProductMappingId(Integer.parseInt(resellerProductMappingId.item(0).getTextContent()));
                            localResellerProductMapping.setResellerProductMappingProduct(resellerProductMappingProduct.item(0).getTextContent());
                            localResellerProductMappings.add(localResellerProductMapping);
                        }
                    }
                    localResellerEventMappingDao.insertInTx(localResellerEventMappings);
                    localResellerProductMappingDao.insertInTx(localResellerProductMappings);
                }
            }
        }
        catch (Exception e){
            // Catches every exception, so callers such as GetConfigAsyncTask never learn that the
            // parse failed and report their result from the server answer alone.
            Logger.warn(NetworkService.class, e, "Can not parse XML TEvent config to database local");
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only serves start intents that
        // carry the whole request in their extras.
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Created here, before any onStartCommand, because every task broadcasts through it from
        // onPostExecute.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Reads credentials, server URL, timeout and method from the intent, prepares the client and
     * starts one task; the call returns at once and the result arrives later as a broadcast. The
     * intent is used directly, so a null intent throws. START_NOT_STICKY means the system does not
     * recreate the service with a null intent after killing it, so an interrupted request is not
     * repeated.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String username = intent.getStringExtra("username");
        String password = intent.getStringExtra("password");
        String serverCompleteURL = intent.getStringExtra("serverCompleteURL");
        // A missing timeout extra falls back to 20000. This value reaches most tasks, but the list
        // sync, the offline-check upload and the config refresh calls use their own fixed
        // timeouts.
        int timeout = intent.getIntExtra("timeout", SERVICE_REQUEST_TIMEOUT_MILISECONDS);

        tnacService = InjectHelper.getAccessControlService();
        // Prepared before the task is built, because the task reads tnacService only when it runs.
        tnacService.prepare(serverCompleteURL, username, password);
        ServiceMethod serviceMethod = ServiceMethod.valueOf(intent.getStringExtra("serviceMethod"));
        callAsyncTask(intent, serviceMethod, timeout);

        return START_NOT_STICKY;
    }

    /**
     * Builds the task for the requested method from intent extras and starts it on
     * BACKGROUND_EXECUTOR. Missing string extras arrive as null, missing booleans as false, and
     * missing ints and longs as 0. The new task is stored in the field for its kind, replacing any
     * earlier reference.
     */
    private void callAsyncTask(Intent intent, ServiceMethod serviceMethod, int timeout){
        switch (serviceMethod){
            case GET_CONFIG:
                getConfigTask = new GetConfigAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        intent.getBooleanExtra("isTapOnCheckAndApply", false),
                        intent.getBooleanExtra("isTapOnAccessControl", false),
                        intent.getBooleanExtra("isNetworkRecover", false),
                        timeout);
                getConfigTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case UPDATE_CONFIG:
                updateConfigTask = new UpdateConfigAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        timeout);
                updateConfigTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case HANDLE_BARCODE:
                handleBarcodeTask = new HandleBarcodeAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("barcode"),
                        intent.getStringExtra("deviceTimeStamp"),
                        intent.getStringExtra("batteryStatus"),
                        intent.getLongExtra("responseTime",0),
                        intent.getBooleanExtra("isForceBarcode", false),
                        timeout);
                handleBarcodeTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case SEND_BARCODE_HISTORY:
                sendBarcodeHistoryTask = new SendBarcodeHistoryAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("barcode"),
                        timeout);
                sendBarcodeHistoryTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case CHANGE_CHECK_FLOW:
                changeCheckFlowTask = new ChangeCheckFlowAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        timeout);
                changeCheckFlowTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case UPDATE_DEVICE_GATE:
                updateGateServiceTask = new UpdateGateAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("gateLoginCode"),
                        timeout);
                updateGateServiceTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case UPDATE_DEVICE_OPERATOR:
                updateOperatorServiceTask = new UpdateOperatorAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("inspectorLoginCode"),
                        timeout);
                updateOperatorServiceTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case PUT_IN_BLACK_LIST:
                putToBlackListTask = new PutToBlackListAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("userCode"),
                        intent.getStringExtra("barcode"),
                        intent.getStringExtra("institutionCode"),
                        timeout);
                putToBlackListTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case FORCE_CHECK_BARCODE:
                // The argument order differs from most tasks: institutionCode comes before
                // orgCode, matching this task's constructor.
                helpdeskForceCheckBarcodeTask = new HelpdeskForceCheckBarcodeAsyncTask(
                        this, intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("orgCode"), intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("eventCode"), intent.getStringExtra("productCode"), intent.getStringExtra("batteryStatus"),
                        intent.getStringExtra("deviceTimeStamp"), intent.getLongExtra("responseTime", 0),
                        intent.getStringExtra("barcode"),
                        timeout);
                helpdeskForceCheckBarcodeTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case CHECK_ALIVE:
                // CheckIsAliveAsyncTask and SaveOfflineChecksAsyncTask also take institutionCode
                // first and orgCode fourth; offlineQueueSize defaults to 0 when the extra is
                // missing.
                checkIsAliveAsyncTask = new CheckIsAliveAsyncTask(
                        this, intent.getStringExtra("institutionCode"), intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("deviceTimeStamp"), intent.getStringExtra("orgCode"),
                        intent.getIntExtra("offlineQueueSize", 0), timeout);
                checkIsAliveAsyncTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case SAVE_OFFLINE_CHECKS:
                saveOfflineChecksAsyncTask = new SaveOfflineChecksAsyncTask(
                        this, intent.getStringExtra("institutionCode"), intent.getStringExtra("deviceCode"),
                        intent.getStringExtra("deviceTimeStamp"), intent.getStringExtra("orgCode"),
                        intent.getIntExtra("offlineQueueSize", 0), intent.getStringExtra("offlineInfos"),
                        timeout);
                saveOfflineChecksAsyncTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case GET_BLACK_AND_WHITE_LIST:
                // forceCancel only stops a running sync: it cancels the task, clears the
                // application's getting-list flag and returns without starting a new one.
                boolean forceCancel = intent.getBooleanExtra("forceCancel", false);
                if (forceCancel) {
                    AccessControlApplication app = (AccessControlApplication) getApplicationContext();
                    if (getBlackAndWhiteListAsyncTask != null) {
                        getBlackAndWhiteListAsyncTask.cancel(true);
                    }
                    app.setIsGettingBlackAndWhiteList(false);
                    return;
                }
                // A new sync always cancels the previous one first; the old task's loop checks
                // isCancelled, so it stops after its current batch, and a cancelled AsyncTask does
                // not run onPostExecute.
                if (getBlackAndWhiteListAsyncTask != null) {
                    getBlackAndWhiteListAsyncTask.cancel(true);
                }
                getBlackAndWhiteListAsyncTask = new GetBlackAndWhiteListAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"), intent.getStringExtra("institutionCode"),
                        intent.getStringExtra("lastBLTimestampString"), intent.getStringExtra("lastWLTimestampString"),
                        intent.getBooleanExtra("isTapOnBlackAndWhiteListItemOnStatusScreen",false),
                        intent.getBooleanExtra("isGettingNew", false),
                        timeout);
                getBlackAndWhiteListAsyncTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
            case GET_DASHBOARD:
                getDashboardAsyncTask = new GetDashboardAsyncTask(
                        this, intent.getStringExtra("orgCode"),
                        intent.getStringExtra("deviceCode"), intent.getStringExtra("institutionCode"),
                        timeout);
                getDashboardAsyncTask.executeOnExecutor(BACKGROUND_EXECUTOR);
                break;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
        if (getBlackAndWhiteListAsyncTask != null) {
            getBlackAndWhiteListAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (getConfigTask != null) { getConfigTask.cancel(true); }
        if (handleBarcodeTask != null) { handleBarcodeTask.cancel(true); }
        if (updateConfigTask != null) { updateConfigTask.cancel(true); }
        if (sendBarcodeHistoryTask != null) { sendBarcodeHistoryTask.cancel(true); }
        if (changeCheckFlowTask != null) { changeCheckFlowTask.cancel(true); }
        if (updateGateServiceTask != null) { updateGateServiceTask.cancel(true); }
        if (updateOperatorServiceTask != null) { updateOperatorServiceTask.cancel(true); }
        if (putToBlackListTask != null) { putToBlackListTask.cancel(true); }
        if (helpdeskForceCheckBarcodeTask != null) { helpdeskForceCheckBarcodeTask.cancel(true); }
        if (checkIsAliveAsyncTask != null) { checkIsAliveAsyncTask.cancel(true); }
        if (saveOfflineChecksAsyncTask != null) { saveOfflineChecksAsyncTask.cancel(true); }
        if (getDashboardAsyncTask != null) { getDashboardAsyncTask.cancel(true); }

    }

    /**
     * Returns null for a null value or the text 0, otherwise parses toString() with the given
     * pattern in the default locale and time zone. With TNAC_FORMAT_TIME, text like 09:15 gives a
     * Date on the epoch day at that time. Text whose start does not match throws ParseException,
     * which most callers inside callService let propagate to the exception path.
     */
    private Date parseTnacDateTime(Object object, String tnacFormatDate) throws ParseException {
        return (object == null || object.toString().equals("0")) ? null : new SimpleDateFormat(tnacFormatDate).parse(object.toString());
    }

    /**
     * Same rule for date-only values, used for startValidityDate.
     */
    private Date parseTnacDate(Object object) throws ParseException {
        return (object == null || object.toString().equals("0")) ? null : new SimpleDateFormat(TNAC_FORMAT_DATE).parse(object.toString());
    }

    private String parseTnacString(Object object){
        // A missing property becomes an empty string, so the broadcasts carry empty text rather
        // than null for absent answer fields.
        return object == null ? "" : object.toString();
    }

    /**
     * A missing property becomes 0; any other value must already be an Integer, otherwise the cast
     * throws ClassCastException and, inside callService, the task takes the exception path.
     */
    private int parseTnacInt(Object object){
        return object == null ? 0 : (Integer) object;
    }

    /**
     * Common flow for every request: doInBackground checks connectivity, calls callService and
     * turns the outcome into connectionResult and taskResult, which the subclass's onPostExecute
     * then broadcasts. The type parameter is the result enum the task reports, and its class is
     * kept so results can be converted by constant name.
     */
    private abstract class AbstractAsyncTask<TaskResultEnumType extends Enum<TaskResultEnumType>> extends AsyncTask<String, Void, Void>{
        protected Context ctx;
        /**
         * Set only in doInBackground, so it is null until the task has run.
         */
        protected ResultCode connectionResult;
        /**
         * Subclasses may set this inside callService; when it is still null after a call that did
         * not throw, it is derived from connectionResult by name.
         */
        protected TaskResultEnumType taskResult;
        protected String orgCode;
        protected String deviceCode;
        protected String institutionCode;
        /**
         * Message of the exception that ended callService, or empty; some tasks forward it in
         * their result broadcast.
         */
        protected String exceptionMsg = "";
        protected int timeout;

        private final Class<TaskResultEnumType> clazzTaskResultEnumType;

        /**
         * First entry of the config vector when the server has no config for the device; compared
         * as text in the config, gate and operator tasks.
         */
        public static final String ERROR_DEVICE_DOES_NOT_EXIST = "DEVICE_DOES_NOT_EXIST";
        public static final String ERROR_NO_ORGANIZER = "NO_ORGANIZER";

        AbstractAsyncTask(Class<TaskResultEnumType> clazzTaskResultEnumType, Context ctx, String orgCode, String deviceCode, String institutionCode, int timeout) {
            this.clazzTaskResultEnumType = clazzTaskResultEnumType;
            this.ctx = ctx;
            this.orgCode = orgCode;
            this.deviceCode = deviceCode;
            this.institutionCode = institutionCode;
            this.timeout = timeout;
        }

        /**
         * Performs the SOAP calls on the background thread. Returning true becomes SUCCESS and
         * false becomes WARNING; any exception it throws, runtime ones included, is caught by
         * doInBackground.
         */
        protected abstract boolean callService() throws IOException, XmlPullParserException, ParseException;

        @Override
        protected Void doInBackground(String... params) {
            boolean isSuccess;
            // An offline device never reaches callService: the result is ERROR and
            // onNonExceptionFailure fills in the fallback values.
            if (ApplicationHelper.isOnline(ctx)){
                try{
                    isSuccess = callService();
                    connectionResult = isSuccess ? ResultCode.SUCCESS : ResultCode.WARNING;

                    // A result set by callService wins; only tasks that left it null get one
                    // mapped from connectionResult, which must then name a constant of their enum,
                    // for example WARNING for a ResultCode task whose call returned false.
                    if(taskResult == null) {
                        mapConnectionResultToTaskResult();
                    }
                }
                catch (Exception e){
                    Logger.warn(this.getClass(), e, "Can not connect to TnAC server");
                    ((AccessControlApplication) getApplicationContext()).insertErrorLogs(AccessControlApplication.LOG_TYPE.WARN.toString(), e,
                            "Can not connect to TnAC server or server timeout, please check again!");

                    // The exception path always overwrites taskResult with CONNECTION_WARNING,
                    // even when callService had set a value before throwing.
                    connectionResult = ResultCode.CONNECTION_WARNING;
                    exceptionMsg = e.getMessage() != null ? e.getMessage() : "";
                    // Must run before onNonExceptionFailure, because the history task copies
                    // taskResult into its fallback entry.
                    mapConnectionResultToTaskResult();

                    // Called on both the exception path and the offline path below, letting a
                    // subclass fill in the values its broadcast needs when no answer was read.
                    this.onNonExceptionFailure();
                }
            }
            else {
                connectionResult = ResultCode.ERROR;
                mapConnectionResultToTaskResult();

                this.onNonExceptionFailure();
            }

            return null;
        }

        /**
         * Broadcasts the connection outcome and exception message unless connectionResult is
         * IS_NOT_ALIVE. Only the barcode, history, check flow, gate and operator tasks call it,
         * each after its own result broadcast.
         */
        protected void sendConnectionStatus(){
            if (connectionResult != ResultCode.IS_NOT_ALIVE) {
                Intent sendConnectionStatusIntent = new Intent("sendConnectionStatusAction")
                        .putExtra("sendConnectionStatusResult", String.valueOf(connectionResult))
                        .putExtra("exceptionMsg", exceptionMsg);

                broadcaster.sendBroadcast(sendConnectionStatusIntent);
            }
        }

        private void mapConnectionResultToTaskResult() {
            // Converts by constant name: ResultCode.CONNECTION_WARNING becomes, for example,
            // TicketResult.CONNECTION_WARNING. A connectionResult with no constant of the same
            // name in the task's enum throws IllegalArgumentException.
            taskResult = Enum.valueOf(clazzTaskResultEnumType, String.valueOf(connectionResult));
        }

        /**
         * Does nothing by default, so tasks without fallback values broadcast whatever their
         * fields held.
         */
        protected void onNonExceptionFailure() {}
    }

    /**
     * Fetches the device's full configuration, reloads the local event tables from its event XML,
     * and broadcasts every configuration string together with the three flags it was started with,
     * so the receiver can tell what asked for it. An answer that names no config yields WARNING
     * and leaves the local tables untouched.
     */
    private class GetConfigAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final boolean isTapOnCheckAndApply;
        private final boolean isTapOnAccessControl;
        private final boolean isNetworkRecover;
        /**
         * Configuration parts taken from the server's vector; all stay null when the device has no
         * config, the device is offline or the call failed.
         */
        private Date accessControlDate;
        private String barcodeFormat;
        private String deviceConfig;
        private String mimerelConfig;
        private String tEncrypt;
        private String tEvent;
        private String tInfa;
        private String tnacReg;

        GetConfigAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, boolean isTapOnCheckAndApply,
                           boolean isTapOnAccessControl, boolean isNetworkRecover, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.isTapOnCheckAndApply = isTapOnCheckAndApply;
            this.isTapOnAccessControl = isTapOnAccessControl;
            this.isNetworkRecover = isNetworkRecover;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException, ParseException {
            AccessControlApplication app = (AccessControlApplication) getApplicationContext();
            boolean hasConfig;
            String deviceAppVersionInfo = "";
            PackageInfo pInfo;

            // Version info is best effort: if the package lookup fails, the error is logged and an
            // empty string is sent.
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger.error(this.getClass(), nnfe, "Can not find package info");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), nnfe, "Can not find package info");
                pInfo = null;
            }
            if (pInfo != null) {
                // Sent as one text: versionName V, versionCode C, 1200 whitelist rows and 35
                // blacklist rows give V (rev: C; wl:1200; bl:35).
                deviceAppVersionInfo = pInfo.versionName + " (rev: " + pInfo.versionCode + "; wl:" + app.getWhiteListDao().count() + "; bl:" + app.getBlackListDao().count() + ")";
            }
            SoapObject initConfigResult = tnacService.initConfigByDeviceCode(orgCode, deviceCode, deviceAppVersionInfo, institutionCode, timeout);
            // Property 0 must be a Vector; any other type throws ClassCastException and the task
            // ends on CONNECTION_WARNING.
            Vector<?> configs = (Vector<?>) initConfigResult.getProperty(0);

                // Config exists when the vector is non-null and its first entry is neither error
                // code; a null vector gives WARNING rather than an exception.
                hasConfig = (configs != null) &&
                        !(configs.get(0).toString().equals(ERROR_DEVICE_DOES_NOT_EXIST) || configs.get(0).toString().equals(ERROR_NO_ORGANIZER));

            if (hasConfig) {
                // Config vector layout: 0 tEvent, 1 tInfra, 2 tEncrypt, 3 deviceConfig, 4
                // barcodeFormat, 5 tnacReg, 6 access control date, 9 mimerel config. The date is
                // parsed before the tables are cleared, so a malformed date ends on the exception
                // path with local data untouched.
                accessControlDate = parseTnacDateTime(configs.get(6), TNAC_FORMAT_DATE_TIME);
                // Missing entries become empty strings, but a vector shorter than ten entries
                // throws from get and ends on the exception path before the tables are cleared.
                barcodeFormat = NetworkService.this.parseTnacString(configs.get(4));
                deviceConfig = NetworkService.this.parseTnacString(configs.get(3));
                mimerelConfig = NetworkService.this.parseTnacString(configs.get(9));
                tEncrypt = NetworkService.this.parseTnacString(configs.get(2));
                tEvent = NetworkService.this.parseTnacString(configs.get(0));
                tInfa = NetworkService.this.parseTnacString(configs.get(1));
                tnacReg = NetworkService.this.parseTnacString(configs.get(5));

                LocalEventDao localEventDao = app.getLocalEventDao();
                LocalProductDao localProductDao = app.getLocalProductDao();
                LocalAccessRightDao localAccessRightDao = app.getLocalAccessRightDao();
                LocalCalendarDao localCalendarDao = app.getLocalCalendarDao();
                LocalValidityPeriodDao localValidityPeriodDao = app.getLocalValidityPeriodDao();
                LocalResellerEventMappingDao localResellerEventMappingDao = app.getLocalResellerEventMappingDao();
                LocalResellerProductMappingDao localResellerProductMappingDao = app.getLocalResellerProductMappingDao();

                // Clear table
                localEventDao.deleteAll();
                // Clearing and refilling are separate database operations, and the parser logs its
                // errors instead of throwing, so a failed parse leaves these tables partly filled
                // or empty.
                localProductDao.deleteAll();
                localAccessRightDao.deleteAll();
                localCalendarDao.deleteAll();
                localValidityPeriodDao.deleteAll();
                localResellerEventMappingDao.deleteAll();
                localResellerProductMappingDao.deleteAll();

                // Parse T_Event to localDB
                storeTEventXMLToLocalDB(localEventDao, localProductDao, localAccessRightDao, localCalendarDao, localValidityPeriodDao,
                        localResellerEventMappingDao, localResellerProductMappingDao, tEvent);
            }

            // True even when the event XML could not be parsed, since storeTEventXMLToLocalDB
            // swallows its errors.
            return hasConfig;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Sent on failure too: the string extras and accessControlDate are then null, and
            // connectionResult tells the receiver which case applies.
            Intent getConfigurationIntent = new Intent("getConfigurationAction")
                    .putExtra("connectionResult", String.valueOf(taskResult))
                    .putExtra("barcodeFormat", barcodeFormat)
                    .putExtra("deviceConfig", deviceConfig)
                    .putExtra("mimerelConfig", mimerelConfig)
                    .putExtra("tEncrypt", tEncrypt)
                    .putExtra("tEvent", tEvent)
                    .putExtra("tInfra", tInfa)
                    .putExtra("tnacReg", tnacReg)
                    .putExtra("accessControlDate", accessControlDate)
                    .putExtra("isTapOnCheckAndApply", isTapOnCheckAndApply)
                    .putExtra("isTapOnAccessControl", isTapOnAccessControl)
                    .putExtra("isNetworkRecover", isNetworkRecover)
                    .putExtra("exceptionMsg", exceptionMsg);

            broadcaster.sendBroadcast(getConfigurationIntent);
        }
    }

    /**
     * Asks the server to update the device config and reports only whether the answer was
     * complete, under the checkMimerelConnectableAction broadcast.
     */
    private class UpdateConfigAsyncTask extends AbstractAsyncTask<ResultCode> {

        UpdateConfigAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject checkAliveResponseItem = tnacService.updateConfig(orgCode, deviceCode, institutionCode, timeout);
            // Success needs both of the first two response properties; either one missing gives
            // WARNING. Nothing from the answer is stored.
            return !(checkAliveResponseItem.getProperty(0) == null || checkAliveResponseItem.getProperty(1) == null);
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent checkMimerelConnectableIntent = new Intent("checkMimerelConnectableAction")
                    .putExtra("connectionResult", String.valueOf(taskResult));

            broadcaster.sendBroadcast(checkMimerelConnectableIntent);
        }
    }

    /**
     * Checks one scanned barcode online and broadcasts the full ticket answer, then the connection
     * status. The server's controlStatus becomes taskResult; when the server cannot be reached,
     * the broadcast still carries the scanned barcode, NO_CONNECTION_TO_SERVER and the device
     * timestamp as effective control date.
     */
    private class HandleBarcodeAsyncTask extends AbstractAsyncTask<TicketResult> {
        private final String barcode;
        private final String deviceTimeStamp;
        private final String batteryStatus;
        private final long responseTime;
        private final boolean isForceBarcode;

        // Response
        private String responseBarcode;
        /**
         * Filled from the answer's named properties; strings default to empty text and ints to 0
         * when a property is absent.
         */
        private String blackListReason;
        private String checkFlow;
        private Date controlDate;
        private String responseDeviceCode;
        private String responseDeviceTimeStamp;
        private Date effectiveControlDate;
        private String eventCode;
        private String failReason;
        private String gateCode;
        private String history;
        private int isReducedPrice;
        private int isSpecimen;
        private String operator;
        private String organizerCode;
        private String productCode;
        private String resellerCode;
        private String seatName;
        private String sectorCode;
        private Date startValidityDate;
        private String tag;
        private int ticketID;
        private String ticketType;

        /**
         * Both optional in the answer: startTime stays null and nbOfParticipants becomes 1 when
         * missing or unreadable.
         */
        private Date startTime;
        private int nbOfParticipants;

        HandleBarcodeAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode,
                               String barcode, String deviceTimeStamp, String batteryStatus,
                               long responseTime, boolean isForceBarcode, int timeout) {
            super(TicketResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.barcode = barcode;
            this.deviceTimeStamp = deviceTimeStamp;
            this.batteryStatus = batteryStatus;
            this.responseTime = responseTime;
            this.isForceBarcode = isForceBarcode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException, ParseException {
            SoapObject handleBarcodeResponse = tnacService.handleBarcode(institutionCode, orgCode, barcode, deviceCode,
                    batteryStatus, responseTime, deviceTimeStamp, isForceBarcode, timeout);

            // Property 4 is read by position. SERVER_ANSWER makes the task refresh the device
            // config with the default timeout and send the same request once more; the second
            // answer is used as it is. A value that is not a TicketResult name throws and ends on
            // the exception path.
            if (TicketResult.valueOf(handleBarcodeResponse.getProperty(4).toString()) == TicketResult.SERVER_ANSWER) {
                tnacService.updateConfig(orgCode, deviceCode, institutionCode, SERVICE_REQUEST_TIMEOUT_MILISECONDS);
                handleBarcodeResponse = tnacService.handleBarcode(institutionCode, orgCode, barcode, deviceCode,
                        batteryStatus, responseTime, deviceTimeStamp, isForceBarcode, timeout);
            }

            responseBarcode = parseTnacString(handleBarcodeResponse.getProperty("barcode"));
            blackListReason = parseTnacString(handleBarcodeResponse.getProperty("blackListReason"));
            checkFlow = parseTnacString(handleBarcodeResponse.getProperty("checkFlow"));
            controlDate = parseTnacDateTime(handleBarcodeResponse.getProperty("controlDate"), TNAC_FORMAT_DATE_TIME);
            responseDeviceCode = parseTnacString(handleBarcodeResponse.getProperty("deviceCode"));
            responseDeviceTimeStamp = parseTnacString(handleBarcodeResponse.getProperty("deviceTimestamp"));
            // Current device time formatted and parsed back, which drops the milliseconds:
            // 10:15:30.750 becomes 10:15:30.000.
            effectiveControlDate = parseTnacDateTime(new SimpleDateFormat(TNAC_FORMAT_DATE_TIME).format(new Date()), TNAC_FORMAT_DATE_TIME);
            eventCode = parseTnacString(handleBarcodeResponse.getProperty("eventCode"));
            failReason = parseTnacString(handleBarcodeResponse.getProperty("failReason"));
            gateCode = parseTnacString(handleBarcodeResponse.getProperty("gateCode"));
            history = parseTnacString(handleBarcodeResponse.getProperty("history"));
            isReducedPrice = parseTnacInt(handleBarcodeResponse.getProperty("isReducedPrice"));
            isSpecimen = parseTnacInt(handleBarcodeResponse.getProperty("isSpecimen"));
            operator = parseTnacString(handleBarcodeResponse.getProperty("operator"));
            organizerCode = parseTnacString(handleBarcodeResponse.getProperty("organizerCode"));
            productCode = parseTnacString(handleBarcodeResponse.getProperty("productCode"));
            resellerCode = parseTnacString(handleBarcodeResponse.getProperty("resellerCode"));
            seatName = parseTnacString(handleBarcodeResponse.getProperty("seatName"));
            sectorCode = parseTnacString(handleBarcodeResponse.getProperty("sectorCode"));
            startValidityDate = parseTnacDate(handleBarcodeResponse.getProperty("startValidityDate"));

            try {
                // Parsed with HH:mm; a missing property gives null, and a value that does not
                // parse is logged and also gives null instead of failing the check.
                if (handleBarcodeResponse.hasProperty("startTime")) {
                    startTime = parseTnacDateTime(handleBarcodeResponse.getProperty("startTime"), TNAC_FORMAT_TIME);
                } else {
                    startTime = null;
                }
            } catch (Exception npe) {
                Logger.info(this.getClass(), "Can not find property startTime");
                ((AccessControlApplication) getApplicationContext()).insertInfoLogs("Can not find property startTime");
                startTime = null;
            }

            tag = parseTnacString(handleBarcodeResponse.getProperty("tag"));
            ticketID = parseTnacInt(handleBarcodeResponse.getProperty("ticketID"));
            ticketType = parseTnacString(handleBarcodeResponse.getProperty("ticketType"));

            try {
                if (handleBarcodeResponse.hasProperty("nbOfParticipants")) {
                    nbOfParticipants = Integer.valueOf(handleBarcodeResponse.getProperty("nbOfParticipants").toString());
                    // A 0 from the server is read as one participant: 0 becomes 1, while 3 stays
                    // 3.
                    nbOfParticipants = (nbOfParticipants == 0)?1:nbOfParticipants;
                } else {
                    nbOfParticipants = 1;
                }
            } catch (Exception npe) {
                Logger.info(this.getClass(), "Can not find property nbOfParticipants");
                ((AccessControlApplication) getApplicationContext()).insertInfoLogs("Can not find property nbOfParticipants");
                nbOfParticipants = 1;
            }

            // Set here so that doInBackground does not try to map SUCCESS, which TicketResult
            // lacks; a missing or unknown controlStatus throws and makes the result
            // CONNECTION_WARNING.
            taskResult = TicketResult.valueOf(handleBarcodeResponse.getProperty("controlStatus").toString());
            return true;
        }

        @Override
        protected void onNonExceptionFailure() {
            // Runs after taskResult was mapped to ERROR or CONNECTION_WARNING. The effective
            // control date comes from the device timestamp sent with the request; if that does not
            // parse, the error is logged and the date keeps any earlier value.
            super.onNonExceptionFailure();

            // When can not connect to server, set failReason
            responseBarcode = barcode;
            failReason = FailReason.NO_CONNECTION_TO_SERVER.toString();
            try {
                effectiveControlDate = parseTnacDateTime(deviceTimeStamp, TNAC_FORMAT_DATE_TIME);
            } catch (ParseException e) {
                Logger.warn(this.getClass(), e, "Wrong format date");
                ((AccessControlApplication) getApplicationContext()).insertErrorLogs(AccessControlApplication.LOG_TYPE.WARN.toString(), e, "Wrong format date");
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Every field goes out even on failure; the device timestamp sent back is the one from
            // the request, not the one in the answer.
            Intent getTicketIntent = new Intent("getTicketAction")
                    .putExtra("responseBarcode", responseBarcode)
                    .putExtra("blackListReason", blackListReason)
                    .putExtra("checkFlow", checkFlow)
                    .putExtra("controlDate", controlDate)
                    .putExtra("ticketResult", String.valueOf(taskResult))
                    .putExtra("deviceCode", responseDeviceCode)
                    .putExtra("deviceTimeStamp", deviceTimeStamp)
                    .putExtra("effectiveControlDate", effectiveControlDate)
                    .putExtra("eventCode", eventCode)
                    .putExtra("failReason", failReason)
                    .putExtra("gateCode", gateCode)
                    .putExtra("history", history)
                    .putExtra("isReducedPrice", isReducedPrice)
                    .putExtra("isSpecimen", isSpecimen)
                    .putExtra("operator", operator)
                    .putExtra("organizerCode", organizerCode)
                    .putExtra("productCode", productCode)
                    .putExtra("resellerCode", resellerCode)
                    .putExtra("seatName", seatName)
                    .putExtra("sectorCode", sectorCode)
                    .putExtra("startValidityDate", startValidityDate)
                    .putExtra("startTime", startTime)
                    .putExtra("tag", tag)
                    .putExtra("ticketId", ticketID)
                    .putExtra("ticketType", ticketType)
                    .putExtra("nbOfParticipants", nbOfParticipants);

            broadcaster.sendBroadcast(getTicketIntent);
            // Sent after the ticket broadcast, so receivers get the ticket result first.
            sendConnectionStatus();
        }
    }

    /**
     * Fetches the check history of one barcode. The broadcast carries a summary (result, price and
     * specimen flags, fail reason, check flow, participants) plus one Bundle per history entry,
     * using the same keys as the ticket broadcast.
     */
    private class SendBarcodeHistoryAsyncTask extends AbstractAsyncTask<TicketResult> {
        private final String barcode;

        // Response
        private int isReducedPrice;
        private int isSpecimen;
        private String failReason;
        private String checkFlow;
        private int nbOfParticipants;
        private ArrayList<Bundle> historyItemsBundle;

        SendBarcodeHistoryAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, String barcode, int timeout) {
            super(TicketResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.barcode = barcode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException, ParseException {
            List<SoapObject> responseList = tnacService.sendBarcodeHistory(institutionCode, orgCode, barcode, timeout);

            // The SERVER_ANSWER retry works as in the barcode task but looks only at the first
            // entry, and is skipped for an empty list.
            if (!responseList.isEmpty() && TicketResult.valueOf(responseList.get(0).getProperty(4).toString()) == TicketResult.SERVER_ANSWER) {
                tnacService.updateConfig(orgCode, deviceCode, institutionCode, SERVICE_REQUEST_TIMEOUT_MILISECONDS);
                responseList = tnacService.sendBarcodeHistory(institutionCode, orgCode, barcode, timeout);
            }

            // No history at all counts as OK, with every summary field left at its default.
            if (responseList.isEmpty()) {
                taskResult = TicketResult.OK;
            } else {
                // The summary comes from the second entry when there are at least two, otherwise
                // from the first: with three entries, index 1 is used. The participant count is
                // always read from the first entry.
                SoapObject soapObject = responseList.get(0);
                if (responseList.size() >= 2) {
                    soapObject = responseList.get(1);
                }
                isReducedPrice = NetworkService.this.parseTnacInt(soapObject.getProperty("isReducedPrice"));
                isSpecimen = NetworkService.this.parseTnacInt(soapObject.getProperty("isSpecimen"));
                failReason = NetworkService.this.parseTnacString(soapObject.getProperty("failReason"));
                checkFlow = NetworkService.this.parseTnacString(soapObject.getProperty("checkFlow"));

                try {
                    if (responseList.get(0).hasProperty("nbOfParticipants")) {
                        nbOfParticipants = Integer.valueOf(responseList.get(0).getProperty("nbOfParticipants").toString());
                        nbOfParticipants = (nbOfParticipants == 0)?1:nbOfParticipants;
                    } else {
                        nbOfParticipants = 1;
                    }
                } catch (Exception npe) {
                    Logger.info(this.getClass(), "Can not find property nbOfParticipants");
                    ((AccessControlApplication) getApplicationContext()).insertInfoLogs("Can not find property nbOfParticipants");
                    nbOfParticipants = 1;
                }


                // Offline results are reported as their online equivalents, so OFFLINE_FAIL
                // becomes FAIL; an empty or unknown status throws from valueOf and leads to
                // CONNECTION_WARNING.
                String result = NetworkService.this.parseTnacString(soapObject.getProperty("controlStatus"));
                if (result.equals(TicketResult.OFFLINE_OK.toString())) {
                    result = TicketResult.OK.toString();
                } else if (result.equals(TicketResult.OFFLINE_FAIL.toString())) {
                    result = TicketResult.FAIL.toString();
                }

                taskResult = TicketResult.valueOf(result);
            }

            // Each entry is copied into its own Bundle; the summary's participant count goes into
            // every entry, and effectiveControlDate is the current time without milliseconds.
            historyItemsBundle = new ArrayList<Bundle>();
            for (int i = 0; i < responseList.size(); i++) {
                Bundle historyItemBundle = new Bundle();
                historyItemBundle.putString("responseBarcode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("barcode")));
                historyItemBundle.putString("blackListReason", NetworkService.this.parseTnacString(responseList.get(i).getProperty("blackListReason")));
                historyItemBundle.putString("checkFlow", NetworkService.this.parseTnacString(responseList.get(i).getProperty("checkFlow")));

                historyItemBundle.putSerializable("controlDate", NetworkService.this.parseTnacDateTime(
                        responseList.get(i).getProperty("controlDate"),
                        TNAC_FORMAT_DATE_TIME));
                historyItemBundle.putString("ticketResult", NetworkService.this.parseTnacString(responseList.get(i).getProperty("controlStatus")));
                historyItemBundle.putString("deviceCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("deviceCode")));
                historyItemBundle.putString("deviceTimeStamp", NetworkService.this.parseTnacString(responseList.get(i).getProperty("deviceTimestamp")));
                historyItemBundle.putSerializable("effectiveControlDate", NetworkService.this.parseTnacDateTime(new SimpleDateFormat(TNAC_FORMAT_DATE_TIME).format(new Date()), TNAC_FORMAT_DATE_TIME));
                historyItemBundle.putString("eventCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("eventCode")));
                historyItemBundle.putString("failReason", NetworkService.this.parseTnacString(responseList.get(i).getProperty("failReason")));
                historyItemBundle.putString("gateCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("gateCode")));
                historyItemBundle.putString("history", NetworkService.this.parseTnacString(responseList.get(i).getProperty("history")));
                historyItemBundle.putInt("isReducedPrice", NetworkService.this.parseTnacInt(responseList.get(i).getProperty("isReducedPrice")));
                historyItemBundle.putInt("isSpecimen", NetworkService.this.parseTnacInt(responseList.get(i).getProperty("isSpecimen")));
                historyItemBundle.putString("operator", NetworkService.this.parseTnacString(responseList.get(i).getProperty("operator")));
                historyItemBundle.putString("organizerCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("organizerCode")));
                historyItemBundle.putString("productCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("productCode")));
                historyItemBundle.putString("resellerCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("resellerCode")));
                historyItemBundle.putString("seatName", NetworkService.this.parseTnacString(responseList.get(i).getProperty("seatName")));
                historyItemBundle.putString("sectorCode", NetworkService.this.parseTnacString(responseList.get(i).getProperty("sectorCode")));
                historyItemBundle.putSerializable("startValidityDate", NetworkService.this.parseTnacDate(responseList.get(i).getProperty("startValidityDate")));

                Date startTimeValue = null;
                try {
                    if (responseList.get(0).hasProperty("startTime")) {
                        startTimeValue = NetworkService.this.parseTnacDateTime(responseList.get(0).getProperty("startTime"), TNAC_FORMAT_TIME);
                    }
                } catch (Exception npe) {
                    Logger.warn(this.getClass(), npe, "Can not find property startTime");
                    ((AccessControlApplication) getApplicationContext()).insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), npe, "Can not find property startTime");
                }

                historyItemBundle.putSerializable("startTime", startTimeValue);
                historyItemBundle.putString("tag", NetworkService.this.parseTnacString(responseList.get(i).getProperty("tag")));
                historyItemBundle.putInt("ticketId", NetworkService.this.parseTnacInt(responseList.get(i).getProperty("ticketID")));
                historyItemBundle.putString("ticketType", NetworkService.this.parseTnacString(responseList.get(i).getProperty("ticketType")));
                historyItemBundle.putInt("nbOfParticipants", nbOfParticipants);

                historyItemsBundle.add(historyItemBundle);
            }

            return true;
        }

        @Override
        protected void onNonExceptionFailure() {
            super.onNonExceptionFailure();
            failReason = FailReason.NO_CONNECTION_TO_SERVER.toString();
            historyItemsBundle = new ArrayList<Bundle>();
            checkFlow = ConfigurationWrapper.CheckFlow.IN.toString();

            Bundle historyItemBundle = new Bundle();
            historyItemBundle.putString("ticketResult", String.valueOf(taskResult));
            historyItemBundle.putString("responseBarcode", barcode);
            historyItemBundle.putSerializable("effectiveControlDate", new Date());
            historyItemBundle.putString("failReason", failReason);

            historyItemsBundle.add(historyItemBundle);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The entries go through putParcelableArrayListExtra, so receivers read them back as a
            // parcelable list of Bundles.
            Intent sendBarcodeHistoryIntent = new Intent("sendBarcodeHistoryAction")
                    .putExtra("ticketResult", String.valueOf(taskResult))
                    .putExtra("isReducedPrice", isReducedPrice)
                    .putExtra("isSpecimen", isSpecimen)
                    .putExtra("failReason", failReason)
                    .putExtra("checkFlow", checkFlow)
                    .putExtra("nbOfParticipants", nbOfParticipants)
                    .putParcelableArrayListExtra("historyItemsList", historyItemsBundle);

            broadcaster.sendBroadcast(sendBarcodeHistoryIntent);
            sendConnectionStatus();
        }
    }

    /**
     * Asks the server to switch the device's check flow and broadcasts the new value; the answer
     * is a text of semicolon-separated parts.
     */
    private class ChangeCheckFlowAsyncTask extends AbstractAsyncTask<CheckFlowResult> {
        private String checkFlowValue = "";

        ChangeCheckFlowAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, int timeout) {
            super(CheckFlowResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapPrimitive changeCheckFlowResponse = tnacService.changeCheckFlow(orgCode, deviceCode, institutionCode, timeout);

            // Fails when any part equals FAILS: IN;FAILS fails, while OUT succeeds and the whole
            // text OUT is kept as the new value. Returning false still gives WARNING as connection
            // result, while taskResult stays FAILS because it is already set.
            boolean succeed = !Arrays.asList(changeCheckFlowResponse.toString().split(";")).contains(CheckFlowResult.FAILS.toString());
            if (succeed) {
                checkFlowValue = changeCheckFlowResponse.toString();
                taskResult = CheckFlowResult.SUCCESS;
            } else {
                taskResult = CheckFlowResult.FAILS;
            }

            return succeed;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On failure or when offline the value stays the empty string it started with.
            Intent changeCheckFlowIntent = new Intent("changeCheckFlowAction")
                    .putExtra("changeFlowResult", String.valueOf(taskResult))
                    .putExtra("changeFlowValue", checkFlowValue);

            broadcaster.sendBroadcast(changeCheckFlowIntent);
            sendConnectionStatus();
        }
    }

    /**
     * Assigns a gate to the device, then reloads the config to return the new infrastructure,
     * event and encryption tables.
     */
    private class UpdateGateAsyncTask extends AbstractAsyncTask<UpdateDeviceGateResult> {
        private final String gateLoginCode;
        private String tInfa, tEvent, tEncrypt;

        UpdateGateAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, String gateLoginCode, int timeout) {
            super(UpdateDeviceGateResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.gateLoginCode = gateLoginCode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject updateGateResponse = tnacService.updateDeviceGate(institutionCode, orgCode, deviceCode, gateLoginCode, timeout);

            // resultCode is compared as text with SUCCESS; anything else is FAILED without a
            // second call.
            if (updateGateResponse.getProperty("resultCode").toString().equals(UpdateDeviceGateResult.SUCCESS.toString())) {
                taskResult = UpdateDeviceGateResult.SUCCESS;

                // The reload sends an empty version string; the vector's entries are taken by
                // position (1 infrastructure, 0 event, 2 encryption) and are not written to the
                // local event tables.
                SoapObject initConfigResult = tnacService.initConfigByDeviceCode(orgCode, deviceCode, "", institutionCode, timeout);
                Vector<?> configs = (Vector<?>) initConfigResult.getProperty(0);
                boolean hasConfig = !(configs.get(0).toString().equals(ERROR_DEVICE_DOES_NOT_EXIST)
                        || configs.get(0).toString().equals(ERROR_NO_ORGANIZER));
                if (hasConfig) {
                    tInfa = configs.get(1).toString();
                    tEvent = configs.get(0).toString();
                    tEncrypt = configs.get(2).toString();
                    taskResult = UpdateDeviceGateResult.SUCCESS;
                } else {
                    taskResult = UpdateDeviceGateResult.FAILED;
                }
            } else {
                taskResult = UpdateDeviceGateResult.FAILED;
            }

            // True once both calls answered, so the connection is reported as SUCCESS even when
            // the gate change failed; taskResult carries that outcome.
            return true;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent updateDeviceGateIntent = new Intent("updateDeviceGateAction")
                    .putExtra("updateGateResult", String.valueOf(taskResult))
                    .putExtra("tInfra", tInfa)
                    .putExtra("tEvent", tEvent)
                    .putExtra("tEncrypt", tEncrypt);

            broadcaster.sendBroadcast(updateDeviceGateIntent);
            sendConnectionStatus();
        }
    }

    /**
     * Same sequence as the gate task, for an inspector login, returning only the infrastructure
     * table.
     */
    private class UpdateOperatorAsyncTask extends AbstractAsyncTask<UpdateDeviceOperatorResult> {
        private final String inspectorLoginCode;
        private String tInfa;

        UpdateOperatorAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, String inspectorLoginCode, int timeout) {
            super(UpdateDeviceOperatorResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.inspectorLoginCode = inspectorLoginCode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject updateOperatorResponse = tnacService.updateDeviceInspector(institutionCode, orgCode, deviceCode, inspectorLoginCode, timeout);

            if (updateOperatorResponse.getProperty("resultCode").toString().equals(UpdateDeviceOperatorResult.SUCCESS.toString())) {
                SoapObject initConfigResult = tnacService.initConfigByDeviceCode(orgCode, deviceCode, "", institutionCode, timeout);
                Vector<?> configs = (Vector<?>) initConfigResult.getProperty(0);
                boolean hasConfig = !(configs.get(0).toString().equals(ERROR_DEVICE_DOES_NOT_EXIST)
                        || configs.get(0).toString().equals(ERROR_NO_ORGANIZER));
                if (hasConfig) {
                    tInfa = configs.get(1).toString();
                    taskResult = UpdateDeviceOperatorResult.SUCCESS;
                } else {
                    taskResult = UpdateDeviceOperatorResult.FAILED;
                }
            } else {
                taskResult = UpdateDeviceOperatorResult.FAILED;
            }

            // True once the calls answered; taskResult, not connectionResult, tells whether the
            // operator change worked.
            return true;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent updateDeviceOperatorIntent = new Intent("updateDeviceOperatorAction")
                    .putExtra("updateOperatorResult", String.valueOf(taskResult))
                    .putExtra("tInfra", tInfa);

            broadcaster.sendBroadcast(updateDeviceOperatorIntent);
            sendConnectionStatus();
        }
    }

    /**
     * Adds a barcode to the server's blacklist for the given user; a refusal shows as WARNING
     * because the result is mapped from whether resultCode equals SUCCESS. The local blacklist
     * table is not changed here.
     */
    private class PutToBlackListAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final String userCode;
        private final String barcode;

        PutToBlackListAsyncTask(Context ctx, String orgCode, String deviceCode, String userCode, String barcode, String institutionCode, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.userCode = userCode;
            this.barcode = barcode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject putToBlackListResponse = tnacService.putToBlackList(orgCode, deviceCode, userCode, barcode, institutionCode, timeout);
            return putToBlackListResponse.getProperty("resultCode").toString().equals(ResultCode.SUCCESS.toString());
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent putToBlackListIntent = new Intent("putToBlackListAction")
                    .putExtra("putToBlackListResult", String.valueOf(taskResult));

            broadcaster.sendBroadcast(putToBlackListIntent);
        }
    }

    /**
     * Forces the server to check a barcode for a given event and product and broadcasts only the
     * resulting controlStatus. SERVER_ANSWER triggers one config refresh and retry, as in the
     * barcode task, and no fallback values are set when the server cannot be reached.
     */
    private class HelpdeskForceCheckBarcodeAsyncTask extends AbstractAsyncTask<TicketResult> {
        private final String eventCode;
        private final String productCode;
        private final String barcode;
        private final String batteryStatus;
        private final long responseTime;
        private final String deviceTimeStamp;

        HelpdeskForceCheckBarcodeAsyncTask(Context ctx, String institutionCode, String orgCode, String deviceCode, String eventCode,
                                           String productCode, String batteryStatus, String deviceTimeStamp, long responseTime,
                                           String barcode, int timeout) {
            super(TicketResult.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.eventCode = eventCode;
            this.productCode = productCode;
            this.batteryStatus = batteryStatus;
            this.deviceTimeStamp = deviceTimeStamp;
            this.responseTime = responseTime;
            this.barcode = barcode;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject helpdeskForceCheckBarcodeResponse = tnacService.helpdeskForceCheckBarcode(institutionCode, orgCode, deviceCode,
                    eventCode, productCode, batteryStatus, deviceTimeStamp, responseTime, barcode, timeout);

            if (TicketResult.valueOf(helpdeskForceCheckBarcodeResponse.getProperty("controlStatus").toString()) == TicketResult.SERVER_ANSWER) {
                tnacService.updateConfig(orgCode, deviceCode, institutionCode, SERVICE_REQUEST_TIMEOUT_MILISECONDS);
                helpdeskForceCheckBarcodeResponse = tnacService.helpdeskForceCheckBarcode(institutionCode, orgCode, deviceCode,eventCode,
                            productCode, batteryStatus, deviceTimeStamp, responseTime, barcode, timeout);
            }

            taskResult = TicketResult.valueOf(helpdeskForceCheckBarcodeResponse.getProperty("controlStatus").toString());
            return true;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent helpDeskForceCheckBarcodeIntent = new Intent("helpDeskForceCheckBarcodeAction")
                    .putExtra("helpDeskForceCheckBarcodeResult", String.valueOf(taskResult));

            broadcaster.sendBroadcast(helpDeskForceCheckBarcodeIntent);
        }
    }

    /**
     * Probes the server through the offline-check upload call with its flag set to true and no
     * payload, sending the current offline queue size.
     */
    private class CheckIsAliveAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final String deviceTimeStamp;
        private final int offlineQueueSize;

        CheckIsAliveAsyncTask(Context ctx, String institutionCode, String deviceCode, String deviceTimeStamp, String orgCode, int offlineQueueSize, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.deviceTimeStamp = deviceTimeStamp;
            this.offlineQueueSize = offlineQueueSize;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject serverAliveResponse = tnacService.saveOfflineChecks(institutionCode, deviceCode, deviceTimeStamp,
                    orgCode, offlineQueueSize, true, "", timeout);
            // Alive only when the property object equals Boolean.TRUE; any other object, a text
            // value included, counts as not alive and gives WARNING.
            return serverAliveResponse.getProperty("alive").equals(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent checkIsAliveIntent = new Intent("checkIsAliveAction")
                    .putExtra("connectionResult", String.valueOf(taskResult))
                    .putExtra("exceptionMsg", exceptionMsg);

            broadcaster.sendBroadcast(checkIsAliveIntent);
        }
    }

    /**
     * Uploads the queued offline checks in offlineInfos with the flag false and a fixed 60000
     * timeout instead of the intent's value, and reports how many barcodes the server accepted.
     */
    private class SaveOfflineChecksAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final String deviceTimeStamp;
        private final int offlineQueueSize;
        private final String offlineInfos;
        private int nbOfBarcodesSuccess;

        SaveOfflineChecksAsyncTask(Context ctx, String institutionCode, String deviceCode, String deviceTimeStamp, String orgCode,
                                   int offlineQueueSize, String offlineInfos, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.deviceTimeStamp = deviceTimeStamp;
            this.offlineQueueSize = offlineQueueSize;
            this.offlineInfos = offlineInfos;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject serverAliveResponse = tnacService.saveOfflineChecks(institutionCode, deviceCode, deviceTimeStamp,
                    orgCode, offlineQueueSize, false, offlineInfos, 60000);
            // A missing count unboxes null and throws, sending the task to CONNECTION_WARNING with
            // the count left at 0.
            nbOfBarcodesSuccess = ((Integer) serverAliveResponse.getProperty("numberSuccessBarcodes"));
            return serverAliveResponse.getProperty("alive").equals(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent saveOfflineChecksIntent = new Intent("saveOfflineChecksAction")
                    .putExtra("connectionResult", String.valueOf(taskResult))
                    .putExtra("nbOfBarcodesSuccess", nbOfBarcodesSuccess)
                    .putExtra("exceptionMsg", exceptionMsg);

            broadcaster.sendBroadcast(saveOfflineChecksIntent);
        }
    }

    /**
     * Downloads the black and white lists in batches, writes them to the local tables, saves the
     * latest timestamps into the stored configuration and refreshes the UI after every batch. With
     * isGettingNew the first batch replaces the tables; otherwise batches are appended. The final
     * broadcast reports the outcome and echoes the two flags it was started with.
     */
    private class GetBlackAndWhiteListAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final String lastBLTimestampString;
        private final String lastWLTimestampString;
        private final boolean isTapOnBlackAndWhiteListItemOnStatusScreen;
        private final boolean isGettingNew;
        private String blackListResponse, whiteListResponse, blackListTimestamp, whiteListTimestamp;

        GetBlackAndWhiteListAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode,
                                      String lastBLTimestampString, String lastWLTimestampString,
                                      boolean isTapOnBlackAndWhiteListItemOnStatusScreen, boolean isGettingNew, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
            this.lastBLTimestampString = lastBLTimestampString;
            this.lastWLTimestampString = lastWLTimestampString;
            this.isTapOnBlackAndWhiteListItemOnStatusScreen = isTapOnBlackAndWhiteListItemOnStatusScreen;
            this.isGettingNew = isGettingNew;
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            AccessControlApplication app = (AccessControlApplication) getApplicationContext();
            boolean isSuccess;
            // Answer layout: 0 blacklist rows, 1 whitelist rows, 2 blacklist timestamp, 3
            // whitelist timestamp; the empty-value marker turns rows into empty text and
            // timestamps into null.
            Vector<?> getWhiteBlackListResponse = tnacService.syncWhiteBlackLists(deviceCode, orgCode,
                    lastBLTimestampString, lastWLTimestampString, institutionCode, SYNC_WBLIST_TIMEOUT);
            if (getWhiteBlackListResponse != null) {
                blackListResponse = getWhiteBlackListResponse.get(0).toString().equals(EMPTY_STRING_WORK_AROUND) ? "" : getWhiteBlackListResponse.get(0).toString();
                whiteListResponse = getWhiteBlackListResponse.get(1).toString().equals(EMPTY_STRING_WORK_AROUND) ? "" : getWhiteBlackListResponse.get(1).toString();
                blackListTimestamp = getWhiteBlackListResponse.get(2).toString().equals(EMPTY_STRING_WORK_AROUND) ? null : getWhiteBlackListResponse.get(2).toString();
                whiteListTimestamp = getWhiteBlackListResponse.get(3).toString().equals(EMPTY_STRING_WORK_AROUND) ? null : getWhiteBlackListResponse.get(3).toString();
                updateBlackAndWhiteListTimestamp(app);
                insertToBlackList(app, blackListResponse, isGettingNew);
                insertToWhiteList(app, whiteListResponse, isGettingNew);
                app.sendBlackAndWhiteListUpdateUIIntent(ResultCode.SUCCESS, false);
                isSuccess = true;
                // Keeps asking for the next batch, using the timestamps the previous batch
                // returned, until both lists come back empty or the task is cancelled (a newer
                // request replaces it). Later batches are appended, because
                // isGettingNew is passed only for the first batch and the tables are cleared only
                // then. The loop is skipped while InjectHelper reports testing, so tests stop
                // after one batch.
                while ((!whiteListResponse.equals("") || !blackListResponse.equals(""))
                        && !InjectHelper.isTesting() && !isCancelled()) {
                    if (getWhiteBlackListResponse != null) {
                        app.setIsGettingBlackAndWhiteList(true);
                        app.setLastGettingBlackWhiteListTimestamp(new Date());
                        // The raw entries are passed on, so a timestamp that came back as the
                        // empty-value marker is sent as that marker, not as null. The in-progress
                        // flag and last-sync time are set before each request.
                        getWhiteBlackListResponse = tnacService.syncWhiteBlackLists(deviceCode, orgCode,
                                getWhiteBlackListResponse.get(2).toString(),
                                getWhiteBlackListResponse.get(3).toString(),
                                institutionCode, SYNC_WBLIST_TIMEOUT);
                    }
                    // A null answer ends the loop: both payloads become empty and the stored
                    // timestamps are left as they were.
                    blackListResponse = getWhiteBlackListResponse == null ? "" : (getWhiteBlackListResponse.get(0).toString().equals(EMPTY_STRING_WORK_AROUND) ? "" : getWhiteBlackListResponse.get(0).toString());
                    whiteListResponse = getWhiteBlackListResponse == null ? "" : (getWhiteBlackListResponse.get(1).toString().equals(EMPTY_STRING_WORK_AROUND) ? "" : getWhiteBlackListResponse.get(1).toString());
                    if (getWhiteBlackListResponse != null) {
                        blackListTimestamp = getWhiteBlackListResponse.get(2).toString().equals(EMPTY_STRING_WORK_AROUND) ? null : getWhiteBlackListResponse.get(2).toString();
                        whiteListTimestamp = getWhiteBlackListResponse.get(3).toString().equals(EMPTY_STRING_WORK_AROUND) ? null : getWhiteBlackListResponse.get(3).toString();
                        updateBlackAndWhiteListTimestamp(app);
                    }
                    insertToBlackList(app, blackListResponse, false);
                    insertToWhiteList(app, whiteListResponse, false);
                    app.sendBlackAndWhiteListUpdateUIIntent(ResultCode.SUCCESS, false);
                }
            } else {
                // A null first answer counts as success with nothing to insert; the timestamps
                // passed in are saved again, unless either is empty, which turns it into null and
                // skips the save.
                isSuccess = true;
                blackListResponse = "";
                whiteListResponse = "";
                blackListTimestamp = lastBLTimestampString.equals("") ? null : lastBLTimestampString;
                whiteListTimestamp = lastWLTimestampString.equals("") ? null : lastWLTimestampString;
                updateBlackAndWhiteListTimestamp(app);
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent getBlackAndWhiteListIntent = new Intent("getBlackAndWhiteListAction")
                    .putExtra("connectionResult", String.valueOf(taskResult))
                    .putExtra("isGettingNew", isGettingNew)
                    .putExtra("isTapOnBlackAndWhiteListItemOnStatusScreen", isTapOnBlackAndWhiteListItemOnStatusScreen);

            broadcaster.sendBroadcast(getBlackAndWhiteListIntent);
        }

        /**
         * Writes both timestamps into the first stored Configuration row, only when such a row
         * exists and neither timestamp is null; one missing timestamp leaves both unchanged.
         */
        private void updateBlackAndWhiteListTimestamp(AccessControlApplication app) {
            List<Configuration> configurationEntity = app.getConfigurationDao().loadAll();
            ConfigurationWrapper configuration = (configurationEntity.size() == 0) ? null : new ConfigurationWrapper(configurationEntity.get(0));
            if (configuration != null && blackListTimestamp != null && whiteListTimestamp != null) {
                configuration.setBlackListTimestamp(blackListTimestamp);
                configuration.setWhiteListTimestamp(whiteListTimestamp);
                app.getConfigurationDao().insertOrReplace(configuration);
            }
        }

        /**
         * Rows are separated by newlines and fields by semicolons:
         * barcode;eventId;productId;reason. Splitting with limit -1 keeps trailing empty fields,
         * so B1;12;34; has four fields with an empty reason rather than three. A non-numeric id
         * throws NumberFormatException up to doInBackground, and since the batch is written only
         * after every row parsed, none of its rows are stored.
         */
        private void insertToBlackList(AccessControlApplication app, String getBlackListResponse, boolean isGettingNew) {
            BlackListDao blackListDao = app.getBlackListDao();
            List<BlackList> blackListEntityList = new ArrayList<BlackList>();

            if (isGettingNew) {
                // Clearing happens for the first batch of a fresh download even when that batch is
                // empty, so an empty answer with isGettingNew empties the table.
                if (blackListDao.count() != 0) {
                    blackListDao.deleteAll();
                }
            }

            if (!getBlackListResponse.equals("")) {
                String[] blackListItemsString = getBlackListResponse.split("\n");
                String[] blackListItemString;
                BlackList blackListItem;
                for (String aBlackListItemsString : blackListItemsString) {
                    blackListItemString = aBlackListItemsString.split(";", -1);
                    blackListItem = new BlackList();
                    blackListItem.setBarcode(blackListItemString[0]);
                    blackListItem.setEventId(Integer.valueOf(blackListItemString[1]));
                    blackListItem.setProductId(Integer.valueOf(blackListItemString[2]));
                    blackListItem.setReason(blackListItemString[3]);
                    blackListEntityList.add(blackListItem);
                }

                blackListDao.insertInTx(blackListEntityList);
            }
        }

        /**
         * Rows are barcode;eventId;productId;tag;validityDate;entranceBarcodeId, with the date in
         * yyyy-MM-dd HH:mm:ss.SSS or 0 for none. Ids that are not numbers throw and end the batch
         * as in the blacklist.
         */
        private void insertToWhiteList(AccessControlApplication app, String getWhiteListResponse, boolean isGettingNew) {
            WhiteListDao whiteListDao = app.getWhiteListDao();
            List<WhiteList> whiteListEntityList = new ArrayList<WhiteList>();

            if (isGettingNew) {
                if (whiteListDao.count() != 0) {
                    whiteListDao.deleteAll();
                }
            }

            if (!getWhiteListResponse.equals("")) {
                String[] whiteListItemsString = getWhiteListResponse.split("\n");
                SimpleDateFormat format = new SimpleDateFormat(TNAC_FORMAT_DATE_TIME_IN_MILLISECONDS);
                String[] whiteListItemString;
                WhiteList whiteListItem;
                for (String aWhiteListItemsString : whiteListItemsString) {
                    whiteListItemString = aWhiteListItemsString.split(";", -1);
                    whiteListItem = new WhiteList();
                    whiteListItem.setBarcode(whiteListItemString[0]);
                    whiteListItem.setEventId(Integer.valueOf(whiteListItemString[1]));
                    whiteListItem.setProductId(Integer.valueOf(whiteListItemString[2]));
                    whiteListItem.setTag(whiteListItemString[3]);
                    try {
                        // A date that does not parse is logged and the entry is still stored
                        // without a validity date.
                        whiteListItem.setValidityDate(whiteListItemString[4].equals("0") ? null : format.parse(whiteListItemString[4]));
                    } catch (ParseException pe) {
                        Logger.error(AccessControlApplication.class, pe, "Can not parse validityDate (" + TNAC_FORMAT_DATE_TIME_IN_MILLISECONDS + ")");
                    }
                    try {
                        // The sixth field is optional: W1;12;34;T;0 has no index 5 and
                        // W1;12;34;T;0; has an empty one, and both store entrance id 0. Fewer than
                        // five fields still throws earlier.
                        whiteListItem.setEntranceBarcodeId(Integer.valueOf(whiteListItemString[5]));
                    } catch (IndexOutOfBoundsException ioobe) {
                        Logger.error(AccessControlApplication.class, ioobe, "IndexOutOfBoundsException: no item 5 in whitelist or NumberFormatException return \"\" instead.");
                        whiteListItem.setEntranceBarcodeId(0);
                    } catch (NumberFormatException nfe) {
                        Logger.error(AccessControlApplication.class, nfe, "IndexOutOfBoundsException: no item 5 in whitelist or NumberFormatException return \"\" instead.");
                        whiteListItem.setEntranceBarcodeId(0);
                    }
                    whiteListEntityList.add(whiteListItem);
                }

                whiteListDao.insertInTx(whiteListEntityList);
            }
        }
    }

    /**
     * Fetches check counters grouped by device, gate and product and broadcasts them as three
     * lists of Bundles, each entry with the same seven keys.
     */
    private class GetDashboardAsyncTask extends AbstractAsyncTask<ResultCode> {
        private final ArrayList<Bundle> byDeviceItemsBundle = new ArrayList<Bundle>();
        private final ArrayList<Bundle> byGateItemsBundle = new ArrayList<Bundle>();
        private final ArrayList<Bundle> byProductItemsBundle = new ArrayList<Bundle>();

        GetDashboardAsyncTask(Context ctx, String orgCode, String deviceCode, String institutionCode, int timeout) {
            super(ResultCode.class, ctx, orgCode, deviceCode, institutionCode, timeout);
        }

        @Override
        protected boolean callService() throws IOException, XmlPullParserException {
            SoapObject dashBoardResult = tnacService.getDashBoard(orgCode, institutionCode, timeout);
            // Properties 0, 1 and 2 are cast without a check; each item's numeric properties must
            // be Integers, and a wrong type or a missing counterID throws, ending on
            // CONNECTION_WARNING with the lists keeping the entries added so far.
            Vector<SoapObject> byDevice = (Vector<SoapObject>)dashBoardResult.getProperty(0);
            Vector<SoapObject> byGate = (Vector<SoapObject>)dashBoardResult.getProperty(1);
            Vector<SoapObject> byProduct = (Vector<SoapObject>)dashBoardResult.getProperty(2);
            Bundle byDeviceItem;
            Bundle byGateItem;
            Bundle byProductItem;

            for(int i = 0; i < byDevice.size(); i++){
                byDeviceItem = new Bundle();
                byDeviceItem.putInt("activeDevice", (Integer) byDevice.get(i).getProperty("activeDevice"));
                byDeviceItem.putInt("average", (Integer) byDevice.get(i).getProperty("average"));
                byDeviceItem.putString("counterID", byDevice.get(i).getProperty("counterID").toString());
                byDeviceItem.putInt("max", (Integer) byDevice.get(i).getProperty("max"));
                byDeviceItem.putInt("sumLast30", (Integer) byDevice.get(i).getProperty("sumLast30"));
                byDeviceItem.putInt("sumLast5", (Integer) byDevice.get(i).getProperty("sumLast5"));
                byDeviceItem.putInt("totalChecksToday", (Integer) byDevice.get(i).getProperty("totalChecksToday"));
                byDeviceItemsBundle.add(byDeviceItem);
            }

            for(int i = 0; i < byGate.size(); i++){
                byGateItem = new Bundle();
                byGateItem.putInt("activeDevice", (Integer) byGate.get(i).getProperty("activeDevice"));
                byGateItem.putInt("average", (Integer) byGate.get(i).getProperty("average"));
                byGateItem.putString("counterID", byGate.get(i).getProperty("counterID").toString());
                byGateItem.putInt("max", (Integer) byGate.get(i).getProperty("max"));
                byGateItem.putInt("sumLast30", (Integer) byGate.get(i).getProperty("sumLast30"));
                byGateItem.putInt("sumLast5", (Integer) byGate.get(i).getProperty("sumLast5"));
                byGateItem.putInt("totalChecksToday", (Integer) byGate.get(i).getProperty("totalChecksToday"));
                byGateItemsBundle.add(byGateItem);
            }

            for(int i = 0; i < byProduct.size(); i++){
                byProductItem = new Bundle();
                byProductItem.putInt("activeDevice", (Integer) byProduct.get(i).getProperty("activeDevice"));
                byProductItem.putInt("average", (Integer) byProduct.get(i).getProperty("average"));
                byProductItem.putString("counterID", byProduct.get(i).getProperty("counterID").toString());
                byProductItem.putInt("max", (Integer) byProduct.get(i).getProperty("max"));
                byProductItem.putInt("sumLast30", (Integer) byProduct.get(i).getProperty("sumLast30"));
                byProductItem.putInt("sumLast5", (Integer) byProduct.get(i).getProperty("sumLast5"));
                byProductItem.putInt("totalChecksToday", (Integer) byProduct.get(i).getProperty("totalChecksToday"));
                byProductItemsBundle.add(byProductItem);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Each ArrayList of Bundles goes through putExtra's Serializable overload, unlike the
            // history task's parcelable list.
            Intent helpDeskForceCheckBarcodeIntent = new Intent("getDashboardAction")
                    .putExtra("connectionResult", String.valueOf(taskResult))
                    .putExtra("byDeviceList", byDeviceItemsBundle)
                    .putExtra("byGateList", byGateItemsBundle)
                    .putExtra("byProductList", byProductItemsBundle);

            broadcaster.sendBroadcast(helpDeskForceCheckBarcodeIntent);
        }
    }
}
