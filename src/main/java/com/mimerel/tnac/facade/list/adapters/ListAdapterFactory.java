package com.mimerel.tnac.facade.list.adapters;

import com.mimerel.tnac.object.list.ListEntry;

/**
 * Factory object to provide the appropriate adapter for a given list type.
 */
public interface ListAdapterFactory {

    /**
     * Returns the appropriate <code>ListAdapter</code> to be used to converts the list TnS DTO into the 
     * normalized domain object.
     * @return the appropriate <code>ListAdapter</code> implementation if it exists, raises an exception otherwise.
     */
    public <T extends ListEntry> ListAdapter<T> getListAdapter(Class<T> adaptedType);
    
}
