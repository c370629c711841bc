/*
 * Defines a package-query service that one process serves and others call over Binder: a Stub base
 * class for the serving side and a private Proxy for callers. asInterface gives callers either the
 * Stub itself, when it lives in their process, or a Proxy that writes the interface token and the
 * arguments into a Parcel. The Proxy sends them with transact under a fixed transaction code and
 * decodes the reply. Stub.onTransact switches on that code, checks the token, reads the arguments
 * back in write order, calls the abstract method a subclass implements, and writes the result. The
 * two sides share only DESCRIPTOR, the TRANSACTION_ constants and the per-method parcel layout.
 */
package com.jalsavel.lib.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import unnamed.ParcelableInfo;

/**
 * Package-query interface served across processes. Every method is one synchronous Binder call,
 * and its parameters travel in the order declared here. The parameter names on this interface do
 * not have to match the ones in Proxy; only position and type reach the other side.
 */
public interface IPackageCenter extends IInterface {
    /**
     * Sent under FIRST_CALL_TRANSACTION + 3 as two strings followed by an int. The int result is
     * passed back unchanged, so whatever its values mean is decided by the implementation.
     */
    public abstract int checkPermission(String permName, String pkgName, int userId) throws RemoteException;

    /**
     * Carries a string and an int. A null result is allowed and reaches the caller as null through
     * the 0 marker in the reply.
     */
    public abstract PermissionGroupInfo getPermissionGroupInfo(String name, int flag) throws RemoteException;

    /**
     * Looks up by a plain string, unlike getComponentProvider, which takes a ComponentName; both
     * return a ProviderInfo that may be null.
     */
    public abstract ProviderInfo getProviderInfo(String name, int flags, int userId) throws RemoteException;

    /**
     * The Intent may be null, because it travels behind a 1/0 marker, so an implementation has to
     * accept a null intent. resolvedType goes through writeString and may also be null.
     */
    public abstract ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * The ComponentName may be null on the wire; flags and userId follow it as two ints, in that
     * order.
     */
    public abstract ServiceInfo getServiceInfo(ComponentName name, int flags, int userId) throws RemoteException;

    /**
     * The only method whose result is a Binder reference rather than parcelled data. The caller
     * receives a handle to an InstallerCenter object, not its fields.
     */
    public abstract InstallerCenter getPackageHandle() throws RemoteException;

    /**
     * Takes only the uid. The string result may be null, since writeString and readString carry
     * null through.
     */
    public abstract String getNameForUid(int uid) throws RemoteException;

    /**
     * The list is rebuilt on the caller's side by createStringArrayList, so a null list from the
     * implementation arrives as null and an empty list arrives as empty.
     */
    public abstract List<String> getPackageList(String filter) throws RemoteException;

    /**
     * Two ints in and a ParcelableInfo that may be null out; what the first int selects is left to
     * the implementation.
     */
    public abstract ParcelableInfo getProcessInfo(int type, int userId) throws RemoteException;

    /**
     * The ComponentName and the Intent may each be null and each has its own marker. The boolean
     * result travels as an int, 1 for true and 0 for false.
     */
    public abstract boolean canHandleIntent(ComponentName component, Intent intent,
            String pkgName) throws RemoteException;

    /**
     * Uses FIRST_CALL_TRANSACTION + 0, the lowest of the codes, and unlike most lookups here it
     * takes no userId.
     */
    public abstract int getPackageUid(String name, int flags) throws RemoteException;

    /**
     * Same wire shape as getReceiverInfo, getServiceInfo and getComponentProvider: a marker and a
     * ComponentName, then flags and userId. Only the transaction code and the result type differ.
     */
    public abstract ActivityInfo getActivityInfo(ComponentName component, int flags, int userId) throws RemoteException;

    /**
     * The second argument is written and read as a plain int; nothing at this layer checks its
     * range.
     */
    public abstract ApplicationInfo getApplicationInfo(String name, int type, int userId) throws RemoteException;

