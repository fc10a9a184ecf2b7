/*
 * Implements the deleted-entry contract by handing each call to a named statement in the
 * deleted_list SQL map namespace. The list-taking delete loops over the single-entry delete, so it
 * issues one statement per entry.
 */
package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.List;

public class DeletedListDAOBean extends GenericSqlMapDao implements DeletedListDAO {

    @Override
    public List FindAllWLDeleted(int limit) {
        return getSqlMapClientTemplate().queryForList("deleted_list.FindAllWLDeleted",limit);
    }

    @Override
    public List FindAllBLDeleted(int limit) {
        return getSqlMapClientTemplate().queryForList("deleted_list.FindAllBLDeleted",limit);
    }

    @Override
    public void delete(List<ListEntry> entries) {

            // Entries are deleted one by one. If one fails partway through, the earlier deletions
            // are not undone by this method. A null list throws NullPointerException when the loop
            // starts.
            for (ListEntry listEntry : entries) {
                this.delete(listEntry);
            }
        }

    @Override
    public void delete(ListEntry entry) {
        getConvenienceSqlMapClientTemplate().delete("deleted_list.delete", entry);
    }

    @Override
    public Integer count() {
        return (Integer) getSqlMapClientTemplate().queryForObject("deleted_list.count");
    }

}
