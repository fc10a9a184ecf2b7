package com.mimerel.tnac.desk;

/**
 * Enum that define the result for a delete in TnAC Desk.
 * 
 */
public enum DeleteResultEnum {

	/**
	 * Indicate that the delete failed so the update must be abort.
	 */
	FAIL,
	/**
	 * Everything was ok and the datas were delete from TnAC Desk.
	 */
	SUCCESS,
	/**
	 * The datas to delete did not exists in TnAC Desk.
	 */
	NOT_EXISTS;
}
