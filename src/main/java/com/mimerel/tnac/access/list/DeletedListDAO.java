/*
 * Contract for listing deleted white-list and black-list entries up to a row limit, deleting them
 * singly or in bulk, and counting them.
 */
package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.ListEntry;

import java.util.List;

public interface DeletedListDAO {
    public List<ListEntry> FindAllWLDeleted(int limit);
    public List<ListEntry> FindAllBLDeleted(int limit);

    public void delete(List<ListEntry> entries);
    public void delete(ListEntry entry);


    public Integer count();
}