    /**
     * Same parcel layout as resolveIntent but under its own code, FIRST_CALL_TRANSACTION + 13, so
     * an implementation can answer the two differently.
     */
    public abstract ResolveInfo resolveActivity(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * One string in and a string list out; a null list survives the round trip as null.
     */
    public abstract List<String> getPackageAliases(String name) throws RemoteException;

    /**
     * Laid out exactly like getProcessInfo, two ints in and a ParcelableInfo that may be null out.
     * The two are told apart only by their codes, +17 here against +16.
     */
    public abstract ParcelableInfo getSessionInfo(int type, int userId) throws RemoteException;

    /**
     * Returns an array rather than a list; writeStringArray writes -1 for a null array, and
     * createStringArray turns that back into null.
     */
    public abstract String[] getPackagesForUid(int uid) throws RemoteException;

    /**
     * The serving side writes the PackageInfo with PARCELABLE_WRITE_RETURN_VALUE, and a null
     * result arrives at the caller as null.
     */
    public abstract PackageInfo getPackageInfo(String name, int flags, int userId) throws RemoteException;

    /**
     * Same layout as getActivityInfo but yields a ProviderInfo, decoded with ProviderInfo.CREATOR.
     */
    public abstract ProviderInfo getComponentProvider(ComponentName component, int flags, int userId) throws RemoteException;

    /**
     * List results go through writeTypedList, which writes a count and then each element behind
     * its own 1/0 marker. Null elements therefore survive, and a null list arrives as null because
     * the count is written as -1.
     */
    public abstract List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * A string and an int in, and a typed list of PermissionInfo out, rebuilt by
     * createTypedArrayList on the caller's side.
     */
    public abstract List<PermissionInfo> queryPermissionsByGroup(String name, int flag) throws RemoteException;

    /**
     * Returns ActivityInfo, the same class getActivityInfo returns, under the separate code
     * FIRST_CALL_TRANSACTION + 5.
     */
    public abstract ActivityInfo getReceiverInfo(ComponentName component, int flags, int userId) throws RemoteException;

    /**
     * A string and an int in, and a PermissionInfo out behind a 1/0 null marker.
     */
    public abstract PermissionInfo getPermissionInfo(String name, int flag) throws RemoteException;

    /**
     * A single int in; the reply is a typed list, so a null list and null elements are both kept.
     */
    public abstract List<PermissionGroupInfo> getAllPermissionGroups(int flags) throws RemoteException;

    /**
     * Same request layout as resolveActivity, but the reply is a typed list of ResolveInfo instead
     * of a single object.
     */
    public abstract List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * The wire shape is a string then two ints, the same as getPackageInfo, but the result is a
     * ParcelableInfo that may be null.
     */
    public abstract ParcelableInfo getPackageExtras(String name, int a, int b) throws RemoteException;

    /**
     * Same request layout as the other intent queries; it is told apart only by
     * FIRST_CALL_TRANSACTION + 12.
     */
    public abstract List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * The last intent query, at FIRST_CALL_TRANSACTION + 15, with the same marker, Intent, string,
     * int, int request and a typed-list reply.
     */
    public abstract List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags, int userId) throws RemoteException;

    /**
     * Serving-side base class. A concrete subclass supplies every abstract method, and incoming
     * transactions for this Binder arrive in onTransact here.
     */
    public static abstract class Stub extends Binder implements IPackageCenter {
        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface on this Binder return the
            // object itself, which asInterface relies on to skip parceling inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an IPackageCenter. A null binder gives null, and a binder whose
         * process holds the Stub gives that Stub directly. Any other binder is wrapped in a new
         * Proxy, which is built on every call and not cached.
         */
        public static com.jalsavel.lib.core.IPackageCenter asInterface(IBinder component) {
            if ((component) == null) {
                return null;
            }
            android.os.IInterface iface = (component).queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local interface registered under the same descriptor but
            // of another type from being cast here; such a binder falls through to a Proxy.
            if (((iface) != null) && (iface instanceof com.jalsavel.lib.core.IPackageCenter)) {
                return ((com.jalsavel.lib.core.IPackageCenter) iface);
            }
            return new com.jalsavel.lib.core.IPackageCenter.Stub.Proxy(component);
        }

        public IBinder asBinder() {
            // The Stub is itself the Binder, so this is the object other processes hold a
            // reference to.
            return this;
        }

