/*
 * Relays turnstile gate changes, device deletions and counter increments between nodes through one
 * ActiveMQ topic, and applies each message it receives to this node. init opens the connection,
 * both sessions, the producer and the consumer, and destroy closes them. sendTurnstileMessage
 * publishes an ObjectMessage and increaseCounter publishes a MapMessage. The listener sends a
 * received wrapper to the GTS method that matches its action, and a received map to the counter
 * DAO. Both send methods are synchronized, so they use the shared producer session one call at a
 * time, and each reconnects first when the producer is null.
 */
package com.mimerel.tnac.facade.device;

import com.mimerel.tnac.access.counter.CounterDAO;
import com.mimerel.tnac.ehcache.TnACCacheHelper;
import com.mimerel.tnac.gts.GTS;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.TurnstileWrapper;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.service.device.MessagingService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * Producer and consumer use separate sessions on the same topic, and the consumer does not filter out
 * local messages, so every node receives its own messages as well as those of the other nodes.
 */
public class MessagingServiceBean implements MessagingService, DisposableBean {
	/**
	 * Actions carried inside a TurnstileWrapper; the listener compares them by identity to choose
	 * the GTS call.
	 */
	public enum MessagingActionEnum{
		TURNSTILE_UPDATE_GATE, TURNSTILE_SET_GATE, TURNSTILE_DELETE_DEVICE
	}

	private static final String TOPIC    = "MIMEREL_TNAC_DASHBOARD_TOPIC";
	private static Log          LOGGER   = LogFactory.getLog(MessagingServiceBean.class);
	/**
	 * Built once when the class loads, from the cache helper's host and port; the failover: prefix
	 * selects ActiveMQ's failover transport, which retries the broker connection itself.
	 */
	private static String       activeMQUrl = "failover:tcp://" + TnACCacheHelper.getHost() + ":" + TnACCacheHelper.getPort();
	private Connection          connection;
	private ConnectionFactory   connectionFactory;
	private MessageConsumer     consumer;
	private CounterDAO          counterDao;
	private GTS                 gts;
	private MessageProducer     producer;
	private Session             session;
	private Session             producerSession;

	/**
	 * Keys shared by increaseCounter, which writes them, and the listener, which reads them back;
	 * both sides must use the same strings.
	 */
	private final String PRODUCT_MAPMESSAGE  = "PRODUCT";
	private final String GATE_MAPMESSAGE     = "GATE";
	private final String DATE_MAPMESSAGE     = "DATE";
	private final String DEVICE_MAPMESSAGE   = "DEVICE";
	private final String CHECKFLOW_MAPMESSAGE= "CHECKFLOW";
	private final String INSTITUTION_CODE_MAPMESSAGE = "INSTITUTION_CODE";

	private String       host    = null;

	/**
	 * Runs on the JMS delivery thread, outside the bean's synchronized methods; a wrapper holds
	 * one action, so at most one of the three branches runs.
	 */
	MessageListener listener = new MessageListener() {
		public void onMessage(Message message) {
			try {
				if (message instanceof ObjectMessage) {
					TurnstileWrapper turnstileWrapper = (TurnstileWrapper)((ObjectMessage)message).getObject();
					MessagingActionEnum action = turnstileWrapper.getAction();
					if(MessagingActionEnum.TURNSTILE_UPDATE_GATE == action){
						updateGateInternal(turnstileWrapper.getTurnstileId(),turnstileWrapper.getModel());
					}
					if(MessagingActionEnum.TURNSTILE_SET_GATE == action){
						setNewGateInternal(turnstileWrapper.getTurnstileId(),turnstileWrapper.getModel());
					}
					if(MessagingActionEnum.TURNSTILE_DELETE_DEVICE == action){
						deleteControlDevicesInternal(turnstileWrapper.getDeviceCodesToDelete());					
					}
				} //For the counter update
				else if (message instanceof MapMessage) {
					MapMessage mapMessage = ((MapMessage)message);
					// A CHECKFLOW of "OUT" gives -1 and any other value, absent included, gives
					// +1; the date comes back from the epoch milliseconds that increaseCounter
					// stored.
					counterDao.increaseCountersFromMessaging(mapMessage.getString(GATE_MAPMESSAGE),
														 new Timestamp(mapMessage.getLong(DATE_MAPMESSAGE)),
														 mapMessage.getString(DEVICE_MAPMESSAGE),
														 mapMessage.getString(PRODUCT_MAPMESSAGE),
														 CheckFlow.OUT.name().equals(mapMessage.getString(CHECKFLOW_MAPMESSAGE))?-1:1, false,
														 mapMessage.getString(INSTITUTION_CODE_MAPMESSAGE));
				}
			}
			catch (JMSException e) {
				// The broker URL is logged with the error so the failing broker can be identified.
				LOGGER.error("Problems to get the message: " + activeMQUrl, e);
			}
		}
	};

	/**
	 * Must run before use; a send before init still connects, through isConnected.
	 */
	public void init(){
		createActiveMQConnection();
	}

	@Override
	public void destroy(){
		closeConnection();
	}

	/**
	 * Closing a JMS connection also closes the sessions, producer and consumer created from it.
	 */
	private void closeConnection() {
		if (connection != null) {
			try {
				connection.close();
			}
			catch (JMSException e) {
				LOGGER.warn("Problems to close the connection to ActiveMQ", e);
			}
		}
	}

