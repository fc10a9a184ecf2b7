package com.mimerel.tnac.desk;

/**
 * Enum that define the result for an insert or update in TnAC Desk.
 * 
 */
public enum InsertOrUpdateResultEnum {

	/**
	 * Indicate that the insert failed so the update must be abort.
	 */
	INSERT_FAIL,
	/**
	 * Everything was ok and the datas were insert into TnAC Desk.
	 */
	INSERT_SUCCESS,
	/**
	 * Everything was ok and the datas were update into TnAC Desk.
	 */
	UPDATE_SUCESS;
}
