/*
 * Wraps a single Bundle so it can be written to and read from a Parcel. writeToParcel and CREATOR
 * must stay in step, and each handles exactly one Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value carried across the package-center binder: its content travels as one Bundle.
 */
public class ParcelableInfo implements Parcelable {
    public Bundle extras;

    public ParcelableInfo(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // Returns 0: no special objects, such as file descriptors, are declared in the contents.
        return 0;
    }

    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new Parcelable.Creator<ParcelableInfo>() {
        @Override
        public ParcelableInfo createFromParcel(Parcel in) {
            // Reads with this class's loader so that Parcelable values inside the Bundle can be
            // resolved when it is unparcelled.
            return new ParcelableInfo(in.readBundle(ParcelableInfo.class.getClassLoader()));
        }

        @Override
        public ParcelableInfo[] newArray(int size) {
            return new ParcelableInfo[size];
        }
    };
}
