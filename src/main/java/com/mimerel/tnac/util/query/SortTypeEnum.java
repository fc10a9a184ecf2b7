package com.mimerel.tnac.util.query;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

/**
 * The sort type enum.
 */
public class SortTypeEnum extends AbstractSortEnum {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ascending code.
     */
    private static final int ASCENDING_CODE = 0;

    /**
     * Ascending name.
     */
    private static final String ASCENDING_NAME = "ASC";

    /**
     * Descending code.
     */
    private static final int DESCENDING_CODE = 1;

    /**
     * Descending name.
     */
    private static final String DESCENDING_NAME = "DESC";

    /**
     * Ascending.
     */
    public static final SortTypeEnum ASCENDING =
        new SortTypeEnum(ASCENDING_NAME, ASCENDING_CODE);

    /**
     * Descending.
     */
    public static final SortTypeEnum DESCENDING =
        new SortTypeEnum(DESCENDING_NAME, DESCENDING_CODE);

    /**
     * Constructor.
     *
     * @param name
     *            the name
     * @param code
     *            the code
     */
    protected SortTypeEnum(String name, int code) {
        // Protected, so outside subclasses the only instances are ASCENDING and DESCENDING.
        super(name, code);
    }

    /**
     * Factory method: get an enum by name.
     *
     * @param name
     *            the enum name
     * @return the enum
     */
    public static SortTypeEnum get(String name) {
        // Lookup is by the registered names ASC and DESC; the result is cast to SortTypeEnum.
        return (SortTypeEnum) AbstractDefaultEnum.get(SortTypeEnum.class, name);
    }

    /**
     * Gets the Enum from code.
     *
     * @param code
     *            the code
     * @return the enum
     */
    public static SortTypeEnum fromInt(int code) {
        // DESCENDING is the default, so every code other than 0 maps to DESCENDING. For example, 7
        // gives DESCENDING. This method never returns null and never throws.
        SortTypeEnum type = DESCENDING;
        if (code == ASCENDING_CODE) {
            type = ASCENDING;
        } else if (DESCENDING_CODE == code) {
            type = DESCENDING;
        }
        return type;
    }
}
