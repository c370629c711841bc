/*
 * A Parcelable holder for one dialog entry: text fields, a URL, an icon URL, a type, a position,
 * an extra string and an in-memory Drawable. writeToParcel and the Parcel constructor must keep
 * the same field order, so any new field goes into both at the same place. The Drawable is not
 * written, so items rebuilt from a Parcel have a null icon.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class DialogItem implements Parcelable {
    private String tag = null, title = null, subtitle = null, url = null;
    private String iconUrl = null;
    /**
     * position starts at −1 and type at 0 for items made with the no-argument constructor.
     */
    private int type, position = -1;
    private String extra;
    private Drawable icon = null;

    public static final Creator<DialogItem> CREATOR = new Creator<DialogItem>() {
        @Override
        public DialogItem createFromParcel(Parcel parcel) {
            return new DialogItem(parcel);
        }

        @Override
        public DialogItem[] newArray(int i) {
            return new DialogItem[i];
        }
    };

    public DialogItem(){}

    /**
     * Reads in the exact order that writeToParcel writes; a mismatch would put values in the wrong
     * fields.
     */
    protected DialogItem(Parcel in) {
        subtitle = in.readString();
        url = in.readString();
        iconUrl = in.readString();
        tag = in.readString();
        position = in.readInt();
        title = in.readString();
        type = in.readInt();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subtitle);
        parcel.writeString(url);
        parcel.writeString(iconUrl);
        parcel.writeString(tag);
        parcel.writeInt(position);
        parcel.writeString(title);
        parcel.writeInt(type);
        parcel.writeString(extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
