package com.mimerel.tnac.object.engine;

import java.lang.reflect.Field;
import java.sql.Timestamp;

/**
 * The object returned when retrieving statistics, generated from multiple
 * historic lines.
 *
 */
public class ControlHistoryResult {

	/**
	 * Counters start at 0 and timestamps at null, which is exactly the state the no-argument
	 * constructor leaves.
	 */
	private int m_nbTotalAccess = 0;
	private int m_nbAccessToday = 0;
	private Timestamp m_lastEntryDateOfToday = null;
	private Timestamp m_lastINEntryDateOfToday = null;
	/**
	 * -1 is what remains when no constructor or setter supplies an id.
	 */
	private int m_lastEntryControlId = -1; // the Id of last control
	private boolean m_hasEntryToday = false;
	private boolean m_lastEntryIsCheckOut = false;
	private Timestamp m_lastEntryDate = null;
	private Timestamp m_firstEntryDate = null;
	private int m_amountOfAccess = 0;

	public ControlHistoryResult() {

	}

	/**
	 * @param m_nbTotalAccess
	 * @param m_nbAccessToday
	 * @param m_lastEntryDateOfToday
	 * @param m_lastEntryControlId
	 * @param m_hasEntryToday
	 * @param m_lastEntryIsCheckOut
	 */
	public ControlHistoryResult(int m_nbTotalAccess, int m_nbAccessToday, Timestamp m_lastEntryDateOfToday,
			int m_lastEntryControlId, boolean m_hasEntryToday, boolean m_lastEntryIsCheckOut) {
		// This form leaves lastEntryDate, firstEntryDate and lastINEntryDateOfToday null and
		// amountOfAccess 0.
		this.m_nbTotalAccess = m_nbTotalAccess;
		this.m_nbAccessToday = m_nbAccessToday;
		this.m_lastEntryDateOfToday = m_lastEntryDateOfToday;
		this.m_lastEntryControlId = m_lastEntryControlId;
		this.m_hasEntryToday = m_hasEntryToday;
		this.m_lastEntryIsCheckOut = m_lastEntryIsCheckOut;
	}

	/**
	 * @param m_nbTotalAccess
	 * @param m_nbAccessToday
	 * @param m_lastEntryDateOfToday
	 * @param m_lastEntryDate
	 * @param m_lastEntryControlId
	 * @param m_hasEntryToday
	 * @param m_lastEntryIsCheckOut
	 * @param m_firstEntryDate
	 * @param m_lastINEntryDateOfToday
	 */
	public ControlHistoryResult(int m_nbTotalAccess, int m_nbAccessToday, Timestamp m_lastEntryDateOfToday,
			Timestamp m_lastEntryDate, int m_lastEntryControlId, boolean m_hasEntryToday, boolean m_lastEntryIsCheckOut,
			Timestamp m_firstEntryDate, Timestamp m_lastINEntryDateOfToday) {
		// The argument order differs from the field order: lastEntryDate comes before
		// lastEntryControlId, and four Timestamps sit among the arguments. Timestamps passed in
		// the wrong slots still compile, so match each argument by position.
		this.m_nbTotalAccess = m_nbTotalAccess;
		this.m_nbAccessToday = m_nbAccessToday;
		this.m_lastEntryDateOfToday = m_lastEntryDateOfToday;
		this.m_lastEntryControlId = m_lastEntryControlId;
		this.m_hasEntryToday = m_hasEntryToday;
		this.m_lastEntryIsCheckOut = m_lastEntryIsCheckOut;
		this.m_lastEntryDate = m_lastEntryDate;
		this.m_firstEntryDate = m_firstEntryDate;
		this.m_lastINEntryDateOfToday = m_lastINEntryDateOfToday;
	}

	/**
	 * @param m_nbTotalAccess
	 * @param m_nbAccessToday
	 * @param m_lastEntryDateOfToday
	 * @param m_lastEntryDate
	 * @param m_lastEntryControlId
	 * @param m_hasEntryToday
	 * @param m_lastEntryIsCheckOut
	 * @param m_firstEntryDate
	 * @param m_lastINEntryDateOfToday
	 * @param m_amountOfAccess
	 */
	public ControlHistoryResult(int m_nbTotalAccess, int m_nbAccessToday, Timestamp m_lastEntryDateOfToday,
			Timestamp m_lastEntryDate, int m_lastEntryControlId, boolean m_hasEntryToday,
			boolean m_lastEntryIsCheckOut, Timestamp m_firstEntryDate, Timestamp m_lastINEntryDateOfToday,
			int m_amountOfAccess) {
		// Same order as the nine-argument form, with amountOfAccess appended at the end.
		this.m_nbTotalAccess = m_nbTotalAccess;
		this.m_nbAccessToday = m_nbAccessToday;
		this.m_lastEntryDateOfToday = m_lastEntryDateOfToday;
		this.m_lastEntryControlId = m_lastEntryControlId;
		this.m_hasEntryToday = m_hasEntryToday;
		this.m_lastEntryIsCheckOut = m_lastEntryIsCheckOut;
		this.m_lastEntryDate = m_lastEntryDate;
		this.m_firstEntryDate = m_firstEntryDate;
		this.m_lastINEntryDateOfToday = m_lastINEntryDateOfToday;
		this.m_amountOfAccess = m_amountOfAccess;
	}

