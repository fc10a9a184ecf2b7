package com.mimerel.tnac.util;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.TicketType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.service.sector.SectorService;

import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.Assert;

/**
 * Helper class to support Otipass functionality.
 * <br/> <br/>
 * ProjectId, ServiceId, QueryMode and NumType are set in the external interface parameters, either globally or
 * on a per sector basis. ProjectId, ServiceId and QueryMode have default values if not set.
 * <br/> <br/>
 * NumType is only sent to Otipass when it is not empty.
 */
public class OtipassHelper {

    private static final String OTIPASS = "OTIPASS";

    private static final DummyHttpClientHelper dummyHttpClientHelper = new DummyHttpClientHelper();

    // Param names in external interface in UI
    private static final String OTIPASS_PROJECT_ID = "OtipassProjectId";
    private static final String OTIPASS_SERVICE_ID = "OtipassServiceId";
    private static final String NUM_TYPE = "NumType";
    private static final String OTIPASS_SPACE_ID = "OtipassPSpaceId";
    private static final String QUERY_MODE = "QueryMode";
    private static final String STORE_AS_TAG = "StoreAsTag";


    // Default values
    private static final String SERVICE_ID_DEFAULT = "OTI00AG05";

    // Indicators
    private static final String DEVICE_OFFLINE = "DEVICE_OFFLINE";
    private static final String DUMMY_URL = "DUMMY";
    private static final String DUMMY_USERNAME = "DUMMY";

    /**
     * Dateformatter to format datetime value for use in request body
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SuppressWarnings("serial")
    private Map<Integer, String> connErrors = new HashMap<Integer, String>() {{
        put(500, "Error connecting to Otipass API: " +
                "A server error occurred while processing the request. - " +
                "Please check all your parameters are correct.");
        put(405, "Error connecting to Otipass API: The invoked method is incorrect.");
        put(404, "Error connecting to Otipass API: The invoked method is not found.");
        put(403, "Error connecting to Otipass API: The API key is invalid.");
        put(401, "Error connecting to Otipass API: The API key is missing.");
        put(400, "Error connecting to Otipass API: The query settings are incorrect.");
    }};

    @SuppressWarnings("serial")
    private Map<Integer, String> otiErrors = new HashMap<Integer, String>() {{
        put(0, "Otipass: The entry is accepted");
        put(1, "Otipass: Error with method parameters. ");
        put(3, "Otipass: Unknown barcode.");
        put(4, "Otipass: pass is not in condition for entry.");
        put(5, "Otipass: The Pass is expired.");
        put(6, "Otipass: The identifier of the benefit is unknown.");
        put(7, "Otipass: Pass does not contain this provision.");
        put(8, "Otipass: There is a combination of error Pass - Package (all services loaded on the Pass)");
        put(9, "Otipass: The provision has already been used.");
        put(10, "Otipass: The provider does not offer this service.");
    }};

    private static Log LOGGER = LogFactory.getLog(OtipassHelper.class);

    private SectorService sectorService;

    private EngineProcessingDAO m_engineProcessingDAO;

    /**
     * Checks whether a barcode may be an Otipass TnAC-generated barcode
     *
     * @param barcode the barcode to check
     * @return true if the barcode is a valid Otipass TnAC-generated barcode, false otherwise
     */
    public boolean isOtipassBarcodePattern(String barcode) {
        if (barcode.startsWith("PMP")) {
            barcode = barcode.substring(3);
        }
        boolean flag = false;
        int number;
        try {
            number = Integer.parseInt(barcode);
        } catch (NumberFormatException ex) {
            LOGGER.info("Could not parse barcode to int in method isOtipass() " + ex);
            return false;
        }
        int powerOfTen = number / 10;
        if (number > 0) {
            // check digit computed over the digits before the last one
            int checkDigit = 9;
            do {
                int ax = powerOfTen % 100;
                checkDigit += (ax) / 10;
                ax %= 10;
                checkDigit += ax + ax + (ax > 4 ? 1 : 0);
                powerOfTen /= 100;
            }
            while (powerOfTen != 0);
            flag = (9 - checkDigit % 10 == number % 10);
        }
        return flag;
    }

