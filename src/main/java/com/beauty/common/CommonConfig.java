/*
 * Holds a shared constant for the default selected item index.
 */
package com.beauty.common;

public class CommonConfig {
    /** The item index selected while none is stored. */
    public static final int DEFAULT_INDEX = 0;
}
