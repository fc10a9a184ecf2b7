package com.mimerel.tnac.log.control;

/**
 * The ExchangeControlLogID class
 */
public class ExchangeControlLogID {

    /** FIELD : the exchange blacklist code. */
    public static final String EXCHANGE_BLACKLIST = "EXCHANGE_BLACKLIST";
}
