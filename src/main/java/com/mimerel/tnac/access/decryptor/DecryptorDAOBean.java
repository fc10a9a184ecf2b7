/*
 * Stores and reads Decryptor objects by running named "decryptor." SQL-map statements through the
 * template inherited from GenericSqlMapDao. The single and bulk inserts both turn
 * DataIntegrityViolationException into DuplicatedObjectException keyed by decryptor name. The bulk
 * insert keeps going after a failure and reports every collected name at the end. An update that
 * touches zero rows is raised as a concurrent update. findByPK turns a missing row into
 * ObjectDoesNotExistException. The class has no instance fields, only a static logger, so its
 * methods need no particular call order.
 */
package com.mimerel.tnac.access.decryptor;

import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.persistence.ListWrapper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * The logger is obtained under the DecryptorDAO interface class, so entries from this bean are
 * logged in that category.
 */
public class DecryptorDAOBean extends GenericSqlMapDao implements DecryptorDAO {

    /**
     * Logger
     */
    private static Log LOGGER = LogFactory.getLog(DecryptorDAO.class);

    /**
     * {@inheritDoc}
     */
    public void insert(Decryptor decryptor) throws DuplicatedObjectException {
        try{
            // Spring reports a database integrity failure, such as an existing key, as
            // DataIntegrityViolationException, which the catch below relies on.
            getConvenienceSqlMapClientTemplate().insert("decryptor.insert", decryptor);            
        }catch(DataIntegrityViolationException die){
            // The pk name identifies the conflicting decryptor in both the exception and the
            // warning, and the original exception is kept as the cause.
            String name = decryptor.getPk().getName();
            DuplicatedObjectException e = new DuplicatedObjectException(name, die);
            String txt = LoggingHelper.log("SAVE_DECRYPTOR", "Another decryptor with code "+name+" existed", e);
            LOGGER.warn(txt);
            throw e;
        }

    }
    
    /**
     * {@inheritDoc}
     */
    public void insert(List<Decryptor> insertList) throws DuplicatedObjectException {
        // Names of rejected decryptors are collected so that one failure does not stop the rest of
        // the batch.
        List<String> duplicateJournalKeys = new ArrayList<String>();
        Iterator<Decryptor> iterator = insertList.iterator();
        Decryptor journal;
        while (iterator.hasNext()) {
            journal = iterator.next();
            try{
                // Each decryptor is inserted separately. For a list A, B, C where B already
                // exists, the loop still tries C, and the exception afterwards names only B.
                getConvenienceSqlMapClientTemplate().insert("decryptor.insert", journal);
            } catch (DataIntegrityViolationException e) {
                duplicateJournalKeys.add(journal.getPk().getName());
            }
            
        }
        // The exception is raised only once the whole list has been tried. An empty list, or one
        // with no duplicates, returns normally.
        if(duplicateJournalKeys.size() > 0){
            DuplicatedObjectException ex = new DuplicatedObjectException(CollectionUtil.toString(duplicateJournalKeys));
            LOGGER.warn(LoggingTool.log("SAVE_DECRYPTOR", CollectionUtil.toString(duplicateJournalKeys), "These decryptor's names already exist", duplicateJournalKeys, ex));
            throw ex;
        }

    };

    /**
     * {@inheritDoc}
     */
    public void update(Decryptor decryptor) {
        // The update returns the number of affected rows. Zero means the statement matched
        // nothing, and that case is reported through ExceptionHelper as a concurrent update on
        // this pk.
        if (getConvenienceSqlMapClientTemplate().update("decryptor.update", decryptor) == 0) {
            LOGGER.warn(LoggingHelper.log("SAVE_DECRYPTOR", "update organizer throws ConcurrentModificationException", decryptor));
            ExceptionHelper.throwConcurrentUpdateException(this, decryptor.getPk());
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Decryptor> findAll() {
        return getConvenienceSqlMapClientTemplate().queryForList("decryptor.findAll", null);
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Decryptor> findByNavQuery(NavigationQuery navigationQuery) {
        Map arg = new HashMap();

        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;

        // With a null query, all three values stay null and are passed to the statement as nulls.
        if (navigationQuery != null) {
            indexFrom = navigationQuery.getIndexFrom();
            indexTo = navigationQuery.getIndexTo();
            // Both indexes must be non-null here because they are unboxed. nbrRows is the window
            // width: indexFrom 20 and indexTo 30 give 10.
            nbrRows = indexTo.intValue() - indexFrom.intValue();
        }

        arg.put("indexFrom", indexFrom);
        arg.put("indexTo", indexTo);
        arg.put("nbrRows", nbrRows);

        return getConvenienceSqlMapClientTemplate().queryForList("decryptor.findByNavQuery", arg);
    }
    
    public List findDecryptorsInUse(List<Decryptor.PK> pks){
        // The pk list is wrapped so the statement receives it as a single parameter object. The
        // rows come back as a raw List.
        ListWrapper wrapper = new ListWrapper();
        wrapper.setList(pks);
        return getConvenienceSqlMapClientTemplate().queryForList("decryptor.findDecryptorsInUse", wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public List<Decryptor> findByNoReseller() {
        return getConvenienceSqlMapClientTemplate().queryForList("decryptor.findByNoReseller", null);
    }
    
    /**
     * {@inheritDoc}
     */
    public Decryptor findByPK(Decryptor.PK pk) throws ObjectDoesNotExistException {
        // A null result means no matching row, which is turned into ObjectDoesNotExistException
        // carrying the pk name.
        Decryptor b = (Decryptor) getConvenienceSqlMapClientTemplate().queryForObject("decryptor.findByPK", pk);
        if(b == null)
            throw new ObjectDoesNotExistException(pk.getName());
        return b;
    }

    /**
     * {@inheritDoc}
     */
    public void delete(Decryptor.PK pk) {        
        // The affected-row count is ignored, so deleting a pk that does not exist raises nothing
        // here.
        getConvenienceSqlMapClientTemplate().delete("decryptor.delete", pk);
    }    

    /**
     * {@inheritDoc}
     */
    public void deleteAll(){        
        getConvenienceSqlMapClientTemplate().delete("decryptor.deleteAll");
    }

}
