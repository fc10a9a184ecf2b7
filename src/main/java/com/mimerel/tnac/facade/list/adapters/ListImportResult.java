package com.mimerel.tnac.facade.list.adapters;

/**
 * Result of reading the white
 * <br>or black list from TnS.
 *
 */
public class ListImportResult {
	/** Last ticket Id. */
	private int lastTicketId;

	/** More ticket status list. (more than the Max ticket) */
	private boolean more;

	/**
	 * Set last ticket Id.
	 * 
	 * @param lastTicketId
	 *            last ticket Id.
	 */
	public void setLastTicketId(int lastTicketId) {
		// This is stored as int while the requestList ticket bounds are long. Ids above
		// Integer.MAX_VALUE cannot be held here.
		this.lastTicketId = lastTicketId;
	}

	/**
	 * Get last ticket Id.
	 * 
	 * @return last ticket Id.
	 */
	public int getLastTicketId() {
		return lastTicketId;
	}

	/**
	 * Set more.
	 * 
	 * @param more
	 *            more.
	 */
	public void setMore(boolean more) {
		this.more = more;
	}

	/**
	 * Get more.
	 * 
	 * @return more.
	 */
	public boolean isMore() {
		return more;
	}
}
