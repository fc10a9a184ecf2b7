/*
 * Gathers shared constants and helpers for a barcode-checking mobile app, and wires a local,
 * database-backed data-access layer into the ticket control engine. Static methods prepare scanned
 * input: extractBarcode pulls a code out of an http or https link, isBarcodePatternValid checks
 * the allowed characters, and hexStringToByteArray turns hex text into bytes. EngineProcessing
 * answers the engine's EngineProcessingDAO calls from greenDAO tables (white list, black list,
 * control history, and local event, product, calendar and mapping tables) together with a
 * ConfigurationWrapper. It returns fixed or empty results for lookups that have no local data.
 * getExternalEngineProcessingBean builds one EngineProcessing and hands that same instance to the
 * decryptor, the engine bean and one helper, so all of them read and write the same local tables.
 */
package com.mimerel.tnac.mobile.android.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.dao.BlackList;
import com.mimerel.tnac.mobile.android.dao.BlackListDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.ControlHistory;
import com.mimerel.tnac.mobile.android.dao.ControlHistoryDao;
import com.mimerel.tnac.mobile.android.dao.LocalAccessRightDao;
import com.mimerel.tnac.mobile.android.dao.LocalCalendar;
import com.mimerel.tnac.mobile.android.dao.LocalCalendarDao;
import com.mimerel.tnac.mobile.android.dao.LocalEvent;
import com.mimerel.tnac.mobile.android.dao.LocalEventDao;
import com.mimerel.tnac.mobile.android.dao.LocalProductDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerEventMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerProductMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalValidityPeriod;
import com.mimerel.tnac.mobile.android.dao.LocalValidityPeriodDao;
import com.mimerel.tnac.mobile.android.dao.WhiteList;
import com.mimerel.tnac.mobile.android.dao.WhiteListDao;
import com.mimerel.tnac.mobile.android.services.NetworkService;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.capacity.CapacityMonitoringPDA;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlHistoryQuery;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.TicketType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.process.engine.ControlHistoryQueryRequest;
import com.mimerel.tnac.process.engine.ExternalEngineProcessingBean;
import com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcessorBean;
import com.mimerel.tnac.util.BonattiHelper;
import com.mimerel.tnac.util.OtipassHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class ApplicationHelper {

    public static final String NEVER_SCANNED_SYMBOL = "-";
    public static final long CHECK_STATUS_SCHEDULER_INITIAL_DELAY = 0;
    public static final long CHECK_STATUS_SCHEDULER_PERIOD = 20000;
    /**
     * 120000 is exactly two ONE_MINUTE_IN_MILLIS, which fits the millisecond unit named in this
     * constant.
     */
    public static final int MILLISECONDS_TO_RESUME_BATTERY_SAVING_MODE = 120000;

    public static final int LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE = 10;

    /**
     * Request codes; each value here (2, 3, 9001 to 9004) is distinct, so a callback that receives
     * one of them can tell which request it answers.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 2;
    public static final int RC_HANDLE_INSTALL_GMS = 9001;
    public static final int RC_HANDLE_BARCODE_CAPTURE = 9002;
    public static final int RC_HANDLE_ADD_WATCH_ENTRIES = 9003;
    public static final int RC_HANDLE_MODIFY_OR_DELETE_WATCH_ENTRIES = 9004;
    public static final int RC_EXTERNAL_STORAGE = 3;

    public static final int PERCENT_OF_DIM_CHANGE = 20;
    public static final int LOW_BATTERY_LEVEL = 15;

    /**
     * Maps each NetworkService.TicketResult name, as given by toString, to a string resource id.
     * Several results share one message: FAIL and OFFLINE_FAIL both give scan_ko, OK and
     * OFFLINE_OK both give scan_ok, and CONNECTION_WARNING and ERROR both give scan_ok_offline. A
     * name missing from the map makes get return null, so a result added to the enum has no text
     * until it is added here.
     */
    public static final Map<String, Integer> SCAN_RESULT;
    static {
        // Filled in a plain HashMap first and then wrapped, so any later put on SCAN_RESULT throws
        // UnsupportedOperationException; only this static block ever holds the writable map.
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put(NetworkService.TicketResult.FAIL.toString(), R.string.scan_ko);
        aMap.put(NetworkService.TicketResult.OK.toString(), R.string.scan_ok);
        aMap.put(NetworkService.TicketResult.CONNECTION_WARNING.toString(), R.string.scan_ok_offline);
        aMap.put(NetworkService.TicketResult.ERROR.toString(), R.string.scan_ok_offline);
        aMap.put(NetworkService.TicketResult.OFFLINE_FAIL.toString(), R.string.scan_ko);
        aMap.put(NetworkService.TicketResult.OFFLINE_OK.toString(), R.string.scan_ok);
        aMap.put(NetworkService.TicketResult.NEVER_SCANNED.toString(), R.string.never_scanned);
        aMap.put(NetworkService.TicketResult.ADDED_TO_BLACKLIST.toString(), R.string.added_to_blacklist);
        SCAN_RESULT = Collections.unmodifiableMap(aMap);
    }

    /**
     * Keys are NetworkService.FailReason names, not names from the engine FailReason type that the
     * control history conversion uses, so a lookup must pass a NetworkService name or a string
     * equal to one. Example: FOUND_IN_BLACKLIST.toString() looks up found_in_black_list. Entries
     * include non-failure values such as NO_FAIL and CONNECTION_OK as well.
     */
    public static final Map<String, Integer> SCAN_FAIL_REASON;
    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put(NetworkService.FailReason.NO_FAIL.toString(), R.string.no_fail);
        aMap.put(NetworkService.FailReason.INVALID_BARCODE.toString(), R.string.invalid_barcode);
        aMap.put(NetworkService.FailReason.FOUND_IN_BLACKLIST.toString(), R.string.found_in_black_list);
        aMap.put(NetworkService.FailReason.WRONG_EVENT.toString(), R.string.wrong_event);
        aMap.put(NetworkService.FailReason.WRONG_PRODUCT.toString(), R.string.wrong_product);
        aMap.put(NetworkService.FailReason.WRONG_DATE.toString(), R.string.wrong_date);
        aMap.put(NetworkService.FailReason.WRONG_GATE.toString(), R.string.wrong_gate);
        aMap.put(NetworkService.FailReason.DEVICE_CANNOT_PERFORM_CHECKFLOW.toString(), R.string.device_cannot_perform_checkflow);
        aMap.put(NetworkService.FailReason.WRONG_ZONE.toString(), R.string.wrong_zone);
        aMap.put(NetworkService.FailReason.WRONG_CHECKFLOW.toString(), R.string.wrong_checkflow);
        aMap.put(NetworkService.FailReason.PRODUCT_DISABLED.toString(), R.string.product_disabled);
        aMap.put(NetworkService.FailReason.SPECIMEN.toString(), R.string.specimen);
        aMap.put(NetworkService.FailReason.UNKNOWN_DEVICE.toString(), R.string.unknown_device);
        aMap.put(NetworkService.FailReason.INVALID_DECRYPTOR.toString(), R.string.invalid_decryptor);
        aMap.put(NetworkService.FailReason.NO_MORE_ENTRY_ALLOWED.toString(), R.string.no_more_entry_allowed);
        aMap.put(NetworkService.FailReason.NO_MORE_ENTRY_ALLOWED_TODAY.toString(), R.string.no_more_entry_allowed_today);
        aMap.put(NetworkService.FailReason.NO_MORE_ENTRY_ALLOWED_TODAY_EXCHANGE_BRACELET.toString(), R.string.no_more_entry_allowed_today_exchange_bracelet);
        aMap.put(NetworkService.FailReason.LAST_ENTRY_TOO_RECENT.toString(), R.string.last_entry_too_recent);
        aMap.put(NetworkService.FailReason.CONFIG_NOT_UP_TO_DATE.toString(), R.string.config_not_up_to_date);
        aMap.put(NetworkService.FailReason.DEVICE_NOT_REGISTERED.toString(), R.string.device_not_registered);
        aMap.put(NetworkService.FailReason.COUNTER_PRODUCT.toString(), R.string.counter_product);
        aMap.put(NetworkService.FailReason.CHECK_OUT_TOO_OLD.toString(), R.string.check_out_too_old);
        aMap.put(NetworkService.FailReason.CHECK_OUT_NOT_ALLOWED.toString(), R.string.check_out_not_allowed);
        aMap.put(NetworkService.FailReason.CONNECTION_OK.toString(), R.string.connection_ok);
        aMap.put(NetworkService.FailReason.UNKNOWN_ORGANIZER.toString(), R.string.unknown_organizer);
        aMap.put(NetworkService.FailReason.OUT_OF_VALIDITY_DATE.toString(), R.string.out_of_validity_date);
        aMap.put(NetworkService.FailReason.OUT_OF_VALIDITY_DATE_FROM_FIRST_ENTRY.toString(), R.string.out_of_validity_date_from_first_entry);
        aMap.put(NetworkService.FailReason.WARNING_NO_MORE_ACCESS.toString(), R.string.warning_no_more_access);
        aMap.put(NetworkService.FailReason.INVALID_TAG.toString(), R.string.invalid_tag);
        aMap.put(NetworkService.FailReason.NOT_CONSECUTIVE_DAY.toString(), R.string.not_consecutive_day);
        aMap.put(NetworkService.FailReason.CONSECUTIVE_DAY.toString(), R.string.consecutive_day);
        aMap.put(NetworkService.FailReason.SECTOR_MAX_VAL_REACHED_PERSONS.toString(), R.string.sector_max_val_reached_persons);
        aMap.put(NetworkService.FailReason.SECTOR_MAX_VAL_REACHED_PERHOUR.toString(), R.string.sector_max_val_reached_perhour);
        aMap.put(NetworkService.FailReason.FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERSONS.toString(), R.string.force_to_entry_when_warning_val_reached_persons);
        aMap.put(NetworkService.FailReason.FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERHOUR.toString(), R.string.force_to_entry_when_warning_val_reached_perhour);
        aMap.put(NetworkService.FailReason.FORCE_TO_ENTRY_PDA.toString(), R.string.force_to_entry_pda);
        aMap.put(NetworkService.FailReason.SECTOR_WARNING_VAL_REACHED_PERSONS.toString(), R.string.sector_warning_val_reached_persons);
        aMap.put(NetworkService.FailReason.SECTOR_WARNING_VAL_REACHED_PERHOUR.toString(), R.string.sector_warning_val_reached_perhour);
        aMap.put(NetworkService.FailReason.SECTOR_INFORMATIVE_VAL_REACHED_PERSONS.toString(), R.string.sector_informative_val_reached_persons);
        aMap.put(NetworkService.FailReason.SECTOR_INFORMATIVE_VAL_REACHED_PERHOUR.toString(), R.string.sector_informative_val_reached_perhour);
        aMap.put(NetworkService.FailReason.NOT_SET.toString(), R.string.not_set);
        aMap.put(NetworkService.FailReason.WRONG_PERFORMANCE_DATETIME.toString(), R.string.wrong_performance_datetime);
        aMap.put(NetworkService.FailReason.NO_CONNECTION_TO_SERVER.toString(), R.string.no_connection_to_server);
        // Same read-only wrapping as SCAN_RESULT; a reason with no entry returns null from get.
        SCAN_FAIL_REASON = Collections.unmodifiableMap(aMap);
    }

    public static final long GET_CONFIG_SCHEDULER_INITIAL_DELAY = 0;
    /**
     * 600000 equals 10 * ONE_MINUTE_IN_MILLIS.
     */
    public static final long GET_CONFIG_SCHEDULER_PERIOD = 600000L;

    /**
     * 60 * 1000.
     */
    public static final long ONE_MINUTE_IN_MILLIS = 60000L;//millisecs
    /**
     * 24 * 60 * 60 * 1000 = 86400000; the L suffix makes these long literals, so arithmetic with
     * them is done in long and does not overflow int.
     */
    public static final long ONE_DAY_IN_MILLIS = 86400000L;//millisecs

    /**
     * Query parameter name that getRealBarcodeFromParameter looks for; the comparison ignores
     * case, so a parameter written in capitals also matches.
     */
    public static final String SWISSPASS_PARAM = "s";
    public static final String LIST_NEW_LINE = "\n";
    public static final String LIST_SEPARATE = ";";
    /**
     * Both prefixes must stay lowercase, because extractBarcode lowercases its input before
     * comparing; an uppercase prefix here would never match.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final float MAX_BRIGHTNESS_VALUE = 100.0f;

    public static final int NUMBER_OF_THREAD_IN_A_POOL = 20;


    /**
     * Create a byte array from a hex string
     */
    public static byte[] hexStringToByteArray(String str){
        // Reads two characters per byte, high nibble first. Example: "1F" gives (1 << 4) + 15 =
        // 31. The length must be even, because for an odd length the last pass calls charAt(len)
        // and throws StringIndexOutOfBoundsException. An empty string returns an empty array, and
        // a null input throws NullPointerException here.
        final int len = str.length();
        final byte[] data = new byte[len/2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit returns -1 for a character that is not a hex digit, so the input
            // must hold only hex digits, in either case, for the result to mean anything. The sum
            // can exceed 127: "FF" gives 255, and the byte cast wraps it to -1.
            data[i/2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)+ Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Validate barcode pattern
     */
    public static boolean isBarcodePatternValid(String barcode) {
        // Null is rejected before the regex runs. The pattern allows only colon, slash, dot, ASCII
        // letters, digits, asterisk, at sign, hash and hyphen. The hyphen is last in the class, so
        // it is a literal and not a range. Because of the * quantifier, an empty string passes.
        // Example: "AB-12:x" passes, and "AB 12" fails on the space.
        boolean isValidPattern = true;
        if (barcode == null){
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[:/.A-Za-z0-9\\*@#-]*$");
            Matcher matcher = pattern.matcher(barcode);
            // matches() tests the whole string, so one bad character anywhere rejects it.
            boolean matchFound = matcher.matches();
            if (!matchFound) {
                isValidPattern = false;
            }
            return isValidPattern;
        }
    }

    /**
     * Extract barcode from http or https url
     */
    public static String extractBarcode(String str){
        if (str == null){
            return null;
        }
        String lowerCaseStr = str.toLowerCase();
        if(lowerCaseStr.startsWith(ApplicationHelper.HTTP_PREFIX) || lowerCaseStr.startsWith(ApplicationHelper.HTTPS_PREFIX)) {
            return getRealBarcodeFromParameter(str);
        }

        return str;
    }

    /**
     * Get real barcode from url string
     */
    private static String getRealBarcodeFromParameter(String str){
        // Starts as the whole input so that, when no matching parameter is found, the caller gets
        // the link itself rather than null.
        String resultBarcode = str;

        String arr[];
        String queries;
        int index = resultBarcode.indexOf("?");
        if (index != -1 && index < (resultBarcode.length() - 1)){
            queries = resultBarcode.substring(index + 1);
            if(StringUtils.isNotEmpty(queries)){
                // Parameters are split on '&'; an empty piece, as in "a=1&&s=2", is skipped by the
                // check below.
                arr = queries.split("&");

                for (String para : arr) {
                    if (StringUtils.isEmpty(para)){
                        continue;
                    }
                    String[] elements = para.split("=");
                    String paraName = elements[0];
                    String paraValue = "";
                    if (elements.length > 1) {
                        paraValue = elements[1];
                    }
                    if (paraName == null){
                        continue;
                    }
                    // The first parameter whose name matches wins, and later ones with the same
                    // name are never read. Only the name is compared without case; the value is
                    // returned exactly as written.
                    if (SWISSPASS_PARAM.equalsIgnoreCase(paraName)){
                        return paraValue;
                    }
                }
            }

        }

        return resultBarcode;
    }

    /**
     * Validate internet connection
     */
    public static boolean isOnline(Context context) {
        // A non-null value from InjectHelper.isNetworkOnline takes precedence, and the system is
        // not asked at all. Only when that value is null does the check fall through to
        // ConnectivityManager, and only then must context be non-null.
        Boolean networkOnline = InjectHelper.isNetworkOnline();
        if (networkOnline != null){
            return networkOnline;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline. A network that exists but is not connected also counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * EngineProcessingDAO implementation backed by the local database and the current configuration
     */
    public static class EngineProcessing implements EngineProcessingDAO{

        /**
         * Source of the organizer and institution codes, key sets and bdp name, and of the
         * id-to-code lookups for events and products that the methods below use.
         */
        private final ConfigurationWrapper currentConfiguration;
        /**
         * The history, black-list and white-list DAOs are queried directly in this class. The
         * event, product, access right, validity period and mapping DAOs are handed to
         * ConfigurationWrapper lookups.
         */
        private final LocalProductDao localProductDao;
        private final LocalEventDao localEventDao;
        private final BlackListDao blackListDao;
        private final ControlHistoryDao controlHistoryDao;
        private final WhiteListDao whiteListDao;
        private final LocalAccessRightDao localAccessRightDao;
        private final LocalCalendarDao localCalendarDao;
        private final LocalValidityPeriodDao localValidityPeriodDao;
        private final LocalResellerEventMappingDao localResellerEventMappingDao;
        private final LocalResellerProductMappingDao localResellerProductMappingDao;

        /**
         * Only stores references; no query runs until one of the methods below is called.
         */
        public EngineProcessing(ConfigurationWrapper currentConfiguration,
                                ControlHistoryDao controlHistoryDao,
                                BlackListDao blackListDao,
                                WhiteListDao whiteListDao,
                                LocalEventDao localEventDao,
                                LocalProductDao localProductDao,
                                LocalAccessRightDao localAccessRightDao,
                                LocalCalendarDao localCalendarDao,
                                LocalValidityPeriodDao localValidityPeriodDao,
                                LocalResellerEventMappingDao localResellerEventMappingDao,
                                LocalResellerProductMappingDao localResellerProductMappingDao) {
            this.currentConfiguration = currentConfiguration;
            this.controlHistoryDao = controlHistoryDao;
            this.blackListDao = blackListDao;
            this.whiteListDao = whiteListDao;
            this.localEventDao = localEventDao;
            this.localProductDao = localProductDao;
            this.localAccessRightDao = localAccessRightDao;
            this.localValidityPeriodDao = localValidityPeriodDao;
            this.localCalendarDao = localCalendarDao;
            this.localResellerEventMappingDao = localResellerEventMappingDao;
            this.localResellerProductMappingDao = localResellerProductMappingDao;
        }

        /**
         * Keeps the row's whole stored tag, unsplit. getWhiteListEntries instead passes a single
         * tag token taken from it.
         */
        @NonNull
        private WhiteListEntry getWhiteListEntry(List<WhiteList> whiteList, int i) {
            return getWhiteListEntryWithProvidedTag(whiteList, i, whiteList.get(i).getTag());
        }

        /**
         * Builds an entry from row i. The barcode comes from the row, but the organizer and
         * institution codes come from the configuration, so every entry carries the current
         * configuration's codes. Event and product ids are turned into codes through the
         * configuration. getProductId and getEventId are called with intValue, so a row with a
         * null product or event id throws NullPointerException. A null validity date stays null;
         * any other date is copied into a Timestamp.
         */
        @NonNull
        private WhiteListEntry getWhiteListEntryWithProvidedTag(List<WhiteList> whiteList, int i, String providedTag) {
            ListEntry.PK pk = new ListEntry.PK();
            pk.setBarcode(whiteList.get(i).getBarcode());
            pk.setFkOrganizerCode(this.currentConfiguration.getOrganizationCode());
            pk.setInstitutionCode(this.currentConfiguration.getInstitutionCode());
            WhiteListEntry whiteListEntry = new WhiteListEntry();
            whiteListEntry.setPk(pk);
            whiteListEntry.setTag(providedTag);
            whiteListEntry.setStartValidityDate(whiteList.get(i).getValidityDate() == null ? null : new Timestamp(whiteList.get(i).getValidityDate().getTime()));
            whiteListEntry.setFkEventCode(this.currentConfiguration.getEventCodeById(whiteList.get(i).getEventId(), this.localEventDao));
            whiteListEntry.setFkProductCode(this.currentConfiguration.getProductCodeById(whiteList.get(i).getProductId().intValue(), whiteList.get(i).getEventId().intValue(), this.localProductDao));
            whiteListEntry.setEntranceBarcodeId(whiteList.get(i).getEntranceBarcodeId());
            return whiteListEntry;
        }

        /**
         * Unlike the white-list entry, the key also carries the reason, parsed from the stored
         * text by BlacklistReason.parseBlacklistReason, and no tag, validity date or entrance id
         * is set. The same rule on null product or event ids applies.
         */
        @NonNull
        private BlackListEntry getBlackListEntry(List<BlackList> blackList, int i) {
            ListEntry.PK pk = new ListEntry.PK();
            pk.setBarcode(blackList.get(i).getBarcode());
            pk.setBlacklistReason(BlacklistReason.parseBlacklistReason(blackList.get(i).getReason()));
            pk.setFkOrganizerCode(this.currentConfiguration.getOrganizationCode());
            pk.setInstitutionCode(this.currentConfiguration.getInstitutionCode());
            BlackListEntry blackListEntry = new BlackListEntry();
            blackListEntry.setPk(pk);
            blackListEntry.setFkEventCode(this.currentConfiguration.getEventCodeById(blackList.get(i).getEventId(), this.localEventDao));
            blackListEntry.setFkProductCode(this.currentConfiguration.getProductCodeById(blackList.get(i).getProductId().intValue(), blackList.get(i).getEventId().intValue(), this.localProductDao));
            return blackListEntry;
        }

        /**
         * Never looks anything up and never throws: the given key is returned with the
         * configuration's bdp name and key sets, so every key yields the same organizer data.
         */
        @Override
        public Organizer getOrganizerByPk(Organizer.PK pk) throws ObjectDoesNotExistException {
            Organizer organizer = new Organizer();
            organizer.setPk(pk);
            organizer.setBdpName(this.currentConfiguration.getBdpName());
            organizer.setKeySets(this.currentConfiguration.getKeySets());
            return organizer;
        }

        /**
         * Only the barcode from the request's query is used. It selects history rows for that
         * barcode whose status is OK or OFFLINE_OK, so failed checks are not counted. Example:
         * three rows for one barcode with OK, FAIL and OFFLINE_OK give two entries.
         */
        @Override
        public List<ControlEntry> countingQuery(ControlHistoryQueryRequest request) {
            QueryBuilder<com.mimerel.tnac.mobile.android.dao.ControlHistory> qb = this.controlHistoryDao.queryBuilder();
            List<ControlHistory> controlHistoryList = qb.where(ControlHistoryDao.Properties.Barcode.eq(request.getControlHistoryQuery().getBarcode()),
                    qb.or(ControlHistoryDao.Properties.ControlStatus.eq(NetworkService.TicketResult.OK.toString()), ControlHistoryDao.Properties.ControlStatus.eq(NetworkService.TicketResult.OFFLINE_OK.toString()))).list();
            return convertControlHistoryToControlEntry(controlHistoryList);
        }

        /**
         * Turns stored rows into VerificationResult objects, then reverses the list, so entries
         * come out in the opposite order to the rows the query returned. Stored enum texts go back
         * through valueOf, so a check flow, status, fail reason or ticket type text that no longer
         * names a constant throws IllegalArgumentException and stops the whole conversion. A null
         * id or control date throws NullPointerException, while a null device timestamp stays
         * null.
         */
        @NonNull
        private List<ControlEntry> convertControlHistoryToControlEntry(List<ControlHistory> controlHistoryList) {
            List<ControlEntry> result = new ArrayList<ControlEntry>();

            // An empty input skips the loop and returns an empty list, not null.
            if (!controlHistoryList.isEmpty()){
                for (int i = 0; i < controlHistoryList.size(); i ++){
                    ControlHistory controlHistory = controlHistoryList.get(i);
                    VerificationResult controlEntry = new VerificationResult();
                    ControlEntry.PK pk = new ControlEntry.PK();
                    pk.setId(controlHistory.getId().intValue());
                    controlEntry.setPk(pk);
                    controlEntry.setBarcode(controlHistory.getBarcode());
                    controlEntry.setBlackListReason(controlHistory.getBlackListReason());
                    controlEntry.setCheckFlow(CheckFlow.valueOf(controlHistory.getCheckFlow()));
                    controlEntry.setControlDate(new Timestamp(controlHistory.getControlDate().getTime()));
                    controlEntry.setControlStatus(ControlStatus.valueOf(controlHistory.getControlStatus()));
                    controlEntry.setDeviceCode(controlHistory.getDeviceCode());
                    controlEntry.setDeviceTimestamp(controlHistory.getDeviceTimestamp() == null ? null : new Timestamp(controlHistory.getDeviceTimestamp().getTime()));
                    controlEntry.setEffectiveControlDate(controlHistory.getEffectiveControlDate());
                    controlEntry.setEventCode(controlHistory.getEventCode());
                    controlEntry.setFailReason(FailReason.valueOf(controlHistory.getFailReason()));
                    controlEntry.setGateCode(controlHistory.getGateCode());
                    controlEntry.setIsReducedPrice(controlHistory.getIsReducedPrice());
                    controlEntry.setIsSpecimen(controlHistory.getIsSpecimen());
                    controlEntry.setOperator(controlHistory.getOperator());
                    controlEntry.setOrganizerCode(controlHistory.getOrganizerCode());
                    controlEntry.setProductCode(controlHistory.getProductCode());
                    controlEntry.setResellerCode(controlHistory.getResellerCode());
                    controlEntry.setSeatName(controlHistory.getSeatName());
                    controlEntry.setSectorCode(controlHistory.getSectorCode());
                    controlEntry.setStartValidityDate(controlHistory.getStartValidityDate());
                    controlEntry.setTag(controlHistory.getTag());
                    controlEntry.setTicketID(controlHistory.getTicketId());
                    controlEntry.setTicketType(TicketType.valueOf(controlHistory.getTicketType()));
                    // A missing participant count becomes 1, the same default that
                    // insertControlHistory writes, so rows stored without a count read back as one
                    // participant.
                    controlEntry.setNbOfParticipants(controlHistory.getNbOfParticipants() == null ? 1: controlHistory.getNbOfParticipants().intValue());
                    result.add(controlEntry);
                }

                // Reversal happens after every row is converted; findControlHistoryByPK takes
                // element 0 of this reversed list.
                Collections.reverse(result);
            }

            return result;
        }

        /**
         * Filters converted history in memory. An entry is kept when its organizer code is empty
         * or equals organizationCode, and its barcode is non-empty and equals barcode. Example
         * with organizationCode "A" and barcode "X": organizer "" with barcode "X" is kept,
         * organizer "B" is dropped, and organizer "A" with barcode "" is dropped. A null barcode
         * argument matches nothing, and a null organizationCode keeps only entries with an empty
         * organizer code.
         */
        private List<ControlEntry> convertControlHistoryToControlEntryWithQuery(List<ControlHistory> controlHistoryList, String barcode, String organizationCode) {
            // Every row is converted before any filtering, so one row with an unparsable enum text
            // makes the call throw, even if that row is for another barcode.
            List<ControlEntry> allConvertedControlEntries = convertControlHistoryToControlEntry(controlHistoryList);

            List<ControlEntry> result = new ArrayList<ControlEntry>();
            for (ControlEntry controlEntry : allConvertedControlEntries) {
                if ((!StringUtils.isEmpty(controlEntry.getOrganizerCode())) && !controlEntry.getOrganizerCode().equals(organizationCode)) {
                    continue;
                }

                if (!StringUtils.isNotEmpty(controlEntry.getBarcode())) {
                    continue;
                }
                if (!controlEntry.getBarcode().equals(barcode)) {
                    continue;
                }
                result.add(controlEntry);
            }

            return result;
        }

        /**
         * organizerCode is not used; the row is found by id alone. Any exception from the query
         * and an empty result both become ObjectDoesNotExistException with the same message, so
         * callers cannot tell a failed query from a missing row. Conversion errors after the
         * query, such as a bad enum text, are not wrapped and propagate unchanged.
         */
        @Override
        public ControlEntry findControlHistoryByPK(final int id, String organizerCode) throws ObjectDoesNotExistException {
            List<ControlHistory> res;
            try {
                QueryBuilder<ControlHistory> qb = this.controlHistoryDao.queryBuilder();
                res = qb.where(ControlHistoryDao.Properties.Id.eq(id)).list();
            } catch (Exception e) {
                throw new ObjectDoesNotExistException(ApplicationHelper.class.toString() + " --> findControlHistoryByPK");
            }

            if (res == null || res.isEmpty()) {
                throw new ObjectDoesNotExistException(ApplicationHelper.class.toString() + " --> findControlHistoryByPK");
            }

            return convertControlHistoryToControlEntry(res).get(0);
        }

        /**
         * Loads the entire control history table on every call and filters it in Java. Only the
         * barcode and organizer code of the query are applied.
         */
        @Override
        public List<ControlEntry> query(ControlHistoryQuery query) {
            List<ControlHistory> allHistory = this.controlHistoryDao.loadAll();
            return convertControlHistoryToControlEntryWithQuery(allHistory, query.getBarcode(), query.getOrganizerCode());
        }

        /**
         * Always reports active.
         */
        @Override
        public Boolean isActive() {
            return true;
        }

        /**
         * Copies a VerificationResult into a new history row. Check flow, status, fail reason and
         * ticket type are stored as toString text and read back with valueOf in
         * convertControlHistoryToControlEntry, so those enums' toString must keep returning their
         * constant names. Each of those four values must be non-null, or toString throws
         * NullPointerException before anything is inserted. No id is set here.
         */
        @Override
        public void insertControlHistory(VerificationResult control) {
            ControlHistory controlHistory = new ControlHistory();
            controlHistory.setBarcode(control.getBarcode());
            controlHistory.setBlackListReason(control.getBlackListReason());
            controlHistory.setCheckFlow(control.getCheckFlow().toString());
            controlHistory.setControlDate(control.getControlDate());
            controlHistory.setControlStatus(control.getControlStatus().toString());
            controlHistory.setDeviceCode(control.getDeviceCode());
            controlHistory.setDeviceTimestamp(control.getDeviceTimestamp());
            controlHistory.setEffectiveControlDate(control.getEffectiveControlDate());
            controlHistory.setEventCode(control.getEventCode());
            controlHistory.setFailReason(control.getFailReason().toString());
            controlHistory.setGateCode(control.getGateCode());
            controlHistory.setIsReducedPrice(control.getIsReducedPrice());
            controlHistory.setIsSpecimen(control.getIsSpecimen());
            controlHistory.setOperator(control.getOperator());
            controlHistory.setOrganizerCode(control.getOrganizerCode());
            controlHistory.setProductCode(control.getProductCode());
            controlHistory.setResellerCode(control.getResellerCode());
            controlHistory.setSeatName(control.getSeatName());
            controlHistory.setSectorCode(control.getSectorCode());
            controlHistory.setStartValidityDate(control.getStartValidityDate());
            controlHistory.setTag(control.getTag());
            controlHistory.setTicketId(control.getTicketID());
            controlHistory.setTicketType(control.getTicketType().toString());
            // dateCreate is the device clock at insert time, separate from the control date copied
            // above.
            controlHistory.setDateCreate(new Date());
            controlHistory.setNbOfParticipants(control.getNbOfParticipants() == null ? 1 : control.getNbOfParticipants().intValue());

            // A single insert with no duplicate check, so two calls with the same result give two
            // rows. Both rows then count in countingQuery if their status is OK or OFFLINE_OK.
            this.controlHistoryDao.insert(controlHistory);
        }

        @Override
        public Timestamp now() {
            final Date currentTime = new Date();
            return new Timestamp(currentTime.getTime());
        }

        @Override
        public Integer getEntranceBarcodeIdFromDevice(String organizerCode, String institutionCode, String gateCode) {
            // The arguments are ignored. The id always comes from the current
            // configuration.
            return this.currentConfiguration.getEntranceBarcodeId();
        }

        /**
         * White-list rows must match both barcode and entranceBarcodeId. Black-list rows match on
         * barcode only, so a blacklisted barcode is reported for every entrance id. organizerCode
         * and institutionCode are not used in the queries, and the entries get the configuration's
         * codes instead.
         */
        @Override
        public ListEntries getListEntries(String barcode, Integer entranceBarcodeId, String organizerCode, String institutionCode) {
            ListEntries listEntries = new ListEntries();

            QueryBuilder<WhiteList> qbWhiteList = this.whiteListDao.queryBuilder();
            List<WhiteList> whiteListList = qbWhiteList.where(WhiteListDao.Properties.Barcode.eq(barcode), WhiteListDao.Properties.EntranceBarcodeId.eq(entranceBarcodeId)).list();
            // Arrays are sized to the result lists and filled by index, so their positions follow
            // the query order.
            WhiteListEntry[] whiteListEntries = new WhiteListEntry[whiteListList.size()];
            for (int i = 0; i < whiteListList.size(); i ++){
                WhiteListEntry whiteListEntry = getWhiteListEntry(whiteListList, i);
                whiteListEntries[i] = whiteListEntry;
            }
            listEntries.setWhiteListEntries(whiteListEntries);

            QueryBuilder<BlackList> qbBlackList = this.blackListDao.queryBuilder();
            List<BlackList> blackListList = qbBlackList.where(BlackListDao.Properties.Barcode.eq(barcode)).list();
            BlackListEntry[] blackListEntries = new BlackListEntry[blackListList.size()];
            for (int i = 0; i < blackListList.size(); i ++){
                BlackListEntry blackListEntry = getBlackListEntry(blackListList, i);
                blackListEntries[i] = blackListEntry;
            }
            listEntries.setBlackListEntries(blackListEntries);

            // Returns null, not an empty ListEntries, when neither list has a row, so callers must
            // check for null. If only one list has rows, the other array is empty but present.
            return (whiteListList.isEmpty() && blackListList.isEmpty()) ? null : listEntries;
        }

        @Override
        public List<String> findActiveTicketingProvider(String organizerCode, String institutionCode) {
            // Always returns an empty list, whatever organizer or institution is given.
            return new ArrayList<String>();
        }

        /**
         * Builds the decryptor file name from the configuration: a bdp name "abc" gives "abc.jar".
         * The key is returned unchanged and nothing is looked up, so this never throws.
         */
        @Override
        public Decryptor findDecryptorByPK(Decryptor.PK pk) throws ObjectDoesNotExistException {
            Decryptor result = new Decryptor();
            result.setPk(pk);
            result.setFileName(this.currentConfiguration.getBdpName() + ".jar");
            return result;
        }

        /**
         * Any exception from the configuration lookup and a null product both become
         * ObjectDoesNotExistException, so callers get one failure type for every way the lookup
         * can fail.
         */
        @Override
        public Product getProductByPK(Product.PK pk) throws ObjectDoesNotExistException {
            Product product = null;
            try {
                product = this.currentConfiguration.getProductByCode(pk.getProductCode(), pk.getFkEventCode(), this.localProductDao );
            } catch (Exception e) {
                throw new ObjectDoesNotExistException(ApplicationHelper.class.toString() + " --> getProductByPK");
            }
            if (product == null) {
                throw new ObjectDoesNotExistException(ApplicationHelper.class.toString() + " --> getProductByPK");
            }

            return product;
        }

        /**
         * Fills only the key and the day-time end offset looked up by event code; the other Event
         * fields keep their defaults.
         */
        @Override
        public Event getEventByPK(Event.PK pk) throws ObjectDoesNotExistException {
            Event result = new Event();
            result.setPk(pk);
            result.setDayTimeEndOffset(this.currentConfiguration.getDayTimeEndOffset(pk.getEventCode(), this.localEventDao));
            return result;
        }

        /**
         * Validity periods are read for the key's calendar and event codes through the validity
         * period DAO; nothing else is set.
         */
        @Override
        public Calendar getCalendarByPK(Calendar.PK pk) throws ObjectDoesNotExistException {
            Calendar result = new Calendar();
            result.setPk(pk);
            result.setValidityPeriods(this.currentConfiguration.getValidityPeriod(pk.getCalendarCode(), pk.getEventCode(), this.localValidityPeriodDao));
            return result;
        }

        /**
         * Returns only the key; no sector data is read.
         */
        @Override
        public GateSector getSectorByPK(GateSector.PK pk) {
            GateSector result = new GateSector();
            result.setPk(pk);
            return result;
        }

        /**
         * Only the product and event codes are used; organizer and institution are ignored.
         */
        @Override
        public AccessRight[] getAccessRights(String organizerCode, String eventCode, String productCode, String institutionCode) {
            return this.currentConfiguration.getAccessRightsByProductCode(productCode, eventCode, this.localAccessRightDao);
        }

        /**
         * Works in two stages. The database query narrows rows by a LIKE on the tag column and a
         * date window, then getWhiteListEntries keeps only exact tag matches. institutionCode and
         * organizerCode are not used.
         */
        @Override
        public List<WhiteListEntry> findWhiteListEntriesForTag(String tagFromBarcode, String institutionCode, String organizerCode) {
            // The window runs from ten days before now to ten days after now, computed with
            // Calendar.add so month ends roll over; on the 25th, for example, the upper bound
            // falls in the next month. Rows with no validity date pass whatever the window.
            java.util.Calendar calendarMinusOneDays = java.util.Calendar.getInstance();
            calendarMinusOneDays.add(java.util.Calendar.DAY_OF_MONTH, -10);
            java.util.Calendar calendarPlusOneDays = java.util.Calendar.getInstance();
            calendarPlusOneDays.add(java.util.Calendar.DAY_OF_MONTH, 10);

            QueryBuilder<WhiteList> qbWhiteList = this.whiteListDao.queryBuilder();
            // The LIKE with % on both sides is a substring test, so tag "AB" also selects rows
            // tagged "XAB", and a '%' or '_' in the tag acts as a wildcard. The exact comparison
            // that follows removes such extra rows.
            List<WhiteList> whiteListList = qbWhiteList.where(WhiteListDao.Properties.Tag.like("%" + tagFromBarcode + "%"),
                    qbWhiteList.or(WhiteListDao.Properties.ValidityDate.isNull(),  WhiteListDao.Properties.ValidityDate.between(calendarMinusOneDays.getTime(), calendarPlusOneDays.getTime()))).list();

            return getWhiteListEntries(tagFromBarcode, whiteListList);
        }

        /**
         * Selects white-list rows by a substring of the barcode, then keeps entries whose
         * pipe-separated tags exactly equal that same string, so the tag column is compared
         * against the barcode argument. institutionCode and organizerCode are not used.
         */
        @Override
        public List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String barcodeWithOutCheckSum, String institutionCode, String organizerCode) {
            // The bounds here are one day before and one day after now.
            java.util.Calendar calendarMinusOneDays = java.util.Calendar.getInstance();
            calendarMinusOneDays.add(java.util.Calendar.DAY_OF_MONTH, -1);
            java.util.Calendar calendarPlusOneDays = java.util.Calendar.getInstance();
            calendarPlusOneDays.add(java.util.Calendar.DAY_OF_MONTH, 1);
            // LOG_SQL is a static flag on greenDAO's QueryBuilder, so setting it here turns SQL
            // logging off for every query builder in the process, not only this one.
            QueryBuilder.LOG_SQL = false;
            QueryBuilder<WhiteList> qbWhiteList = this.whiteListDao.queryBuilder();
            // The join chain is white list to local event on EventId, local event to local
            // calendar on EventId, and local calendar to validity period on CalendarName. The raw
            // Join casts let each join start from the previous join's target type.
            Join<WhiteList, LocalEvent> joinWhiteListWithLocalEvent = qbWhiteList.join(WhiteListDao.Properties.EventId, LocalEvent.class, LocalEventDao.Properties.EventId);
            Join<LocalEvent, LocalCalendar> joinLocalEventToLocalCalendar = qbWhiteList.join((Join) joinWhiteListWithLocalEvent, LocalEventDao.Properties.EventId, LocalCalendar.class, LocalCalendarDao.Properties.EventId);
            Join<LocalCalendar, LocalValidityPeriod> joinLocalEventToLocalValidityPeriod = qbWhiteList.join((Join) joinLocalEventToLocalCalendar, LocalCalendarDao.Properties.CalendarName, LocalValidityPeriod.class, LocalValidityPeriodDao.Properties.CalendarName);
            // A row qualifies when its barcode contains the argument and either its validity date
            // is null, or a joined validity period began before this time yesterday and ends after
            // this time tomorrow. That means the period must cover the whole span from one day
            // before now to one day after.
            qbWhiteList.where(WhiteListDao.Properties.Barcode.like("%" + barcodeWithOutCheckSum + "%"),
                    qbWhiteList.or(WhiteListDao.Properties.ValidityDate.isNull(),
                            joinLocalEventToLocalValidityPeriod.and(LocalValidityPeriodDao.Properties.ValidityBegin.lt(calendarMinusOneDays.getTime()), LocalValidityPeriodDao.Properties.ValidityEnd.gt(calendarPlusOneDays.getTime()))));
            List<WhiteList> listOfWhiteListTicket = qbWhiteList.list();
            return getWhiteListEntries(barcodeWithOutCheckSum, listOfWhiteListTicket);
        }

        /**
         * Splits each row's tag on '|' and adds one entry for each token exactly equal to
         * tagFromBarcode. StringUtils.split drops empty tokens, and a null tag becomes "" and
         * yields no tokens. Example: tag "AB|XAB|AB" with tagFromBarcode "AB" gives two entries
         * for the same row, each tagged "AB", while tag "XAB" gives none.
         */
        private List<WhiteListEntry> getWhiteListEntries(String tagFromBarcode, List<WhiteList> whiteListList) {
            List<WhiteListEntry> whiteListEntries = new ArrayList<WhiteListEntry>();
            for (int i = 0; i < whiteListList.size(); i ++){
                String whiteListTag = whiteListList.get(i).getTag();
                String[] providedTagsInList = StringUtils.split(StringUtils.defaultString(whiteListTag), "|");
                for (int j = 0; j < providedTagsInList.length; j ++){
                    String providedTagInList = providedTagsInList[j];
                    if (!providedTagInList.equals(tagFromBarcode)) {
                        continue;
                    }
                    WhiteListEntry whiteListEntry = getWhiteListEntryWithProvidedTag(whiteListList, i, providedTagInList);
                    whiteListEntries.add(whiteListEntry);
                }
            }
            return whiteListEntries;
        }

        /**
         * Always empty, whatever the arguments.
         */
        @Override
        public List<TicketingProvider> findTicketingProviderByOrganizerCode(String organizerCode, String institutionCode) {
            return new ArrayList<TicketingProvider>();
        }

        /**
         * The device argument is ignored; sectors come from the configuration for eventCode.
         */
        @Override
        public List<GateSector.PK> getSectorList(Device deviceCode, String eventCode) {
            return this.currentConfiguration.getSectorList(eventCode);
        }

        /**
         * Matches on the key's barcode only; the reason in the key and the organizer and
         * institution arguments are not used. When several rows share the barcode, only the first
         * one returned is converted. No match returns null rather than throwing.
         */
        @Override
        public BlackListEntry findBlackListByPK(ListEntry.PK pk, String organizerCode, String institutionCode) {
            QueryBuilder<BlackList> qbBlackList = this.blackListDao.queryBuilder();
            List<BlackList> blackListList = qbBlackList.where(BlackListDao.Properties.Barcode.eq(pk.getBarcode())).list();

            return blackListList.isEmpty() ? null : getBlackListEntry(blackListList, 0);
        }

        /**
         * Always a new, empty LightMapping, whatever key is given.
         */
        @Override
        public LightMapping findLightMappingByPK(LightMapping.PK pk) {
            return new LightMapping();
        }

        /**
         * Always a new, empty CapacityMonitoringPDA; no counting history is read.
         */
        @Override
        public CapacityMonitoringPDA getCountingHistoryResultByPK(GateSector.PK sector) {
            return new CapacityMonitoringPDA();
        }

        /**
         * organizerCode and institutionCode are ignored; the code comes from the configuration's
         * lookup over the local event table.
         */
        @Override
        public String getEventCode(String organizerCode, int eventId, String institutionCode) {
            return this.currentConfiguration.getEventCodeById(eventId, this.localEventDao);
        }

        /**
         * organizerCode and institutionCode are ignored; here the event is passed to the
         * configuration as a code string, not as an id.
         */
        @Override
        public String getProductCode(String organizerCode, String eventCode, int productId, String institutionCode) {
            return this.currentConfiguration.getProductCodeById(productId, eventCode, this.localProductDao);
        }

        /**
         * Hands the reseller-to-event mapping to the configuration together with the event and
         * reseller event mapping DAOs; organizer and institution are ignored.
         */
        @Override
        public String getEventMapping(String resellerCode, int resellerEventId, String organizerCode, String institutionCode) {
            return this.currentConfiguration.getEventMapping(resellerCode, resellerEventId, this.localEventDao, this.localResellerEventMappingDao);
        }

        /**
         * Same pattern for products, with the product DAO and both mapping DAOs; organizer and
         * institution are ignored.
         */
        @Override
        public String getProductMapping(String eventCode, int resellerEventId, String resellerCode, int resellerProductId, String organizerCode, String institutionCode) {
            return this.currentConfiguration.getProductMapping(eventCode, resellerEventId, resellerCode, resellerProductId, this.localProductDao, this.localResellerEventMappingDao, this.localResellerProductMappingDao);
        }

        /**
         * Returns one placeholder interface with URL "DEVICE_OFFLINE" and user "DUMMY" for every
         * type. Arrays.asList gives a fixed-size list, so a caller that adds or removes elements
         * gets UnsupportedOperationException.
         */
        @Override
        public List<ExternalInterface> findExternalInterfaceByType(String institutionCode, String organizerCode, String interfaceType) {
            ExternalInterface externalInterface = new ExternalInterface();
            externalInterface.setURL("DEVICE_OFFLINE");
            externalInterface.setUsername("DUMMY");
            return Arrays.asList(externalInterface);
        }

        /**
         * Always null, so callers must handle a missing provider.
         */
        @Override
        public TicketingProvider findTicketingProviderByPK(TicketingProvider.PK pk) {
            return null;
        }
    }

    /**
     * Builds a fresh engine on each call. One EngineProcessing instance is shared by the barcode
     * decryptor, the engine bean and the BonattiHelper, so they all see the same configuration and
     * tables. Each barcode format is read from the configuration by its XML file name.
     */
    @NonNull
    public static ExternalEngineProcessingBean getExternalEngineProcessingBean(ConfigurationWrapper currentConfiguration, ControlHistoryDao controlHistoryDao, BlackListDao blackListDao, WhiteListDao whiteListDao,
                                                                               LocalEventDao localEventDao,LocalProductDao localProductDao, LocalAccessRightDao localAccessRightDao, LocalCalendarDao localCalendarDao, LocalValidityPeriodDao localValidityPeriodDao,
                                                                               LocalResellerEventMappingDao localResellerEventMappingDao, LocalResellerProductMappingDao localResellerProductMappingDao) {
        EngineProcessingDAO engineProcessingDAO = new ApplicationHelper.EngineProcessing(currentConfiguration,
                controlHistoryDao,
                blackListDao,
                whiteListDao,
                localEventDao,
                localProductDao,
                localAccessRightDao,
                localCalendarDao,
                localValidityPeriodDao,
                localResellerEventMappingDao, localResellerProductMappingDao);
        DecryptBarcodeProcessorBean decryptBarcodeProcessorBean = new DecryptBarcodeProcessorBean();
        // The file names are lookup keys into the configuration, so renaming a file there needs
        // the same change in the matching call here.
        decryptBarcodeProcessorBean.setBarcodeFormat24Digits(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormat24DigitsSOS(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_Resa05AndOBOBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormat20Digits(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_FairBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormat20DigitsSOS(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_FairAndOBOBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatOnp(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_OnpBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatOnpExtended(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_OnpExtendedBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatCDA(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_CDABarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatCDAExtended(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_CDAExtendedBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatSOS(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_OBOBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatSpain(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_Spain.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatTheater(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_TheaterBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatTheaterExtended(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_TheaterExtendedBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatOnpExtendedGroup(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_OnpExtendedGroupBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatTheaterExtendedGroup(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_TheaterExtendedGroupBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlace(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlaceSingleEntry(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceSingleEntryBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlaceWithEntrance(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceWithEntranceBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlaceWithEntranceSingleEntry(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceWithEntranceSingleEntryBarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlaceWithEntranceV2(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceWithEntranceV2BarcodeDataProcess.xml"));
        decryptBarcodeProcessorBean.setBarcodeFormatMarketPlaceWithEntranceV2SingleEntry(currentConfiguration.getBarcodesFormatByFileName("BarcodeFormat_MarketPlaceWithEntranceV2SingleEntryBarcodeDataProcess.xml"));
        // The decryptor gets the same DAO instance before it is attached to the engine bean below.
        decryptBarcodeProcessorBean.setEngineProcessingDAO(engineProcessingDAO);
        ExternalEngineProcessingBean externalEngineProcessingBean = new ExternalEngineProcessingBean(engineProcessingDAO);
        externalEngineProcessingBean.setDecryptBarcodeProcessor(decryptBarcodeProcessorBean);

        // Only the BonattiHelper is given the DAO; the OtipassHelper is attached as created.
        OtipassHelper otipassHelper = new OtipassHelper();
        BonattiHelper bonattiHelper = new BonattiHelper();
        bonattiHelper.setEngineProcessingDAO(engineProcessingDAO);
        externalEngineProcessingBean.setOtipassHelper(otipassHelper);
        externalEngineProcessingBean.setBonattiHelper(bonattiHelper);
        return externalEngineProcessingBean;
    }

    /**
     * Connection and synchronisation status of the device
     */
    public enum StatusCode{
        /**
         * The first four constants pair OFFLINE or ONLINE with NO_SYNC or WITH_SYNC, and
         * CONFIG_PROBLEM is the fifth. Declaration order fixes ordinal(), so reordering changes
         * every ordinal value.
         */
        OFFLINE_NO_SYNC,
        OFFLINE_WITH_SYNC,
        ONLINE_NO_SYNC,
        ONLINE_WITH_SYNC,
        CONFIG_PROBLEM;

    }

    /**
     * Text watcher that runs a validation after each text change
     */
    public abstract static class ValidationTextWatcher implements TextWatcher {

        /**
         * Validation runs once per edit, after the text has changed, so doValidation sees the
         * final content; the two earlier callbacks do nothing.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            doValidation();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {}

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {}

        /**
         * Subclasses supply the check. It receives no arguments, so it must read the field it
         * validates on its own.
         */
        public abstract void doValidation();
    }
}
