/*
 * Type-safe enumeration of six ticket-support codes exchanged through an Axis web service. Each
 * constant's constructor registers itself in a shared static table keyed by its string code.
 * fromValue, fromString and readResolve look codes up in that table, so each code resolves to one
 * registered instance and equality can rely on identity. Axis obtains the enum serializer,
 * deserializer and XML type name through the static factory methods and the type descriptor.
 */
package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

public class SupportBilletEnumWS implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final java.lang.String _value_;

	/**
	 * Must be declared before the constants below: static initializers run in textual order, and
	 * each constant's constructor puts into this map, so moving it after them would throw
	 * NullPointerException during class initialization.
	 */
	private static java.util.HashMap _table_ = new java.util.HashMap();

	public static final java.lang.String _MO = "MO";
	public static final java.lang.String _TH = "TH";
	public static final java.lang.String _PH = "PH";
	public static final java.lang.String _A4 = "A4";
	public static final java.lang.String _PR = "PR";
	public static final java.lang.String _LS = "LS";
	public static final SupportBilletEnumWS MO = new SupportBilletEnumWS(_MO);
	public static final SupportBilletEnumWS TH = new SupportBilletEnumWS(_TH);
	public static final SupportBilletEnumWS PH = new SupportBilletEnumWS(_PH);
	public static final SupportBilletEnumWS A4 = new SupportBilletEnumWS(_A4);
	public static final SupportBilletEnumWS PR = new SupportBilletEnumWS(_PR);
	public static final SupportBilletEnumWS LS = new SupportBilletEnumWS(_LS);

	protected SupportBilletEnumWS(java.lang.String value) {
		this._value_ = value;
		// Creating another instance with an existing code, for example through a subclass using
		// this protected constructor, replaces the earlier table entry for that code.
		_table_.put(this._value_, this);
	}

	public java.lang.String getValue() {
		return this._value_;
	}

	public static SupportBilletEnumWS fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
		SupportBilletEnumWS enumeration = (SupportBilletEnumWS) _table_.get(value);
		if (enumeration != null) {
			return enumeration;
		}

		// Any code not in the table ends here, including null, because HashMap.get returns null
		// when no entry matches.
		throw new java.lang.IllegalArgumentException();
	}

	public static SupportBilletEnumWS fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
		return fromValue(value);
	}

	@Override
	public boolean equals(java.lang.Object obj) {
		// Identity comparison is enough because fromValue and readResolve return the registered
		// instance for each code.
		return obj == this;
	}

	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	@Override
	public java.lang.String toString() {
		return this._value_;
	}

	/**
	 * Called by Java serialization after an object is read, this replaces the fresh copy with the
	 * registered constant, so identity-based equals still holds.
	 */
	public java.lang.Object readResolve() throws java.io.ObjectStreamException {
		return fromValue(this._value_);
	}

	public static org.apache.axis.encoding.Serializer getSerializer(
			java.lang.String mechType,
			java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {

		return new org.apache.axis.encoding.ser.EnumSerializer(_javaType, _xmlType);
	}

	public static org.apache.axis.encoding.Deserializer getDeserializer(
			java.lang.String mechType,
			java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {

		return new org.apache.axis.encoding.ser.EnumDeserializer(_javaType, _xmlType);
	}

	// Type metadata
	private static org.apache.axis.description.TypeDesc typeDesc =
			new org.apache.axis.description.TypeDesc(SupportBilletEnumWS.class);

	static {
		typeDesc.setXmlType(new javax.xml.namespace.QName("http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces", "supportBilletEnumWS"));
	}

	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}
}
