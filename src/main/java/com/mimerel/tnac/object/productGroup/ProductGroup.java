/*
 * Models a product group identified by a four-part string key and holding the Product objects
 * attached to it. The nested PK carries event, group, organizer and institution codes through
 * plain accessors and adds no equality of its own. The group exposes its products in two forms: as
 * a list, and through getSerializeAssociateProducts as one comma-joined string of product codes.
 */
package com.mimerel.tnac.object.productGroup;

import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * Container class for a Product Group
 *
 */
public class ProductGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A class that represents a primary key for the Product Group
     *
     */
    public static class PK extends PrimaryKey {
	private static final long serialVersionUID = 1L;

	private String eventCode;
	private String groupCode;
	private String organizerCode;
	private String institutionCode;

	public void setOrganizerCode(String organizerCode) {
	    this.organizerCode = organizerCode;
	}

	public String getOrganizerCode() {
	    return organizerCode;
	}

	public void setEventCode(String eventCode) {
	    this.eventCode = eventCode;
	}

	public String getEventCode() {
	    return eventCode;
	}

	public void setGroupCode(String groupCode) {
	    this.groupCode = groupCode;
	}

	public String getGroupCode() {
	    return groupCode;
	}

	public String getInstitutionCode() {
	    return institutionCode;
	}

	public void setInstitutionCode(String institutionCode) {
	    this.institutionCode = institutionCode;
	}
    }

    private PK pk;
    /**
     * Starts as an empty list, so the getter and the serializer work before any setter call.
     * setAssociateProducts stores the caller's list reference itself, so later changes to that
     * list show here.
     */
    private List<Product> associateProducts = new ArrayList<Product>();

    public void setPk(PK pk) {
	this.pk = pk;
    }

    public PK getPk() {
	return pk;
    }

    public void setAssociateProducts(List<Product> associateProducts) {
	this.associateProducts = associateProducts;
    }

    public List<Product> getAssociateProducts() {
	return associateProducts;
    }

    /**
     * Takes each product's code in list order and joins the codes with commas; for example, codes
     * P1 and P2 give "P1,P2". It needs a non-null list and a non-null pk on every product.
     */
    public String getSerializeAssociateProducts() {
	List<String> ls = new ArrayList<String>(associateProducts.size());

	for (Product product : associateProducts) {
	    ls.add(product.getPk().getProductCode());
	}

	return StringUtils.collectionToCommaDelimitedString(ls);
    }
}
