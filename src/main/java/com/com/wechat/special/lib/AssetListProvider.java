/*
 * Builds the lists of icons, titles and selection flags that pickers display, all loaded from the
 * app's assets through ContextHolder's shared context. Items in getSelectedItems,
 * getSelectableItems and getThumbItems pair a drawable with a title (or just a thumbnail). Each
 * marks as selected the entry whose index matches an integer read from a stored preference.
 * AppMode.MODE decides how many numbered assets are loaded. Every method is static and builds
 * fresh lists on each call, so callers may change the results freely.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.beauty.common.ActivityUtils;
import com.beauty.common.CommonConfig;
import com.welnovo.lib.FileUtils;
import com.welnovo.lib.PermissionHelper;
import com.solrolor.lib.AppMode;
import com.solrolor.lib.ContextHolder;
import com.hello.wxspmy.R;
import unnamed.NameDecoder;

public class AssetListProvider {

    /**
     * Pairs each numbered drawable with the title at the same index. In MODE 2 both lists hold 22
     * entries, otherwise 24, so titleL.get(i) stays in range for every icon.
     */
    public static List<AppInfo> getSelectedItems() {
        List<AppInfo> rs = new ArrayList<>();
        List<Drawable> iconL = getNumberedDrawables();
        List<String> titleL = getTitles();
        Context context = ContextHolder.getContext();
        int active = 0;
        try {
            // The stored value is read as a String and parsed. If it is missing or is not a
            // number, the exception is printed and active stays 0, so the first item is shown as
            // selected.
            active = Integer.parseInt((String) ActivityUtils.getPreference(context, PermissionHelper.unscramble(""), "" + CommonConfig.DEFAULT_INDEX));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < iconL.size(); i++) {
            AppInfo item = new AppInfo();
            item.icon = iconL.get(i);
            item.title = titleL.get(i);
            // Only one item can match. A stored index beyond the list, for example 30 with 24
            // items, leaves every item unselected.
            if (active == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            rs.add(item);
        }
        return rs;
    }

    /**
     * Same pairing as getSelectedItems, over the five default drawables and five default titles,
     * with a different preference key.
     */
    public static List<AppInfo> getSelectableItems() {
        List<AppInfo> rs = new ArrayList<>();
        List<Drawable> iconL = getDefaultDrawables();
        List<String> titleL = getDefaultTitles();
        Context context = ContextHolder.getContext();
        int active = 0;
        try {
            // The default here is an empty string, which Integer.parseInt rejects. When nothing is
            // stored, the silent catch leaves active at 0 and item 0 is selected.
            active = Integer.parseInt((String) ActivityUtils.getPreference(context, NameDecoder.decode(""), ""));
        } catch (Exception e) {
        }
        for (int i = 0; i < iconL.size(); i++) {
            AppInfo item = new AppInfo();
            item.icon = iconL.get(i);
            item.title = titleL.get(i);
            if (active == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            rs.add(item);
        }
        return rs;
    }

    public static List<Drawable> getNumberedDrawables() {
        Context context = ContextHolder.getContext();
        List<Drawable> icons = new ArrayList<>();

        // MODE 2 loads files 1 to 22 and any other mode loads 1 to 24. Numbering starts at 1,
        // unlike getThumbItems, which starts at 0.
        if (AppMode.MODE == 2) {
            for (int i = 1; i < 23; i++) {
                // Each asset path is prefix + number + suffix. For i = 5 the number sits between
                // the two decoded parts, with no padding, so 5 and 15 give paths of different
                // lengths.
                icons.add(FileUtils.loadAssetDrawable(context, new StringBuilder().insert(0, PermissionHelper.unscramble("")).append(i).append(NameDecoder.decode("")).toString()));
            }
        } else {
            for (int i = 1; i < 25; i++) {
                icons.add(FileUtils.loadAssetDrawable(context, new StringBuilder().insert(0, PermissionHelper.unscramble("")).append(i).append(NameDecoder.decode("")).toString()));
            }
        }
        return icons;
    }

    /**
     * Returns exactly four items in a fixed order, one per step constant. Each gets its own asset
     * icon, url and title, and a fresh DialogItem is created for each so the list holds four
     * distinct objects.
     */
    public static List<DialogItem> getStepItems() {
        Context context = ContextHolder.getContext();
        List<DialogItem> rs = new ArrayList<>();
        DialogItem item = new DialogItem();
        item.setIcon(FileUtils.loadAssetDrawable(context, NameDecoder.decode("")));
        item.setUrl(PermissionHelper.unscramble(""));
        // setType receives the R.integer resource ID itself, not the integer value that resource
        // holds.
        item.setType(R.integer.first_step);
        item.setTitle(NameDecoder.decode(""));
        rs.add(item);
        item = new DialogItem();
        item.setIcon(FileUtils.loadAssetDrawable(context, PermissionHelper.unscramble("")));
        item.setUrl(NameDecoder.decode(""));
        item.setType(R.integer.second_step);
        item.setTitle(PermissionHelper.unscramble(""));
        rs.add(item);
        item = new DialogItem();
        item.setIcon(FileUtils.loadAssetDrawable(context, NameDecoder.decode("")));
        item.setUrl(PermissionHelper.unscramble(""));
        item.setType(R.integer.third_step);
        item.setTitle(NameDecoder.decode(""));
        rs.add(item);
        item = new DialogItem();
        item.setIcon(FileUtils.loadAssetDrawable(context, PermissionHelper.unscramble("")));
        item.setUrl(NameDecoder.decode(""));
        item.setType(R.integer.fourth_step);
        item.setTitle(PermissionHelper.unscramble(""));
        rs.add(item);
        return rs;
    }

    /**
     * The list length must match getNumberedDrawables for the same mode (22 in MODE 2, 24
     * otherwise), because getSelectedItems indexes both lists with the same i.
     */
    public static List<String> getTitles() {
        if (AppMode.MODE == 2) {
            return new ArrayList<>(Arrays.asList(PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode("")));
        }
        return new ArrayList<>(Arrays.asList(PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode("")));
    }

    public static List<Drawable> getDefaultDrawables() {
        Context context = ContextHolder.getContext();
        // Five drawables, index-aligned with the five titles from getDefaultTitles.
        return new ArrayList<>(Arrays.asList(FileUtils.loadAssetDrawable(context, PermissionHelper.unscramble("")), FileUtils.loadAssetDrawable(context, NameDecoder.decode("")), FileUtils.loadAssetDrawable(context, PermissionHelper.unscramble("")), FileUtils.loadAssetDrawable(context, NameDecoder.decode("")), FileUtils.loadAssetDrawable(context, PermissionHelper.unscramble(""))));
    }

    public static List<String> getDefaultTitles() {
        // Wrapped in a new ArrayList so the caller gets a resizable list rather than the
        // fixed-size view from Arrays.asList.
        return new ArrayList<>(Arrays.asList("", NameDecoder.decode(""), PermissionHelper.unscramble(""), NameDecoder.decode(""), PermissionHelper.unscramble("")));
    }

    public static List<ThumbItem> getThumbItems() {
        Context context = ContextHolder.getContext();
        List<Drawable> icons = new ArrayList<>();
        // MODE 2 loads thumbnails 0 to 23 (24 items) and other modes 0 to 19 (20 items). The same
        // numbers are passed to PluginFileUtils.getTempPath below.
        if (AppMode.MODE == 2) {
            for (int i = 0; i < 24; i++) {
                icons.add(FileUtils.loadAssetDrawable(context, new StringBuilder().insert(0, NameDecoder.decode("")).append(i).append(PermissionHelper.unscramble("")).toString()));
            }
        } else {
            for (int i = 0; i < 20; i++) {
                icons.add(FileUtils.loadAssetDrawable(context, new StringBuilder().insert(0, NameDecoder.decode("")).append(i).append(PermissionHelper.unscramble("")).toString()));
            }
        }
        List<ThumbItem> list = new ArrayList<>();
        int active = 0;
        try {
            active = Integer.parseInt((String) ActivityUtils.getPreference(context, NameDecoder.decode(""), ""));
        } catch (Exception e) {
        }
        for (int i = 0; i < icons.size(); i++) {
            ThumbItem item = new ThumbItem();
            item.thumbnail = icons.get(i);
            item.type = 0;
            // Indices 0 and 1 always get downloaded = false. For i ≥ 2, downloaded is true only
            // when no file exists at the temp path for that index. grayed is false on both
            // branches.
            if (i <= 1 || PluginFileUtils.fileExists(PluginFileUtils.getTempPath(context, i))) {
                item.grayed = false;
                item.downloaded = false;
            } else {
                item.grayed = false;
                item.downloaded = true;
            }
            if (active == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            list.add(item);
        }
        return list;
    }

    // Decodes a string scrambled with alternating XOR keys, working from the end.
    public static String unscramble(Object obj) {
        // Works from the last character backwards. The last character is XORed with 0x66, the one
        // before it with 0x2f, and so on alternately. For a 3-character input, indices 2, 1, 0 use
        // 0x66, 0x2f, 0x66. A non-String argument fails on the cast.
        String c = (String) obj;
        int length = c.length();
        char[] cArr = new char[length];
        length--;
        while (length >= 0) {
            char charAt = c.charAt(length);
            int i = length - 1;
            cArr[length] = (char) (charAt ^ 0x66);
            // With an odd length the loop reaches index 0 on the 0x66 step, and this break stops
            // it before reading index -1.
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (c.charAt(i) ^ 0x2f);
            length = i - 1;
        }
        return new String(cArr);
    }
}
