// Stands in for the sandbox engine: a package recorded in the sandbox (signature holds the APK path).
package unnamed;

public class PackageState {
    public String signature;
    public int versionCode;
}
