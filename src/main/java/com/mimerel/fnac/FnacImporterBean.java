package com.mimerel.fnac;

import com.mimerel.extticket.object.ResellerBackupSerialization;
import com.mimerel.extticket.service.ResellerBackupService;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.list.ListFileDAO;
import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ResellerAccessDate;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.ResellerAccessDateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.masterslave.MasterSlaveHelper;
import com.mimerel.tnac.util.misc.DateUtil;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.misc.SleepConstants;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;

import fr.pelrara.interfaces.ws.ctrlacces.DumpGetCtrlAccesPortTypeBean;
import fr.pelrara.interfaces.ws.ctrlacces.DumpPrepareCtrlAccesPortTypeBean;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.GetCtrlAccesPortType;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.RequestGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces.ResponseGetCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl.GetCtrlAccesCXFImplServiceLocator;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.impl.PrepareCtrlAccesCXFImplServiceLocator;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.Manifestation;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.PrepareCtrlAccesPortType;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestFinCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.RequestPrepareCtrlAccesByDatesMvts;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseInfoCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponseListeSeancesCtrlAcces;
import fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces.ResponsePrepareCtrlAccesByDatesMvts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.axis.configuration.FileProvider;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings("deprecation")
public class FnacImporterBean extends DefaultHandler implements FnacImporter, SleepConstants {

	private static final int LIST_BUFFER_SIZE = 100;

	private static final String INTERFACE_NAME = "FNAC";

	//Error codes returned by the Fnac web service
	private static final int FNAC_QUERY_OK = 0;
	private static final int FNAC_QUERY_EXPIRED = 101;

	private static Log LOGGER = LogFactory.getLog(FnacImporterBean.class);

	private static final int SECONDS_IN_MINUTE = 60;
	private static final int MILLISECONDS_IN_SECOND = 1000;

	private boolean m_considerStartValidityDateForWhitelists;

	private AuditLogService auditLogService;

	public void setMasterSlaveHelper(MasterSlaveHelper masterSlaveHelper) {
		m_masterSlaveHelper = masterSlaveHelper;
	}

	private MasterSlaveHelper m_masterSlaveHelper;

	/**
	 * @return the auditLogService
	 */
	public AuditLogService getAuditLogService() {
		return auditLogService;
	}

	/**
	 * @param auditLogService
	 *            the auditLogService to set
	 */
	public void setAuditLogService(AuditLogService auditLogService) {
		this.auditLogService = auditLogService;
	}

	public void setConsiderStartValidityDateForWhitelists(boolean considerStartValidityDateForWhitelists) {
		m_considerStartValidityDateForWhitelists = considerStartValidityDateForWhitelists;
	}

	/** \brief Maximum number of records to be downloaded using a single query */
	private static final int MAX_RECORDS = 10000;

	/** \brief One single thread will be used to retrieve information for all Organizers */
	private Thread mThread;

	/** \brief Keeps the polling thread running while 'true'. */
	private volatile boolean mShouldRun = false;

	/** \brief Connects to Fnac web service if 'true'. */
	private volatile boolean mUseFnacService = false;

	/** \brief Sets the mUseFnacService parameter. */
	public void setUseFnacService(final boolean useFnacService) {
		mUseFnacService = useFnacService;
	}

	/** \brief Gets the value of parameter mUseFnacService. */
	public boolean getUseFnacService() {
		return mUseFnacService;
	}

	/** \brief A service to fetch information about events */
	private EventService mEventService = null;

	/** \brief Fetches relationship between Reseller Events and Product Codes */
	private ListService mListService = null;

	/** \brief Fetches Organizer data. */
	private OrganizerService mOrganizerService = null;

	/** \brief To save Fnac specific data. */
	private FnacService mFnacService = null;

	/** \brief A DAO that deals with white/black list file data */
	private ListDAO mListDAO = null;

	/** \brief A DAO to access list files */
	private ListFileDAO mListFileDAO = null;

	/** \brief Sets the event service. */
	public void setEventService(EventService eventService) {
		mEventService = eventService;
	}

	/** \brief Gets the event DAO service. */
	public EventService getEventService() {
		return mEventService;
	}

	/** \brief Sets the list service. */
	public void setListService(ListService listService) {
		mListService = listService;
	}

	/** \brief Gets the list service. */
	public ListService getListService() {
		return mListService;
	}

	/** \brief Reseller access code service. Used to save last check dates. */
	private ResellerAccessDateService mResellerAccessDateService = null;

	/**
	 * \brief Sets the last access dates service. You have to set it since it is used to save last check dates per
	 * reseller event
	 */
	public void setResellerAccessDateService(ResellerAccessDateService resellerAccessDateService) {
		this.mResellerAccessDateService = resellerAccessDateService;
	}

	/** \brief Gets the service used to manage last check dates to resellers codes. */
	public ResellerAccessDateService getResellerAccessDateService() {
		return mResellerAccessDateService;
	}

	/** \brief Sets the Fnac service. You have to set it. */
	public void setFnacService(FnacService fnacService) {
		mFnacService = fnacService;
	}

	/** \brief Gets the Fnac service. */
	public FnacService getFnacService() {
		return mFnacService;
	}

	/** \brief Sets the list DAO. You have to set it. */
	public void setListDAO(ListDAO listDAO) {
		this.mListDAO = listDAO;
	}

	/** \brief Gets the list DAO. */
	public ListDAO getListDAO() {
		return mListDAO;
	}

	/** \brief Sets the ListFile DAO. You have to set this */
	public void setListFileDAO(ListFileDAO listFileDAO) {
		this.mListFileDAO = listFileDAO;
	}

	/** \brief Gets the ListFile DAO. */
	public ListFileDAO getListFileDAO() {
		return mListFileDAO;
	}

	public void setOrganizerService(OrganizerService mOrganizerService) {
		this.mOrganizerService = mOrganizerService;
	}

	public OrganizerService getOrganizerService() {
		return mOrganizerService;
	}

	/** \brief How many milliseconds this service will go to sleep after polling for pending Fnac queries. */
	private int mSleepDelay = 600000;

	/** \brief Sets the number of milliseconds this service will go to sleep. */
	public void setSleepDelay(final int numOfMilliseconds) {
		mSleepDelay = numOfMilliseconds;
	}

	/** \brief Gets the number of milliseconds this service will go to sleep. */
	public int getSleepDelay() {
		return mSleepDelay;
	}

	/** \brief If set to true, the requests will be attended in a non-parallel sequence */
	private boolean mSequential = true;

	public void setSequential(boolean sequential) {
		mSequential = sequential;
	}

	boolean getSequential() {
		return mSequential;
	}

	/** \brief This is the object that sends a username token in the SOAP headers of Axis calls */
	private final ClientPasswordCallback mPasswordCallback = new ClientPasswordCallback();

	/** \brief Set method for the Fnac password. */
	public void setFnacPassword(String password) {
		mPasswordCallback.setPassword(password);
	}

	/** \brief The Fnac user. This will set username token. */
	private String mFnacUser = null;

	/** \brief Set method for the Fnac user property. */
	public void setFnacUser(String user) {
		mFnacUser = user;
	}

	/** \brief The Host name. It should match Fnac user field and password. */
	private String mFnacHost = null;

	/** \brief Set method for the Fnac Host name. */
	public void setFnacHost(String fnacHost) {
		mFnacHost = fnacHost;
	}

	/** \brief Starts the importer thread if the Fnac service is enabled. */
	public void start() {
		if (mUseFnacService) {
			mShouldRun = true;

			// A new Thread object is created when none exists or the previous one has ended.
			// Calling start() while it runs only sets mShouldRun again.
			if (mThread == null || !mThread.isAlive()) {
				mThread = new Thread(this);
			}

			if (!mThread.isAlive()) {
				mThread.start();
			}
		}
	}

