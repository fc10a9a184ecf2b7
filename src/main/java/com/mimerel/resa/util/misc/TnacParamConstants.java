package com.mimerel.resa.util.misc;

/**
 * This class save all constants use to manipulate parameters in the table
 * TNAC_PARAMETERS data base table
 */
public class TnacParamConstants {
	/**
     * Key to verify if the update configuration use or not
     */
	public static final String IS_UPDATE_CONFIG_USED = "IS_UPDATE_CONFIG_USED";
	
	/**
     * Key where we can save the cluster id that update the tnac
     */
	public static final String LAST_UPDATE_CLUSTER = "LAST_UPDATE_CLUSTER";

}