    private void createActiveMQConnection() {
        try {
            // The host name, with a unique suffix, becomes the JMS client ID, which the broker
            // requires to be unique per connection.
            try {
                host = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e) {
                LOGGER.warn("Unable to resolve the local host name", e);
            }

            ActiveMQConnectionFactory activeMQConnectionFactory = new ActiveMQConnectionFactory(activeMQUrl);
            // ActiveMQ only deserializes ObjectMessage payloads whose classes are in trusted
            // packages; without these entries, getObject in the listener fails for
            // TurnstileWrapper and TurnstileId. The defaults are copied into a new list before
            // adding.
            List<String> trustedPackages = new ArrayList<String>(activeMQConnectionFactory.getTrustedPackages());
            trustedPackages.add(MessagingServiceBean.class.getPackage().getName());
            trustedPackages.add(TurnstileWrapper.class.getPackage().getName());
            trustedPackages.add(TurnstileId.class.getPackage().getName());
            trustedPackages.add("com.mimerel.tnac");
            activeMQConnectionFactory.setTrustAllPackages(false);
            activeMQConnectionFactory.setTrustedPackages(trustedPackages);
            connectionFactory = activeMQConnectionFactory;
            connection = connectionFactory.createConnection();
            // When the host name could not be resolved, a number from 0 to 999 is used instead,
            // giving for example a client ID of "412-" followed by a random UUID.
            if(!StringUtils.isNotEmpty(host)){
                host = String.valueOf(new SecureRandom().nextInt(1000));
            }
            connection.setClientID(host + "-" + UUID.randomUUID());
            // Message delivery to the consumer starts only after start has been called.
            connection.start();

            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            producerSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The topic is looked up by name once and used by both sessions of the same
            // connection.
            Topic topic = session.createTopic(TOPIC);

            producer = producerSession.createProducer(topic);
            consumer = session.createConsumer(topic);

            consumer.setMessageListener(listener);

        }
        catch (Exception e) {
            // Any setup failure is logged and a connection already created is closed. The producer
            // is cleared, so the next send tries to connect again.
            LOGGER.error("Problems to create the connection to ActiveMQ with url: "+ activeMQUrl, e);
            closeConnection();
            producer = null;
        }
    }

    /**
     * A null producer is the only sign of no connection; each call makes one attempt to reconnect,
     * and a false result makes the callers drop the message without sending.
     */
    private boolean isConnected() {
        if (producer == null) {
            createActiveMQConnection();
        }
        return producer != null;
    }

    @Override
	public synchronized void sendTurnstileMessage(TurnstileId turnstileId, String model, List<String> deviceCodes, MessagingActionEnum action) {
		if (!isConnected()) {
			return;
		}
		try {
			ObjectMessage msg = producerSession.createObjectMessage();

			TurnstileWrapper turnstileWrapper = new TurnstileWrapper();
			turnstileWrapper.setTurnstileId(turnstileId);
			turnstileWrapper.setModel(model);
			if(CollectionUtils.isNotEmpty(deviceCodes)) {
				turnstileWrapper.setDeviceCodesToDelete(deviceCodes);
			}
			turnstileWrapper.setAction(action);
			msg.setObject(turnstileWrapper);
			producer.send(msg);
		}
		catch (JMSException e) {
			LOGGER.error("Error creating jms message for turnstile", e);
		}
	}

	@Override
	public synchronized void increaseCounter(ControlEntry controlEntry) {
		// Declared outside the try so that the error log can include the message, which is still
		// null if creating it failed.
		MapMessage msg = null;
		if (!isConnected()) {
			return;
		}
		try {
			msg = producerSession.createMapMessage();
			msg.setString(GATE_MAPMESSAGE, controlEntry.getGateCode());
			msg.setString(DEVICE_MAPMESSAGE, controlEntry.getDeviceCode());
			msg.setString(PRODUCT_MAPMESSAGE, controlEntry.getProductCode());
			msg.setString(CHECKFLOW_MAPMESSAGE, controlEntry.getCheckFlow().name());
			msg.setString(INSTITUTION_CODE_MAPMESSAGE, controlEntry.getPk().getInstitCode());
			msg.setLong(DATE_MAPMESSAGE, controlEntry.getControlDate().getTime());
			producer.send(msg);
		}
		catch (JMSException e) {
			LOGGER.error("Error creating jms message: " + msg, e);
		}
	}

	private void setNewGateInternal(TurnstileId turnstileId, String model) {
		gts.setNewGate(turnstileId, model);
	}

	private void updateGateInternal(TurnstileId turnstileId, String model) {
		gts.updateGate(turnstileId, model);
	}

	private void deleteControlDevicesInternal(List<String> deviceCodes) {
		// GTS takes an array, so the list is copied into an array of the same size.
		gts.deleteControlDevices(deviceCodes.toArray(new String[deviceCodes.size()]));
	}


	/**
	 * Accessors used to inject the DAO and GTS that the listener calls.
	 */
	public CounterDAO getCounterDao() {
		return counterDao;
	}

	public void setCounterDao(CounterDAO counterDao) {
		this.counterDao = counterDao;
	}

	public GTS getGts() {
		return gts;
	}

	public void setGts(GTS gts) {
		this.gts = gts;
	}

}
