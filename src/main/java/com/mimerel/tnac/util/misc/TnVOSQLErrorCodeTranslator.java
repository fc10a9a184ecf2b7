/*
 * Extends Spring's error-code translator so that any SQLException with vendor error code 942
 * becomes a SchemaNotFoundException carrying the task text and the original exception.
 */
package com.mimerel.tnac.util.misc;

import com.mimerel.tnac.util.exception.SchemaNotFoundException;

import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.SQLErrorCodeSQLExceptionTranslator;

/**
 * SQLErrorCodeSQLExceptionTranslator translating error code 942 into a
 * SchemaNotFoundException.
 */
public class TnVOSQLErrorCodeTranslator extends
        SQLErrorCodeSQLExceptionTranslator {

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataAccessException customTranslate(String task, String sql,
            SQLException sqlException) {
        if (sqlException.getErrorCode() == 942) {
            return new SchemaNotFoundException(task, sqlException);
        }
        // Every other error code goes to the parent's custom translation unchanged, so the
        // existing translation rules still apply.
        return super.customTranslate(task, sql, sqlException);
    }

}
