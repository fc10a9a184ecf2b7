package com.mimerel.tnac.object.engine;

import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The object representing a line of the control history.
 *
 */
public class ControlEntry implements Serializable, Cloneable {

	/**
	 * Kept at 1, so streams written before a field was added still deserialize; removing a field
	 * or changing its type breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String m_barcode;
	private Timestamp m_controlDate;
	private Timestamp m_deviceTimestamp;
	private ControlStatus m_controlStatus;
	private String m_deviceCode;
	private String m_blackListReason;
	/**
	 * setEffectiveControlDate derives m_effectiveControlDateString from this date, but
	 * setEffectiveControlDateString can overwrite that string on its own, so the two can disagree.
	 */
	private Date m_effectiveControlDate;
	private String m_effectiveControlDateString;
	private String m_eventCode;
	private FailReason m_failReason;
	private String m_gateCode;
	private boolean m_isReducedPrice;
	private boolean m_isSpecimen;
	private String m_productCode;
	private String m_resellerCode;
	private String m_sectorCode;
	private Date m_startValidityDate;
	private Timestamp m_startTime;
	private Integer m_visitorId;
	private String m_tag;
	private TicketType m_ticketType;
	private String m_organizerCode;
	private String m_ticketingProvider;
	private CheckFlow m_checkFlow;
	private String m_date;
	private String m_time;
	private PK m_pk;
	private String m_operator;
	/**
	 * Plain int, so any value is stored; only 0 and 1 carry the meaning given on its accessors.
	 */
	private int m_entered;
	private String m_seatName;
	private int m_ticketID;
	/**
	 * Set to false here as well as by default; only setFindEventMapping changes it.
	 */
	private boolean m_findEventMapping = false;
	private int m_pdaScanTime;
	private int m_pdaTotalScanTime;
	/**
	 * These three are boxed, so null means not supplied, whereas the int counters above start at 0
	 * and cannot be told apart from a real zero.
	 */
	private Integer nbOfParticipants;
	private Integer entranceBarcodeId;
	private Integer gateEntranceBarcodeId;

	/**
	 * Object.clone makes a shallow copy. The copy shares the same Timestamp, Date, PK and
	 * CheckFlow instances, so mutating a Timestamp or Date in place shows through both entries.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Get ticketingProvider
	 *
	 * @return String
	 */
	public String getTicketingProvider() {
		return m_ticketingProvider;
	}

	/**
	 * Set ticketingProvider
	 *
	 * @param m_ticketingProvider
	 */
	public void setTicketingProvider(String m_ticketingProvider) {
		this.m_ticketingProvider = m_ticketingProvider;
	}

	/**
	 * Get barcode
	 *
	 * @return String
	 */
	public String getBarcode() {
		return m_barcode;
	}

	/**
	 * Set barcode
	 *
	 * @param m_barcode
	 */
	public void setBarcode(String m_barcode) {
		this.m_barcode = m_barcode;
	}

	/**
	 * Get controlDate
	 *
	 * @return Timestamp
	 */
	public Timestamp getControlDate() {
		return m_controlDate;
	}

	/**
	 * Set controlDate
	 *
	 * @param m_controlDate
	 */
	public void setControlDate(Timestamp m_controlDate) {
		this.m_controlDate = m_controlDate;
	}

	/**
	 * Get deviceTimestamp
	 *
	 * @return Timestamp
	 */
	public Timestamp getDeviceTimestamp() {
		return m_deviceTimestamp;
	}

	/**
	 * Set deviceTimestamp
	 *
	 * @param m_deviceTimestamp
	 */
	public void setDeviceTimestamp(Timestamp m_deviceTimestamp) {
		this.m_deviceTimestamp = m_deviceTimestamp;
	}

	/**
	 * Get controlStatus
	 *
	 * @return ControlStatus
	 */
	public ControlStatus getControlStatus() {
		return m_controlStatus;
	}

	/**
	 * Set controlStatus
	 *
	 * @param m_controlStatus
	 */
	public void setControlStatus(ControlStatus m_controlStatus) {
		this.m_controlStatus = m_controlStatus;
	}

	/**
	 * Get deviceCode
	 *
	 * @return String
	 */
	public String getDeviceCode() {
		return m_deviceCode;
	}

	/**
	 * Set deviceCode
	 *
	 * @param m_deviceCode
	 */
	public void setDeviceCode(String m_deviceCode) {
		this.m_deviceCode = m_deviceCode;
	}

	/**
	 * @return the m_blackListReason
	 */
	public String getBlackListReason() {
		return m_blackListReason;
	}

