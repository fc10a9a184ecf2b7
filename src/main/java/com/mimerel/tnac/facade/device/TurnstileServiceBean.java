/*
 * Sends gate and device changes out through the messaging service and decides whether this node
 * should take over the Skidata turnstile connections. init sets the host name that the ping
 * records use for this node. It must run before checkTurnstileStatusAndTryToReconnect, or null is
 * passed as the host.
 */
package com.mimerel.tnac.facade.device;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.gts.GTS;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.service.device.MessagingService;
import com.mimerel.tnac.service.device.TurnstileService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TurnstileServiceBean implements TurnstileService {
	private static Log       LOGGER = LogFactory.getLog(TurnstileServiceBean.class);
	private DeviceDAO        deviceDao;
	private GTS              gts;
	private MessagingService messagingService;
	private String       host   = null;

	public void init(){
		try {
			host = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e) {
			LOGGER.info("Error when retrieving host name, try to get a random host name");
		}

		// Falls back to a random number from 0 to 999 when the host name is missing.
		if(!StringUtils.isNotEmpty(host)) {
			host = String.valueOf(new SecureRandom().nextInt(1000));
		}
	}

	@Override
	public void setNewGate(TurnstileId turnstileId, String model) {
		// Published rather than applied here; each node's messaging listener then calls GTS.
		messagingService.sendTurnstileMessage(turnstileId, model,null, MessagingServiceBean.MessagingActionEnum.TURNSTILE_SET_GATE);
	}

	@Override
	public void updateGate(TurnstileId turnstileId, String model) {
		messagingService.sendTurnstileMessage(turnstileId, model,null, MessagingServiceBean.MessagingActionEnum.TURNSTILE_UPDATE_GATE);
	}

	@Override
	public void deleteControlDevices(List<String> deviceCodes) {
		messagingService.sendTurnstileMessage(null,null, deviceCodes, MessagingServiceBean.MessagingActionEnum.TURNSTILE_DELETE_DEVICE);
	}

	/**
	 * Returns early when no Skidata turnstile exists. It refreshes this host's ping while
	 * connected and otherwise takes the turnstiles over, unless the DAO still reports a live
	 * connection within delaySeconds.
	 */
	@Override
	public void checkTurnstileStatusAndTryToReconnect(long delaySeconds){
		if(!gts.hasSkidataTurnstile()) {
			return;
		}
		
		// Taken before the reads and writes below, which decide ownership.
		deviceDao.lockSkidataTurnstileConnection();

		if(gts.hasSkidataTurnstileConnected()){
			deviceDao.updateSkidataTurnstileLastPing(host);
			return;
		}

		if(deviceDao.findSkidataTurnstileConnectionIsAlive(host,delaySeconds).intValue() > 0) {
			return;
		}
		LOGGER.info("Taking ownership of skidata turnstiles");
		try {
			// The finally block restarts the turnstiles even when stop throws; that exception
			// still propagates, so the ping update below is then skipped.
			gts.stopSkidataTurnstiles();
		}
		finally {
			gts.startSkidataTurnstiles();
		}
		deviceDao.updateSkidataTurnstileLastPing(host);
	}

	public GTS getGts() {
		return gts;
	}

	public void setGts(GTS gts) {
		this.gts = gts;
	}

	public DeviceDAO getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDAO deviceDao) {
		this.deviceDao = deviceDao;
	}

	public MessagingService getMessagingService() {
		return messagingService;
	}

	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}
}