    /**
     * Verify an Otipass barcode
     *
     * @param barcode   the barcode of the ticket as read by the device
     * @param extIface  the external interface associated with the device
     * @param result    the result of the control
     * @param device    the device from which Otipass verification was invoked on the barcode in question
     * @return an updated {@link VerificationResult} object
     */
    public VerificationResult validateOtipass(String barcode, ExternalInterface extIface,
                                              VerificationResult result, Device device) {
        return validateOtipassInternal(barcode, extIface, result, device, new HttpClientHelperDefaultImpl());
    }

    /**
     * Internal implementation of <code>validateOtipass</code>; has an extra parameter, <code>httpClientHelper</code>,
     * which is storing the implementation of retrieving the http response.
     *
     * @param barcode           the barcode of the ticket as read by the device
     * @param extIface          the external interface associated with the device
     * @param result            the result of the control
     * @param device            the device from which Otipass verification was invoked on the barcode in question
     * @param httpClientHelper  the implementation of {@link HttpClientHelper} to use to retrieve the http response
     * @return an updated {@link VerificationResult} object
     */
    @SneakyThrows
    VerificationResult validateOtipassInternal(String barcode, ExternalInterface extIface, VerificationResult
            result, Device device, HttpClientHelper httpClientHelper) {
        String message = "";
        // device offline? Then status should be set to OK; barcode will just be stored in database
        if (isOfflineDevice(extIface)) {
            result.setFailReason(FailReason.NO_FAIL);
            result.setControlStatus(ControlStatus.OK);
            result.setBarcode(generateOtipassBarcode(result));
            LOGGER.warn("Otipass: Device offline - Set status to OK for barcode: "
                    + result.getBarcode());
            return result;
        }

        HttpResponse resp = null;
        boolean storeAsTag = true;
        // Call to actual otipass API only if it is not dummy
        if (!isDummy(extIface)) {
            // Set failed status if external interface doesn't have any parameters
            if (StringUtils.isBlank(extIface.getParameters())) {
                LOGGER.error("No parameters found in ExternalInterface object for Otipass call.");
                result.setFailReason(FailReason.CONFIG_NOT_UP_TO_DATE);
                result.setControlStatus(ControlStatus.FAIL);
                return result;
            }
            // ExternalInterface params as jsonObject
            JSONObject params = null;
            try {
                params = new JSONObject(extIface.getParameters());
            } catch (JSONException e) {
                LOGGER.error("JSON error when trying to get parameters from " +
                                "ExternalInterface object for Otipass call. Check JSON formatting.", e);
                result.setFailReason(FailReason.CONFIG_NOT_UP_TO_DATE);
                result.setControlStatus(ControlStatus.FAIL);
                return result;
            }

            String sectorCode = null;
            JSONObject sectorDetails = null;
            // Get all sectorCodes for this particular device
            for (String curSector : getDeviceSectors(device)) {
                // Get access to the details of this particular sector
                sectorDetails = getSectorDetails(params, curSector);
                if (sectorDetails != null) {
                    // Set sector verify was invoked on as the curSector
                    sectorCode = curSector;
                    break;
                }
            }
            if (sectorDetails == null) {
                LOGGER.error("No sector details defined for sector " + sectorCode);
                result.setFailReason(FailReason.CONFIG_NOT_UP_TO_DATE);
                result.setControlStatus(ControlStatus.FAIL);
                return result;
            }
            Assert.notNull(sectorDetails, "Sector details are defined, we can use getParamValue method");
            String pSpaceID = getSpaceID(params, sectorCode);
            if (null == pSpaceID) {
                message = "Otipass: Device not correctly configured for Otipass. Sector code: " + sectorCode;
                LOGGER.warn(message);
                result.setFailReason(FailReason.DEVICE_NOT_REGISTERED);
                return result;
            }
            setProductSeasonSector(result, params, sectorCode);
            String projectID = getParamValue(OTIPASS_PROJECT_ID, params, sectorCode, "");
            String serviceID = getParamValue(OTIPASS_SERVICE_ID, params, sectorCode, SERVICE_ID_DEFAULT);
            String mode = getParamValue(QUERY_MODE, params, sectorCode, "query");
            String numType = getParamValue(NUM_TYPE, params, sectorCode, "");

            // specific value of sector has priority; if not value is set per sector, use host default
            String apiKey = getParamValue("apiKey", params, sectorCode, extIface.getPassword());
            String baseURL = getParamValue("baseUrl", params, sectorCode, extIface.getURL());
            storeAsTag = params.has(STORE_AS_TAG) ? params.getBoolean(STORE_AS_TAG) : true;

            // Store in appropriate date format
            String formattedDate = dateFormatter.format(result.getControlDate());

            String url = baseURL + "/"+ projectID +"/entry";
            Map<String, String> requestBodyMap = new HashMap<>();
            requestBodyMap.put("apikey", apiKey);
            requestBodyMap.put("id", pSpaceID);
            requestBodyMap.put("date", formattedDate);
            requestBodyMap.put("pass", barcode);
            requestBodyMap.put("idservice", serviceID);
            requestBodyMap.put("mode", mode);
            if (StringUtils.isNotEmpty(numType)) {
                requestBodyMap.put("num_type", numType);
            }

            JSONObject requestBodyJSONObject = new JSONObject(requestBodyMap);
            String requestBody = requestBodyJSONObject.toString();
            // the api key is left out of the logged request
            Map<String, String> loggedBodyMap = new HashMap<>(requestBodyMap);
            loggedBodyMap.remove("apikey");
            LOGGER.info("Call to Otipass API :" + new JSONObject(loggedBodyMap).toString());
            StringEntity requestBodyEntity = new StringEntity(requestBody, "UTF-8");
            requestBodyEntity.setContentType("application/json");
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            headers.put("Content-type", "application/json");

            try {
                resp = httpClientHelper.doRetryPost(url, requestBodyEntity, headers);
            } catch (Exception e) {
                // Catch UnknownHostException/ ConnectTimeout/ NoRouteToHostException exceptions (e.g. offline)
                if (e.getCause() instanceof UnknownHostException
                        || e.getCause() instanceof ConnectTimeoutException
                        || e.getCause() instanceof NoRouteToHostException) {
                    result.setControlStatus(ControlStatus.OK);
                    result.setFailReason(FailReason.NO_FAIL);
                    result.setBarcode(generateOtipassBarcode(result));
                    message = "Failed to connect to Otipass API because offline...";
                }
                // Catch invalid URL exceptions
                else if (e.getCause() instanceof ClientProtocolException) {
                    message = "Failed to connect to Otipass API because URL incorrect. ";
                    result.setControlStatus(ControlStatus.FAIL);
                    result.setFailReason(FailReason.NOT_SET);
                }
                // Catch SSL exceptions i.e. invalid certificates
                else if (e.getCause() instanceof SSLHandshakeException) {
                    message = "Error accessing Otipass API - issue with your certificate: ";
                    result.setControlStatus(ControlStatus.FAIL);
                    result.setFailReason(FailReason.UNKNOWN_DEVICE);
                }
                // Catch any other exceptions and treat like offline as a fallback
                else {
                    message = "Failed to connect" + e.getMessage();
                    result.setControlStatus(ControlStatus.OK);
                    result.setFailReason(FailReason.NO_FAIL);
                    result.setBarcode(generateOtipassBarcode(result));
                }
                /**
                 * store the tag upon logging the exception -
                 * this method needs to return rather than throw so that we save this information in the database
                 */
                if (result.getControlStatus() == ControlStatus.OK) {
                    if (storeAsTag)
                        result.setTag(barcode);
                }
                LOGGER.error("Error connecting to Otipass API: " + message, e);
                return result;
            }
        }
        // Handle dummy
        else {
            resp = dummyHttpClientHelper.doPost(barcode);
        }
        int resp_status = resp.getStatusCode();

        LOGGER.info("Called to Otipass API with barcode: " + barcode + " | HttpStatus: " + resp_status + " | response: " +
                resp.toString());

        // If HttpStatus NOT OK
        if (resp_status != 200){
            // Get the associated error message from given HttpStatus
            String errorMsg = getStatusError(resp_status);
            LOGGER.error(resp_status + " " + errorMsg + " " + resp.getResponseData());
            throw new BaseRTException(resp_status +" " + errorMsg);
        }
        // Retrieve the response data
        String responseData = resp.getResponseData();
        //Create a json object with the information
        JSONObject jsonObject;
        JSONObject jsonResponse;
        int status;
        // get the data from the jsonobject
        try {
            jsonObject = new JSONObject(responseData);
            jsonResponse = jsonObject.getJSONObject("response");
            status = (int) jsonResponse.get("st");
        } catch (JSONException jsonEx) {
            throw new BaseRTException("Error parsing JSONObject from Otipass response: ", jsonEx);
        }
        LOGGER.info("Succesfully connected to Otipass server with httpStatus: "
                + resp_status + " and otipassStatus " + status);

        String otiMessage = "";
        switch(status) {
            // Otipass: The entry is accepted
            case 0:
                otiMessage = otiErrors.get(0);
                result.setControlStatus(ControlStatus.OK);
                result.setFailReason(FailReason.NO_FAIL);
                result.setBarcode(generateOtipassBarcode(result));
                break;
            // Otipass: Error with method parameters
            case 1:
                otiMessage = otiErrors.get(1);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.INVALID_BARCODE);
                otiMessage = otiMessage + ": " + jsonResponse.get("msg") +
                        " \n Please check your method parameters when calling the Otipass API";
                throw new BaseRTException(otiMessage);
            // Otipass: Unknown barcode
            case 3:
                otiMessage = otiErrors.get(3);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.INVALID_BARCODE);
                break;
            // Otipass: pass is not in condition for entry
            case 4:
                otiMessage = otiErrors.get(4);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.INVALID_BARCODE);
                break;
            // Otipass: The Pass is expired
            case 5:
                otiMessage = otiErrors.get(5);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.OUT_OF_VALIDITY_DATE);
                break;
            // Otipass: The identifier of the benefit is unknown
            case 6:
                otiMessage = otiErrors.get(6);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.INVALID_BARCODE);
                break;
            // Otipass: Pass does not contain this provision
            case 7:
                otiMessage = otiErrors.get(7);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.WRONG_PRODUCT);
                break;
            // Otipass: There is a combination of error Pass - Package (all services loaded on the Pass)
            case 8:
                otiMessage = otiErrors.get(8);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.INVALID_BARCODE);
                break;
            // Otipass: The provision has already been used
            case 9:
                otiMessage = otiErrors.get(9);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED);
                break;
            // Otipass: The provider does not offer this service
            case 10:
                otiMessage = otiErrors.get(10);
                result.setControlStatus(ControlStatus.FAIL);
                result.setFailReason(FailReason.WRONG_ZONE);
        }
        // Store tag whatever the result message is for traceability
        if (storeAsTag) {
            result.setTag(barcode);
            result.setTicketType(TicketType.TAG);
        }
        LOGGER.info(otiMessage);
        return result;
    }

    /**
     * Sets productCode, eventCode and sectorCode on given VerificationResult object, taking product/event code
     * from the external interface parameters of the given sector.
     *
     * @param verificationResult    the verification result to update
     * @param parameters            the external interface parameters as JSON object
     * @param sectorCode            the sector code
     */
    public void setProductSeasonSector(VerificationResult verificationResult, JSONObject parameters, String sectorCode) {
        verificationResult.setProductCode(getParamValue("productCode", parameters, sectorCode, null));
        verificationResult.setEventCode(getParamValue("seasonCode", parameters, sectorCode, null));
        verificationResult.setSectorCode(sectorCode);
    }

    /**
     * Sets productCode and eventCode on given ControlEntry object
     *
     * @param controlEntry  the controlEntry object
     * @param parameters    the external interface parameters as JSON object
     * @param sectors       the sectors
     */
    public void setProductSeason(ControlEntry controlEntry, JSONObject parameters, List<String> sectors) {
        if (parameters == null) {
            LOGGER.info("No parameters found in ExternalInterface object - no sectors could be found.");
            return;
        }

        try {
            if (parameters.has("sectorInfos")) {
                // Get access to the sectorInfos
                JSONObject sectorInfo = parameters.getJSONObject("sectorInfos");
                // Get the keys within this 'object'
                Iterator iterator = sectorInfo.keys();
                while (iterator.hasNext()) {
                    // Cast the key as String
                    String sectorCode = (String) iterator.next();
                    // Check whether this key is part of sectorCodes associated with this device
                    if (sectors.contains(sectorCode)) {
                        JSONObject sectorDetails = sectorInfo.getJSONObject(sectorCode);
                        // Set productCode and eventCode for associated sector
                        controlEntry.setProductCode(sectorDetails.getString("productCode"));
                        controlEntry.setEventCode(sectorDetails.getString("seasonCode"));
                        break;
                    }
                }
            } else {
                LOGGER.warn("No SectorInfo found in Otipass config.");
            }
        } catch (JSONException e) {
            LOGGER.warn("JSON error when trying to get parameters from ExternalInterface - "
                    + "sectors not found. Check formatting. - Error: ", e);
        }

    }

    /**
     * Checks whether a device is a 'dummy' device - used only for simulation purposes on a host system
     *
     * @param extIface the {@link ExternalInterface} associated with the device
     * @return true if the device is 'dummy', false otherwise
     */
    public boolean isDummy(ExternalInterface extIface) {
        String url = extIface.getURL();
        String username = extIface.getUsername();
        return (url != null && url.equals(DUMMY_URL))
                || (username != null && username.equals(DUMMY_USERNAME));
    }

    /**
     * Checks whether a device is offline.
     *
     * @param extIface the {@link ExternalInterface} associated with the device
     * @return true if the device is offline, false otherwise
     */
    private boolean isOfflineDevice(ExternalInterface extIface) {
        String url = extIface.getURL();
        return (url != null && url.equals(DEVICE_OFFLINE));
    }

    /**
     * Gets an Otipass barcode
     *
     * @param entry the {@link ControlEntry} containing all information about the control
     * @return an Otipass barcode for the given control entry
     */
    public String generateOtipassBarcode(ControlEntry entry) {
        // OTI prefix marks the barcode as an Otipass one
        return "OTI" + entry.getBarcode() + entry.getControlDate().toString().replaceAll("\\D", "");
    }

    /**
     * Gets value of a key in the external interface parameters on a per device, per sector setting
     * <p>
     * Replace any key-value pairs set in the external interface in the general fields
     * with those set on a per-sector basis.
     *
     * @param keyname       name of parameter in UI (e.g. SERVICE_ID)
     * @param params the params attribute in external interface in general settings
     * @param sectorCode    the sector code
     * @param value         the default value if given key not found in attributes
     * @return specific value of key on a sector basis if set, else the general value if set, else the default
     */
    @SneakyThrows
    public String getParamValue(String keyname, JSONObject params, String sectorCode, String value) {

        // Key should not be null!
        if (StringUtils.isEmpty(keyname)) {
            String errorMsg = "Trying to access null key";
            LOGGER.error(errorMsg);
            return null;
        }
        if (params == null) {
            LOGGER.info("No parameters found in ExternalInterface object - no sectors could be found.");
            return null;
        }
        // Check first if key is on a  per device/sector basis

        if (StringUtils.isNotEmpty(sectorCode)) {
            // Get access to the details of this particular sector
            JSONObject sectorDetails = getSectorDetails(params, sectorCode);
            // If key is set on sector basis, return relevant value
            if (sectorDetails.has(keyname)) {
                return sectorDetails.getString(keyname);
            }
        }
        // Otherwise if not set on a per sector basis, check whether it is set in the general parameters
        if (params.has(keyname)) {
            return params.getString(keyname);
        }
        return value;
    }

    /**
     * Gets details for a particular sector JSON object
     *
     * @param params        general external interface params
     * @param sectorCode    the sectorCode to get details of
     * @return details for a particular sector, or null if not defined
     */
    @SneakyThrows
    public JSONObject getSectorDetails(JSONObject params, String sectorCode) {
        // Check whether sector info defined;
        if (params.has("sectorInfos")) {
            // Get access to the sectorInfos
            JSONObject sectorInfo = params.getJSONObject("sectorInfos");
            // Get the keys within this 'object'
            Iterator iterator = sectorInfo.keys();
            // Iterate over the keys
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Check if key equals target sectorCode
                if (key.equals(sectorCode)) {
                    return sectorInfo.getJSONObject(key);
                }
            }
            LOGGER.warn("no sectorInfos found " + sectorCode);
        } else {
            LOGGER.warn("no key sectorInfos defined");
        }
        return null;
    }

    /**
     * Gets SpaceID (OtipassPSpaceId) for Otipass entries from parameters
     *
     * @return Space ID for this sector
     */
    public String getSpaceID(JSONObject parameters, String sectorCode) {
        return getParamValue(OTIPASS_SPACE_ID, parameters, sectorCode, null);
    }

    /**
     * Get json parameters for given devices community
     *
     * @param device    the device being verified on
     * @return json parameters for device's community
     */
    public JSONObject getParamsForDevice(Device device) {
        List<ExternalInterface> externalInterfaces =
                m_engineProcessingDAO.findExternalInterfaceByType(
                        device.getPk().getInstitutionCode(),
                        device.getFkOrganizerCode(),
                        OTIPASS);
        // if no external interface of this type returned with given parameters, return null
        if (externalInterfaces == null || externalInterfaces.isEmpty()) {
            return null;
        }
        // Get parameters
        String connectionParams = externalInterfaces.get(0).getParameters();
        // Return equivalent JSONObject
        try {
            return new JSONObject(connectionParams);
        } catch (Exception e) {
            LOGGER.error("Error trying to get Otipass params for given device with code: "
                    + device.getPk().getDeviceCode() + "Error: ", e);
        }
        return null;
    }

    /**
     * Get the associated error status for a given HttpStatus number
     *
     * @param HttpStatusNum    the http status number
     */
    public String getStatusError(int HttpStatusNum) {
        String errorMsg = "";
        // Get specific error message
        switch(HttpStatusNum) {
            // Unauthorized
            case 401:
                errorMsg = connErrors.get(401);
                break;
            // Forbidden
            case 403:
                errorMsg = connErrors.get(403);
                break;
            // Not found
            case 404:
                errorMsg = connErrors.get(404);
                break;
            // Method not allowed
            case 405:
                errorMsg = connErrors.get(405);
                break;
            // Bad request
            case 400:
                errorMsg = connErrors.get(400);
                break;
            // Internal server error
            case 500:
                errorMsg = connErrors.get(500);
                break;
        }

        return errorMsg;
    }

    /**
     * Gets the sectorCodes for a given Device, ordered by descending event code
     *
     * @param device    the device for which sectorCode is being looked for
     * @return the sectorCodes for the associated device
     */
    public List<String> getDeviceSectors(final Device device) {
        // searches for sectors associated with device
        List<GateSector.PK> sectors = sectorService.findAssociatedSectors(device);
        if (sectors == null || sectors.isEmpty()) {
            LOGGER.warn("No sectorCode found for given device: " + device.getPk().getDeviceCode());
            // return empty arraylist of sectors instead of null value
            return Collections.emptyList();
        }

        List<GateSector.PK> orderedSectors = new ArrayList<>(sectors);
        Collections.sort(orderedSectors, new Comparator<GateSector.PK>() {
            @Override
            public int compare(GateSector.PK pk1, GateSector.PK pk2) {
                // sort by eventCode
                return pk1.getEventCode().compareTo(pk2.getEventCode());
            }
        });

        // reverse order of list to get descending event codes
        Collections.reverse(orderedSectors);
        // store all the sector keys
        List<String> sectorCodes = new ArrayList<>();
        for (GateSector.PK pk : orderedSectors) {
           sectorCodes.add(pk.getCode());
        }
        return sectorCodes;
    }

    /**
     * Checks wether an Otipass external interface exists for the community of a given device, and then
     * whether this device has parameters associated with one of the sectors associated to it to verify Otipass.
     *
     * @param device    the device to check
     * @return true if device registered for Otipass, false otherwise
     */
    public boolean isDeviceOtipassEnabled(Device device){
        List<ExternalInterface> externalInterfaces =
                m_engineProcessingDAO.findExternalInterfaceByType(device.getPk().getInstitutionCode(),
                        device.getFkOrganizerCode(), OTIPASS);
        // if no external interface of this type created for this community, return false
        if (externalInterfaces == null || externalInterfaces.isEmpty()) {
            return false;
        }

        // Check whether this device is configured for Otipass
        List<String> sectorCodes = getDeviceSectors(device);
        // Get connection details to Otipass API
        String connectionParams = externalInterfaces.get(0).getParameters();
        return isDeviceConfiguredForOtipass(connectionParams, sectorCodes);
    }

    /**
     * Helper method to check if a device is configured correctly for Otipass service.
     *
     * @param params the params attribute in external interface in general settings
     * @param sectorCodes   the sectors for which device might be registered for Otipass verify style
     * @return true if device is correctly configured, false otherwise
     */
    private boolean isDeviceConfiguredForOtipass(String params, List<String> sectorCodes) {
        // Parameters from external interface for this host
        if (StringUtils.isBlank(params)) {
            LOGGER.info("No parameters found in ExternalInterface object - no sectors could be found.");
            return false;
        }
        try {
            JSONObject parameters = new JSONObject(params);
            // Check whether this community is configured for Otipass
            if (parameters.has("sectorInfos")) {
                // Get access to the sectorInfos
                JSONObject sectorInfo = parameters.getJSONObject("sectorInfos");
                // Get the keys within this 'object'
                Iterator iterator = sectorInfo.keys();
                // Iterate over the keys
                while (iterator.hasNext()) {
                    // Cast the key as String
                    String secKey = (String) iterator.next();
                    // Check whether this key is part of sectorCodes associated with this device
                    if (sectorCodes.contains(secKey)) {
                        // Found a match - this device is configured for Otipass;
                        return true;
                    }
                }
            } else {
                LOGGER.warn("This device has not been correctly configured for use with Otipass - missing parameters");
                return false;
            }
        } catch (JSONException e) {
            LOGGER.warn("JSON error when trying to get parameters from ExternalInterface - "
                    + "sectors not found. Check formatting. - Error: ", e);
            return false;
        }
        // no sector of this device is configured for Otipass
        return false;
    }

    /**
     * Utility method to check if a barcode (or tag) could be an Otipass barcode.
     * The barcode/tag is checked for the Otipass specific "OTI" prefix.
     *
     * @param barcode the barcode/tag read from the device
     *
     * @return true if the barcode could be an Otipass barcode, false otherwise
     */
    public boolean isOtipassBarcode(String barcode) {
        return StringUtils.isNotEmpty(barcode) && barcode.length() > 2 && barcode.startsWith("OTI");
    }

    public SectorService getSectorService() {
        return sectorService;
    }

    public void setSectorService(SectorService sectorService) {
        this.sectorService = sectorService;
    }

    public EngineProcessingDAO getEngineProcessingDAO() {
        return m_engineProcessingDAO;
    }

    public void setEngineProcessingDAO(EngineProcessingDAO engineProcessingDAO) {
        this.m_engineProcessingDAO = engineProcessingDAO;
    }

}
