// Stands in for the remote ticketing system (TNCI): a performance of a product, as a test or a data file gives it.
package com.mimerel.tnac.standin.tnci;

import java.util.Date;

/**
 * A performance of a product; getCatalog sends the performances between its fromDate and toDate.
 */
public class Performance {

    /** The performance id, which the server stores as the product id. */
    final long m_id;

    /** The start of the performance. */
    final Date m_start;

    /** The space (hall) of the performance. */
    final String m_space;

    /**
     * @param id the performance id
     * @param start the start of the performance
     * @param space the space of the performance
     */
    public Performance(long id, Date start, String space) {
        m_id = id;
        m_start = start;
        m_space = space;
    }
}
