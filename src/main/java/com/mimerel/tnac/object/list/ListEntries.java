package com.mimerel.tnac.object.list;

/**
 * Transfer object holding black list and white list entries in one element.
 */
public class ListEntries {
    /**
     * The black list entries.
     *
     * @return black list entries
     */
    public BlackListEntry[] getBlackListEntries() {
        // Returns the stored array itself; it is null until the setter runs.
        return m_blackListEntries;
    }

    /**
     * Set the black list.
     *
     * @param blackListEntries
     *            the black list to set
     */
    public void setBlackListEntries(
        final BlackListEntry[] blackListEntries) {
        // Keeps the caller's array without copying, so later changes to it show here.
        m_blackListEntries = blackListEntries;
    }

    /**
     * The white list entries.
     *
     * @return white list entries
     */
    public WhiteListEntry[] getWhiteListEntries() {
        return m_whiteListEntries;
    }

    /**
     * Set the white list.
     *
     * @param whiteListEntries
     *            the white list to set
     */
    public void setWhiteListEntries(
        final WhiteListEntry[] whiteListEntries) {
        // The black and white arrays are set apart and may differ in length.
        m_whiteListEntries = whiteListEntries;
    }

    /** The black list entries. */
    private BlackListEntry[] m_blackListEntries;

    /** The white list entries. */
    private WhiteListEntry[] m_whiteListEntries;

}
