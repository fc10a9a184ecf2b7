package com.mimerel.tnac.service.infrastructure;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ForeignKeyViolationException;

import java.io.InputStream;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Contains the infrastructure configuration import and export logic.
 */
public interface InfraConfigService {

    /**
     * @return the exportPath
     */
    String getExportPath();

    /**
     * Export the infrastructure configuration.
     * 
     * @return the export result
     */
    String exportInfrastructureConfig();

    /**
     * Import infrastructure configuration.
     * 
     * @param infrastructureStream infrastructure configuration stream
     * @throws DuplicatedObjectException if duplicated objects are found in the system.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
                                        DataIntegrityViolationException.class,
                                        OptimisticLockingFailureException.class })
    void importInfrastructureConfig(InputStream infrastructureStream)
        throws DuplicatedObjectException;

    /**
     * Delete all infrastructure configuration.
     * 
     * @throws ForeignKeyViolationException foreign key exception
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
                                        DataIntegrityViolationException.class,
                                        OptimisticLockingFailureException.class })
    void deleteInfrastructureConfig() throws ForeignKeyViolationException;

    /**
     * Checks if there are foreign key violations.
     * 
     * @return true if there are foreign key violations.
     */
    boolean isForeignKeyViolated();

}
