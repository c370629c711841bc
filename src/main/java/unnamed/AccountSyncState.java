/*
 * Holds one sync record (user, account, authority and last success time) and carries it through an
 * Android Parcel or into a platform SyncInfo. CREATOR rebuilds instances through the package-level
 * Parcel constructor, which reads back what writeToParcel wrote.
 */
package unnamed;

import android.accounts.Account;
import android.content.SyncInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class AccountSyncState {
    public final int userId;
    public final Account account;
    public final String authority;
    public final long lastSuccessTime;

    public static final Parcelable.Creator<AccountSyncState> CREATOR = new Parcelable.Creator<AccountSyncState>() {
        @Override
        public AccountSyncState createFromParcel(Parcel source) {
            return new AccountSyncState(source);
        }

        @Override
        public AccountSyncState[] newArray(int size) {
            return new AccountSyncState[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes userId, account, authority and lastSuccessTime in that order. The Parcel constructor
     * reads the same order, so changing either side alone shifts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        this.account.writeToParcel(dest, 0);
        dest.writeString(this.authority);
        dest.writeLong(this.lastSuccessTime);
    }

    public AccountSyncState(int userId, Account account, String authority, long lastSuccessTime) {
        this.userId = userId;
        this.account = account;
        this.authority = authority;
        this.lastSuccessTime = lastSuccessTime;
    }

    AccountSyncState(Parcel in) {
        this.userId = in.readInt();
        this.account = new Account(in);
        this.authority = in.readString();
        this.lastSuccessTime = in.readLong();
    }

    /**
     * Hands the four fields, in this order, to the constructor held by SyncInfoRef.ctor and
     * returns a fresh SyncInfo on each call.
     */
    public SyncInfo toSyncInfo() {
        return SyncInfoRef.ctor.newInstance(this.userId, this.account, this.authority, this.lastSuccessTime);
    }
}
