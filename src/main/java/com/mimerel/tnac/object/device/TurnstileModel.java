/*
 * Gives each turnstile model a fixed integer code, stored on the constant and copied into a static
 * map.
 */
package com.mimerel.tnac.object.device;

import java.util.HashMap;
import java.util.Map;

public enum TurnstileModel {

	DX400(2),
	DX500(1),
	SKIDATA(3);

	private static Map<TurnstileModel, Integer> s_enumByValue = new HashMap<TurnstileModel,Integer>();

	static {
		for (TurnstileModel model : TurnstileModel.values()) {
			TurnstileModel.s_enumByValue.put(model, model.getValue());
		}
	};

	private int m_value;

	TurnstileModel(int value) {
		this.m_value = value;
	}

	public int getValue() {
		return this.m_value;
	}

	/**
	 * Looks the code up in the map; for example valueOf(DX500) returns 1, the same as
	 * DX500.getValue().
	 */
	public int valueOf(TurnstileModel key) {
		return TurnstileModel.s_enumByValue.get(key);
	}
}
