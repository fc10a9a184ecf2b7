package com.mimerel.tnac.access.institution;

import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Collection;
import java.util.List;

/**
 * Persistence of the institutions, keyed by institution code.
 */
public interface InstitutionDAO {

    /**
     * Get an institution.
     * 
     * @param pk the primary key
     * @return the institution
     * @throws ObjectDoesNotExistException if no institution has this code
     */
    Institution findByPK(Institution.PK pk) throws ObjectDoesNotExistException;

    /**
     * Get institutions ordered by code.
     * 
     * @param query the requested interval, or <code>null</code> for all rows
     * @param codes the institution codes to keep, or <code>null</code> for all
     * @return the institutions
     */
    List<Institution> findAll(NavigationQuery query, Collection<String> codes);

    /**
     * Insert an institution.
     * 
     * @param institution the institution
     * @throws DuplicatedObjectException if the code already exists
     */
    void insert(Institution institution) throws DuplicatedObjectException;

    /**
     * Update an institution.
     * 
     * @param institution the institution
     * @return the number of rows updated
     */
    int update(Institution institution);

    /**
     * Delete an institution.
     * 
     * @param pk the primary key
     * @return the number of rows deleted
     */
    int delete(Institution.PK pk);
}
