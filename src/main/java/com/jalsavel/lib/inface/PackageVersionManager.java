/*
 * Stores an integer version for each package name in a map that an anonymous PersistenceLayer
 * serializes as a whole into a Parcel. getVersion, saveVersion and removeVersion each call read()
 * first, so they work on the stored map; the two mutators then call save(). decodeString is an
 * unrelated static helper that XORs characters in pairs.
 */
package com.jalsavel.lib.inface;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import unnamed.PersistenceLayer;
import unnamed.PersistencePaths;

public class PackageVersionManager
{
    /**
     * Not final because readPersistenceData replaces the whole instance on each read.
     */
    private Map<String, Integer> mVersions = new HashMap<String, Integer>();
    private final PersistenceLayer mPersistenceLayer = new PersistenceLayer(PersistencePaths.getPackageVersionPath())
    {
        /**
         * reads persistence data from parcel
         * @param in
         *      parcel to read from
         */
        @Override
        public void readPersistenceData(Parcel in)
        {
            mVersions = in.readHashMap(getClass().getClassLoader());
        }

        /**
         * writes persistence data to parcel
         * @param out
         *      parcel to write to
         */
        @Override
        public void writePersistenceData(Parcel out)
        {
            out.writeMap(mVersions);
        }

        /**
         * gets current version of persistence data
         * @return
         *      current version
         */
        @Override
        public int getCurrentVersion()
        {
            // Reported to the layer as the format version of the written map.
            return 1;
        }
    };
    // Walks the string from its end, XOR-ing characters alternately with 0x44 and 0x7c.
    public static String decodeString(Object encoded) {
        char[] chars = ((String)encoded).toCharArray();
        int length = chars.length;
        int next;
        // Steps two characters at a time from the end, XOR-ing with 0x44 and then with 0x7c.
        for(int index = length - 1; index >= 0; index = next) {
            int value = chars[index];
            int pairIndex = index - 1;
            chars[index] = (char)(value ^ 68);
            // With odd length, index 0 takes 0x44 and the loop stops: for length 3, index 2 gets
            // 0x44, index 1 gets 0x7c, and index 0 gets 0x44.
            if (pairIndex < 0) {
                break;
            }
            next = pairIndex - 1;
            chars[pairIndex] = (char)(chars[pairIndex] ^ 124);
        }
        return new String(chars);
    }

    public int getVersion(String pkgName)
    {
        mPersistenceLayer.read();
        if (mVersions.containsKey(pkgName))
            return mVersions.get(pkgName);
        // -1 marks a package that has no stored version.
        return -1;
    }


    public void saveVersion(String packageName, int version)
    {
        mPersistenceLayer.read();
        if (mVersions.containsKey(packageName)) {
            mVersions.remove(packageName);
        }
        mVersions.put(packageName, version);
        // Writes the whole map, not just this entry.
        mPersistenceLayer.save();
    }


    public void removeVersion(String packageName)
    {
        mPersistenceLayer.read();
        if (mVersions.containsKey(packageName)) {
            mVersions.remove(packageName);
        }
        // Saves even when the package was absent, rewriting an unchanged map.
        mPersistenceLayer.save();
    }

}
