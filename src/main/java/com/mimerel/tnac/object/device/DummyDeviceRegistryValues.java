/*
 * Builds an in-memory list of registry keys, each holding named values, and renders them as text
 * in the .reg file layout with CRLF line ends. Init clears the list and fills it with twenty-one
 * keys in a fixed order. Most values are literals; the caller supplies the wireless network name,
 * encryption key, IP address, subnet, channel, country code and device mode. The nested
 * RegistryKey and RegistryValue types hold the data and produce the text. Callers read the output
 * one key at a time through getLength and getKeyString, or swap the whole list with setKeys;
 * before Init the list is empty and getLength returns 0.
 */
package com.mimerel.tnac.object.device;

import com.mimerel.tnac.common.util.RegistryHelper;

import java.util.ArrayList;
import java.util.List;

public class DummyDeviceRegistryValues {

	/**
	 * Carriage return plus line feed. It is used between output lines and also inside multi-line
	 * hex data, so every line of the rendered text ends the same way.
	 */
	public static final String NEWLINE = "\r\n";

	/**
	 * Keys in output order; the index i passed to getKeyString indexes this list. It can be set to
	 * null through setKeys, a case getLength allows for.
	 */
	private List<RegistryKey> m_keys = new ArrayList<RegistryKey>();

	/**
	 * Number of keys getKeyString can render: 0 when the list is null or Init has not run, and 21
	 * after Init.
	 */
	public int getLength() {

		if (m_keys == null) return 0;
		else return m_keys.size();

	}

