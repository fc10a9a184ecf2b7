/*
 * Two static checks that each throw an AssertionError carrying the given message when the
 * condition is false.
 */
package com.mimerel.leafutils;

public class Assert {
	public static void require(boolean assertion, String msg) {
		if (assertion == false) {
			throw new AssertionError(msg);
		}
	}
	
	public static void assertTrue(boolean assertion, String msg) {
		if (assertion == false) {
			throw new AssertionError(msg);
		}
	}
}