	/** \brief Stops the importer loop. */
	public void stop() {
		// Only clears the flag. The thread leaves the loop after its current iteration and sleep,
		// which can take up to mSleepDelay plus any waits for pending queries.
		mShouldRun = false;
	}

	/** \brief Returns 'true' if will continue to call Fnac web service. */
	public boolean isAlive() {
		return mShouldRun && mThread != null && mThread.isAlive();
	}

	/** \brief Polling loop of the importer thread. Sleeps mSleepDelay milliseconds between iterations. */
	public void run() {
		try {
			LOGGER.info("Initial wait for FNAC synchronization to prevent overload : "
					+ MILLISECONDS_IN_SECOND * SECONDS_IN_MINUTE * 2 / MILLISECONDS_IN_SECOND + " seconds");
			// Waits 2 * 60 * 1000 = 120000 ms before the ports are created, so the first call to
			// Fnac happens at least two minutes after the thread starts. An interrupt just ends
			// the wait early.
			Thread.sleep(MILLISECONDS_IN_SECOND * SECONDS_IN_MINUTE * 2);
		} catch (InterruptedException e1) {
			// nothing to do, just proceed
		}

		// The ports are built after the initial wait, and again in the loop while missing; every
		// web service call below uses them.
		initializeFnacService();

		int sleepTime = 0;

		while (mShouldRun == true) {
			// Non-master instances do nothing but still sleep the full mSleepDelay each pass, so
			// they re-check mastership at that rate.
			sleepTime = mSleepDelay;

			try {
				// Only the master instance iterates. If the iteration returns 'false' (a query expired),
				// the next iteration starts immediately
				if (m_masterSlaveHelper.isMaster()) {
					if (mPrepareAccessPort == null || mGetAccessPort == null) {
						initializeFnacService();
					}
					resetMetrics();

					if (!doFnacIteration()) {
						// don't sleep in this case
						sleepTime = 0;
					}

					printMetrics();

					LOGGER.debug("Going to sleep for " + mSleepDelay + " milliseconds");
				}
			} catch (Throwable t) {
				// Catch all exceptions, even if they are runtime. This is necessary, otherwise the thread will die.
				LOGGER.error("Unexpected exception in Fnac iteration", t);
			} finally {
				// The sleep is in finally so that an iteration that threw still waits. Only an
				// expired query, which sets sleepTime to 0, skips it.
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException exc) {
						// nothing to do, just proceed
					}
				}
			}
		}
	}

	//******************************************************************************
	//*                             METRICS                                        *
	//******************************************************************************

	/** \brief When an iteration of pulling data for events is started. It is used to measure metrics */
	private Date mStartIterationDate;

	/** \brief Total time in XML parsing */
	private long mTimeInXML;

	/** \brief Total time in DB queries */
	private long mTimeInDBQueries;

	/** \brief Total time in DB inserts */
	private long mTimeInDBInserts;

	/** \brief Total time in HTTP requests */
	private long mTimeInHttp;

	/** \brief Resets all metrics data. Should be called at start of an iteration */
	private void resetMetrics() {
		mStartIterationDate = new Date();
		mTimeInXML = 0;
		mTimeInDBInserts = 0;
		mTimeInDBQueries = 0;
		mTimeInHttp = 0;
	}

	/** \brief Prints metrics in the end of an iteration. */
	private void printMetrics() {
		// Each value is printed in seconds with up to two decimals: 1234 ms prints as "1.23".
		// "Other tasks" is the total minus the four tracked times.
		long totalTime = new Date().getTime() - mStartIterationDate.getTime();
		DecimalFormat format = new DecimalFormat("###.##");
		LOGGER.debug("---------------------------------------------------------------");
		LOGGER.debug("Total iteration time:  " + format.format(totalTime / 1000.0) + " seconds");
		LOGGER.debug("Time in HTTP requests: " + format.format(mTimeInHttp / 1000.0) + " seconds");
		LOGGER.debug("Time in XML parsing:   " + format.format(mTimeInXML / 1000.0) + " seconds");
		LOGGER.debug("Time in DB queries:    " + format.format(mTimeInDBQueries / 1000.0) + " seconds");
		LOGGER.debug("Time in DB inserts:    " + format.format(mTimeInDBInserts / 1000.0) + " seconds");

		long timeSpentOnOtherTasks = totalTime
				- (mTimeInHttp + mTimeInXML + mTimeInDBQueries + mTimeInDBInserts);
		LOGGER.debug("Time in other tasks:   " + format.format(timeSpentOnOtherTasks / 1000.0) + " seconds");
		LOGGER.debug("---------------------------------------------------------------");
	}

	//******************************************************************************
	//*                             END OF METRICS                                 *
	//******************************************************************************

	/** \brief Executes calls to Fnac web services and persists fetched data in the database. */
	public boolean doFnacIteration() {
		Date start = new Date();
		List<ResellerMapping> mappings = mListService.findAllResellerMapping();
		getFnacEvents(mappings);

		mTimeInDBQueries += new Date().getTime() - start.getTime();

		LOGGER.debug("Number of mappings: " + mappings.size());

		Set<String> organizerCodes = new TreeSet<String>();

		/*
		 * Event mappings contains a list of mappings between a Mimerel event code and a Fnac Reseller event code.
		 * It is used to tell the Reseller event code to the Fnac Service, when querying data related to a certain Mimerel
		 * event.
		 */
		HashMap<String, Vector<ResellerMapping>> eventMappings = new HashMap<String, Vector<ResellerMapping>>();

		/*
		 * It contains a list of queries, to keep track of queries pending for Fnac Service
		 * The key is the resellerEventCode
		 */
		mResellerEventCodeToQuery = new HashMap<String, FnacQueryData>();

		/**
		 * Product Mapping is used to help correlating Fnac movement data with Mimerel data
		 * Its key is a concatenated string built from the mapping keys, and the value is a ResellerMapping object
		 */
		mResellerMapping = new HashMap<String, ResellerMapping>();

		for (ResellerMapping mapping : mappings) {
			String key = mapping.getPk().getFkOrganizerCode() + "|" + mapping.getFkMimerelEventCode();

			LOGGER.debug("Iterate mapping, organizer code: " + mapping.getPk().getFkOrganizerCode());

			Vector<ResellerMapping> mappingVector = eventMappings.get(key);

			if (mappingVector == null) {
				mappingVector = new Vector<ResellerMapping>();
				eventMappings.put(key, mappingVector);
			}

			mappingVector.add(mapping);

			/*
			 * This is in order to get product mapping easier later
			 */
			key = mapping.getPk().getFkOrganizerCode() + "|"
					+ mapping.getPk().getResellerCode() + "|" + mapping.getPk().getResellerEventCode() + "|"
					+ mapping.getPk().getResellerProductCode();
			// A later mapping with the same key replaces the earlier one.
			mResellerMapping.put(key, mapping);
		}

		/**
		 * For each Organizer, gets Reseller Objects (which cascade all the way down to event and show)
		 * We don't check for duplicates in Resellers because Mimerel allows the same Organizer to map its events to
		 * the same Reseller more than once.
		 */
		for (ResellerMapping mapping : mappings) {
			String organizerCode = mapping.getPk().getFkOrganizerCode();

			// Each organizer is handled once per iteration, with every institution of its mappings.
			if (!organizerCodes.contains(organizerCode)) {
				organizerCodes.add(organizerCode);

				if (shouldExecute(organizerCode) == false) {
					continue;
				}

				mCurrentOrganizerCode = organizerCode;

				start = new Date();

				// Gets all Events associated with this Organizer and its institutions
				List<Event> organizerEvents = new ArrayList<Event>();
				Set<String> institutionCodes = new HashSet<String>();
				for (ResellerMapping institutionMapping : mappings) {
					if (organizerCode.equals(institutionMapping.getPk().getFkOrganizerCode())
							&& institutionCodes.add(institutionMapping.getPk().getInstitutionCode())) {
						organizerEvents.addAll(mEventService.findAllByOrg(organizerCode, institutionMapping.getPk()
								.getInstitutionCode()));
					}
				}

				mTimeInDBQueries += new Date().getTime() - start.getTime();

				// Iterates over each event for this Organizer
				for (Event event : organizerEvents) {
					// Only events whose Fnac cron status is exactly "true" are queried.
					if ("true".equals(event.getFnacCronStatus())) {
						// Relationship keys will present as concatenation of the Organizer code and the Mimerel event
						// code
						String relationshipKey = organizerCode + "|" + event.getPk().getEventCode();

						// Vector with relationship between Mimerel Event and Reseller Event Code
						Vector<ResellerMapping> relationships = eventMappings.get(relationshipKey);

						if (relationships == null || relationships.size() == 0) {
							LOGGER.error("Mimerel Event '" + event.getPk().getEventCode()
									+ "' is ACTIVE for Fnac Importer without corresponding reseller mapping");
						} else {
							// For each relationship in Reseller Event Mapping, asks for data for the Mimerel Event
							// It uses the Reseller Event Code to ask for data
							for (ResellerMapping relationship : relationships) {
								LOGGER.debug("Found relationship between Mimerel Event '"
										+ event.getPk().getEventCode() + "' and Reseller Event: '"
										+ relationship.getPk().getResellerEventCode());

								// askForEventData reads these fields instead of taking parameters and
								// keeps them in its queries for processMovementDocument, so they must
								// be set first.
								mCurrentResellerCode = relationship.getPk().getResellerCode();
								mCurrentStxEventCode = relationship.getFkMimerelEventCode();
								mCurrentInstitution = relationship.getPk().getInstitutionCode();

								askForEventData(relationship.getPk().getResellerEventCode());
							}
						}

					}
				}
			}
		}

		// At this point, all queries have been issued to Fnac web service
		// But we don't know when will they be available yet
		// So we should poll for their completion
		LOGGER.debug("I am going to loop over the pending queries: " + mPendingQueries.size());
		boolean noErrors = true;
		// Reseller event codes with a failed or skipped session in this iteration
		Set<String> failedResellerEventCodes = new HashSet<String>();
		// This loop only has work in parallel mode. With getSequential() true, askForSessionData
		// processes each query itself and never adds it to mPendingQueries.
		while (mPendingQueries.size() > 0) {
			long sleepDelay = mSleepDelay;
			// Reset at every pass over the pending list. Failed reseller event codes are kept across
			// passes, so their access dates are not updated.
			mNoErrors = true;

			for (int i = 0; i < mPendingQueries.size(); i++) {
				FnacQueryData queryData = mPendingQueries.get(i);

				// Checks if this query data is still pending
				long delay = getResponseDelay(queryData);

				// A delay of 0 means no wait is left for this query, so it is taken off the list
				// and handled now.
				if (delay == 0) {
					// This is not pending anymore. Let's get the response now
					LOGGER.debug("Going to attend query for event " + queryData.getResellerEventCode());

					// Removes query from pending list
					mPendingQueries.remove(queryData);
					// Removing the query shifts the later elements down by one. Decrementing i
					// makes the next step read the element that moved into this slot.
					i--;

					LOGGER.debug("Pending queries now... " + mPendingQueries.size());

					if (queryData.getErrorCode() == FNAC_QUERY_OK) {
						// The && short-circuits, so once mNoErrors is false, processEventResponse
						// is not called for the later queries of this pass. Those queries are
						// neither downloaded nor ended with finCtrlAcces, and the access date
						// stays where it was.
						mNoErrors = mNoErrors && processEventResponse(queryData);
						if (!mNoErrors) {
							failedResellerEventCodes.add(queryData.getResellerEventCode());
						}
						if (queryData.getShouldUpdateLastAccessDate()) {
							LOGGER.debug("Should update date for reseller event code: "
									+ queryData.getResellerEventCode());
							if (mNoErrors && !failedResellerEventCodes.contains(queryData.getResellerEventCode())) {
								LOGGER.debug("No previous errors, going to update date");
								start = new Date();
								ResellerAccessDate.PK pk = new ResellerAccessDate.PK();
								ResellerAccessDate date = new ResellerAccessDate();
								date.setPk(pk);
								date.setLastAccessDate(new Timestamp(queryData.getQueryAccessDate().getTime()));
								pk.setResellerCode(ExternalResellerType.FNAC.name());
								pk.setResellerEventCode(queryData.getResellerEventCode());
								mResellerAccessDateService.setAccessDate(date);
								mTimeInDBInserts += new Date().getTime() - start.getTime();
							} else {
								LOGGER.debug("Errors happened, not updating date");
							}
							mNoErrors = true;
						}
					} else if (queryData.getErrorCode() == FNAC_QUERY_EXPIRED) {
						LOGGER.debug("Query expired: " + queryData.getErrorCode());
						// An expired query removes the last-check time of every organizer attached
						// to it, so shouldExecute accepts them again at once. Together with the
						// false return value, run() then starts the next iteration without
						// sleeping.
						for (String node : queryData.getOrganizerCodes()) {
							// Forces this Organizer to be rescheduled in next iteration
							mOrganizerLastCheck.remove(node);
						}
						mNoErrors = false;
						failedResellerEventCodes.add(queryData.getResellerEventCode());
						// Only expiry clears noErrors. Other error codes block the access date
						// update for the event but keep the normal sleep between iterations.
						noErrors = false;
					} else {
						LOGGER.debug("Query aborted with error code: " + queryData.getErrorCode());
						mNoErrors = false;
						failedResellerEventCodes.add(queryData.getResellerEventCode());
					}
				}

				// At the end of the sleep cycle, delay is the smallest delay
				if (delay < sleepDelay) {
					sleepDelay = delay;
				}
			}

			// A query handled in this pass leaves sleepDelay at 0, so the list is rescanned at
			// once. Otherwise the thread waits for the earliest ready time, never longer than
			// mSleepDelay.
			if (sleepDelay > 0) {
				try {
					LOGGER.debug("Pending queries. Going to sleep for " + sleepDelay + " milliseconds");
					Thread.sleep(sleepDelay);
					LOGGER.debug("I am waking up :-)");
				} catch (InterruptedException exc) {
				}
			}
		}

		// False only when at least one query expired (code 101).
		return noErrors;
	}

	/** \brief Key is the ResellerEventCode, Value is a FnacQueryData object */
	private HashMap<String, FnacQueryData> mResellerEventCodeToQuery;

	/** \brief Prepares the movement queries (prepareCtrlAccesByDatesMvts) for the given Reseller event Code */
	private void askForEventData(String resellerEventCode) {
		// Checks is a query for the Reseller Event Code is already in process
		// If so, just add organizer code and return, unless it was already processed for another organizer
		FnacQueryData prepared = mResellerEventCodeToQuery.get(resellerEventCode);
		if (prepared != null) {
			// In parallel mode a reseller event code is prepared at most once per iteration. A later
			// organizer mapped to it is attached to the pending query, so entries are written for it
			// and it is rescheduled if the query expires. In sequential mode that query is already
			// processed, so its period is asked again for a later organizer.
			if (getSequential() == false || prepared.getOrganizerCodes().contains(mCurrentOrganizerCode)) {
				prepared.addOrganizerCode(mCurrentOrganizerCode);
				return;
			}
		}

		try {
			LOGGER.debug("ask for event: " + resellerEventCode);
			Manifestation manif = mResellerCodetoEvent.get(resellerEventCode);
			if (manif == null) {
				LOGGER.debug("Reseller event code '" + resellerEventCode + "' not found in Fnac Web Service");
				return;
			}

			LOGGER.debug("Going to prepare access for event " + resellerEventCode);
			Calendar[] sessionDates = manif.getDateSeance();
			Date queryAccessDate = new Date();

			//Subtract the ticket validity time to be able to say the ticket is valid for entrance
			queryAccessDate.setTime(queryAccessDate.getTime() - m_fnacTicketDelay);
			if (prepared != null) {
				queryAccessDate = prepared.getQueryAccessDate();
				ResellerAccessDate.PK pk = new ResellerAccessDate.PK();
				ResellerAccessDate date = new ResellerAccessDate();
				date.setPk(pk);
				date.setLastAccessDate(prepared.getLastAccessDate());
				pk.setResellerCode(ExternalResellerType.FNAC.name());
				pk.setResellerEventCode(resellerEventCode);
				mResellerAccessDateService.setAccessDate(date);
			}

			if (sessionDates != null) {
				LOGGER.debug("Number of representations " + sessionDates.length);
			} else {
				LOGGER.debug("Number of representations 0");
			}

			// Reset for each reseller event so that errors of a previous event do not block this
			// one's date update.
			mNoErrors = true;

			// Query data is used to keep track of queries. Holds a request Id, the session date, and the Reseller Event
			// Code.
			// The queryAccessDate holds the date in which the query was made, disregarding any delay
			// The lastAccessDate holds the last access date, that was retrieved from Db
			if (sessionDates != null && sessionDates.length != 0) {
				for (int i = 0; i < sessionDates.length; i++) {
					FnacQueryData queryData = new FnacQueryData();
					queryData.addOrganizerCode(mCurrentOrganizerCode);
					queryData.setSessionDate(sessionDates[i]);
					queryData.setResellerEventCode(resellerEventCode);
					queryData.setQueryAccessDate(queryAccessDate);
					queryData.setShouldUpdateLastAccessDate(false);
					queryData.setResellerCode(mCurrentResellerCode);
					queryData.setOrganizerCode(mCurrentOrganizerCode);
					queryData.setInstitution(mCurrentInstitution);
					queryData.setStxEventCode(mCurrentStxEventCode);

					// Sets the last representation to update the last access date at the end of the process
					queryData.setShouldUpdateLastAccessDate((sessionDates[i] == sessionDates[sessionDates.length - 1]));
					LOGGER.debug("Session date: " + sessionDates[i].getTime().toString());
					queryData.setManififestation(manif);
					askForSessionData(queryData, false);
					// The map keeps the query of the last session only. Its presence marks this
					// reseller event code as prepared for the rest of the iteration.
					mResellerEventCodeToQuery.put(resellerEventCode, queryData);
				}
			} else {
				FnacQueryData queryData = new FnacQueryData();
				queryData.addOrganizerCode(mCurrentOrganizerCode);
				queryData.setSessionDate(null);
				queryData.setResellerEventCode(resellerEventCode);
				queryData.setQueryAccessDate(queryAccessDate);
				queryData.setResellerCode(mCurrentResellerCode);
				queryData.setOrganizerCode(mCurrentOrganizerCode);
				queryData.setInstitution(mCurrentInstitution);
				queryData.setStxEventCode(mCurrentStxEventCode);
				queryData.setShouldUpdateLastAccessDate(true);
				queryData.setManififestation(manif);
				askForSessionData(queryData, true);
				mResellerEventCodeToQuery.put(resellerEventCode, queryData);
			}

		} catch (Exception exc) {
			LOGGER.error("Unexpected exception", exc);
		}
	}

	void askForSessionData(FnacQueryData QueryData, boolean update) {

		RequestPrepareCtrlAccesByDatesMvts requestPrepare = new RequestPrepareCtrlAccesByDatesMvts();

		requestPrepare.setCodeManifestation(QueryData.getManififestation().getCode());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		if (update == false) {
			try {
				// Formatted as "yyyy-MM-ddTHH:mm:ss". If formatting throws, Date.toString() is
				// sent instead.
				requestPrepare.setSeance(dateFormat.format(QueryData.getSessionDate().getTime()).toString() + "T"
						+ timeFormat.format(QueryData.getSessionDate().getTime()));
			} catch (Exception e) {
				requestPrepare.setSeance(QueryData.getSessionDate().getTime().toString());
			}
		} else {
			// With no session dates, the seance is sent empty and a single query covers the whole
			// manifestation.
			requestPrepare.setSeance("");
		}

		Date start = new Date();
		// This relies on a stored access date for the reseller event. A null here throws, and
		// askForEventData catches it, which also stops the remaining sessions of that event.
		ResellerAccessDate lastCheck = mResellerAccessDateService.getAccessDate(ExternalResellerType.FNAC.name(),
				QueryData.getResellerEventCode());
		mTimeInDBQueries += new Date().getTime() - start.getTime();

		Calendar cal = Calendar.getInstance();
		cal.setTime(lastCheck.getLastAccessDate());

		QueryData.setLastAccessDate(lastCheck.getLastAccessDate());

		LOGGER.debug("Last access date: " + cal.getTime().toString());

		Calendar calNow = Calendar.getInstance();

		try {
			// Dates are sent as "yyyy-MM-ddTHH:mm:ss" in the default time zone, e.g.
			// 2011-02-04T08:01:38. The interval runs from the stored last access date to the query
			// access date.
			requestPrepare.setDebutIntervalleDateMvt(dateFormat.format(cal.getTime()).toString() + "T"
					+ timeFormat.format(cal.getTime().getTime()));
			calNow.setTime(QueryData.getQueryAccessDate());
			requestPrepare.setFinIntervalleDateMvt(dateFormat.format(calNow.getTime()).toString() + "T"
					+ timeFormat.format(calNow.getTime().getTime()));
		} catch (Exception e1) {
			LOGGER.info("Exception occurrs when setting data", e1);
			requestPrepare.setDebutIntervalleDateMvt(cal.getTime().toString());
			Date theEnd = QueryData.getQueryAccessDate();
			calNow.setTime(theEnd);
			requestPrepare.setFinIntervalleDateMvt(calNow.getTime().toString());
		}

		// Updates the reseller access date
		lastCheck.setLastAccessDate(new Timestamp(calNow.getTimeInMillis()));

		start = new Date();

		try {
			ResponsePrepareCtrlAccesByDatesMvts response = mPrepareAccessPort
					.prepareCtrlAccesByDatesMvts(requestPrepare);
			mTimeInHttp += new Date().getTime() - start.getTime();

			// A non-zero code drops this session: it gets no pending entry, no download and no
			// date update.
			if (response.getCodeErreur() == 0) {
				QueryData.setRequestId(response.getRequestId());
				LOGGER.debug("Inserting pending query for date " + QueryData.getSessionDate());

				// Sequential mode blocks here until the query is finished and processed. Parallel
				// mode leaves it to the polling loop in doFnacIteration.
				if (getSequential() == false) {
					mPendingQueries.add(QueryData);
				} else {
					waitAndProcessQuery(QueryData);
				}

			} else {
				LOGGER.error("prepareCtrlAccesByDatesMvts returned an error: " + response.getCodeErreur());
			}
		} catch (RemoteException exc) {
			mTimeInHttp += new Date().getTime() - start.getTime();
			LOGGER.error("Error accessing prepareCtrlAccesByDatesMvts web service");
		}
	}

	/**
	 * Sequential counterpart of the polling loop in doFnacIteration. It waits for this one query
	 * as long as Fnac reports it pending, then downloads it and updates the access date under the
	 * same rules.
	 */
	private void waitAndProcessQuery(FnacQueryData queryData) {
		try {
			long delay = 0L;
			do {
				delay = getResponseDelay(queryData);
				if (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException exc) {
					}
				}
			} while (delay != 0);

			if (queryData.getErrorCode() == FNAC_QUERY_OK) {
				LOGGER.debug("Should update last access " + queryData.getResellerEventCode() + " "
						+ queryData.getShouldUpdateLastAccessDate());
				// The same short-circuit applies here. After a failed session of this reseller
				// event, the later sessions are not downloaded until mNoErrors is reset to true.
				mNoErrors = mNoErrors && processEventResponse(queryData);
				if (queryData.getShouldUpdateLastAccessDate()) {
					LOGGER.debug("Should update date for reseller event code: " + queryData.getResellerEventCode());
					if (mNoErrors) {
						LOGGER.debug("No previous errors, going to update date");
						Date start = new Date();
						ResellerAccessDate.PK pk = new ResellerAccessDate.PK();
						ResellerAccessDate date = new ResellerAccessDate();
						date.setPk(pk);
						date.setLastAccessDate(new Timestamp(queryData.getQueryAccessDate().getTime()));
						pk.setResellerCode(ExternalResellerType.FNAC.name());
						pk.setResellerEventCode(queryData.getResellerEventCode());
						mResellerAccessDateService.setAccessDate(date);
						mTimeInDBInserts += new Date().getTime() - start.getTime();
					} else {
						LOGGER.debug("Errors happened, not updating date");
					}
					mNoErrors = true;
				}
			} else {
				LOGGER.debug("Query aborted with error code: " + queryData.getErrorCode());
				// Any non-OK code, 101 included, only blocks the date update here; the organizer
				// is not removed from mOrganizerLastCheck.
				mNoErrors = false;
			}

		} catch (Exception exc) {
			LOGGER.debug("Unexpected exception", exc);
			mNoErrors = false;
		}
	}

	/**
	 * @brief Downloads the movements of a finished query with getCtrlAcces, in chunks of MAX_RECORDS, and ends the
	 *        query with finCtrlAcces.
	 */
	private boolean processEventResponse(FnacQueryData queryData) {
		LOGGER.debug("Going to get response for requestId: " + queryData.getRequestId());

		RequestGetCtrlAcces reqGetCtrl = new RequestGetCtrlAcces();
		reqGetCtrl.setRequestId(queryData.getRequestId());
		boolean allUpdated = true;

		// With 25000 records the chunks are 1..10000, 10001..20000 and 20001..25000 (from is
		// 1-based in the request). With 0 records no getCtrlAcces call is made and only
		// finCtrlAcces is sent.
		for (int from = 0; from < queryData.getNumRecords(); from += MAX_RECORDS) {
			reqGetCtrl.setFrom(from + 1);

			int to = from + MAX_RECORDS;

			if (to >= queryData.getNumRecords()) {
				to = queryData.getNumRecords();
			}

			reqGetCtrl.setTo(to);
			LOGGER.debug("Retrieving movements from " + from + " to " + to);

			// The offsets are copied into the query before the call, so the backup saved in the
			// finally block records the range of this chunk even when the call fails.
			queryData.setFromOffset(reqGetCtrl.getFrom());
			queryData.setToOffset(reqGetCtrl.getTo());

			AxisServiceHandler.setAction("Timestamp");
			Date callDate = new Date();
			// This stays true when getCtrlAcces answers with a non-zero codeErreur. Such a chunk
			// is backed up with status true and does not clear allUpdated; only a RemoteException
			// or a failed parse does.
			boolean txReturn = true;

			try {
				ResponseGetCtrlAcces respGetCtrl = mGetAccessPort.getCtrlAcces(reqGetCtrl);
				mTimeInHttp += new Date().getTime() - callDate.getTime();
				byte[] fileContent = respGetCtrl.getFileContent();
				LOGGER.debug("The response was: " + respGetCtrl.getCodeErreur());

				if (respGetCtrl.getCodeErreur() == 0) {
					mCurrentQuery = queryData;
					// In parallel mode the mapping loop has moved on: the query's own mapping is used.
					mCurrentOrganizerCode = queryData.getOrganizerCode();
					mCurrentInstitution = queryData.getInstitution();
					mCurrentStxEventCode = queryData.getStxEventCode();
					queryData.setFileContent(fileContent);
					txReturn = processMovementDocument(fileContent);
					allUpdated &= txReturn;
				}
			} catch (RemoteException e) {
				LOGGER.error("Error calling getCtrlAcces in FNAC server", e);
				mTimeInHttp += new Date().getTime() - callDate.getTime();
				txReturn = false;
				allUpdated = false;
			} finally {
				// Stores the downloaded range with its status
				saveBackup(queryData, txReturn);
			}
		}

		LOGGER.debug("Finished processing requestId " + queryData.getRequestId());

		RequestFinCtrlAcces finReq = new RequestFinCtrlAcces();

		AxisServiceHandler.setAction("Timestamp");

		finReq.setRequestId(queryData.getRequestId());

		Date callDate = new Date();
		try {
			// finCtrlAcces is sent even when chunks failed or none were fetched. A failure here is
			// only logged and does not change the returned value.
			mPrepareAccessPort.finCtrlAcces(finReq);
			mTimeInHttp += new Date().getTime() - callDate.getTime();
		} catch (RemoteException e) {
			LOGGER.error("Error calling finCtrlAccess in FNAC server", e);
			mTimeInHttp += new Date().getTime() - callDate.getTime();
		}

		return allUpdated;
	}

	/** \brief It acts as a List buffer... it is always cleaned right after each call of insertWhiteListEntries */
	private List<WhiteListEntry> mWhiteListEntries = null;

	private FnacQueryData mCurrentQuery;

	/**
	 * @brief Called by SAXParser while processing an XML inputstream.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Only mvt elements carry movements; all other elements are ignored.
		if (qName.equals("mvt")) {
			String barCode = attributes.getValue("cab");

			// A movement without a barcode produces no entry.
			if (barCode == null || barCode.length() == 0) {
				return;
			}

			String fnacProductCode = attributes.getValue("ttar");

			// A mvt without a type attribute throws here. That ends the parse, and
			// processMovementDocument audits an error for both lists.
			boolean isWhite = attributes.getValue("type").equals("V");

			StringBuffer sb = new StringBuffer();

			// For a session at 2011-02-04 20:30 and ttar 1009, the product part of the key is
			// "2011_02_04_20_30_1009". Without a session date it is just "1009".
			if (mCurrentQuery.getSessionDate() != null) {
				sb.append(mDateFormat.format(mCurrentQuery.getSessionDate().getTime()));
				sb.append("_");
			}

			sb.append(fnacProductCode);

            // One movement yields one entry per attached organizer whose product key has a
            // mapping. Unmapped products are dropped without a log at error level.
            for (String organizerCode : mCurrentQuery.getOrganizerCodes()) {
                String productKey = organizerCode + "|" + mCurrentQuery.getResellerCode() + "|"
                        + mCurrentQuery.getResellerEventCode() + "|" + sb.toString();

                LOGGER.debug("PRODUCT KEY: " + productKey);

                ResellerMapping productMapping = mResellerMapping.get(productKey);

                LOGGER.debug("MAPPING: " + productMapping);

                if (productMapping == null) {
                    continue;
                }

                // Sold tickets ('V') go to the white list, the others to the black list
                if (isWhite) {
                    WhiteListEntry entry = new WhiteListEntry();
                    entry.getPk().setFkOrganizerCode(organizerCode);
                    entry.getPk().setBarcode(barCode);
                    entry.setFkEventCode(productMapping.getFkMimerelEventCode());
                    entry.setFkProductCode(productMapping.getFkMimerelProductCode());
                    entry.setFkFileName(mCurrentFileNameWhiteList);
                    entry.setResellerCode(ExternalResellerType.FNAC.name());

                    if (m_considerStartValidityDateForWhitelists) {
                        // When the option is off, the start validity date is left unset.
                        entry.setStartValidityDate(getOperationDate(attributes));
                    }
                    entry.setPriceCategory(getPriceCategory(attributes));

                    mWhiteListEntries.add(entry);

                    // The buffer is flushed at 101 entries. The total is added before the insert
                    // because insertWhiteListEntries clears the buffer.
                    if (mWhiteListEntries.size() > LIST_BUFFER_SIZE) {
                        numOfTotalWhiteList += mWhiteListEntries.size();
                        numOfDuplicateWhiteList += insertWhiteListEntries();
                    }
                } else {
                    BlackListEntry entry = new BlackListEntry();
                    entry.getPk().setFkOrganizerCode(organizerCode);
                    entry.getPk().setBarcode(barCode);
                    entry.getPk().setBlacklistReason(BlacklistReason.CANCELLED);
                    entry.setFkEventCode(productMapping.getFkMimerelEventCode());
                    entry.setFkProductCode(productMapping.getFkMimerelProductCode());
                    entry.setFkFileName(mCurrentFileNameBlackList);
                    entry.setResellerCode(ExternalResellerType.FNAC.name());

                    mBlackListEntries.add(entry);

                    if (mBlackListEntries.size() > LIST_BUFFER_SIZE) {
                        // Same rule as for the white list: flushed at 101 entries, counted before
                        // the buffer is cleared.
                        numOfTotalBlackList += mBlackListEntries.size();
                        numOfDuplicateBlackList += insertBlackListEntries();
                    }
                }
            }
		}
	}

	private String getPriceCategory(final Attributes attributes) {
		String catcli = attributes.getValue("catcli");
		// A blank value is only logged; it is still returned and stored as the price category.
		if (StringUtils.isBlank(catcli)) {
			LOGGER.error("ERROR: catcli attribute is empty, can not get category value. Barcode: "
					+ attributes.getValue("cab"));
		}
		return catcli;
	}

	private Timestamp getOperationDate(final Attributes attributes) {
		Timestamp result = null;
		String dtMvt = attributes.getValue("dtMvt");
		if (StringUtils.isNotBlank(dtMvt)) {
			Date date = DateUtil.getDateFromISOFormat(dtMvt);
			// Truncated to the start of the day in the default time zone: dtMvt
			// 2011-02-04T08:01:24 gives 2011-02-04 00:00:00. A blank dtMvt gives null.
			date = DateUtils.truncate(date, Calendar.DATE);
			result = new Timestamp(date.getTime());
		}

		return result;
	}

	/** \brief Current Organizer code */
	private String mCurrentOrganizerCode = null;

	/** \brief Current Reseller code */
	private String mCurrentResellerCode = null;

	/** \brief Current Mimerel event code */
	private String mCurrentStxEventCode = null;

	/** \brief Current Institution */
	private String mCurrentInstitution = null;

	/** \brief Stores the file name from white list */
	private String mCurrentFileNameWhiteList = null;

	/** \brief Stores the file name from black list. */
	private String mCurrentFileNameBlackList = null;

	/**
	 * It inserts barcode in white list.
	 *
	 * @return the number of duplicate barcodes
	 */
	public int insertWhiteListEntries() {
		// The buffer is cleared after the insert. The returned duplicate count is subtracted from
		// the total in the audit.
		Date start = new Date();
		LoggingHelper.setCurrentOrgCode(mCurrentOrganizerCode);
		int numOfDuplicate = mFnacService.insertWhiteListEntries(mCurrentOrganizerCode, mWhiteListEntries);
		mWhiteListEntries.clear();
		mTimeInDBInserts += new Date().getTime() - start.getTime();
		return numOfDuplicate;
	}

	/** \brief It acts as a List buffer... it is always cleaned right after each call of insertBlackListEntries */
	private List<BlackListEntry> mBlackListEntries = null;

	/**
	 * It inserts barcode in black list.
	 *
	 * @return the number of duplicate barcodes
	 */
	public int insertBlackListEntries() {
		Date start = new Date();
		LoggingHelper.setCurrentOrgCode(mCurrentOrganizerCode);
		int numOfDuplicate = mFnacService.insertBlackListEntries(mCurrentOrganizerCode, mBlackListEntries);
		mBlackListEntries.clear();
		mTimeInDBInserts += new Date().getTime() - start.getTime();
		return numOfDuplicate;
	}

	/**
	 * @brief Processes a movement document. Every time it finds a movement, adds it in the 'product data' object.
	 *        Example: <mvt dtFichier='2011-02-04T08:01:38' dtMvt='2011-02-04T08:01:24' ttar='1009' tar='4635808'
	 *        type='A' cab='0004598315952'>
	 */
	private boolean processMovementDocument(byte[] fileContent) {
		// New buffers are created per chunk, and the counters are reset below as well, so every
		// getCtrlAcces chunk writes its own pair of audit entries.
		mWhiteListEntries = new ArrayList<WhiteListEntry>();
		mBlackListEntries = new ArrayList<BlackListEntry>();

		mCurrentFileNameWhiteList = FileHelper.generateFileName(mCurrentInstitution, mCurrentOrganizerCode,
				"WhiteList", "FnacImporter", "xml");
		mCurrentFileNameBlackList = FileHelper.generateFileName(mCurrentInstitution, mCurrentOrganizerCode,
				"BlackList", "FnacImporter", "xml");

		SAXParserFactory factory = SAXParserFactory.newInstance();
		long previousInsertTime = mTimeInDBInserts;

		SAXParser sax;
		try {
			// External entities are not resolved in the downloaded documents
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax = factory.newSAXParser();
		} catch (Exception e) {
			LOGGER.error("Could not parse XML response", e);
			return false;
		}

		// Parse the byteStream with this object as document handler
		ByteArrayInputStream byteStream = new ByteArrayInputStream(fileContent);

		Date start = new Date();

		try {
			numOfTotalWhiteList = 0;
			numOfTotalBlackList = 0;
			numOfDuplicateWhiteList = 0;
			numOfDuplicateBlackList = 0;

			sax.parse(byteStream, this);
			// XML time excludes the inserts made from inside the parse: a 5 s parse that spent 2 s
			// in flushes adds 3 s.
			mTimeInXML += new Date().getTime() - start.getTime() - mTimeInDBInserts + previousInsertTime;

			// Flushes what is left below the buffer threshold.
			if (mWhiteListEntries.size() > 0) {
				numOfTotalWhiteList += mWhiteListEntries.size();
				numOfDuplicateWhiteList += insertWhiteListEntries();
			}
			if (mBlackListEntries.size() > 0) {
				numOfTotalBlackList += mBlackListEntries.size();
				numOfDuplicateBlackList += insertBlackListEntries();
			}

			// WHITE LIST SUCCESS or EMPTY AUDIT
			if ((numOfTotalWhiteList - numOfDuplicateWhiteList) > 0) {
				// Only new entries count: 250 read with 50 duplicates are reported as 200. A
				// result of 0 writes the "empty" audit instead.
				auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.INFO,
						IssueType.EXTERNAL_SALES, null, "Server", null,
						"messages.auditLog.externalSuccessImportWhiteList",
						(numOfTotalWhiteList - numOfDuplicateWhiteList), INTERFACE_NAME, this.mCurrentStxEventCode);
			} else {
				auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.INFO,
						IssueType.EXTERNAL_SALES, null, "Server", null,
						"messages.auditLog.externalEmptyWhiteList", INTERFACE_NAME, this.mCurrentStxEventCode);
			}

			// BLACK LIST SUCCESS or EMPTY AUDIT
			if ((numOfTotalBlackList - numOfDuplicateBlackList) > 0) {
				auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.INFO,
						IssueType.EXTERNAL_SALES, null, "Server", null,
						"messages.auditLog.externalSuccessImportBlackList",
						(numOfTotalBlackList - numOfDuplicateBlackList), INTERFACE_NAME, this.mCurrentStxEventCode);
			} else {
				auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.INFO,
						IssueType.EXTERNAL_SALES, null, "Server", null,
						"messages.auditLog.externalEmptyBlackList", INTERFACE_NAME, this.mCurrentStxEventCode);
			}
		} catch (Exception e) {
			LOGGER.error("Could not parse XML response", e);

			// WHITE LIST ERROR AUDIT
			auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.ERROR,
					IssueType.EXTERNAL_SALES, null, "Server", null,
					"messages.auditLog.externalErrorImportWhiteList", INTERFACE_NAME, this.mCurrentStxEventCode);

			// BLACK LIST ERROR AUDIT
			auditLogService.insertUsingMessageCode(this.mCurrentInstitution, Criticity.ERROR,
					IssueType.EXTERNAL_SALES, null, "Server", null,
					"messages.auditLog.externalErrorImportBlackList", INTERFACE_NAME, this.mCurrentStxEventCode);
			// False clears allUpdated in processEventResponse, so the access date of this event is
			// not advanced and the same interval is asked again.
			return false;
		}

		return true;
	}

	/** \brief To enable writing an object to a byte array */
	private SerializerService mSerializerService;

	private boolean writeObject(FnacQueryData queryData, OutputStream toStream) {
		try {
			mSerializerService.writeObjectAsBinary(queryData, toStream);
			return true;
		} catch (SerializerException e) {
			LOGGER.error("Could not serialize object", e);
		} catch (IOException e) {
			LOGGER.error("Could not serialize object", e);
		}
		return false;
	}

	private int numOfTotalWhiteList = 0;
	private int numOfTotalBlackList = 0;
	private int numOfDuplicateWhiteList = 0;
	private int numOfDuplicateBlackList = 0;

	/** \brief Checks if the poll interval has been tripped for this cruncher. */
	boolean shouldExecute(String organizerCode) {
		LOGGER.debug("See if could execute for organizer:" + organizerCode);

		Organizer.PK orgPk = new Organizer.PK();
		orgPk.setCode(organizerCode);

		Date start = new Date();
		Organizer organizer;
		try {
			organizer = mOrganizerService.findByPK(orgPk);
			mTimeInDBQueries += new Date().getTime() - start.getTime();
		} catch (ObjectDoesNotExistException e1) {
			LOGGER.error("Organizer does not exist: '" + organizerCode + "'");
			return false;
		}

		LOGGER.debug("Fnac Cron status: " + organizer.getFnacCronStatus());

		// Only the exact string "false" disables an organizer; null or any other value lets it
		// run.
		if ("false".equals(organizer.getFnacCronStatus())) {
			return false;
		}

		Date lastDate = mOrganizerLastCheck.get(organizerCode);

		boolean executeNow = false;

		Date currentDate = new Date();

		// The frequency is in minutes: a value of 15 gives 15 * 1000 * 60 = 900000 ms.
		int executeInterval = organizer.getFnacCronFrequency() * MILLISECONDS_IN_SECOND * SECONDS_IN_MINUTE;

		// An organizer seen for the first time since start, or since its query expired, runs at
		// once.
		if (lastDate == null) {
			executeNow = true;
		} else {
			if (currentDate.getTime() - lastDate.getTime() >= executeInterval) {
				executeNow = true;
			}
		}

		if (executeNow == true) {
			// The time is recorded when the decision is made, not when its queries finish. The
			// interval therefore counts from the start of the previous import.
			mOrganizerLastCheck.put(organizerCode, currentDate);
		}

		LOGGER.debug("Should execute returns: " + executeNow);

		return executeNow;
	}

	/** \brief Replaces the scheme and host of the port address with the given host. */
	private String getFnacPortRelativeToHost(String fnacPort, String host) {
		int startHost = fnacPort.indexOf("/");
		startHost = fnacPort.indexOf("/", startHost + 1);
		startHost = fnacPort.indexOf("/", startHost + 1);
		String hostAddress = fnacPort.substring(startHost);
		return host + hostAddress;
	}

	/** \brief This stores the time when an Organizer is ready to be checked for data */
	private final HashMap<String, Date> mOrganizerLastCheck = new HashMap<String, Date>();

	/**
	 * Creates the Axis ports for the Fnac web services and configures their username token and timestamp.
	 */
	private void initializeFnacService() {
		// Both locators share the Axis client configuration read from client.wsdd.
		FileProvider conf = new FileProvider("client.wsdd");
		PrepareCtrlAccesCXFImplServiceLocator prepare = new PrepareCtrlAccesCXFImplServiceLocator(conf);
		GetCtrlAccesCXFImplServiceLocator get = new GetCtrlAccesCXFImplServiceLocator(conf);
		LOGGER.debug("Fnac Host: " + mFnacHost);
		prepare.setPrepareCtrlAccesCXFImplPortEndpointAddress(getFnacPortRelativeToHost(
				prepare.getPrepareCtrlAccesCXFImplPortAddress(), mFnacHost));
		get.setGetCtrlAccesCXFImplPortEndpointAddress(getFnacPortRelativeToHost(
				get.getGetCtrlAccesCXFImplPortAddress(), mFnacHost));

		try {
			if (m_useDumpFnacService) {
				mPrepareAccessPort = new DumpPrepareCtrlAccesPortTypeBean();
			} else {
				mPrepareAccessPort = prepare.getPrepareCtrlAccesCXFImplPort();
			}
			// Both the real and the dump ports are cast to the Axis Stub to set these properties,
			// so a dump bean has to be a Stub as well or a ClassCastException is thrown.
			Stub stub = (Stub)mPrepareAccessPort;
			// Both ports get identical settings: a username token sent as plain text, with its
			// password taken from mPasswordCallback, plus a timestamp. Changing one block without
			// the other makes the two kinds of call authenticate differently.
			stub._setProperty("passwordType", "PasswordText");
			stub._setProperty("user", mFnacUser);
			stub._setProperty("mustUnderstand", "true");
			stub._setProperty("passwordCallbackRef", mPasswordCallback);
			stub._setProperty("timeToLive", "10000");
			stub._setProperty("action", "UsernameToken Timestamp");

			// the getCtrlAcces port
			if (m_useDumpFnacService) {
				mGetAccessPort = new DumpGetCtrlAccesPortTypeBean();
			} else {
				mGetAccessPort = get.getGetCtrlAccesCXFImplPort();
			}
			stub = (Stub)mGetAccessPort;
			stub._setProperty("passwordType", "PasswordText");
			stub._setProperty("user", mFnacUser);
			stub._setProperty("mustUnderstand", "true");
			stub._setProperty("passwordCallbackRef", mPasswordCallback);
			stub._setProperty("timeToLive", "10000");
			stub._setProperty("action", "UsernameToken Timestamp");
		} catch (ServiceException e) {
			LOGGER.fatal("Cannot get Axis port");
		}
	}

	/** \brief List that holds all pending queries */
	private final ArrayList<FnacQueryData> mPendingQueries = new ArrayList<FnacQueryData>();

	/** \brief A reference to the port... it is shared by all threads */
	private PrepareCtrlAccesPortType mPrepareAccessPort = null;

	/** \brief A reference to the port... it is shared by all threads */
	private GetCtrlAccesPortType mGetAccessPort = null;

	/** \brief Maps Fnac event codes to the manifestations returned by 'listeSeances'. */
	private HashMap<String, Manifestation> mResellerCodetoEvent = null;

	/** \brief Maps product keys to reseller mappings. */
	private HashMap<String, ResellerMapping> mResellerMapping = null;

	/** \brief This formatter is used to identify unique product codes */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm");

	/** \brief Calls listeSeances and maps manifestations. */
	private boolean getFnacEvents(List<ResellerMapping> mappings) {
		List<String> notifiedInstitutions = new ArrayList<String>();

		// The map is recreated before the call. When listeSeances fails it stays empty, so
		// askForEventData finds no manifestation and issues no query in this iteration.
		mResellerCodetoEvent = new HashMap<String, Manifestation>();

		RequestListeSeancesCtrlAcces requestListeSeances = new RequestListeSeancesCtrlAcces();
		AxisServiceHandler.setAction("Timestamp");
		ResponseListeSeancesCtrlAcces responseListeSeances = new ResponseListeSeancesCtrlAcces();
		Date start = new Date();
		Date endInterval = new Date(start.getTime() + 1039228928L);

		requestListeSeances.setDebutIntervalle(start.toString());
		requestListeSeances.setFinIntervalle(endInterval.toString());

		try {
			responseListeSeances = mPrepareAccessPort.listeSeances(requestListeSeances);
			mTimeInHttp += new Date().getTime() - start.getTime();
		} catch (RemoteException e) {
			mTimeInHttp += new Date().getTime() - start.getTime();
			LOGGER.error("Error accessing listeSeances web service", e);

			// On a connection failure, one error audit is written per distinct institution among
			// the mappings, however many mappings each has.
			if (mappings != null) {
				for (ResellerMapping mapping : mappings) {
					if (!notifiedInstitutions.contains(mapping.getPk().getInstitutionCode())) {
						notifiedInstitutions.add(mapping.getPk().getInstitutionCode());
					}
				}
			}

			for (String institutionCode : notifiedInstitutions) {
				auditLogService.insertUsingMessageCode(institutionCode, Criticity.ERROR, IssueType.EXTERNAL_SALES,
						null, "Server", null, "messages.auditLog.externalConnectionError", INTERFACE_NAME);
			}
			return false;
		}

		Manifestation[] manif = responseListeSeances.getManifestation();
		if (manif != null) {
			LOGGER.debug("Number of manifestations: " + manif.length);
			for (Manifestation m : manif) {
				LOGGER.debug("Fnac Event Code: " + m.getCode());
				LOGGER.debug("Fnac Event Title: " + m.getTitre());
				// If two manifestations share a code, the later one replaces the earlier.
				mResellerCodetoEvent.put(m.getCode(), m);
				Calendar[] dates = m.getDateSeance();
				if (dates != null) {
					for (Calendar d : dates) {
						LOGGER.debug("Fnac Event Date: " + d.getTime());
					}
				}
			}
		} else {
			LOGGER.debug("Manifs is null :-(");
		}
		return true;
	}

	/** \brief Fnac ticket validity delay, it is used as a correction factor to calculate the from date. */
	private long m_fnacTicketDelay = DateUtils.MILLIS_PER_HOUR;

	public void setFnacTicketDelay(final long fnacTicketDelay) {
		m_fnacTicketDelay = fnacTicketDelay;
	}

	public long getFnacTicketDelay() {
		return m_fnacTicketDelay;
	}

	public void setResellerBackupService(ResellerBackupService resellerBackupService) {
		this.mResellerBackupService = resellerBackupService;
	}

	public void setSerializerService(SerializerService serializerService) {
		this.mSerializerService = serializerService;
	}

	private ResellerBackupService mResellerBackupService;
	private boolean mNoErrors;

	/**
	 * Stores the serialized query data, with the downloaded range, as a reseller backup.
	 *
	 * @param queryData
	 * @param status
	 */
	private void saveBackup(FnacQueryData queryData, boolean status) {
		// save data to the DB regardless of the previous status
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// writeObject only logs serialization errors; no entry is stored then.
		if (!writeObject(queryData, byteStream)) {
			return;
		}
		byte[] entry = byteStream.toByteArray();

		ResellerBackupSerialization restored = new ResellerBackupSerialization();
		restored.setResellerCode(queryData.getResellerCode());
		restored.setEntry(entry);
		// Status false marks a chunk whose getCtrlAcces call failed.
		restored.setStatus(status);
		mResellerBackupService.insert(restored);
	}

	/** \brief How many milliseconds should I wait before trying to get the response */
	private long getResponseDelay(FnacQueryData data) {
		long delay = 0L;

		// Checks if the session data is ready yet
		LOGGER.debug("Let's see if query " + data.getRequestId() + " is ready...");

		// Fnac is asked only once the stored ready time has passed. Before that the remaining wait
		// is computed locally: ready at 10:00:30 and now 10:00:10 gives 20000 ms.
		if (data.getTimeReady() == null || data.getTimeReady().getTime() < new Date().getTime()) {
			LOGGER.debug("Going to poll requestId: " + data.getRequestId());

			// Asks Fnac about the state of the query
			RequestInfoCtrlAcces infoReq = new RequestInfoCtrlAcces();
			infoReq.setRequestId(data.getRequestId());

			ResponseInfoCtrlAcces respInfo;
			Date start = new Date();

			try {
				respInfo = mPrepareAccessPort.infoCtrlAcces(infoReq);
				mTimeInHttp += new Date().getTime() - start.getTime();
			} catch (RemoteException e) {
				mTimeInHttp += new Date().getTime() - start.getTime();
				LOGGER.error("Error calling infoCtrlAcces in FNAC server", e);
				// After a connection error the query stays pending and is asked again 600000 ms
				// later.
				delay = 600000L;
				start.setTime(start.getTime() + 600000L);
				data.setTimeReady(start);
				return delay;
			}

			// Code 200 means still pending. getDelai is in seconds, so a value of 30 gives 30000
			// ms and a ready time 30 s after the request was sent.
			if (respInfo.getCodeErreur() == 200) {
				LOGGER.debug("Response is pending...");
				delay = respInfo.getDelai() * (long) MILLISECONDS_IN_SECOND;
				start.setTime(start.getTime() + delay);
				data.setTimeReady(start);
			} else {
				// The query is finished
				LOGGER.debug("Response for query Id " + data.getRequestId() + " is ready. Error code: "
						+ respInfo.getCodeErreur() + ", Records: " + respInfo.getNbEnregistrements());
				// Any other code ends the wait. In the callers, 0 leads to the download, 101 to
				// rescheduling in parallel mode, and anything else to an aborted query.
				data.setErrorCode(respInfo.getCodeErreur());
				// A zero record count leaves the stored count unchanged.
				if (respInfo.getNbEnregistrements() != 0) {
					data.setNumRecords(respInfo.getNbEnregistrements());
				}
			}
		} else {
			delay = data.getTimeReady().getTime() - new Date().getTime();
		}

		return delay;
	}

	/** \brief Set this to 'true' in order to have a 'dump' service for FNAC */
	private boolean m_useDumpFnacService = false;

	public void setUseDumpFnacService(final boolean useDumpFnacService) {
		m_useDumpFnacService = useDumpFnacService;
	}

	public boolean isUseDumpFnacService() {
		return m_useDumpFnacService;
	}
}
