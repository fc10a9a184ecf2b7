/*
 * Carries a turnstile id, a model name, a messaging action and a list of device codes to delete as
 * one serializable object.
 */
package com.mimerel.tnac.object.device;

import com.google.common.collect.Lists;
import com.mimerel.tnac.facade.device.MessagingServiceBean;
import com.mimerel.tnac.object.gts.TurnstileId;

import java.io.Serializable;
import java.util.List;

public class TurnstileWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty mutable list, so the getter returns a list callers can add to directly
	 * until a setter call replaces it.
	 */
	private List<String> deviceCodesToDelete = Lists.newArrayList();

	private TurnstileId turnstileId;

	private String model;

	private MessagingServiceBean.MessagingActionEnum action;

	public TurnstileId getTurnstileId() {
		return turnstileId;
	}

	public void setTurnstileId(TurnstileId turnstileId) {
		this.turnstileId = turnstileId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public MessagingServiceBean.MessagingActionEnum getAction() {
		return action;
	}

	public void setAction(MessagingServiceBean.MessagingActionEnum action) {
		this.action = action;
	}

	public List<String> getDeviceCodesToDelete() {
		return deviceCodesToDelete;
	}

	/**
	 * Replaces the list reference; the passed list is kept, not copied.
	 */
	public void setDeviceCodesToDelete(List<String> deviceCodesToDelete) {
		this.deviceCodesToDelete = deviceCodesToDelete;
	}
}
