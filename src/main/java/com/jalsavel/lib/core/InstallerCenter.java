/*
 * Declares a binder interface with no methods of its own, so only the binder itself crosses
 * processes. Stub attaches itself under DESCRIPTOR in its constructor, which lets asInterface find
 * the local object through queryLocalInterface. A remote binder is wrapped in an object that just
 * returns it.
 */
package com.jalsavel.lib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Installer handle handed out by IPackageCenter.getPackageHandle(). Only its binder travels.
 */
public interface InstallerCenter extends IInterface {

    abstract class Stub extends Binder implements InstallerCenter {
        /**
         * Both ends must use the same string, because queryLocalInterface looks objects up by it.
         */
        private static final String DESCRIPTOR = "com.jalsavel.lib.core.InstallerCenter";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder registered in this process gives its object; any other binder
         * gives a wrapper around it.
         */
        public static InstallerCenter asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof InstallerCenter) {
                return (InstallerCenter) iface;
            }
            return new InstallerCenter() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
