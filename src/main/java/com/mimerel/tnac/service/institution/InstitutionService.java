/*
 * Declares the contract for reading and writing institutions. Lookups return lists, or a single
 * Institution found by its nested PK. Only the two writing methods, save and delete, carry a
 * RollbackConstraint, which names Spring data-access exceptions for rollback.
 * InstitutionServiceDummy in this package implements it with fixed answers.
 */
package com.mimerel.tnac.service.institution;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.exception.instituion.InvalidInstDeletionException;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface InstitutionService {
    List<Institution> findAll();

    List<Institution> findAllByQuery(NavigationQuery query);

    /**
     * Takes the same NavigationQuery as the one-argument overload, plus a collection of string
     * keys.
     */
    List<Institution> findAllByQuery(NavigationQuery query, Collection<String> keys);

    Institution findByPK(Institution.PK pk) throws ObjectDoesNotExistException;

    List<String> findAllCodes();

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void save(Institution object) throws DuplicatedObjectException, ObjectDoesNotExistException;

    /**
     * keys is a raw List, so the compiler checks no element type; callers must pass what the
     * implementation expects.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void delete(List keys) throws InvalidInstDeletionException;
}
