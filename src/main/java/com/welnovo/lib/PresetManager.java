/*
 * A lazily created singleton whose first getInstance call fills a static list with five fixed
 * presets. getSelectedPreset reads a stored string preference, parses it as a list index and
 * returns that entry. Index 0, or a missing, empty or unparsable preference, gives null.
 */
package com.welnovo.lib;

import com.beauty.common.ActivityUtils;
import com.solrolor.lib.bean.OrderInfoRequest;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;

public class PresetManager {
    private static PresetManager instance;
    private static List<PresetItem> presets = new ArrayList<>();

    public static PresetManager getInstance() {
        if (instance == null) {
            instance = new PresetManager();
            instance.initPresets();
        }
        return instance;
    }

    public PresetItem getSelectedPreset() {
        String presetIdStr = "";
        int presetIndex = 0;
        try {
            // Any failure while reading or parsing the preference leaves presetIndex at 0.
            presetIdStr = (String) ActivityUtils.getPreference(AppContext2.getInstance().getContext(), OrderInfoRequest.revealKey(""), "");
            if (!presetIdStr.equals("")) {
                presetIndex = Integer.parseInt(presetIdStr);
            }
        } catch (Exception ignored) {
        }
        if(presetIndex == 0){
            return null;
        }
        // The stored value is a list position, not a presetId: "2" returns the item whose id is 8.
        return presets.get(presetIndex);
    }

    /**
     * Insertion order defines the indices used by getSelectedPreset. Entry 0 stands for no
     * selection.
     */
    public void initPresets() {
        presets.add(new PresetItem(0, 0.0f, 0.0f));
        presets.add(new PresetItem(12, 5.0f, 15.0f));
        presets.add(new PresetItem(8, 1.0f, 0.0f));
        presets.add(new PresetItem(-5, -30.0f, 50.0f));
        presets.add(new PresetItem(7, -12.0f, -15.0f));
    }
}
