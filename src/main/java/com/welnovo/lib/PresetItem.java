/*
 * Holds a preset id and an x/y offset as public fields. revealChars rebuilds a string by XOR-ing
 * each char with one of two keys.
 */
package com.welnovo.lib;

public class PresetItem {
    public int presetId;
    public float offsetX;
    public float offsetY;

    public PresetItem(int presetId, float offsetX, float offsetY) {
        this.presetId = presetId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public static String revealChars(Object encodedObject) {
        String s = (String) encodedObject;
        int length = s.length();
        char[] result = new char[length];
        // Keys alternate from the end. For a 3-char input, index 2 uses 16, index 1 uses 74 and
        // index 0 uses 16.
        for (int i = length - 1; i >= 0; ) {
            result[i] = (char) (s.charAt(i) ^ 16);
            int prev = i - 1;
            if (prev < 0) break;
            result[prev] = (char) (s.charAt(prev) ^ 74);
            i = prev - 1;
        }
        return new String(result);
    }
}
