package com.mimerel.tnac.util.misc;

/**
 * TNAC Main Constants.
 */
public interface TnacConstants {

    /**
     * Default language.
     */
    public static final String DEFAULT_LANGUAGE = "EN";
    
    /**
     * Language constant 3.
     */
    public static final int LANG3 = 3;
    
    /** Language constant 4. */
    public static final int LANG4 = 4;
    
    /** Language constant 5. */
    public static final int LANG5 = 5;
    
    /**
     * CDA identifier.
     */
    public static final String CDA = "CDA";
    
    /**
     * ASPRO identifier.
     */
    public static final String ASPRO = "ASPRO";
    /**
     * MESSE BERLIN identifier.
     */
    public static final String MESSE_BERLIN = "MESSE_BERLIN";
    /**
     * Default Prefix.
     */
    public static final String DEFAULT_PROPERTIES_SUFFIX = "s1";
    /**
     * Product Version Properties suffix name.
     */
    public static final String PRODUCT_VERSION_PROPERTIES_SUFFIX_NAME =
       "productVersionSuffix";
    
    /**
     * CORTEINGLES identifier.
     */
    public static final String CORTEINGLES = "CORTEINGLES";
    /**
     * OBO identifier.
     */
    public static final String OBO = "OBO";
    /**
     * FAIR identifier.
     */
    public static final String FAIR = "FAIR";
    /**
     * STANDARD_20 identifier.
     */
    public static final String STANDARD_20 = "STANDARD_20";
    /**
     * STANDARD_24 identifier.
     */
    public static final String STANDARD_24 = "STANDARD_24";
    
    /**
     * FAIR_OLMA identifier.
     */
    public static final String FAIR_OLMA = "FAIR_OLMA";
    
    /**
     * FAIR_OBO identifier.
     */
    public static final String FAIR_OBO = "FAIR_OBO";
    /**
     * FAIR_DATED identifier.
     */
    public static final String FAIR_DATED = "FAIR_DATED";
    /**
     * STANDARD_20_SOS identifier.
     */
    public static final String STANDARD_20_SOS = "STANDARD_20_SOS";
    /**
     * STANDARD_24_SOS identifier.
     */
    public static final String STANDARD_24_SOS = "STANDARD_24_SOS";
    /**
     * Email address header.
     */
    public static final String EMAIL_ADDRESS_HEADER = "EMAIL ADDRESS";
    /**
     * Voucher code header.
     */
    public static final String VOUCHER_CODE_HEADER = "VOUCHER CODE";
    
    /**
     * Visitor name header.
     */
    public static final String VISITOR_NAME_HEADER = "Visitor name";
    /**
     * Visitor company header.
     */
    public static final String VISITOR_COMPANY_HEADER = "Visitor company";
    /**
     * Visitor email header.
     */
    public static final String VISITOR_EMAIL_HEADER = "Visitor email";
    
    /**
     * Visitor address header.
     */
    public static final String VISITOR_ADDRESS_HEADER = "Visitor address";
    
    /**
     * Package name of the decryptors.
     */
    public static final String PACKAGE_DECRYPTOR_NAME = 
        "com.mimerel.tnac.process.engine.";
    
    /**
     * Visitor company field.
     */
    public static final String VISITOR_COMPANY = "COMPANY";
    /**
     * Visitor title field.
     */
    public static final String VISITOR_TITLE = "TITLE";
    /**
     * Visitor first name field.
     */
    public static final String VISITOR_FIRST_NAME = "FIRST_NAME";
    /**
     * Visitor last name field.
     */
    public static final String VISITOR_LAST_NAME = "LAST_NAME";
    /**
     * Visitor email address field.
     */
    public static final String VISITOR_EMAIL_ADDRESS = "EMAIL_ADDRESS";
    
    /**
     * Visitor country field.
     */
    public static final String VISITOR_COUNTRY = "COUNTRY";
    
    /**
     * Visitor city field.
     */
    public static final String VISITOR_CITY = "CITY";
    
    /**
     * Visitor address field.
     */
    public static final String VISITOR_ADDRESS = "ADDRESS";
    /**
     * Visitor zip code field.
     */
    public static final String VISITOR_ZIP_CODE = "ZIP_CODE";
    /**
     * Visitor phone field.
     */
    public static final String VISITOR_PHONE = "PHONE";
    
    /**
     * Visitor email address header.
     */
    public static final String VISITOR_EMAIL_ADDRESS_HEADER =
        "VISITOR EMAIL ADDRESS";
    /**
     * Target email address header.
     */
    public static final String TARGET_EMAIL_ADDRESS_HEADER =
        "TARGET EMAIL ADDRESS";
    
