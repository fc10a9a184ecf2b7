package com.mimerel.tnac.service.engine;

/**
 * Contains the event and product mapping service application logic.
 */
public interface ResellerMappingService {

    /**
     * @param resellerCode the code of the reseller
     * @param businessUnitTnsId the product owner tns id
     * @param businessUnitCode the product owner code
     * @param tncEventCode the tnc event code
     * @return the event code of the reseller or null if mapping does not exists
     */
    String getEventMapping(String resellerCode, int businessUnitTnsId, String businessUnitCode, String tncEventCode);
    
    /**
     * @param resellerCode the code of the reseller
     * @param businessUnitTnsId the product owner tns id
     * @param businessUnitCode the product owner code
     * @param eventTnsId the event tns id
     * @param tncEventCode the tnc event code
     * @param tncProductCode the tnc product code
     * @return the product code of the reseller or null if mapping does not exists
     */
    String getProductMapping(String resellerCode, int businessUnitTnsId, String businessUnitCode,
            int eventTnsId, String tncEventCode, String tncProductCode);
}
