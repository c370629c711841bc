/*
 * Callback for a tap on an effect list item, passing the tapped view and its position.
 */
package com.com.wechat.special.lib;

import android.view.View;

public interface EffectItemListener {
    void onItemClick(View view, int position);
}
