/*
 * Extends a control entry with an array of history entries and four integer light values. One
 * object therefore carries both the checked entry's own fields and its related history.
 */
package com.mimerel.tnac.object.engine;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class VerificationResult extends ControlEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The array is stored by reference and not copied, so later changes the caller makes to it
	 * show through getHistoryEntries. It stays null until set.
	 */
	private ControlEntry[] m_historyEntries;
	/**
	 * All four light values start at zero and change only through their setters.
	 */
	private int m_lightFrecuency = 0;
	private int m_lightOne = 0;
	private int m_lightTwo = 0;
	private int m_lightThree = 0;

	public ControlEntry[] getHistoryEntries() {
		return m_historyEntries;
	}

	public void setHistoryEntries(ControlEntry[] historyEntries) {
		m_historyEntries = historyEntries;
	}

	@Override
	public String toString() {
		// Reflection walks this class and the inherited ControlEntry fields, so the history array
		// and the light values print alongside every inherited field.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}

	/**
	 * lightFrecuency
	 * @param lightFrecuency
	 */
	public void setLightFrecuency(int lightFrecuency) {
		m_lightFrecuency = lightFrecuency;
	}

	/**
	 * lightFrecuency
	 * @return
	 */
	public int getLightFrecuency() {
		return m_lightFrecuency;
	}

	/**
	 * lightOne
	 * @param lightOne
	 */
	public void setLightOne(int lightOne) {
		m_lightOne = lightOne;
	}

	/**
	 * lightOne
	 * @return
	 */
	public int getLightOne() {
		return m_lightOne;
	}

	/**
	 * lightTwo
	 * @param lightTwo
	 */
	public void setLightTwo(int lightTwo) {
		m_lightTwo = lightTwo;
	}

	/**
	 * lightTwo
	 * @return
	 */
	public int getLightTwo() {
		return m_lightTwo;
	}

	/**
	 * lightThree
	 * @param lightThree
	 */
	public void setLightThree(int lightThree) {
		m_lightThree = lightThree;
	}

	/**
	 * lightThree
	 * @return
	 */
	public int getLightThree() {
		return m_lightThree;
	}
}
