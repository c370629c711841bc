/*
 * Checks the binder layer of IPackageCenter. Stub.asInterface returns the stub itself when it is
 * local, and for any other binder a proxy that writes every call into a Parcel. Server builds each
 * answer from its arguments, so a round trip shows that every argument arrived in order and the
 * reply was read back; methods returning null test the null path. The second test wraps the server
 * in a plain Binder that hands each transaction to server.transact, which forces asInterface to
 * build a proxy.
 */
package com.jalsavel.lib.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ParcelableInfo;

@RunWith(RobolectricTestRunner.class)
public class IPackageCenterTest {
    /** A server whose answers are built from the arguments it received. */
    static class Server extends IPackageCenter.Stub {
        /**
         * An InstallerCenter stub with no overrides. getPackageHandle returns it so the test can
         * check that a binder-typed reply comes back as this same object.
         */
        final InstallerCenter handle = new InstallerCenter.Stub() {
        };

        /**
         * Each argument lands in its own decimal place: ("ab", "c", 7) gives 2 * 10 + 1 + 7 * 100
         * = 721, so a lost or swapped argument changes the number.
         */
        @Override public int checkPermission(String a, String b, int n) { return a.length() * 10 + b.length() + n * 100; }
        @Override public PermissionGroupInfo getPermissionGroupInfo(String name, int flag) { return null; }
        @Override public ProviderInfo getProviderInfo(String name, int a, int b) { return null; }
        @Override public ResolveInfo resolveIntent(Intent intent, String name, int a, int b) { return null; }
        @Override public ServiceInfo getServiceInfo(ComponentName name, int a, int b) { return null; }
        @Override public InstallerCenter getPackageHandle() { return handle; }
        @Override public String getNameForUid(int id) { return "uid" + id; }
        /**
         * Null in gives null out, so a null list must survive the parcel.
         */
        @Override public List<String> getPackageList(String s) { return s == null ? null : Collections.singletonList(s); }
        @Override public ParcelableInfo getProcessInfo(int a, int b) {
            // Both ints go into the Bundle so the caller can read them back after the
            // ParcelableInfo has been written and rebuilt.
            Bundle extras = new Bundle();
            extras.putInt("a", a);
            extras.putInt("b", b);
            return new ParcelableInfo(extras);
        }
        @Override public boolean canHandleIntent(ComponentName name, Intent intent, String s) {
            // True only for class name "C", a null Intent and "s", so the proxy must carry a
            // ComponentName, a null Intent and the string intact.
            return name != null && name.getClassName().equals("C") && intent == null && "s".equals(s);
        }
        @Override public int getPackageUid(String name, int n) { return n; }
        @Override public ActivityInfo getActivityInfo(ComponentName name, int a, int b) { return null; }
        @Override public ApplicationInfo getApplicationInfo(String name, int a, int b) { return null; }
        @Override public ResolveInfo resolveActivity(Intent intent, String name, int a, int b) { return null; }
        @Override public List<String> getPackageAliases(String name) { return null; }
        @Override public ParcelableInfo getSessionInfo(int a, int b) { return null; }
        /**
         * The first entry depends on the uid: 5 gives {"p5", "q"}.
         */
        @Override public String[] getPackagesForUid(int id) { return new String[]{"p" + id, "q"}; }
        @Override public PackageInfo getPackageInfo(String name, int a, int b) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // versionCode takes a; b is ignored, which the test passes as 0.
            info.versionCode = a;
            return info;
        }
        @Override public ProviderInfo getComponentProvider(ComponentName name, int a, int b) { return null; }
        @Override public List<ResolveInfo> queryIntentReceivers(Intent intent, String name, int a, int b) { return null; }
        @Override public List<PermissionInfo> queryPermissionsByGroup(String name, int flag) { return null; }
        @Override public ActivityInfo getReceiverInfo(ComponentName name, int a, int b) { return null; }
        @Override public PermissionInfo getPermissionInfo(String name, int flag) { return null; }
        @Override public List<PermissionGroupInfo> getAllPermissionGroups(int flag) { return null; }
        @Override public List<ResolveInfo> queryIntentActivities(Intent intent, String name, int a, int b) {
            ResolveInfo info = new ResolveInfo();
            // priority = a + b, so (2, 3) comes back as 5.
            info.priority = a + b;
            return Collections.singletonList(info);
        }
        @Override public ParcelableInfo getPackageExtras(String name, int a, int b) { return null; }
        @Override public List<ResolveInfo> queryIntentServices(Intent intent, String name, int a, int b) { return null; }
        @Override public List<ResolveInfo> queryIntentProviders(Intent intent, String name, int a, int b) { return null; }
    }

    @Test
    public void asInterfaceGivesTheLocalObjectOrNull() {
        Server server = new Server();
        // A stub in the same process is returned as is, with no proxy; null gives null.
        assertSame(server, IPackageCenter.Stub.asInterface(server));
        assertNull(IPackageCenter.Stub.asInterface(null));
    }

    @Test
    public void proxyCallsReachTheServerThroughParcels() throws RemoteException {
        Server server = new Server();
        // A binder from "elsewhere": no local interface, each transaction handed to the server.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact runs the server's onTransact on this thread, so the Stub's
                // decoding reads exactly what the proxy wrote.
                return server.transact(code, data, reply, flags);
            }
        };
        IPackageCenter client = IPackageCenter.Stub.asInterface(remote);
        // The client is a proxy, not the server, and asBinder gives back the wrapping binder.
        assertNotSame(server, client);
        assertSame(remote, client.asBinder());

        assertEquals(721, client.checkPermission("ab", "c", 7));
        // Checks both a null list reply and a one-item list.
        assertNull(client.getPackageList(null));
        assertEquals(Collections.singletonList("x"), client.getPackageList("x"));
        ParcelableInfo info = client.getProcessInfo(3, 4);
        assertEquals(3, info.extras.getInt("a"));
        assertEquals(4, info.extras.getInt("b"));
        // The server returns null here, so the proxy must decode a null parcelable.
        assertNull(client.getSessionInfo(3, 4));
        assertTrue(client.canHandleIntent(new ComponentName("p", "C"), null, "s"));
        assertFalse(client.canHandleIntent(null, null, "s"));
        PackageInfo pkg = client.getPackageInfo("pk", 42, 0);
        assertEquals("pk", pkg.packageName);
        assertEquals(42, pkg.versionCode);
        // A null ActivityInfo reply crossing the parcel.
        assertNull(client.getActivityInfo(new ComponentName("p", "C"), 0, 0));
        assertArrayEquals(new String[]{"p5", "q"}, client.getPackagesForUid(5));
        assertEquals("uid9", client.getNameForUid(9));
        assertEquals(6, client.getPackageUid("n", 6));
        assertEquals(5, client.queryIntentActivities(new Intent("A"), "t", 2, 3).get(0).priority);
        // Null Intent and String arguments together with a null list reply.
        assertNull(client.queryIntentServices(null, null, 0, 0));
        InstallerCenter handle = client.getPackageHandle();
        assertNotNull(handle);
        // The handle read from the reply is expected to be the server's own stub instance.
        assertSame(server.handle, handle);
    }
}
