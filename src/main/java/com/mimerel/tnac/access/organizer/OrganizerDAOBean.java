package com.mimerel.tnac.access.organizer;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Organizer access through the statements of the organizer namespace. The key sets of an
 * organizer are kept as XML in their own column, written and read through the serializer service,
 * so m_serializerService must be set.
 */
public class OrganizerDAOBean extends GenericSqlMapDao implements OrganizerDAO {

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(OrganizerDAOBean.class);

    /**
     * @see com.mimerel.tnac.util.persistence.SerializerService
     */
    private SerializerService m_serializerService;

    /**
     * {@inheritDoc}
     */
    @Override
    public Organizer findByPK(Organizer.PK pk) throws ObjectDoesNotExistException {
        // a key made from the code alone (the ticket importers') is one of the current institution
        if (pk.getInstitutionCode() == null) {
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        Organizer organizer = (Organizer) getConvenienceSqlMapClientTemplate().queryForObject("organizer.findByPK", pk);
        if (organizer == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("organizer.PK");
            LOGGER.warn(LoggingHelper.log("FIND_ORGANIZER_BY_PK", "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;
        }
        String keySets = (String) getConvenienceSqlMapClientTemplate().queryForObject("organizer.findKeySets", pk);
        organizer.setKeySets(readKeySets(keySets));
        return organizer;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Organizer> findAll(NavigationQuery query, Collection<String> organizerCodes, String institutionCode) {
        // An empty selection of codes selects nothing; the statement is not run with an empty list.
        if (organizerCodes != null && organizerCodes.isEmpty()) {
            return new ArrayList<Organizer>();
        }
        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;
        if (query != null) {
            indexFrom = query.getIndexFrom();
            indexTo = query.getIndexTo();
            nbrRows = indexTo.intValue() - indexFrom.intValue();
        }
        Map map = new HashMap(6);
        map.put("institutionCode", institutionCode);
        map.put("organizerCodes", organizerCodes == null ? null : new ArrayList<String>(organizerCodes));
        map.put("indexFrom", indexFrom);
        map.put("indexTo", indexTo);
        map.put("nbrRows", nbrRows);
        return getConvenienceSqlMapClientTemplate().queryForList("organizer.findAll", map);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(Organizer organizer) throws DuplicatedObjectException {
        if (organizer.getPk().getLastUpdateUser() == null) {
            organizer.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        }
        try {
            getConvenienceSqlMapClientTemplate().insert("organizer.insert", organizer);
        } catch (DataIntegrityViolationException e) {
            String code = organizer.getPk().getCode();
            DuplicatedObjectException ex = new DuplicatedObjectException(code, e);
            LOGGER.warn(LoggingHelper.log("CREATE_ORGANIZER", "Another organizer with code " + code + " existed", ex));
            throw ex;
        }
        updateKeySets(organizer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Organizer organizer) {
        organizer.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int rows = getConvenienceSqlMapClientTemplate().update("organizer.update", organizer);
        // No updated row means the organizer was deleted since it was read.
        if (rows == 0) {
            LOGGER.warn(LoggingHelper.log("SAVE_ORGANIZER", "update organizer throws ConcurrentModificationException",
                    organizer.getPk()));
            ExceptionHelper.throwConcurrentUpdateException(this, organizer.getPk());
        }
        // an organizer built without its key sets keeps the stored ones
        if (organizer.getKeySets() != null) {
            updateKeySets(organizer);
        }
        return rows;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Organizer.PK pk) {
        return getConvenienceSqlMapClientTemplate().delete("organizer.delete", pk);
    }

    /**
     * Writes the key sets of an organizer, as XML, in its row.
     * 
     * @param organizer the organizer
     */
    private void updateKeySets(Organizer organizer) {
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("code", organizer.getPk().getCode());
        map.put("institutionCode", organizer.getPk().getInstitutionCode());
        map.put("keySets", writeKeySets(organizer.getKeySets()));
        getConvenienceSqlMapClientTemplate().update("organizer.updateKeySets", map);
    }

    /**
     * @param xml the stored key sets, possibly <code>null</code>
     * @return the key sets, an empty array when none are stored
     */
    private KeySet[] readKeySets(String xml) {
        if (xml == null || xml.length() == 0) {
            return new KeySet[0];
        }
        try {
            return (KeySet[]) m_serializerService.getObjectFromXMLString(xml);
        } catch (SerializerException e) {
            LOGGER.error(LoggingHelper.log("READ_KEY_SETS", "SerializerException was thrown", e));
            throw new BaseRTException(e);
        }
    }

    /**
     * @param keySets the key sets, possibly <code>null</code>
     * @return the key sets as XML, <code>null</code> when there are none
     */
    private String writeKeySets(KeySet[] keySets) {
        if (keySets == null) {
            return null;
        }
        try {
            return m_serializerService.generateXMLString(keySets);
        } catch (SerializerException e) {
            LOGGER.error(LoggingHelper.log("WRITE_KEY_SETS", "SerializerException was thrown", e));
            throw new BaseRTException(e);
        }
    }

    /**
     * @return the serializer service
     */
    public SerializerService getSerializerService() {
        return m_serializerService;
    }

    /**
     * @param serializerService the serializer service to set
     */
    public void setSerializerService(SerializerService serializerService) {
        m_serializerService = serializerService;
    }
}
