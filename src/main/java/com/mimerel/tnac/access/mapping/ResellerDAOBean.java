/*
 * Persists resellers through the reseller statements of the inherited SQL map template. The single
 * insert reports a DataIntegrityViolationException as DuplicatedObjectException with the reseller
 * code. The list insert treats the same failure as a signal to update the existing row, so a list
 * acts as insert-or-update. Bulk deletion and the decryptor lookup take the institution code from
 * the current logging context, while findAll takes it from the caller.
 */
package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.Reseller;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Implementation of ResellerDAO.
 *
 */
public class ResellerDAOBean extends GenericSqlMapDao implements ResellerDAO {

    //
    // Members
    //

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(ResellerDAOBean.class);


    //
    // ResellerDAO Interface implementation
    //

    /**
     * @see ResellerDAO#insert(Reseller)
     */
    public void insert(final Reseller obj) throws DuplicatedObjectException {
        try {
            getConvenienceSqlMapClientTemplate().insert("reseller.insert", obj);
        } catch (DataIntegrityViolationException constraintException) {
            throw new DuplicatedObjectException(obj.getPk().getResellerCode(), constraintException);
        }
    }

    /**
     * @see ResellerDAO#insert(java.util.List)
     */
    public void insert(final List objs) {

        // The raw list is cast to List<Reseller>, so an element that is not a Reseller fails with
        // ClassCastException when the loop reaches it.
        for (Reseller obj : (List<Reseller>) objs) {
            try {
                getConvenienceSqlMapClientTemplate().insert("reseller.insert", obj);
            } catch (DataIntegrityViolationException constraintException) {
                // A reseller that violates a constraint is overwritten through update, which
                // passes a zero row count to ExceptionHelper.throwConcurrentUpdateException.
                update(obj);
            }
        }
    }

    /**
     * @see ResellerDAO#update(Reseller)
     */
    public int update(Reseller obj) {
        int nbTableUpdated = getConvenienceSqlMapClientTemplate().update("reseller.update", obj);

        // A zero count means no reseller matched the key, and it is passed with the key to
        // ExceptionHelper.throwConcurrentUpdateException.
        if (nbTableUpdated == 0) {
            ExceptionHelper.throwConcurrentUpdateException(this, obj.getPk());
        }

        return nbTableUpdated;
    }

    /**
     * @see ResellerDAO#getAllTable()
     */
    public List<Reseller> getAllTable() {
        return getConvenienceSqlMapClientTemplate().queryForList("reseller.getAllTable");
    }

    /**
     * Deletes a reseller based on its PK.
     *
     * @param obj
     *            pk of the reseller to delete
     * @return int
     */
    public int delete(final Reseller.PK obj) {
        // A null key deletes nothing and 0 is returned; otherwise the number of deleted rows is
        // returned.
        int nbDeleted = 0;
        if (obj != null) {
            nbDeleted = getConvenienceSqlMapClientTemplate().delete("reseller.delete", obj);
        }

        return nbDeleted;
    }

    /**
     * @see ResellerDAO#deleteAll()
     */
    public int deleteAll() {
        // Scoped to the institution of the current logging context; the row count is returned.
        return getConvenienceSqlMapClientTemplate().delete("reseller.deleteAll", LoggingHelper.getCurrentInstCode());
    }

    /**
     * @see ResellerDAO#findAll(String)
     */
    public List<Reseller> findAll(final String instCode) {
        // The institution code goes to the statement as the institutionCode entry of a map
        // parameter.
        Map<String, String> inst = new HashMap<String, String>(1);
        inst.put("institutionCode", instCode);
        return getConvenienceSqlMapClientTemplate().queryForList("reseller.findAll", inst);
    }

    /**
     * @see ResellerDAO#findByDecryptor(String, String)
     */
    public Reseller findByDecryptor(final String instCode, final String decryName) {

        Map<String, String> orgReseller = new HashMap<String, String>(2);
        // The institutionCode entry is filled from the current logging context, and the
        // decryptorName entry from decryName.
        orgReseller.put("institutionCode", LoggingHelper.getCurrentInstCode());
        orgReseller.put("decryptorName", decryName);

        return (Reseller) getConvenienceSqlMapClientTemplate().queryForObject("reseller.findByDecryptor",
                                                                              orgReseller);
    }

    /**
     * @see ResellerDAO#findByPk(Reseller.PK)
     */
    public Reseller findByPk(final Reseller.PK obj) {
        // Returns null, not an exception, when nothing matches.
        return (Reseller) getConvenienceSqlMapClientTemplate().queryForObject("reseller.findByPk", obj);
    }
}
