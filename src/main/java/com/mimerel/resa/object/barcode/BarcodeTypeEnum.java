package com.mimerel.resa.object.barcode;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

/**
 * The three constants carry the distinct values 0, 1 and 2; code that stores or sends these
 * numbers depends on them staying fixed.
 */
public class BarcodeTypeEnum extends AbstractDefaultEnum {
    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;

    public static final BarcodeTypeEnum CODE128B = new BarcodeTypeEnum("CODE128B", 0);
    public static final BarcodeTypeEnum CODE128C = new BarcodeTypeEnum("CODE128C", 1);
    public static final BarcodeTypeEnum ITF25 = new BarcodeTypeEnum("ITF25", 2);

    /**
     * @param name barcode type name
     * @param value barcode type value
     */
    public BarcodeTypeEnum(String name, int value) {
        super(name, value);
    }

    /**
     * @param name name
     * @return barcode type enumeration
     */
    public static BarcodeTypeEnum get(String name) {
        // Looks up by the name passed to the constructor, for example "CODE128C" for the constant
        // with value 1.
        return (BarcodeTypeEnum) AbstractDefaultEnum.get(BarcodeTypeEnum.class, name);
    }

}
