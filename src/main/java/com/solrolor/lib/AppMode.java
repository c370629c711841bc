/*
 * Holds a global mode flag set to 1 by default; apply takes a process name and changes nothing.
 */
package com.solrolor.lib;

/** The asset and message set in use: 2 selects the other set. */
public class AppMode {
    public static int MODE = 1;

    public static void apply(String processName) {
    }
}
