package com.mimerel.resa.object.barcode;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

public class FilterTypeEnum extends AbstractDefaultEnum {
    /**
     * Generated serialUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values here start at 1, unlike BarcodeTypeEnum; stored or sent numbers must keep matching
     * these.
     */
    public static final FilterTypeEnum TICKET_ONLY = new FilterTypeEnum("TICKET_ONLY", 1);
    public static final FilterTypeEnum CARD_ONLY = new FilterTypeEnum("CARD_ONLY", 2);
    public static final FilterTypeEnum ALL = new FilterTypeEnum("ALL", 3);

    /**
     * @param name name
     * @param value value
     */
    public FilterTypeEnum(String name, int value) {
        super(name, value);
    }

    /**
     * @param name filter type name
     * @return filter type Enumeration
     */
    public static FilterTypeEnum get(String name) {
        // Looks up by the name passed to the constructor, such as "CARD_ONLY".
        return (FilterTypeEnum) AbstractDefaultEnum.get(FilterTypeEnum.class, name);
    }

}
