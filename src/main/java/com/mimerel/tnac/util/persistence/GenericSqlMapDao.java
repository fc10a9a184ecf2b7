package com.mimerel.tnac.util.persistence;

import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Use to have the possibility to call the API directly from the Dao.
 */
@SuppressWarnings("deprecation")
public class GenericSqlMapDao extends SqlMapClientDaoSupport {

    /**
     * Use to have the possibility to call the API directly from the Dao.
     * @return SqlMapClientTemplate
     */
    public final SqlMapClientTemplate getConvenienceSqlMapClientTemplate() {
        return getSqlMapClientTemplate();
    }
}
