package com.mimerel.resa.object.barcode;

import java.io.Serializable;

/**
 * Barcode class.
 *
 */
public class Barcode implements Serializable {
    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reduced price barcode.
     * <ul>
     * <li>
     * 0 = barcode is not for a reduced price
     * </li>
     * <li>
     * 1 = barcode is for a reduced price
     * </li>
     * <li>
     * 2 = barcode is for a reduced price  of same buyer
     * </li>
     * <li>
     * 3 = barcode is for a reduced price  of other buyer
     * </li>
     * </ul>
     */
    private Integer m_reducedPrice;

    /**
     * Category attached to the barcode.
     */
    private Integer m_barcodeCategory;

    /**
     * Event attached to the barcode.
     */
    private Integer m_barcodeEvent;

    /**
     * Product attached to the barcode.
     */
    private Integer m_barcodeProduct;

    /**
     * The human content.
     * Contains the barcode as it is written, ie '800421100059'.
     */
    private String m_humanContent = null;

    /**
     * The content of the barcode.
     * Contains the barcode as it reads, ie '1010801990285117649'.
     */
    private String m_content = null;
    
    /**
     * The type of barcode.
     * For example Code128B, C or ITF25.
     */
    private BarcodeTypeEnum m_type = null;

    /**
     * Get the barcode reduced price.
     *
     * @return reduced price indicator
     */
    public Integer getReducedPrice() {
        return m_reducedPrice;
    }

    /**
     * Set the barcode reduced price.
     *
     * @param reducedPrice reduced price indicator
     */
    public void setReducedPrice(Integer reducedPrice) {
        // Any Integer is accepted: the 0 to 3 codes above are not checked, and null is kept.
        this.m_reducedPrice = reducedPrice;
    }

    /**
     * Get the category id attached to the barcode.
     *
     * @return category id
     */
    public Integer getBarcodeCategory() {
        return m_barcodeCategory;
    }

    /**
     * Set the category id attached to the barcode.
     *
     * @param barcodeCategory
     *            category id
     */
    public void setBarcodeCategory(Integer barcodeCategory) {
        this.m_barcodeCategory = barcodeCategory;
    }

    /**
     * Get the event id attached to the barcode.
     *
     * @return event id
     */
    public Integer getBarcodeEvent() {
        return m_barcodeEvent;
    }

    /**
     * Set the event id attached to the barcode.
     *
     * @param barcodeEvent
     *            event id
     */
    public void setBarcodeEvent(Integer barcodeEvent) {
        this.m_barcodeEvent = barcodeEvent;
    }

    /**
     * Get the product id attached to the barcode.
     *
     * @return product id
     */
    public Integer getBarcodeProduct() {
        return m_barcodeProduct;
    }

    /**
     * Set the product id attached to the barcode.
     *
     * @param barcodeProduct
     *            product id
     */
    public void setBarcodeProduct(Integer barcodeProduct) {
        this.m_barcodeProduct = barcodeProduct;
    }

    /**
     * Returns the humanContent attribute.
     * 
     * @return m_humanContent
     */
    public String getHumanContent() {
        return m_humanContent;
    }

    /**
     * Initiates the humanContent attribute.
     * 
     * @param humanContent
     *            humanContent
     */
    public void setHumanContent(final String humanContent) {
        // Human content takes no part in equals or hashCode, so changing it keeps the barcode's
        // place in a hash set. Changing content or type while it sits in one strands it.
        this.m_humanContent = humanContent;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return m_content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(final String content) {
        this.m_content = content;
    }

    public BarcodeTypeEnum getType() {
        return m_type;
    }
    
    public void setType(final BarcodeTypeEnum type) {
        this.m_type = type;
    }
    

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes exactly the two fields equals compares, so equal barcodes hash alike. Reduced
        // price, category, event, product and human content do not count.
        result = prime * result + ((m_content == null) ? 0 : m_content.hashCode());
        result = prime * result + ((m_type != null) ? m_type.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof test lets a subclass instance compare equal to a Barcode with the same
        // content and type.
        if (!(obj instanceof Barcode)) {
            return false;
        }
        final Barcode other = (Barcode)obj;
        // Identity is the read content plus the barcode type: the same content under two types
        // gives two different barcodes, and null matches only null.
        if (m_content == null) {
            if (other.m_content != null) {
                return false;
            }
        } else if (!m_content.equals(other.m_content)) {
            return false;
        }
        if (m_type == null) {
            if (other.m_type != null) {
                return false;
            }
        } else if (!m_type.equals(other.m_type)) {
            return false;
        }
        return true;
    }

    
}
