package com.mimerel.tnac.facade.list.adapters;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;

/**
 * Allow to configure the appropriate adapter for each list type used by the system. 
 */
public class ListAdapterFactoryBean implements ListAdapterFactory {

    /** The white list adapter used to get white list from TnS. */
    private ListAdapter m_whiteListAdapter;

    /** The black list adapter used to get black list from TnS. */
    private ListAdapter m_blackListAdapter;

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends ListEntry> ListAdapter<T> getListAdapter(Class<T> adaptedType) {
    	// Matching is by exact class identity, so subclasses of the entry types are rejected. A
    	// null type fails on toString with a NullPointerException, not with the BaseRTException.
    	if (adaptedType == BlackListEntry.class) {
    		// The raw field is returned as is. It is null if the matching setter was never called.
    		return m_blackListAdapter;
    	} else if (adaptedType == WhiteListEntry.class) {
    		return m_whiteListAdapter;
    	} else {
    		throw new BaseRTException("Unsupport configuration type: " + adaptedType.toString());
    	}
    }

    /**
     * Setter for black list adapter.
     * @param blackListAdapter the black list adapter used to get the black list. 
     */
    public void setBlackListAdapter(ListAdapter<BlackListEntry> blackListAdapter) {
        m_blackListAdapter = blackListAdapter;
    }

    /**
     * Setter for white list adapter.
     * @param whiteListAdapter the white list adapter used to get the white list. 
     */
    public void setWhiteListAdapter(ListAdapter<WhiteListEntry> whiteListAdapter) {
        m_whiteListAdapter = whiteListAdapter;
    }

}
