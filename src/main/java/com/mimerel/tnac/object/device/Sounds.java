/*
 * Declares seven sound constants, sound1 through sound7.
 */
package com.mimerel.tnac.object.device;

public enum Sounds {
	sound1,
	sound2,
	sound3,
	sound4,
	sound5,
	sound6,
	sound7
}
