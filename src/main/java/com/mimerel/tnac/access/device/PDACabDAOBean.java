package com.mimerel.tnac.access.device;

import com.mimerel.tnac.facade.device.ControlDeviceServiceBean;
import com.mimerel.tnac.object.device.ActivePDACab;
import com.mimerel.tnac.object.device.PDACab;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * DAO for pda_cab
 */
public class PDACabDAOBean extends GenericSqlMapDao implements PDACabDAO {

    /**
     * LOGGER for this class.
     */
    private static Log LOGGER = LogFactory.getLog(ControlDeviceServiceBean.class);


    /**
     * Insert a new cab code in the list of PDA cab
     * @param  cab the {@link PDACab} to insert
     * @throws {@link DuplicatedObjectException} if the cab already exists
     */
    public void insert(PDACab cab) throws DuplicatedObjectException {

        // A constraint violation on insert is reported as a duplicate of this cab code, with the
        // Spring exception kept as the cause.
        try {
            getConvenienceSqlMapClientTemplate().insert("pda_cab.insert", cab);
        } catch (DataIntegrityViolationException dive) {
            String code = cab.getPk().getDeviceCabCode();
            DuplicatedObjectException e = new DuplicatedObjectException(code, dive);
            String log = LoggingHelper.log("SAVE_PDA_CAB", "Another cab with code " + code + " existed", e);
            LOGGER.warn(log);
            throw e;
        }
    }

    /**
     * Insert a new list of cab code in the list of PDA cab
     * @param  cab list to insert
     * @throws {@link DuplicatedObjectException}
     */
    public void insert(List<PDACab> cabs) throws DuplicatedObjectException {
        // Stops at the first duplicate. Cabs earlier in the list are already inserted by then and
        // are not removed here.
        for (PDACab cab : cabs) {
           insert(cab);
        }
    }


    /**
     * Gets all the cabs of the institution.
     * @return the {@link List} of {@link PDACab}
     */
    @SuppressWarnings("unchecked")
    public List<PDACab> findAll(String instCode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("institutionCode", instCode);
        return getConvenienceSqlMapClientTemplate().queryForList("pda_cab.findAll", param);
    }



    /**
     * Update the active cab code, or add a new cab code
     * @param organizerCode the device organizerCode
     * @param deviceCab the code of the device
     */
    public void activeCab(final String organizerCode, final String deviceCab, final String institutionCode) {

            // The lookup key is organizer and institution only; the device cab code is the value
            // being switched.
            ActivePDACab.PK pk = new ActivePDACab.PK();
            pk.setOrganizerCode(organizerCode);
            pk.setInstitutionCode(institutionCode);
            ActivePDACab activeCab =
                    (ActivePDACab) getConvenienceSqlMapClientTemplate().queryForObject(
                            "active_pda_cab.findByPK", pk);

            // An existing row has its cab code and last update user rewritten in place.
            if (activeCab != null) {
                activeCab.getPk().setDeviceCabCode(deviceCab);
                activeCab.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
                getConvenienceSqlMapClientTemplate().update("active_pda_cab.update", activeCab);
            } else {
                // No active row was found, so one is inserted using the lookup key. If another
                // insert for the same key gets there first, the constraint violation is only
                // logged and this call returns normally.
                try {
                    ActivePDACab newActiveCab = new ActivePDACab();
                    pk.setDeviceCabCode(deviceCab);
                    pk.setOrganizerCode(organizerCode);
                    pk.setInstitutionCode(institutionCode);
                    pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
                    newActiveCab.setPk(pk);
                    getConvenienceSqlMapClientTemplate().insert("active_pda_cab.insert", newActiveCab);
                } catch (DataIntegrityViolationException dive) {
                    LOGGER.warn("Error while activate the CAB", dive);
                }
            }
    }


    /**
     * Gets The active pda cab of the device.
     * @param organizerCode the device organizerCode
     * @return {@link ActivePDACab}
     */
    public ActivePDACab findActiveCabByPK(final String organizerCode, final String institutionCode) {
        ActivePDACab.PK pk = new ActivePDACab.PK();
        pk.setOrganizerCode(organizerCode);
        pk.setInstitutionCode(institutionCode);
        return (ActivePDACab) getConvenienceSqlMapClientTemplate().queryForObject(
                "active_pda_cab.findByPK", pk);
    }


    /**
     * Delete the cab
     * @param cab
     * @throws {@link ObjectDoesNotExistException}
     */
    public void delete(PDACab cab) throws ObjectDoesNotExistException {
        // Deletes by the cab's key alone; no row count is checked here.
        getConvenienceSqlMapClientTemplate().delete("pda_cab.delete", cab.getPk());

    }

    /**
     * Delete the all cab
     */
    public void deleteAll(String instCode) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("institutionCode", instCode);
        getConvenienceSqlMapClientTemplate().delete("pda_cab.deleteAll", param);
    }

    /**
     * Return the cab by the PK.
     * @param pk the cab PK.
     * @return {@link PDACab}.
     * @throws ObjectDoesNotExistException
     */
    public PDACab findByPK(PDACab.PK pk) throws ObjectDoesNotExistException {
        // Returns null when no row matches. Unlike the configuration DAO, no
        // ObjectDoesNotExistException is raised here.
        return (PDACab) getConvenienceSqlMapClientTemplate().queryForObject(
                "pda_cab.findByPK", pk);

    }

}
