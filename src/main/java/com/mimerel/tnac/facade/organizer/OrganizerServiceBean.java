package com.mimerel.tnac.facade.organizer;

import com.mimerel.tnac.access.organizer.OrganizerDAO;
import com.mimerel.tnac.exception.user.ExternalAccountAlreadyExistException;
import com.mimerel.tnac.exception.user.UserAlreadyExistsException;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The organizer service bean. An organizer code is unique within its institution; the
 * "current institution" arguments restrict a search to one institution, and <code>null</code>
 * searches every institution.
 */
public class OrganizerServiceBean implements OrganizerService {

    /**
     * The logger for this class.
     */
    private static Log LOGGER = LogFactory.getLog(OrganizerServiceBean.class);

    /**
     * The organizer DAO.
     */
    private OrganizerDAO m_organizerDAO;

    /**
     * The number of entries to display on a page of the list.
     */
    private int m_backupEntries;

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(List pkOrganizers) throws ObjectDoesNotExistException {
        for (Object pk : pkOrganizers) {
            if (m_organizerDAO.delete((Organizer.PK) pk) == 0) {
                throw new ObjectDoesNotExistException(((Organizer.PK) pk).getCode());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Organizer> findAll(String currentInstitution) {
        return m_organizerDAO.findAll(null, null, currentInstitution);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Organizer> findAllByQuery(NavigationQuery query, String currentInstitution) {
        return m_organizerDAO.findAll(query, null, currentInstitution);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Organizer> findAllByQuery(NavigationQuery query, Collection<String> organizerCodes,
            String currentInstitution) {
        return m_organizerDAO.findAll(query, organizerCodes, currentInstitution);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> findAllCodes(String currentInstitution) {
        List<String> codes = new ArrayList<String>();
        for (Organizer organizer : m_organizerDAO.findAll(null, null, currentInstitution)) {
            codes.add(organizer.getPk().getCode());
        }
        return codes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Organizer> findByInstitutionCode(String fkInstitutionCode) {
        return m_organizerDAO.findAll(null, null, fkInstitutionCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Organizer findByPK(Organizer.PK pk) throws ObjectDoesNotExistException {
        return m_organizerDAO.findByPK(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBackupEntries() {
        return m_backupEntries;
    }

    /**
     * Inserts the organizer when its key is new, otherwise updates it. No account is kept on this
     * server, so the login and e-mail checks of the contract never fail here.
     * 
     * @see OrganizerService#save(Organizer)
     */
    @Override
    public void save(Organizer organizer) throws DuplicatedObjectException, UserAlreadyExistsException,
            ExternalAccountAlreadyExistException, ObjectDoesNotExistException {
        // The institution of the organizer is also its key's.
        if (organizer.getPk().getInstitutionCode() == null) {
            organizer.getPk().setInstitutionCode(organizer.getInstitutionCode());
        }
        organizer.setInstitutionCode(organizer.getPk().getInstitutionCode());
        boolean exists;
        try {
            m_organizerDAO.findByPK(organizer.getPk());
            exists = true;
        } catch (ObjectDoesNotExistException e) {
            exists = false;
        }
        if (exists) {
            m_organizerDAO.update(organizer);
        } else {
            m_organizerDAO.insert(organizer);
        }
        LOGGER.info(LoggingHelper.log("SAVE_ORGANIZER", "Organizer saved", organizer.getPk()));
    }

    /**
     * Saves the next ids of the barcodes to synchronize, for the master and the slave server, and
     * leaves the rest of the stored organizer as it is.
     * 
     * @see OrganizerService#updateSynchroBarcode(Organizer)
     */
    @Override
    public void updateSynchroBarcode(Organizer organizer) {
        Organizer stored;
        try {
            stored = m_organizerDAO.findByPK(organizer.getPk());
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn(LoggingHelper.log("UPDATE_SYNCHRO_BARCODE", "organizer not found", organizer.getPk(), e));
            return;
        }
        stored.setMasterNextId(organizer.getMasterNextId());
        stored.setSlaveNextId(organizer.getSlaveNextId());
        m_organizerDAO.update(stored);
    }

    /**
     * @param organizerDAO the organizerDAO to set
     */
    public void setOrganizerDAO(OrganizerDAO organizerDAO) {
        m_organizerDAO = organizerDAO;
    }

    /**
     * @param backupEntries the number of entries to display on a page of the list
     */
    public void setBackupEntries(int backupEntries) {
        m_backupEntries = backupEntries;
    }
}
