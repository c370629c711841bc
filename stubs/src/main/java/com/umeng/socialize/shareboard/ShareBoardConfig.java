// Stand-in for the Umeng share SDK's ShareBoardConfig (not served by Maven Central).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;
    /**
     * Only titleText is read back; the other settings change nothing here.
     */
    private int menuItemBackgroundShape;
    private boolean cancelButtonVisible = true;
    private boolean indicatorVisible = true;
    private String titleText;

    public void setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }
}
