/*
 * Pairs a Device with two Integer totals, sumLast30 and sumLast5. All three start null, and
 * unboxing an unset total to int throws NullPointerException.
 */
package com.mimerel.tnac.object.device;

public class DeviceWrapper {

	private Device device;

	private Integer sumLast30;

	private Integer sumLast5;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Integer getSumLast30() {
		return sumLast30;
	}

	public void setSumLast30(Integer sumLast30) {
		this.sumLast30 = sumLast30;
	}

	public Integer getSumLast5() {
		return sumLast5;
	}

	public void setSumLast5(Integer sumLast5) {
		this.sumLast5 = sumLast5;
	}

}
