package com.mimerel.tnac.util.persistence;

/**
 * Service returning MySQL sequence values.
 */
public class SequenceMysqlServiceBean extends GenericSqlMapDao implements
        SequenceMysqlService {

    /**
     * Method that return next value according to the sequence Name.
     * 
     * {@inheritDoc}
     */
    public int getNextValue(String sequenceName) {
        
     // if the sequence is null or empty - return -1
        Integer value = -1;
        if (sequenceName != null && sequenceName.length() != 0) {
            getConvenienceSqlMapClientTemplate().update(
                    "sequence_mysql.update", sequenceName);
            value = (Integer) getConvenienceSqlMapClientTemplate()
                    .queryForObject("sequence_mysql.getSequence");
        } 
        
        return value;
       

    }
    

}
