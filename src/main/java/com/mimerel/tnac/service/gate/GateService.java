package com.mimerel.tnac.service.gate;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Gate services.
 */
public interface GateService {

    /**
     * Returns a list containing all the existing gates.
     * 
     * @return a list of gate.
     */
    List<Gate> findAll();

    /**
     * Returns a Gate with the given pk.
     * 
     * @param pk
     *            the Gate pk.
     * @return the Gate containing the given PK.
     * @throws ObjectDoesNotExistException
     *             when the pk does not exist on the database.
     */
    Gate findByPK(Gate.PK pk) throws ObjectDoesNotExistException;

    /**
     * Save the given gate on the database.
     * 
     * @param gateDevice Gate to save.
     * @throws ObjectDoesNotExistException if a referenced object does not exist.
     * @throws DuplicatedObjectException if the gate is duplicated
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void save(GateDevice gateDevice) throws DuplicatedObjectException, ObjectDoesNotExistException;

    /**
     * Returns a GateDevice with the given pk.
     * 
     * @param pk
     *            the Gate pk.
     * @return the GateDevice containing the given PK.
     * @throws ObjectDoesNotExistException
     *             when the pk does not exist on the database.
     */
    GateDevice findGateDeviceByPK(Gate.PK pk) throws ObjectDoesNotExistException;

    /**
     * Delete the gates with the given pks.
     * 
     * @param pks
     *            gate pks.
     * @throws ObjectDoesNotExistException if a pk could not be found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void delete(List pks) throws ObjectDoesNotExistException;

    /**
     * Check if the given gate is associated with a sector.
     * @param gatePK the gate primary key
     * @return true if the given gate is associated with a sector
     */
    boolean checkGateSectorAssociated(Gate.PK gatePK);

    /**
     * Returns a list of the gate codes.
     * 
     * @return list of the gate codes
     */
    List<String> findAllCode();

    /**
     * Find all gates by query.
     * 
     * @param query
     *            navigation query
     * @return list of gates
     */
    List<Gate> findAllByQuery(NavigationQuery query);
    
    /** 
     * Find all the associated devices of a gate.
     * 
     * @param gateCode gate code
     * @return array of associated devices
     * @throws ObjectDoesNotExistException when the gate does not exist on the database.
     */
    Device[] findAssociatedDevices(String gateCode) throws ObjectDoesNotExistException;

    
    /** 
     * Find not yet associated devices.
     * 
     * @return array of not associated devices
     * @throws ObjectDoesNotExistException when no devices could be found.
     */
    Device[] findNotAssociatedDevices() throws ObjectDoesNotExistException;
}
