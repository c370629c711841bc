/*
 * Holds one picker row's icon, package name and label, filled through setters by SelectAppActivity
 * and read by AppListAdapter, and offers an XOR decoder.
 */
package com.solrolor.lib.selectapp;

import android.graphics.Bitmap;

public class AppInfo {
    private Bitmap icon; // 应用程序图标
    private String packageName; // 应用程序所对应的包名
    private String label; // 应用程序标签
    public AppInfo() {

    }

    // 按位异或还原被混淆的字符串
    public static String decode(Object o) {
        // Walks from the last index down, XOR-ing that character with 0x72 and the one before with
        // 0x68; a one-character string uses only 0x72.
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x72);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (s.charAt(prev) ^ 0x68);
            i = prev - 1;
        }
        return new String(chars);
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
