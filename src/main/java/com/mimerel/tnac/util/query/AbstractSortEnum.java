package com.mimerel.tnac.util.query;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

/**
 * The abstract class for all sort component enum classes.
 */
public abstract class AbstractSortEnum extends AbstractDefaultEnum {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param name
     *            the name
     * @param code
     *            the code
     */
    protected AbstractSortEnum(String name, int code) {
        // Name and code go to AbstractDefaultEnum, whose get(Class, name) lookup SortTypeEnum.get
        // relies on.
        super(name, code);
    }
}
