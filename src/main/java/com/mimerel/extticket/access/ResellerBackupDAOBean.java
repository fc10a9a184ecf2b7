/*
 * Implements the reseller backup insert by handing the object to the SQL map template inherited
 * from GenericSqlMapDao.
 */
package com.mimerel.extticket.access;

import com.mimerel.extticket.object.ResellerBackupSerialization;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

public class ResellerBackupDAOBean extends GenericSqlMapDao implements
        ResellerBackupDAO {

    @Override
    public void insert(ResellerBackupSerialization serialize) {
        // The statement id has to match a mapped statement in the SQL map configuration, and the
        // whole object is passed as its parameter.
        getConvenienceSqlMapClientTemplate().insert("reseller_backup.insert",
                serialize);
    }

}
