package com.mimerel.tnac.access.device;

import com.mimerel.tnac.object.device.ActivePDACab;
import com.mimerel.tnac.object.device.PDACab;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * DAO for accessing information from the table pda_cab
 *
 *
 */

public interface PDACabDAO {

    /**
     * Insert a new cab code in the list of PDA cab
     * @param  cab
     * @throws {@link DuplicatedObjectException}
     */
    void insert(PDACab cab) throws DuplicatedObjectException;

    /**
     * Insert a new list of cab code in the list of PDA cab
     * @param  cab list to insert
     * @throws {@link DuplicatedObjectException}
     */
    void insert(List<PDACab> cab) throws DuplicatedObjectException;


    /**
     * Gets all PDA cab
     * @return all PDA cabs
     */
    List<PDACab> findAll(String instCode);


    /**
     * Active the cab code for the device code
     * @param organizerCode the device organizerCode
     * @param deviceCab the code of the device
     */
    void activeCab(String organizerCode, String deviceCab, String institutionCode);


    /**
     * Gets The active pda cab of the device.
     * @param organizerCode the device organizerCode
     * @return {@link ActivePDACab}
     */
    ActivePDACab findActiveCabByPK(String organizerCode, String institutionCode);


    /**
     * Delete the cab
     * @param cab
     * @throws {@link ObjectDoesNotExistException}
     */
    void delete(PDACab cab) throws ObjectDoesNotExistException;

    /**
     * Delete the all cab
     */
    void deleteAll(String instCode);


    /**
     * Return the cab by the PK.
     * @param pk the cab PK.
     * @return {@link PDACab}.
     * @throws {@link ObjectDoesNotExistException}
     */
    PDACab findByPK(PDACab.PK pk) throws ObjectDoesNotExistException;
}
