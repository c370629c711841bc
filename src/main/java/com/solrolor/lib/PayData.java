/*
 * Plain fields that Gson writes to and reads from the backup, plus two static helpers that only
 * cast their argument to String.
 */
package com.solrolor.lib;

/** The local purchase backup (PayManager), kept as Gson JSON. payTime is an end time in ms. */
public class PayData {
    public String uniqueId;
    public int priceType;
    public long payTime;

    public static String decode(Object obj) {
        return (String) obj;
    }

    public static String decodeString(Object obj) {
        return (String) obj;
    }
}
