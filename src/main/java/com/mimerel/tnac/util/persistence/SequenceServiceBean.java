package com.mimerel.tnac.util.persistence;

import com.mimerel.tnac.util.exception.SequenceServiceRTException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;

/**
 * Service reserving and acquiring Oracle number values from the sequence used
 * by the persistent entities Vo classes.
 * 
 */
public class SequenceServiceBean extends GenericSqlMapDao implements
        SequenceService {

    /**
     * Logger.
     */
    protected static final Log LOGGER = LogFactory
            .getLog(SequenceServiceBean.class);

    /**
     * Method that return next value according to the sequence Name.
     * 
     * {@inheritDoc}
     */
    public int getNextValue(String sequenceName) {
        
        return (Integer) getConvenienceSqlMapClientTemplate().queryForObject(
                "sequence.getOracleSequence", sequenceName);

    }
    
    /**
     * Method that return next values according to the sequence Name.
     *{@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public List getNextValues(String sequenceName, int maxCount) {
       
        final Map map = new HashMap();
        map.put("name", new String(sequenceName));
        map.put("step", maxCount);
        return getSqlMapClientTemplate().queryForList("sequence.getOracleSequenceInRange" , map);
          
    }

 
    /**
     * Method that return next value according to the sequence Name.
     *{@inheritDoc}
     */
    public int getNextValueFromTable(String sequenceName) {
        final int updatedRows = getSqlMapClientTemplate().update("sequence.updateCurrentSequenceValue", sequenceName);
        
        if (updatedRows > 0) {
            return (Integer) getSqlMapClientTemplate().queryForObject("sequence.getNextSequenceValue", sequenceName);
        }
        else {           
                try {
                    getSqlMapClientTemplate().insert("sequence.insertSequence", sequenceName);                    
                    return (Integer) getSqlMapClientTemplate().queryForObject("sequence.getNextSequenceValue", sequenceName);
                }
                catch (DataAccessException exc) {
                    // the row may have been inserted concurrently: retry the update
                    final int updatedRows2 = getSqlMapClientTemplate().update("sequence.updateCurrentSequenceValue", sequenceName);
                    if (updatedRows2 > 0) {
                        return (Integer) getSqlMapClientTemplate().queryForObject("sequence.getNextSequenceValue", sequenceName);
                    }
                    LOGGER.error("GetNextValueFromTable fail for sequence " + sequenceName, exc);
                    throw new SequenceServiceRTException("GetNextValueFromTable fail", null);
                }
            
        }        
    }   
}