	/**
	 * m_hasEntryToday=true means last entry could be IN or OUT
	 *
	 * @return hasEntryToday
	 */
	public boolean hasEntryToday() {
		return m_hasEntryToday;
	}

	/**
	 * Set hasEntryToday
	 *
	 * @param hasEntryToday
	 */
	public void setHasEntryToday(boolean hasEntryToday) {
		this.m_hasEntryToday = hasEntryToday;
	}

	/**
	 * Get lastEntryControlId
	 *
	 * @return int
	 */
	public int getLastEntryControlId() {
		return m_lastEntryControlId;
	}

	/**
	 * Set lastEntryControlId
	 *
	 * @param lastEntryControlId
	 */
	public void setLastEntryControlId(int lastEntryControlId) {
		this.m_lastEntryControlId = lastEntryControlId;
	}

	/**
	 * @return the m_lastEntryDate
	 */
	public Timestamp getLastEntryDate() {
		return m_lastEntryDate;
	}

	/**
	 * @return the m_firstEntryDate
	 */
	public Timestamp getFirstEntryDate() {
		// There is no setter for firstEntryDate; only the nine- and ten-argument constructors set
		// it.
		return m_firstEntryDate;
	}

	/**
	 * @param m_lastEntryDate
	 *            the m_lastEntryDate to set
	 */
	public void setLastEntryDate(Timestamp m_lastEntryDate) {
		this.m_lastEntryDate = m_lastEntryDate;
	}

	/**
	 * @return the m_lastEntryDateOfToday
	 */
	public Timestamp getLastEntryDateOfToday() {
		return m_lastEntryDateOfToday;
	}

	/**
	 * @param m_lastEntryDateOfToday
	 *            the m_lastEntryDateOfToday to set
	 */
	public void setLastEntryDateOfToday(Timestamp m_lastEntryDateOfToday) {
		this.m_lastEntryDateOfToday = m_lastEntryDateOfToday;
	}

	/**
	 * @return the m_lastINEntryDateOfToday
	 */
	public Timestamp getLastINEntryDateOfToday() {
		return m_lastINEntryDateOfToday;
	}

	/**
	 * @param m_lastINEntryDateOfToday
	 *            the m_lastINEntryDateOfToday to set
	 */
	public void setLastINEntryDateOfToday(Timestamp m_lastINEntryDateOfToday) {
		this.m_lastINEntryDateOfToday = m_lastINEntryDateOfToday;
	}

	/**
	 * Get nbAccessToday
	 *
	 * @return int
	 */
	public int getNbAccessToday() {
		return m_nbAccessToday;
	}

	/**
	 * Set nbAccessToday
	 *
	 * @param nbAccessToday
	 */
	public void setNbAccessToday(int nbAccessToday) {
		this.m_nbAccessToday = nbAccessToday;
	}

	/**
	 * Get nbTotalAccess
	 *
	 * @return int
	 */
	public int getNbTotalAccess() {
		return m_nbTotalAccess;
	}

	/**
	 * Set nbTotalAccess
	 *
	 * @param nbTotalAccess
	 */
	public void setNbTotalAccess(int nbTotalAccess) {
		this.m_nbTotalAccess = nbTotalAccess;
	}

	/**
	 * m_lastEntryIsCheckOut=true means last entry is check out
	 *
	 * @return lastEntryIsCheckOut
	 */
	public boolean lastEntryIsCheckOut() {
		return m_lastEntryIsCheckOut;
	}

	/**
	 * Set lastEntryIsCheckOut
	 *
	 * @param lastEntryIsCheckOut
	 */
	public void setLastEntryIsCheckOut(boolean lastEntryIsCheckOut) {
		this.m_lastEntryIsCheckOut = lastEntryIsCheckOut;
	}

	/**
	 * @return the m_amountOfAccess
	 */
	public int getAmountOfAccess() {
		return m_amountOfAccess;
	}

	/**
	 * @param m_amountOfAccess
	 *            the m_amountOfAccess to set
	 */
	public void setAmountOfAccess(int m_amountOfAccess) {
		this.m_amountOfAccess = m_amountOfAccess;
	}

	@Override
	public String toString() {
		// Same dump as ControlHistoryQuery. Only this class's own fields are listed, in the order
		// reflection returns them, and a failed read leaves just the name.
		StringBuffer buffer = new StringBuffer(getClass().getSimpleName());
		buffer.append(" dump:\n");
		for (Field attribute : getClass().getDeclaredFields()) {
			try {
				buffer.append(attribute.getName());
				buffer.append(": ");
				buffer.append(attribute.get(this));
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
