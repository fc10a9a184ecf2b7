package com.mimerel.tnac.object.gts;

/**
 * Reading side of a turnstile.
 */
public enum Side {
    /**
     * Left, from the turnstile's point of view.
     */
    L, 
    /**
     * Right,from the turnstile's point of view.
     */
    R 
}
