/*
 * Declares the data access contract for gate sectors, keyed by GateSector.PK: single and batch
 * inserts, an update, lookups by key, event list or device, deletes, and switching the counting
 * point flag of several sectors at once.
 */
package com.mimerel.tnac.access.sector;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSector.PK;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

public interface SectorDAO {
    public void delete(GateSector.PK pk);
    public void deleteAll();
    /**
     * The flag picks one of two operations, clearing or resetting the counting point, applied to
     * each listed sector.
     */
    public void setCountingPoint(List<PK> sectors, boolean clearCountingPoint);
    public int deleteByEvent(Event.PK pk);
    public List<GateSector> findAll(NavigationQuery query, String organizerCode, String eventCode, String institutionCode);
    public List<GateSector> getAllTable();
    public GateSector findByPK(GateSector.PK pk);
	/**
	 * Unlike the one-argument lookup, a missing sector raises ObjectDoesNotExistException; the
	 * flag decides whether the key's organizer and institution codes are replaced by the current
	 * ones.
	 */
	public GateSector findByPK(PK pk, boolean useCurrentCodes) throws ObjectDoesNotExistException;
    public List<GateSector> findByPKWithConstraint(GateSector.PK pk);
    public void insert(GateSector gateSector) throws DuplicatedObjectException;
    /**
     * The flag decides whether devices linked to the sector are marked for a server update after
     * the write.
     */
    public void insert(GateSector gateSector, boolean updateTimestamp) throws DuplicatedObjectException;
    public void updateSector(GateSector gateSector, boolean updateTimestamp);
    public void insert(List<GateSector> gateSectors) throws DuplicatedObjectException;
    public void insert(List<GateSector> gateSectors, boolean updateTimestamp) throws DuplicatedObjectException;
    public List<PK> getSectorList(Device device);
    public List<PK> getSectorList(Device device, String eventCode);
    public List<GateSector> findByEvents(NavigationQuery query, String organizerCode, List<String> eventCodes, String institutionCode);
    public List<GateSector> findByDevice(Device.PK devicePk);
}
