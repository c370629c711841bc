/*
 * Decides whether the running build is newer than both the demo version kept in DataStore and a
 * counter kept through StringKeys under DEMO_FILE_EXT. The counter is written as decimal text and
 * read back with 0 as the fallback.
 */
package com.solrolor.lib;

import unnamed.AppContext2;
import unnamed.StringKeys;

public class DemoChecker {
    public static final String EMPTY= "";
    public static final String DEMO_FILE_EXT = ".beautydemo";

    public static boolean isDemoOutdated(){
        try {
            int saveVersion= DataStore.getDemoVersion(AppContext2.getInstance().getContext());
            int currentVersion=DeviceInfo.versionCode;
            int counter=readDemoCounter();
            // Both must be strictly smaller: saved 5, counter 7 and current 8 gives true, while
            // current 7 gives false. Any exception gives false.
            if(currentVersion>saveVersion&&currentVersion>counter){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    public static boolean writeDemoCounter(int counter){
        String counts=""+counter;
        StringKeys.save(counts,DEMO_FILE_EXT);
        return true;
    }

    public static int readDemoCounter(){
        try {
            String content=StringKeys.load(DEMO_FILE_EXT);
            int count=Integer.parseInt(content);
            return count;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Same scheme as ContextHolder.decode, with keys 0x53 and 0x3b.
     */
    public static String decode(final Object obj) {
        String s = (String) obj;
        char[] chs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i--) {
            chs[i] = (char) (s.charAt(i) ^ 0x53);
            if (--i < 0) {
                break;
            }
            chs[i] = (char) (s.charAt(i) ^ 0x3b);
        }
        return new String(chs);
    }
}