	/**
	 * @param m_blackListReason
	 *            the m_blackListReason to set
	 */
	public void setBlackListReason(String m_blackListReason) {
		this.m_blackListReason = m_blackListReason;
	}

	/**
	 * Get effectiveControlDate
	 *
	 * @return Date
	 */
	public Date getEffectiveControlDate() {
		return m_effectiveControlDate;
	}

	/**
	 * Set effectiveControlDate, and its string form when not null
	 *
	 * @param effectiveControlDate
	 */
	public void setEffectiveControlDate(Date effectiveControlDate) {
		this.m_effectiveControlDate = effectiveControlDate;
		// A null date leaves the previous string unchanged. Otherwise the pattern gives an
		// abbreviated day name, the day of month without padding, an abbreviated month name and a
		// four-digit year. Day and month names follow the JVM default locale. A new formatter is
		// built on each call, so no SimpleDateFormat instance is shared between threads.
		if (this.m_effectiveControlDate != null) {
			// default locale
			this.m_effectiveControlDateString = new SimpleDateFormat("EEE, d MMM yyyy")
					.format(this.m_effectiveControlDate);
		}
	}

	/**
	 * Get eventCode
	 *
	 * @return String
	 */
	public String getEventCode() {
		return m_eventCode;
	}

	/**
	 * Set eventCode
	 *
	 * @param m_eventCode
	 */
	public void setEventCode(String m_eventCode) {
		this.m_eventCode = m_eventCode;
	}

	/**
	 * Get failReason
	 *
	 * @return FailReason
	 */
	public FailReason getFailReason() {
		return m_failReason;
	}

	/**
	 * Set failReason
	 *
	 * @param m_failReason
	 */
	public void setFailReason(FailReason m_failReason) {
		this.m_failReason = m_failReason;
	}

	/**
	 * Get gateCode
	 *
	 * @return String
	 */
	public String getGateCode() {
		return m_gateCode;
	}

	/**
	 * Set gateCode
	 *
	 * @param m_gateCode
	 */
	public void setGateCode(String m_gateCode) {
		this.m_gateCode = m_gateCode;
	}

	/**
	 * Get isReducedPrice
	 *
	 * @return Boolean
	 */
	public Boolean getIsReducedPrice() {
		// Autoboxes the primitive field, so this never returns null.
		return m_isReducedPrice;
	}

	/**
	 * Get productCode
	 *
	 * @return String
	 */
	public String getProductCode() {
		return m_productCode;
	}

	/**
	 * Set productCode
	 *
	 * @param m_productCode
	 */
	public void setProductCode(String m_productCode) {
		this.m_productCode = m_productCode;
	}

	/**
	 * Get sectorCode
	 *
	 * @return String
	 */
	public String getSectorCode() {
		return m_sectorCode;
	}

	/**
	 * Set sectorCode
	 *
	 * @param sectorCode
	 */
	public void setSectorCode(String sectorCode) {
		this.m_sectorCode = sectorCode;
	}

	/**
	 * Get startValidityDate
	 *
	 * @return Date
	 */
	public Date getStartValidityDate() {
		return m_startValidityDate;
	}

	/**
	 * Set startValidityDate
	 *
	 * @param startValidityDate
	 */
	public void setStartValidityDate(Date startValidityDate) {
		this.m_startValidityDate = startValidityDate;
	}

	/**
	 * Get tag
	 *
	 * @return String
	 */
	public String getTag() {
		return m_tag;
	}

	/**
	 * Set tag
	 *
	 * @param m_tag
	 */
	public void setTag(String m_tag) {
		this.m_tag = m_tag;
	}

	/**
	 * Get ticketType
	 *
	 * @return ticketType
	 */
	public TicketType getTicketType() {
		return m_ticketType;
	}

	/**
	 * Set ticketType
	 *
	 * @param m_ticketType
	 */
	public void setTicketType(TicketType m_ticketType) {
		this.m_ticketType = m_ticketType;
	}

	/**
	 * Get isSpecimen
	 *
	 * @return boolean
	 */
	public boolean getIsSpecimen() {
		return m_isSpecimen;
	}

	/**
	 * Set isSpecimen
	 *
	 * @param m_isSpecimen
	 */
	public void setIsSpecimen(boolean m_isSpecimen) {
		this.m_isSpecimen = m_isSpecimen;
	}

	/**
	 * Set isReducedPrice
	 *
	 * @param m_isReducedPrice
	 */
	public void setIsReducedPrice(boolean m_isReducedPrice) {
		this.m_isReducedPrice = m_isReducedPrice;
	}

