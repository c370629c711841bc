/*
 * An ImageView that picks between two drawables whenever its checked or pressed state, or either
 * drawable, changes. Every setter ends in refresh, so the shown image follows the latest state.
 */
package com.wechat.special.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the selector drawable while checked or pressed, and the plain one otherwise. While the
 * drawable for the current state is not set, the current image stays.
 */
public class SelectorImageView extends ImageView {
    private Drawable mDrawable;
    private Drawable mSelectorDrawable;
    private boolean checked;

    /**
     * Only the inflation constructor exists, so the view is created from a layout or with an
     * AttributeSet.
     */
    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawable(Drawable drawable) {
        mDrawable = drawable;
        refresh();
    }

    public void setmSelectorDrawable(Drawable drawable) {
        mSelectorDrawable = drawable;
        refresh();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setPressed(boolean pressed) {
        // super runs first, so isPressed() inside refresh already sees the new value.
        super.setPressed(pressed);
        refresh();
    }

    private void refresh() {
        // Either flag alone selects the selector drawable; for example, checked true with pressed
        // false still shows it.
        Drawable drawable = checked || isPressed() ? mSelectorDrawable : mDrawable;
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }
}
