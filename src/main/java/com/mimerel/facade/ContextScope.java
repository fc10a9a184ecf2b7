package com.mimerel.facade;

import java.io.Serializable;

/**
 * The scope the current context applies to, as held by a {@link ReducedContextProvider}.
 */
public class ContextScope implements Serializable {

    private static final long serialVersionUID = 1L;
}
