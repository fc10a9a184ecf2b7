// Stands in for the remote ticketing system (TNCI / TnCE): an item (product) of its catalog, as a test or a data file gives it.
package com.mimerel.tnac.standin.tnci;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An item of a season's catalog (a product), with its entrance and performances.
 */
public class CatalogItem {

    /** The product code. */
    final String m_code;

    /** The barcode id of the product. */
    final Integer m_barcodeId;

    /** The internal name of the product. */
    final String m_name;

    /** The entrance code sent with the product, or null. */
    String m_entrance;

    /** The start of the product's performance, or null. */
    Date m_start;

    /** The performances of the product. */
    final List<Performance> m_performances = new ArrayList<Performance>();

    /**
     * @param code the product code
     * @param barcodeId the barcode id of the product
     * @param name the internal name of the product
     */
    public CatalogItem(String code, Integer barcodeId, String name) {
        m_code = code;
        m_barcodeId = barcodeId;
        m_name = name;
    }

    /**
     * @param entrance the entrance code
     * @param start the start of the product's performance
     * @return this item
     */
    public CatalogItem at(String entrance, Date start) {
        m_entrance = entrance;
        m_start = start;
        return this;
    }

    /**
     * @param performance a performance of the product
     * @return this item
     */
    public CatalogItem add(Performance performance) {
        m_performances.add(performance);
        return this;
    }
}
