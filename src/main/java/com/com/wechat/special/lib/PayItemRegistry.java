/*
 * Keeps one shared, lazily loaded list of AppInfo entries from AssetListProvider and marks exactly
 * one of them as selected, so every caller sees the same selection.
 */
package com.com.wechat.special.lib;

import java.util.List;

/**
 * 应用注册
 */
public class PayItemRegistry {
    private static PayItemRegistry instance;
    private List<AppInfo> items = null;

    public static PayItemRegistry getInstance() {
        if (instance == null) {
            instance = new PayItemRegistry();
        }
        return instance;
    }

    /**
     * Loads the list on the first call only; later calls return the same list, so the selected
     * flags set by select persist.
     */
    public List<AppInfo> getItems() {
        if (items == null) {
            items = AssetListProvider.getSelectableItems();
        }
        return items;
    }

    /**
     * Requires getItems to have loaded the list first.
     */
    public void select(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
        }
        items.get(index).selected = true;
    }

    /**
     * An index out of range prints the stack trace and returns null instead of throwing.
     */
    public AppInfo getItem(int index) {
        try {
            return items.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
