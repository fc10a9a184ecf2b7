/*
 * Four device kinds; DeviceModelQuery stores their name() strings, such as "TURNSTILE_CDA", as
 * filters.
 */
package com.mimerel.tnac.object.device;

public enum DeviceType {

	PDA, PC, TURNSTILE, TURNSTILE_CDA
}
