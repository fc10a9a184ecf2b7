/*
 * Stands in for the remote access-control service by answering from semicolon-separated text files
 * in a folder set through the constructor or setter. Events, dates and tickets are re-read from
 * event.txt, date.txt and ticket.txt on every call, so the files can be edited between calls.
 * Event and date results are then paged by getList. The instance field m_lastResultCode is
 * overwritten by connect, getEventList and getDateList, so getLastResultCode must be read right
 * after the call it reports on. connect and isSessionConnected always succeed, and most other
 * operations return null or fixed text.
 */
package com.mimerel.digitick;

import com.digitick.ssl.wssoap.SOAPDACcountry;
import com.digitick.ssl.wssoap.SOAPDACdate;
import com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType;
import com.digitick.ssl.wssoap.SOAPDACdigitickTicket;
import com.digitick.ssl.wssoap.SOAPDACevent;
import com.digitick.ssl.wssoap.SOAPDACpartnerTicket;
import com.digitick.ssl.wssoap.SOAPDACprice;
import com.mimerel.fnac.FnacImporterBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DumpDigitickServiceBean implements
	SOAPDACdigitickAccessControlPortType {

    /**
     * Messages are logged under the FnacImporterBean category, not under this class.
     */
    private static Log LOGGER = LogFactory.getLog(FnacImporterBean.class); 
    
    /**
     * Parses both each ticket's purchase time and the from/to arguments of the ticket lookup, so
     * all three must be written this way, e.g. "2010-05-01 20-30-00".
     */
    private String m_digitickDatePattern = "yyyy-MM-dd HH-mm-ss";
    
    private final String m_eventFileName = "event.txt";
    private final String m_dateFileName = "date.txt";
    private final String m_ticketFileName = "ticket.txt";

    /**
     * The result code of the last connect, getEventList or getDateList, as Digitick answers it.
     */
    private String m_lastResultCode = null;
    
    
    /**
     * The folder where the bean can find scenario file.
     */
    private String m_dummyDataFolder = "";

    /**
     * Only the folder is stored; file names are joined to it with "//" at each call.
     */
    public DumpDigitickServiceBean(final String dummyDataFolder) {
	m_dummyDataFolder = dummyDataFolder;
    }
    
    /**
     * Returns "" when the line has too few fields; "7;A" splits into two values, so
     * getValue(values, 3) gives "". String.split drops trailing empty fields, so "7;A;;" also has
     * two.
     */
    private String getValue(final String[] values, final int pos) {
	if (values.length<pos+1) {
	    return "";
	}
	return values[pos];
    }

    /**
     * A failing close is logged rather than thrown, so it cannot replace the result or exception
     * of the enclosing try.
     */
    private static void closeReader(final BufferedReader reader) {
	if (reader != null) {
	    try {
		reader.close();
	    } catch (IOException e) {
		LOGGER.error(e);
	    }
	}
    }
    
    /**
     * Keeps only lines whose first column equals eventId. The second column must be an integer;
     * columns 2 to 7 pass through as text, with "" when absent, and the trailing numbers are zero.
     * An IOException, such as a missing file, is logged and yields an empty list.
     */
    private List<SOAPDACdate> readDatesFromFile(final String fileName, final int eventId) {
	BufferedReader reader = null;
	try {
	    reader = new BufferedReader(new FileReader(fileName));
	    
	    String line = reader.readLine();
	    
	    List<SOAPDACdate> result = new LinkedList<SOAPDACdate>();
	    
	    while (line!=null) {
		if (StringUtils.isNotBlank(line)) {
		    String[] values = line.split(";");
		    
		    // A line like ";;" is not blank but splits into zero values, so the length check skips
		    // it.
		    if (values.length>0 && Integer.valueOf(values[0]).intValue()==eventId) {
		    	result.add(new SOAPDACdate(Integer.valueOf(values[1]).intValue(), 
		    		getValue(values, 2), 
		    		getValue(values, 3), 
		    		getValue(values, 4), 
		    		getValue(values, 5), 
		    		getValue(values, 6), 
		    		getValue(values, 7), 0 , 0 ,0, 0));
		    	
		    }
		}
		line = reader.readLine();
	    }
	    
	    return result;
	} catch (IOException e) {
	    LOGGER.error(e);
	} finally {
	    closeReader(reader);
	}
	return Collections.emptyList();
    }
    
    /**
     * The first column must be an integer, columns 1 to 3 pass through as text, and all other
     * event fields are blank or zero.
     */
    private List<SOAPDACevent> readEventsFromFile(final String fileName) {
	BufferedReader reader = null;
	try {
	    reader = new BufferedReader(new FileReader(fileName));
	    
	    String line = reader.readLine();
	    
	    List<SOAPDACevent> result = new LinkedList<SOAPDACevent>();
	    
	    while (line!=null) {
		if (StringUtils.isNotBlank(line)) {
		    String[] values = line.split(";");
		    
		    if (values.length>0) {
		    	result.add(new SOAPDACevent(Integer.valueOf(values[0]).intValue(), 
		    		getValue(values, 1), 
		    		getValue(values, 2), 
		    		getValue(values, 3), 
		    		"", "", 0, 0, "", "",
		    		0, 0, 0));
		    }
		}
		line = reader.readLine();
	    }
	    
	    return result;
	} catch (IOException e) {
	    LOGGER.error(e);
	} finally {
	    closeReader(reader);
	}
	return Collections.emptyList();
    }
    
    /**
     * The second column counts as true unless it is exactly "false" in any case, so an empty or
     * missing flag gives true. The third column must parse as an integer; if it is absent, "" is
     * parsed and Integer.valueOf throws.
     */
    private List<SOAPDACdigitickTicket> readTicketsFromFile(final String fileName) {
	BufferedReader reader = null;
	try {
	    reader = new BufferedReader(new FileReader(fileName));
	    
	    String line = reader.readLine();
	    
	    List<SOAPDACdigitickTicket> result = new LinkedList<SOAPDACdigitickTicket>();
	    
	    while (line!=null) {
		if (StringUtils.isNotBlank(line)) {
		    String[] values = line.split(";");
		    
		    if (values.length>0) {
		    	result.add(new SOAPDACdigitickTicket(
		    		values[0],
		    		!"false".equalsIgnoreCase(getValue(values, 1)),
	    			Integer.valueOf(getValue(values, 2)).intValue(),
	    			"",
	    			"",
	    			getValue(values, 3), null));
		    }
		}
		line = reader.readLine();
	    }
	    
	    return result;
	} catch (IOException e) {
	    LOGGER.error(e);
	} finally {
	    closeReader(reader);
	}
	return Collections.emptyList();
    }
    
    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#getDateList(java.lang.String, int, int, int, int)
     */
    @Override
    public SOAPDACdate[] getDateList(String sessionToken, int eventId,
	    int resellerEventId, int count, int start) throws RemoteException {
	// getList returns null when start is not below the number of matches, including start 0 on an
	// event with no dates, and that null selects GDL001.
	SOAPDACdate[] dates = (SOAPDACdate[]) getList(readDatesFromFile(m_dummyDataFolder+"//"+m_dateFileName, eventId), count, start, new SOAPDACdate[0]);
	m_lastResultCode = dates == null ? "GDL001" : "GDL000";
	return dates;
    }

    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#getEventList(java.lang.String, int, int, int)
     */
    @Override
    public SOAPDACevent[] getEventList(String sessionToken, int whiteLabelId,
	    int count, int start) throws RemoteException {
	SOAPDACevent[] events = (SOAPDACevent[]) getList(readEventsFromFile(m_dummyDataFolder+"//"+m_eventFileName), count, start, new SOAPDACevent[0]);
	m_lastResultCode = events == null ? "GEL001" : "GEL000";
	return events;
    }
    
    /**
     * Copies sourceList[start, min(size, start+count)): for five items, start 2 and count 10, end
     * is 5 and items 2 to 4 are returned. A count of 0 gives an empty array, not null. A
     * start+count that overflows goes negative, end becomes negative and an empty array results.
     */
    private Object[] getList(List<? extends Object> sourceList, final int count, final int start, Object[] template) {

	if (start < sourceList.size()) {
	    List<Object> result = new ArrayList<Object>();
	    
	    int end = sourceList.size();
	    if (end > start + count) {
		end = start + count;
	    }
	    for (int pos = start; pos<end; pos++) {
		result.add(sourceList.get(pos));
	    }
	    
	    return result.toArray(template);
	}
	
	return null;
    }

    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#getDigitickTicketListByDateList(java.lang.String, int[], java.lang.String, java.lang.String)
     */
    @Override
    public SOAPDACdigitickTicket[] getDigitickTicketListByDateList(
	    String token, int[] dateId, String from, String to)
	    throws RemoteException {
	
	// Ticket lookups page nothing and leave m_lastResultCode unchanged.
	final SOAPDACdigitickTicket[] readTicketsFromFile = readTicketsFromFile(m_dummyDataFolder + "//" + m_ticketFileName).toArray(new SOAPDACdigitickTicket[0]);

	List<SOAPDACdigitickTicket> returnedTickets = new LinkedList<SOAPDACdigitickTicket>();

	final String[] PATTERNS = new String[] { m_digitickDatePattern };

	// Each ticket is tested against every requested id. The break after the first match keeps a
	// ticket from being added twice when dateId repeats an id.
	for (SOAPDACdigitickTicket ticket : readTicketsFromFile) {
	    for (int id : dateId) {
		if (ticket.getDateId() == id) {
		    try {
			// The from and to bounds are parsed again for each matching ticket. A parse failure in
			// any of the three values logs the error and skips only that ticket.
			Date dateOfPurchase = DateUtils.parseDate(
				ticket.getDateOfPurchase(), PATTERNS);

			Date fromDate = DateUtils.parseDate(from, PATTERNS);

			Date toDate = DateUtils.parseDate(to, PATTERNS);

			// The window excludes from and includes to: with from "2010-05-01 00-00-00", a ticket
			// bought at exactly that time is left out, while one bought exactly at to is kept.
			if (dateOfPurchase.after(fromDate)
				&& !dateOfPurchase.after(toDate)) {
			    returnedTickets.add(ticket);
			}
		    } catch (ParseException e) {
			LOGGER.error("Dummy parsing error in getTicketList.... : "
				+ e);
		    }
		    break;
		}
	    }
	}

	return returnedTickets
		.toArray(new SOAPDACdigitickTicket[returnedTickets.size()]);
    }
    
    /**
     * @param digitickDatePattern the digitickDatePattern to set
     */
    public void setDigitickDatePattern(String digitickDatePattern) {
        m_digitickDatePattern = digitickDatePattern;
    }

    /**
     * @return the digitickDatePattern
     */
    public String getDigitickDatePattern() {
        return m_digitickDatePattern;
    }

    /**
     * @param dummyDataFolder the dummyDataFolder to set
     */
    public void setDummyDataFolder(String dummyDataFolder) {
        m_dummyDataFolder = dummyDataFolder;
    }

    /**
     * @return the dummyDataFolder
     */
    public String getDummyDataFolder() {
        return m_dummyDataFolder;
    }    
    
    
    
    public String cancelPartnerTicket(String arg0, String arg1)
	    throws RemoteException {
	return null;
    }

    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#connect(java.lang.String, java.lang.String)
     */
    @Override
    public String connect(String login, String password) throws RemoteException {
	// The credentials are ignored and the returned token is fixed. No method here checks the token
	// it is later given.
	m_lastResultCode = "CNN000";
	return "sessionID##";
    }

    public String deletePartnerTicket(String arg0, String arg1)
	    throws RemoteException {
	return null;
    }

    public String disconnect(String arg0) throws RemoteException {
	return null;
    }

    public SOAPDACcountry[] getCountryList(String arg0) throws RemoteException {
	return null;
    }

    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#getLastResultCode(java.lang.String)
     */
    @Override
    public String getLastResultCode(String sessionToken) throws RemoteException {
	// Null until connect, getEventList or getDateList has run; afterwards it holds the code from
	// whichever of them ran last.
	return m_lastResultCode;
    }

    public String getLastResultMessage(String arg0) throws RemoteException {
	return "TBD";
    }

    public SOAPDACpartnerTicket[] getPartnerTicketListByBarcodeList(
	    String arg0, String[] arg1) throws RemoteException {
	return null;
    }

    public SOAPDACpartnerTicket[] getPartnerTicketListByDateList(String arg0,
	    int[] arg1) throws RemoteException {
	return null;
    }

    public SOAPDACprice[] getPriceList(String arg0, int arg1, int arg2,
	    int arg3, int arg4) throws RemoteException {
	return null;
    }

    /* (non-Javadoc)
     * @see com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType#isSessionConnected(java.lang.String)
     */
    @Override
    public boolean isSessionConnected(String sessionToken) throws RemoteException {
	// Reports every token as connected, including one that connect never returned.
	return true;
    }

    public String savePartnerTicketList(String arg0,
	    SOAPDACpartnerTicket[] arg1) throws RemoteException {
	return null;
    }
    
}
