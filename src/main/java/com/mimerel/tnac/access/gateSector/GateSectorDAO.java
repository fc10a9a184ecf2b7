package com.mimerel.tnac.access.gateSector;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

/**
 * Maps gate sectors to gates; each gate of a sector is stored as one row.
 */
public interface GateSectorDAO {
	public List<GateSectorEntry> getAllTable();

	public void deleteAll();

	public List<Gate> findByPK(GateSector.PK pk);

	public List<Gate> findAllByEntry(GateSectorEntry gateSectorEntry);

	/**
	 * Fills blank organizer and institution from the session. Then refreshes devices of gates
	 * found in only one of the sector's gates and oldGates.
	 */
	public void insert(GateSector gateSector, List<Gate> oldGates) throws DuplicatedObjectException;

	/**
	 * saves a group of objects by throwing on error a exception with all ids
	 * not insert succesfully
	 * 
	 * @param gateSectors
	 * @throws DuplicatedObjectException
	 */
	public void insert(List<GateSector> gateSectors) throws DuplicatedObjectException;

	/**
	 * delete the gate sector entries of the given key, optionally updating
	 * the server_config timestamps of the concerned devices
	 * 
	 * @param pk
	 * @param updateServerConfig
	 */
	public void delete(GateSector.PK pk, boolean updateServerConfig);

	/**
	 * delete the given gate sector entry and update the server_config
	 * timestamps of the concerned devices
	 * 
	 * @param gateSector
	 */
	public void deleteByEntry(GateSectorEntry gateSector);

	/**
	 * Delete the gate sector entries of the given key, keeping its organizer
	 * 
	 * @param pk
	 */
	public void deleteFromOrganizer(GateSector.PK pk);

	/**
	 * Inserts the entries as given, without session defaults. Duplicates are collected and
	 * reported together after the rest are tried.
	 */
	public void insertGateSectorEntry(List<GateSectorEntry> gBeans) throws DuplicatedObjectException;

	/**
	 * Delete all the entries by Event code
	 * 
	 * @param pk
	 * @return the number of deleted entries
	 */
	public int deleteByEvent(Event.PK pk);
}
