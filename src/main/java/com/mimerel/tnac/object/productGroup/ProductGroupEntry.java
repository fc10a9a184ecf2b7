/*
 * Pairs a ProductGroup key with a single product code, one group-to-product link per instance;
 * unlike ProductGroup, it is not Serializable.
 */
package com.mimerel.tnac.object.productGroup;

public class ProductGroupEntry {
    private ProductGroup.PK pk;
    private String productCode;

    public void setPk(ProductGroup.PK pk) {
	this.pk = pk;
    }

    public ProductGroup.PK getPk() {
	return pk;
    }

    public void setProductCode(String productCode) {
	this.productCode = productCode;
    }

    public String getProductCode() {
	return productCode;
    }
}
