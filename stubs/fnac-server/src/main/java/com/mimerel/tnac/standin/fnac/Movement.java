// Stands in for Fnac's access-control services: a movement (sale or cancellation) of a ticket.
package com.mimerel.tnac.standin.fnac;

import java.util.Date;

/**
 * A movement of a ticket of a manifestation: a sale (type V) or a cancellation (any other type, such
 * as A). It is served, as a mvt element of the movement file, to the queries whose manifestation,
 * seance and period of movement dates hold it.
 */
public class Movement {

    /** The code of the manifestation. */
    final String m_manifestation;

    /** The seance of the ticket, or null for a manifestation without seances. */
    final Date m_seance;

    /** The barcode (cab). */
    final String m_barcode;

    /** The rate code (ttar). */
    final String m_rate;

    /** The type: V for a sale, A for a cancellation. */
    final String m_type;

    /** The customer category (catcli). */
    final String m_category;

    /** When the movement took place (dtMvt). */
    final Date m_date;

    /**
     * @param manifestation the code of the manifestation
     * @param seance the seance, or null for a manifestation without seances
     * @param barcode the barcode
     * @param rate the rate code
     * @param type V for a sale, A for a cancellation
     * @param category the customer category
     * @param date when the movement took place
     */
    public Movement(String manifestation, Date seance, String barcode, String rate, String type, String category,
            Date date) {
        m_manifestation = manifestation;
        m_seance = seance;
        m_barcode = barcode;
        m_rate = rate;
        m_type = type;
        m_category = category;
        m_date = date;
    }
}