	/**
	 * Gets the ticketID.
	 *
	 * @return the ticketID.
	 */
	public int getTicketID() {
		return m_ticketID;
	}

	/**
	 * Sets the ticketID.
	 *
	 * @param m_ticketID
	 *            the ticketID to set.
	 */
	public void setTicketID(int m_ticketID) {
		this.m_ticketID = m_ticketID;
	}

	@Override
	public String toString() {
		// Lists every non-static field by reflection, including inherited ones when called on a
		// subclass such as VerificationResult. A new field shows up here without any change to
		// this method.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

	/**
	 * Get organizerCode
	 *
	 * @return String
	 */
	public String getOrganizerCode() {
		return m_organizerCode;
	}

	/**
	 * Set organizerCode
	 *
	 * @param m_organizerCode
	 */
	public void setOrganizerCode(String m_organizerCode) {
		this.m_organizerCode = m_organizerCode;
	}

	/**
	 * @return the m_checkFlow
	 */
	public CheckFlow getCheckFlow() {
		return m_checkFlow;
	}

	/**
	 * @param m_checkFlow
	 *            the m_checkFlow to set
	 */
	public void setCheckFlow(CheckFlow m_checkFlow) {
		this.m_checkFlow = m_checkFlow;
	}

	/**
	 * Get pk
	 *
	 * @return PK
	 */
	public PK getPk() {
		return m_pk;
	}

	/**
	 * Set pk
	 *
	 * @param m_pk
	 */
	public void setPk(PK m_pk) {
		this.m_pk = m_pk;
	}

	/**
	 * Get date
	 *
	 * @return String
	 */
	public String getDate() {
		return m_date;
	}

	/**
	 * Set date
	 *
	 * @param m_date
	 */
	public void setDate(String m_date) {
		this.m_date = m_date;
	}

	/**
	 * Get time
	 *
	 * @return String
	 */
	public String getTime() {
		return m_time;
	}

	/**
	 * Set time
	 *
	 * @param m_time
	 */
	public void setTime(String m_time) {
		this.m_time = m_time;
	}

	/**
	 * @return the m_resellerCode
	 */
	public String getResellerCode() {
		return m_resellerCode;
	}

	/**
	 * @param m_resellerCode
	 *            the m_resellerCode to set
	 */
	public void setResellerCode(String m_resellerCode) {
		this.m_resellerCode = m_resellerCode;
	}

	/**
	 *
	 * @return the operator
	 */
	public String getOperator() {
		return m_operator;
	}

	/**
	 *
	 * @param m_operator
	 *            the operator to set
	 */
	public void setOperator(String m_operator) {
		this.m_operator = m_operator;
	}

	/**
	 * 0 not entered, 1 entered
	 *
	 * @param m_entered
	 */
	public void setEntered(int m_entered) {
		// Any int is accepted; nothing here checks that it is 0 or 1.
		this.m_entered = m_entered;
	}

	/**
	 * 0 not entered, 1 entered
	 *
	 * @return
	 */
	public int getEntered() {
		return m_entered;
	}

	/**
	 * If visitor is attached
	 *
	 * @param visitorId
	 */
	public void setVisitorId(Integer visitorId) {
		this.m_visitorId = visitorId;
	}

	/**
	 * If visitor is attached
	 *
	 * @return
	 */
	public Integer getVisitorId() {
		return m_visitorId;
	}

	/**
	 * Set m_seatName
	 *
	 * @param m_seatName the m_seatName to set
	 */
	public void setSeatName(String m_seatName) {
		this.m_seatName = m_seatName;
	}

	/**
	 * Get m_seatName
	 *
	 * @return the m_seatName
	 */
	public String getSeatName() {
		return m_seatName;
	}

	/**
	 * @return start time
	 */
	public Timestamp getStartTime() {
		return m_startTime;
	}

	/**
	 * @param m_startTime
	 */
	public void setStartTime(Timestamp m_startTime) {
		this.m_startTime = m_startTime;
	}

	/**
	 * @return the EffectiveControlDate in String
	 */
	public String getEffectiveControlDateString() {
		return m_effectiveControlDateString;
	}

	/**
	 * @param m_effectiveControlDateString
	 *            EffectiveControlDate in String
	 */
	public void setEffectiveControlDateString(String m_effectiveControlDateString) {
		// Overwrites the derived string without touching m_effectiveControlDate, and a later
		// setEffectiveControlDate with a non-null date replaces it again.
		this.m_effectiveControlDateString = m_effectiveControlDateString;
	}

	/**
	 * @return the m_findEventMapping
	 */
	public boolean isFindEventMapping() {
		return m_findEventMapping;
	}

	/**
	 * @param m_findEventMapping
	 *            the m_findEventMapping to set
	 */
	public void setFindEventMapping(boolean m_findEventMapping) {
		this.m_findEventMapping = m_findEventMapping;
	}

	/**
	 * Get the time of scanning ticket.
	 * @return m_pdaScanTime
	 */
	public int getPdaScanTime() {
		return m_pdaScanTime;
	}

	/**
	 * Set the time of scanning ticket.
	 * 
	 * @param m_pdaScanTime
	 */
	public void setPdaScanTime(int m_pdaScanTime) {
		this.m_pdaScanTime = m_pdaScanTime;
	}

	/**
	 * Get the total amount of time spent scanning this ticket.
	 * @return m_pdaTotalScanTime
	 */
	public int getPdaTotalScanTime() {
		return m_pdaTotalScanTime;
	}

	/**
	 * Set the total amount of time spent scanning this ticket.
	 * @param m_pdaTotalScanTime
	 */
	public void setPdaTotalScanTime(int m_pdaTotalScanTime) {
		this.m_pdaTotalScanTime = m_pdaTotalScanTime;
	}

	/**
	 * The primary key of this entry.
	 */
	public static class PK extends PrimaryKey {
		private static final long serialVersionUID = 1L;
		private Integer m_id = null;
		private String institCode = null;

		/**
		 * Leaves both the id and the institution code null.
		 */
		public PK() {
		}

		/**
		 * Creates a primary key from an id and an institution code.
		 * 
		 * @param id
		 * @param instCode
		 */
		public PK(int id, String instCode) {
			// The int is autoboxed, so a key built this way never has a null id.
			this.m_id = id;
			this.setInstitCode(instCode);
		}
		
		/**
		 * Creates a primary key from an institution code only.
		 * 
		 * @param instCode
		 */
		public PK(String instCode) {
			// Leaves the id null until setId is called.
			this.setInstitCode(instCode);
		}

		public Integer getId() {
			return m_id;
		}

		public void setId(Integer id) {
			this.m_id = id;
		}

	/**
	 * Check equality against another primary key. <br>
	 * Test the data objects' superclass equality. <br>
	 * Test this PK's id equality.
	 */
	@Override
	public boolean equals(Object o) {
		// An identical reference is equal without consulting PrimaryKey.
		if (this == o)
			return true;
		// PrimaryKey equality must hold before the ids are compared, so a difference found by the
		// superclass wins.
		if (!super.equals(o))
			return false;
		// Checked after super.equals, which has therefore already accepted o.
		if (!(o instanceof PK))
			return false;
		PK other = (PK) o;
		// Two null ids count as equal; a null id never equals a set one.
		if (m_id == null) {
			if (other.m_id != null)
				return false;
		} else if (!m_id.equals(other.m_id)) {
			return false;
		}
		if (institCode == null) {
			if (other.institCode != null)
				return false;
		} else if (!institCode.equals(other.institCode)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Example with a super hash of h, an id of 7 and a null institCode: 31 * (31 * h + 7) + 0.
		// A null id or institCode adds 0.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((m_id == null) ? 0 : m_id.hashCode());
		result = prime * result + ((institCode != null) ? institCode.hashCode() : 0);
		return result;
	}

		public String getInstitCode() {
			return institCode;
		}


		public void setInstitCode(String institCode) {
			this.institCode = institCode;
		}

	}

	/**
	 * @return the nbOfParticipants
	 */
	public Integer getNbOfParticipants() {
		return nbOfParticipants;
	}

	/**
	 * @param nbOfParticipants
	 *        the nbOfParticipants to set
	 */
	public void setNbOfParticipants(Integer nbOfParticipants) {
		this.nbOfParticipants = nbOfParticipants;
	}

	/**
	 * @return the entranceBarcodeId
	 */
	public Integer getEntranceBarcodeId() {
		return entranceBarcodeId;
	}

	/**
	 * @param entranceBarcodeId
	 *        the entranceBarcodeId to set
	 */
	public void setEntranceBarcodeId(Integer entranceBarcodeId) {
		this.entranceBarcodeId = entranceBarcodeId;
	}

	/**
	 * @return the gateEntranceBarcodeId
	 */
	public Integer getGateEntranceBarcodeId() {
		return gateEntranceBarcodeId;
	}

	/**
	 * @param gateEntranceBarcodeId
	 *        the gateEntranceBarcodeId to set
	 */
	public void setGateEntranceBarcodeId(Integer gateEntranceBarcodeId) {
		this.gateEntranceBarcodeId = gateEntranceBarcodeId;
	}
}