    /**
     * MARKET_PLACE identifier.
     */
    public static final String MARKET_PLACE = "MARKET_PLACE";
    
    /**
     * MARKET_PLACE_W_ENTRANCE identifier.
     */
    public static final String MARKET_PLACE_W_ENTRANCE =
        "MARKET_PLACE_W_ENTRANCE";
    /**
     * THEATER identifier.
     */
    public static final String THEATER = "THEATER";
    /**
     * PARK identifier.
     */
    public static final String PARK = "PARK";
    /**
     * ONP identifier.
     */
    public static final String ONP = "ONP";
    /**
     * TTT identifier.
     */
    public static final String TTT = "TTT";
    
    /**
     * SOS identifier.
     */
    public static final String SOS = "SOS";
    /**
     * RESA05_OBO identifier.
     */
    public static final String RESA05_OBO = "RESA05_OBO";
    /**
     * RESA05_DECRYPTOR identifier.
     */
    public static final String RESA05_DECRYPTOR = "RESA05_DECRYPTOR";
    
    /**
     * Originator header.
     */
    public static final String ORIGINATOR_HEADER = "Originator";
    /**
     * Target header.
     */
    public static final String TARGET_HEADER = "Target";
    
    /**
     * Checked header.
     */
    public static final String CHECKED_HEADER = "Checked";
    
    /**
     * Exchanged header.
     */
    public static final String EXCHANGED_HEADER = "Exchanged";
    
    /**
     * Comment header.
     */
    public static final String COMMENT_HEADER = "COMMENT";
    /**
     * Type header.
     */
    public static final String TYPE_HEADER = "Type";
    /**
     * Code header.
     */
    public static final String CODE_HEADER = "Code";
    /**
     * Country header.
     */
    public static final String COUNTRY_HEADER = "Country";
    /**
     * Phone header.
     */
    public static final String PHONE_HEADER = "Phone";
    
    /**
     * Carriage return and line feed.
     */
    public static final String ENTER = "\r\n";
    /**
     * Line feed.
     */
    public static final String NEWLINE = "\n";
    /**
     * Tab separator.
     */
    public static final String SEPARATOR = "\t";
    /**
     * Comma.
     */
    public static final String COMA = ",";
    
    /**
     * Underscore.
     */
    public static final String UNDERSCORE = "_";
    /**
     * Semicolon delimiter.
     */
    public static final String DELIMETER = ";";
    /**
     * Separator of info fields.
     */
    public static final String INFO_SEPARATED_CHARACTER = ";";
    /**
     * XML file extension.
     */
    public static final String XML_FILE_EXTENSION = "xml";
    
    /**
     * CSV file extension.
     */
    public static final String CSV_FILE_EXTENSION = "csv";
    
    /**
     * ZIP file extension.
     */
    public static final String ZIP_FILE_EXTENSION = "zip";
    
    /**
     * Class file extension.
     */
    public static final String CLASS_FILE_EXTENSION = "class";
    
    /**
     * ONE DAY in MILLISECONDS.
     */
    public static final int ONE_DAY_MILLISECONDS = 86400000;
    /**
     * Password length.
     */
    public static final int PASSWORD_LENGTH = 6;
    /**
     * Name of the last update date property.
     */
    public static final String LAST_UPDATE_DATE_STR = "lastUpdateDate";
    /**
     * Voucher type list key.
     */
    public static final String VOUCHER_TYPE_LIST = "voucherTypeList";
    /**
     * User list key.
     */
    public static final String USER_LIST = "userList";
 
    /**
     * Debit operation type.
     */
    public static final String OPERATION_TYPE_DEBIT = "D";
    /**
     * Credit operation type.
     */
    public static final String OPERATION_TYPE_CREDIT = "C";
    /**
     * Batch user.
     */
    public static final String BATCH_USER = "BATCH_JOB";
    /**
     * Organizer list key.
     */
    public static final String ORGANIZER_LIST = "organizerList";
    /**
     * Partner list key.
     */
    public static final String PARTNER_LIST = "partnerList";
    /**
     * Default Max Visible Items.
     */
    public static final int DEFAULT_MAX_VISIBLE_ITEMS = 10;
    
    /**
     * Barcode pattern.
     */
    public static final String BARCODE_PATTERN = "^[:/.A-Za-z0-9\\*@#-]*$";
    
    /**
     * CAIXA identifier.
     */
    public static final String CAIXA = "CAIXA";
    
    /**
     * ESPANA (SPAIN) identifier.
     */
    public static final String ESPANA = "SPAIN";
    
}