	/**
	 * Rebuilds the key list from scratch, so calling it twice leaves 21 keys, not 42. Arguments go
	 * into the text as given: a null essId or key becomes the word null between quotes, because
	 * string concatenation in RegistryValue.toString renders null that way. Keys are appended in
	 * the numbered order below, and that order is the order of the rendered text.
	 */
	public void Init(String essId, String ctryCode, String key, String ipAddress, String defaultGateway, String subNet, String channel, PDAMode mode) {

		// Assigning a new list, rather than clearing the old one, detaches any list handed in
		// earlier through setKeys, so that caller's list is left unchanged.
		m_keys = new ArrayList<RegistryKey>();

		// 1.RegistryKey
		RegistryKey currentRegistryKey = new RegistryKey("[HKEY_CURRENT_USER\\Software\\Symbol\\Startup\\Programs\\Prog12]");
		// With both flags true the name and data are each wrapped in double quotes. The doubled
		// backslashes in the Java literal become single backslashes in the output.
		currentRegistryKey.addValue(new RegistryValue("Name", "\\windows\\wceload.exe", true, true));
		currentRegistryKey.addValue(new RegistryValue("Command", "\\Windows\\tnac.CAB", true, true));
		// A false data flag writes the value unquoted, giving "Continue"=dword:0. Typed values
		// such as dword: and hex: are all added this way.
		currentRegistryKey.addValue(new RegistryValue("Continue", "dword:0", true, false));
		currentRegistryKey.addValue(new RegistryValue("ColdBootOnly", "dword:1", true, false));
		m_keys.add(currentRegistryKey);

		// 2.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\Comm\\NETWLAN1\\Parms]");
		currentRegistryKey.addValue(new RegistryValue("Profile", "Default", true, true));
		currentRegistryKey.addValue(new RegistryValue("Index", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("ChannelMask", "dword:00001fff", true, false));
		currentRegistryKey.addValue(new RegistryValue("Adhoc_TxPower", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Ess_TxPower", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("PowerIndex", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey4", "2E788B67D05CA12A5A2B501063AF913A3265D83BF65CA859E987F99980B37293400EAC", true, true));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey3", "0B62683916BF757193956DD035133396F47A0DC14C8FE66E055A3904211F103E730E6D", true, true));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey2", "12D154AF165CA71122CECD41CC998F536045D409F33C4E954A5F60EA3D1FCB98EE0F07", true, true));
		// The caller's key fills only slot 1; slots 2 to 4 are fixed literals, and the same four
		// entries are repeated in key 5.
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey1", key, true, true));
		currentRegistryKey.addValue(new RegistryValue("IntlRoaming", "dword:00000000", true, false));
		// The helper's result goes into the text unquoted and unchanged, the same way as the
		// literal dword: values around it.
		currentRegistryKey.addValue(new RegistryValue("Channel", RegistryHelper.getChannelRegistryValue(channel), true, false));
		currentRegistryKey.addValue(new RegistryValue("LongPreamble", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("PortType", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKeyId", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("MUEncryptionAlgorithm", "dword:00000003", true, false));
		// Multi-line binary data: a backslash followed by NEWLINE continues the value on the next
		// line, and the byte list is written exactly as the literal stands.
		currentRegistryKey.addValue(new RegistryValue("ProtocolsToBindTo", "hex(7):\\" + NEWLINE + "4e,4f,54,00,4e,44,49,53,55,49,4f,00,45,41,50,57,4c,41,4e,00,50,53,4b,57,4c,\\" + NEWLINE + "41,4e,00,00,00,00,00,00,00,00,00,00", true, false));
		// The network name is quoted as given. A double quote inside it is not escaped and appears
		// in the text unaltered.
		currentRegistryKey.addValue(new RegistryValue("ESS_ID", essId, true, true));
		currentRegistryKey.addValue(new RegistryValue("AdapterModel", "802.11b Wireless LAN", true, true));
		currentRegistryKey.addValue(new RegistryValue("Version", "3.7.11.4", true, true));
		currentRegistryKey.addValue(new RegistryValue("CardType", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("IoBaseAddress", "dword:00000300", true, false));
		currentRegistryKey.addValue(new RegistryValue("IoLength", "dword:00000046", true, false));
		currentRegistryKey.addValue(new RegistryValue("Password", "37451C5AA4727BEF90F5CDCC5977B14B9AEB8C71AC469A49E4BC8A1F4CF530E4019801E9FDC23D", true, true));
		currentRegistryKey.addValue(new RegistryValue("RogueAPDetection", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BT_TIME", "dword:00000030", true, false));
		currentRegistryKey.addValue(new RegistryValue("Diversity", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("LCachePwd", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("LTimeoutMinutes", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("HostPowerDown", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("ResetOnResume", "dword:00000000", true, false));
		m_keys.add(currentRegistryKey);

		// 3.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\Comm\\NETWLAN1\\Parms\\TcpIp]");
		currentRegistryKey.addValue(new RegistryValue("DefaultGateway", "hex(7):\\" + NEWLINE + "00,00,00,00", true, false));
		// Only the byte list comes from the helper. The hex(7): prefix and the backslash-CRLF
		// continuation are added here, so the helper's output begins on its own line.
		currentRegistryKey.addValue(new RegistryValue("Subnetmask", "hex(7):\\" + NEWLINE + RegistryHelper.convertToRegistryHex7(subNet), true, false));
		currentRegistryKey.addValue(new RegistryValue("IpAddress", "hex(7):\\" + NEWLINE + RegistryHelper.convertToRegistryHex7(ipAddress), true, false));
		currentRegistryKey.addValue(new RegistryValue("EnableDHCP", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("DhcpMaxRetry", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("DhcpRetryDialogue", "dword:ffffffff", true, false));
		currentRegistryKey.addValue(new RegistryValue("DhcpInitDelayInterval", "dword:00002710", true, false));
		currentRegistryKey.addValue(new RegistryValue("UseZeroBroadcast", "dword:00000000", true, false));
		m_keys.add(currentRegistryKey);

		// 4.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Symbol Technologies, Inc.\\Profiles]");
		currentRegistryKey.addValue(new RegistryValue("CurrentProfileName", "Default", true, true));
		currentRegistryKey.addValue(new RegistryValue("ProfileVersion", "3.7.0.0", true, true));
		currentRegistryKey.addValue(new RegistryValue("Password", "295E883DAD4DBDAF424D7DF20812E589DDCB9C00C78F20ACA91335E31B6A620080993A5950371B", true, true));
		m_keys.add(currentRegistryKey);

		// 5.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Symbol Technologies, Inc.\\Profiles\\Default]");
		// Key 5 repeats the wireless and address values of keys 2 and 3 under a profile path, so
		// the essId, key, ipAddress, subNet and channel arguments each appear in both places.
		currentRegistryKey.addValue(new RegistryValue("EnableDHCP", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Aps", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey4", "2E788B67D05CA12A5A2B501063AF913A3265D83BF65CA859E987F99980B37293400EAC", true, true));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey3", "0B62683916BF757193956DD035133396F47A0DC14C8FE66E055A3904211F103E730E6D", true, true));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey2", "12D154AF165CA71122CECD41CC998F536045D409F33C4E954A5F60EA3D1FCB98EE0F07", true, true));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKey1", key, true, true));
		currentRegistryKey.addValue(new RegistryValue("TxPower", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("DefaultGateway", "hex(7):\\" + NEWLINE + "00,00,00,00", true, false));
		currentRegistryKey.addValue(new RegistryValue("Subnetmask", "hex(7):\\" + NEWLINE + RegistryHelper.convertToRegistryHex7(subNet), true, false));
		currentRegistryKey.addValue(new RegistryValue("IpAddress", "hex(7):\\" + NEWLINE + RegistryHelper.convertToRegistryHex7(ipAddress), true, false));
		currentRegistryKey.addValue(new RegistryValue("PowerIndex", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("IntlRoaming", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Channel", RegistryHelper.getChannelRegistryValue(channel), true, false));
		currentRegistryKey.addValue(new RegistryValue("LongPreamble", "dword:00000000", true, false));

		// Only Cooperative selects 4. Any other mode, including null, falls through to 1, because
		// == on enum constants compares identity and null matches none of them. Key 2 above writes
		// 1 whatever the mode.
		if (mode == PDAMode.Cooperative) {
			currentRegistryKey.addValue(new RegistryValue("PortType", "dword:00000004", true, false));
		} else {
			currentRegistryKey.addValue(new RegistryValue("PortType", "dword:00000001", true, false));
		}

		currentRegistryKey.addValue(new RegistryValue("Index", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("EncryptionKeyId", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("MUEncryptionAlgorithm", "dword:00000003", true, false));
		// The country code is the only value shaped by toCountryCode, and unlike the channel it is
		// written inside quotes.
		currentRegistryKey.addValue(new RegistryValue("CountryCode", RegistryHelper.toCountryCode(ctryCode), true, true));
		currentRegistryKey.addValue(new RegistryValue("ESS_ID", essId, true, true));
		currentRegistryKey.addValue(new RegistryValue("MaybeVLan", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Enabled", "dword:00000001", true, false));
		m_keys.add(currentRegistryKey);

		// 6.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\Comm\\Tcpip\\Parms]");
		currentRegistryKey.addValue(new RegistryValue("TcpMaxConnectRetransmissions", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("TcpMacConnectResponseRetransmissions", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("TcpMaxDataRetransmissions", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("TcpInitialRTT", "dword:00000002", true, false));
		m_keys.add(currentRegistryKey);

		// 7.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.reg]");
		// A false name flag writes @ bare, giving @="txtfile". Keys 7 to 12 all carry this same
		// pair of values and differ only in the extension in their header.
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 8.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.i18]");
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 9.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.ini]");
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 10.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.log]");
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 11.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.csv]");
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 12.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CLASSES_ROOT\\.xml]");
		currentRegistryKey.addValue(new RegistryValue("@", "txtfile", false, true));
		currentRegistryKey.addValue(new RegistryValue("Content Type", "text/plain", true, true));
		m_keys.add(currentRegistryKey);

		// 13.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CURRENT_USER\\ControlPanel\\Backlight]");
		currentRegistryKey.addValue(new RegistryValue("BacklightOnTap", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BatteryTimeoutUnchecked", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("BatteryTimeout", "dword:0000003c", true, false));
		currentRegistryKey.addValue(new RegistryValue("ACBacklightOnTap", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("ACTimeout", "dword:000000b4", true, false));
		currentRegistryKey.addValue(new RegistryValue("BacklightOnByKeypress", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BacklightOnByTouch", "dword:00000001", true, false));
		m_keys.add(currentRegistryKey);

		// 14.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\ControlPanel\\Backlight]");
		currentRegistryKey.addValue(new RegistryValue("ACBacklightOnTap", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BatBacklightOnTap", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BacklightOnByKeypress", "dword:00000001", true, false));
		currentRegistryKey.addValue(new RegistryValue("BacklightOnByTouch", "dword:00000001", true, false));
		m_keys.add(currentRegistryKey);

		// 15.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\ControlPanel\\ExternalPower]");
		currentRegistryKey.addValue(new RegistryValue("Output", "dword:00000002", true, false));
		m_keys.add(currentRegistryKey);

		// 16.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\ControlPanel\\Keybd]");
		currentRegistryKey.addValue(new RegistryValue("WakeupFromAutoOff", "dword:00000180", true, false));
		currentRegistryKey.addValue(new RegistryValue("WakeupFromPowerOff", "dword:00000180", true, false));
		m_keys.add(currentRegistryKey);

		// 17.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\Ident]");
		currentRegistryKey.addValue(new RegistryValue("OrigName", "ABC108", true, true));
		currentRegistryKey.addValue(new RegistryValue("Username", "guest", true, true));
		// An empty string still produces a line: the quoted name, an equals sign, and an empty
		// pair of quotes.
		currentRegistryKey.addValue(new RegistryValue("Desc", "", true, true));
		currentRegistryKey.addValue(new RegistryValue("Name", "ABC108", true, true));
		currentRegistryKey.addValue(new RegistryValue("Restriction", "dword:00000002", true, false));
		m_keys.add(currentRegistryKey);

		// 18.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_CURRENT_USER\\ControlPanel\\Notifications\\{A877D663-239C-47a7-9304-0D347F580408}]");
		currentRegistryKey.addValue(new RegistryValue("Default", "Low battery warning", true, true));
		currentRegistryKey.addValue(new RegistryValue("Options", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Duration", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("Wave", "lowbatt", true, true));
		m_keys.add(currentRegistryKey);

		// 19.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Symbol\\Audio]");
		currentRegistryKey.addValue(new RegistryValue("BeeperVolume", "dword:00000002", true, false));
		currentRegistryKey.addValue(new RegistryValue("BeeperVolumeLevels", "dword:00000003", true, false));
		currentRegistryKey.addValue(new RegistryValue("Default Decode WavFile", "decode", true, true));
		m_keys.add(currentRegistryKey);

		// 20.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Clock]");
		currentRegistryKey.addValue(new RegistryValue("GMT_OFFSET", "dword:ffffffc4", true, false));
		// Even a single byte is placed after a continuation, so this value spans two lines.
		currentRegistryKey.addValue(new RegistryValue("AppState", "hex:\\" + NEWLINE + "11", true, false));
		currentRegistryKey.addValue(new RegistryValue("TZIndex", "dword:00000004", true, false));
		currentRegistryKey.addValue(new RegistryValue("HomeDST", "dword:00000000", true, false));
		currentRegistryKey.addValue(new RegistryValue("AppInfo", "hex:\\" + NEWLINE + "01,00,00,00,80,01,00,00,69,00,00,00,00,00,00,00,00,00,00,00,3a,01,00,00,69,\\" + NEWLINE + "00,00,00,00,00,00,00,00,00,00,00", true, false));
		m_keys.add(currentRegistryKey);

		// 21.RegistryKey
		currentRegistryKey = new RegistryKey("[HKEY_LOCAL_MACHINE\\Time]");
		currentRegistryKey.addValue(new RegistryValue("TimeZoneInformation", "hex:\\" + NEWLINE + "c4,ff,ff,ff,52,00,6f,00,6d,00,61,00,6e,00,63,00,65,00,20,00,53,00,74,00,61,\\" + NEWLINE + "00,6e,00,64,00,61,00,72,00,64,00,20,00,54,00,69,00,6d,00,65,00,00,00,00,00,\\" + NEWLINE + "00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,0a,00,00,00,05,\\" + NEWLINE + "00,03,00,00,00,00,00,00,00,00,00,00,00,52,00,6f,00,6d,00,61,00,6e,00,63,00,\\" + NEWLINE + "65,00,20,00,44,00,61,00,79,00,6c,00,69,00,67,00,68,00,74,00,20,00,54,00,69,\\" + NEWLINE + "00,6d,00,65,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,00,\\" + NEWLINE + "00,00,00,00,03,00,00,00,05,00,02,00,00,00,00,00,00,00,c4,ff,ff,ff", true, false));
		m_keys.add(currentRegistryKey);

	}

	/**
	 * Holds one bracketed key header and its values in insertion order. Duplicate names are not
	 * merged, so adding the same name twice writes two lines.
	 */
	private static class RegistryKey {
		private String m_name;
		private List<RegistryValue> m_values;

		public RegistryKey(String name) {
			m_name = name;
			m_values = new ArrayList<RegistryValue>();
		}

		/**
		 * Appends at the end, so the order of calls in Init is the order of lines within the key.
		 */
		public void addValue(RegistryValue v) {
			m_values.add(v);
		}

		/**
		 * Writes the header line, then one line per value, each ended by NEWLINE; a key with no
		 * values renders as its header alone. Example: key 15 gives its header, CRLF,
		 * "Output"=dword:00000002, CRLF.
		 */
		public String toString() {
			String result = m_name + NEWLINE;
			for (int i = 0; i < m_values.size(); i++) {
				result = result + m_values.get(i).toString() + NEWLINE;
			}
			return result;
		}
	}

	/**
	 * One name=data line. The two flags independently decide whether the name and the data are
	 * wrapped in double quotes.
	 */
	private static class RegistryValue {
		private String m_valueName;
		private String m_valueData;
		/**
		 * True wraps the name in quotes; false writes it bare, which Init uses only for the @
		 * entries.
		 */
		private boolean m_isNameString;
		/**
		 * True quotes plain string data; false leaves typed data such as dword: or hex: unquoted.
		 */
		private boolean m_isDataString;

		public RegistryValue(String valueName, String valueData, boolean isNameString, boolean isDataString) {
			m_valueName = valueName;
			m_valueData = valueData;
			m_isNameString = isNameString;
			m_isDataString = isDataString;
		}

		public String toString() {
			String result = m_isNameString ? "\"" + m_valueName + "\"" : m_valueName + "";
			result += "=";
			// No escaping is done, so backslashes and quotes in the data appear exactly as stored.
			return m_isDataString ? result + "\"" + m_valueData + "\"" : result + m_valueData;
		}
	}

	/**
	 * Adds a second NEWLINE after the key's own text, which leaves a blank line between keys when
	 * the results are joined in order. Valid i runs from 0 to getLength() minus 1; outside that
	 * range List.get throws IndexOutOfBoundsException.
	 */
	public String getKeyString(int i) {

		return m_keys.get(i).toString() + NEWLINE;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show up in later getLength and
	 * getKeyString calls until Init replaces the list.
	 */
	public List<RegistryKey> getKeys() {
	    return m_keys;
	}

	
	/**
	 * Stores the given list itself. Passing null makes getLength return 0, but getKeyString then
	 * throws NullPointerException.
	 */
	public void setKeys(List<RegistryKey> m_keys) {
	    this.m_keys = m_keys;
	}
	
}
