/*
 * Stands in for the institution service with fixed answers and no storage. findAllCodes returns
 * three hard-coded codes, every other finder returns null, and save and delete do nothing, so
 * nothing written through it is ever read back.
 */
package com.mimerel.tnac.service.institution;

import com.mimerel.tnac.exception.instituion.InvalidInstDeletionException;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A dummy bean implemented for client tier.
 */
public class InstitutionServiceDummy implements InstitutionService {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> findAllCodes() {
        // A new list is built on each call, so a caller that adds to or removes from the result
        // does not change later results.
        List<String> termsList = new ArrayList<String>();
        termsList.add("TEST");
        termsList.add("TEST_A");
        termsList.add("TEST_B");
        return termsList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(List keys) throws InvalidInstDeletionException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAll() {
        // Returns null rather than an empty list, as both findAllByQuery overloads do; callers
        // must check for null before iterating.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAllByQuery(NavigationQuery query) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Institution> findAllByQuery(NavigationQuery query,
            Collection<String> keys) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Institution findByPK(Institution.PK pk)
            throws ObjectDoesNotExistException {
        // Returns null for any key and never throws the declared ObjectDoesNotExistException.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(Institution object) throws DuplicatedObjectException,
            ObjectDoesNotExistException {
    }

}
