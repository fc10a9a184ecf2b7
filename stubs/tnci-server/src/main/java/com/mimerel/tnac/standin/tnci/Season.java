// Stands in for the remote ticketing system (TNCI / TnCE): a season of its catalog, as a test or a data file gives it.
package com.mimerel.tnac.standin.tnci;

import java.util.ArrayList;
import java.util.List;

/**
 * A season of the remote catalog: the server imports it as an event (or, for a theater organizer,
 * imports each of its products as an event).
 */
public class Season {

    /** The season code, asked for by getCatalog and by the TnCE exports as the event code. */
    final String m_code;

    /** The barcode id of the season. */
    final Integer m_barcodeId;

    /** The internal name of the season. */
    final String m_name;

    /** The products (catalog items) of the season. */
    final List<CatalogItem> m_products = new ArrayList<CatalogItem>();

    /**
     * @param code the season code
     * @param barcodeId the barcode id of the season
     * @param name the internal name of the season
     */
    public Season(String code, Integer barcodeId, String name) {
        m_code = code;
        m_barcodeId = barcodeId;
        m_name = name;
    }

    /**
     * @param product a product of the season
     * @return this season
     */
    public Season add(CatalogItem product) {
        m_products.add(product);
        return this;
    }
}
