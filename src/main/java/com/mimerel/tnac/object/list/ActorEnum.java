package com.mimerel.tnac.object.list;

/**
 * Who writes the lists.
 */
public enum ActorEnum {
	/** Lists by the authority. */
	AUTHORITY,
	/** Lists by the organizer. */
	ORGANIZER,
}
