package com.mimerel.tnac.facade.institution;

import com.mimerel.tnac.access.institution.InstitutionDAO;
import com.mimerel.tnac.access.organizer.OrganizerDAO;
import com.mimerel.tnac.exception.instituion.InvalidInstDeletionException;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.service.institution.InstitutionService;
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
 * The institution service bean of the server, over the institution table.
 */
public class InstitutionServiceBean implements InstitutionService {

    /**
     * The logger for this class.
     */
    private static Log LOGGER = LogFactory.getLog(InstitutionServiceBean.class);

    /**
     * The institution DAO.
     */
    private InstitutionDAO m_institutionDAO;

    /**
     * The organizer DAO, to refuse deleting an institution that still has organizers.
     */
    private OrganizerDAO m_organizerDAO;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAll() {
        return m_institutionDAO.findAll(null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAllByQuery(NavigationQuery query) {
        return m_institutionDAO.findAll(query, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAllByQuery(NavigationQuery query, Collection<String> keys) {
        return m_institutionDAO.findAll(query, keys);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Institution findByPK(Institution.PK pk) throws ObjectDoesNotExistException {
        return m_institutionDAO.findByPK(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> findAllCodes() {
        List<String> codes = new ArrayList<String>();
        for (Institution institution : m_institutionDAO.findAll(null, null)) {
            codes.add(institution.getPk().getCode());
        }
        return codes;
    }

    /**
     * Inserts the institution when its code is new, otherwise updates it.
     * 
     * @see InstitutionService#save(Institution)
     */
    @Override
    public void save(Institution object) throws DuplicatedObjectException, ObjectDoesNotExistException {
        boolean exists;
        try {
            m_institutionDAO.findByPK(object.getPk());
            exists = true;
        } catch (ObjectDoesNotExistException e) {
            exists = false;
        }
        if (exists) {
            m_institutionDAO.update(object);
        } else {
            m_institutionDAO.insert(object);
        }
        LOGGER.info(LoggingHelper.log("SAVE_INSTITUTION", "Institution saved", object.getPk()));
    }

    /**
     * Deletes the institutions of the given keys. An institution that still has organizers is
     * not deleted: nothing is deleted and InvalidInstDeletionException names it.
     * 
     * @see InstitutionService#delete(List)
     */
    @Override
    public void delete(List keys) throws InvalidInstDeletionException {
        for (Object key : keys) {
            String code = ((Institution.PK) key).getCode();
            if (!m_organizerDAO.findAll(null, null, code).isEmpty()) {
                throw new InvalidInstDeletionException("Institution {0} still has organizers",
                        new Object[] { code });
            }
        }
        for (Object key : keys) {
            m_institutionDAO.delete((Institution.PK) key);
        }
    }

    /**
     * @param institutionDAO the institutionDAO to set
     */
    public void setInstitutionDAO(InstitutionDAO institutionDAO) {
        m_institutionDAO = institutionDAO;
    }

    /**
     * @param organizerDAO the organizerDAO to set
     */
    public void setOrganizerDAO(OrganizerDAO organizerDAO) {
        m_organizerDAO = organizerDAO;
    }
}