        /**
         * Dispatches one incoming call. For every case, the order of reads from data must match
         * the order of writes in the matching Proxy method, and the order of writes to reply must
         * match its reads. A mismatch shifts every later field.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case handles one code from the TRANSACTION_ constants; a code with no case
            // reaches the super call at the end.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The framework's descriptor query is answered before any token check, with
                    // the same string that Proxy writes as its token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads a string, then an int, mirroring Proxy.getPackageUid. writeNoException
                // must come before the result because the Proxy calls readException before
                // readInt.
                case TRANSACTION_getPackageUid: {
                    (data).enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = (data).readString();
                    int _arg1 = data.readInt();
                    int _result = this.getPackageUid(_arg0, _arg1);
                    (reply).writeNoException();
                    (reply).writeInt(_result);
                    return true;
                }
                // Worked mapping: a Proxy call to getPackagesForUid sends FIRST_CALL_TRANSACTION +
                // 1, which is 2 since the base is 1, and is dispatched here.
                case TRANSACTION_getPackagesForUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String[] _result = this.getPackagesForUid(_arg0);
                    reply.writeNoException();
                    // A null array from the implementation is written as a count of -1, so the
                    // caller's createStringArray yields null rather than an empty array.
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_getPackageList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    List<String> _result = this.getPackageList(_arg0);
                    reply.writeNoException();
                    // writeStringList keeps null and empty apart in the same way, and Proxy reads
                    // it back with createStringArrayList.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_checkPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    // The third argument is read inline. Java evaluates arguments left to right,
                    // so it is still read after both strings, in the order the Proxy wrote them.
                    int _result = this.checkPermission(_arg0, _arg1, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPackageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // The two ints are read as flags and then userId; swapping the reads would
                    // swap the two values with no error raised.
                    PackageInfo _result = this.getPackageInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Nullable Parcelable results are preceded by an int marker: 1 means an object
                    // follows, 0 means null and nothing follows. Proxy reads the marker before
                    // deciding whether to unparcel.
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getReceiverInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.ComponentName _arg0;
                    // Reads the marker the Proxy wrote for a ComponentName that may be null. Only
                    // when it is not 0 is a ComponentName built from the bytes that follow;
                    // otherwise nothing was written and the next read is already flags.
                    if (0 != data.readInt()) {
                        _arg0 = android.content.ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // A null ComponentName is passed on to the implementation as is, so
                    // getReceiverInfo must handle it.
                    ActivityInfo _result = this.getReceiverInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Two independent markers are read. For example, with a null component and a
                // present Intent the data holds 0, then 1 followed by the Intent, then the package
                // string.
                case TRANSACTION_canHandleIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.ComponentName _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    android.content.Intent _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _arg2;
                    _arg2 = data.readString();
                    // Any of the three arguments may reach the implementation as null, the string
                    // included.
                    boolean _result = this.canHandleIntent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The boolean goes out as 1 or 0; the Proxy treats any value other than 0 as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same read sequence as getReceiverInfo: a ComponentName marker, then flags, then
                // userId.
                case TRANSACTION_getActivityInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.ComponentName _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ActivityInfo _result = this.getActivityInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same layout as getActivityInfo, but the result is a ServiceInfo written behind a
                // 1/0 marker.
                case TRANSACTION_getServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.ComponentName _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ServiceInfo _result = this.getServiceInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads a ComponentName behind its marker and two ints, and returns a ProviderInfo
                // the same way getProviderInfo does.
                case TRANSACTION_getComponentProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.ComponentName _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ProviderInfo _result = this.getComponentProvider(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The Intent comes first behind its marker, then resolvedType, flags and userId.
                // resolveActivity and the four query cases read this same layout.
                case TRANSACTION_resolveIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // resolvedType may be null here because writeString and readString carry null
                    // through.
                    ResolveInfo _result = this.resolveIntent(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads the same four values as resolveIntent; only the reply differs, being a
                // typed list.
                case TRANSACTION_queryIntentReceivers: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentReceivers(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // writeTypedList puts the element count first and each element behind its own
                    // 1/0 marker, which createTypedArrayList on the Proxy side relies on.
                    reply.writeTypedList(_result);
                    return true;
                }
                // Same request and reply shape as queryIntentReceivers, under
                // FIRST_CALL_TRANSACTION + 12.
                case TRANSACTION_queryIntentServices: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentServices(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Same request layout as resolveIntent; the single ResolveInfo result is written
                // behind a null marker.
                case TRANSACTION_resolveActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    ResolveInfo _result = this.resolveActivity(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same request layout again, returning a typed list of ResolveInfo.
                case TRANSACTION_queryIntentActivities: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentActivities(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // The last intent query case, with the same reads and a typed-list reply.
                case TRANSACTION_queryIntentProviders: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentProviders(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getProcessInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ParcelableInfo _result;
                    // The second int is read inline, after _arg0, because Java evaluates the
                    // call's arguments left to right, which matches the Proxy writing type and
                    // then userId.
                    _result = this.getProcessInfo(_arg0, data.readInt());
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Identical reads to getProcessInfo; only the method invoked differs.
                case TRANSACTION_getSessionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ParcelableInfo _result;
                    _result = this.getSessionInfo(_arg0, data.readInt());
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // A string and an int in; the PermissionInfo result is written behind a 1/0
                // marker.
                case TRANSACTION_getPermissionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    PermissionInfo _result = this.getPermissionInfo(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Returns a typed list, so an empty group and a null result reach the caller as an
                // empty list and as null respectively.
                case TRANSACTION_queryPermissionsByGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List<PermissionInfo> _result = this.queryPermissionsByGroup(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // A string and an int in; a PermissionGroupInfo that may be null goes out behind
                // its marker.
                case TRANSACTION_getPermissionGroupInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    PermissionGroupInfo _result = this.getPermissionGroupInfo(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // A single int is read; the reply is a typed list of PermissionGroupInfo.
                case TRANSACTION_getAllPermissionGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    List<PermissionGroupInfo> _result = this.getAllPermissionGroups(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // A string and two ints, read in the order the Proxy writes name, flags and
                // userId.
                case TRANSACTION_getProviderInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ProviderInfo _result = this.getProviderInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same read sequence as getProviderInfo; the ApplicationInfo result is written
                // behind a 1/0 marker.
                case TRANSACTION_getApplicationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ApplicationInfo _result = this.getApplicationInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // A string and two ints, passed to the implementation in the order read; the
                // ParcelableInfo result goes out behind a null marker.
                case TRANSACTION_getPackageExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    ParcelableInfo _result;
                    _result = this.getPackageExtras(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result) != null) {
                        reply.writeInt(1);
                        (_result).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One string in; the list is written with writeStringList, so null stays null.
                case TRANSACTION_getPackageAliases: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    List<String> _result = this.getPackageAliases(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                // One int in; the string result is written directly and may be null.
                case TRANSACTION_getNameForUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getNameForUid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Takes no arguments, but the token is still enforced so the call is rejected when
                // the caller's descriptor differs.
                case TRANSACTION_getPackageHandle: {
                    data.enforceInterface(DESCRIPTOR);
                    com.jalsavel.lib.core.InstallerCenter _result = this.getPackageHandle();
                    reply.writeNoException();
                    // Writes the binder of the returned InstallerCenter, or a null binder when the
                    // implementation returns null. The receiver gets a reference it calls through,
                    // not the object's data.
                    reply.writeStrongBinder((((_result) != null) ? (_result).asBinder() : null));
                    return true;
                }
            }
            // Codes with no case here go to Binder.onTransact, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method has its own offset from FIRST_CALL_TRANSACTION, 0 through 27 with none
         * repeated, declared out of numeric order. Reusing an offset would route two methods into
         * one case, and a peer using different values would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_queryIntentReceivers = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_queryIntentActivities = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_queryIntentProviders = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_getProcessInfo = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_getSessionInfo = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_getPermissionInfo = (IBinder.FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_queryPermissionsByGroup = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_getPermissionGroupInfo = (IBinder.FIRST_CALL_TRANSACTION + 20);

        static final int TRANSACTION_getAllPermissionGroups = (IBinder.FIRST_CALL_TRANSACTION + 21);

        static final int TRANSACTION_getProviderInfo = (IBinder.FIRST_CALL_TRANSACTION + 22);

        static final int TRANSACTION_getApplicationInfo = (IBinder.FIRST_CALL_TRANSACTION + 23);

        static final int TRANSACTION_getPackageExtras = (IBinder.FIRST_CALL_TRANSACTION + 24);

        static final int TRANSACTION_getPackageAliases = (IBinder.FIRST_CALL_TRANSACTION + 25);

        static final int TRANSACTION_getNameForUid = (IBinder.FIRST_CALL_TRANSACTION + 26);

        /**
         * Offset 6; canHandleIntent is the only method whose reply is a boolean.
         */
        static final int TRANSACTION_canHandleIntent = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_getActivityInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_getServiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_resolveIntent = (IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Offset 1, giving code 2 because FIRST_CALL_TRANSACTION is 1.
         */
        static final int TRANSACTION_getPackagesForUid = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_resolveActivity = (IBinder.FIRST_CALL_TRANSACTION + 13);

        /**
         * Offset 0, so this code equals FIRST_CALL_TRANSACTION itself.
         */
        static final int TRANSACTION_getPackageUid = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getReceiverInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_getPackageList = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_checkPermission = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_queryIntentServices = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_getComponentProvider = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_getPackageInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Offset 27, the highest in use; getPackageHandle is the only method here with a binder
         * result.
         */
        static final int TRANSACTION_getPackageHandle = (IBinder.FIRST_CALL_TRANSACTION + 27);

        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * every case except INTERFACE_TRANSACTION. It also keys attachInterface and
         * queryLocalInterface, so both processes must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.jalsavel.lib.core.IPackageCenter";

        /**
         * The caller's side: each method builds a request Parcel, blocks in transact until the
         * reply arrives, then decodes the reply. mRemote is its only field.
         */
        private static class Proxy implements IPackageCenter {
            /**
             * The binder of the serving Stub, usually in another process; asBinder hands it back
             * so the proxy can be passed on or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IPackageCenter; returns the same token that every request is stamped
             * with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * The pattern every Proxy method follows. Take two pooled Parcels and write the token,
             * then the arguments. Transact with flags 0 so the call waits for the reply, call
             * readException to rethrow a remote failure, then read the result. The finally block
             * returns both Parcels to the pool even when transact or readException throws.
             */
            public int checkPermission(String permName, String pkgName, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(permName);
                    (_data).writeString(pkgName);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_checkPermission, _data, _reply, 0);
                    (_reply).readException();
                    // Read only after readException, which consumes the header written by
                    // writeNoException; reading first would take that header as the result.
                    _result = (_reply).readInt();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                PermissionGroupInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (mRemote).transact(Stub.TRANSACTION_getPermissionGroupInfo, _data, _reply, 0);
                    (_reply).readException();
                    // A marker of 0 means the service returned null and no bytes follow. Otherwise
                    // the CREATOR builds a PermissionGroupInfo from the reply.
                    if (0 != (_reply).readInt()) {
                        _result = PermissionGroupInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes name, flags and userId, the order the Stub reads them in.
             */
            public ProviderInfo getProviderInfo(String name, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ProviderInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getProviderInfo, _data, _reply, 0);
                    (_reply).readException();
                    // The marker decides whether ProviderInfo.CREATOR is called at all; calling it
                    // on a null reply would read past the data written.
                    if (0 != (_reply).readInt()) {
                        _result = ProviderInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ResolveInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    // The marker and then the Intent, matching the readInt and CREATOR read in the
                    // Stub. Without the marker the Stub would take the Intent's first int as the
                    // marker.
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_resolveIntent, _data, _reply, 0);
                    (_reply).readException();
                    // A null ResolveInfo arrives as marker 0; otherwise one is rebuilt from the
                    // reply.
                    if (0 != (_reply).readInt()) {
                        _result = ResolveInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            public ServiceInfo getServiceInfo(ComponentName name, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ServiceInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    // The ComponentName gets the same 1/0 marker that the Stub reads before
                    // deciding whether to rebuild it.
                    if ((name) != null) {
                        (_data).writeInt(1);
                        (name).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getServiceInfo, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ServiceInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Sends only the token; there are no arguments to write.
             */
            public InstallerCenter getPackageHandle() throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                InstallerCenter _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (mRemote).transact(Stub.TRANSACTION_getPackageHandle, _data, _reply, 0);
                    (_reply).readException();
                    // The reply carries a binder, not a parcelled object;
                    // InstallerCenter.Stub.asInterface turns it into an InstallerCenter for this
                    // caller.
                    _result = InstallerCenter.Stub.asInterface((_reply).readStrongBinder());
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes a single int. The string the implementation returned, null included, is
             * returned as is.
             */
            public String getNameForUid(int uid) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeInt(uid);
                    (mRemote).transact(Stub.TRANSACTION_getNameForUid, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).readString();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            public List<String> getPackageList(String filter) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(filter);
                    (mRemote).transact(Stub.TRANSACTION_getPackageList, _data, _reply, 0);
                    (_reply).readException();
                    // createStringArrayList matches writeStringList on the Stub side; a count of
                    // -1 gives null.
                    _result = (_reply).createStringArrayList();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes type and then userId, which the Stub reads as _arg0 and the inline second
             * read.
             */
            public ParcelableInfo getProcessInfo(int type, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ParcelableInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeInt(type);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getProcessInfo, _data, _reply, 0);
                    (_reply).readException();
                    // The ParcelableInfo is rebuilt through its CREATOR only when the marker is
                    // not 0.
                    if (0 != (_reply).readInt()) {
                        _result = ParcelableInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Builds a request with two nullable Parcelables, each behind its own marker, followed
             * by a string.
             */
            public boolean canHandleIntent(ComponentName component, Intent intent,
                    String pkgName) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    // A null component writes just 0, so the Intent marker comes next in the data.
                    if ((component) != null) {
                        (_data).writeInt(1);
                        (component).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    // The Intent marker is read by the Stub only after it has finished with the
                    // ComponentName, so these two blocks must stay in this order.
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(pkgName);
                    (mRemote).transact((com.jalsavel.lib.core.IPackageCenter.Stub.TRANSACTION_canHandleIntent), _data, _reply, 0);
                    (_reply).readException();
                    // Any value other than 0 counts as true, matching the 1 or 0 the Stub writes.
                    _result = (0 != (_reply).readInt());
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes a string and an int and reads back a single int.
             */
            public int getPackageUid(String name, int flags) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (mRemote).transact((com.jalsavel.lib.core.IPackageCenter.Stub.TRANSACTION_getPackageUid), _data, _reply, 0);
                    (_reply).readException();
                    // The value is returned unchanged; no int result here is interpreted or
                    // checked.
                    _result = (_reply).readInt();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Same request layout as getReceiverInfo and getServiceInfo; only the code and the
             * CREATOR used on the reply differ.
             */
            public ActivityInfo getActivityInfo(ComponentName component,
                    int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ActivityInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((component) != null) {
                        (_data).writeInt(1);
                        (component).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getActivityInfo, _data, _reply, 0);
                    (_reply).readException();
                    // Marker 0 gives null; otherwise ActivityInfo.CREATOR reads the object the
                    // Stub wrote.
                    if (0 != (_reply).readInt()) {
                        _result = ActivityInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes name, the type int and userId, matching the three reads in the Stub case.
             */
            public ApplicationInfo getApplicationInfo(String name, int type, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ApplicationInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(type);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getApplicationInfo, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ApplicationInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes the same fields as resolveIntent but sends them under
             * TRANSACTION_resolveActivity.
             */
            public ResolveInfo resolveActivity(Intent intent, String resolvedType,
                    int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ResolveInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_resolveActivity, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ResolveInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * One string out and a string list back; a null list from the service stays null.
             */
            public List<String> getPackageAliases(String pkgName) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(pkgName);
                    (mRemote).transact(Stub.TRANSACTION_getPackageAliases, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).createStringArrayList();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Same request as getProcessInfo; the reply is decoded the same way.
             */
            public ParcelableInfo getSessionInfo(int type, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ParcelableInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeInt(type);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getSessionInfo, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ParcelableInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Sends the uid and returns the array as decoded, including null.
             */
            public String[] getPackagesForUid(int uid) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeInt(uid);
                    (mRemote).transact(Stub.TRANSACTION_getPackagesForUid, _data, _reply, 0);
                    (_reply).readException();
                    // createStringArray reads the count written by writeStringArray; -1 gives
                    // null.
                    _result = (_reply).createStringArray();
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes name, flags and userId in the order the Stub case reads them.
             */
            public PackageInfo getPackageInfo(String name, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                PackageInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getPackageInfo, _data, _reply, 0);
                    (_reply).readException();
                    // The PackageInfo is rebuilt from the reply only when the marker is not 0.
                    if (0 != (_reply).readInt()) {
                        _result = PackageInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * A marker and ComponentName, then flags and userId; the reply is a ProviderInfo that
             * may be null.
             */
            public ProviderInfo getComponentProvider(ComponentName component, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ProviderInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((component) != null) {
                        (_data).writeInt(1);
                        (component).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_getComponentProvider, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ProviderInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Same request layout as resolveIntent; the reply is a typed list.
             */
            public List<ResolveInfo> queryIntentReceivers(Intent intent,
                    String resolvedType, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_queryIntentReceivers, _data, _reply, 0);
                    (_reply).readException();
                    // createTypedArrayList pairs with writeTypedList: it reads a count, then each
                    // element behind its marker, so null elements come back as null entries.
                    _result = (_reply).createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes a string and an int; the reply is a typed list of PermissionInfo.
             */
            public List<PermissionInfo> queryPermissionsByGroup(String name,
                    int flags) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<PermissionInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (mRemote).transact(Stub.TRANSACTION_queryPermissionsByGroup, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).createTypedArrayList(PermissionInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Builds the same request as getActivityInfo but sends TRANSACTION_getReceiverInfo.
             */
            public ActivityInfo getReceiverInfo(ComponentName component,
                    int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ActivityInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((component) != null) {
                        (_data).writeInt(1);
                        (component).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact((com.jalsavel.lib.core.IPackageCenter.Stub.TRANSACTION_getReceiverInfo), _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = ActivityInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * A string and an int out; the PermissionInfo comes back behind a null marker.
             */
            public PermissionInfo getPermissionInfo(String name, int flags) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                PermissionInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(name);
                    (_data).writeInt(flags);
                    (mRemote).transact(Stub.TRANSACTION_getPermissionInfo, _data, _reply, 0);
                    (_reply).readException();
                    if (0 != (_reply).readInt()) {
                        _result = PermissionInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Sends one int and decodes a typed list of PermissionGroupInfo.
             */
            public List<PermissionGroupInfo> getAllPermissionGroups(int flags) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<PermissionGroupInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeInt(flags);
                    (mRemote).transact(Stub.TRANSACTION_getAllPermissionGroups, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).createTypedArrayList(PermissionGroupInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Same request as the other intent queries, sent under
             * TRANSACTION_queryIntentActivities.
             */
            public List<ResolveInfo> queryIntentActivities(Intent intent,
                    String resolvedType, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_queryIntentActivities, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Writes the string and then the two ints, in parameter order, which the Stub reads as
             * _arg0, _arg1 and _arg2.
             */
            public ParcelableInfo getPackageExtras(String str, int intValue, int intValue1) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                ParcelableInfo _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    (_data).writeString(str);
                    (_data).writeInt(intValue);
                    (_data).writeInt(intValue1);
                    (mRemote).transact(Stub.TRANSACTION_getPackageExtras, _data, _reply, 0);
                    (_reply).readException();
                    // The ParcelableInfo is rebuilt only when the marker is not 0; otherwise null
                    // is returned.
                    if (0 != (_reply).readInt()) {
                        _result = ParcelableInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * Same request and reply handling as queryIntentReceivers, under
             * TRANSACTION_queryIntentServices.
             */
            public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_queryIntentServices, _data, _reply, 0);
                    (_reply).readException();
                    _result = (_reply).createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }

            /**
             * The last intent query: the same request layout, under
             * TRANSACTION_queryIntentProviders.
             */
            public List<ResolveInfo> queryIntentProviders(Intent intent,
                    String resolvedType, int flags, int userId) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    (_data).writeInterfaceToken(DESCRIPTOR);
                    if ((intent) != null) {
                        (_data).writeInt(1);
                        (intent).writeToParcel(_data, 0);
                    } else {
                        (_data).writeInt(0);
                    }
                    (_data).writeString(resolvedType);
                    (_data).writeInt(flags);
                    (_data).writeInt(userId);
                    (mRemote).transact(Stub.TRANSACTION_queryIntentProviders, _data, _reply, 0);
                    (_reply).readException();
                    // The list is decoded with ResolveInfo.CREATOR, the same as the other intent
                    // queries.
                    _result = (_reply).createTypedArrayList(ResolveInfo.CREATOR);
                } finally {
                    (_reply).recycle();
                    (_data).recycle();
                }
                return _result;
            }
        }

    }

}
