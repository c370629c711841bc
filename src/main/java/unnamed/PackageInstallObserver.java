package unnamed;

import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.os.Bundle;

public class PackageInstallObserver {

    /**
     * Binder stub returned by getObserver(). It forwards both installer callbacks to the
     * overridable methods below, so subclasses override those and never touch the stub.
     */
    private final IPackageInstallObserver2.Stub observer = new IPackageInstallObserver2.Stub() {
        @Override
        public void onPackageInstalled(String packageName, int returnCode, String message, Bundle extras) {

            PackageInstallObserver.this.onPackageInstalled(packageName, returnCode,
                    message, extras);
        }

        @Override
        public void onUserActionRequired(Intent intent) {
            PackageInstallObserver.this.onUserActionRequired(intent);
        }
    };

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards,
     * alternately with 0x31 and 0x1b.
     */
    public static String decode(Object str) {
        // A non-String argument throws ClassCastException, and null fails at length().
        String s = (String) str;
        int length = s.length();
        char[] cArr = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char charAt = s.charAt(i);
            int i2 = i - 1;
            cArr[i] = (char) (49 ^ charAt);
            if (i2 < 0) {
                break;
            }
            // Moves back two positions per pass. The break covers an odd length, where index 0
            // takes the 0x31 key.
            i = i2 - 1;
            cArr[i2] = (char) (27 ^ s.charAt(i2));
        }
        // XOR is its own inverse and the keys depend only on position, so applying decode twice
        // returns the input.
        return new String(cArr);
    }

    public IPackageInstallObserver2 getObserver() {
        return observer;
    }

    /**
     * Called when the user has to confirm the installation. Does nothing by default.
     *
     * @param intent The installation intent.
     */
    public void onUserActionRequired(Intent intent) {
    }

    /**
     * Called when the package installation has finished. Does nothing by default.
     *
     * @param packageName The package whose installation was finished.
     * @param status      Installation status code.
     * @param message     Detailed information about the status.
     * @param extras      Extra information about the installation.
     */
    public void onPackageInstalled(String packageName, int status,
                                   String message, Bundle extras) {
    }
}
