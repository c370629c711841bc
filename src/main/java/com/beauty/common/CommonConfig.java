package com.beauty.common;

public class CommonConfig {
    /** The item index selected while none is stored. */
    public static final int PREF_INDEX_SUFFIX = 0;
}
