/*
 * Lists two network modes, ADHOC and INFRASTRUCTURE, with no further data or behavior.
 */
package com.mimerel.tnac.object.device;

public enum NetworkMode {
    ADHOC,
    INFRASTRUCTURE
}
