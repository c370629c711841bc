/*
 * Read access to a card's text, URLs and flags, plus a settable tag and priority and a JSON
 * export. getButtonText returns Object, so its type is not fixed.
 */
package unnamed;

import org.json.JSONObject;

/** Parameters of a quick-app card. */
public interface QuickAppParams {
    String getTag();

    String getTitle();

    String getUrl();

    String getImageUrl();

    String getIconUrl();

    String getLinkUrl();

    String getSubtitle();

    String getDescription();

    String getCategory();

    Object getButtonText();

    boolean isVisible();

    boolean isClickable();

    void setTag(String tag);

    void setPriority(int priority);

    int getPriority();

    JSONObject toJson();

    JSONObject getExtras();
}
