package com.mimerel.extticket;

import com.mimerel.extticket.object.ResellerBackupSerialization;
import com.mimerel.extticket.service.ExternalListService;
import com.mimerel.extticket.service.ResellerBackupService;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.ResellerAccessDateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.masterslave.MasterSlaveHelper;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.rpc.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base for an importer that runs on its own thread and periodically synchronizes lists from an
 * external ticketing system. Subclasses supply the mappings, the control-status events, the cron
 * settings and the per-event handling. Extending DefaultHandler lets a subclass also act as the
 * SAX handler for the XML it parses.
 */
public abstract class AbstractExtTicketImporterBean extends DefaultHandler
		implements ExternalTicketingImporter {

	private static Log LOGGER = LogFactory
			.getLog(AbstractExtTicketImporterBean.class);

	private int m_sleepDelay;
	private boolean m_useImporterService;
	protected String m_extTicketUser = null;
	protected String m_extTicketPassword = null;
	protected String m_extTicketHost = null;

	private ListService m_listService;
	private OrganizerService m_organizerService;
	private EventService m_eventService;

	private ExternalListService m_externalListService;
	private ResellerAccessDateService m_ResellerAccessDateService;
	private ResellerBackupService m_resellerBackupService;
	private SerializerService m_serializerService;

	/** Buffer size for list entries. */
	protected static final int LIST_BUFFER_SIZE = 100;

	/**
	 *
	 * Flag true alive, false dead.
	 */
	private volatile boolean m_shouldRun;
	/**
	 * The thread.
	 */
	private Thread m_thread;
	/**
	 * The time of last check for each organizer code. If there is no entry for
	 * an organizer, it is considered checked for the first time. Used by
	 * {@link #shouldExecute(String)}.
	 */
	private final HashMap<String, Date> m_organizerLastCheck;

	private MasterSlaveHelper m_masterSlaveHelper;

	public AbstractExtTicketImporterBean() {
		// The default is 600000 ms, that is 10 minutes between iterations.
		m_sleepDelay = 600000;
		m_extTicketUser = null;
		m_extTicketPassword = null;
		m_extTicketHost = null;
		m_listService = null;
		m_organizerService = null;
		m_externalListService = null;
		m_shouldRun = false;
		m_thread = null;

		m_organizerLastCheck = new HashMap<String, Date>();

	}

	/**
	 * Injects master slave helper.
	 *
	 * @param masterSlaveHelper
	 *            The master slave helper
	 */
	public void setMasterSlaveHelper(MasterSlaveHelper masterSlaveHelper) {
		m_masterSlaveHelper = masterSlaveHelper;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.mimerel.extticket.ExternalTicketingImporter#start()
	 */
	public void start() {
		// Nothing happens unless the importer service is enabled, and isAlive then stays false.
		if (m_useImporterService) {
			// m_shouldRun is volatile, so a flag set here or cleared by stop() from another thread
			// is seen by the loop on its next check.
			m_shouldRun = true;
			if (m_thread == null || m_thread.getState() == Thread.State.TERMINATED) {
				m_thread = new Thread(this);
			}
			// Starting a thread that is already running would throw IllegalThreadStateException,
			// so a second start() while alive only re-arms the flag.
			if (!m_thread.isAlive()) {
				m_thread.start();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.mimerel.extticket.ExternalTicketingImporter#stop()
	 */
	public void stop() {
		// This only clears the flag and does not interrupt the thread. The loop ends after the
		// current iteration and its sleep, which can take up to the sleep delay.
		m_shouldRun = false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.mimerel.extticket.ExternalTicketingImporter#isAlive()
	 */
	public boolean isAlive() {
		// This returns false as soon as stop() is called, even while the thread is still finishing
		// its last iteration.
		return m_shouldRun && (m_thread != null) && m_thread.isAlive();
	}

	/**
	 * Main loop for the importer process.
	 */
	public void run() {
		// This wait happens on every thread start, before connecting to the external service.
		sleepAvoidOverload();
		try {
			// If initialization throws a ServiceException or RemoteException, the loop never runs
			// and the thread ends after logging a fatal error.
			initializeExternalTicketingService();
			while (m_shouldRun) {
				int sleepDelay = m_sleepDelay;
				try {
					// Only the master node imports. A slave still sleeps the full delay and asks
					// again on the next pass.
					if (m_masterSlaveHelper.isMaster()) {
						resetMetrics();
						// A false return signals that more work is pending, so the sleep is
						// skipped and the next iteration starts at once.
						if (!doExternalTicketingImportIteration()) {
							sleepDelay = 0;
						}
						printMetrics();
					}
				} catch (Throwable e) {
					LOGGER.error("Unexpected exception in external ticketing "
							+ "importer iteration");
					LOGGER.debug("Unexpected exception in external ticketing "
							+ "importer iteration: ", e);
				} finally {
					// Sleeping in finally also pauses after a failed iteration, which avoids a
					// tight retry loop. A configured delay of 0 or less never sleeps.
					if (sleepDelay > 0) {
						try {
							LOGGER.debug("Going to sleep for "
									+ m_sleepDelay + " milliseconds");
							Thread.sleep(sleepDelay);
						} catch (InterruptedException i) {
							LOGGER.warn("Thead is interupted.", i);
						}
					}
				}
			}
		} catch (javax.xml.rpc.ServiceException e) {
			LOGGER.fatal("Service error occurs.", e);
		} catch (RemoteException e) {
			LOGGER.fatal("Remote error occurs.", e);
		}
	}

	/** Start time of the current iteration. */
	private Date m_startIterationDate;
	/** Time spent in HTTP requests. */
	protected long m_timeInHttp;
	/** Time spent in DB queries. */
	private long m_timeInDBQueries;
	/** Time spent in DB inserts. */
	private long m_timeInDBInserts;
	/** Time spent in XML parsing. */
	private long m_timeInXML;

	/**
	 * Invoked at the beginning of each iteration.
	 */
	private void resetMetrics() {
		m_startIterationDate = new Date();
		m_timeInHttp = 0;
		m_timeInDBQueries = 0;
		m_timeInDBInserts = 0;
		m_timeInXML = 0;
	}

	/**
	 * So far just prints to debug level logging.
	 */
	private void printMetrics() {
		if (LOGGER.isDebugEnabled()) {
			final Date endIteration = new Date();
			// Time in other tasks is the total minus the measured parts. For example, 10 000 ms in
			// total with 4 000 in HTTP and 1 000 in XML leaves 5 000 ms.
			final long totalTime = endIteration.getTime()
					- m_startIterationDate.getTime();
			LOGGER.debug("---------------------------------------------------------------");
			printMetrics("Total iteration time:  ", totalTime);
			printMetrics("Time in HTTP requests:  ", m_timeInHttp);
			printMetrics("Time in XML parsing:  ", m_timeInXML);
			printMetrics("Time in DB queries:  ", m_timeInDBQueries);
			printMetrics("Time in DB inserts:  ", m_timeInDBInserts);
			printMetrics("Time in other tasks:   ", totalTime
					- (m_timeInHttp + m_timeInXML + m_timeInDBQueries + m_timeInDBInserts));
			LOGGER.debug("---------------------------------------------------------------");
		}
	}

	/**
	 * Helper method used to format metric time.
	 *
	 * @param text
	 * @param time
	 */
	private void printMetrics(String text, long time) {
		// "###.##" prints at most two decimals and drops trailing zeros. For example, 1234 ms
		// gives "1.23", 1500 gives "1.5" and 2000 gives "2".
		final DecimalFormat myFormatter = new DecimalFormat("###.##");
		final String output = myFormatter.format(time / 1000.);
		LOGGER.debug(text + output + " seconds");
	}

	/**
	 * Waits once when the thread starts, before the first iteration, to avoid
	 * overloading the external ticketing server.
	 */
	private void sleepAvoidOverload() {
		try {
			LOGGER.info("Initial wait for external ticketing system synchronization to "
					+ "prevent overload : "
					+ (getInitSleepSynchro() / 1000) + " seconds");
			Thread.sleep(getInitSleepSynchro());
		} catch (InterruptedException i) {
			LOGGER.warn("Thead is interupted.", i);
		}
	}

	/**
	 * Main method. This method iterates over all mappings and, for each
	 * organizer that should be executed, over all events with the control
	 * status set, handing the mapped reseller events to
	 * {@link #handleEventData(String, String, String)}.
	 *
	 * @return false to start the next iteration without waiting
	 * @throws RemoteException
	 *             if connection problem raises during the execution of this
	 *             method.
	 */
	private boolean doExternalTicketingImportIteration()
			throws RemoteException {

		beforeResellerMappingLoop();
		Collection<ResellerMapping> mappings;

		// index each mapping by reseller event and product code
		m_resellerProductToMapping.clear();
		final Date beforeQueries = new Date();
		for (ResellerMapping m : findAllResellerMapping()) {
			m_resellerProductToMapping.put(m.getPk().getResellerEventCode()
					+ "|" + m.getPk().getResellerProductCode(), m);
		}

		mappings = m_resellerProductToMapping.values();
		m_timeInDBQueries += new Date().getTime() - beforeQueries.getTime();
		LOGGER.debug("Number of mappings: " + mappings.size());

		// Efficient way to find mappings instead of
		// looping through all the mappings.
		HashMap <String, Vector<ResellerMapping> > resellerMappings
			= new HashMap <String, Vector<ResellerMapping> >();

		// Group mappings by organizer code and Mimerel event code
		for (ResellerMapping m : mappings) {
			String orgCode = m.getPk().getFkOrganizerCode();
			// The key is "organizerCode|mimerelEventCode". One Mimerel event may carry several
			// reseller mappings, hence the vector.
			String mapKey = orgCode + "|" + m.getFkMimerelEventCode();
			LOGGER.debug("Iterate mapping, organizer code: " + orgCode);

			Vector<ResellerMapping> vec = resellerMappings.get(mapKey);
			if (vec == null) {
				vec = new Vector<ResellerMapping>();
				resellerMappings.put(mapKey, vec);
			}
			vec.add(m);
		}

		// Iterate only on different Organizer
		Set <String> organizerIterated = new TreeSet <String>();

		for (ResellerMapping m : mappings) {
			String orgCode = m.getPk().getFkOrganizerCode();
			if (!organizerIterated.contains(orgCode)) {
				organizerIterated.add(orgCode);

			// shouldExecute stamps the organizer's last-check time when it returns true, so it
			// must be called once per organizer per iteration.
			if (!shouldExecute(orgCode)) {
				continue;
			}

			// put in the control events the list of events with the control
			// status set to true.
			newOrganizerHandle(orgCode);

			// This is kept in a field so that isControlStatusTrue, called during handleEventData,
			// answers for the organizer currently being processed.
			final Date beforeQueries2 = new Date();
			m_currentCtrlEvents = new HashMap<String, Event>();
			Set<String> institutionsIterated = new HashSet<String>();
			for (ResellerMapping im : mappings) {
				if (orgCode.equals(im.getPk().getFkOrganizerCode())
						&& institutionsIterated.add(im.getPk().getInstitutionCode())) {
					m_currentCtrlEvents.putAll(findAllCtrlStatusTrueEvent(orgCode, im.getPk().getInstitutionCode()));
				}
			}

			m_timeInDBQueries += new Date().getTime() - beforeQueries2.getTime();

			for (Event e : m_currentCtrlEvents.values()) {
				String eventCode = e.getPk().getEventCode();
				// This is set before handleEventData so that subclasses can tell which Mimerel
				// event the reseller data belongs to.
				mCurrentStxEventCode = eventCode;
				String mapKey = orgCode + "|" + eventCode;
				Vector<ResellerMapping> vec = resellerMappings.get(mapKey);
				// An active event without a mapping is only logged; the loop carries on with the
				// next event.
				if (vec != null && vec.size() != 0) { // Evento ACTIVO y con mapping
					for (ResellerMapping vecm : vec) {
						LOGGER.debug("Found relationship between Mimerel Event '" + eventCode
								+ "' and Reseller Event: '" + vecm.getPk().getResellerEventCode());
						handleEventData(vecm.getPk().getResellerEventCode(),
								orgCode, vecm.getPk().getInstitutionCode());
					}
				} else { // Evento ACTIVO pero sin mapping
					LOGGER.error("Mimerel Event '" + eventCode
							+ "' is ACTIVE for Importer without corresponding reseller mapping");
				}
			}

			}
		}

		return afterResellerMappingLoop() & true;
	}

	protected Map<String, ResellerMapping> getResellerProductToMapping() {
	    return m_resellerProductToMapping;
	}

	/**
	 * The map is final and kept for the life of the bean. It is shared with subclasses through
	 * getResellerProductToMapping.
	 */
	private final Map<String, ResellerMapping> m_resellerProductToMapping = new HashMap<String, ResellerMapping>();
	private Map<String, Event> m_currentCtrlEvents;
	protected String mCurrentStxEventCode = null;
	protected String m_currentFileNameWhiteList = null;
	protected String m_currentFileNameBlackList = null;
	protected List<WhiteListEntry> m_whiteListEntries = null;
	protected List<BlackListEntry> m_blackListEntries = null;

	/**
	 * @param organizerCode
	 * @return inserts and returns the external white list entries
	 */
	protected List<WhiteListEntry> insertWhiteListEntries(String organizerCode) {
		final Date beforeQueries = new Date();

		// This sets the organizer for logging before the insert, so messages from the service are
		// tagged with it.
		LoggingHelper.setCurrentOrgCode(organizerCode);
		List<WhiteListEntry> ret
			= getExternalListService().insertWhiteListEntries(organizerCode, m_whiteListEntries, getResellerCode());

		// The buffer is emptied after each insert so the next batch starts fresh. The buffer must
		// therefore be non-null when this is called.
		m_whiteListEntries.clear();
		final Date afterQueries = new Date();
		m_timeInDBInserts += afterQueries.getTime() - beforeQueries.getTime();

		return ret;
	}

	/**
	 * @param organizerCode
	 * @return inserts and returns the external black list entries
	 */
	protected List<BlackListEntry>
		insertBlackListEntries(String organizerCode) {
		final Date beforeQueries = new Date();

		LoggingHelper.setCurrentOrgCode(organizerCode);
		List<BlackListEntry> ret = getExternalListService()
		.insertBlackListEntries(organizerCode, m_blackListEntries,
				getResellerCode());

		// The buffer is emptied after each insert so the next batch starts fresh. The buffer must
		// therefore be non-null when this is called.
		m_blackListEntries.clear();
		final Date afterQueries = new Date();
		m_timeInDBInserts += afterQueries.getTime() - beforeQueries.getTime();

		return ret;
	}

	/**
	 * This method returns whether or not the organizer should be processed in
	 * this iteration. Returns false if the organizer does not exist or its cron
	 * status is "false". Otherwise returns a result based on the frequency and
	 * the previous time when verify was made. If frequency is 0, then it will
	 * always returns true. If the previous verification time for one
	 * organizer does not exist in lastCheck, then a successful
	 * verification is made for that organizer.
	 *
	 * @param organizerCode
	 *            the code of the organizer for which the frequency should be
	 *            checked.
	 * @return true, if it should be checked, false otherwise.
	 */
	private boolean shouldExecute(String organizerCode) {
		LOGGER.debug("See if could execute for organizer:" + organizerCode);
		Organizer.PK organizerPK = new Organizer.PK();
		organizerPK.setCode(organizerCode);
		final Date beforeQueries = new Date();
		Organizer org;

		try {
			org = m_organizerService.findByPK(organizerPK);
			final Date afterQueries = new Date();
			m_timeInDBQueries += afterQueries.getTime()
					- beforeQueries.getTime();
		} catch (ObjectDoesNotExistException e) {
			LOGGER.error("Organizer does not exist: '" + organizerCode + "'");
			return false;
		}

		final String status = getCronStatus(org);
		// Only the exact string "false" disables the organizer; any other value, including null,
		// goes on to the frequency check.
		if ("false".equals(status)) {
			return false;
		}

		boolean result = false;

		final Date previous = m_organizerLastCheck.get(organizerCode);
		final Date current = new Date();
		// The first check for an organizer since this bean was created always runs, whatever the
		// frequency.
		if (previous == null) {
			result = true;
		} else {
			final int freq = getCronFrequency(org);
			// The frequency is in minutes, and the 60000L literal makes the product a long. For
			// example, a frequency of 15 requires 900 000 ms since the last run. A frequency of 0
			// or less always passes.
			if ((current.getTime() - previous.getTime()) >= (60000L * freq)) {
				result = true;
			}
		}
		// Only a run that goes ahead records its time, so a skipped check does not push the next
		// run further back.
		if (result) {
			m_organizerLastCheck.put(organizerCode, current);
		}

		LOGGER.debug("Should execute returns: " + result);

		return result;
	}

	/**
	 * By default the method returns true. Override to include specific code to
	 * be executed after iterating through all reseller mappings.
	 *
	 * @return false to start the next iteration without waiting
	 */
	protected boolean afterResellerMappingLoop() {
		return true;
	}

	/**
	 * This method is to be implemented if operations have to be executed
	 * before iterating through all the mappings.
	 *
	 * @return the result of the preparation
	 * @throws RemoteException
	 */
	protected abstract boolean beforeResellerMappingLoop()
			throws RemoteException;

	/**
	 * This method has to return the events with the control status set to
	 * true, keyed by event code, for the organizer and institution code
	 * provided as arguments.
	 * @param orgCode
	 * @param institutionCode
	 * @return the events with the control status set, keyed by event code
	 */
	protected abstract Map<String, Event> findAllCtrlStatusTrueEvent(
			String orgCode, String institutionCode);

	/**
	 * This method is called when a new organizer handle is initialized.
	 * @param orgCode
	 */
	protected void newOrganizerHandle(String orgCode) {
	}

	/**
	 * This method is in charge of querying the external ticketing server, in
	 * order to insert synchronized item with the web application. It is also
	 * responsible for iterating the different events for an external ticketing
	 * system, and called the corresponding handler method.
	 *
	 * @param resellerEventCode
	 *            the reseller event code
	 * @param organizerCode
	 *            the organizer code
	 * @param instCode
	 *            the institution code
	 */
	protected abstract void handleEventData(String resellerEventCode,
			String organizerCode, String instCode) throws RemoteException;

	/**
	 * This method returns whether the control status of an event is set of not.
	 * True, if the control status is set, false otherwise.
	 *
	 * @param eventCode
	 *            the code of the event for which the control status should be
	 *            obtained to know whether it is set or not.
	 */
	protected final boolean isControlStatusTrue(String eventCode) {
		// This is only meaningful once findAllCtrlStatusTrueEvent has filled the map for the
		// current organizer.
		return m_currentCtrlEvents.containsKey(eventCode);
	}

	/** @return the reseller code */
	abstract protected String getResellerCode();

	/**
	 *
	 * @return the initial wait in milliseconds before the first iteration
	 */
	protected abstract int getInitSleepSynchro();

	/**
	 * @return the number of minutes between each CRON of an organizer
	 */
	protected abstract int getCronFrequency(Organizer org);

	/**
	 * @return the status of the cron of an organizer. Value returns could be
	 *         either "true" or "false"
	 */
	protected abstract String getCronStatus(Organizer org);

	/**
	 * @return the status of the cron of an event. Value returns could be either
	 *         "true" or "false"
	 */
	protected abstract String getCronStatus(Event org);

	/**
	 * This method has to return the list of mappings between external
	 * ticketing.
	 *
	 * @return a list of mappings between external ticketing events and Mimerel
	 *         TNAC events.
	 */
	protected abstract List<ResellerMapping> findAllResellerMapping();

	/**
	 * This method has to initialize the service that connects to the external
	 * ticketing server.
	 *
	 * @throws ServiceException
	 *             when connection fails.
	 * @throws RemoteException
	 */
	protected abstract void initializeExternalTicketingService()
			throws ServiceException, RemoteException;

	/**
	 * This method is used to save data to the backup table.
	 *
	 * @param t
	 * @param restore
	 */
	protected void saveBackup(Object t, boolean restore) {

		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		// The object is serialized to bytes through the serializer service. Failures are logged
		// there rather than thrown to the caller, and no backup row is stored.
		if (!writeObject(t, bas)) {
			return;
		}

		byte[] bas_barray = bas.toByteArray();

		ResellerBackupSerialization rbs = new ResellerBackupSerialization();

		rbs.setResellerCode(getResellerCode());
		rbs.setEntry(bas_barray);
		// The restore flag is stored as the status of the backup row, together with the reseller
		// code.
		rbs.setStatus(restore);

		m_resellerBackupService.insert(rbs);

	}

	/**
	 * @param t
	 * @param os
	 * @return whether the object was serialized
	 */
	private boolean writeObject(Object t, OutputStream os) {
		try {
			getSerializerService().writeObjectAsBinary(t, os);
			return true;
		} catch (SerializerException e) {
			LOGGER.error("Could not serialize object", e);
		} catch (IOException e) {
			LOGGER.error("Could not serialize object", e);
		}
		return false;
	}

	/**
	 * Method that sets whether the importer process should start automatically
	 * or not.
	 *
	 * @param usePossImporter
	 */
	public void setUseImporterService(boolean usePossImporter) {
		m_useImporterService = usePossImporter;
	}

	/**
	 * @return whether or not automatically the importer should automatically
	 *         run.
	 */
	public boolean getUseImporterService() {
		return m_useImporterService;
	}

	/**
	 * Injects the external ticketing host.
	 * @param host
	 */
	public void setExtTicketHost(String host) {
		m_extTicketHost = host;
	}

	/**
	 * Injects the external ticketing username.
	 * @param username
	 */
	public void setExtTicketUser(String username) {
		m_extTicketUser = username;
	}

	/**
	 * Injects the external ticketing password.
	 * @param password
	 */
	public void setExtTicketPassword(String password) {
		m_extTicketPassword = password;
	}

	/**
	 * Injects the sleep delay in milliseconds of this thread.
	 * @param delay
	 */
	public void setSleepDelay(int delay) {
		m_sleepDelay = delay;
	}

	/**
	 * Injects the event service.
	 *
	 * @param service
	 *            to be Injected.
	 */
	public void setEventService(EventService service) {
		m_eventService = service;
	}

	public EventService getEventService() {
		return m_eventService;
	}

	/**
	 * Injects the list service.
	 *
	 * @param service
	 *            to be Injected.
	 */
	public void setListService(ListService service) {
		m_listService = service;
	}

	public ListService getListService() {
		return m_listService;
	}

	/**
	 * Injects the organizer service.
	 *
	 * @param service
	 *            to be Injected.
	 */
	public void setOrganizerService(OrganizerService service) {
		m_organizerService = service;
	}

	/**
	 * Method injection for the external list service.
	 *
	 * @param externalListService
	 *            the external list service to set
	 */
	public void setExternalListService(
			ExternalListService externalListService) {
		m_externalListService = externalListService;
	}

	/**
	 * @return the external list service
	 */
	public ExternalListService getExternalListService() {
		return m_externalListService;
	}

	/**
	 * Method injection for the resellerAccessDateService that enables access to
	 * the reseller_access table
	 *
	 * @param resellerAccessDateService
	 *            set by Spring
	 */
	public void
			setResellerAccessDateService(
					ResellerAccessDateService resellerAccessDateService) {
		m_ResellerAccessDateService = resellerAccessDateService;
	}

	/**
	 * @return the resellerAccess service
	 */
	public ResellerAccessDateService getResellerAccessDateService() {
		return m_ResellerAccessDateService;
	}

	/**
	 * Method injection for the reseller backup service.
	 *
	 * @param resellerBackupService
	 *            set by Spring
	 */
	public void setResellerBackupService(
			ResellerBackupService resellerBackupService) {
		m_resellerBackupService = resellerBackupService;
	}

	/**
	 * @return the reseller backup service
	 */
	public ResellerBackupService getResellerBackupService() {
		return m_resellerBackupService;
	}

	/**
	 * Injects the serializer service.
	 *
	 * @param s
	 */
	public void setSerializerService(SerializerService s) {
		m_serializerService = s;
	}

	public SerializerService getSerializerService() {
		return m_serializerService;
	}

	/**
	 * Ignores start elements by default.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
	}

}
