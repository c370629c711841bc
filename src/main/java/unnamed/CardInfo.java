/*
 * Holds the title, link, image and button text of a card as a deprecated QuickAppParams value. The
 * values are filled once from a Builder through the private constructor and then read through the
 * getters. The public no-argument constructor leaves every field at null or false.
 */
package unnamed;

import org.json.JSONObject;

@Deprecated
public class CardInfo implements QuickAppParams {
    private String tag;
    private String title;
    private String url;
    private String imageUrl;
    private String iconUrl;
    private String linkUrl;
    private String subtitle;
    private String description;
    private String buttonText;
    private String buttonUrl;
    private String hint;
    /**
     * Typed as Object and copied by reference from the Builder, so a card and its Builder share
     * the same payload instance.
     */
    private Object payload;
    private boolean visible;
    private boolean dismissible;
    private boolean expanded;
    private boolean clickable;
    private String category;

    /**
     * Copies each Builder field one to one. Later changes to the Builder do not reach a card
     * already built, but a shared payload object is still the same instance.
     */
    private CardInfo(Builder builder) {
        this.title = builder.title;
        this.visible = builder.visible;
        this.url = builder.url;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
        this.linkUrl = builder.linkUrl;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.buttonText = builder.buttonText;
        this.buttonUrl = builder.buttonUrl;
        this.hint = builder.hint;
        this.payload = builder.payload;
        this.clickable = builder.clickable;
        this.dismissible = builder.dismissible;
        this.expanded = builder.expanded;
        this.category = builder.category;
        this.tag = builder.tag;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public String getLinkUrl() {
        return this.linkUrl;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns buttonText, typed as Object.
     */
    @Override
    public Object getButtonText() {
        return this.buttonText;
    }

    /**
     * Returns false unless the Builder's visible flag was true when build() ran.
     */
    @Override
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Like isVisible, this reflects the Builder's flag at build time, which defaults to false.
     */
    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public void setTag(String str) {
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public void setPriority(int i) {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public JSONObject getExtras() {
        return null;
    }

    /**
     * Every field keeps its Java default, so each String getter returns null and each is-method
     * returns false.
     */
    public CardInfo() {
    }

    /**
     * Gathers the values for a card. Its fields default to null and false, and build() snapshots
     * them.
     */
    public static final class Builder {
        private String title;
        private String url;
        private String imageUrl;
        private String iconUrl;
        private String linkUrl;
        private String subtitle;
        private String description;
        private String buttonText;
        private String buttonUrl;
        private String hint;
        private Object payload;
        private boolean visible;
        private boolean dismissible;
        private boolean expanded;
        private boolean clickable;
        private String category;
        private String tag;

        /**
         * Each call creates a new, separate CardInfo from the current Builder fields. Building
         * twice from one Builder gives two equal-valued but distinct cards.
         */
        public CardInfo build() {
            return new CardInfo(this);
        }
    }
}
